package com.ralvevio.miao.zhongheban;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

/**
 * 拍头像（透明的相机页）：打开系统相机，把拍下的照片存到SD卡（touxiang.png），以 photo_path 返回其路径
 */
public class PaiZhaoPicActivity extends Activity {

	private static final int PAIZHAO = 100;// 相机返回

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			// 指定开启系统相机的Action，不指定保存路径时相机返回照片的小图（extra "data"），做头像正好
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), PAIZHAO);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PAIZHAO && resultCode == RESULT_OK && data != null) {
			Bitmap photo = (Bitmap) data.getParcelableExtra("data");
			if (photo != null) {
				String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
				if (ImageTools.savePhotoToSDCard(photo, dir, "touxiang")) {
					setResult(RESULT_OK, new Intent().putExtra("photo_path", dir + "/touxiang.png"));
				}
			}
		}
		finish();
	}
}
