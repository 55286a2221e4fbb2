/*
 * Shows a grid of images loaded from URL strings and makes a tile clickable only when its image
 * file name matches one of eight names stored under the keys yingyong1 to yingyong8 in the "user"
 * preferences. getView inflates a row or reuses one through ViewHolder, reads the stored names
 * fresh on every call and derives the file name from the URL. It then displays the image with
 * Universal Image Loader and attaches the DingZhiActivityUtils action of the first key that
 * matches.
 */
package com.ralvevio.miao.zhongheban.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.utils.DingZhiActivityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class AdapterGridView2 extends BaseAdapter {
	private Context context;
	private List<String> list;
	/**
	 * Scratch list rebuilt in each getView to hold only the current item's file name, so the loop
	 * over it runs exactly once.
	 */
	private List<String> bendi_dingzhiListName = new ArrayList<String>();
	private SharedPreferences share;
	private ImageLoader imageLoaders = ImageLoader.getInstance();
	public AdapterGridView2(Context context, List<String> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.dingzhi_item_tupian,
					null);
			holder.tuianimg = (ImageView) convertView.findViewById(R.id.dingzhiimg1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Configures the shared loader with default settings before displayImage, which needs an
		// initialized loader; this runs on every bind.
		imageLoaders.init(ImageLoaderConfiguration.createDefault(context));// 初始化imageLoader
		// Read on each bind, so a change to the stored names shows on the next redraw without
		// recreating the adapter.
		share = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String yingyong1 = share.getString("yingyong1", "");
		String yingyong2 = share.getString("yingyong2", "");
		String yingyong3 = share.getString("yingyong3", "");
		String yingyong4 = share.getString("yingyong4", "");
		
		String yingyong5 = share.getString("yingyong5", "");
		String yingyong6 = share.getString("yingyong6", "");
		String yingyong7 = share.getString("yingyong7", "");
		String yingyong8 = share.getString("yingyong8", "");
		
		if(position < getCount()){
			// The file name is the text after the last slash: for "a/b/c.png" lastIndexOf gives 3
			// and the substring from 4 is "c.png"; with no slash lastIndexOf is -1 and the whole
			// string is kept.
			int begin = list.get(position).toString().lastIndexOf("/");
			String infodianpu = list.get(position).substring(begin+1);
			bendi_dingzhiListName.clear();
			bendi_dingzhiListName.add(infodianpu);// 动态获取定制里面图片名字
			imageLoaders.displayImage(list.get(position).toString(), holder.tuianimg);
			// A reused view may still carry the listener of the item it showed before; clearing it
			// first means a tile with no matching name gets no stale action.
			holder.tuianimg.setOnClickListener(null);
			for (int j = 0; j < bendi_dingzhiListName.size(); j++) {
				// The else-if chain checks the keys in order 1 to 8, so if two keys store the same
				// name only the lower-numbered action is attached.
				if(yingyong1.equals(bendi_dingzhiListName.get(j))){
					holder.tuianimg.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View view) {
							// The shop id is read when the tile is tapped, not when it is bound,
							// so it is the value stored at click time.
							String dianpuidtequ = share.getString("sydianpuid", "");
							DingZhiActivityUtils.getDingZhiTeJiaZhuanQu(context,dianpuidtequ);
						}
					}); 
				} else if (yingyong2.equals(bendi_dingzhiListName.get(j))) {
					holder.tuianimg.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View view) {
							DingZhiActivityUtils.getDingZhiZhiKeZhuanQu(context);
						}
					});
				} else if (yingyong3.equals(bendi_dingzhiListName.get(j))) {
					holder.tuianimg.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View view) {
							DingZhiActivityUtils.getDingZhiMiaoShaYiQie(context);
						}
					});
				} else if (yingyong4.equals(bendi_dingzhiListName.get(j))) {
					holder.tuianimg.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View view) {
							DingZhiActivityUtils.getDingZhiRenRenZhuan(context);
						}
					});
				} else if (yingyong5.equals(bendi_dingzhiListName.get(j))) {
					holder.tuianimg.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View view) {
							DingZhiActivityUtils.getDingZhiFuLiLaiLe(context);
						}
					});
					
				} else if (yingyong6.equals(bendi_dingzhiListName.get(j))) {
					holder.tuianimg.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View view) {
							DingZhiActivityUtils.getDingZhiXiaoFeiLiBao(context);
						}
					});
					
				} else if (yingyong7.equals(bendi_dingzhiListName.get(j))) {
					holder.tuianimg.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View view) {
							DingZhiActivityUtils.getDingZhiLingQuanCenter(context);
						}
					});
				} else if (yingyong8.equals(bendi_dingzhiListName.get(j))) {
					holder.tuianimg.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View view) {
							Toast.makeText(context, "在开发...", Toast.LENGTH_LONG).show();
						}
					});
					
				} else {
					// Unmatched names only log here; the image still shows, with no click action.
					Log.d("Hao", "不显示定制图片");
				}
			}
			}
		return convertView;
	}

	static class ViewHolder {
		ImageView tuianimg;
	}
}
