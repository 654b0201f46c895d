/*
 * Edits or deletes one teaching-log entry whose fields arrive as intent extras. Two text boxes are
 * prefilled from the extras. A grid holds an add-image cell followed by images picked from the
 * gallery. Picking works in two steps: onActivityResult stores the chosen file path, and onResume
 * decodes it, appends it and rebuilds the grid adapter. Commit posts the edited texts with today's
 * date and school, class, subject and section ids, then returns the texts to the caller. Delete
 * posts the entry id and opens TeachingActivity.
 */
package com.aa100.teachers.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.autolayout.AutoLayoutActivity;
import com.aa100.teachers.utils.Configuration;
import com.aa100.teachers.utils.FormatUtil;
import com.aa100.teachers.utils.Globals;
import com.aa100.teachers.view.MyGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;

public class EditActivity extends AutoLayoutActivity implements View.OnClickListener {

	private MyGridView gridview1;
	private SimpleAdapter simpleAdapter;
	/**
	 * Each entry maps "itemImage" to a Bitmap. Index 0 is always the add button, and list indexes
	 * match grid positions.
	 */
	private ArrayList<HashMap<String, Object>> imageItem;
	private Bitmap bmp;
	private ImageView imageView1;
	private ImageView back_last;
	private EditText class_edit_info;
	private EditText edit_teach_info;
	private TextView edit_teacher_commit, time_data;
	/**
	 * Values copied from intent extras. Each is null if the caller did not supply it.
	 */
	private String jx, sk, clas, sectio, schoo, subjec, time, id;
	private Button delete_edit;

	/**
	 * Request code that onActivityResult matches to recognise the gallery pick.
	 */
	private final int IMAGE_OPEN = 1;
	/**
	 * Hands the picked file path from onActivityResult to onResume, which clears it after use.
	 */
	private String pathImage;
	private String class_str, teach_str;
	private HttpUtils http;
	/**
	 * Set to today's date, in yyyy-MM-dd form, on each commit.
	 */
	private String data = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature is requested before setContentView, as the platform requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		// 输入法
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// 设置屏幕横竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		imageView1 = (ImageView) findViewById(R.id.imageView1);

		Intent intent = getIntent();
		jx = intent.getStringExtra("jx");
		sk = intent.getStringExtra("sk");
		clas = intent.getStringExtra("clas");
		schoo = intent.getStringExtra("schoo");
		sectio = intent.getStringExtra("sectio");
		subjec = intent.getStringExtra("subjec");
		time = intent.getStringExtra("time");
		id = intent.getStringExtra("id");

		init();

	}

	// 初始化方法
	private void init() {
		class_edit_info = (EditText) findViewById(R.id.class_edit_info);
		edit_teach_info = (EditText) findViewById(R.id.teach_edit_info);
		gridview1 = (MyGridView) findViewById(R.id.gridView1);
		edit_teacher_commit = (TextView) findViewById(R.id.edit_teacher_commit);
		time_data = (TextView) findViewById(R.id.time_data);
		back_last = (ImageView) findViewById(R.id.back_to_last2);
		delete_edit = (Button) findViewById(R.id.delete_edit);
		back_last.setOnClickListener(this);
		// class_edit_info shows sk and edit_teach_info shows jx. On commit, class_edit_info's text
		// is sent as jx_content and edit_teach_info's as sk_content.
		class_edit_info.setText(sk);
		edit_teach_info.setText(jx);
		time_data.setText(time);
		delete_edit.setOnClickListener(this);
		edit_teacher_commit.setOnClickListener(this);
		back_last.setOnClickListener(this);

		// The on_img bitmap is the add-button cell at position 0.
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.on_img);
		imageItem = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> map = new HashMap<String, Object>();
		// GridView中要显示的图片，是Bitmap类型
		map.put("itemImage", bmp);
		// 当然，也可以放在一开始就把自己想要的图片写好，这里只是放一张默认图片
		imageItem.add(map);
		simpleAdapter = new SimpleAdapter(this, imageItem,// 这里是数据源
				R.layout.img_gv, new String[] { "itemImage" },// 这里我的imageItem中只有一个数据Key，也就是itemImage
				new int[] { R.id.imageView1 });
		// SimpleAdapter中有一个接口叫ViewBinder，默认情况下SimpleAdapter只能绑定TextView，如果需要绑定Button，ImageView只需重写其中的setViewValue方法就可以了
		simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				// Returning false for anything other than an ImageView with a Bitmap leaves that
				// view to SimpleAdapter's default binding.
				if (view instanceof ImageView && data instanceof Bitmap) {
					ImageView i = (ImageView) view;
					i.setImageBitmap((Bitmap) data);
					return true;
				}
				return false;
			}
		});
		gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The size count includes the add cell, so a size of 5 means 1 button plus 4
				// picked images.
				if (imageItem.size() == 5) {
					Toast.makeText(EditActivity.this, "图片数9张已满", 0).show();
				} else if (position == 0) {
					Toast.makeText(EditActivity.this, "添加图片", 0).show();
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, IMAGE_OPEN);
				} else {
					// Any other position asks before removing that image. Position 0 never gets
					// here, so the add cell cannot be removed.
					dialog(position);

				}

			}
		});
		gridview1.setAdapter(simpleAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for IMAGE_OPEN is handled.
		if (resultCode == RESULT_OK && requestCode == IMAGE_OPEN) {
			Uri uri = data.getData();
			Log.i("aaa", "  " + uri);
			// The file path is looked up only for a URI with an authority, by querying its DATA
			// column. A null cursor ends the handler with no path stored.
			if (!TextUtils.isEmpty(uri.getAuthority())) {

				Cursor cursor = getContentResolver().query(uri,
						new String[] { MediaStore.Images.Media.DATA }, null,
						null, null);
				if (null == cursor) {
					return;
				}

				// The path is read from the first row of the cursor.
				cursor.moveToFirst();
				pathImage = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.DATA));
				cursor.close();

			}
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Runs after onActivityResult when the picker returns, so the path stored there is
		// consumed here. The full file is decoded and appended, and the adapter and binder are
		// rebuilt around the grown list.
		if (!TextUtils.isEmpty(pathImage)) {
			Bitmap addbmp = BitmapFactory.decodeFile(pathImage);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", addbmp);
			imageItem.add(map);
			simpleAdapter = new SimpleAdapter(this, imageItem,
					R.layout.img_gv, new String[] { "itemImage" }, new int[] {
							R.id.imageView1 });
			simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
				public boolean setViewValue(View view, Object data,
						String textRepresentation) {
					if (view instanceof ImageView && data instanceof Bitmap) {
						ImageView i = (ImageView) view;
						i.setImageBitmap((Bitmap) data);
						return true;
					}
					return false;
				}
			});
			gridview1.setAdapter(simpleAdapter);
			simpleAdapter.notifyDataSetChanged();
			// Cleared so that a later resume does not append the same image again.
			pathImage = null;

		}

	}

	// 点击图片后的一个dialog方法
	protected void dialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认移除已添加图片吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The position captured when the dialog opened is the index removed from
						// imageItem.
						imageItem.remove(position);
						simpleAdapter.notifyDataSetChanged();
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	
	@Override
	public void onClick(View v) {
		// A new client with default settings is created on every click.
		http = new HttpUtils();
		switch (v.getId()) {
		case R.id.back_to_last2:
			finish();
			break;
		case R.id.edit_teacher_commit:
			class_str = class_edit_info.getText().toString().trim();
			teach_str = edit_teach_info.getText().toString().trim();
			
			
			String url = Configuration.getHost()+ "mobile/apiteacher/Teacherlogcreate";
			
			// The date sent is today's, not the time extra shown in time_data.
			data = FormatUtil.getDate("yyyy-MM-dd");
			// The teacher number comes from Globals.AANumber, not from BaseFileDao.
			String taa1 = Globals.AANumber;
		
			
			RequestParams params1 = new RequestParams();
			params1.addBodyParameter("jx_content", class_str);
			params1.addBodyParameter("sk_content", teach_str);
			params1.addBodyParameter("aa_class_sn",clas);
			params1.addBodyParameter("aa_school_sn",schoo);
			params1.addBodyParameter("subject_id",subjec);
			params1.addBodyParameter("section_id",sectio);
			params1.addBodyParameter("taa", taa1);
			params1.addBodyParameter("time", data);
			Log.i("aaa", data);
			// 这里向服务器传的imageItem的值没拿到，上传文件到服务器还没做
			http.send(HttpRequest.HttpMethod.POST, url,params1, new RequestCallBack<String>() {
				public void onFailure(HttpException arg0, String arg1) {
					Toast.makeText(EditActivity.this, "=========点击", 0).show();
				}
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					Toast.makeText(EditActivity.this, result + "=========",0).show();
					System.out.println(result + "===========");
					Log.i("TAG", "-----------");
					Intent it = new Intent();
					Log.i("aaa", "sk_content=" + class_str +"jx_content" + teach_str);
					it.putExtra("shangke", class_str);
					it.putExtra("teach", teach_str);
					EditActivity.this.setResult(RESULT_OK, it);
					EditActivity.this.finish();
				}
			});
		
			break;
		case R.id.delete_edit:
			// Deletion sends the school number, the teacher number and the entry id.
			String urll = Configuration.getHost()+ "mobile/apiteacher/teacherlogdel";
			String taa = Globals.AANumber;

			RequestParams params = new RequestParams();
			params.addBodyParameter("aa_school_sn", schoo);
			params.addBodyParameter("taa", taa);
			params.addBodyParameter("id", id);
			Log.e("aaa", urll+"?"+"taa="+taa+"&"+"id="+id+"&aa_school_sn="+schoo);
			http.send(HttpRequest.HttpMethod.POST, urll,params, new RequestCallBack<String>() {

				public void onFailure(HttpException error, String msg) {
					Toast.makeText(EditActivity.this, "=========点击", 0).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					
					Log.i("aaa",responseInfo.result);

					// Opens TeachingActivity on success. This activity is not finished, so it
					// stays on the back stack.
					Intent  intent =  new Intent(EditActivity.this, TeachingActivity.class);
					startActivity(intent);
				}
			});
			break;
		default:
			break;
		}
	}
}
