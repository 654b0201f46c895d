/*
 * Listens on XMPP chats and saves each message that has a body as an incoming record, stamped with
 * the local time it was received.
 */
package com.aa100.teachers.utils;

import android.content.Context;

import com.aa100.teachers.model.MsgUser;
import com.aa100.teachers.net.WisdomNetLib;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;

/**
 * Stores each XMPP chat message received as an incoming 1:1 message from the sender's id.
 */
public class MessageChart implements MessageListener {
	private Context context;

	public MessageChart(Context context) {
		this.context = context;
	}

	@Override
	public void processMessage(Chat chat, Message message) {
		// Messages without a body or a sender are dropped, and nothing is stored for them.
		if (message.getBody() == null || message.getFrom() == null) {
			return;
		}
		// Keeps the part before '@', so "123@host/res" gives "123".
		String fromId = message.getFrom().split("\\@")[0];
		WisdomNetLib.getService(context).saveMsgUser(new MsgUser(fromId, Globals.AANumber,
				message.getBody(), "IN", FormatUtil.getCurrentTimeStamp() + ""));
	}
}
