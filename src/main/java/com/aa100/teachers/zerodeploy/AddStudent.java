/*
 * Collects student entries and uploads them in one request; each entry has a name, a parent's
 * mobile and a class picked from a spinner. onCreate turns the class list passed in the intent
 * into parallel classNames and classIds arrays and reads the account values from BaseFileDao.
 * MyAdapter keeps the Student list and renders one freshly inflated row per entry, and edits reach
 * each Student when a field loses focus or its spinner selection changes. The deploy click takes
 * focus to commit the last edit, rejects the batch if any name is empty or 必填, builds the students
 * JSON array and runs AddStudentTask, which opens Tasking when the reply's resultCode is "1".
 */
package com.aa100.teachers.zerodeploy;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
 * 添加学生
 */
public class AddStudent extends Activity {

    private TextView addClass;
    private TextView startDeploy;
    private ListView lvClass;
    private MyAdapter myAdapter;
    /**
     * Classes passed in through the intent extra "serializable"; used only in onCreate to build
     * the spinner arrays.
     */
    private List<MyClass> sendLsit;
    private String classId;
    private String className;
    private String gradeName;
    /**
     * Index-aligned with classIds: spinner position i shows classNames[i] and selects classIds[i].
     */
    private String[] classNames;
    private String[] classIds;

    /**
     * Built on the UI thread by the deploy click and read by AddStudentTask.doInBackground, so it
     * is set before the task starts.
     */
    private JSONArray students;// 学生信息的Json
    private String aaNumber;
    private String aaMobile;//手机号码
    private String aaRoleId;//角色id
    private String schoolAA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_class_room);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("添加学生信息");

        // 获取控件
        lvClass = (ListView) findViewById(R.id.lv_class);
        addClass = (TextView) findViewById(R.id.add_class);
        startDeploy = (TextView) findViewById(R.id.deploy);

        addClass.setText("添加学生");

        classId = this.getIntent().getStringExtra("classId");
        className = this.getIntent().getStringExtra("className");
        gradeName = this.getIntent().getStringExtra("gradeName");
        // The launching intent must carry a non-null list here, since its size fixes both arrays.
        // With gradeName "G1" and a class named "2", the spinner label becomes "G1 2".
        sendLsit = (List<MyClass>) getIntent().getSerializableExtra("serializable");
        classNames = new String[sendLsit.size()];
        classIds = new String[sendLsit.size()];
        for(int i = 0; i < sendLsit.size(); i++){
            classNames[i] = gradeName + " " + sendLsit.get(i).getClassName();
            classIds[i] = sendLsit.get(i).getClassId() + "";
        }

        // 读取本地保存的学校、账号、手机和角色信息
        BaseFileDao baseFileDao = new BaseFileDao(this);
        schoolAA = baseFileDao.getSchoolAA();
        aaNumber = baseFileDao.getAANumber();
        aaMobile = baseFileDao.getParentsMobile();
        aaRoleId = baseFileDao.getRoleId();


        myAdapter = new MyAdapter();
        lvClass.setAdapter(myAdapter);

        // 给添加学生按钮添加点击监听
        addClass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Labels follow the current count, so a student added to four existing rows is
                // labelled 学生5.
                int count = myAdapter.getCount();
                String studentNumber = "学生" + (count + 1);
                Student student = new Student();
                student.setNumber(studentNumber);
                // The class id and name from the intent are the row's initial class. Once the
                // row's spinner reports a selection, MyOnItemSelectedListener replaces them with
                // that entry's values.
                student.setClassID(classId);
                student.setClassName(gradeName + " " + className);
                myAdapter.addItem(student);
            }
        });

        // 给部署按钮添加点击监听
        startDeploy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Moving focus to this button makes an EditText still being edited lose focus, so
                // its listener stores the text before the loop reads the students.
                startDeploy.setFocusable(true);
                startDeploy.setFocusableInTouchMode(true);
                startDeploy.requestFocus();
                startDeploy.requestFocusFromTouch();
                if(myAdapter == null){
                    return;
                }
                List<Student> studentList = myAdapter.getmClassList();
                // Only the student name is checked; the parent's mobile is sent as entered, even
                // when empty.
                boolean studentNameFlag = true;
                students = new JSONArray();
                for (int i = 0; i < studentList.size(); i++) {
                    Student student = studentList.get(i);
                    String studentName = student.getStudentName();
                    if(("".equals(studentName) || "必填".equals(studentName) || studentName.length() == 0)){
                        studentNameFlag = false;
                    }
                    JSONObject jObj = new JSONObject();
                    try {
                        jObj.put("classID", student.getClassID());
                        jObj.put("className", student.getClassName());
                        jObj.put("studentName", student.getStudentName());
                        jObj.put("parentsMobile", student.getParentsMobile());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    students.put(jObj);
                }
                // One invalid row blocks the whole batch; students has still been rebuilt but is
                // not sent.
                if(!studentNameFlag){
                    Toast.makeText(AddStudent.this, "请填写学生姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                new AddStudentTask().execute();
            }
        });
    }

    // 学生列表的适配器
    class MyAdapter extends BaseAdapter{
        /**
         * The adapter owns this list, which starts empty; the deploy click reads it through
         * getmClassList.
         */
        private List<Student> mClassList = new ArrayList<Student>();

        public MyAdapter() {
            super();
        }

        public void addItem(Student subject) {
            mClassList.add(subject);
            notifyDataSetChanged();
        }

        public List<Student> getmClassList() {
            return mClassList;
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

        /**
         * Removes by index and redraws, so the rebuilt rows capture fresh positions for their
         * delete listeners.
         */
        public void delItem(int position){
            mClassList.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Student student = mClassList.get(position);

            // 动态加载布局
            View view = View.inflate(AddStudent.this, R.layout.add_student_item, null);
            // 获取子View
            TextView tvNum = (TextView) view.findViewById(R.id.item_tv_num);
            TextView tvDel = (TextView) view.findViewById(R.id.item_tv_del);
            Spinner sClazz = (Spinner) view.findViewById(R.id.et_class_name);
            EditText studentName = (EditText) view.findViewById(R.id.et_class_floor);
            EditText etParentsMobile = (EditText) view.findViewById(R.id.et_doorplate);

            // 设置数据
            tvNum.setText(student.getNumber());
            studentName.setText(student.getStudentName());
            etParentsMobile.setText(student.getParentsMobile());

            // 添加delete的点击事件
            tvDel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    delItem(position);
                }
            });

            // 给学生姓名设置焦点改变监听
            studentName.setOnFocusChangeListener(new MyOnFocusChangeListener(student, 0));

            // 给家长手机号设置焦点改变监听
            etParentsMobile.setOnFocusChangeListener(new MyOnFocusChangeListener(student, 1));
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddStudent.this, android.R.layout.simple_spinner_item, classNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sClazz.setAdapter(adapter);
            // getPosition must hold a numeric string within the range of classNames. The selection
            // is set before the listener is attached; the spinner reports it after layout, and
            // that updates the Student's class.
            sClazz.setSelection(Integer.parseInt(student.getPosition()));
            sClazz.setOnItemSelectedListener(new MyOnItemSelectedListener(student));
            return view;
        }

    }

    /**
     * Saves one EditText's trimmed text into its Student when focus leaves it: mType 0 is the name
     * and 1 the parent's mobile.
     */
    class MyOnFocusChangeListener implements View.OnFocusChangeListener{
        private Student mStudent;
        private int mType;

        public MyOnFocusChangeListener(Student student, int type) {
            super();
            this.mStudent = student;
            this.mType = type;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // 失去焦点时 在去数据改变
            if(!hasFocus){
                EditText et = (EditText) v;
                switch (mType) {
                    case 0:
                        mStudent.setStudentName(et.getText().toString().trim());
                        break;
                    case 1:
                        mStudent.setParentsMobile(et.getText().toString().trim());
                        break;
                }
            }
        }
    }

    /**
     * Mirrors the spinner choice into the Student: the class name, the class id, and the position
     * string that getView uses to restore the selection when the row is rebuilt.
     */
    class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener{
        private Student mStudent;

        public MyOnItemSelectedListener(Student student) {
            super();
            this.mStudent = student;
        }
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            mStudent.setClassName(classNames[position]);
            mStudent.setClassID(classIds[position]);
            mStudent.setPosition(position + "");
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * 添加学生
     */
    class AddStudentTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            ShowProgress.ShowProgressOn(AddStudent.this, "", "正在部署");
        }

        @Override
        protected String doInBackground(String... params) {
            // The relative path and form fields go to DeployUtils.getDeployString, and its reply
            // string is handed to onPostExecute.
            String url = "apideploy/studet";
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("schoolAA", schoolAA));
            parameters.add(new BasicNameValuePair("AA", aaNumber));
            parameters.add(new BasicNameValuePair("mobile", aaMobile));
            parameters.add(new BasicNameValuePair("roleID", aaRoleId));
            parameters.add(new BasicNameValuePair("studentInfo", students.toString()));
            return DeployUtils.getDeployString(url, parameters);
        }

        @Override
        protected void onPostExecute(String result) {
            try{
                // A null reply is treated as failure, and the method returns after hiding the
                // progress dialog.
                if (null == result) {
                    Toast.makeText(AddStudent.this, "添加学生失败", Toast.LENGTH_SHORT).show();
                    ShowProgress.ShowProgressOff();
                    return;
                }
                // Unparseable text or a missing resultCode throws JSONException, which is only
                // logged; the dialog is then hidden at the end.
                JSONObject jObj = new JSONObject(result);
                String rCode = jObj.get("resultCode").toString();
                // A resultCode of "0" reports failure and stays here. "1" reports success, brings
                // Tasking forward with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen; other
                // codes only hide the dialog.
                if("0".equals(rCode)){
                    Toast.makeText(AddStudent.this, "添加学生失败", Toast.LENGTH_SHORT).show();
                } else if("1".equals(rCode)){
                    Toast.makeText(AddStudent.this, "添加学生成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(AddStudent.this, Tasking.class);
                    startActivity(intent);
                    finish();
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
            ShowProgress.ShowProgressOff();
        }
    }

}
