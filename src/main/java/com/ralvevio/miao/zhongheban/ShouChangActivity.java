/*
 * Shows the user's favorites as two swipeable pages, one for products and one for shops, with tab
 * labels and a sliding cursor image beneath them. onCreate reads the stored user id and makes a
 * progress dialog. initView then sets up the title bar and the fragment pager, and after that, in
 * order, the page-change listener, the cursor geometry and the tab labels. Swiping or tapping a
 * label changes the page, and onPageSelected then animates the cursor and recolors the labels. The
 * left title icon and the back key both finish the activity, and the home icon returns to
 * MainActivity.
 */
package com.ralvevio.miao.zhongheban;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.utils.DialogProcess;
import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;
import com.ralvevio.miao.zhongheban.utils.fragment.DianpuCollectFragment;
import com.ralvevio.miao.zhongheban.utils.fragment.ShanpinCollectFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏
 * 
 */
@TargetApi(Build.VERSION_CODES.ECLAIR)
public class ShouChangActivity extends BaseActivity implements View.OnClickListener {

    private ImageView leftImg, rightImg,imageView;
    private TextView text_title;
    private LinearLayout mLinearLayout_collect;
    private List<Fragment> list = new ArrayList<Fragment>();
    /**
     * Tab count: initTitle reads this many children of ll_collectFragment, so it must match both
     * the label children and the two fragments in list.
     */
    private static final int pageSize = 2;
    private TextView[] tvTitle;
    public static Dialog progressDialog;
    private ZhuanTaiLianColor ztcColor;

    /**
     * Cursor image width in pixels and its left margin inside each half of the screen, both set in
     * InitImageView.
     */
    private int TabcursorWidth;
    private int TabcursorOffset = 0;

    /**
     * Selected tab index, used by onPageSelected as the animation start and then updated to the
     * new page.
     */
    private int currentTabIndex = 0;
    LinearLayout ll;
    public static String userid;
    public static ViewPager mViewPager_collecct;
    private MyViewPagerAdapter adapter;

    @SuppressLint("WorldReadableFiles")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_collection);
	
	SharedPreferences share = getSharedPreferences("user",
		MODE_PRIVATE);
	// Empty string when no "user.tel" is stored; the value is kept in a static field.
	userid = share.getString("user.tel", "");

	// The dialog is created only when the activity is not already finishing; it is kept statically
	// and not shown here.
	if (!this.isFinishing()) {
	    progressDialog = DialogProcess.creatDialog(this);
	}
	initView();

    }

    private void initView() {
	// 状态栏
	ztcColor = new ZhuanTaiLianColor(this);
	ztcColor.zhuangtai();

	text_title = (TextView) findViewById(R.id.titlebar_tv);
	text_title.setText(getResources()
		.getString(R.string.SouCang_myShouChang));
	text_title.setTextSize(20);

	leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
	leftImg.setImageResource(R.drawable.left_img_icon);

	rightImg = (ImageView) findViewById(R.id.titlebar_iv_right);
	rightImg.setImageResource(R.drawable.homes_icon);

	leftImg.setOnClickListener(this);
	rightImg.setOnClickListener(this);

	mViewPager_collecct = (ViewPager) findViewById(R.id.viewpager_collectFfragment);
	mLinearLayout_collect = (LinearLayout) findViewById(R.id.ll_collectFragment);
	ll=(LinearLayout) findViewById(R.id.icon_ll);

	list.add(new ShanpinCollectFragment());
	list.add(new DianpuCollectFragment());

	adapter = new MyViewPagerAdapter(getSupportFragmentManager());
	mViewPager_collecct.setAdapter(adapter);

	// The listener set in initViewPager reads imageView and tvTitle, which the next two calls
	// assign before any user swipe or tap can select a page.
	initViewPager();
	InitImageView();
	initTitle();
    }

    private void initViewPager() {

	mViewPager_collecct
		.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

		    @Override
		    public void onPageSelected(int position) {
			// one is a full tab width, margin + cursor + margin. With offset 240 and width 60, one
			// = 540, so moving from tab 0 to tab 1 translates the cursor from 0 to 540. fillAfter
			// keeps it there.
			int one = TabcursorOffset * 2 + TabcursorWidth;
			mViewPager_collecct.setCurrentItem(position);
			Animation animation = new TranslateAnimation(
				currentTabIndex * one, one * position, 0, 0);
			currentTabIndex = position;
			animation.setFillAfter(true);
			animation.setDuration(300);
			imageView.startAnimation(animation);

			// Every label is reset to gray, and then only the selected one gets the highlight
			// color.
			for (int i = 0; i < tvTitle.length; i++) {
			    tvTitle[i].setTextColor(getResources().getColor(
				    R.color.font_ziti_gray));
			}
			tvTitle[position].setTextColor(getResources().getColor(
				R.color.dianjiadibulan2));
		    }

		    @Override
		    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		    }

		    @Override
		    public void onPageScrollStateChanged(int state) {

		    }
		});
    }

    private void initTitle() {
	tvTitle = new TextView[pageSize];

	for (int i = 0; i < pageSize; i++) {
	    tvTitle[i] = (TextView) mLinearLayout_collect.getChildAt(i);
	    tvTitle[i].setBackgroundColor(getResources()
		    .getColor(R.color.beise));
	    // The tag stores the label's index, so the click handler can select that page without a
	    // per-index listener.
	    tvTitle[i].setTag(i);
	    tvTitle[i].setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    mViewPager_collecct.setCurrentItem((Integer) v.getTag());
		}
	    });
	}
	// Only label 0 starts highlighted, matching the pager's initial page 0.
	tvTitle[0].setTextColor(getResources()
		.getColor(R.color.dianjiadibulan2));
    }

    private void InitImageView() {
	imageView = (ImageView) findViewById(R.id.icon1_collectFragment);
	TabcursorWidth = BitmapFactory.decodeResource(getResources(),
		R.drawable.icon_tab_winter_a).getWidth();
	DisplayMetrics dm = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(dm);
	int screenW = dm.widthPixels;
	// Centers the cursor in the first half of the screen: with a 1080-pixel screen and a 60-pixel
	// bitmap, (540 - 60) / 2 = 240.
	TabcursorOffset = (screenW / 2 - TabcursorWidth) / 2;
	Matrix matrix = new Matrix();
	matrix.postTranslate(TabcursorOffset, 0);
	imageView.setImageMatrix(matrix);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.titlebar_iv_left:
	    ShouChangActivity.this.finish();
	    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	    break;
	case R.id.titlebar_iv_right:// 点击跳转到首页
	    Intent souye = new Intent(ShouChangActivity.this, MainActivity.class);
	    // CLEAR_TOP removes the activities above an existing MainActivity in the task; the "ko"
	    // extra of 0 goes with it.
	    souye.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    souye.putExtra("ko", 0);
	    startActivity(souye);
	    finish();
	    overridePendingTransition(0, R.anim.slide_down_out);
	    break;
	}

    }

    // 手机上的返回键
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    ShouChangActivity.this.finish();
	    overridePendingTransition(0, R.anim.slide_down_out);
	}
	// Returns false for every key, including the back key after the activity has been finished.
	return false;
    }

    /**
     * Returns the same two fragment instances held in list, by position, so the page count follows
     * list.size().
     */
    class MyViewPagerAdapter extends FragmentPagerAdapter {

	public MyViewPagerAdapter(FragmentManager fm) {
	    super(fm);
	}

	@Override
	public int getCount() {
	    return list.size();
	}

	@Override
	public Fragment getItem(int position) {
	    return list.get(position);
	}
    }

}
