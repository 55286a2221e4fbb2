/*
 * Binds a list of user reviews to rows showing an avatar, a masked phone number, the time, a tip
 * amount, the review text, a star rating and an optional merchant reply. Items are cast to
 * YongHuPingJiaBase.PingJiaEntity, and the string "0" marks an absent image, text or reply, which
 * hides or clears that part of the recycled row. setPingjia turns the numeric score into five star
 * images, one half star per ten points.
 */
package com.ralvevio.miao.zhongheban.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.Bean.YongHuPingJiaBase;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.utils.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class YongHuPingjiaAdapter extends BaseAdapter{

	/**
	 * Library singleton; getView calls init on it for every row before any image request.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Raw list: every element must be a PingJiaEntity, or the cast in getView throws
	 * ClassCastException.
	 */
	private List listdata;
	private Context context;
	public YongHuPingjiaAdapter(Context context, List data) {
		this.context=context;
		this.listdata=data;
	}

	@Override
	public int getCount() {
		return listdata.size();
	}
	
	@Override
	public Object getItem(int position) {
		return listdata.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view1;
		ViewHolder holder;
	    // Child views are looked up only when a new row is inflated; recycled rows reuse the
	    // holder stored in the tag.
	    if (convertView == null) {
	    	//给视图添加布局
	        view1 = LayoutInflater.from(context).inflate(R.layout.yh_pingjia_item, null);
	        //初始化
	        holder = new ViewHolder();
	        holder.PingJiaIcon = (RoundImageView) view1.findViewById(R.id.picname_hospital_ss);
	        holder.pj_tel = (TextView) view1.findViewById(R.id.pj_tel);
	        holder.pj_time = (TextView) view1.findViewById(R.id.pj_time);
	        holder.pj_dashang = (TextView) view1.findViewById(R.id.pj_dashang);
	        holder.pj_content = (TextView) view1.findViewById(R.id.pj_content);
	        holder.pj_xingxing = (LinearLayout) view1.findViewById(R.id.pj_xingxing);
	        holder.damuzhicontent = (TextView) view1.findViewById(R.id.damuzhicontent);
	        holder.guanjialiuyan = (TextView) view1.findViewById(R.id.guanjialiuyan);
	        view1.setTag(holder);
	    } else {
	        view1 = convertView;
	        holder = (ViewHolder) view1.getTag();
	    }
	    imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	    YongHuPingJiaBase.PingJiaEntity pjy = (YongHuPingJiaBase.PingJiaEntity) listdata.get(position);
	    //图片
	    ImageView img = holder.PingJiaIcon;
		// When the image is "0", the pending load for this recycled view is cancelled and its
		// drawable cleared, so an earlier row's picture does not stay; a null image value throws
		// here.
		if(!pjy.getImage().equals("0")){
			imageLoader.displayImage(pjy.getImage(), img);
		}else{
			imageLoader.cancelDisplayTask(img);
			img.setImageDrawable(null);
		}
	   //评价时间
		holder.pj_time.setText(pjy.getTime());
		
	   //评价人 电话
		String  subString= pjy.getTel();
		// Keeps the first three characters and those at positions 9 and 10, so "13812345678"
		// becomes "138******78"; a number shorter than 11 characters throws
		// StringIndexOutOfBoundsException.
		holder.pj_tel.setText(subString.substring(0,3)+"******"+subString.substring(9,11));
	   
	   //打赏金额
		holder.pj_dashang.setText(pjy.getPingjia());
	   
	   //评价内容
		if(pjy.getNeirong().equals("0")){
			holder.pj_content.setVisibility(View.GONE);
		}else{
			holder.pj_content.setText(pjy.getNeirong());
			holder.pj_content.setVisibility(View.VISIBLE);
		}
		//打赏评价
		holder.damuzhicontent.setText(pjy.getShangping());
		
		//评价星星
		LinearLayout linimg = holder.pj_xingxing;
		setPingjia(pjy.getPingfeng(), linimg);
		
		//回复
		if(pjy.getGuanjia().equals("0")){
			holder.guanjialiuyan.setVisibility(View.GONE);
		}else{
			holder.guanjialiuyan.setText("商户回复:"+pjy.getGuanjia());
			holder.guanjialiuyan.setVisibility(View.VISIBLE);
		}
	  return view1;
	}
	
	public static class ViewHolder{
		public RoundImageView PingJiaIcon ;
	    public TextView pj_tel;
	    public TextView pj_time;
	    public TextView pj_dashang;
	    public TextView pj_content;
	    public LinearLayout pj_xingxing;
	    public TextView damuzhicontent;
	    public TextView guanjialiuyan;
	}
	
	
	/**评价星星
	 * 评分每10分为半颗星，最多5颗星
	 * @param pingja
	 * @param ll_pingjia
	 */
	protected void setPingjia(int pingja, LinearLayout ll_pingjia) {
		//获取半星的个数
		int index = pingja / 10;
		Log.d("TAG", "星星--"+index);
		// Integer division drops the remainder: a score of 75 gives 7, which draws three full
		// stars, a half star in the fourth slot and an empty fifth. Negative scores above -10 fall
		// into case 0, scores from 100 to 109 give five full stars, and any index outside 0 to 10
		// matches no case, so the recycled row's stars stay as they were.
		switch (index) {
		case 0:
			for (int i = 0; i < 5; i++) {
				// The layout must hold at least five ImageView children; getChildAt returns null
				// for a missing index, and the call on it then throws.
				ImageView imageView = (ImageView) ll_pingjia.getChildAt(i);
				imageView.setImageResource(R.drawable.takeout_bg_rating_unselected_normal);
			}
			break;
		// Odd indexes end in one half star placed right after the full ones, while even indexes
		// use only full and empty stars; index 1 shows a single half star, and index 2 a single
		// full star.
		case 1:
			for (int i = 0; i < 5; i++) {
				ImageView imageView = (ImageView) ll_pingjia.getChildAt(i);
				if (i == 0) {
					imageView.setImageResource(R.drawable.takeout_ban);
				} else {
					imageView.setImageResource(R.drawable.takeout_bg_rating_unselected_normal);

				}

			}
			break;
		case 2:
			for (int i = 0; i < 5; i++) {
				ImageView imageView = (ImageView) ll_pingjia.getChildAt(i);
				if (i == 0) {
					imageView.setImageResource(R.drawable.takeout_bg_rating_selected_normal);
				} else {
					imageView.setImageResource(R.drawable.takeout_bg_rating_unselected_normal);

				}

			}
			break;
		case 3:
			for (int i = 0; i < 5; i++) {
				ImageView imageView = (ImageView) ll_pingjia.getChildAt(i);
				if (i == 0) {
					imageView.setImageResource(R.drawable.takeout_bg_rating_selected_normal);
				} else if (i == 1) {
					imageView.setImageResource(R.drawable.takeout_ban);
				} else {
					imageView.setImageResource(R.drawable.takeout_bg_rating_unselected_normal);
				}
			}
			break;
		case 4:
			for (int i = 0; i < 5; i++) {
				ImageView imageView = (ImageView) ll_pingjia.getChildAt(i);
				if (i < 2) {
					imageView.setImageResource(R.drawable.takeout_bg_rating_selected_normal);
				} else {
					imageView.setImageResource(R.drawable.takeout_bg_rating_unselected_normal);
				}
			}
			break;
		case 5:
			for (int i = 0; i < 5; i++) {
				ImageView imageView = (ImageView) ll_pingjia.getChildAt(i);
				if (i < 2) {
					imageView.setImageResource(R.drawable.takeout_bg_rating_selected_normal);
				} else if (i == 2) {
					imageView.setImageResource(R.drawable.takeout_ban);
				} else {
					imageView.setImageResource(R.drawable.takeout_bg_rating_unselected_normal);

				}

			}
			break;
		case 6:
			for (int i = 0; i < 5; i++) {
				ImageView imageView = (ImageView) ll_pingjia.getChildAt(i);
				if (i < 3) {
					imageView.setImageResource(R.drawable.takeout_bg_rating_selected_normal);

				} else {
					imageView.setImageResource(R.drawable.takeout_bg_rating_unselected_normal);

				}

			}
			break;
		case 7:
			for (int i = 0; i < 5; i++) {
				ImageView imageView = (ImageView) ll_pingjia.getChildAt(i);
				if (i < 3) {
					imageView.setImageResource(R.drawable.takeout_bg_rating_selected_normal);
				} else if (i == 3) {
					imageView.setImageResource(R.drawable.takeout_ban);
				} else {
					imageView.setImageResource(R.drawable.takeout_bg_rating_unselected_normal);
				}
			}
			break;
		case 8:
			for (int i = 0; i < 5; i++) {
				ImageView imageView = (ImageView) ll_pingjia.getChildAt(i);
				if (i < 4) {
					imageView.setImageResource(R.drawable.takeout_bg_rating_selected_normal);

				} else {
					imageView.setImageResource(R.drawable.takeout_bg_rating_unselected_normal);

				}

			}
			break;
		case 9:
			for (int i = 0; i < 5; i++) {
				ImageView imageView = (ImageView) ll_pingjia.getChildAt(i);
				if (i < 4) {
					imageView.setImageResource(R.drawable.takeout_bg_rating_selected_normal);
				} else if (i == 4) {
					imageView.setImageResource(R.drawable.takeout_ban);
				} else {
					imageView.setImageResource(R.drawable.takeout_bg_rating_unselected_normal);

				}

			}
			break;
		case 10:
			for (int i = 0; i < 5; i++) {
				ImageView imageView = (ImageView) ll_pingjia.getChildAt(i);
				imageView.setImageResource(R.drawable.takeout_bg_rating_selected_normal);

			}
			break;
		}

	}

}
