/*
 * Lets the user build a list of departments and upload them in one request. Each department has a
 * name, a head, the head's mobile and a role. MyAdapter renders the shared departments list as
 * freshly inflated rows, and the focus and spinner listeners copy edits back into the Department
 * objects. A contacts pick fills the head fields of the row stored in selectPosition. The deploy
 * click first takes focus so the last edited field commits, then validates every row, serialises
 * the rows into departInfos and starts DepartmentAndHeadTask, which sends that array with the
 * account values read from BaseFileDao; a resultCode of "1" opens Tasking and closes this screen.
 */
package com.aa100.teachers.zerodeploy;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.dao.BaseFileDao;
import com.aa100.teachers.utils.ShowProgress;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加部门和负责人界面
 */
public class AddDepartmentAndHead extends Activity {

    private ListView lvDepartment;
    /**
     * Model list shared by reference with MyAdapter; the rows, the deploy loop and the contact
     * result all read and write these same Department objects.
     */
    private ArrayList<Department> departments;
    private MyAdapter myAdapter;
    private TextView deploy;
    /**
     * Request code for the contacts pick; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int REQUEST_CONTACT = 9;
    /**
     * Index of the row whose contact icon was last tapped, -1 until then; onActivityResult only
     * writes into a row when this is 0 or more.
     */
    private int selectPosition = -1;
    /**
     * Rebuilt on every deploy click on the UI thread and read later by
     * DepartmentAndHeadTask.doInBackground, so it must be filled before the task starts.
     */
    private JSONArray departInfos;
    private String aaNumber;
    private String aaMobile;//手机号码
    private String aaRoleId;//角色id
    private String schoolAA;
    private TextView addDepartment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_head);

        // 获取控件
        lvDepartment = (ListView) findViewById(R.id.lv_department);
        deploy = (TextView) findViewById(R.id.deploy);
        addDepartment = (TextView) findViewById(R.id.add_department);

        departments = new ArrayList<Department>();
        // The list starts with one empty row labelled 部门1, so the add button continues numbering
        // from count + 1 = 2.
        Department department = new Department();
        String departmentNum = "部门1";
        department.setDepartmentNum(departmentNum);
        departments.add(department);
        // 用部门列表创建适配器
        myAdapter = new MyAdapter(departments);
        lvDepartment.setAdapter(myAdapter);

        addDepartment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Department department = new Department();
                // Labels follow the current row count: with 3 rows the new one is 部门4. After a
                // removal the count drops, so with 部门1 and 部门3 left the next row is labelled 部门3
                // again.
                int count = myAdapter.getCount();
                String departmentNum = "部门" + (count + 1);
                department.setDepartmentNum(departmentNum);
                myAdapter.addItem(department);
            }
        });

        // 给部署按钮添加事件监听
        deploy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Moving focus onto the deploy button makes any EditText still being edited lose
                // focus. That fires MyOnFocusChangeListener and copies its text into the model
                // before the loop below reads it.
                deploy.setFocusable(true);
                deploy.setFocusableInTouchMode(true);
                deploy.requestFocus();
                deploy.requestFocusFromTouch();
                // 点击部署按钮，获取负责人姓名和手机号
                departInfos = new JSONArray();
                ArrayList<Department> departmentList = myAdapter.getmDepartments();
                // Cleared by any row whose head name or mobile is empty or the literal 必填. A
                // single failing row blocks the whole upload, though departInfos is still built in
                // full.
                boolean userNameFlag = true;
                for (int i = 0; i < departmentList.size(); i++) {
                    Department department = departmentList.get(i);
                    DepartmentJson departmentJson = new DepartmentJson(department.getDepartmentName(),
                            department.getDepartmentHead(), department.getPrincipalMobile(), department.getRole_id());
                    String headName = department.getDepartmentHead();
                    String hendMobile = department.getPrincipalMobile();
                    if(("".equals(headName) || headName.length() == 0 || "必填".equals(headName)
                            || "".equals(hendMobile) || hendMobile.length() == 0 || "必填".equals(hendMobile))){
                        userNameFlag = false;
                    }
                    // These keys become the field names inside the departInfo parameter; a
                    // JSONException is only logged, and the object is still appended.
                    JSONObject jObj = new JSONObject();
                    try {
                        jObj.put("departmentName", departmentJson.getDepartmentName());
                        jObj.put("departmentHead", departmentJson.getDepartmentHead());
                        jObj.put("principalMobile", departmentJson.getPrincipalMobile());
                        jObj.put("role_id", departmentJson.getRole_id());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    departInfos.put(jObj);
                }
                if (!userNameFlag) {
                    Toast.makeText(AddDepartmentAndHead.this, "请填写负责人姓名和手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    new DepartmentAndHeadTask().execute();
                }
            }
        });
        // 读取本地保存的学校、账号、手机和角色信息
        BaseFileDao baseFileDao = new BaseFileDao(this);
        schoolAA = baseFileDao.getSchoolAA();
        aaNumber = baseFileDao.getAANumber();
        aaMobile = baseFileDao.getParentsMobile();
        aaRoleId = baseFileDao.getRoleId();
        // GetInfoTask is started only when no school id is stored locally; otherwise the stored
        // values are used as they are.
        if(schoolAA == null || "".equals(schoolAA) || schoolAA.length() == 0){
            new GetInfoTask(this).startAsy();
        }
    }

    // 给ListView填充数据的BaseAdapter
    class MyAdapter extends BaseAdapter{
        private ArrayList<Department> mDepartments;

        public MyAdapter(ArrayList<Department> departments) {
            super();
            this.mDepartments = departments;
        }

        public ArrayList<Department> getmDepartments() {
            return mDepartments;
        }

        public void addItem(Department department) {
            mDepartments.add(department);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDepartments.size();
        }

        @Override
        public Object getItem(int position) {
            return mDepartments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Removes by index and redraws; every row view is rebuilt, so each delete listener then
         * captures the updated position.
         */
        public void delItem(int position){
            mDepartments.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            Department partMent = mDepartments.get(position);

            View view = View.inflate(AddDepartmentAndHead.this, R.layout.add_department_item, null);
            // 获取子View
            TextView tvNum = (TextView) view.findViewById(R.id.item_tv_num);
            EditText mentName = (EditText) view.findViewById(R.id.tv_name);
            EditText mentHeadName = (EditText) view.findViewById(R.id.tv_nickname);
            EditText mentHeadTel = (EditText) view.findViewById(R.id.tv_tel);
            Spinner role = (Spinner) view.findViewById(R.id.tv_role);
            ImageView imgMailList = (ImageView) view.findViewById(R.id.img_mail_list);

            // 设置数据
            tvNum.setText(partMent.getDepartmentNum());
            mentName.setText(partMent.getDepartmentName());
            mentHeadName.setText(partMent.getDepartmentHead());
            mentHeadTel.setText(partMent.getPrincipalMobile());

            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(AddDepartmentAndHead.this, R.array.role_arry, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            role.setAdapter(adapter);
            role.setOnItemSelectedListener(new MyOnItemSelectedListener(partMent));
            // Role ids are 1-based strings of spinner positions: a stored "3" selects entry 2, and
            // picking entry 2 stores "3" again through MyOnItemSelectedListener. The stored value
            // must parse as an integer.
            role.setSelection(Integer.parseInt(partMent.getRole_id()) - 1);
            // 添加delete的点击事件
            TextView tvDel = (TextView) view.findViewById(R.id.item_tv_del);
            tvDel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    delItem(position);
                }
            });
            // 添加通讯录的点击事件
            imgMailList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_PICK);
                    intent.setData(ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, REQUEST_CONTACT);
                    // Recorded for onActivityResult, which arrives only after this click returns,
                    // so setting it after the launch still takes effect.
                    selectPosition = position;
                }
            });


            // Writes the just-shown text back, trimmed. Because setText(null) shows an empty
            // string, a rendered row ends up holding non-null values, which the deploy check
            // relies on when it calls length().
            partMent.setDepartmentName(mentName.getText().toString().trim());
            partMent.setDepartmentHead(mentHeadName.getText().toString().trim());
            partMent.setPrincipalMobile(mentHeadTel.getText().toString().trim());

            // 给mentName设置焦点改变监听
            mentName.setOnFocusChangeListener(new MyOnFocusChangeListener(partMent, 0));
            // 给mentHeadName设置焦点改变监听
            mentHeadName.setOnFocusChangeListener(new MyOnFocusChangeListener(partMent, 1));
            // 给mentHeadTel设置焦点改变监听
            mentHeadTel.setOnFocusChangeListener(new MyOnFocusChangeListener(partMent, 2));

            return view;
        }

    }

    // 响应部门item里EditText的焦点改变
    class MyOnFocusChangeListener implements View.OnFocusChangeListener{
        private Department mPartMent;
        private int mType = -1;

        public MyOnFocusChangeListener(Department partMent, int type) {
            super();
            this.mPartMent = partMent;
            this.mType = type;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // 失去焦点时 再去数据改变
            if(!hasFocus){
                EditText et = (EditText) v;
                switch (mType) {
                    case 0:
                        mPartMent.setDepartmentName(et.getText().toString().trim());
                        break;
                    case 1:
                        mPartMent.setDepartmentHead(et.getText().toString().trim());
                        break;
                    case 2:
                        mPartMent.setPrincipalMobile(et.getText().toString().trim());
                        break;
                }
            }
        }
    }

    // 设置角色的监听事件
    class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener{
        private Department mPartMent;

        public MyOnItemSelectedListener(Department partMent) {
            super();
            this.mPartMent = partMent;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            mPartMent.setRole_id(position + 1 + "");
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    // 获取通讯录姓名，电话后的回调方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CONTACT) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                // Both cursors are declared outside the try so the finally block can close
                // whichever one was opened, even when a query or read throws.
                Cursor cursor = null;
                Cursor userPhone = null;
                try {
                    ContentResolver contentResolver = getContentResolver();
                    // 获得的联系人的uri
                    Uri uri = data.getData();
                    // 查询选中的联系人uri
                    cursor = contentResolver.query(uri, null, null, null, null);
                    // 设置cursor指向第一行
                    cursor.moveToFirst();
                    // 查询姓名
                    String userName = cursor.getString(cursor
                            .getColumnIndex("display_name"));
                    // 根据查询结果获得联系人的ID
                    String userId = cursor.getString(cursor
                            .getColumnIndex("_id"));
                    // 根据id去查询对应的联系人的联系电话
                    userPhone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null, "contact_id = ?", new String[] { userId }, null);
                    // Only the first phone number of the contact is used as the head's mobile.
                    String userNumber = "";
                    // 取此人的第一个电话
                    if (userPhone.moveToNext()) {
                        // 查询到的一个电话
                        String number = userPhone
                                .getString(userPhone
                                        .getColumnIndex("data1"));
                        userNumber += number;
                    }
                    // The picked name and number overwrite whatever the tapped row held. When the
                    // contact has no phone rows, userNumber stays empty and the row's mobile
                    // becomes empty too.
                    if(selectPosition >= 0){
                        Department partMent = (Department) myAdapter
                                .getItem(selectPosition);
                        partMent.setDepartmentHead(userName);
                        partMent.setPrincipalMobile(userNumber);
                        // 刷新数据
                        myAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // 读取联系人失败时不做处理
                } finally {
                    // 关闭资源
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (userPhone != null) {
                        userPhone.close();
                    }
                }
            }
        }
    }


    /**
     * 发送请求上传数据
     */
    class DepartmentAndHeadTask extends AsyncTask<String, Void, String>{

        @Override
        protected void onPreExecute() {
            ShowProgress.ShowProgressOn(AddDepartmentAndHead.this, "", "正在部署");
        }

        @Override
        protected String doInBackground(String... params) {
            // The relative path and form fields go to DeployUtils.getDeployString, and its
            // returned string is handed to onPostExecute on the UI thread.
            String url = "apideploy/department";
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("mobile", aaMobile));
            parameters.add(new BasicNameValuePair("schoolAA", schoolAA));
            parameters.add(new BasicNameValuePair("roleID", aaRoleId));
            parameters.add(new BasicNameValuePair("AA", aaNumber));
            parameters.add(new BasicNameValuePair("departInfo", departInfos.toString()));
            return DeployUtils.getDeployString(url, parameters);
        }

        @Override
        protected void onPostExecute(String result) {
            // A null or empty reply counts as a network failure and is reported without parsing.
            if((result == null) || ("".equals(result))){
                Toast.makeText(AddDepartmentAndHead.this, "网络信息获取错误", Toast.LENGTH_SHORT).show();
                ShowProgress.ShowProgressOff();
            } else {
                // 网络获取信息成功后，解析获取的信息
                try {
                    JSONObject jObj = new JSONObject(result);
                    // A resultCode of "0" reports failure and keeps the screen open, and "1"
                    // reports success; any other value only hides the progress dialog.
                    String rCode = jObj.get("resultCode").toString();
                    if("0".equals(rCode)){
                        Toast.makeText(AddDepartmentAndHead.this, "部署部门负责人失败", Toast.LENGTH_SHORT).show();
                    } else if("1".equals(rCode)){
                        Toast.makeText(AddDepartmentAndHead.this, "部署部门负责人成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        // With FLAG_ACTIVITY_CLEAR_TOP, an existing Tasking instance in the task
                        // has the activities above it closed instead of a new copy being stacked;
                        // finish then also removes this screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(AddDepartmentAndHead.this, Tasking.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ShowProgress.ShowProgressOff();
                }
                ShowProgress.ShowProgressOff();
            }
        }

    }
}
