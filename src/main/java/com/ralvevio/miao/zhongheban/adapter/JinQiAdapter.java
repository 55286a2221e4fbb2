/*
 * Binds a list of DingDanGroupBean.DiangdanlistEntity records to rows of the jinqi_item layout,
 * reusing each row's ViewHolder. For each row, getView splits the status-date string into up to
 * three time labels and fills the text fields. It loads the shop logo through a BitmapUtils cache
 * kept in LuJingFile.IMAGE_PATHS. It then picks tab icons, the status message and the action of
 * the dingdan_pingJia button from getDindanzhuangtai and getZhifuleixing. Later checks on
 * getDingdanleixing and getGuanjia overwrite some of what the switch set, so the order of these
 * blocks decides what is shown. Click handlers read "user.tel" from the "user" preferences at
 * click time, falling back to MainActivity.androidId, and then open activities, call static
 * dialogs on DingDanActivityGroup, or call getSaveZhangDanZhiFu.
 */
package com.ralvevio.miao.zhongheban.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvevio.miao.zhongheban.Bean.DingDanGroupBean;
import com.ralvevio.miao.zhongheban.DingDanPingJiaActivity;
import com.ralvevio.miao.zhongheban.DingDanXiangQinActivity;
import com.ralvevio.miao.zhongheban.MainActivity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.group.DingDanActivityGroup;
import com.ralvevio.miao.zhongheban.utils.LuJingFile;
import com.ralvevio.miao.zhongheban.utils.fragment.JiqiFragment;
import com.ralvevio.miao.zhongheban.utils.fragment.LishiFragment;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter reads the list it was given directly in getCount, getItem and getView, so callers
 * that change that list must call notifyDataSetChanged for the rows to follow.
 */
@SuppressLint("CommitPrefEdits")
@TargetApi(4)
public class JinQiAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<DingDanGroupBean.DiangdanlistEntity>listmap;
    /**
     * Built once in the constructor and shared by all rows, so the failure image set in getView
     * applies to every later display call.
     */
    private BitmapUtils bitmapUtils;
    /**
     * Written by click handlers just before it is passed on, so it holds whichever user id was
     * read by the most recent click on any row.
     */
    private String useridd;
	/**
	 * Creating the adapter also creates the image directory on disk, through getImageDir, before
	 * BitmapUtils is set up.
	 */
	public JinQiAdapter(Context context,List<DingDanGroupBean.DiangdanlistEntity>listmap){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.listmap = listmap;
		// 图片设置
		bitmapUtils = new BitmapUtils(context, getImageDir());
	}
	/*
	 * 生成ImageDir
	 */
	private String getImageDir() {
		// mkdirs also creates any missing parent folders, and the same path string is returned
		// whether or not the folder already existed.
		File file = new File(LuJingFile.IMAGE_PATHS);
		if (!file.exists()) {
			file.mkdirs();
		}
		return LuJingFile.IMAGE_PATHS;
	}
	@Override
	public int getCount() {

		return listmap.size();
	}

	@Override
	public Object getItem(int position) {

		return listmap.get(position);

	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not stay attached to an order when the list
		// is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh view is inflated only when the ListView has no recycled row to offer; otherwise
		// the holder saved in the tag is reused, which avoids repeating the findViewById calls.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.jinqi_item, null);
			
			holder.shangPuIcon = (ImageView) convertView.findViewById(R.id.shangpu_img_jineqis);		
			holder.timeDate = (TextView) convertView.findViewById(R.id.times);
			holder.danhao = (TextView) convertView.findViewById(R.id.danhao_jinqis);
			holder.nums = (TextView) convertView.findViewById(R.id.nums);
			holder.jine = (TextView) convertView.findViewById(R.id.jine);
			holder.img_tab01 = (ImageView) convertView.findViewById(R.id.img_tab01);
			holder.img_tab02 = (ImageView) convertView.findViewById(R.id.img_tab02);
			holder.img_tab03 = (ImageView) convertView.findViewById(R.id.img_tab03);
			holder.img_tab04 = (ImageView) convertView.findViewById(R.id.img_tab04);
			holder.ddxq_yijieshu = (TextView) convertView.findViewById(R.id.ddxq_yijieshu);
			holder.yiqueren_songda = (ImageView) convertView.findViewById(R.id.yiqueren_songda);
			holder.dingdan_pingJia = (ImageView) convertView.findViewById(R.id.dingdan_pingJia);
			holder.ll_guanjia = (LinearLayout) convertView.findViewById(R.id.ll_guanjia_jinqi);
			holder.view_xianView = convertView.findViewById(R.id.xia_xian);
            holder.guanjia_name = (TextView) convertView.findViewById(R.id.guanjia_name);
            holder.guanjia_tel = (TextView) convertView.findViewById(R.id.guanjia_tel);
            holder.tv_time01 = (TextView) convertView.findViewById(R.id.time_01);
            holder.tv_time02 = (TextView) convertView.findViewById(R.id.time_02);
            holder.tv_time03 = (TextView) convertView.findViewById(R.id.time_03);
            holder.jinqi_hengxian = (LinearLayout) convertView.findViewById(R.id.jinqi_hengxian);
            holder.jinqi_peisongzhong = (LinearLayout) convertView.findViewById(R.id.jinqi_peisongzhong);
            holder.xianshiwenan = (TextView) convertView.findViewById(R.id.xianshi_wenan);
            holder.ll_spLayout = (LinearLayout) convertView.findViewById(R.id.ll_sp);
            holder.zhifunames = (TextView) convertView.findViewById(R.id.zhifunames);
            holder.ViewNumber01 = convertView.findViewById(R.id.view_numb01);
            holder.ViewNumber02 = convertView.findViewById(R.id.view_numb02);
            holder.jinqi_chulizhong = (TextView) convertView.findViewById(R.id.jinqi_chulizhong);
            
			// Storing the holder in the tag is what lets the else branch recover it when this view
			// is recycled.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		 final DingDanGroupBean.DiangdanlistEntity entity=listmap.get(position);
		 
		 final DingDanGroupBean.DiangdanlistEntity entity2=listmap.get(position);
		// A null date string becomes "null," through string concatenation, which the check below
		// catches. The extra trailing comma is dropped again by split, which removes trailing
		// empty parts. For example, "a,b" becomes "a,b," and splits into two items.
		String lishi=""+entity2.getDindanzhuangtaidate()+",";
		String item[]=null;
		// Cleared first because a recycled row would otherwise keep times from the order it showed
		// before.
		holder.tv_time01.setText("");
		holder.tv_time02.setText("");
		holder.tv_time03.setText("");
		if(!"null,".equals(lishi)){
			item=lishi.split(",");
			if(item.length==1){
				holder.tv_time01.setText(item[0]);
			}else if(item.length==2){
				holder.tv_time01.setText(item[0]);
				holder.tv_time02.setText(item[1]);
			}else if(item.length>2){
				holder.tv_time01.setText(item[0]);
				holder.tv_time02.setText(item[1]);
				holder.tv_time03.setText(item[2]);
			}

		}
		holder.timeDate.setText(entity.getCretdate());
	
		holder.danhao.setText(entity.getDanhao());
		
		System.out.println("dingdan--"+entity.getDanhao());
		holder.nums.setText(entity.getShuliang());

		// getYingfujine returns a double, and appending "" turns it into text. This makes the call
		// use setText(CharSequence) rather than a resource-id overload.
		holder.jine.setText(entity.getYingfujine() + "");

		// Reset on every row even though it is the same image each time.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.yonghutouxiang);//加载失败后显示的图片
		bitmapUtils.display(holder.shangPuIcon,entity.getDianpulogo());
		
		int dingdanzhuangtai=entity.getDindanzhuangtai();
		
		final SharedPreferences sharedPreferences= context.getSharedPreferences("user", Context.MODE_PRIVATE);
	
		// A status that matches none of the cases sets none of the views below, so they keep
		// whatever a recycled row held.
		switch (dingdanzhuangtai) {
		case 1:
			holder.xianshiwenan.setText("订单已提交,请耐心等待--");
			holder.img_tab02.setImageResource(R.drawable.clz_green);
			holder.img_tab03.setImageResource(R.drawable.psz_green);
			holder.img_tab04.setImageResource(R.drawable.ysh_green);
			holder.yiqueren_songda.setImageResource(R.drawable.ysd_gray);
			// Status 1 clears the button's image and click listener but leaves it visible, so it
			// takes up space and does nothing.
			holder.dingdan_pingJia.setImageDrawable(null);
			holder.dingdan_pingJia.setOnClickListener(null);
			holder.dingdan_pingJia.setVisibility(View.VISIBLE);
			break;


		case 2:
			holder.xianshiwenan.setText("已接订单,店家准备中--");
			holder.img_tab02.setImageResource(R.drawable.chulizhong_icon);
			holder.img_tab03.setImageResource(R.drawable.psz_green);
			holder.img_tab04.setImageResource(R.drawable.ysh_green);
			holder.yiqueren_songda.setImageResource(R.drawable.ysd_gray);
			// Payment type 0 hides the button. Type 2 goes through a server check and type 3 opens
			// the balance-payment dialog directly. Any other non-zero type shows the pay image but
			// sets no listener here.
			if(entity.getZhifuleixing()!=0){
				holder.dingdan_pingJia.setImageResource(R.drawable.jinqi_zhifu_dingdan);
				holder.dingdan_pingJia.setVisibility(View.VISIBLE);
				if(entity.getZhifuleixing()==2){
					holder.dingdan_pingJia.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The preference is read inside onClick, so a user id saved after the
							// row was drawn is still picked up.
							useridd= sharedPreferences.getString("user.tel", MainActivity.androidId);
							getSaveZhangDanZhiFu(useridd,entity.getDanhao(),entity.getChajia(),entity.getYingfujine(),context);
						}
					});
				}else if(entity.getZhifuleixing()==3){
					holder.dingdan_pingJia.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							DingDanActivityGroup.YueZhiFuDialog(entity.getChajia(), entity.getDanhao());
						}
					});
				}
			}else{
				holder.dingdan_pingJia.setVisibility(View.GONE);
			}
			
			break;
		// Same button logic as status 2, except that visibility is set before the payment-type
		// check and the delivery tab turns to its active icon.
		case 3:
			Log.i("Ning", "配送中");
			holder.xianshiwenan.setText("管家正在火速奔跑中--");
			holder.img_tab02.setImageResource(R.drawable.chulizhong_icon);
			holder.img_tab03.setImageResource(R.drawable.psz_icon);
			holder.img_tab04.setImageResource(R.drawable.ysh_green);
			holder.yiqueren_songda.setImageResource(R.drawable.ysd_gray);
			holder.dingdan_pingJia.setVisibility(View.VISIBLE);
			if(entity.getZhifuleixing()!=0){
				holder.dingdan_pingJia.setImageResource(R.drawable.jinqi_zhifu_dingdan);
				if(entity.getZhifuleixing()==2){
					holder.dingdan_pingJia.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							useridd= sharedPreferences.getString("user.tel", MainActivity.androidId);
							getSaveZhangDanZhiFu(useridd,entity.getDanhao(),entity.getChajia(),entity.getYingfujine(),context);
						}
					});
				}else if(entity.getZhifuleixing()==3){
					holder.dingdan_pingJia.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							DingDanActivityGroup.YueZhiFuDialog(entity.getChajia(), entity.getDanhao());
						}
					});
				}
			}else{
				holder.dingdan_pingJia.setVisibility(View.GONE);
			}
			break;
		// Status 4 lights every tab and makes the button open the rating screen for this danhao.
		case 4:
			Log.i("Ning", "已送到==自动刷新");
			holder.xianshiwenan.setText("期待下次会面,欢迎评价--");
			holder.img_tab02.setImageResource(R.drawable.chulizhong_icon);
			holder.img_tab03.setImageResource(R.drawable.psz_icon);
			holder.img_tab04.setImageResource(R.drawable.ysh_icon);
			holder.yiqueren_songda.setImageResource(R.drawable.yiqueren_sonda_icon);
			holder.dingdan_pingJia.setImageResource(R.drawable.xds_con);
			holder.dingdan_pingJia.setVisibility(View.VISIBLE);
			holder.dingdan_pingJia.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context.getApplicationContext(), DingDanPingJiaActivity.class);
					// The intent is started from an application context rather than an activity,
					// and such a context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("orderid", entity.getDanhao());
					context.startActivity(intent);

				}
			});
			break;


		}
		String anHao=entity.getDingdanleixing();
		Log.i("wang", "打印订单类型"+anHao);

		// Type "0" hides the delivery views and replaces the message the switch chose. One time
		// part shows the first message and marks tab 2. Two parts set ddxq_yijieshu and show the
		// second message. Three or more change nothing further.
		if("0".equals(anHao)){

			holder.jinqi_peisongzhong.setVisibility(View.GONE);
			holder.jinqi_hengxian.setVisibility(View.GONE);
			holder.jinqi_chulizhong.setText(String.valueOf("消费中"));
			holder.ll_guanjia.setVisibility(View.GONE);
			
			if(!"null,".equals(lishi)){
				item=lishi.split(",");
				if(item.length==1){
					holder.xianshiwenan.setText("感谢使用妙店佳，祝消费愉快。");
					holder.img_tab02.setImageResource(R.drawable.chulizhong_icon);
				}else if(item.length==2){
					holder.ddxq_yijieshu.setText("已结束");
					holder.xianshiwenan.setText("感谢使用妙店佳，欢迎再次光临。");
				}
			}



		}

		// A chajia of "0" hides the line. Any other value, such as "5", shows as 还需支付5元.
		if(entity.getChajia().equals("0")){
			holder.zhifunames.setVisibility(View.GONE);
		}else{
			holder.zhifunames.setText("还需支付"+entity.getChajia()+"元");
			holder.zhifunames.setVisibility(View.VISIBLE);
		}
		String guanjia=entity.getGuanjia();
		// A guanjia of "0" replaces the button's image and listener with the cancel dialog
		// whatever the status. For example, a status-4 row loses its rating action here and shows
		// the cancel image instead.
		if("0".equals(guanjia)){
			holder.ll_guanjia.setVisibility(View.GONE);
			holder.view_xianView.setVisibility(View.GONE);
			holder.ViewNumber01.setVisibility(View.GONE);
			holder.ViewNumber02.setVisibility(View.VISIBLE);
			
			holder.dingdan_pingJia.setImageResource(R.drawable.jinqi_quxiao_dingdan);
			holder.dingdan_pingJia.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					useridd= sharedPreferences.getString("user.tel", MainActivity.androidId);
					DingDanActivityGroup.getInitDialog(useridd, entity.getDanhao());
				}
			});
		}else{
			
			// The name and phone are shown only when a guanjia value other than "0" is present;
			// the "0" branch does not clear them.
			holder.guanjia_name.setText(entity.getGuanjia());
			holder.guanjia_tel.setText(entity.getGuanjiantel());
			holder.ViewNumber01.setVisibility(View.VISIBLE);
			holder.ViewNumber02.setVisibility(View.GONE);
		}

		// Opens the detail screen with danhao, flag true and flate 4 as extras, again from the
		// application context, with the new-task flag.
		holder.ll_spLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context.getApplicationContext(), DingDanXiangQinActivity.class);
				Log.e("Ning", entity.getDanhao());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("danhao",entity.getDanhao());
				intent.putExtra("flag", true);
				intent.putExtra("flate", 4);
				context.startActivity(intent);
			}
		});
		// The listener is attached even when ll_guanjia was hidden above, and it passes the phone
		// number to the shared dialog in DingDanActivityGroup.
		holder.ll_guanjia.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DingDanActivityGroup.getInitDialogTell(entity.getGuanjiantel());
			}
		});
		return convertView;
	}
	/**
	 * Builds a two-button dialog from the application context. "呼叫" starts ACTION_CALL with a tel:
	 * URI built from the given number, then dismisses; "取消" only dismisses.
	 */
	protected void initDialog( final String guanjiatel) {
		AlertDialog.Builder  builder = new AlertDialog.Builder(context.getApplicationContext());
		builder.setMessage(guanjiatel);
		builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + guanjiatel));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.create().show();

	}
	/**
	 * Caches the row's child views so that getView looks each one up only once per inflated row.
	 */
	private class ViewHolder{
		TextView timeDate;
		ImageView shangPuIcon;
		TextView danhao;
		TextView jine;
		TextView nums;
		TextView ddxq_yijieshu;
		TextView guanjia_tel;
		TextView guanjia_name;
		TextView tv_time01;
		TextView tv_time02;
		TextView tv_time03;
		TextView zhifunames;
		TextView xianshiwenan;
		TextView jinqi_chulizhong;
		LinearLayout ll_guanjia;
		LinearLayout jinqi_hengxian;
		LinearLayout jinqi_peisongzhong;
		LinearLayout ll_spLayout;
		View view_xianView;
		View ViewNumber01;
		View ViewNumber02;
		ImageView img_tab01;
		ImageView img_tab02;
		ImageView img_tab03;
		ImageView img_tab04;
		ImageView yiqueren_songda;
		ImageView dingdan_pingJia;
	}

	/**
	 * Sends a GET request with userid and danhao as query values, then branches on the "massages"
	 * field of the JSON reply. "1" opens the online-payment dialog with chajia, yinfujine and
	 * danhao. "2" shows a toast and reloads both JiqiFragment and LishiFragment. Any other value
	 * does nothing.
	 */
	private void getSaveZhangDanZhiFu(String userid, final String danhao, final String chajia, final double yinfujine, final Context context) {
		HttpUtils utils = new HttpUtils();
		String urls="http://www.shop-api.example/MshcShop/findbydingdanzhifu.action?"+"userid="+userid+"&dindan.danhao="+danhao;
		
		utils.send(HttpRequest.HttpMethod.GET,urls,new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String st = info.result;
						Log.e("Hao","================="+danhao);
						try {
							JSONObject jsonObject = new JSONObject(st);
							String ppp=jsonObject.getString("massages");
							if(ppp.equals("1")){
								DingDanActivityGroup.ZaiXainDialog(chajia, yinfujine, danhao);
							}else if(ppp.equals("2")){
								Toast.makeText(context, "订单不能支付", Toast.LENGTH_LONG).show();
								JiqiFragment.initData(JiqiFragment.pageNum, context);
								LishiFragment.initData(context);
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String info) {
						Toast toast = Toast.makeText(context, "网络异常", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				});

	}
	
	
}
