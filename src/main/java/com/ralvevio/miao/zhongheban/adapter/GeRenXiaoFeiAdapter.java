/*
 * Lists per-shop consumption entries, one row each, with the shop logo, name, announcement text
 * and an amount. Tapping a row's container opens XiaoFeiLieBiaoActivity with a slide-in animation.
 * The click casts the context to Activity, so the adapter must be built with one.
 */
package com.ralvevio.miao.zhongheban.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.Bean.GeRenXiaoFeiLiBaoBean;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.XiaoFeiLieBiaoActivity;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class GeRenXiaoFeiAdapter extends BaseAdapter {
    /**
     * The empty initial list is always replaced by the constructor argument, so passing null makes
     * getCount throw.
     */
    private List<GeRenXiaoFeiLiBaoBean> listdata = new ArrayList<GeRenXiaoFeiLiBaoBean>();
    private Context context;
    private BitmapUtils bitmapUtils;
    public GeRenXiaoFeiAdapter(Context context, List<GeRenXiaoFeiLiBaoBean> listdata) {
        this.context = context;
        this.listdata = listdata;
        // A single BitmapUtils per adapter is shared by every row.
        bitmapUtils = new BitmapUtils(context);
    }
    @Override
    public int getCount() {
        return listdata.size();
    }
    @Override
    public Object getItem(int i) {
        return listdata.get(i);
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Views are inflated and looked up only for new rows; recycled rows read their holder from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.geren_item, null);
            holder = new ViewHolder();
            holder.geren_xiaofei_img= (ImageView) convertView.findViewById(R.id.geren_xiaofei_img);
            holder.geren_xiaofei_name= (TextView) convertView.findViewById(R.id.geren_xiaofei_name);
            holder.geren_xiaofei_huodonggonggao= (TextView) convertView.findViewById(R.id.geren_xiaofei_huodonggonggao);
            holder.fujindianpuLinear_xiaofei= (LinearLayout) convertView.findViewById(R.id.fujindianpuLinear_xiaofei);
            holder.xiaofei_yuese= (TextView) convertView.findViewById(R.id.xiaofei_yuese);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GeRenXiaoFeiLiBaoBean gbb=listdata.get(i);
        // The failure image is set on the shared BitmapUtils before each display, so every failed
        // logo falls back to the same drawable.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.yonghutouxiang);
        bitmapUtils.display(holder.geren_xiaofei_img,gbb.getDianpulogo());
        holder.geren_xiaofei_name.setText(gbb.getDianpuname());
        holder.geren_xiaofei_huodonggonggao.setText(gbb.getGonggao());
        holder.xiaofei_yuese.setText(gbb.getMoney());
        // Re-registered on every bind so the click uses this position's bean rather than the one a
        // recycled row held before.
        holder.fujindianpuLinear_xiaofei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent_xiaofei = new Intent();
                intent_xiaofei.setClass(context, XiaoFeiLieBiaoActivity.class);
                // XiaoFeiLieBiaoActivity receives the shop's name ("dianpuName", its title) and id.
                intent_xiaofei.putExtra("dianpuName",gbb.getDianpuname());
                // The id getter's spelling is used exactly as the bean declares it.
                intent_xiaofei.putExtra("dianpuid",gbb.getDinapuid());
                // The context cast that follows requires an Activity for the transition call.
                context.startActivity(intent_xiaofei);
                ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }


        });
        return convertView;
    }
 /**
  * Static, so holders keep no reference to the adapter.
  */
 public static    class ViewHolder {
        public ImageView geren_xiaofei_img;
        public TextView geren_xiaofei_name;
        public TextView geren_xiaofei_huodonggonggao;
        public TextView xiaofei_yuese;
        public LinearLayout fujindianpuLinear_xiaofei;

    }
}
