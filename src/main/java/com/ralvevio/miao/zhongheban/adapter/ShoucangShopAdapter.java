/*
 * Binds a list of ShouCangShopBean entries to list rows that show a shop name, an image, the
 * current price after a ¥ sign and, unless it is "0.0", the original price struck through. Rows
 * are recycled through a ViewHolder stored in the view tag, and every row's image loads through
 * one shared xUtils BitmapUtils.
 */
package com.ralvevio.miao.zhongheban.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.Bean.ShouCangShopBean;
import com.ralvevio.miao.zhongheban.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class ShoucangShopAdapter extends BaseAdapter {
    private Context context;
    private List<ShouCangShopBean> list;
    private BitmapUtils bitmapUtils;

    public ShoucangShopAdapter(Context context, List<ShouCangShopBean> list) {
        this.context = context;
        this.list = list;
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
        // The shopid string is parsed as a decimal int, so "42" gives row id 42; a null, empty or
        // non-numeric id makes Integer.parseInt throw NumberFormatException.
        ShouCangShopBean bean=list.get(i);
        String b=bean.getShopid();
        int bb=Integer.parseInt(b);
        return bb;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // With no view to recycle, a row is inflated and its child views are cached in a new
        // holder; otherwise the holder stored in the tag is reused.
        if(view==null){
            viewHolder = new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.item_shoucang,null);
            viewHolder.iv_logo=(ImageView)view.findViewById(R.id.iv_logo);
            viewHolder.tv_name=(TextView)view.findViewById(R.id.tv_name_soucang);
            viewHolder.tv_yuanjia=(TextView)view.findViewById(R.id.tv_yuanjia_soucang);
            viewHolder.tv_xianjia=(TextView)view.findViewById(R.id.tv_xianjia_soucang);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)view.getTag();
        }

        // Set to visible on each bind, so a recycled row always shows the current price.
        viewHolder.tv_xianjia.setVisibility(View.VISIBLE);
        ShouCangShopBean b = (ShouCangShopBean) list.get(position);
        viewHolder.tv_name.setText(b.getShopname());
        // The placeholder goes in first, replacing any image a recycled view still holds before
        // canpinpic is loaded.
        viewHolder.iv_logo.setImageResource(R.drawable.yonghutouxiang);
        bitmapUtils.display(viewHolder.iv_logo,b.getCanpinpic());
        viewHolder.tv_xianjia.setText("\u00A5"+b.getXianjia());
        // An original price of exactly "0.0" hides the field with GONE; any other value, e.g.
        // "8.5", shows as 原价: 8.5 struck through, and VISIBLE undoes a GONE left from a recycled
        // row.
        if("0.0".equals(b.getYuanjia())) {
            viewHolder.tv_yuanjia.setVisibility(View.GONE);
        }else{
            viewHolder.tv_yuanjia.setVisibility(View.VISIBLE);
            viewHolder.tv_yuanjia.setText("原价: "+b.getYuanjia());
            viewHolder.tv_yuanjia.getPaint().setAntiAlias(true);
            viewHolder.tv_yuanjia.getPaint().setFlags( Paint.STRIKE_THRU_TEXT_FLAG);
        }
        return view;
    }
    /**
     * Cached child views of one row, attached to it via setTag.
     */
    class ViewHolder{
        ImageView iv_logo;
        TextView tv_name;
        TextView tv_yuanjia;
        TextView tv_xianjia;
    }
}
