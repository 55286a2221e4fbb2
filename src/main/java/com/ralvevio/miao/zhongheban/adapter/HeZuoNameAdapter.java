package com.ralvevio.miao.zhongheban.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.Bean.HeZuoBean;
import com.ralvevio.miao.zhongheban.R;

import java.util.List;

/**
 * 商务合作：合作内容名称的列表
 */
public class HeZuoNameAdapter extends BaseAdapter {
	private Context context;
	private List<HeZuoBean> list;

	public HeZuoNameAdapter(Context context, List<HeZuoBean> list) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hezuos_hn, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.hezuos_names);
		name.setText(list.get(position).getName());
		return convertView;
	}
}
