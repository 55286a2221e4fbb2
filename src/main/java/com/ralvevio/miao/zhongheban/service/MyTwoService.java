package com.ralvevio.miao.zhongheban.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class MyTwoService extends Service {
        private static final String TAG ="Lan";
    public MyTwoService() {
        }
        @Override
        public IBinder onBind(Intent intent) {
                return null;
        }
        @Override
        public void onDestroy() {
            Intent protectintent=new Intent(this, MyTwoService.class);//销毁时重新启动Service
            startService(protectintent);
            Intent service = new Intent(this,MyService.class);
            startService(service);
            Log.e(TAG, "保护服务启动服务！!");
            super.onDestroy();
        }
}
