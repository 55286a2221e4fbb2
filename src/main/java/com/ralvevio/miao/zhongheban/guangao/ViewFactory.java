/*
 * Inflates banner ImageViews from view_banner without a parent and starts an asynchronous image
 * load into each, through either xUtils BitmapUtils or Universal Image Loader. Both methods return
 * the view at once, before the image has arrived.
 */
package com.ralvevio.miao.zhongheban.guangao;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.ralvevio.miao.zhongheban.R;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ViewFactory {

	/**
	 * 获取ImageView视图的同时加载显示url
	 * 
	 * @param imageUrl
	 * @return
	 */
	public static ImageView getImageView(Context context,BitmapUtils bitmapUtis,String imageUrl) {
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
		// Configures the caller's BitmapUtils on every call, so shoucilunbo becomes its default
		// loading and failure image for all later displays through that instance.
		bitmapUtis.supportResume();
		bitmapUtis.configDefaultLoadingImage(R.drawable.shoucilunbo);
		bitmapUtis.configDefaultLoadFailedImage(R.drawable.shoucilunbo);
		bitmapUtis.display(imageView, imageUrl);
		Log.d("Ming", "清理当前的图片数据，重新加载...");
		return imageView;
	}
	/**
	 * 获取ImageView视图的同时加载显示url
	 * 
	 * @param url
	 * @return
	 */
	public static ImageView getImageLoader(Context context,ImageLoader imageloader,String url,DisplayImageOptions options) {
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
		
		imageloader.displayImage(url, imageView, options);

		return imageView;
	}
	
}
