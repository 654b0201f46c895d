/*
 * Builds a screen of nine ConfigChartView columns, one per school subject, each with its own fixed
 * number. The columns are added in order to the LinearLayout with id config_layout in the lay3
 * layout.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.aa100.teachers.R;
import com.aa100.teachers.view.ConfigChartView;

/**
 * 软件配置
 */
public class Configurations extends Activity {

	/**
	 * Container found in onCreate. The chart views are appended to it in the same order they are
	 * built.
	 */
	private LinearLayout layout = null;

	private ConfigChartView view = null;
	private ConfigChartView view1 = null;
	private ConfigChartView view2 = null;
	private ConfigChartView view3 = null;
	private ConfigChartView view4 = null;
	private ConfigChartView view5 = null;
	private ConfigChartView view6 = null;
	private ConfigChartView view7 = null;
	private ConfigChartView view8 = null;

	public static final int WIDTH = 280;
	public static final int HEIGHT = 250;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay3);
		layout = (LinearLayout) findViewById(R.id.config_layout);
		
		// This is the only view built with the five-argument constructor, passing two false flags.
		// The eight views after it use the four-argument form with true.
		view = new ConfigChartView(this,100,"数学",false,false);
		// Each column gets a fixed width of 50 px and the parent's full height. Call order sets
		// the on-screen order, so moving a pair of lines moves that subject's column.
		layout.addView(view,new ViewGroup.LayoutParams(50,ViewGroup.LayoutParams.MATCH_PARENT));
		view1 = new ConfigChartView(this,100,"英语",true);
		layout.addView(view1,new ViewGroup.LayoutParams(50,ViewGroup.LayoutParams.MATCH_PARENT));
		view2 = new ConfigChartView(this,80,"语文",true);
		layout.addView(view2,new ViewGroup.LayoutParams(50,ViewGroup.LayoutParams.MATCH_PARENT));
		view3 = new ConfigChartView(this,40,"物理",true);
		layout.addView(view3,new ViewGroup.LayoutParams(50,ViewGroup.LayoutParams.MATCH_PARENT));
		view4 = new ConfigChartView(this,2,"化学",true);
		layout.addView(view4,new ViewGroup.LayoutParams(50,ViewGroup.LayoutParams.MATCH_PARENT));
		view5 = new ConfigChartView(this,50,"生物",true);
		layout.addView(view5,new ViewGroup.LayoutParams(50,ViewGroup.LayoutParams.MATCH_PARENT));
		view6 = new ConfigChartView(this,68,"政治",true);
		layout.addView(view6,new ViewGroup.LayoutParams(50,ViewGroup.LayoutParams.MATCH_PARENT));
		view7 = new ConfigChartView(this,70,"历史",true);
		layout.addView(view7,new ViewGroup.LayoutParams(50,ViewGroup.LayoutParams.MATCH_PARENT));
		view8 = new ConfigChartView(this,99,"地理",true);
		layout.addView(view8,new ViewGroup.LayoutParams(50,ViewGroup.LayoutParams.MATCH_PARENT));
	}

}
