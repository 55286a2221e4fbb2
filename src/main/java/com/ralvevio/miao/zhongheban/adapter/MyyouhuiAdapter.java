/*
 * Binds coupon records to list rows showing days left before expiry, the whole-unit amount, usable
 * tel, scope and validity. Rows are recycled through a ViewHolder stored in the row's tag, so
 * views are looked up only when a row is first inflated.
 */
package com.ralvevio.miao.zhongheban.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.Bean.MyYouhuiBean;
import com.ralvevio.miao.zhongheban.R;

import java.util.List;

public class MyyouhuiAdapter extends BaseAdapter {
	private Context context;
	private List<MyYouhuiBean> list;
	public MyyouhuiAdapter(Context context, List<MyYouhuiBean> list) {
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
		ViewHolder holder = null;
		// Inflates and caches the child views once per new row, then reuses them from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_myyouhui, null);
			holder = new ViewHolder();
			holder.tv_day = (TextView) convertView.findViewById(R.id.day);
			holder.tv_keyongshouji = (TextView)convertView.findViewById(R.id.keyongshouji);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_shiyongyu = (TextView) convertView.findViewById(R.id.shiyongyu);
			holder.tv_youxiaoqi = (TextView) convertView.findViewById(R.id.youxiaoqi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyYouhuiBean yhbean = list.get(position);
		// The remaining days are wrapped in a fixed Chinese phrase, for example 3 gives "还有3天过期".
		holder.tv_day.setText("还有" + yhbean.getDay() + "天过期");
		String moneyString=yhbean.getMoney()+"";
		// Keeps the text before the first '.', so 20.5 becomes "20"; the text of the amount must
		// contain a '.', or indexOf returns -1 and substring throws.
		String string=moneyString.substring(0,moneyString.indexOf("."));		
		holder.tv_money.setText(string);
		holder.tv_keyongshouji.setText(yhbean.getUserid());
		holder.tv_shiyongyu.setText(yhbean.getShiyongyu());
		holder.tv_youxiaoqi.setText(yhbean.getYouxiaoqi());
		return convertView;
	}
	class ViewHolder {
		TextView tv_day;// 天数
		TextView tv_money;// 金额
		TextView tv_keyongshouji;// 可用手机号
		TextView tv_shiyongyu;// 使用域:可用于软件下单|可用于网页在线充值|可用于兑换手机充值
		TextView tv_youxiaoqi;// 有效期限

	}

}
