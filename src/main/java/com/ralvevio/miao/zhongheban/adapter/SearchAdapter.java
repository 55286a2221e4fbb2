/*
 * Binds a list of SerachBean search results to list rows that show each item's name, its current
 * price, its original price struck through, and an image loaded by xUtils BitmapUtils. Rows are
 * recycled through a ViewHolder stored in the view's tag. Tapping a row's khs layout starts
 * ShangPingXiangQiActivity with the item's id and dianpuid, then stores 3 under "spxq" in the
 * "user" preferences.
 */
package com.ralvevio.miao.zhongheban.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.Bean.SerachBean;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.ShangPingXiangQiActivity;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is kept as-is and read on every call, so changes to it appear after
     * notifyDataSetChanged.
     */
    private List<SerachBean> list;
    private BitmapUtils bitmapUtils;

    public SearchAdapter(Context context, List<SerachBean> list) {
        this.context = context;
        this.list = list;
        // One BitmapUtils per adapter, reused for every row's image.
        bitmapUtils = new BitmapUtils(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The bean's id is the row id and is also sent as the shangpinid extra on click.
        return list.get(i).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no row to recycle, so one is inflated and its child views are
        // cached in a holder; otherwise the holder in the tag is reused.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_search, null);
            holder = new ViewHolder();
            holder.shangpin_logo = (ImageView) view.findViewById(R.id.shangpin_logo_search);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_xianjia = (TextView) view.findViewById(R.id.tv_xianjia);
            holder.tv_yuanjia = (TextView) view.findViewById(R.id.tv_yuanjia);
            holder.khs=(LinearLayout)view.findViewById(R.id.khs);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final SerachBean bean = list.get(position);
        holder.tv_name.setText(bean.getShangpinname());
        holder.tv_xianjia.setText("现价：" + bean.getXianjia());
        // This is an exact string match: "0.0" blanks the original price, while "12.5" shows as
        // 原价：12.5 struck through; other spellings of zero such as "0" are still shown.
        if ("0.0".equals(bean.getYuanjia())) {
            // The text is reset here too, so a recycled row keeps no earlier item's price.
            holder.tv_yuanjia.setText(" ");
        } else {
            holder.tv_yuanjia.setText("原价：" + bean.getYuanjia());
            holder.tv_yuanjia.getPaint().setAntiAlias(true);
            holder.tv_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // Sets the fallback drawable for a failed load before each display call.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.yonghutouxiang);
        bitmapUtils.display(holder.shangpin_logo,bean.getCanpinpic());
       // The listener is replaced on every bind so it captures this position's bean, not the bean
       // the recycled view showed before.
       holder.khs.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Log.e("Hao","--------------------");
               Intent intent = new Intent(context, ShangPingXiangQiActivity.class);
               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               intent.putExtra("shangpinid", bean.getId());
               intent.putExtra("dianpuid", bean.getDianpuid());
               ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.right_out);
               ((Activity) context).startActivity(intent);
               // commit writes synchronously, so the value is stored before onClick returns.
               SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);
               SharedPreferences.Editor editor = preferences.edit();
               editor.putInt("spxq",3);
               editor.commit();
           }
       });
        return view;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is inflated.
     */
    class ViewHolder {
        LinearLayout khs;
        ImageView shangpin_logo;
        TextView tv_name;
        TextView tv_xianjia;
        TextView tv_yuanjia;
    }

}
