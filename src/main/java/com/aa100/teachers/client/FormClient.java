/*
 * Chat screen for one friend or group. onCreate resolves the chat id, name and type from the
 * serializable extra, finishing when the extra is none of the known kinds. It then loads history
 * from WisdomNetLib and registers an observer that appends this chat's new messages. Text, face
 * codes /f[n], images /c[file] and voice /v[secs#file] all leave through send, which passes them
 * to IM and saves them. Images and voice are first written to disk and handed by file name to the
 * upload services. onResume and onPause set isShowMessage and Globals.CHATTING_WITH_ID to show
 * whether a chat is in front, and which one.
 */
package com.aa100.teachers.client;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.im.IM;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.GroupMemberActivity;
import com.aa100.teachers.activity.InitViews;
import com.aa100.teachers.adapter.AAFaceAdapter;
import com.aa100.teachers.adapter.MyIMClientAdapter;
import com.aa100.teachers.model.FaceModel;
import com.aa100.teachers.model.MsgRoom;
import com.aa100.teachers.model.MsgUser;
import com.aa100.teachers.model.NewContact;
import com.aa100.teachers.model.Room;
import com.aa100.teachers.model.UserFriend;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.service.UploadImgIntentService;
import com.aa100.teachers.service.UploadVoiceIntentService;
import com.aa100.teachers.utils.AAFaceUtil;
import com.aa100.teachers.utils.FormatUtil;
import com.aa100.teachers.utils.Globals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 聊天界面：与好友（类型1）、群（类型2）或最近联系人（类型3，按其类型）聊天
 */
public class FormClient extends Activity implements InitViews, View.OnClickListener,
		AAFaceAdapter.IAdapterOnClick {

	/** MannagerService shows message notifications only while no chat screen is in front. */
	public static boolean isShowMessage = true;

	private static final int PICK_PHOTO = 1;
	private static final int TAKE_PHOTO = 2;

	private int chatType;// 1表示个人，2表示群组
	private String chatId;// 好友AA号或群ID
	private String chatName;
	private WisdomNetLib service;
	private IM im;
	private MyIMClientAdapter adapter;

	private ListView listView;
	private TextView title;
	private EditText msgText;
	private View sendButton;
	private View recordButton;
	private View recordPopup;
	private Gallery faceGallery;

	private MediaRecorder recorder;
	private String voiceName;
	private long recordStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.formclient);
		Serializable s = getIntent().getSerializableExtra("AA_BUNDLE_SERIALIZABLE_TYPE");
		// Defaults to 1; a NewContact overrides it with its own type.
		chatType = getIntent().getIntExtra("AA_MSG_CHAT_TYPE", 1);
		if (s instanceof UserFriend) {
			chatId = ((UserFriend) s).getFriend_aa() + "";
			chatName = ((UserFriend) s).getUsername();
		} else if (s instanceof Room) {
			chatId = ((Room) s).getRoomid() + "";
			chatName = ((Room) s).getRoomname();
		} else if (s instanceof NewContact) {
			chatId = ((NewContact) s).getUserroomid();
			chatName = ((NewContact) s).getName();
			chatType = ((NewContact) s).getType();
		}
		// chatId is set only by the three known extra types.
		if (chatId == null) {
			finish();
			return;
		}
		service = WisdomNetLib.getService(this);
		im = IM.CreateIM(this);
		getViews();
		setViews();
		setListeners();
		WisdomNetLib.onAADataChanged.addObserver(mObserver);
	}

	@Override
	public void getViews() {
		title = (TextView) findViewById(R.id.dialog_to);
		listView = (ListView) findViewById(R.id.formclient_listview);
		msgText = (EditText) findViewById(R.id.formclient_text);
		sendButton = findViewById(R.id.formclient_btsend);
		recordButton = findViewById(R.id.btn_rcd);
		recordPopup = findViewById(R.id.rcChat_popup);
		faceGallery = (Gallery) findViewById(R.id.aa_face_gallery);
	}

	@Override
	public void setViews() {
		title.setText(chatName);
		// Type 2 loads the room's history; any other type loads the one-to-one history with the
		// current user.
		List<Serializable> list = chatType == 2 ? service.getRoomMessageList(chatId)
				: service.getUserMessageList(chatId, Globals.AANumber);
		adapter = new MyIMClientAdapter(this, list, chatType);
		listView.setAdapter(adapter);
		// Scrolls to the newest message.
		listView.setSelection(adapter.getCount() - 1);

		// 表情每页3行8列
		List<List<FaceModel>> pages = new ArrayList<List<FaceModel>>();
		// A new page starts every 24 faces (3 rows of 8): faces 0 to 23 go to page 0, and face 24
		// opens page 1. Face numbers are 1-based, so FACE_RIDS[0] is /f[1].
		for (int i = 0; i < AAFaceUtil.FACE_RIDS.length; i++) {
			if (i % 24 == 0) {
				pages.add(new ArrayList<FaceModel>());
			}
			pages.get(i / 24).add(new FaceModel(i + 1, "", AAFaceUtil.FACE_RIDS[i]));
		}
		faceGallery.setAdapter(new AAFaceAdapter(this, pages, this));
	}

	@Override
	public void setListeners() {
		findViewById(R.id.im_back).setOnClickListener(this);
		title.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		findViewById(R.id.ivPopUp).setOnClickListener(this);
		findViewById(R.id.aa_face_button).setOnClickListener(this);
		findViewById(R.id.aa_photo_button).setOnClickListener(this);
		findViewById(R.id.aa_camera_button).setOnClickListener(this);
		recordButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					startRecord();
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					stopRecord();
				}
				// Consuming every event keeps the up or cancel event coming to this listener.
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		isShowMessage = false;
		// Cleared in onPause, so it names a chat only while this screen is in front.
		Globals.CHATTING_WITH_ID = chatId;
		// Opening the chat resets its unread count.
		service.updateNewContactNumsToZero(chatId, chatType);
	}

	@Override
	protected void onPause() {
		super.onPause();
		isShowMessage = true;
		Globals.CHATTING_WITH_ID = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WisdomNetLib.onAADataChanged.deleteObserver(mObserver);
		if (adapter != null) {
			adapter.stopPlay();
		}
	}

	/** Adds the messages of this chat, received or sent, as they are saved. */
	private Observer mObserver = new Observer() {
		@Override
		public void update(Observable observable, final Object data) {
			// && binds before ||: a user message matches by sender id in one-to-one chats, and a
			// room message matches by room id in group chats.
			if (data instanceof MsgUser && chatType != 2 && chatId.equals(((MsgUser) data).getFromid())
					|| data instanceof MsgRoom && chatType == 2
					&& chatId.equals(((MsgRoom) data).getRoomid() + "")) {
				// The adapter and list are changed only on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adapter.add((Serializable) data);
						listView.setSelection(adapter.getCount() - 1);
					}
				});
			}
		}
	};

	/** 发送消息并保存到聊天记录 */
	private void send(String msg) {
		// Empty or null input sends nothing.
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		String time = FormatUtil.getCurrentTimeStamp() + "";
		if (chatType == 2) {
			// chatId must be numeric for Long.parseLong, and the saved room record also needs it
			// to fit in an int.
			im.SendRoomTextMsg(Long.parseLong(chatId), msg, "", 0, 0, 0);
			service.saveMsgRoom(new MsgRoom(Integer.parseInt(chatId), Globals.AANumber, msg, time));
		} else {
			im.SendTextMsg(Long.parseLong(chatId), msg, "", 0, 0, 0);
			// "OUT" marks the record as sent by this user.
			service.saveMsgUser(new MsgUser(chatId, Globals.AANumber, msg, "OUT", time));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_back:
			finish();
			break;
		case R.id.dialog_to:
			if (chatType == 2) {
				Intent intent = new Intent(this, GroupMemberActivity.class);
				intent.putExtra("roomId", chatId);
				startActivity(intent);
			}
			break;
		case R.id.formclient_btsend:
			send(msgText.getText().toString());
			msgText.setText("");
			break;
		case R.id.ivPopUp:
			// 文字与语音输入切换
			boolean voice = recordButton.getVisibility() != View.VISIBLE;
			recordButton.setVisibility(voice ? View.VISIBLE : View.GONE);
			msgText.setVisibility(voice ? View.GONE : View.VISIBLE);
			sendButton.setVisibility(voice ? View.GONE : View.VISIBLE);
			break;
		case R.id.aa_face_button:
			faceGallery.setVisibility(faceGallery.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.aa_photo_button:
			Intent pick = new Intent(Intent.ACTION_PICK);
			pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(pick, PICK_PHOTO);
			break;
		case R.id.aa_camera_button:
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
			break;
		}
	}

	@Override
	public void onOneFaceClick(int faceId) {
		// Face 5 appends "/f[5]" to the end of the text, which goes out with the next send.
		msgText.append("/f[" + faceId + "]");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		// 图片存入IMG_PATH后上传，消息为 /c[文件名]
		String name = System.currentTimeMillis() + ".jpg";
		try {
			new File(Globals.IMG_PATH).mkdirs();
			OutputStream out = new FileOutputStream(Globals.IMG_PATH + name);
			// The camera gives only its thumbnail, which is compressed to JPEG; a picked image is
			// copied byte for byte in 8 KB chunks.
			if (requestCode == TAKE_PHOTO) {
				((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
			} else {
				InputStream in = getContentResolver().openInputStream(data.getData());
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				in.close();
			}
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			// On any write error nothing is uploaded or sent.
			return;
		}
		Intent upload = new Intent(this, UploadImgIntentService.class);
		upload.putExtra("fileName", name);
		startService(upload);
		// The message only names the file; the upload service receives the same name.
		send("/c[" + name + "]");
	}

	/** 按住录音，存入VOICE_PATH */
	private void startRecord() {
		try {
			new File(Globals.VOICE_PATH).mkdirs();
			voiceName = System.currentTimeMillis() + ".amr";
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(Globals.VOICE_PATH + voiceName);
			recorder.prepare();
			recorder.start();
			recordStart = System.currentTimeMillis();
			recordPopup.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
			// A null recorder makes stopRecord only hide the popup.
			recorder = null;
		}
	}

	/** 松开发送语音，消息为 /v[秒数#文件名] */
	private void stopRecord() {
		recordPopup.setVisibility(View.GONE);
		if (recorder == null) {
			return;
		}
		try {
			// stop throws when nothing was recorded; release still runs.
			recorder.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		recorder.release();
		recorder = null;
		// Whole seconds by integer division: 1999 ms gives 1, and 900 ms gives 0, which deletes
		// the file and shows a warning.
		long secs = (System.currentTimeMillis() - recordStart) / 1000;
		if (secs < 1) {
			new File(Globals.VOICE_PATH + voiceName).delete();
			Toast.makeText(this, "录音时间太短", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent upload = new Intent(this, UploadVoiceIntentService.class);
		upload.putExtra("fileName", voiceName);
		startService(upload);
		// For example, a 3-second clip is sent as /v[3#<millis>.amr].
		send("/v[" + secs + "#" + voiceName + "]");
	}
}
