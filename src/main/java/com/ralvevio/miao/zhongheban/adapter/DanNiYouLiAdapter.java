/*
 * Shows shop gift tiles, each with an image, a spending threshold and the shop name. Tapping the
 * image saves the shop id and name to the "user" preferences and opens DianPuShouYeActivity for
 * that shop with a slide transition.
 */
package com.ralvevio.miao.zhongheban.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.Bean.DanNiEntity;
import com.ralvevio.miao.zhongheban.DianPuShouYeActivity;
import com.ralvevio.miao.zhongheban.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "WorldReadableFiles", "UseValueOf" })
public class DanNiYouLiAdapter extends BaseAdapter {

	private LayoutInflater  inflater;
	// context, the list and bitmapUtils are static, so each new adapter replaces them for every
	// other instance and for any code that reads them through the class.
	public static   Context  context;
	public static  List<DanNiEntity> listmap_dianpu = new ArrayList<DanNiEntity>();
	public  static  BitmapUtils bitmapUtils;
	public  DanNiYouLiAdapter(Context context,List<DanNiEntity> listmap_dianpu){
		this.context = context ;
		this.listmap_dianpu = listmap_dianpu ;
		inflater = LayoutInflater.from(context); 
		bitmapUtils = new BitmapUtils(context);
	}
	
	@Override
	public int getCount() 
	{
		return listmap_dianpu.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return listmap_dianpu.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView = inflater.inflate(R.layout.danyouli_item_hehe, null);
			holder.danniyou_img = (ImageView) convertView.findViewById(R.id.danniyou_img);
			holder.danniyou_mincheng1 =(TextView) convertView.findViewById(R.id.danniyou_mincheng1);
			holder.danniyou_mincheng2 =(TextView) convertView.findViewById(R.id.danniyou_mincheng2);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final DanNiEntity dns = listmap_dianpu.get(position);
		// Set before display, so a failed load shows the yonghutouxiang drawable instead.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.yonghutouxiang);
		bitmapUtils.display(holder.danniyou_img, dns.getFuliimage());
		// Strips ".0" from the amount: "50.0" gives "满50元免费选>>".
		holder.danniyou_mincheng1.setText("满"+dns.getMoney().replace(".0", "")+"元免费选>>");
		holder.danniyou_mincheng2.setText(dns.getDianpuname());
		

		holder.danniyou_img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				Log.d("Hao", "进入店铺===="+dns.getDianpuid());
				Intent intent_dianppu = new Intent(context,DianPuShouYeActivity.class);
				// If DianPuShouYeActivity is already in the task, CLEAR_TOP closes the activities
				// above it instead of stacking another copy on top.
				intent_dianppu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);   
				intent_dianppu.putExtra("titleName",dns.getDianpuname());
				intent_dianppu.putExtra("id",dns.getDianpuid());
				// The same id and title also go into the preferences below, where the ints anquan
				// and dianpuStatet are set to 1 and 0.
				intent_dianppu.putExtra("msg","0");
				SharedPreferences share = context.getSharedPreferences(
						"user", Context.MODE_PRIVATE);
				Editor editor = share.edit();
				editor.putString("dianpuid", ""+dns.getDianpuid());
				editor.putString("titleName", ""+dns.getDianpuname());
				editor.putInt("anquan", 1);
				editor.putInt("dianpuStatet", 0);
				editor.commit();
				// commit writes synchronously before startActivity, so the opened screen can read
				// the new values at once. The Activity cast that follows requires the adapter's
				// context to be an Activity, or it throws ClassCastException.
				context.startActivity(intent_dianppu);
				((Activity)context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);  
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		public  ImageView danniyou_img;
		public TextView danniyou_mincheng1;
		public TextView danniyou_mincheng2;
	}
}
