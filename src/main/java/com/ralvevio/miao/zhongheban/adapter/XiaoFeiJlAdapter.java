/*
 * Shows consumption records in a list widget, one row per element of the given list, which is cast
 * to XiaoFeiJiLuBeanh. Each row layout is inflated once, its five TextViews are cached in a
 * ViewHolder kept as the view's tag, and a recycled row only has its text and visibility rebound.
 */
package com.ralvevio.miao.zhongheban.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.Bean.XiaoFeiJiLuBeanh;
import com.ralvevio.miao.zhongheban.R;

import java.util.List;

/**
 * 消费记录的adapter
 * */
public class XiaoFeiJlAdapter extends BaseAdapter{
	private Context context;
	private List list;
	public XiaoFeiJlAdapter(Context context,List list){
		this.context=context;
		this.list=list;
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
		// The position is used as the id, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_yuemingxi_xiaofei, null);
			holder=new ViewHolder();
			holder.tv_cast=(TextView) convertView.findViewById(R.id.yue_right_wo_xiaofei);
			holder.tv_title=(TextView) convertView.findViewById(R.id.title_wo_xiaofei);
			holder.tv_date=(TextView) convertView.findViewById(R.id.time_day_wo_xiaofei);
			holder.tv_money=(TextView) convertView.findViewById(R.id.yue_left_wo_xiaofei);
			holder.tv_danhao=(TextView)convertView.findViewById(R.id.danhao_wo_xiaofei);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}
		// Every element must be a XiaoFeiJiLuBeanh, or this cast throws ClassCastException.
		XiaoFeiJiLuBeanh bean=(XiaoFeiJiLuBeanh) list.get(position);
		System.out.println("单号====="+bean.getDanhao());
		// The danhao field is hidden for the strings "0" and "null". A null reference passes both
		// checks and is shown as the text "null". Both branches set the visibility because rows
		// are reused.
		if(!("0".equals(bean.getDanhao()))&&!("null".equals(bean.getDanhao()))){
			holder.tv_danhao.setVisibility(View.VISIBLE);
		holder.tv_danhao.setText(""+bean.getDanhao());
		}else {
			holder.tv_danhao.setVisibility(View.GONE);
		}
		// The empty-string concatenation turns any value into text, and null becomes "null".
		holder.tv_cast.setText(""+bean.getMoney());
		holder.tv_date.setText(bean.getTime());
		holder.tv_money.setText(""+bean.getXiaofei());
		holder.tv_title.setText(bean.getLeimu());
		return convertView;
	}
	class ViewHolder{
		TextView tv_cast;
		TextView tv_title;
		TextView tv_money;
		TextView tv_date;
		TextView tv_danhao;
	}
}
