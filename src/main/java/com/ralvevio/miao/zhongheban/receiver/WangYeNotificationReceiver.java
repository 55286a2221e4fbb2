/*
 * Polls a store web page on each alarm broadcast and turns the values it reads into local
 * notifications, floating-view updates and short screen wake-ups. onReceive, for the
 * "sendbroadcast.action" action and only while the wakelock field is null, sets up preferences,
 * the HTTP client, the image loader and the notification manager, starts two services, and between
 * 08:00 and midnight calls getWebHttpJsoup. That method parses numbered input fields on a worker
 * thread, stores the login time and system push id, and hands off to getShebeis. getShebeis either
 * reports a login from elsewhere or compares the pushed system and community ids with the last
 * ones saved. The notification helpers record the id they showed so the same push is not repeated,
 * and call PingMuSuo to wake the screen.
 */
package com.ralvevio.miao.zhongheban.receiver;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ralvevio.miao.zhongheban.MainActivity;
import com.ralvevio.miao.zhongheban.R;
import com.ralvevio.miao.zhongheban.service.MyService;
import com.ralvevio.miao.zhongheban.service.MyTwoService;
import com.ralvevio.miao.zhongheban.service.VersionService;
import com.ralvevio.miao.zhongheban.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

@SuppressLint({ "Wakelock", "SimpleDateFormat" })
@TargetApi(Build.VERSION_CODES.JELLY_BEAN) public class WangYeNotificationReceiver extends BroadcastReceiver {

    public static Intent broadcastIntent;

    private PowerManager pm;

    public static NotificationManager manager;

    public static NotificationCompat.Builder mBuilder;

    public static PendingIntent pendingIntent;

    // Stays null until PingMuSuo assigns it; onReceive does its setup and polling only while it is
    // null, so after a wake-up on this instance later broadcasts do nothing here.
    private PowerManager.WakeLock wakelock;

    private WifiManager wifiManager;

    private WifiManager.WifiLock wifiLock;


    // Rounded (radius 20) display with add_icon as stub, empty and failure image, and no memory or
    // disk caching; used for the images shown in MyService's views.
    public DisplayImageOptions options;

    public ImageLoader imageLoader;

    // The "user" preferences file: login state, device id, store image and the gaibian switch.
    private SharedPreferences preferences;

    // Phone value read in onReceive; "0" when absent, which getSheQuNotifications treats as no
    // user and skips the store image.
    private String userids;

    // The "dingshi" preferences file: myyouhui, wytime, and the last shown push ids xtid and sqid.
    private SharedPreferences share;

    private HttpUtils httpUtils;


    // Filled from input ids 2, 3 and 4 on the worker thread and read later by getShebeis; because
    // they are instance fields, a page missing one of those inputs leaves the previous value,
    // starting from "0".
    String numberOne2 = "0";
    String numberOne3 = "0";
    String numberOne4 = "0";


    @SuppressLint("WorldReadableFiles") @Override
    public void onReceive(final Context context, Intent intent) {
        // Any other action only shows a toast.
        if (intent.getAction().equals("sendbroadcast.action")) {

            // Setup below runs per instance only before PingMuSuo has created a wake lock.
            if (wakelock == null) {

                share = context.getSharedPreferences("dingshi", Context.MODE_PRIVATE);
                preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

                httpUtils = new HttpUtils();

                imageLoader = ImageLoader.getInstance();
                imageLoader.init(ImageLoaderConfiguration.createDefault(context));
                options = new DisplayImageOptions.Builder().showStubImage(R.drawable.add_icon).showImageForEmptyUri(R.drawable.add_icon).showImageOnFail(R.drawable.add_icon)
                        .cacheInMemory(false).cacheOnDisc(false).displayer(new RoundedBitmapDisplayer(20)).build();

                mBuilder = new NotificationCompat.Builder(context);
                manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // Starts MyService and MyTwoService, whose static views the notification helpers
                // later change.
                Intent i = new Intent(context, MyService.class);
                context.startService(i);
                Intent is = new Intent(context, MyTwoService.class);
                context.startService(is);

                // "0" or an absent key passes 0 to Util.getShoujiXinhaoDuibi; otherwise the text
                // is parsed, e.g. "5" passes 5.
                String myYouhui = share.getString("myyouhui", "0");
                if (myYouhui.equals("0")) {
                    Log.d("DevA", "\u4e0d\u663e\u793aIcon");
                    Util.getShoujiXinhaoDuibi(context, 0);
                } else {
                    Log.d("DevA", "\u663e\u793aIcon");
                    int count = 0;
                    try {
                        count = Integer.valueOf(myYouhui);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        // A non-numeric value ends this broadcast early, so no web refresh happens
                        // this time.
                        return;
                    }
                    Util.getShoujiXinhaoDuibi(context, count);
                    Log.e("DevB", "\u6211\u7684\u4f18\u60e0========"+myYouhui);
                }


                // This local hides the field and reads the "user" file, so sydianpuid and user.tel
                // come from the same file as preferences, not from "dingshi".
                final SharedPreferences share = context.getSharedPreferences("user", Context.MODE_PRIVATE);

                String dianpuid = share.getString("sydianpuid", "0");
                userids = share.getString("user.tel", "0");

                Calendar cal = Calendar.getInstance();
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);
                // Minutes since midnight, e.g. 13:45 gives 13 * 60 + 45 = 825.
                int minuteOfDay = hour * 60 + minute;
                Log.d("DevA", "\u4ece0:00\u5206\u5f00\u662f\u5230\u76ee\u524d\u4e3a\u6b62\u7684\u5206\u949f\u6570===============" + minuteOfDay);
                // Refresh window in minutes of the day (08:00 to 24:00)
                final int FORENOON_START = 8 * 60;
                // The largest minuteOfDay is 23 * 60 + 59 = 1439, so the upper bound never
                // excludes a time and the window is effectively 480 to 1439.
                final int FORENOON_END = 24 * 60;
                Log.d("DevA", "\u8d77\u59cb\u65f6\u95f48:00 \u7684\u5206\u949f\u6570===============" + FORENOON_START);
                Log.d("DevA", " \u7ed3\u675f\u65f6\u95f424:00 \u7684\u5206\u949f\u6570===============" + FORENOON_END);

                // Used only for logging.
                String dates = transferLongToDate("HH:mm", System.currentTimeMillis());
                Log.d("DevA", "\u5f53\u524d\u65f6\u95f4===============" + dates);


                // At 07:59 (479) nothing is polled; at 08:00 (480) the refresh starts.
                if (minuteOfDay >= FORENOON_START && minuteOfDay <= FORENOON_END) {

                    Log.d("DevA", "\u6bcf\u59298\u70b9\u523024\u70b9\u6267\u884c\u5237\u65b0\u7f51\u9875");
                    // Returns at once; parsing and notifications continue on the thread started
                    // there.
                    getWebHttpJsoup(userids, dianpuid, context);

                    Log.e("DevB", "\u4e00\u5206\u949f\u6267\u884c\u4e00\u6b21\u7f51\u9875\u5237\u65b0=\u8bbe\u5907id=" + userids + "\u5e97\u94faid=" + dianpuid);


                } else {
                    Log.d("DevA", "\u51cc\u6668\u6682\u505c\u5237\u65b0==\u4e0d\u505a\u4efb\u4f55\u4e8b\u60c5");
                }
            }

        } else {
            Toast.makeText(context, "repeating alarm", Toast.LENGTH_LONG).show();
        }

    }


    // Formats the millisecond value with a new SimpleDateFormat in the default time zone, e.g.
    // "HH:mm" at 14:05 gives "14:05".
    public static String transferLongToDate(String dateFormat, Long millSec) {

        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);

        Date date = new Date(millSec);

        return sdf.format(date);

    }

    // ab is the user phone value and bc the store id from onReceive; the page is fetched off the
    // main thread because Jsoup blocks on the network.
    public void getWebHttpJsoup(final String ab, final String bc, final Context context) {
        new Thread(new Runnable() {

            @Override public void run() {
                final String userid = ab;
                final String shequid = bc;
                Document doc = null;
                // Both values are appended to the query as they are, without URL encoding.
                String threadUrl = "http://www.store-host.example/Store/UserInfo.jsp?userid=" + userid + "&shequid=" + shequid;
                Log.i("DevC", "\u6253\u5370\u670d\u52a1\u4e2d\u7684String\u4e3a" + threadUrl);
                try {
                    // Waits up to 30 seconds; any exception leaves doc null and ends the thread
                    // below.
                    doc = Jsoup.connect(threadUrl).timeout(30000).get();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (doc == null) {
                    Log.i("DevC", "\u6253\u5370\u7684doc\u4e3a\u7a7a");
                    return;
                }

                // Input ids 1-4 carry the login time, device id, system push id and community push id
                Elements elements = doc.getElementsByTag("input");

                // Every input is checked against all four ids, so if an id appears twice the later
                // input wins.
                for (Element inputTag : elements) {
                    String imgUrl = inputTag.attr("id");
                    if (imgUrl.equals("1")) {
                        String numberOne = inputTag.attr("value");
                        Log.i("DevC", "\u6253\u5370\u6570\u5b571" + numberOne);
                        // The login time is committed at once because getShebeis and
                        // getXianXianTongzhiFanKui read wytime back from "dingshi".
                        Editor editor = share.edit();
                        editor.putString("wytime", numberOne);
                        editor.commit();
                    }
                    if (imgUrl.equals("2")) {
                        // Device id that getShebeis compares with the locally saved androidIds.
                        numberOne2 = inputTag.attr("value");
                        Log.i("DevC", "\u6253\u5370\u6570\u5b571" + numberOne2);
                        Log.e("DevB", "numberOne2==" + numberOne2);
                    }
                    if (imgUrl.equals("3")) {
                        numberOne3 = inputTag.attr("value");
                        Log.i("DevC", "\u6253\u5370\u6570\u5b571" + numberOne3);
                        Log.e("DevB", "numberOne3==" + numberOne3);
                    }
                    if (imgUrl.equals("4")) {
                        Log.i("DevC", "\u6253\u5370\u6570\u5b571" + numberOne4);

                        numberOne4 = inputTag.attr("value");
                    }
                }
                Log.d("DevA", "\u8bbe\u5907\u53f7====" + numberOne2);
                Log.d("DevA", "\u7cfb\u7edf====" + numberOne3);
                Log.d("DevA", "\u793e\u533a====" + numberOne4);
                int nus3 = Integer.parseInt(numberOne3);
                Editor editor1 = share.edit();
                editor1.putInt("xtid", nus3);
                editor1.commit();
                // gaibian 0 or absent lets the push handling run on this worker thread; any other
                // value skips it.
                int gaibian = preferences.getInt("gaibian", 0);
                if (gaibian == 0) {
                    getShebeis(context, numberOne2);
                } else {
                    Log.d("DevA", "\u5999\u5e97\u4f73\u670d\u52a1\u4e0d\u505a\u5904\u7406\u4e86");
                }
            }
        }).start();
    }

    // Runs on the Jsoup worker thread; chooses between the login-elsewhere path and the push-id
    // comparison.
    public void getShebeis(Context context, String numberOnes) {
        int logstate = preferences.getInt("logstate", 0);
        String androidIds = preferences.getString("androidIds", "");
        Log.e("DevB", "\u767b\u5f55\u72b6\u6001=" + logstate + "\u672c\u673a\u8bbe\u5907=" + androidIds + "\u7f51\u9875\u8bbe\u5907==" + numberOnes);
        // On a match it shows the login notice with the saved time, hides the system banner,
        // resets logstate in "dingshi", reports to the server and wakes the screen.
        if (androidIds.equals(numberOnes)) {// the account was logged in on this device id elsewhere
            String dates = share.getString("wytime", "");
            getShebTongzhi(context, dates);
            // Posted to the main looper because views may only be changed on the UI thread and
            // this code runs on the worker thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    MyService.xitongBtnssd.setVisibility(View.GONE);
                }
            });
            Editor editord = share.edit();
            editord.putInt("logstate", 0);
            editord.commit();

            Editor editor = preferences.edit();
            editor.putString("androidIds", androidIds);
            editor.commit();
            getXianXianTongzhiFanKui(context, userids);
            PingMuSuo(context);
            Log.e("DevB", "\u5f39\u51fa\u5bf9\u8bdd\u6846,\u4fee\u6539\u68c0\u6d4b\u8bbe\u5907\u72b6\u6001W=" + numberOnes);
            Log.e("DevB", "\u5f39\u51fa\u5bf9\u8bdd\u6846,\u4fee\u6539\u68c0\u6d4b\u8bbe\u5907\u72b6\u6001B=" + androidIds);
        } else {
            // compare the pushed ids with the last ones shown
            int xtid = share.getInt("xtid", 0);
            int sqid = share.getInt("sqid", 0);
            int nus4 = Integer.parseInt(numberOne4);
            int nus3 = Integer.parseInt(numberOne3);
            Log.e("DevB", "\u8bbe\u5907\u4e0d\u7b49\u4e8e\u8dd1\u4e86==" + androidIds + "\u7cfb\u7edf\u7f16\u53f7==" + nus3 + "\u4fdd\u5b58\u7684\u7cfb\u7edf\u7f16\u53f7==" + xtid);
            // A system id of 0 means no system push, so xtid is cleared and only the community id
            // is checked.
            if (nus3 == 0) {
                Editor editor = share.edit();
                editor.putInt("xtid", 0);
                editor.commit();

                // Clearing sqid lets any later nonzero community id differ from it and be shown.
                if (nus4 == 0) {
                    Editor editor2 = share.edit();
                    editor2.putInt("sqid", 0);
                    editor2.commit();
                    Log.e("DevB", "\u5e97\u94fa\u63a8\u9001\u7f16\u53f7\u4e3a0\u4e86\uff0c\u8dd1\u4e86");

                } else if (nus4 != sqid) {
                    getSheQuTuiSong(context, nus4);
                    Log.e("DevB", "\u5e97\u94fa\u63a8\u9001\u7f16\u53f7\u5bf9\u6bd4=" + nus4);
                } else if (nus4 == sqid) {
                    Log.e("DevB", "\u5e97\u94fa\u63a8\u9001\u7f16\u53f7\u5bf9\u4e0a\u4e86\uff0c\u8dd1\u4e86=" + nus4);
                }
                Log.e("DevB", "\u7cfb\u7edf\u7f16\u53f7\u4e3a0\u4e86\uff0c\u8dd1\u4e86");
            } else if (nus3 != xtid) {
                Log.e("DevB", "\u7cfb\u7edf\u7f16\u53f7\u4e0e\u672c\u5730\u7cfb\u7edf\u7f16\u53f7\u4e0d\u76f8\u7b49\u65f6\u8c03\u53bb\u7cfb\u7edf\u63a8\u9001\u63a5\u53e3==" + nus3 + "==" + xtid);

                getXiTongNotifications(context, nus3, "http://www.store-host.example/Store/images/tuisong/1.png");
            } else if (nus3 == xtid) {
                Log.e("DevB", "\u7cfb\u7edf\u7f16\u53f7\u5bf9\u4e0a\u4e86\uff0c\u8dd1\u4e86=" + nus3);
                if (nus4 == 0) {
                    Editor editor2 = share.edit();
                    editor2.putInt("sqid", 0);
                    editor2.commit();
                    Log.e("DevB", "\u5e97\u94fa\u63a8\u9001\u7f16\u53f7\u4e3a0\u4e86\uff0c\u8dd1\u4e86=");
                } else if (nus4 != sqid) {
                    getSheQuTuiSong(context, nus4);
                    Log.e("DevB", "\u5e97\u94fa\u63a8\u9001\u7f16\u53f7\u5bf9\u6bd4=" + nus4);
                } else if (nus4 == sqid) {
                    Log.e("DevB", "\u5e97\u94fa\u63a8\u9001\u7f16\u53f7\u5bf9\u4e0a\u4e86\uff0c\u8dd1\u4e86=" + nus4);
                }
            }
        }
    }

    // Sends the user id to the server; on a JSON reply it starts VersionService and copies wytime
    // into tiemService in "user". A non-JSON reply only prints a stack trace and starts nothing,
    // and a request failure shows a centred long toast.
    public void getXianXianTongzhiFanKui(final Context context, String userid) {

        httpUtils.send(HttpRequest.HttpMethod.GET,
                "http://www.store-host.example/MshcShop/findbyuseriddenglulinshi.action?userid=" + userid, new RequestCallBack<String>() {

                    @Override public void onSuccess(ResponseInfo<String> response) {
                        String infoString = response.result;
                        try {
                            JSONObject jo = new JSONObject(infoString);
                            Log.d("DevA", "\u4e0b\u7ebf\u901a\u77e5\u53cd\u9988===========" + jo.toString() + "\u65f6\u95f4==" + share.getString("wytime",""));
                            Intent its = new Intent(context, VersionService.class);
                            context.startService(its);
                            Editor editor2 = preferences.edit();
                            editor2.putString("tiemService", share.getString("wytime", ""));
                            editor2.commit();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override public void onFailure(HttpException error, String msg) {
                        Toast toast = Toast.makeText(context, "\u7f51\u7edc\u5f02\u5e38", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                });
    }

    // date must hold at least 14 characters; characters 8 to 13 are read as hours, minutes and
    // seconds, e.g. a string whose characters 8 to 13 are "093015" shows 09:30:15.
    public void getShebTongzhi(Context context, String date) {
        String nu1 = null;
        String nu2 = null;
        String nu3 = null;
        try {
            // the login time is read as hhmmss starting at index 8
            String jiequshijian = date.substring(8, 14);
            nu1 = jiequshijian.substring(0, 2);
            nu2 = jiequshijian.substring(2, 4);
            nu3 = jiequshijian.substring(4, 6);
            Log.e("DevB", "\u7f51\u9875\u622a\u53d6\u65f6\u95f4===" + nu1 + ":" + nu2 + ":" + nu3);
        } catch (Exception e) {
            // A shorter string makes substring throw, leaving nu1 to nu3 null, so the text shows
            // "null:null:null".
            e.printStackTrace();
        }

        // No content intent is set, so tapping this notice opens nothing, and it is not
        // auto-cancelled.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.drawable.dianjia_icon)
                .setContentTitle("\u5999\u5e97\u4f73").setContentText("\u60a8\u7684\u8d26\u53f7\u4e8e(" + nu1 + ":" + nu2 + ":" + nu3 + ")\u5728\u5176\u4ed6\u5730\u65b9\u767b\u5f55,\u8bf7\u91cd\u65b0\u767b\u5f55")
                .setTicker("\u60a8\u7684\u8d26\u53f7\u4e8e(" + nu1 + ":" + nu2 + ":" + nu3 + ")\u5728\u5176\u4ed6\u5730\u65b9\u767b\u5f55,\u8bf7\u91cd\u65b0\u767b\u5f55")
                .setLights(R.color.honse_yanse, 0, 0)
                .setAutoCancel(false);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1 means a newer login notice replaces the previous one.
        manager.notify(1, mBuilder.getNotification());
        Vibrator mVibrator01;
        mVibrator01 = (Vibrator) context.getSystemService
                (Service.VIBRATOR_SERVICE);
        // Waits 100 ms, vibrates 10 ms, pauses 100 ms, vibrates 1000 ms; repeat index -1 plays the
        // pattern once.
        mVibrator01.vibrate(new long[] { 100, 10, 100, 1000 }, -1);
    }




    // Downloads the banner synchronously, scales it to 1100 by 180 into the remote_item layout and
    // posts it as notification 2; it then shows the banner in MyService for five seconds and saves
    // nus3 as xtid.
    public void getXiTongNotifications(Context context, int nus3, String xitongIcon) {
        Vibrator mVibrator01;
        mVibrator01 = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
        mVibrator01.vibrate(new long[] { 100, 10, 100, 1000 }, -1);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.remote_item);

        Intent intents = new Intent(context, MainActivity.class);
        // Request code 0 with the same MainActivity intent, so getSheQuNotifications gets the
        // matching PendingIntent.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intents, 0);
        try {
            // A failed download returns null, createScaledBitmap then throws, and the catch skips
            // the notification and the xtid save, so the next poll tries the same id again.
            Bitmap mBitmap = Bitmap.createScaledBitmap(getURLBitmap(context, xitongIcon), 1100, 180, true);
            views.setImageViewBitmap(R.id.remotes, mBitmap);
            Notification.Builder mBuilders = new Notification.Builder(context);
            mBuilders.setSmallIcon(R.drawable.dianjia_icon).setContent(views).setAutoCancel(false).setContentIntent(pi);

            // Uses the static manager set in onReceive, unlike the other helpers, which fetch
            // their own.
            manager.notify(2, mBuilders.build());
            imageLoader.displayImage(xitongIcon, MyService.xitongtupiand, options);
            MyService.xitongBtnssd.setVisibility(View.VISIBLE);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    MyService.xitongBtnssd.setVisibility(View.GONE);
                }
            }, 5000);

            // Saved only after the notification and views succeed, so getShebeis stops repeating
            // this id.
            Editor editor = share.edit();
            editor.putInt("xtid", nus3);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not the notification was posted.
        PingMuSuo(context);

    }

    // Blocking download; returns null on any exception or when the stream cannot be decoded.
    public Bitmap getURLBitmap(Context context, String xitongIcon) {
        URL imageUrl = null;
        Bitmap bitmap = null;
        try {
            imageUrl = new URL(xitongIcon);
            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // Fetches the title and text for one community push id; a reply missing "content" or "biaoti"
    // throws JSONException, so nothing is shown and sqid is unchanged for the next poll.
    public void getSheQuTuiSong(final Context context, final int shequbianhao) {
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.store-host.example/MshcShopGuanjia/tuiSongSheQu.action?shequbianhao=" + shequbianhao,
                new RequestCallBack<String>() {

                    @Override public void onSuccess(ResponseInfo<String> response) {
                        String infoString = response.result;
                        try {
                            JSONObject jo = new JSONObject(infoString);
                            String content = jo.getString("content");
                            String biaoti = jo.getString("biaoti");
                            getSheQuNotifications(context, content, biaoti, shequbianhao);
                            Log.e("DevB", "\u5e97\u94fa\u63a8\u9001\u4fe1\u606f========" + jo.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Network failure shows a centred toast; sqid is not updated, so the id is
                    // fetched again on a later poll.
                    @Override public void onFailure(HttpException error, String msg) {
                        Toast toast = Toast.makeText(context, "\u7f51\u7edc\u5f02\u5e38", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                });
    }

    // Posts notification 3, shows MyService's floating view for ten seconds with the store image,
    // title and text, then records the id as sqid and wakes the screen.
    public void getSheQuNotifications(Context context, String content, String biaoti, int shequbianhao) {

        Vibrator mVibrator01;
        mVibrator01 = (Vibrator) context.getSystemService
                (Service.VIBRATOR_SERVICE);
        mVibrator01.vibrate(new long[] { 100, 10, 100, 1000 }, -1);
        Intent intents = new Intent(context, MainActivity.class);
        PendingIntent pi = PendingIntent.getActivity(context, 0, intents, 0);

        // A null or empty stored image falls back to a fixed default store image below.
        String imgPng = preferences.getString("dianpuserviceimg", null);
        Log.e("DevB", "\u5e97\u94fa\u56fe\u7247\u7528\u6237=======" + imgPng);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.drawable.dianjia_icon).setContentTitle(biaoti).setContentText(content).setTicker(content)
                .setLights(R.color.honse_yanse, 0, 0)
                .setAutoCancel(false)
                .setContentIntent(pi);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(3, mBuilder.getNotification());
        MyService.mFloatView.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                MyService.mFloatView.setVisibility(View.GONE);
            }
        }, 10000);
        // The store image is loaded only when a phone value was stored, i.e. userids is not "0".
        if (!userids.equals("0")) {
            if (TextUtils.isEmpty(imgPng)) {
                imageLoader.displayImage("http://www.store-host.example//Store//images//dianpus//82//dianpu//82.png",MyService.rimvs, options);
            } else {
                imageLoader.displayImage(imgPng, MyService.rimvs, options);
            }
        }

        MyService.nametouxiang.setText(biaoti);
        MyService.xiaoxitouxiang.setText(content);
        // Storing the id makes getShebeis treat the same nus4 as already shown.
        Editor editor = share.edit();
        editor.putInt("sqid", shequbianhao);
        editor.commit();
        PingMuSuo(context);

    }

    // Wakes the screen and holds a wifi lock for ten seconds
    public void PingMuSuo(Context context) {
        // Each call creates a new wake lock and replaces the fields; acquire with a timeout
        // releases the screen lock by itself after ten seconds.
        pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakelock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "Me tag");
        wakelock.acquire(10000);
        Log.e("DevB", "\u5c4f\u5e55\u70b9\u4eae\u4e86\uff01!");

        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "mywifilock");
        wifiLock.acquire();
        // The final local keeps the delayed release aimed at this lock even if a later call
        // replaces the wifiLock field.
        final WifiManager.WifiLock heldLock = wifiLock;
        // The main looper is used so the delayed release works when called from the worker thread,
        // which has no looper of its own.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                if (heldLock.isHeld()) {
                    heldLock.release();
                }
            }
        }, 10000);
        Log.e("DevB", "wifi\u5df2\u7ecf\u52a0\u9501");
    }

}
