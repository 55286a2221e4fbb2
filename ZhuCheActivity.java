package com.ralvevio.miao.zhongheban;
public class ZhuCheActivity extends android.app.Activity { public static android.widget.TextView dianpu_dianjia_name, shang_Hure_Xian; }
