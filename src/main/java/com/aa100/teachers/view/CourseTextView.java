/*
 * Draws one cell of a timetable-like grid as a black outlined rectangle holding a centred subject
 * line and, for cells outside row 0 and column 0, a time line drawn below it. Fixed pixel offsets
 * place the text, and all drawing shares one Paint that each step reconfigures.
 */
package com.aa100.teachers.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class CourseTextView extends View {
	public String subjectName;
	public String time;

	Paint paint = new Paint();
	RectF rect = new RectF();
	/**
	 * Text sizes in pixels for the subject line and the time line; setTextSize changes them, but
	 * nothing here calls invalidate.
	 */
	int upSize = 20;
	int downSize = 18;
	int size = 0;
	boolean isShowReight;
	boolean isShowBottom;
	int type;
	/**
	 * Grid row and column; only the first constructor sets them, so views inflated from XML keep 0
	 * and draw as header cells.
	 */
	private int i;
	private int j;

	public interface OnItemClick {
		void OnClick(CourseTextView view);

	}

	public CourseTextView(Context context, int iWidth, int iHeight,
			boolean isShowReight, boolean isShowBottom, int i, int j, int type) {
		super(context);
		setLayoutParams(new LinearLayout.LayoutParams(iWidth, iHeight));
		this.isShowReight = isShowReight;
		this.isShowBottom = isShowBottom;
		this.i = i;
		this.j = j;
		this.type = type;
	}

	public CourseTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CourseTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setData(String subjectName, String time) {
		this.subjectName = subjectName;
		this.time = time;
	}

	public void setTextSize(int upSize, int downSize) {
		this.downSize = downSize;
		this.upSize = upSize;


	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// isShowBottom narrows the rectangle by 1 px on the left and right, and isShowReight by 1
		// px on the top and bottom.
		rect.set(0, 0, getWidth(), getHeight());
		if (isShowBottom) {
			rect.inset(1, 0);
		}
		if (isShowReight) {
			rect.inset(0, 1);

		}
		if (!isShowReight && !isShowBottom) {
			rect.inset(0, 0);
		}

		boolean bFocused = IsViewFocused();
		drawRectView(canvas, bFocused);
		
		// The first row and the first column show only the subject line, no time
		int tag = 1;
		// Row 0 or column 0 gives tag 0, which drops the time line and moves the subject down 15
		// px.
		if(i == 0){
			tag = 0;
		}else if(j == 0){
			tag = 0;
		}
		drawSubjectName(canvas, bFocused, tag);
		if(tag != 0)
			drawTime(canvas, bFocused);
	}

	public boolean IsViewFocused() {
		return false;
	}




	private void drawRectView(Canvas canvas, boolean bFocused) {
		paint.setColor(Color.BLACK);
		// The STROKE style set here carries over, so drawSubjectName must set FILL before drawing
		// text.
		paint.setStyle(Paint.Style.STROKE);

		canvas.drawRect(rect, paint);
	}

	protected void drawSubjectName(Canvas canvas, boolean bFocused, int tag) {
		int iTextPosX = 0;
		int iTextPosY = 0;
		
		int offset = 1;
		
		if(tag == 0){
			offset = 15;
		}
		// Type 1 uses the 15 px offset even in ordinary cells.
		if(type == 1){
			offset = 15;
		}

		paint.setTypeface(null);
		paint.setAntiAlias(true);
		paint.setShader(null);
		paint.setTextSize(upSize);
		paint.setStyle(Paint.Style.FILL);
		paint.setUnderlineText(false);

		if (TextUtils.isEmpty(subjectName)) {
			subjectName = "  ";
		}

		// Centres horizontally and puts the baseline at about (bottom - descent)/2; for example,
		// text 40 px wide in an 80 px wide rect starts at x = 20.
		iTextPosX = ((int) rect.right - (int) paint.measureText(subjectName)) / 2;
		iTextPosY = ((int) rect.bottom + (int) -paint.ascent() - getTextHeight()) / 2;
		paint.setColor(Color.BLACK);

		canvas.drawText(subjectName, iTextPosX, iTextPosY+offset, paint);

		paint.setUnderlineText(false);
	}



	protected void drawTime(Canvas canvas, boolean bFocused) {

		paint.setTypeface(null);
		paint.setAntiAlias(true);
		paint.setShader(null);
		paint.setTextSize(downSize);
		paint.setUnderlineText(false);

		// Empty values are replaced in the field itself, so later draws find two spaces. The
		// baseline sits 22 px below the centred position, and the FILL style is inherited from
		// drawSubjectName.
		if (TextUtils.isEmpty(time)) {
			time = "  ";
		}
		int iTextPosX = ((int) rect.right - (int) paint.measureText(time)) / 2;
		int iTextPosY = ((int) rect.bottom + (int) -paint.ascent() - getTextHeight()) / 2;
		paint.setColor(Color.BLACK);
		canvas.drawText(time, iTextPosX, iTextPosY + 22, paint);
		paint.setUnderlineText(false);
	}

	private int getTextHeight() {
		return (int) ((-paint.ascent()) + paint.descent());
	}

}
