/*
 * Shows the items of an order, one row each, with product name, price, quantity, optional colour
 * and model, and a picture. The picture is loaded asynchronously through xUtils BitmapUtils: a
 * default drawable is set first and restored if the load fails. getBitmapFromUrl is a separate
 * blocking download that is not part of getView's path.
 */
package com.ralvevio.miao.zhongheban.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.Bean.DingDanSP;
import com.ralvevio.miao.zhongheban.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * The list is held by reference, not copied, so changes made by the caller show after
 * notifyDataSetChanged.
 */
public class DingDanAdapter extends BaseAdapter {

	private List<DingDanSP> list;

	private Context ctx;

	private BitmapUtils bitmapUtils;

	public DingDanAdapter(Context context, List<DingDanSP> shangpin) {
		list = shangpin;
		ctx = context;
		bitmapUtils = new BitmapUtils(ctx);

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
		ViewHolder holder;
		 // A new row is inflated and its views looked up once; later binds read the holder back
		 // from the tag.
		 if (convertView==null) {
		holder = new ViewHolder();
		convertView = View.inflate(ctx, R.layout.item_dingdan_shangpin, null);
		holder.shangping_ivtupian = (ImageView) convertView
				.findViewById(R.id.shangping_ivtupian);
		holder.shangpin_name = (TextView) convertView
				.findViewById(R.id.shangpin_name);
		holder.shangpin_jiage = (TextView) convertView
				.findViewById(R.id.shangpin_jiage);
		holder.shangpin_shuliang = (TextView) convertView
				.findViewById(R.id.shangpin_shuliang);
		holder.shangpin_yanses = (TextView) convertView
				.findViewById(R.id.shangpin_yanses);
		holder.shangpin_xinghao = (TextView) convertView
				.findViewById(R.id.shangpin_xinghao);

			convertView.setTag(holder);
		}else{
			holder= (ViewHolder) convertView.getTag();
		}

		DingDanSP sp = list.get(position);
		holder.shangpin_name.setText(sp.getShopname());
		// The price is prefixed with a fixed character and the quantity with "X", so a quantity of
		// 3 reads "X3".
		holder.shangpin_jiage.setText("\uffe5"+sp.getJiage());
		holder.shangpin_shuliang.setText("X"+sp.getShuliang());
		// "0" marks a missing colour; comparing from the literal side keeps a null value from
		// throwing and sends it to the visible branch.
		if("0".equals(sp.getYanse())){
			holder.shangpin_yanses.setVisibility(View.GONE);
		}else{
			holder.shangpin_yanses.setVisibility(View.VISIBLE);
		holder.shangpin_yanses.setText(sp.getYanse());
		}
		// The placeholder is set before the async load so a recycled row never shows the previous
		// product's picture while loading.
		holder.shangping_ivtupian.setImageResource(R.drawable.yonghutouxiang);
		// A final local lets the callback below refer to this row's image view.
		final ImageView holders=holder.shangping_ivtupian;
		bitmapUtils.display(holders, sp.getShopimg(), new BitmapLoadCallBack<ImageView>() {
			@Override
			public void onLoadCompleted(ImageView arg0, String arg1, Bitmap arg2, BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
				holders.setImageBitmap(arg2);
			}

			@Override
			public void onLoadFailed(ImageView arg0, String arg1, Drawable arg2) {
                // A failed load puts the placeholder back.
                holders.setImageResource(R.drawable.yonghutouxiang);
			}
		});
		// The model uses the same "0"-means-hidden rule as the colour.
		if ("0".equals(sp.getXinghao())) {
			holder.shangpin_xinghao.setVisibility(View.GONE);
		} else {
			holder.shangpin_xinghao.setVisibility(View.VISIBLE);

			holder.shangpin_xinghao.setText(sp.getXinghao());
			holder.shangpin_xinghao.setText(sp.getXinghao());

		}

		return convertView;
	}
	/**
	 * Blocks on a network read, so Android rejects it on the main thread with
	 * NetworkOnMainThreadException. It returns null on a malformed URL, an I/O error or data that
	 * BitmapFactory cannot decode, after printing the stack trace.
	 */
	public Bitmap getBitmapFromUrl(String imgUrl) {
		URL url;
		Bitmap bitmap = null;
		try {
			url = new URL(imgUrl);


		InputStream is = url.openConnection().getInputStream();
		BufferedInputStream bis = new BufferedInputStream(is);
		bitmap = BitmapFactory.decodeStream(bis);
		is.close();
		bis.close();
		} catch (MalformedURLException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		return bitmap;
	}
	/**
	 * Holds one row's child views between binds.
	 */
	class ViewHolder {
		private ImageView shangping_ivtupian;
		private TextView shangpin_name;
		private TextView shangpin_jiage;
		private TextView shangpin_shuliang;
		private TextView shangpin_yanses;
		private TextView shangpin_xinghao;

	}
}
