/*
 * Binds each discounted product in the shared list to a row showing its image, the store name,
 * current and struck-through original price, and a discount label worked out from the two prices.
 * The constructor puts the activity and the list in static fields, so the static request method
 * and the toast helper reach whatever the last built adapter was given. Tapping a row's buy area
 * checks the stored user value and then either sends an add-to-cart GET or opens the login
 * activity. A successful add-to-cart response updates static widgets of ZheKouZhuanQuActivity and
 * the static buyNumView badge.
 */
package com.ralvevio.miao.zhongheban.adapter;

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
import android.widget.Toast;

import com.ralvevio.miao.zhongheban.Bean.ZheKouZhuanBeanHao;
import com.ralvevio.miao.zhongheban.DengLuActivity;
import com.ralvevio.miao.zhongheban.MainActivity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.dingzhi.ZheKouZhuanQuActivity;
import com.ralvevio.miao.zhongheban.utils.BadgeView;
import com.ralvevio.miao.zhongheban.utils.MyTextView;
import com.ralvevio.miao.zhongheban.utils.RegularTest;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONObject;

/**
 * 折扣专用的listview 的adapter
 */
public class ZheKouZhuanQuAdapter extends BaseAdapter {

    /**
     * Static, so every instance and static method sees the activity passed to the most recent
     * constructor; showToast and initData depend on it being set.
     */
    static private ZheKouZhuanQuActivity context;
    /**
     * Shared by reference with the caller, so changes the caller makes to this list appear after
     * notifyDataSetChanged; it is static and public like context.
     */
    public static List<ZheKouZhuanBeanHao> list;
    private BitmapUtils bitmapUtils;
    private static HttpUtils httpUtils;
    private SharedPreferences share;
    private static Toast mToast;
    /**
     * Never assigned here; it must be set from outside before a case 1 add-to-cart response
     * arrives, or the badge update throws and is caught in onSuccess.
     */
    public static BadgeView buyNumView;

    public ZheKouZhuanQuAdapter(ZheKouZhuanQuActivity context, List<ZheKouZhuanBeanHao> list) {
        ZheKouZhuanQuAdapter.context = context;
        ZheKouZhuanQuAdapter.list = list;
        bitmapUtils = new BitmapUtils(context);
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
        // Row ids are just positions, so they do not stay with an item when the list changes
        // order.
        return position;//这里简单的返回索引
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 声明 ViewHolder
        ViewHolder holder;
        // Inflates and looks up the child views only for a fresh row; recycled rows reuse the
        // holder stored in the tag, so every field set below must be overwritten for each
        // position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_zhekou, null);
            holder = new ViewHolder();
            // 当convertView为空的时候创建一个ViewHolder对象，并将控件存到ViewHolder中
            holder.zhekouImg = (ImageView) convertView
                    .findViewById(R.id.zhekou_img);
            holder.zhekou_name = (TextView) convertView
                    .findViewById(R.id.zhekou_name);
            holder.zhekou_dianpuname = (TextView) convertView
                    .findViewById(R.id.zhekou_dianpuname);
            holder.zhekou_xianjia = (TextView) convertView
                    .findViewById(R.id.zhekou_xianjia);
            holder.zhekou_yuanjia = (TextView) convertView
                    .findViewById(R.id.zhekou_yuanjia);
            holder.dazhekou = (MyTextView) convertView
                    .findViewById(R.id.dazhekou);
            holder.lijiqianggou = (LinearLayout) convertView
                    .findViewById(R.id.lijiqianggou);
            convertView.setTag(holder);// 将Holder存储到convertView中
        } else {//不为空的时候将它拿出来
            holder = (ViewHolder) convertView.getTag();
        }

        // Recreated on each bind and stored statically; initData uses whatever instance was made
        // last, which always exists once a row has been drawn and clicked.
        httpUtils = new HttpUtils(0);
        // The store name comes from the "user" preferences rather than from the item, so every row
        // shows the same name.
        share = context.getSharedPreferences("user", context.MODE_PRIVATE);
        String dianpuname = share.getString("dianpuname", "");
        holder.zhekou_dianpuname.setText(dianpuname);
        final ZheKouZhuanBeanHao zko = list.get(position);
        // The failure image is set before display so a failed load shows it instead of leaving a
        // recycled row's old picture.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.yonghutouxiang);
        //详细商品图片
        bitmapUtils.display(holder.zhekouImg, zko.getCanpinpic());
        //商品的名字
        holder.zhekou_name.setText(zko.getShangpinname());
        //商品的价格
        holder.zhekou_xianjia.setText(zko.getXianjia() + "");
        //商品原先的价格
        if (zko.getYuanjia() > 0.0) {
            // Only a positive original price is shown, with a strike-through flag on its paint.
            holder.zhekou_yuanjia.setText("¥" + zko.getYuanjia());
            holder.zhekou_yuanjia.getPaint().setAntiAlias(true);// 抗锯齿
            holder.zhekou_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // Cleared because a recycled row may still hold the previous item's original price.
            holder.zhekou_yuanjia.setText("");
        }
        try {
            // The discount is current price divided by original times ten, e.g. 7.5 over 10 gives
            // 7.5, and 8 over 9 gives 8.888…, rounded half up to one decimal as 8.9 before the 折
            // suffix.
            double zhekous = zko.getXianjia() / zko.getYuanjia() * 10;
            BigDecimal b = new BigDecimal(zhekous);
            Log.d("Hao", "算出的结果==" + zhekous);
            //设置折扣
            holder.dazhekou.setText("" + b.setScale(1, BigDecimal.ROUND_HALF_UP) + "折");
        } catch (Exception e) {
            // With an original price of 0 the division gives Infinity or NaN, which BigDecimal
            // rejects with NumberFormatException, so the label is blanked here.
            holder.dazhekou.setText("");
            e.printStackTrace();
        }
        // A new listener is set on each bind so the captured zko always matches the row now shown,
        // not the one the recycled view held before.
        holder.lijiqianggou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Hao", "立即抢购");
                // Falls back to MainActivity.androidId when no "user.tel" is stored; the request
                // is sent only if the value passes RegularTest.maches, otherwise the login
                // activity opens.
                String user_telsd = share.getString("user.tel", MainActivity.androidId);
                String dianpuid = share.getString("sydianpuid", "");
                if (user_telsd != null && RegularTest.maches(user_telsd)) {
                    Log.d("Hao", "====if已登录=====" + user_telsd);
                    initData(user_telsd, dianpuid, zko.getShanpinid(), context);
                    Log.d("Hao", "走正常程序");
                } else {
                    Intent intent = new Intent(context, DengLuActivity.class);
                    context.overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    private static void initData(String userid, String dianpuid, int shangpinid, final ZheKouZhuanQuActivity context) {
        // Adds one unit of the product to the user's cart for the given store; the response is
        // handled only on the main thread callback, and failures produce no feedback.
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example/MshcShop/saveaddcarone.action?userid=" + userid + "&car.dianpuid=" + dianpuid + "&shangpinid=" + shangpinid, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String infoString = arg0.result;
                try {
                    JSONObject jsonObject = new JSONObject(infoString);
                    // The "massages" code picks the outcome: 0 failure, 1 success with cart
                    // totals, 2 to 4 specific refusals shown as toasts; any other value changes
                    // nothing.
                    int index = jsonObject.getInt("massages");
                    switch (index) {
                        case 0:
                            //添加购物车失败
                            Toast.makeText(context, "....添加购物车失败....." + index, Toast.LENGTH_LONG).show();
                            break;
                        case 1:
                            //添加购物车成功
                            double jianmoneys = jsonObject.getDouble("jianmoneys");
                            int shuliangs = jsonObject.getInt("shuliangs");
                            double cha = jsonObject.getDouble("cha");
                            double totalPrice = jsonObject.getDouble("totalPrice");
                            // When the reduction exceeds the remaining gap the label shows the
                            // reduction, when it is less it shows the gap, and when they are equal
                            // the label keeps its old text.
                            if (jianmoneys - cha > 0) {
                                ZheKouZhuanQuActivity.haichajiage.setText("优惠￥" + jianmoneys);
                            } else if (jianmoneys - cha < 0) {
                                ZheKouZhuanQuActivity.haichajiage.setText("还差￥" + cha);
                            }
                            ZheKouZhuanQuActivity.hao_rmb_name_gos.setText("￥" + totalPrice);
                            buyNumView.setText(shuliangs + "");
                            buyNumView.setBadgePosition(5);
                            buyNumView.show();
                            // Once something is in the cart the order button becomes clickable and
                            // the empty-cart icon is hidden.
                            ZheKouZhuanQuActivity.hao_btn_xiaDan.setClickable(true); ///设置可以点击
                            ZheKouZhuanQuActivity.hao_btn_xiaDan.setBackgroundResource(R.drawable.gouwuchetv);
                            ZheKouZhuanQuActivity.hao_btn_xiaDan.setText("");
                            ZheKouZhuanQuActivity.shopCart.setImageResource(R.drawable.gouwuche_icon);
                            ZheKouZhuanQuActivity.gouwuchekongkong.setVisibility(View.GONE);  ///购物车空空的图标
                            break;
                        case 2:
                            Toast.makeText(context, "店铺休息中", Toast.LENGTH_LONG).show();
                            break;
                        case 3:
                            Toast.makeText(context, "当前商品库存不足", Toast.LENGTH_LONG).show();
                            break;
                        case 4:
                            Toast.makeText(context, "当前数量已达到活动上限", Toast.LENGTH_LONG).show();
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Holds the row's child views so lookups run once per inflated row.
     */
    class ViewHolder {
        ImageView zhekouImg;
        TextView zhekou_name, zhekou_dianpuname, zhekou_xianjia, zhekou_yuanjia;
        MyTextView dazhekou;
        LinearLayout lijiqianggou;
    }

    /**
     * 显示Toast
     */
    public static void showToast(String text) {
        // One Toast is kept and its text replaced, so rapid calls update the visible message
        // instead of queuing several toasts.
        if (mToast == null) {
            mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }
}
