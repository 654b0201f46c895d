package com.aa100.teachers.autolayout;

import android.app.Activity;

/**
 * Base activity of the teaching-log screens.
 */
public class AutoLayoutActivity extends Activity {
}
