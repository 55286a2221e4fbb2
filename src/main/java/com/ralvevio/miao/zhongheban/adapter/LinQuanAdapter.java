/*
 * Shows a list of coupon bundles and lets the user claim one through an HTTP GET. getView binds
 * each row's name, amount, count and claim button, and wires the button to initData with the row's
 * dianpuid and the mobile number kept in preferences. When initData gets a success response, it
 * records the dianpuid in claimedDianpuids and relabels the button. Later getView calls read that
 * set, so a reused row keeps the right label. One progress dialog is shared by all requests: shown
 * while loading, dismissed when the request ends.
 */
package com.ralvevio.miao.zhongheban.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvevio.miao.zhongheban.Bean.LingQuanBean;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.utils.DialogProcess;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *				领券中心适配器
 *
 */
public class LinQuanAdapter extends BaseAdapter{

    private Context context;
    private List<LingQuanBean> list;
    private Dialog progressDialog;
    private HttpUtils httpUtils;
    private SharedPreferences preferences;
    /**
     * Shop ids claimed while this adapter exists; held only in memory, so a new adapter starts
     * with every button reading 马上领取.
     */
    private Set<String> claimedDianpuids = new HashSet<String>();


    /**
     * The context is cast to Activity here and again in initData's loading callback, so it must be
     * an Activity.
     */
    public LinQuanAdapter(Context context, List<LingQuanBean> list){
        this.context = context;
        this.list = list;

       httpUtils = new HttpUtils();

        if (!((Activity) context).isFinishing()){
            // The dialog is created once here and reused by every request this adapter sends.
            progressDialog = DialogProcess.creatDialog((Activity) context);
        }
        progressDialog.dismiss();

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (null == convertView){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lingquan, null);

            holder = new ViewHolder();
            holder.name = (TextView)convertView.findViewById(R.id.center_mingcheng);
            holder.jine = (TextView)convertView.findViewById(R.id.center_jine);
            holder.shuliang = (TextView)convertView.findViewById(R.id.center_shuliang);
            holder.btn_lingqu = (TextView)convertView.findViewById(R.id.btn_lingqu);

            convertView.setTag(holder);

        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        final LingQuanBean lqb = list.get(position);

        holder.name.setText(lqb.getName());
        holder.jine.setText(lqb.getMoney());
        holder.shuliang.setText("内含"+lqb.getShuling()+"张");

        // The mobile number is read from the private "user" preferences, falls back to an empty
        // string, and is sent as usertel.
        preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        final String mobile = preferences.getString("mobile","");


        final TextView linquName = holder.btn_lingqu;
        // The label is set from the set on every bind, not only on inflation, because a recycled
        // convertView still carries the label of the row it showed before.
        linquName.setText(claimedDianpuids.contains(lqb.getDianpuid()) ? "已领取" : "马上领取");
        linquName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button's current text acts as the claim guard: once a claim succeeds it
                // reads 已领取 and further taps only log.
                if (linquName.getText().toString().equals("马上领取")){
                    Log.d("Hao","马上领取");
                    initData(lqb.getDianpuid(),mobile,linquName);

                }else{
                    Log.d("Hao","不能领取");
                }





            }
        });

        return convertView;
    }




    // 领取优惠券
    public void initData( final String dianpuid, String usertel, final TextView linquName){
        // Builds the claim request with the shop id and the user's phone as query parameters.
        String url = "http://www.mall-service.example/MshcShop/savedianpuyouhui.action?dianpuid="+dianpuid+"&usertel="+usertel;
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                progressDialog.dismiss();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressDialog.dismiss();
                String string = responseInfo.result;
                // Responses of 15 characters or fewer only close the dialog. Longer ones are
                // parsed as JSON whose "massages" field is "0" for failure (logged only) or "1"
                // for success.
                if (string.length() > 15){



                    try {

                        JSONObject jsonObject = new JSONObject(string);
                        String massage = jsonObject.getString("massages");
                        if (massage.equals("0")){
                            Log.d("Hao","失败");
                        }else if (massage.equals("1")){
                            Log.d("Hao","成功");
                            Toast toast = Toast.makeText(context, "领取成功", Toast.LENGTH_LONG);
                            LinearLayout linearLayout = (LinearLayout) toast.getView();
                            ImageView imageCodeProject = new ImageView(context);
                            imageCodeProject.setImageResource(R.drawable.check_mark);
                            // The check-mark image goes in at index 0 of the toast's layout so it
                            // appears before the text.
                            linearLayout.addView(imageCodeProject, 0);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                            // Recording the id lets getView restore 已领取 when this row is scrolled
                            // away and bound again.
                            claimedDianpuids.add(dianpuid);
                            linquName.setText("已领取");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }else{
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

                // onLoading can fire many times; the dialog is shown only while the hosting
                // Activity is not finishing.
                if (!((Activity)context).isFinishing()){
                    progressDialog.show();
                }


            }
        });
    }





    /**
     * Holds the four row views in the row's tag so findViewById runs only when a row is first
     * inflated.
     */
    class ViewHolder{
        TextView name;
        TextView jine;
        TextView shuliang;
        TextView btn_lingqu;

    }
}
