/*
 * Shows the friend-verification messages stored for Globals.AANumber and lets the user accept or
 * ignore each one. onCreate loads the list through WisdomNetLib, binds it to MyAdapter and
 * subscribes mObserver to WisdomNetLib.onAADataChanged, and onDestroy unsubscribes it. Incoming
 * VerifyMsg notifications reach mHandler as message 99, which swaps the matching rows. Accepting
 * or ignoring goes from a row's views through MyOnClickListener and the shared dialog builders. It
 * updates IM, the local store and the message status, then posts message 100 to redraw.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aa100.im.IM;
import com.aa100.teachers.R;
import com.aa100.teachers.model.GroupToFriend;
import com.aa100.teachers.model.UserFriend;
import com.aa100.teachers.model.VerifyMsg;
import com.aa100.teachers.net.WisdomNetLib;
import com.aa100.teachers.utils.Configuration;
import com.aa100.teachers.utils.Globals;
import com.aa100.teachers.utils.downimage.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class VerifyMsgActivity extends Activity {

	
	private ListView msgLv;
	private AlertDialog.Builder  mHandleDialog;
	private AlertDialog.Builder   mReMarks;
	private ImageLoader mImageLoader;
	private String[] handleItems;
	private IM  im;
	private List<VerifyMsg>  mList;
	private MyAdapter myAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verify_msg);
		msgLv=(ListView) findViewById(R.id.msg_lv);
		WisdomNetLib  lib=new WisdomNetLib(this);
		// The list is handed to MyAdapter below and stays the adapter's data until mHandler
		// replaces it on message 99.
		mList=lib.getVerMsgById(Globals.AANumber, true);
		// Registered here and removed in onDestroy, so notifications stop reaching this activity
		// once it is destroyed.
		WisdomNetLib.onAADataChanged.addObserver(mObserver);
		mHandleDialog = new AlertDialog.Builder(this);
		mHandleDialog.setTitle("请选择");
		// handleItems feeds both the chooser dialog and DialogOnClickListener, which indexes it by
		// the tapped position.
		handleItems=getResources().getStringArray(R.array.friend_handle);
		mReMarks=new AlertDialog.Builder(this);
		mReMarks.setTitle("用户名备注");
		mReMarks.setIcon(android.R.drawable.ic_dialog_info);
		mImageLoader=new ImageLoader();
		myAdapter = new MyAdapter(mList);
		msgLv.setAdapter(myAdapter);
		im=IM.CreateIM(this);
		im.SetEventObject(im);
	}

	/**
	 * Only VerifyMsg payloads are handled; they are forwarded through mHandler so the list and
	 * adapter change on the handler's thread rather than on whichever thread called update.
	 */
	private Observer mObserver = new Observer() {
		@Override
		public void update(Observable observable, Object data) {
			if(data instanceof VerifyMsg){
				VerifyMsg ver=(VerifyMsg) data;
				Message msg=new Message();
				msg.what=99;
				msg.getData().putSerializable("verMsg", ver);
				mHandler.sendMessage(msg);
			}
		}
	};
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 99:
				VerifyMsg verMsg=(VerifyMsg) msg.getData().getSerializable("verMsg");
					// Works on a copy so the adapter's current list is untouched until setmList
					// swaps it in. Each row whose friend id matches the incoming message goes into
					// delList and the incoming message is appended once per match, so a replaced
					// row moves to the end. Example, with identity equality: rows A and B for
					// friends 5 and 7 plus an incoming C for friend 5 leave B followed by C. A
					// message whose friend id matches no row is not added.
					List<VerifyMsg > list=myAdapter.getList();
					List<VerifyMsg> newList = new  ArrayList<VerifyMsg>();
					newList.addAll(list);
					List<VerifyMsg> delList=new ArrayList<VerifyMsg>();
					List<VerifyMsg> addList=new ArrayList<VerifyMsg>();
					for(VerifyMsg ver:newList){
						if(ver.getFriendId().equals(verMsg.getFriendId())){
							addList.add(verMsg);
							delList.add(ver);
						}
					}
					newList.addAll(addList);
					newList.removeAll(delList);
					myAdapter.setmList(newList);
					myAdapter.notifyDataSetChanged();
				break;
			// Status changes are made on the VerifyMsg objects already in the list, so a redraw
			// alone shows them.
			case 100:
				myAdapter.notifyDataSetChanged();
			break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		WisdomNetLib.onAADataChanged.deleteObserver(mObserver);
	}
	/**
	 * Writes the chosen entry of handleItems into the row's handle text; MyOnClickListener later
	 * compares that text to decide between accepting and ignoring.
	 */
	class DialogOnClickListener implements  DialogInterface.OnClickListener{
         private TextView mHandle;
		public DialogOnClickListener(TextView Handle){
			this.mHandle=Handle;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			mHandle.setText(handleItems[which]);
			dialog.dismiss();
		}
	}
	class HandleDialogOnClickListener implements DialogInterface.OnClickListener{
		
		private VerifyMsg  mVerMsg;
		private EditText mRemark;
	   
		public HandleDialogOnClickListener(VerifyMsg msg,EditText editView){
			this.mVerMsg=msg;
			this.mRemark=editView;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Integer.parseInt throws NumberFormatException if the friend or group id is not a
			// decimal int, before any IM call or store write happens.
			int    friendId=Integer.parseInt(mVerMsg.getFriendId());
			int    groupId= Integer.parseInt(mVerMsg.getGroupId());
			String reMarks=mRemark.getText().toString();
			// The IM calls use group 1, while the local GroupToFriend record uses the group id
			// carried by the message.
			im.AddFriendToGroup(Long.parseLong(mVerMsg.getFriendId()),1,reMarks);
			im.AcceptAddFriend(mVerMsg.getMsgId(), friendId, 1, reMarks);
			// After the IM calls, the friend, its group link and the friend-to-group entry are
			// saved locally. The message is then marked status 1 and message 100 redraws the row
			// as accepted and unclickable.
			WisdomNetLib  dbservice= WisdomNetLib.getService(VerifyMsgActivity.this);
			String thumb = Configuration.getHost() + "/pc/default/userthumbimg/"
					+ "?aa_user_sn=" + friendId;
			UserFriend uf=new UserFriend(friendId, mVerMsg.getFriendName(), "", thumb, reMarks, "");
			dbservice.saveUserFriend(uf);
			dbservice.saveGroupToFriend(new GroupToFriend(groupId, friendId, Globals.AANumber));
			dbservice.AddFriendAfterToGroup(new StringBuilder().append(friendId).toString());
			mVerMsg.setMsgStatus(1);
			dbservice.updateMsg(mVerMsg);
			mHandler.sendEmptyMessage(100);
		}
	}
	/**
	 * Type 0, built with only the text view, opens the chooser; type 1, built with the message
	 * too, acts on the text currently shown.
	 */
	class MyOnClickListener implements View.OnClickListener{
       private TextView mHandle;
       private VerifyMsg  mVerMsg;
       private int  type=0;
		public MyOnClickListener(TextView msgHandle){
			this.mHandle=msgHandle;
			type=0;
		}
		public MyOnClickListener(TextView msgHandle,VerifyMsg verMsg){
			type=1;
			this.mHandle=msgHandle;
			this.mVerMsg=verMsg;
		}
		@Override
		public void onClick(View v) {
			String str=mHandle.getText().toString().trim();
			if(type==0){
			    // mHandleDialog and mReMarks are single builders reused for every row, so each
			    // click sets their items, view or buttons again before show.
			    mHandleDialog.setItems(handleItems,
						new DialogOnClickListener(mHandle));
				mHandleDialog.show();
			}else if(type==1){
				// The compared literal is the label getView writes for pending messages. An
				// unchanged pending row therefore opens the remark dialog, while any other label
				// picked from handleItems ignores the request.
				if("同意".equals(str)){
					EditText   editView=new EditText(VerifyMsgActivity.this);
					mReMarks.setView(editView).setPositiveButton("确定",new HandleDialogOnClickListener(mVerMsg,editView)).setNegativeButton("取消", null);
					mReMarks.show();
				}else{
					// Ignoring marks the message status 2, which getView renders as greyed and
					// unclickable after message 100.
					im.IgnoreAddFriend(mVerMsg.getMsgId());
					mVerMsg.setMsgStatus(2);
					WisdomNetLib  dbservice= WisdomNetLib.getService(VerifyMsgActivity.this);
					dbservice.updateMsg(mVerMsg);
					mHandler.sendEmptyMessage(100);
				}
			}
		}
		
	}
	private class MyAdapter extends BaseAdapter {
		private List<VerifyMsg> mList;
		private LayoutInflater mInflater;

		public List<VerifyMsg>  getList(){
			return this.mList;
		}
	public void setmList(List<VerifyMsg> mList) {
		this.mList = mList;
	}
		public MyAdapter(List<VerifyMsg> mList) {
			this.mList = mList;
			mInflater = LayoutInflater.from(VerifyMsgActivity.this);
		}
		@Override
		public int getCount() {
			return mList.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		public View getView(int position, View convertView,ViewGroup parent) {
			ViewHolder holder;
			final VerifyMsg verMsg=(VerifyMsg) mList.get(position);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.verify_msg_item,null);
				holder = new ViewHolder();
				holder.friendImg = (ImageView) convertView.findViewById(R.id.user_img);
				holder.msgDate = (TextView)convertView.findViewById(R.id.msg_date);
				holder.friendName = (TextView)convertView.findViewById(R.id.user_name);
				holder.msgText=(TextView)   convertView.findViewById(R.id.user_msg);
				holder.msgHandle=(TextView) convertView.findViewById(R.id.tv_handle);
				holder.handleType=(ImageView) convertView.findViewById(R.id.tv_type);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if(verMsg!=null){
			   
					// Listeners are rebuilt on every bind because a recycled view may have shown
					// another message. setOnClickListener makes a view clickable again, so it must
					// come before the setClickable(false) calls below for handled messages.
					holder.msgHandle.setOnClickListener(new MyOnClickListener(holder.msgHandle,verMsg));
					holder.handleType.setOnClickListener(new MyOnClickListener(holder.msgHandle));
					holder.msgDate.setText(verMsg.getTime());
				    holder.friendName.setText(verMsg.getFriendName());
					holder.msgText.setText(verMsg.getMsgText());
					// Status 1 is accepted and 2 is ignored; any other value is treated as
					// pending, with the chooser icon shown.
					if(verMsg.getMsgStatus()==1){
					  holder.msgHandle.setText("已同意");
					  holder.msgHandle.setTextColor(getResources().getColor(R.color.gray));
					  holder.msgHandle.setClickable(false);
					  holder.handleType.setVisibility(View.GONE);
					}
					else if(verMsg.getMsgStatus()==2){
						  holder.msgHandle.setText("已忽略");
						  holder.msgHandle.setTextColor(getResources().getColor(R.color.gray));
						  holder.msgHandle.setClickable(false);
						  holder.handleType.setVisibility(View.GONE);
					}
					else{
						  holder.msgHandle.setText("同意");
						  holder.msgHandle.setTextColor(getResources().getColor(R.color.black));
						  holder.msgHandle.setClickable(true);
						  holder.handleType.setVisibility(View.VISIBLE);
					}
					// The avatar URL is Configuration.getAvater() followed by the friend id, and
					// the same string is passed twice to showImage.
					String  aaurl=new StringBuilder(String.valueOf(Configuration.getAvater())).append(verMsg.getFriendId()).toString();
					mImageLoader.showImage(holder.friendImg, aaurl,aaurl, R.drawable.default_user_img_bg1, true,3);
				
			}
			
			return convertView;
		}
	}
	/**
	 * Caches a row's child views in the view's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView  friendImg;
		TextView   msgDate;
		TextView   friendName;
		TextView   msgText;
		TextView   msgHandle;
		ImageView   handleType;
	}
}
