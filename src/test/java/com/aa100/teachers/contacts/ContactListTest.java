/*
 * Opens the address book from home tile 6 as account 300001. It checks that rows load, that the
 * search text filters them, that a pull-down fetches them again, and that a row's button opens the
 * contact menu. Opening the screen a second time must show the same rows with the loading view
 * hidden. rows and adapter read whatever list the list field holds, and the test points that field
 * at each screen's list in turn.
 */
package com.aa100.teachers.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.aa100.teachers.Flow;
import com.aa100.teachers.R;
import com.aa100.teachers.activity.ContactListActivity;
import com.aa100.teachers.activity.MainActivity;
import com.aa100.teachers.activity.MenuActivity;
import com.aa100.teachers.service.ClearZeroIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactListTest {
	private ListView list;

	@Test
	public void theAddressBookLoadsIsSearchedRefreshedAndKeptAndARowOpensTheContactMenu() {
		MainActivity main = Flow.signIn("300001", "123456");
		Flow.<Activity>child(main, "IndexActivity").findViewById(R.id.mychildren_tab6_button).performClick();
		ContactListActivity book = Flow.open(Flow.nextStarted());
		// Opening the book also starts ClearZeroIntentService with type 6.
		assertEquals(6, Flow.started(ClearZeroIntentService.class).getIntExtra("type", 0));
		list = book.findViewById(R.id.listview);
		assertTrue(Flow.waitFor(() -> rows().contains("王芳 语文教研组教研组长 13800000001;")));
		assertEquals(View.GONE, book.findViewById(R.id.loading_layout).getVisibility());
		// The full listing is kept to compare against after clearing the search, after the refresh
		// and on the second opening.
		String all = rows();

		EditText search = book.findViewById(R.id.searchEditText);
		search.setText("李");
		assertEquals("李强 数学教研组教师 13800000002;", rows());
		search.setText("");
		assertEquals(all, rows());

		// pulled down: fetched again
		pull(book, 10, 200);
		// Position 0 of the list's own adapter, headers included, is a TextView whose text reads
		// the refreshing label during the fetch and goes back to the pull label once it ends.
		assertEquals("正在刷新…", ((android.widget.TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		assertTrue(Flow.waitFor(() -> "下拉刷新".equals(((android.widget.TextView) list.getAdapter().getView(0, null, list)).getText().toString())));
		assertEquals(all, rows());

		View row = adapter().getView(0, null, list);
		row.findViewById(R.id.btn).performClick();
		Intent menu = Flow.nextStarted();
		assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
		// The menu receives the name and the mobile text of the row tapped.
		assertEquals(Flow.text(row, R.id.name), menu.getStringExtra("userName"));
		assertEquals(Flow.text(row, R.id.desc), menu.getStringExtra("phoneNum"));

		// the next time the book comes from what was kept
		ContactListActivity again = Flow.open(new Intent(Flow.app(), ContactListActivity.class));
		list = again.findViewById(R.id.listview);
		assertEquals(View.GONE, again.findViewById(R.id.loading_layout).getVisibility());
		assertEquals(all, rows());
	}

	private ListAdapter adapter() {
		ListAdapter a = list.getAdapter();
		// Unwraps a HeaderViewListAdapter, so positions count contact rows only, without the
		// header rows.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Name, office and title, mobile of each row. */
	private String rows() {
		StringBuilder b = new StringBuilder();
		// A null adapter, before the list is filled, yields an empty string.
		for (int i = 0; adapter() != null && i < adapter().getCount(); i++) {
			View r = adapter().getView(i, null, list);
			b.append(Flow.text(r, R.id.name)).append(" ").append(Flow.text(r, R.id.date)).append(" ").append(Flow.text(r, R.id.desc)).append(";");
		}
		return b.toString();
	}

	/** A finger drawn down the list from y0 to y1. */
	private void pull(Activity a, float y0, float y1) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
		for (int i = 1; i <= 5; i++) {
			// Five evenly spaced moves 20 ms apart: for y0 10 and y1 200 the finger passes 48, 86,
			// 124, 162 and 200, and lifts at 120 ms.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 5, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y1, 0));
	}
}
