/*
 * Lists saved delivery addresses and lets the user delete one per row. Tapping a row's delete icon
 * sends a GET request with the address id. When the JSON reply's "massage" field is 1, the entity
 * is removed from the list this adapter shares with its caller and the view refreshes.
 */
package com.ralvevio.miao.zhongheban.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.Bean.ChangeAddress;
import com.ralvevio.miao.zhongheban.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改收获地址页面的ListView适配器
 */
public class ChangeAddressAdapter extends BaseAdapter {
	/**
	 * Raw list whose elements are cast to ChangeAddress.AddressEntity in getItemId and getView; an
	 * element of any other type fails with ClassCastException.
	 */
	private List list;
	private Context context;
	private HttpUtils httpUtils;

	public ChangeAddressAdapter(Context context, List list) {
		this.context = context;
		this.list = list;
		httpUtils = new HttpUtils();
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
		// Uses the address id from the server as the row id instead of the position.
		ChangeAddress.AddressEntity addressEntity = (ChangeAddress.AddressEntity) list.get(position);
		return addressEntity.getDizhiId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_youhui, null);
			viewHolder = new ViewHolder();
			// The layout's ids are mapped as follows: the phone number goes into
			// tv_youhuiquan_name, the name into tv_youhui_jinE and the address into
			// tv_youhuiquan_mob.
			viewHolder.tv_mob = (TextView) convertView
					.findViewById(R.id.tv_youhuiquan_name);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_youhui_jinE);
			viewHolder.tv_add = (TextView) convertView
					.findViewById(R.id.tv_youhuiquan_mob);
			viewHolder.img_delete = (ImageView) convertView
					.findViewById(R.id.image_dalete);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final ChangeAddress.AddressEntity addressEntity = (ChangeAddress.AddressEntity) list
				.get(position);
		viewHolder.tv_name.setText(addressEntity.getName());
		// Forced visible on every bind, so a reused view always shows the address line.
		viewHolder.tv_add.setVisibility(View.VISIBLE);
		viewHolder.tv_mob.setText(addressEntity.getHaoma());
		viewHolder.tv_add.setText(addressEntity.getAddress());
		viewHolder.img_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop-api.example/MshcShop/deletedizhis.action?address.id=" + addressEntity.getDizhiId(), new RequestCallBack<String>() {
					// A network failure is ignored: the row stays and nothing is shown to the
					// user.
					@Override
					public void onFailure(HttpException e, String s) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String info = responseInfo.result;
						Log.d("刪除地址", "請求結果--" + info);
						try {
							JSONObject jsonObject = new JSONObject(info);
							// Reply codes: 1 removes the row, 2 only logs and any other value is
							// ignored. A missing or non-integer field throws JSONException, which
							// is printed.
							int ind = jsonObject.getInt("massage");
							switch (ind) {
								case 1:
									Log.d("TAG", "-----刪除成功");
									// Removes the captured entity by equals rather than by
									// position, so the intended row goes even if the list has
									// shifted since it was bound.
									list.remove(addressEntity);
									ChangeAddressAdapter.this.notifyDataSetChanged();
									break;
								case 2:
									Log.d("TAG", "-----刪除失敗");
									break;
								default:
									break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_name, tv_mob, tv_add;
		ImageView img_delete;
	}

}
