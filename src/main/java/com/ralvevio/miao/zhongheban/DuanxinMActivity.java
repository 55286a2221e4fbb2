/*
 * Shows the password-recovery screen and sends each button to one recovery path. Email uses
 * HttpController.EmailSend with the "useremail" extra from the launching intent. SMS runs
 * PwdMainban.MessageMainBan with a slide animation. The back arrow reopens WangjipwdActivity and
 * closes this screen.
 */
package com.ralvevio.miao.zhongheban;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.pwdmainban.PwdMainban;
import com.ralvevio.miao.zhongheban.utils.HttpController;
import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;

public class DuanxinMActivity extends Activity implements View.OnClickListener{
	private TextView text_title;//标题
	private ImageView leftImg;
	private Button youxiang;
	private Button duanxin;
	private Button xitong;
	private ZhuanTaiLianColor ztlc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mess);
		initView();
	}
	/**
	 * Applies the status bar styling through ZhuanTaiLianColor, sets the title and arrow, and
	 * registers this activity as the listener for all three buttons.
	 */
	private void initView() {
		ztlc = new ZhuanTaiLianColor(DuanxinMActivity.this);
		ztlc.zhuangtai();
		text_title=(TextView)findViewById(R.id.titlebar_tv);
		text_title.setText("找回密码");
		text_title.setTextSize(20);
		leftImg=(ImageView)findViewById(R.id.titlebar_iv_left);
		leftImg.setImageResource(R.drawable.left_img_icon);
		leftImg.setOnClickListener(this);
		youxiang=(Button)findViewById(R.id.youxiang_zu);
		duanxin=(Button)findViewById(R.id.duanxin_zu);
		xitong=(Button)findViewById(R.id.xitong_zu);
		youxiang.setOnClickListener(this);
		duanxin.setOnClickListener(this);
		xitong.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_iv_left:
			// Back starts WangjipwdActivity explicitly before finishing, rather than relying on
			// the back stack.
			Intent zhuye=new Intent(this,WangjipwdActivity.class);
			startActivity(zhuye);
			finish();
			break;
		case R.id.youxiang_zu:
			String youxiangsZu = getIntent().getStringExtra("useremail");
			HttpController.EmailSend(this,youxiangsZu);
			break;
		case R.id.duanxin_zu:
			// PwdMainban gets this activity as its context for the SMS path.
			PwdMainban pmb = new PwdMainban(this);
			pmb.MessageMainBan();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}
	


}
