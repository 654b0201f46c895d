/*
 * Turns "<n>" emoticon tokens in chat text into drawable images. judgeFace finds tokens, and
 * getFaceContent splits text and tokens into two arrays. convert maps "<n>" to the field name
 * "face_n", which is looked up by reflection on R.drawable. faceShow interleaves the text pieces
 * and image spans into a TextView, and faceProcess inserts a single image span into an Editable.
 */
package com.aa100.teachers.utils;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.aa100.teachers.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 
 *表情字符化
 */
public class FaceProcessUtils {
	/**
	 * 判断是否有表情字符串 <0> <1>...
	 * @param content
	 * @return
	 */
	public static boolean judgeFace(String content) {
		Pattern pattern = Pattern.compile(".*\\<[\\d]+>.*");
		Matcher matcher = pattern.matcher(content);
		return matcher.matches();
	}

	/**
	 * 获取图像字符化的内容 返回一个字符二维数组，0:存储字符，1：存储表情字符
	 * @param content
	 * @return
	 */
	public static String[][] getFaceContent(String content) {
		StringBuffer strBuf = new StringBuffer();
		String[][] strc = new String[2][];// 第一个表示char，第二个表示face
		Pattern pattern = Pattern.compile("\\<[\\d]+>");
		Matcher matcher = pattern.matcher(content);
		while (matcher.find()) {
			strBuf.append(matcher.group());
			strBuf.append(",");
		}
		// For "hi<3>there" this gives ["hi","there"] and ["<3>"]; a token at the start yields an
		// empty first piece, and trailing empty pieces are dropped.
		strc[0] = pattern.split(content);
		strc[1] = strBuf.toString().split(",");
		return strc;
	}

	/**
	 * 将表情字符串转化为图片ID字符串
	 * 
	 * @param faceStr
	 * @return
	 */
	public static String convert(String faceStr) {
		int end = faceStr.indexOf(">");
		// "<12>" becomes "face_12"; leading zeros drop out, so "<012>" also gives "face_12".
		int indexFace = Integer.valueOf(faceStr.substring(1, end));
		return "face_" + indexFace;
	}

	/**
	 * 把整个详细内容中的表情字符转化为真实的图片
	 * 
	 * @param context
	 * @param chatContent
	 * @param content
	 */
	public static void faceShow(Context context, TextView chatContent,
			String content) throws Exception {
		boolean b = judgeFace(content);
		if (b) {
			String[][] str = getFaceContent(content);
			String[] str1 = str[0];
			String[] str2 = str[1];
			int size = 0;
			// Using the longer length lets the alternation continue after one array runs out.
			if (str1.length >= str2.length)
				size = str1.length;
			else
				size = str2.length;
			for (int i = 0; i < size; i++) {

				if (i < str1.length) {
					// Appends to whatever the view already shows, whereas the no-token branch
					// replaces the text.
					chatContent.append(str1[i]);
				}
				if (i < str2.length) {
					SpannableString spannable = new SpannableString(str2[i]);
					// If no drawable has that name, the reflection exception propagates to the
					// caller.
					int id = R.drawable.class.getDeclaredField(convert(str2[i])).getInt(null);
					ImageSpan span = new ImageSpan(context, id);
					spannable.setSpan(span, 0, str2[i].length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					chatContent.append(spannable);
				}
			}
		}else{
			chatContent.setText(content);
		}
	}
	
	
	/**
	 * 表情图像化处理
	 * @param faceStr 图像字符
	 * @param index 插入位置
	 * @param edit 可编辑的文本对象
	 */
	public static void faceProcess(Context context,String faceStr,int index,Editable edit){
		// The caller passes only the number; wrapping it keeps the span text in the same format
		// that getFaceContent parses.
		faceStr="<"+faceStr+">";
		SpannableString spannable = new SpannableString(faceStr);
		int id = 0;
		try {
			id = R.drawable.class.getDeclaredField(
					convert(faceStr)).getInt(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ImageSpan span = new ImageSpan(context, id);
		spannable.setSpan(span, 0, faceStr.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// An index equal to the length, or a negative one, appends at the end.
		if(index>=0&&index<edit.length()){
			edit.insert(index, spannable);
		}else{
			edit.append(spannable);
		}
		
	}
}
