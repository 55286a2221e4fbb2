/*
 * Binds a list of JluxianShiBean records to rows inflated from item_yuemingxi, caching each row's
 * five text views in a ViewHolder stored as the view's tag so recycled rows skip the lookups.
 */
package com.ralvevio.miao.zhongheban.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.Bean.JluxianShiBean;
import com.ralvevio.miao.zhongheban.R;

import java.util.List;

public class JlAdapter extends BaseAdapter {
	/**
	 * Raw list whose elements getView casts to JluxianShiBean, so any other element type fails
	 * there.
	 */
	private List list;
	private Context context;
	public  JlAdapter(Context context1,List list1){
		this.context=context1;
		this.list=list1;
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
		// The row position doubles as its id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are inflated and looked up only for a fresh row; a recycled row brings its holder
		// back through getTag.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_yuemingxi,null);
			viewHolder=new ViewHolder();
			viewHolder.tv_cast=(TextView)convertView.findViewById(R.id.yue_right);
			viewHolder.tv_title=(TextView)convertView.findViewById(R.id.title);
			viewHolder.tv_date=(TextView)convertView.findViewById(R.id.time_day);
			viewHolder.tv_money=(TextView)convertView.findViewById(R.id.yue_left);
			viewHolder.tv_danhao=(TextView)convertView.findViewById(R.id.danhao);
			convertView.setTag(viewHolder);
		}else{

			viewHolder=(ViewHolder)convertView.getTag();
		}
		final JluxianShiBean item=(JluxianShiBean)list.get(position);
		System.out.println("单号====="+item.getDanhao());
		// Visibility is set on both branches because a recycled row may still be hidden from an
		// earlier item with no order number.
		if("0".equals(item.getDanhao())||"null".equals(item.getDanhao())){
			viewHolder.tv_danhao.setVisibility(View.GONE);
		}else{
			viewHolder.tv_danhao.setVisibility(View.VISIBLE);
			viewHolder.tv_danhao.setText(""+item.getDanhao());
		}

		viewHolder.tv_cast.setText(""+item.getCost());
		viewHolder.tv_date.setText(item.getAddate());
		viewHolder.tv_money.setText(""+item.getMoney());
		viewHolder.tv_title.setText(item.getTitle());
	
		return convertView;
	}

	class ViewHolder {
		TextView tv_money;
		TextView tv_title;
		TextView tv_date;
		TextView tv_cast;
		TextView tv_danhao;
	}
}
