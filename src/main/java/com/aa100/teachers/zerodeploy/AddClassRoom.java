/*
 * Collects numbered classroom rows in a list, then moves on to AddCourse. MyAdapter keeps AddItem
 * objects that the add and delete buttons change. getView binds only the label and the delete
 * button. The deploy button forwards the launching intent's extras plus a one-element MyClass list
 * built from its className and classId extras.
 */
package com.aa100.teachers.zerodeploy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aa100.teachers.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 创建教室
 */
public class AddClassRoom extends Activity {

	private ListView lvClass;
	private TextView addClass;
	private MyAdapter myAdapter;
	private TextView startDeploy;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_class_room);
		lvClass = (ListView) findViewById(R.id.lv_class);
		addClass = (TextView) findViewById(R.id.add_class);
		startDeploy = (TextView) findViewById(R.id.deploy);

		myAdapter = new MyAdapter();
		lvClass.setAdapter(myAdapter);

		
		addClass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label counts from the current row count: the third row added is 教室3, and
				// deleting does not renumber.
				int count = myAdapter.getCount() + 1;
				String number = "教室" + count;
				AddItem mClass = new AddItem();
				mClass.setNumber(number);
				myAdapter.addItem(mClass);
			}
		});

		startDeploy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moves on to AddCourse for the class this screen was opened for; no classroom
				// data is passed.
				Intent it = new Intent(AddClassRoom.this,
						AddCourse.class);
				// Copies every extra from the incoming intent; the putExtra that follows replaces
				// any existing "serializable" value.
				it.putExtras(getIntent());
				// classId must be a decimal string, such as "12" giving 12; a missing or
				// non-numeric value makes parseInt throw.
				it.putExtra("serializable", new ArrayList<MyClass>(Arrays.asList(new MyClass(getIntent().getStringExtra("className"), Integer.parseInt(getIntent().getStringExtra("classId"))))));
				startActivity(it);
			}
		});

	}

	class MyAdapter extends BaseAdapter {
		private List<AddItem> mClassList = new ArrayList<AddItem>();

		public MyAdapter() {
		}

		public void addItem(AddItem MyItemInfo) {
			mClassList.add(MyItemInfo);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mClassList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void delItem(int position) {
			// Rows after the removed one move up one index, and notifyDataSetChanged rebuilds the
			// views so delete buttons get their new positions.
			mClassList.remove(position);
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			AddItem mClass = mClassList.get(position);
			// A fresh row is inflated on every call and convertView is ignored; only the label and
			// the delete listener are set.
			View view = View.inflate(AddClassRoom.this,
					R.layout.add_class_room_item,
					null);
			TextView tvNum = (TextView) view.findViewById(R.id.item_tv_num);
			TextView tvDel = (TextView) view.findViewById(R.id.item_tv_del);
			EditText etClassName = (EditText) view
					.findViewById(R.id.et_class_name);
			EditText etClassFloor = (EditText) view
					.findViewById(R.id.et_class_floor);
			EditText etDoorplate = (EditText) view.findViewById(R.id.et_doorplate);
			tvNum.setText(mClass.getNumber());
			tvDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myAdapter.delItem(position);
				}
			});

			return view;
		}
	}
}
