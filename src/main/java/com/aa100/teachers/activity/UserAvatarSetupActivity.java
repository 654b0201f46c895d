/*
 * Lets the user take or pick a picture and hands it to the screen that asked. action starts this
 * activity and keeps the caller in mContext. onActivityResult takes a camera thumbnail or decodes
 * a gallery image scaled down, and compresses it to JPEG at quality 90. It then passes bitmap and
 * bytes to SetupActivity or SharePublishActivity through their static setters before finishing.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import com.aa100.teachers.R;
import com.aa100.teachers.service.OnTabActivityResultListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 选择图片：拍照 / 相册。kind "1" 为设置头像(SetupActivity)，"4" 为分享配图(SharePublishActivity)
 */
public class UserAvatarSetupActivity extends Activity implements View.OnClickListener {

	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;
	// 图片边长上限
	private static final int MAX_SIDE = 800;

	/**
	 * Static and set by action, so it holds the most recent caller; for kind "1" it must implement
	 * OnTabActivityResultListener.
	 */
	static Activity mContext;
	private String kind;

	public static void action(Activity activity, String kind) {
		Intent intent = new Intent(activity, UserAvatarSetupActivity.class);
		intent.putExtra("kind", kind);
		activity.startActivity(intent);
		mContext = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.avatar_setup);
		kind = getIntent().getStringExtra("kind");
		findViewById(R.id.userimage_camera).setOnClickListener(this);
		findViewById(R.id.userimage_photo).setOnClickListener(this);
		findViewById(R.id.userimage_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userimage_camera:
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
			break;
		case R.id.userimage_photo:
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, PICK_PHOTO);
			break;
		case R.id.userimage_cancel:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or missing data leaves the caller unchanged and this screen open.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap bitmap = null;
		if (requestCode == TAKE_PHOTO && data.getExtras() != null) {
			// The camera intent names no output file, so the result is the thumbnail in the "data"
			// extra.
			bitmap = (Bitmap) data.getExtras().get("data");
		} else if (requestCode == PICK_PHOTO && data.getData() != null) {
			bitmap = decode(data.getData());
		}
		if (bitmap == null) {
			return;
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
		byte[] bytes = stream.toByteArray();
		if ("1".equals(kind)) {
			SetupActivity.setBitmap(bitmap, bytes);
			((OnTabActivityResultListener) mContext).onTabActivityResult(requestCode, resultCode, data);
		} else if ("4".equals(kind)) {
			SharePublishActivity.setPic(bitmap, bytes, stream);
		}
		finish();
	}

	/**
	 * 按比例缩小读取相册图片
	 */
	private Bitmap decode(Uri uri) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass reads only the size and yields no bitmap, so the stream is opened
			// again for the real decode.
			opts.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, opts);
			in.close();
			int sample = 1;
			// Halves until the longer side fits: for 3000x2000 the side goes 3000, 1500, 750, so
			// sample 4 gives about 750x500.
			while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
				sample *= 2;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			// null makes onActivityResult return without changing anything.
			return null;
		}
	}
}
