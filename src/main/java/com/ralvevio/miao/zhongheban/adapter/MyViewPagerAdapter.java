/*
 * Feeds a ViewPager with one page per shop entry, each page showing the shop image through
 * Universal Image Loader with a fallback avatar. Each page is inflated fresh and added to the
 * container, and the page view itself is the key object the pager compares and later removes.
 * Whenever a page is built, it also writes the name and id of the first shop in the list into
 * static text views of ZhuCheActivity.
 */
package com.ralvevio.miao.zhongheban.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvevio.miao.zhongheban.Bean.DianPuBase;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.ZhuCheActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter {
	private Context context;
	private List<DianPuBase.DianpushujuEntity> listdata;
	private  DisplayImageOptions options;
	/**
	 * The shared ImageLoader singleton; it is initialised inside instantiateItem before each
	 * display.
	 */
	private ImageLoader imageLoaders=ImageLoader.getInstance();

	public MyViewPagerAdapter(Context context,
			List<DianPuBase.DianpushujuEntity> listdata) {
		this.context = context;
		this.listdata = listdata;
		  // Memory and disk caching are off, so each page instantiation loads its image again.
		  options = new DisplayImageOptions.Builder()
		  .showStubImage(R.drawable.yonghutouxiang)// 在ImageView加载过程中显示图片
		  .showImageForEmptyUri(R.drawable.yonghutouxiang)// image连接地址为空时
		  .showImageOnFail(R.drawable.yonghutouxiang)
		  .cacheInMemory(false)// 是否缓存都内存中
		  .cacheOnDisc(false)
		  .build();
	}

	@Override
	public int getCount() {
		return listdata.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ViewHolder holder = null;
		View convertView = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.touxiang_qiehuan, null);
			holder = new ViewHolder();
			holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_title_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		imageLoaders.init(ImageLoaderConfiguration.createDefault(context));
		DianPuBase.DianpushujuEntity bean = listdata.get(position);
		// The image address is trimmed first, so getDianpuimage must not return null.
		imageLoaders.displayImage(bean.getDianpuimage().trim(),holder.ivPic,options);
		// 设置title的标题
		ZhuCheActivity.dianpu_dianjia_name.setText(listdata.get(0).getDianpuname());
		ZhuCheActivity.shang_Hure_Xian.setText(listdata.get(0).getDianpuid());
		container.addView(convertView);

		return convertView;
	}

	public final class ViewHolder {
		public ImageView ivPic;
	}

}
