package com.ralvevio.miao.zhongheban;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.InputStream;

/**
 * 从相册选头像：打开系统相册，把选中的图片存到SD卡（touxiang.png），以 photo_path 返回其路径
 */
public class PaiZhaoActivity extends Activity {

	private static final int XIANGCE = 200;// 相册返回

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			// 打开相册的Action
			Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
			openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(openAlbumIntent, XIANGCE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == XIANGCE && resultCode == RESULT_OK && data != null) {
			try {
				// 使用ContentProvider通过URI读出原始图片
				InputStream in = getContentResolver().openInputStream(data.getData());
				Bitmap photo = BitmapFactory.decodeStream(in);
				in.close();
				if (photo != null) {
					String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
					if (ImageTools.savePhotoToSDCard(photo, dir, "touxiang")) {
						setResult(RESULT_OK, new Intent().putExtra("photo_path", dir + "/touxiang.png"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		finish();
	}
}
