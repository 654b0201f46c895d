/*
 * Lets the user search other users by keyword, list the matches and send one of them a friend
 * request. The search button hides the list, shows the progress area and starts AddSearchTask. The
 * task fetches matches off the UI thread and posts message 100 (with the list) or 99 (nothing
 * found) to mHandler, which either fills MyAdapter or shows a not-found text. Tapping a row's
 * handle view checks that the user is not adding themselves or an existing friend. It then chains
 * two dialogs, one for the verification message and one for the remark name. Confirming the second
 * dialog sends the request through IM and saves the friend locally with that remark.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.im.IM;
import com.aa100.teachers.R;
import com.aa100.teachers.model.UserFriend;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.utils.Configuration;
import com.aa100.teachers.utils.Globals;
import com.aa100.teachers.utils.downimage.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加好友
 * 
 */
public class AddFriendActivity extends Activity {
	private EditText searchEdit;
	private Button search;
	private ListView lv;
	private MyAdapter myAdapter;
	/**
	 * Instant-messaging client created in onCreate; the second dialog's confirm button uses it to
	 * send the friend request.
	 */
	private IM im;
	private ImageLoader mImageLoader;
	private ProgressBar pro;
	private TextView tvPro;
	/**
	 * Holds both the progress bar and the status text, so it serves as the "searching" indicator
	 * and as the place the not-found message appears.
	 */
	private RelativeLayout relPro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend);
		relPro = (RelativeLayout) findViewById(R.id.rel_pro);
		// Stays hidden until the first search starts.
		relPro.setVisibility(View.GONE);
		tvPro = (TextView) findViewById(R.id.tv_pro);
		pro = (ProgressBar) findViewById(R.id.pro);
		searchEdit = (EditText) findViewById(R.id.searchEditText);
		search = (Button) findViewById(R.id.button_search);
		lv = (ListView) findViewById(R.id.lv);
		mImageLoader = new ImageLoader();
		myAdapter = new MyAdapter();
		lv.setAdapter(myAdapter);
		// 搜索
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The list is hidden while a search runs so stale results are not shown under the
				// spinner.
				lv.setVisibility(View.GONE);
				String keyWord = searchEdit.getText().toString().trim();
				relPro.setVisibility(View.VISIBLE);
				// AsyncTask parameters are all Strings, so the numeric second argument travels as
				// "-1" and is parsed back to an int in doInBackground.
				new AddSearchTask().execute(keyWord, "-1");
			}
		});
		im = IM.CreateIM(this);
		im.SetEventObject(im);
	}

	class AddSearchTask extends AsyncTask<String, String, List<UserFriend>> {

		@Override
		protected List<UserFriend> doInBackground(String... params) {
			WisdomNetLib wisdomService = new WisdomNetLib(
					AddFriendActivity.this);
			// params[1] must be a numeric string; Integer.parseInt throws NumberFormatException
			// otherwise.
			List<UserFriend> result = wisdomService.getUserFriend(params[0],
					Integer.parseInt(params[1]));
			return result;
		}

		@Override
		protected void onPostExecute(List<UserFriend> result) {
			// A null result and an empty list are both reported as "not found" with code 99.
			if (result != null && result.size() > 0) {
				Message msg = new Message();
				msg.what = 100;
				Bundle b = msg.getData();
				// Relies on the returned List actually being an ArrayList, because the cast fails
				// otherwise; putSerializable needs a Serializable type.
				ArrayList<UserFriend> friendList = (ArrayList<UserFriend>) result;
				b.putSerializable("list", friendList);
				mHandler.sendMessage(msg);
			} else
				mHandler.sendEmptyMessage(99);
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread and may touch views.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				relPro.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
				ArrayList<UserFriend> friendList = (ArrayList<UserFriend>) msg
						.getData().get("list");
				myAdapter.resetList(friendList);
			} else if (msg.what == 99) {
				// For "not found" only the spinner is hidden; the container stays visible so that
				// tvPro's message appears in its place.
				pro.setVisibility(View.GONE);
				tvPro.setText("未搜索到该用户");
				tvPro.setVisibility(View.VISIBLE);
				relPro.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);
			}
		}

	};

	/**
	 * Starts with an empty list, so the ListView shows no rows before the first successful search.
	 */
	class MyAdapter extends BaseAdapter {

		private List<UserFriend> mList;
		private LayoutInflater mInflater;

		public MyAdapter() {
			mList = new ArrayList<UserFriend>();
			mInflater = LayoutInflater.from(AddFriendActivity.this);
		}

		public int getCount() {
			return mList.size();
		}

		/**
		 * Replaces the list reference instead of copying it, then notifyDataSetChanged redraws the
		 * rows.
		 */
		public void resetList(List list) {
			this.mList = list;
			notifyDataSetChanged();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			final UserFriend userFriend = mList.get(position);
			// A new row inflates its views once and caches them in a ViewHolder tag; a recycled
			// row reuses that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.search_friend_item,
						null);
				holder.userName = (TextView) convertView
						.findViewById(R.id.user_name);
				holder.userSex = (TextView) convertView
						.findViewById(R.id.user_sex);
				// 用户头像
				holder.userIcon = (ImageView) convertView
						.findViewById(R.id.user_img);
				holder.addFriend = (TextView) convertView.findViewById(R.id.tv_handle);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The avatar URL is the configured avatar prefix with the user's numeric friend_aa
			// appended.
			String aaurl = Configuration.getAvater() + userFriend.getFriend_aa();
			holder.userName.setText(userFriend.getUsername());
			// Sex must be a numeric string: 1 shows 男 and any other number shows 女, while
			// non-numeric text throws.
			holder.userSex.setText(Integer.parseInt(userFriend.getSex()) == 1 ? "男":"女");
			mImageLoader.showImage(holder.userIcon, aaurl, aaurl,
					R.drawable.default_user_img_bg1, true,
					3);
			// The listener is set again on every getView call, so a recycled row always acts on
			// the user now at this position.
			holder.addFriend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					final int fid = userFriend.getFriend_aa();
					WisdomNetLib dbservice = WisdomNetLib
							.getService(AddFriendActivity.this);
					List<UserFriend> listFriends = dbservice
							.listUserFriend(Globals.AANumber);
					// Globals.AANumber is a String, so the int id is turned into a string before
					// comparing.
					if (Globals.AANumber.equals(fid + "")) {
						Toast.makeText(AddFriendActivity.this, "不能添加自己",
								Toast.LENGTH_SHORT).show();
					} else {
						// The first match returns before any dialog is built.
						for (UserFriend uf : listFriends) {
							if (fid == uf.getFriend_aa()) {
								Toast.makeText(AddFriendActivity.this,
										"该用户已经是你的好友", Toast.LENGTH_SHORT)
										.show();
								return;
							}
						}
						AlertDialog.Builder mReMarks = new AlertDialog.Builder(
								AddFriendActivity.this);
						mReMarks.setTitle("输入验证消息");
						mReMarks.setIcon(android.R.drawable.ic_dialog_info);
						final EditText editView = new EditText(
								AddFriendActivity.this);
						// "下一步" opens the remark dialog through HandleDialogOnClickListener; the
						// null cancel listener just closes the dialog.
						mReMarks.setView(editView)
								.setPositiveButton("下一步",
										new HandleDialogOnClickListener(
												userFriend, editView))
								.setNegativeButton("取消", null);
						mReMarks.show();
					}
				}
			});
			return convertView;
		}

	}

	static class ViewHolder {
		TextView userName, userSex, addFriend;
		ImageView userIcon;
	}

	/**
	 * Step one of the request: carries the chosen user and the verification EditText on to the
	 * remark dialog.
	 */
	class HandleDialogOnClickListener implements
			DialogInterface.OnClickListener {
		private EditText mRemark;
		private UserFriend mUserFriend;

		public HandleDialogOnClickListener(UserFriend userFriend,
				EditText editView) {
			super();
			this.mUserFriend = userFriend;
			this.mRemark = editView;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			AlertDialog.Builder mReMarks = new AlertDialog.Builder(
					AddFriendActivity.this);
			mReMarks.setTitle("备注姓名");
			mReMarks.setIcon(android.R.drawable.ic_dialog_info);
			final EditText editView = new EditText(AddFriendActivity.this);
			mReMarks.setView(editView)
					.setPositiveButton(
							"确定",
							new HandleDialogOnClickListener2(mUserFriend,mRemark.getText().toString(),editView))
					.setNegativeButton("取消", null);
			mReMarks.show();
		}
	}
	/**
	 * Final step: sends the request with both texts and stores the user locally under the remark.
	 */
	class HandleDialogOnClickListener2 implements
	DialogInterface.OnClickListener {
   private EditText mRemark;
   private String mMsg;
	private UserFriend mUserFriend;

   public HandleDialogOnClickListener2(UserFriend userFriend,String msg,
			EditText editView) {
       super();
       this.mUserFriend = userFriend;
       this.mRemark = editView;
       this.mMsg = msg;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
       int fid = mUserFriend.getFriend_aa();// 我要添加的朋友
       im.ApplyAddFriend(fid, mMsg, mRemark.getText().toString(), 1L);
       WisdomNetLib wisdomService = new WisdomNetLib(AddFriendActivity.this);
       // The remark is copied onto the model first so that saveUserFriend stores it.
       mUserFriend.setMark(mRemark.getText().toString());
       wisdomService.saveUserFriend(mUserFriend);
   }
}

}
