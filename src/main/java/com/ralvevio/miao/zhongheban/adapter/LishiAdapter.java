/*
 * Shows the order history list: each row has the order number, the shop logo, a status label, and
 * either the order date or the time taken plus the rating. One BitmapUtils loads all logos into a
 * disk cache directory that the constructor creates if it is absent. getView chooses between the
 * date view and the time/rating views from the time text and the rating, then maps the numeric
 * order state to a label.
 */
package com.ralvevio.miao.zhongheban.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.Bean.LishiDingdanBean;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.utils.Util;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class LishiAdapter extends BaseAdapter{

    private Context context;
    private List<LishiDingdanBean.LishidingdanEntity> list;
    private BitmapUtils bitmapUtils;


    public LishiAdapter(Context context, List<LishiDingdanBean.LishidingdanEntity> list){
        this.context = context;
        this.list = list;

        // The cache directory is created before BitmapUtils is built so the image cache has a
        // place to write.
        String path = Util.getDiskCacheDir(context, "bitmap");
        File file = new File(path);
        if (!file.exists()){
            file.mkdirs();
        }

        bitmapUtils = new BitmapUtils(context, path);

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

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (null == convertView){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dingdan_lishi, null);
            holder = new ViewHolder();

            holder.danhao_tv = (TextView)convertView.findViewById(R.id.danhao_lishi);
            holder.img_logo = (ImageView)convertView.findViewById(R.id.shangpu_img);
            holder.date_tv = (TextView)convertView.findViewById(R.id.dingdanriqi_01);
            holder.btn_zhuangtai = (TextView)convertView.findViewById(R.id.btn_zhuangtai);
            holder.time = (TextView)convertView.findViewById(R.id.dingdan_yongshi);
            holder.pingjia = (TextView)convertView.findViewById(R.id.pingjia);

            convertView.setTag(holder);

        }else{
            holder = (ViewHolder) convertView.getTag();
        }


        LishiDingdanBean.LishidingdanEntity entity = list.get(position);

        // Pingfeng must be an integer string, since parseInt throws on anything else; zero means
        // the order has no rating.
        int pingfen = Integer.parseInt(entity.getPingfeng());

        holder.danhao_tv.setText(entity.getDanhao());

        // A creation date of "0" is replaced by blank spaces drawn in the beise color.
        if ("0".equals(entity.getCretdate())){
            holder.date_tv.setText("       ");
            holder.date_tv.setTextColor(context.getResources().getColor(R.color.beise));
        }else {
            holder.date_tv.setText(entity.getCretdate());
            holder.date_tv.setTextColor(context.getResources().getColor(R.color.xian_yanse));
        }


        // The fallback is set on the shared BitmapUtils before each display call, so any logo that
        // fails to load shows the default avatar.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.yonghutouxiang);
        bitmapUtils.display(holder.img_logo, entity.getDianpulogo());


        // Only a time ending in 天 or 分钟 counts as a finished duration. For example, time "35分钟"
        // with pingfen 4 hides the date and shows "用时:  35分钟" and "评价:  物品 4  服务: " followed by
        // the service name. With pingfen 0, the date is shown instead.
        if (entity.getTime().endsWith("天") || entity.getTime().endsWith("分钟")) {

            holder.date_tv.setVisibility(View.GONE);

            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText("用时:  " + entity.getTime());

            holder.pingjia.setVisibility(View.VISIBLE);
            if (pingfen == 0){

                holder.time.setVisibility(View.GONE);
                holder.pingjia.setVisibility(View.GONE);

                holder.date_tv.setVisibility(View.VISIBLE);
            }else{
                holder.pingjia.setText("评价:  物品 " + pingfen + "  服务: " + entity.getPingjianame());
            }


        } else {

            // Any other time text leaves only the date line visible.
            holder.time.setVisibility(View.GONE);
            holder.pingjia.setVisibility(View.GONE);

            holder.date_tv.setVisibility(View.VISIBLE);

        }


        // Codes 1 to 7 map to labels; any other code sets no text, so a reused row keeps the label
        // it had before.
        int zhuangtai = entity.getDindanzhuangtai();
        switch (zhuangtai){
            case 1:
                holder.btn_zhuangtai.setText("订单提交");
                break;
            case 2:
                holder.btn_zhuangtai.setText("处理中");
                break;
            case 3:
                holder.btn_zhuangtai.setText("配送中");
                break;
            case 4:
                holder.btn_zhuangtai.setText("已送达");
                break;
            case 5:
                holder.btn_zhuangtai.setText("取消订单");
                break;
            case 6:
                holder.btn_zhuangtai.setText("已评价");
                break;
            case 7:
                holder.btn_zhuangtai.setText("未接超时");
                break;

        }



        return convertView;
    }

    /**
     * Holds the row's views so each one is looked up once per inflated layout.
     */
    class ViewHolder{
        TextView danhao_tv;
        TextView time;
        TextView pingjia;
        TextView btn_zhuangtai;
        ImageView img_logo;
        TextView date_tv;
    }
}
