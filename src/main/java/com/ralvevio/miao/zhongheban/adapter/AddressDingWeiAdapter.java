package com.ralvevio.miao.zhongheban.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.Bean.AddressDingweiBean;
import com.ralvevio.miao.zhongheban.R;

import java.util.ArrayList;
import java.util.List;

public class AddressDingWeiAdapter extends BaseAdapter {

	public  Context context;
	private   LayoutInflater  inflater;
	// 省定位集合
	private List<AddressDingweiBean> listmap = new ArrayList<AddressDingweiBean>();
	
	public AddressDingWeiAdapter(Context context,List<AddressDingweiBean> listmap) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listmap = listmap;
	}
	
	@Override
	public int getCount() {
		return 5;
	}

	@Override
	public Object getItem(int position) {
		return listmap.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("Hao", "进入定位Adapter");
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_address_dingwei, null);
			holder.cityAddress = (TextView) convertView.findViewById(R.id.shengji_dingweiName);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			AddressDingweiBean location = listmap.get(position);
			if(TextUtils.isEmpty(location.getAddress_dingwei())){
				Log.d("Hao", "请开启定位");
				holder.cityAddress.setText("北京市");
			}else{
				holder.cityAddress.setText(location.getAddress_dingwei());	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}
	class ViewHolder{
		public TextView cityAddress;
	}
}
