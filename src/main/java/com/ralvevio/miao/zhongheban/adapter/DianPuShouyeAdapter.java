/*
 * Fills list rows with shop entries. Each row gets a shop picture, up to one small icon per child
 * of a row container, a name, an address, a distance and a status label. The status code picks the
 * label's text and colours. For codes 1 and 3 it also writes a "state" int into the "user" shared
 * preferences. Tapping a row's container saves that shop's id, a "kstate" of "0" and its image URL
 * into the same preferences, then starts MainActivity with CLEAR_TOP. It then empties this
 * adapter's list and ShengHuoChengActivityGroup.totallist, so the context passed in must be an
 * Activity.
 */
package com.ralvevio.miao.zhongheban.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.Bean.DianPuBase;
import com.ralvevio.miao.zhongheban.MainActivity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.group.ShengHuoChengActivityGroup;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class DianPuShouyeAdapter extends BaseAdapter {
	private Context context;
	private BitmapUtils bitmapUtils;
	private SharedPreferences perfence;
	/**
	 * Raw list: getView casts every element to DianPuBase.DianpushujuEntity, so any other element
	 * type throws ClassCastException when its row is bound.
	 */
	private List listdata;
	private ImageLoader imageLoaders = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Both preference handles are reassigned during each bind rather than kept from construction.
	 */
	private SharedPreferences.Editor editor;
	private static final String PREFERENCE_NAME = "user";

	public DianPuShouyeAdapter(Context context, List listdata) {
		this.context = context;
		this.listdata = listdata;
		bitmapUtils = new BitmapUtils(context);
		// One placeholder drawable covers loading, an empty URI and a failed load, and downloaded
		// pictures are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				// 设置图片下载期间显示的图片
				.showStubImage(R.drawable.yonghutouxiang)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.yonghutouxiang)
				// 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnFail(R.drawable.yonghutouxiang)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisc(true).build();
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
		// The position doubles as the id, so ids shift whenever items are added to or removed from
		// the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and view lookups happen only for a brand-new row; recycled rows reuse the
		// holder stored as the view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item,
					null);
			holder = new ViewHolder();
			holder.shangPuIcon = (ImageView) convertView
					.findViewById(R.id.picname_hospital_s);
			holder.shanghuName = (TextView) convertView
					.findViewById(R.id.hdf_yy_name);
			holder.address = (TextView) convertView
					.findViewById(R.id.hdf_yy_address);
			holder.yinyeTime = (TextView) convertView
					.findViewById(R.id.yingye);
			holder.yuyueSm = (TextView) convertView
					.findViewById(R.id.yuyuesm);
			holder.renzhengs = (ImageView) convertView
					.findViewById(R.id.renzhengs);
			holder.llLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_item);
			holder.julimishu = (TextView) convertView
					.findViewById(R.id.julimishu);
			holder.fujindianpuLinear = (LinearLayout) convertView
					.findViewById(R.id.fujindianpuLinear);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The shared loader is configured here so the displayImage call below has a configuration
		// to use.
		imageLoaders.init(ImageLoaderConfiguration.createDefault(context));
		final DianPuBase.DianpushujuEntity dianpushujuEntity = (DianPuBase.DianpushujuEntity) listdata.get(position);
		String dianpuname=dianpushujuEntity.getDianpuname();
		final String dianpuid=dianpushujuEntity.getDianpuid();

		// Every child of llLayout is cast to ImageView; child i shows the entity's i-th icon URL
		// or is hidden. With 4 children and 2 URLs, children 0 and 1 load images and 2 and 3
		// become GONE, which also clears icons left over from a recycled row.
		for (int i = 0; i<holder.llLayout.getChildCount();i++) {
			ImageView img = (ImageView) holder.llLayout.getChildAt(i);
			if(i<dianpushujuEntity.getTubiaoimage().size()){
				img.setVisibility(View.VISIBLE);
				img.setTag(dianpushujuEntity.getTubiaoimage());
				bitmapUtils.display(img,dianpushujuEntity.getTubiaoimage().get(i).trim());
			}else{
				img.setVisibility(View.GONE);
			}
		}
		holder.julimishu.setText(dianpushujuEntity.getDistance());
		// The tag is the raw image URL; a null URL would throw at trim() below.
		holder.shangPuIcon.setTag(dianpushujuEntity.getDianpuimage());
		imageLoaders.displayImage(dianpushujuEntity.getDianpuimage().trim(),
				holder.shangPuIcon, options);

		holder.shanghuName.setText(dianpushujuEntity.getDianpuname());
		holder.address.setText(dianpushujuEntity.getAddress());
		 perfence = context.getSharedPreferences(PREFERENCE_NAME,
				 Context.MODE_PRIVATE);
		// Only codes 1, 2 and 3 are handled; any other code leaves the label exactly as the
		// recycled row had it.
		if (dianpushujuEntity.getZhuangtai()==1) {
			holder.yinyeTime.setTextSize(12);
			holder.yinyeTime.setText("营业中");
			holder.yinyeTime.setTextColor(context.getResources().getColor(R.color.beise));
			holder.yinyeTime.setBackgroundColor(context.getResources().getColor(R.color.honse_yanse));
			holder.yinyeTime.setTextSize(12);
			holder.yuyueSm.setText("");
			editor=perfence.edit();
			// commit writes synchronously, and every bound row with code 1 or 3 overwrites the
			// same key, so the value reflects the most recently bound such row.
			editor.putInt("state", 1);
			editor.commit();
		}else if(dianpushujuEntity.getZhuangtai()==2){
			holder.yinyeTime.setTextSize(12);
			holder.yinyeTime.setText("可预约");
			holder.yinyeTime.setTextColor(context.getResources().getColor(R.color.beise));
			// Code 2 leaves yuyueSm untouched and writes no preference.
			holder.yinyeTime.setBackgroundColor(context.getResources().getColor(R.color.white_bom));
			holder.yinyeTime.setTextSize(12);
		}else if(dianpushujuEntity.getZhuangtai()==3){
			holder.yinyeTime.setTextSize(12);
			holder.yinyeTime.setText("休息中");
			holder.yinyeTime.setTextColor(context.getResources().getColor(R.color.beise));
			holder.yinyeTime.setBackgroundColor(context.getResources().getColor(R.color.divider_gray));
			holder.yinyeTime.setTextSize(12);
			holder.yuyueSm.setText("");
			editor=perfence.edit();
			editor.putInt("state", 3);
			editor.commit();
		}
		// The message code only affects logging.
		if(dianpushujuEntity.getMessage() == 1){
			Log.d("Hao","成功");
		}else if(dianpushujuEntity.getMessage() == 2){
			Log.d("Hao","返回的是2");
		}
		// The listener is replaced on each bind so it captures this position's entity instead of
		// the one a recycled row last showed.
		holder.fujindianpuLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.i("wang","点击了附近店铺的onclick");
				SharedPreferences share = context.getSharedPreferences(PREFERENCE_NAME,
						Context.MODE_PRIVATE);

				SharedPreferences.Editor edit = share.edit();
				edit.putString("sydianpuid", dianpushujuEntity.getDianpuid());
				edit.putString("kstate","0");
				edit.putString("dianpuserviceimg",dianpushujuEntity.getDianpuimage());
				// The values are committed before the activity starts, so they are already stored
				// when MainActivity begins.
				edit.commit();
				Intent intent=new Intent(context, MainActivity.class);
				intent.putExtra("flag",false);
				intent.putExtra("ko",0);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				// Clearing happens after startActivity returns, on this adapter's backing list and
				// on the group's static list.
				listdata.clear();
				ShengHuoChengActivityGroup.totallist.clear();
				((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});

		return convertView;
	}

	/**
	 * Caches one row's child views so rebinding skips findViewById.
	 */
	private class ViewHolder {

		ImageView shangPuIcon;
		TextView shanghuName;
		TextView address;
		TextView yinyeTime;
		TextView yuyueSm;
		TextView julimishu;
		LinearLayout llLayout;
		LinearLayout fujindianpuLinear;
		ImageView renzhengs;

	}

}
