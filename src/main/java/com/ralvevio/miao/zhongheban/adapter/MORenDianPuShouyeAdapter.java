/*
 * Shows nearby shops; each row has an image, name, address, distance, a strip of small icon images
 * and an open/booking/closed status badge. Images come from the Universal Image Loader singleton,
 * which the constructor initializes with the default configuration. The shop image uses custom
 * options with placeholders and no caching, while the icons use the loader's defaults. getView
 * binds a row only while FuJingDianPuActivity.mIsScroll is false. Binding a row with status 1 or 3
 * also writes that status to the "user" preferences under "state".
 */
package com.ralvevio.miao.zhongheban.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.Bean.DianPuBase;
import com.ralvevio.miao.zhongheban.FuJingDianPuActivity;
import com.ralvevio.miao.zhongheban.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class MORenDianPuShouyeAdapter extends BaseAdapter {
    private Context context;

    private List<DianPuBase.DianpushujuEntity> listdata;
    /**
     * Options for the shop image only: the default avatar shows while loading, for an empty URI
     * and on failure. Nothing is cached in memory or on disk, and RGB_565 with in-sample scaling
     * keeps bitmaps small.
     */
    private DisplayImageOptions options;
    private ImageLoader imageLoaders = ImageLoader.getInstance();
    private SharedPreferences.Editor editor;

    private SharedPreferences perfence;

    public MORenDianPuShouyeAdapter(Context context,
                                  List<DianPuBase.DianpushujuEntity> shangPuDatas) {
        this.context = context;
        this.listdata = shangPuDatas;
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.yonghutouxiang)
                .showImageForEmptyUri(R.drawable.yonghutouxiang)
                .showImageOnFail(R.drawable.yonghutouxiang).cacheInMemory(false)
                .cacheOnDisc(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        // init runs on the shared singleton each time an adapter is constructed, and it must come
        // before any displayImage call in getView.
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration
                .createDefault(context);
        imageLoaders.init(configuration);

    }

    @Override
    public int getCount() {
        return listdata.size();
    }

    @Override
    public Object getItem(int position) {
        return listdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.moren_fujing_item, null);
            viewHolder = new ViewHolder();
            viewHolder.shangPuIcon = (ImageView) convertView
                    .findViewById(R.id.picname_hospital_s_morenfuing);
            viewHolder.shanghuName = (TextView) convertView
                    .findViewById(R.id.hdf_yy_name_morenfuing);
            viewHolder.address = (TextView) convertView
                    .findViewById(R.id.hdf_yy_address_morenfuing);
            viewHolder.yinyeTime = (TextView) convertView
                    .findViewById(R.id.yingye_morenfuing);
            viewHolder.yuyueSm = (TextView) convertView
                    .findViewById(R.id.yuyuesm_morenfuing);
            viewHolder.renzhengs = (ImageView) convertView
                    .findViewById(R.id.renzhengs_morenfuing);
            viewHolder.llLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_item_morenfuing);
            viewHolder.julimishu = (TextView) convertView
                    .findViewById(R.id.julimishu_morenfuing);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The static flag is read on every getView. While it is true, the row is returned unbound:
        // a freshly inflated row shows the layout defaults and a reused one still shows its
        // previous shop.
        if (!FuJingDianPuActivity.mIsScroll) {
            DianPuBase.DianpushujuEntity dianPuDataBean = listdata
                    .get(position);

            viewHolder.julimishu.setText(dianPuDataBean.getDistance());

            // Every child of llLayout is cast to ImageView, so the layout must hold only image
            // views. Child i shows icon i when the shop has that many icons and is hidden
            // otherwise. With four children and two icon URLs, children 0 and 1 load images and
            // children 2 and 3 are gone.
            for (int i = 0; i < viewHolder.llLayout.getChildCount(); i++) {

                ImageView imageView = (ImageView) viewHolder.llLayout
                        .getChildAt(i);
                if (i < dianPuDataBean.getTubiaoimage().size()) {

                    imageView.setVisibility(View.VISIBLE);
                    // The tag holds the whole icon list, not the single URL loaded into this view.
                    imageView.setTag(dianPuDataBean.getTubiaoimage());
                    imageLoaders.displayImage(dianPuDataBean.getTubiaoimage()
                            .get(i).trim(), imageView);

                } else {
                    imageView.setVisibility(View.GONE);

                }

            }

            viewHolder.shangPuIcon.setTag(dianPuDataBean.getDianpuimage());
            // The URL is trimmed of surrounding whitespace before loading, as the icon URLs are
            // above.
            imageLoaders.displayImage(dianPuDataBean.getDianpuimage().trim(),
                    viewHolder.shangPuIcon, options);

            viewHolder.shanghuName.setText(dianPuDataBean.getDianpuname());
            viewHolder.address.setText(dianPuDataBean.getAddress());

            perfence = this.context.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
            // Status 1 and 3 clear the booking text and store the status. Status 2 changes only
            // the badge, leaving yuyueSm and the stored state as they were. Because every bound
            // row writes, the stored "state" ends up as the status of the most recently bound row
            // with status 1 or 3.
            if (dianPuDataBean.getZhuangtai() == 1) {

                viewHolder.yinyeTime.setTextSize(12);
                viewHolder.yinyeTime.setText("营业中");
                viewHolder.yinyeTime.setTextColor(context.getResources().getColor(R.color.beise));
                viewHolder.yinyeTime.setBackgroundColor(context.getResources().getColor(R.color.honse_yanse));
                viewHolder.yinyeTime.setTextSize(12);
                viewHolder.yuyueSm.setText("");

                this.editor = this.perfence.edit();
                this.editor.putInt("state", 1);
                // commit writes synchronously, so the preference file is updated before getView
                // returns.
                this.editor.commit();
            } else if (dianPuDataBean.getZhuangtai() == 2) {

                viewHolder.yinyeTime.setTextSize(12);
                viewHolder.yinyeTime.setText("可预约");
                viewHolder.yinyeTime.setTextColor(context.getResources().getColor(R.color.beise));
                viewHolder.yinyeTime.setBackgroundColor(context.getResources().getColor(R.color.white_bom));
                viewHolder.yinyeTime.setTextSize(12);

            } else if (dianPuDataBean.getZhuangtai() == 3) {
                viewHolder.yinyeTime.setTextSize(12);
                viewHolder.yinyeTime.setText("休息中");
                viewHolder.yinyeTime.setTextColor(context.getResources().getColor(R.color.beise));
                viewHolder.yinyeTime.setBackgroundColor(context.getResources().getColor(R.color.divider_gray));
                viewHolder.yinyeTime.setTextSize(12);
                viewHolder.yuyueSm.setText("");

                this.editor = this.perfence.edit();
                this.editor.putInt("state", 3);
                this.editor.commit();
            }

            // The message field is only logged and does not change the row.
            if (dianPuDataBean.getMessage() == 1) {
                Log.d("Hao","成功");
            } else if (dianPuDataBean.getMessage() == 2) {
                Log.d("Hao","返回的是2");
            }
            Log.d("MiaoDianJia", "加载图片");
        } else {

            Log.d("MiaoDianJia", "不加载图片");
        }

        return convertView;
    }

    /**
     * Caches the row views in the row's tag so the lookups run only when a row is inflated.
     */
    static class ViewHolder {
        ImageView shangPuIcon;
        TextView shanghuName;
        TextView address;
        TextView yinyeTime;
        TextView yuyueSm;
        ImageView renzhengs;
        LinearLayout llLayout;
        TextView julimishu;

    }

}
