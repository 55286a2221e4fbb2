/*
 * Lists bound payout accounts with a masked account number, a check box and a link that reveals a
 * layout on YueTiXianActivity. Binding a row writes the row's name, account and a cartypes flag to
 * the "user" preferences, where other screens can read the current binding. Toggling the box on a
 * row whose getName(0) is "支付宝" also writes these preferences.
 */
package com.ralvevio.miao.zhongheban.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.Bean.BangDingEntity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.YueTiXianActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class BangDingAdapter extends BaseAdapter {
	private Activity context;
	/**
	 * Static, so the constructor's assignment replaces the list seen by every instance of this
	 * adapter.
	 */
	public static List<BangDingEntity> list = new ArrayList<BangDingEntity>();

	public BangDingAdapter(Activity context, List<BangDingEntity> list) {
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

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bangding_list_item, null);
			holder = new ViewHolder();
			holder.haha1 = (TextView) convertView.findViewById(R.id.haha1);
			holder.haha2 = (TextView) convertView.findViewById(R.id.haha2);
			holder.haha3 = (CheckBox) convertView.findViewById(R.id.haha3);
			holder.gengHuaZhifuBao = 
					(TextView) convertView.findViewById(R.id.genghuaZhifuBao);
			
		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

		final BangDingEntity entity = list.get(position);

		Log.i("Ning", "================="+entity.getZhanghao().length());
		
		// Eleven-character accounts keep their first three and last three characters:
		// "13812345678" becomes "138****678".
		if (entity.getZhanghao().length()==11) {
			String msg = entity.getZhanghao().substring(0, 3) + "****" + entity.getZhanghao().substring(8, 11);

			holder.haha2.setText(msg);
		}else {
			// Other lengths keep up to three leading characters and up to seven from index 10. The
			// bounds are clamped to the length, so substring never goes out of range. An
			// 18-character value keeps indices 0-2 and 10-16, "abcde" becomes "abc****" and an
			// empty value gives "****".
			int len = entity.getZhanghao().length();
			String msg = entity.getZhanghao().substring(0, Math.min(3, len)) + "****" + entity.getZhanghao().substring(Math.min(10, len), Math.min(17, len));
			holder.haha2.setText(msg);
		}

		// Runs on every bind and commits synchronously, so after scrolling the stored values
		// belong to the last row bound, with cartypes set to 1.
		Editor edit = sharedPreferences.edit();
		edit.putString("name_bangding", entity.getName(position));
		edit.putString("zhanghao_bangding", entity.getZhanghao());
		int cartype=1;
		edit.putInt("cartypes", cartype);
		edit.commit();
		
		holder.haha1.setText(entity.getName(position));

		final CheckBox ch = holder.haha3;
		
		

			if (entity.getName(0).equals("支付宝")) {

				ch.setChecked(true);
				ch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Unchecking clears both stored strings and sets cartypes to 0; checking
						// again writes back this row's values with cartypes 1. The reads that
						// follow only log what was just committed.
						if(!isChecked){
							
							Editor edit = sharedPreferences.edit();
							edit.putString("name_bangding", "");
							edit.putString("zhanghao_bangding", "");
							int cartype=0;
							edit.putInt("cartypes", cartype);
							edit.commit();

							String nameBangDing =  sharedPreferences.
									getString("name_bangding", "");
							String  zhanghaoBangDing =   sharedPreferences.
									getString("zhanghao_bangding", "");
							Log.i("Ning","---------余额提现==========" +zhanghaoBangDing+" "+nameBangDing);
							
						}else {
							int cartype=1;
							Editor edit = sharedPreferences.edit();
							edit.putString("name_bangding", entity.getName(position));
							edit.putString("zhanghao_bangding", entity.getZhanghao());
							edit.putInt("cartypes", cartype);
							edit.commit();

							String nameBangDing =  sharedPreferences.
									getString("name_bangding", "");
							String  zhanghaoBangDing =   sharedPreferences.
									getString("zhanghao_bangding", "");
							Log.i("Ning","---------余额提现==========" +zhanghaoBangDing+" "+nameBangDing);
							
						}
					}
				});
			} else if (entity.getName(1).equals("微信")) {
				ch.setChecked(false);
		}

		holder.gengHuaZhifuBao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the static layout field of YueTiXianActivity at click time and makes it
				// visible.
				YueTiXianActivity.genHuanLayout.setVisibility(View.VISIBLE);
			}
		});
		
		return convertView;
	}

	class ViewHolder {

		TextView haha1, haha2,gengHuaZhifuBao;
		CheckBox haha3;
	}
}
