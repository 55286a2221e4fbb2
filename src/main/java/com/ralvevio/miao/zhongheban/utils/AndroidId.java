package com.ralvevio.miao.zhongheban.utils;

import android.content.Context;
import android.provider.Settings;

public class AndroidId {
        public static String initID(Context context) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
              return androidId;
    }

}
