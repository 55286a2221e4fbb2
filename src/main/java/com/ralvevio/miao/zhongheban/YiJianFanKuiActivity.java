/*
 * Collects user feedback. It reads the city and user id from the "user" preferences and decides
 * from the id length whether the visitor is a guest. On submit it checks an 11-digit mobile
 * number, then passes it with the feedback text and the id to HttpController. Guests must type a
 * phone number; other users submit the saved "mobile" value unless bangdingOnclick has switched to
 * the typed field. A rightward fling closes the screen, and taps on the layout or the hint text
 * hide the keyboard.
 */
package com.ralvevio.miao.zhongheban;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvevio.miao.zhongheban.utils.HttpController;
import com.ralvevio.miao.zhongheban.utils.ZhuanTaiLianColor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("WorldWriteableFiles")
public class YiJianFanKuiActivity extends BaseActivity implements View.OnClickListener{

  private ImageView leftImg;
  private TextView text_title;
  private ZhuanTaiLianColor ztvColor;
  private GestureDetector gestureDetector;
  private Button mBangding_tel,yiJianObClick;
  /**
   * True means the saved "mobile" preference is submitted; false means the phone field's text is.
   * bangdingOnclick toggles it.
   */
  private boolean bangding_telFlag =true;
  private TextView dianjiHides;
  public static EditText editPhone,content_yijians;
  public static TabHost tabHost;
  private LinearLayout zhanghao_linear;
  private SharedPreferences sharedPreferences;
  private String city=null;
  private String userid=null;
  private String fankuineirong=null;
  private LinearLayout yijianLinears;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.yijian);
    initView();
  }

  private void initView() {
    //设置沉浸式状态栏
    ztvColor=new ZhuanTaiLianColor(this);
    ztvColor.zhuangtai();
    text_title = (TextView) findViewById(R.id.titlebar_tv);
    text_title.setText("意见反馈");
    text_title.setTextSize(20);
    leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
    leftImg.setImageResource(R.drawable.left_img_icon);
    yiJianObClick = (Button) findViewById(R.id.yiJianObClick);
    mBangding_tel = (Button) findViewById(R.id.bangding_tel);

    sharedPreferences = getSharedPreferences("user",MODE_PRIVATE);
    // The city falls back to 北京市 and the id falls back to MainActivity.androidId when they are not
    // stored.
    city = sharedPreferences.getString("city", "北京市");
    userid = sharedPreferences.getString("user.tel",MainActivity.androidId);

    leftImg.setOnClickListener(this);
    editPhone = (EditText) findViewById(R.id.editphone);
    content_yijians = (EditText) findViewById(R.id.content_yijians);
    zhanghao_linear = (LinearLayout) findViewById(R.id.zhanghao_linear);
    yijianLinears = (LinearLayout) findViewById(R.id.yijianLinear);
    yijianLinears.setOnClickListener(this);

    dianjiHides = (TextView) findViewById(R.id.dianjiHide);
    dianjiHides.setOnClickListener(this);
     /*提交按钮的点击事件*/
    yiJianObClick.setOnClickListener(this);

    gestureDetector=new GestureDetector(YiJianFanKuiActivity.this,onGestureListener);

    // An id longer than 14 characters takes the guest layout: the phone field shows and the
    // account row hides. An 11-digit phone number such as 13812345678 stays under this limit and
    // gets the account row.
    if(userid.length()>14){
      editPhone.setVisibility(View.VISIBLE);
      zhanghao_linear.setVisibility(View.GONE);
    }else{
      zhanghao_linear.setVisibility(View.VISIBLE);
    }
   
  }

  //手势识别
  final int RIGHT=0;
  final int LEFT=1;

  private  GestureDetector.OnGestureListener onGestureListener =new GestureDetector.SimpleOnGestureListener() {
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
                 float velocityX, float velocityY) {
      // Displacement from the fling's start to its end; e.g. start x 100 and end x 300 give x 200,
      // which closes the screen.
      float x = e2.getX() - e1.getX();
      float y = e2.getY() - e1.getY();


      // Any rightward movement wins; only a fling that is not rightward and also moves up reaches
      // LEFT, which just logs.
      if (x > 0) {
        doResult(RIGHT);
      } else if(y< 0){
        doResult(LEFT);
      }
      return true;
    }
  };

  //Touch了滑动事件
  @Override
  public boolean onTouchEvent(MotionEvent event) {

    // Touches that no child view consumes arrive here and are passed to the detector so that
    // flings are recognised.
    return gestureDetector.onTouchEvent(event);

  }

  //根据手势的滑动与加载不同的页面替换全屏的
  public void doResult(int action) {
    switch (action) {
      case RIGHT:
        Log.e("Yue","go right");
        //加载显示的activity的动画和消失的avtivity动画
        finish();
        overridePendingTransition(0, R.anim.right_out);

        break;
      case LEFT:
        Log.e("Yue","go left");

        break;
      default:
        break;
    }
  }
  @Override
  public void onClick(View v)
    {
      switch (v.getId())
      {
        case R.id.titlebar_iv_left:
          finish();
          overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
          break;
        case R.id.yijianLinear:
          InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
          imm2.hideSoftInputFromWindow(v.getWindowToken(),0);

          break;
        case R.id.dianjiHide:
          //隐藏键盘
          InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(v.getWindowToken(),0);
          break;
        case R.id.yiJianObClick:
          String youke_mobile;
          // Same guest test as in initView, so this branch matches the layout that was shown.
          if(userid.length()>14){
            youke_mobile = editPhone.getText().toString().trim();
            fankuineirong = content_yijians.getText().toString().trim();
            //校验手机号的正确性
            Pattern p = Pattern
                    .compile("^((13[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
            // The pattern accepts 11 digits beginning 13 through 19, e.g. 15912345678 matches and
            // 12912345678 does not. The raw text is matched here, untrimmed, while the empty
            // checks use the trimmed copy.
            String moblie = editPhone.getText().toString();
            Matcher m = p.matcher(moblie);
            // Three outcomes: a non-empty phone that fails the pattern gets the phone toast, a
            // matching phone with non-empty text is submitted, and an empty phone or empty text
            // gets the general format toast.
            if (!m.matches() && !youke_mobile.equals("") && !fankuineirong.equals("") ) {
              Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_LONG)
                      .show();
            } else if (m.matches() && !youke_mobile.equals("") && !fankuineirong.equals("") ) {
              HttpController.yijianFuankui(YiJianFanKuiActivity.this, city, "4", "1",
                      youke_mobile, fankuineirong, userid);
              Log.e("Bo", "正确的手机号：="+ youke_mobile+"游客=="+userid);
              Log.e("Bo", "游客身份" );
            } else {
              Toast.makeText(this, "您输入的格式不正确，请重新输入", Toast.LENGTH_LONG)
                      .show();
            }
          }
          else {

          // While the flag is true the saved mobile is used, so an empty preference falls through
          // to the general format toast.
          if(bangding_telFlag){
            youke_mobile = sharedPreferences.getString("mobile", "");
          }else{
            youke_mobile = editPhone.getText().toString().trim();
          }
          fankuineirong = content_yijians.getText().toString().trim();
          //校验手机号的正确性
          Pattern p = Pattern
                  .compile("^((13[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
          // In this branch the trimmed value itself is matched.
          String moblie = youke_mobile;
          Matcher m = p.matcher(moblie);
          if (!m.matches() && !youke_mobile.equals("") && !fankuineirong.equals("") ) {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_LONG)
                    .show();
          } else if (m.matches() && !youke_mobile.equals("") && !fankuineirong.equals("") ) {
            HttpController.yijianFuankui(YiJianFanKuiActivity.this, city, "4", "1",
                    youke_mobile, fankuineirong, userid);
            Log.e("Bo", "正确的手机号：="+ youke_mobile+"用户=="+userid+"城市=="+city);
            Log.e("Bo", "用户身份" );
          } else {
            Toast.makeText(this, "您输入的格式不正确，请重新输入", Toast.LENGTH_LONG)
                    .show();
          }
          Log.e("Bo", "用户身份" );
          }

          break;
        default:
          break;
      }

    }
  
  //选择按钮切换
  public void bangdingOnclick(View v){
    // Each tap on bangding_tel flips the flag, either showing the phone field with the empty icon
    // or hiding it with the selected icon; other views are ignored.
    if(v.getId()==R.id.bangding_tel){

      if(bangding_telFlag){
        editPhone.setVisibility(View.VISIBLE);
        Drawable shouji = getResources().getDrawable(R.drawable.select_null_icon);
        // setCompoundDrawables needs explicit bounds, so the drawable's minimum size is used.
        shouji.setBounds(0, 0, shouji.getMinimumWidth(), shouji.getMinimumHeight());
        mBangding_tel.setCompoundDrawables(shouji, null, null, null);
        bangding_telFlag = false;
      }else if(bangding_telFlag == false){
        editPhone.setVisibility(View.GONE);
        Drawable shouji = getResources().getDrawable(R.drawable.selector_icon);
        shouji.setBounds(0, 0, shouji.getMinimumWidth(), shouji.getMinimumHeight());
        mBangding_tel.setCompoundDrawables(shouji, null, null, null);
        bangding_telFlag = true;
      }

    }

  }

  @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK )) {
            finish();
            //第1个参数：activity进入的动画
            //第2个参数：activity退出的动画
            overridePendingTransition    (0, R.anim.slide_down_out);

          }
        // Returns false, so the back key is not reported as consumed.
        return false;
    }

}
