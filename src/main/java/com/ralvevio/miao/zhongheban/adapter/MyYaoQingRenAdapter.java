/*
 * Binds each invitation record to a list row showing the avatar, tel, time and an amount followed
 * by "元". Rows are recycled through a tag-held ViewHolder, and images load through one BitmapUtils
 * made in the constructor, with a fallback avatar if loading fails.
 */
package com.ralvevio.miao.zhongheban.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.Bean.YaoQingEntityHao;
import com.ralvevio.miao.zhongheban.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class MyYaoQingRenAdapter extends BaseAdapter
{
	private Context context;
	private List<YaoQingEntityHao> list;
	private BitmapUtils bitmapUtils;
	public MyYaoQingRenAdapter(Context context, List<YaoQingEntityHao> list)
	{
		this.context = context;
		this.list=list;
		// One BitmapUtils serves all rows, so its configuration and cache are shared.
		bitmapUtils=new BitmapUtils(context);
	}
	@Override
	public int getCount()
	{
		return list.size();
	}
	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder=null;
		// A new row is inflated and its views are cached in the tag; a recycled row reuses them.
		if(convertView==null)
		{
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.yaoqing_item_reg, null);
			viewHolder.yqing_bieren1=(ImageView) convertView.findViewById(R.id.yqing_bieren1);
			viewHolder.yqing_bieren2=(TextView) convertView.findViewById(R.id.yqing_bieren2);
			viewHolder.yqing_bieren3=(TextView) convertView.findViewById(R.id.yqing_bieren3);
			viewHolder.yaoqing_jine=(TextView) convertView.findViewById(R.id.yaoqing_jine);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		YaoQingEntityHao bean=list.get(position);

		// The fallback image is set again on each bind, before every display call.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.yonghutouxiang);
		bitmapUtils.display(viewHolder.yqing_bieren1, bean.getHeadimage());
		viewHolder.yqing_bieren2.setText(bean.getTel());
		viewHolder.yqing_bieren3.setText(bean.getTime());
		// getJine is concatenated as it stands, so a double amount such as 5 shows as "5.0元".
		viewHolder.yaoqing_jine.setText(bean.getJine()+"元");
		return convertView;
	}
	class ViewHolder
	{
		ImageView yqing_bieren1;
		TextView yqing_bieren2;
		TextView yqing_bieren3;
		TextView yaoqing_jine;
	}

}
