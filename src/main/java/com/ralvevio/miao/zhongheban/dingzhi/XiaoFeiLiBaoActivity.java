/*
 * Shows a list of XiaoFeiLiBaoBean entries fetched from the server. onCreate sets the layout,
 * creates the loading dialog, binds views in initView and then calls initData, which sends one GET
 * request. The request callback shows the dialog while loading and dismisses it on any reply. A
 * reply whose "massages" is "1" becomes beans appended to xflbList, which backs a new
 * XiaoFeiLiBaoAdapter on the list view; any other value shows a fallback image instead. The back
 * key and the title-bar left arrow both finish the activity, each with its own exit animation.
 */
package com.ralvevio.miao.zhongheban.dingzhi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.BaseActivity;
import com.ralvevio.miao.zhongheban.Bean.XiaoFeiLiBaoBean;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.adapter.XiaoFeiLiBaoAdapter;
import com.ralvevio.miao.zhongheban.utils.DialogProcess;
import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class XiaoFeiLiBaoActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView text_title;

	private ImageView leftImg, gengsuiListView,gengsuiListView_02s,dingzhiyingyong_pngs_xiaofeilibao;

	private ZhuanTaiLianColor ztcColor;

	private RelativeLayout bu_gengsuiListView;

	/**
	 * Only appended to, never cleared, in this class; the adapter is built over this same list
	 * once parsing ends.
	 */
	private List<XiaoFeiLiBaoBean> xflbList = new ArrayList<XiaoFeiLiBaoBean>();

	private ListView xiaofeilibao_listview;


	// 网络请求期间显示的加载对话框
	private Dialog progressDialog;

	private HttpUtils httpUtils;

	private XiaoFeiLiBaoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("Lu", "消费礼包");
		setContentView(R.layout.xiaofeilibao_listview);

		// When the activity is already finishing no dialog is created and progressDialog stays
		// null.
		if (!this.isFinishing()) {
			progressDialog = DialogProcess.creatDialog(this);
		}

		httpUtils = new HttpUtils();
		// Views must be bound before the request is sent, since the callback writes to them.
		initView();
		initData();
	}

	private void initData() {

		// 1.获取到消费礼包数据
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://www.mall.example/MshcShop/findbylibaoxianshi.action",
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the list stays empty and the visibility of the list and the
						// fallback image is left as the layout set it.
						progressDialog.dismiss();

					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						progressDialog.dismiss();
						String info = response.result;
						try {
							JSONObject jsonObject = new JSONObject(info);
							// A missing key makes getString throw JSONException, which is caught
							// below after the dialog has already been dismissed.
							String ms = jsonObject.getString("massages");

							if (ms.equals("1")) {

								JSONArray jsonArray = jsonObject
										.getJSONArray("list");

								// Every entry must carry all six keys; one missing key aborts the
								// loop, keeps the earlier beans in xflbList and leaves no adapter
								// set.
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject json = jsonArray
											.getJSONObject(i);
									XiaoFeiLiBaoBean youhuiBean = new XiaoFeiLiBaoBean();
									youhuiBean.setChongzhi(json
											.getString("chongzhi"));
									youhuiBean.setDianpuname(json
											.getString("dianpuname"));
									youhuiBean.setDizhi(json.getString("dizhi"));
									youhuiBean.setImages(json
											.getString("images"));
									youhuiBean.setLibaoid(json
											.getString("libaoid"));
									youhuiBean.setSong(json.getString("song"));
									xflbList.add(youhuiBean);

								}

								// The count picks which image slot gets the drawable: with 3
								// entries gengsuiListView is hidden, gengsuiListView_02s gets the
								// drawable and bu_gengsuiListView is shown; with 4 or more
								// gengsuiListView shows the drawable and bu_gengsuiListView is
								// hidden.
								if (jsonArray.length() < 4) {

									gengsuiListView.setVisibility(View.GONE);
									gengsuiListView_02s.setImageDrawable(getResources().getDrawable(R.drawable.xiaofeilibao_png));
									bu_gengsuiListView.setVisibility(View.VISIBLE);

								} else {
									gengsuiListView.setVisibility(View.VISIBLE);
									gengsuiListView.setImageDrawable(getResources().getDrawable(
											R.drawable.xiaofeilibao_png));
									bu_gengsuiListView.setVisibility(View.GONE);
								}
								dingzhiyingyong_pngs_xiaofeilibao.setVisibility(View.GONE);
								adapter = new XiaoFeiLiBaoAdapter(
										XiaoFeiLiBaoActivity.this, xflbList);
								xiaofeilibao_listview.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							} else {
								progressDialog.dismiss();
								// Any value other than "1" shows this image and leaves the list
								// without an adapter.
								dingzhiyingyong_pngs_xiaofeilibao.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// Showing a dialog for a finishing activity can fail with a bad window
						// token, hence the check.
						if (!XiaoFeiLiBaoActivity.this.isFinishing()) {
							progressDialog.show();
						}
					}
				});

	}

	private void initView() {
		text_title = (TextView) findViewById(R.id.titlebar_tv);
		text_title.setText(getResources().getString(R.string.my_xiaofeilibao));
		text_title.setTextSize(20);

		ztcColor = new ZhuanTaiLianColor(this);
		ztcColor.zhuangtai();

		leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
		leftImg.setImageResource(R.drawable.left_haozuo);
		leftImg.setOnClickListener(this);

		xiaofeilibao_listview = (ListView) findViewById(R.id.xiaofeilibao_listview);
		gengsuiListView = (ImageView) findViewById(R.id.gengsuiListView);
		bu_gengsuiListView = (RelativeLayout) findViewById(R.id.bu_gengsuiListView);

		dingzhiyingyong_pngs_xiaofeilibao = (ImageView) findViewById(R.id.dingzhiyingyong_pngs_xiaofeilibao);

		gengsuiListView_02s = (ImageView) findViewById(R.id.gengsuiListView_02s);

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Calling overridePendingTransition right after finish sets the exit animation for this
		// activity.
		case R.id.titlebar_iv_left:
			finish();
			this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Dismissing before destruction keeps the dialog's window from outliving the activity.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super.onKeyDown is never called and false is returned for every key, so the activity's
		// default key handling is skipped here.
		if (keyCode == event.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(0, R.anim.slide_down_out); 
		}
		return false;
	}

}
