/*
 * Shows centered toasts with a custom text layout through one shared WisdomToast instance, so a
 * new message replaces the text of the current toast instead of creating another.
 */
package com.aa100.teachers.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.R;

public class WisdomToast extends Toast
{
	private  TextView mTextView;
	public static WisdomToast toast;
	@SuppressLint("InflateParams") private WisdomToast(Context context) {
		super(context);
		View v = LayoutInflater.from(context).inflate(R.layout.toast_message, null);
		mTextView = (TextView) v.findViewById(R.id.textView_message);
		setView(v);
		setGravity(Gravity.CENTER, 0, 0);
	}
	public void setText(String text)
	{
		mTextView.setText(text);
	}
	public static void show(Context context, String text, int duration)
	{
		// The instance is built once with the first caller's context and reused afterwards; later
		// contexts are used only to resolve string resources.
		if(toast==null){
			toast = new WisdomToast(context);
		}
		toast.setDuration(duration);
		toast.setText(text);
		toast.show();
	}
	public static void show(Context context, final int resid, int duration)
	{
		if(toast==null){
			toast = new WisdomToast(context);
		}
		String result = context.getResources().getString(resid);
		toast.setText(result);
		toast.setDuration(duration);
		toast.show();
	}
	
}
