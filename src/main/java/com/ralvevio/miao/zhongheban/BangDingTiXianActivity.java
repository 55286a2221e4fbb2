/*
 * Shows a balance-withdrawal screen. It displays the balance text passed in the "monStrings" extra
 * and keeps a hidden amount panel whose entered sum is handed to a BangDingZhiFuBaoUntils
 * instance. On creation it builds an order string from the stored shop id plus the current time
 * and saves it under "dates" in the "user" preferences. The withdraw handler reads that same key
 * back, so initView must have run before any click. The withdraw button only reveals the panel,
 * the panel's Alipay row checks and submits the amount, and tapping the backdrop hides the panel
 * again.
 */
package com.ralvevio.miao.zhongheban;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvevio.miao.zhongheban.utils.BangDingZhiFuBaoUntils;
import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class BangDingTiXianActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView leftImg;
	private TextView text_title;
	private TextView tv_tixian;// 余额金额

	private Button btn_tixianButton;// 提现按钮

	private RelativeLayout bangindRela;

	/**
	 * Static, so each initView overwrites it with the newest screen's panel and the reference
	 * outlives this activity.
	 */
	public static LinearLayout bangdingLinear;// 绑定布局

	private LinearLayout zhiFuBaoLines;// 支付宝布局

	private EditText zuixiaojine;// 最小金额

	private SharedPreferences sharedPreferences;

	private String dianpuid;

	// 支付宝
	private BangDingZhiFuBaoUntils zfbu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bangding_yue_tixian);
		initView();
	}

	private void initView() {
		ZhuanTaiLianColor ztc = new ZhuanTaiLianColor(this);
		ztc.zhuangtai();
		text_title = (TextView) findViewById(R.id.titlebar_tv);
		text_title.setText("余额提现");
		text_title.setTextSize(20);

		leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
		leftImg.setImageResource(R.drawable.left_img_icon);
		leftImg.setOnClickListener(this);

		tv_tixian = (TextView) findViewById(R.id.tixian_tv_bangding);
		btn_tixianButton = (Button) findViewById(R.id.btnBangDing);
		btn_tixianButton.setOnClickListener(this);
		bangdingLinear = (LinearLayout) findViewById(R.id.bangding_linear);
		String monStrings = getIntent().getStringExtra("monStrings");
		Log.i("Ning", "===============" + monStrings);
		tv_tixian.setText(monStrings);

		// 支付宝
		zhiFuBaoLines = (LinearLayout) findViewById(R.id.bangding_zhifu);
		zhiFuBaoLines.setOnClickListener(this);
		bangindRela = (RelativeLayout) findViewById(R.id.bangindRela);
		bangindRela.setOnClickListener(this);

		zuixiaojine = (EditText) findViewById(R.id.zuixiaojine);

		sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
		dianpuid = sharedPreferences.getString("sydianpuid", "");
		// The order string is the shop id, then the four-digit year with every "20" substring
		// removed, then month, day, hour, minute and second. The two clock readings are taken
		// separately, so a call that spans a second boundary can mix them.
		String dates = transferLongToDate("MMddHHmmss",
				System.currentTimeMillis());
		String dates3 = transferLongToDate("yyyy", System.currentTimeMillis())
				.replace("20", "");
		String dates4 = dianpuid + dates3 + dates;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("dates", dates4);
		// commit writes synchronously, so "dates" is stored before zfbu is created and before
		// onClick reads it back.
		editor.commit();
		zfbu = new BangDingZhiFuBaoUntils(this);
		zfbu.initDatad(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBangDing:// 提现
			Log.i("Ning", "弹框>>>>>>>>>>>>");
			bangdingLinear.setVisibility(View.VISIBLE);
			break;
		case R.id.bangding_zhifu:// 提现
			String zuiXiaoJine = zuixiaojine.getText().toString();
			// The whole part is either a single 0 or starts with 1-9, and it may be followed by a
			// dot and up to two digits: "12.5", "0.05" and "3." pass, while "012", "1.234" and
			// ".5" fail.
			String reg = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$";// 判断正则条件
			if (TextUtils.isEmpty(zuiXiaoJine)) {
				Toast.makeText(BangDingTiXianActivity.this, "请输入金额", Toast.LENGTH_LONG).show();
			} else if (zuiXiaoJine.matches(reg)) {
				// This line is reached only after the pattern matched, so parseDouble gets a plain
				// decimal string and "12.5" becomes 12.5.
				double zfbjiesd = Double.parseDouble(zuiXiaoJine);
				String datesZhifu = sharedPreferences.getString("dates", "");
				// Falls back to MainActivity.androidId when "user.tel" has never been stored.
				String userid = sharedPreferences.getString("user.tel",
						MainActivity.androidId);
				String mobile = sharedPreferences.getString("mobile", "");
				String content = "验证";
				zfbu.getZhifuBaoPingjia(mobile, userid, zfbjiesd, content,
						datesZhifu, this);
				// The panel is hidden as soon as getZhifuBaoPingjia returns; nothing here waits on
				// its result.
				bangdingLinear.setVisibility(View.GONE);
			} else {
				Toast.makeText(BangDingTiXianActivity.this, "输入的金额有误", Toast.LENGTH_LONG)
						.show();
			}
			break;
		case R.id.bangindRela:
			// 收起软键盘并隐藏绑定布局
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// Uses the tapped backdrop's window token to close the soft keyboard before the panel
			// disappears.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			bangdingLinear.setVisibility(View.GONE);
			break;
		case R.id.titlebar_iv_left:

			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}

	}

	/**
	 * long型时间转date
	 * 
	 * @param dateFormat
	 *            要转成的类型
	 * @param millSec
	 *            毫秒时间
	 * @return 格式化后的时间
	 */
	public static String transferLongToDate(String dateFormat, Long millSec) {
		// A new formatter is built on each call with the default locale and time zone. The Long
		// parameter is unboxed by new Date, so a null argument throws NullPointerException.
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		Date date = new Date(millSec);
		return sdf.format(date);
	}

	/**
	 * 返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.slide_down_out);
		}
		// Returns false for every key, back included, so the event is always reported as not
		// handled even after the screen finishes.
		return false;
	}

}
