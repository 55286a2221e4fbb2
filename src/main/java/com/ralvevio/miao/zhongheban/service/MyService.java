package com.ralvevio.miao.zhongheban.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevio.miao.zhongheban.MainActivity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.receiver.PhoneReceiver;
import com.ralvevio.miao.zhongheban.receiver.WangYeNotificationReceiver;
import com.ralvevio.miao.zhongheban.utils.AndroidId;

@SuppressLint("SimpleDateFormat")
public class MyService extends Service {
    private static WindowManager mWindowManager;
    private WindowManager.LayoutParams wmParams;
    public static LinearLayout mFloatLayout;
    public static LinearLayout mFloatView;
    public static LinearLayout xitongBtnssd;
    public static ImageView xitongtupiand;
    public static TextView nametouxiang;
    public static TextView xiaoxitouxiang;
    public static ImageView rimvs;
    public String androidId;
    private SharedPreferences share;
  private static SharedPreferences pres;// 保存给的记录
    @Override
    public void onCreate( ) {
        super.onCreate() ;
        Log.e("Lan","第一次妙店佳MyService创建字段");
        share = getSharedPreferences("dingshi", Context.MODE_PRIVATE);
        pres = getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pres.edit();
        androidId = AndroidId.initID(this);
        edit.putInt("logstate", 0);
        edit.putString("androidIds",androidId);
        edit.putInt("gaibian",0);
        edit.commit();

        SharedPreferences.Editor editor3 = share.edit();
        editor3.putInt("xtid",0);
        editor3.putInt("sqid",0);
        editor3.commit();
        createFloatView( );
    }
    @SuppressWarnings("deprecation")
    private void createFloatView( ) {
        wmParams = new WindowManager.LayoutParams( );
        mWindowManager = (WindowManager) getApplication( ).getSystemService(getApplication( ).WINDOW_SERVICE);
        //设置window type
        wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        //设置图片格式，效果为背景透明
        wmParams.format = PixelFormat.RGBA_8888;
        //设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //调整悬浮窗口至左上角
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        //以屏幕左上角为原点，设置x、y初始值
        wmParams.x = 0;
        wmParams.y = 0;
        //设置悬浮窗口长宽数据
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            //获取浮动窗口视图所在布局
        mFloatLayout = (LinearLayout) LayoutInflater.from(getApplication( )).inflate(R.layout.xitong_tishi_kuang, null);
            // 添 加mFloatLayout
        mWindowManager.addView(mFloatLayout, wmParams);
            //浮动窗口按钮
        mFloatView = (LinearLayout) mFloatLayout.findViewById(R.id.xitongBtns);
        xitongBtnssd = (LinearLayout) mFloatLayout.findViewById(R.id.xitongBtnss);
        rimvs = (ImageView) mFloatLayout.findViewById(R.id.xitong_tx_icon);
        xitongtupiand= (ImageView) mFloatLayout.findViewById(R.id.xitongtupian);
        nametouxiang = (TextView) mFloatLayout.findViewById(R.id.tixingXiTong_name);
        xiaoxitouxiang = (TextView) mFloatLayout.findViewById(R.id.xingdanTiXing);
        mFloatView.setVisibility(View.GONE);
        xitongBtnssd.setVisibility(View.GONE);

        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        mFloatView.setOnTouchListener(new View.OnTouchListener( ) {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                        //获取相对屏幕的坐标，即以屏幕左上角为原点
                wmParams.x = (int) event.getRawX( ) - mFloatView.getMeasuredWidth( ) / 2;
                wmParams.y = (int) event.getRawY( ) - mFloatView.getMeasuredHeight( ) / 2 - 25;
                        //刷新
                mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                return false;
            }
        });
        mFloatView.setOnClickListener(new View.OnClickListener( ) {
            @Override
            public void onClick(View v) {
                Intent its = new Intent(MyService.this,MainActivity.class);
                its.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyService.this.startActivity(its);
                mFloatView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    @SuppressLint("NewApi") public int onStartCommand(Intent mintent, int flags, int startId) {
        GetTimeFenzhong(this);
         return Service. START_STICKY;
    }

    public void GetTimeFenzhong(final Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
                int Minutes = 40 *1000;
          long triggerAtTime =SystemClock.elapsedRealtime( )+Minutes;
                Intent i = new Intent(context, WangYeNotificationReceiver. class);
                i.setAction("sendbroadcast.action");
                PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
                am.set(AlarmManager. ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);
                Log. e("Lan","设置每1分钟启动发送一个广播！");
    }

    @Override
    public IBinder onBind(Intent intent) {
         return null;
  }

    @Override
    public void onDestroy() {
        stopForeground(true);//停住Service的前台状态
        Intent intent=new Intent(this, PhoneReceiver.class);

        intent.setAction("android.intent.relodingservice");

        sendBroadcast(intent);
        Intent protectintent=new Intent(this,MyTwoService.class);
        startService(protectintent);
        // 只有悬浮布局本身被加入了WindowManager
        mWindowManager.removeView(mFloatLayout);
        super.onDestroy();
    }
        @Override
        public boolean stopService(Intent name){
        Intent intent=new Intent(this, PhoneReceiver.class);
        intent.setAction("android.intent.restartservice");
        sendBroadcast(intent);
        return super.stopService(name);
    }
}
