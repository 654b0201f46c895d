/*
 * Renders chat text for display: face marks become inline images inside the TextView, and picture
 * marks are cut out of the text so each can be shown on its own. Both work with regular
 * expressions over the raw message and leave unmatched text untouched.
 */
package com.aa100.teachers.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.aa100.teachers.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Chat message marks: a face is "/f[N]" with N the 1-based face number (face_s_NN), a picture
 * is "/c[name]" or "/c[path\\name]".
 */
public class AAFaceUtil {
	/**
	 * Index is the face number minus one, so "/f[1]" draws face_s_01, and the highest usable
	 * number is the array length, 56.
	 */
	public static final int[] FACE_RIDS = {
			R.drawable.face_s_01, R.drawable.face_s_02, R.drawable.face_s_03, R.drawable.face_s_04, R.drawable.face_s_05, R.drawable.face_s_06, R.drawable.face_s_07, R.drawable.face_s_08,
			R.drawable.face_s_09, R.drawable.face_s_10, R.drawable.face_s_11, R.drawable.face_s_12, R.drawable.face_s_13, R.drawable.face_s_14, R.drawable.face_s_15, R.drawable.face_s_16,
			R.drawable.face_s_17, R.drawable.face_s_18, R.drawable.face_s_19, R.drawable.face_s_20, R.drawable.face_s_21, R.drawable.face_s_22, R.drawable.face_s_23, R.drawable.face_s_24,
			R.drawable.face_s_25, R.drawable.face_s_26, R.drawable.face_s_27, R.drawable.face_s_28, R.drawable.face_s_29, R.drawable.face_s_30, R.drawable.face_s_31, R.drawable.face_s_32,
			R.drawable.face_s_33, R.drawable.face_s_34, R.drawable.face_s_35, R.drawable.face_s_36, R.drawable.face_s_37, R.drawable.face_s_38, R.drawable.face_s_39, R.drawable.face_s_40,
			R.drawable.face_s_41, R.drawable.face_s_42, R.drawable.face_s_43, R.drawable.face_s_44, R.drawable.face_s_45, R.drawable.face_s_46, R.drawable.face_s_47, R.drawable.face_s_48,
			R.drawable.face_s_49, R.drawable.face_s_50, R.drawable.face_s_51, R.drawable.face_s_52, R.drawable.face_s_53, R.drawable.face_s_54, R.drawable.face_s_55, R.drawable.face_s_56 };
	/**
	 * Up to three digits, so the number always fits an int; numbers out of range are caught later
	 * and the mark stays as text.
	 */
	private static final Pattern FACE = Pattern.compile("/f\\[(\\d{1,3})\\]");
	private static final Pattern IMG = Pattern.compile("/c\\[[^\\]]*\\]");

	/** Shows msg in the view with its face marks drawn as the face images. */
	public static void parseAllMsgByResuorce(TextView view, String msg) {
		SpannableString text = new SpannableString(msg);
		Matcher m = FACE.matcher(msg);
		while (m.find()) {
			// Example: "hi/f[3]" gives n = 3 and draws FACE_RIDS[2] over characters 2 to 7, while
			// "/f[0]" or "/f[57]" stays plain text.
			int n = Integer.parseInt(m.group(1));
			if (n >= 1 && n <= FACE_RIDS.length) {
				// The span covers the whole mark, so the image is drawn in place of the mark's
				// characters while the string itself still holds them.
				text.setSpan(new ImageSpan(view.getContext(), FACE_RIDS[n - 1], ImageSpan.ALIGN_BOTTOM),
						m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		view.setText(text);
	}

	/** Splits msg into its picture marks and the texts between them, in order, without empty texts. */
	public static List<String> parseMsgByImg(String msg) {
		List<String> parts = new ArrayList<String>();
		Matcher m = IMG.matcher(msg);
		int last = 0;
		while (m.find()) {
			// Skipping empty gaps means adjacent marks, or a mark at the start, add no empty
			// strings: "a/c[x]/c[y]" gives "a", "/c[x]", "/c[y]".
			if (m.start() > last) {
				parts.add(msg.substring(last, m.start()));
			}
			parts.add(m.group());
			last = m.end();
		}
		// Text after the last mark is kept; an empty message yields an empty list.
		if (last < msg.length()) {
			parts.add(msg.substring(last));
		}
		return parts;
	}
}
