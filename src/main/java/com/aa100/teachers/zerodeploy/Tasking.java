/*
 * Lists the deployment tasks for the current AA number in two sections, unfinished and finished,
 * and opens the matching editor screen for an unfinished task. GetTasks posts the AA number to the
 * deploy service, once from onCreate and again on every pull-to-refresh. It parses the two task
 * arrays and gives MyAdapter the combined list plus the count of each part. MyAdapter shows a
 * header row, the unfinished tasks, a second header, then the finished tasks, so row positions are
 * offset by one or two from list indexes. The progress label opens DeploySpeed for a result, and a
 * cancelled result closes this screen too.
 */
package com.aa100.teachers.zerodeploy;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aa100.teachers.R;
import com.aa100.teachers.utils.Globals;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务流程
 */
public class Tasking extends Activity{
	private ListView allTask;
	private RefreshableView refreshableView;
	private TextView taskSpeed;
	private MyAdapter myAdapter;
	//首次获取数据后为true,之后的刷新才需要结束下拉刷新
	private boolean isStart=false;
	
	/**
	 * Intent extra key set only for GetGradeActivity. Its value is one of the three TASK_ADD_
	 * constants below and tells that screen which of task ids 7, 8 or 9 was picked.
	 */
	public static final String TASK_TYPE="task_type";
	public static final String TASK_ADD_STUDENT="add_student";
	public static final String TASK_ADD_CLASS="add_class";
	public static final String TASK_ADD_COURSE="add_course";
	/**
	 * Request code used to open DeploySpeed; onActivityResult checks for it before closing this
	 * screen.
	 */
	public static final int TO_MAIN=0x60;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tasking);
		
		allTask=(ListView) findViewById(R.id.ll_all_task);
		refreshableView=(RefreshableView) findViewById(R.id.refreshable_view);
		taskSpeed=(TextView) findViewById(R.id.task_speed);
		myAdapter=new MyAdapter();
		allTask.setAdapter(myAdapter);
		
		//布署进度
		taskSpeed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(Tasking.this, DeploySpeed.class);
				startActivityForResult(it, TO_MAIN);
			}
		});
		//点击进入编辑界面
		allTask.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(null==myAdapter)return;
				ZeroDeployTask task=(ZeroDeployTask) myAdapter.getItem(position);
				// The +1 counts the first header row, so noFinish is the position of the
				// finished-section header. Positions past it are finished tasks and are ignored,
				// and both header positions get null from getItem and stop at the null check. As a
				// result, only rows 1 to noFinishNum open an editor.
				int noFinish=myAdapter.getNoFinishNum()+1;
				if(null==task)return;
				if(position>noFinish)return;
				
				int taskId=task.getTaskId();
				Intent it = new Intent();
				// Ids 4 and 6 open the same AddWorkers screen with no extra. Ids 7 to 9 share
				// GetGradeActivity and differ only in the TASK_TYPE extra. Any id without a case
				// here does nothing.
				switch (taskId) {
				case 1://完善个人信息
					it.setClass(Tasking.this, PerfectInfo.class);
					startActivity(it);
					break;
				case 2://布署院系信息
					it.setClass(Tasking.this, AddDepartmentAndHead.class);
					startActivity(it);
					break;
				case 3://布署负责人
					it.setClass(Tasking.this,DeployAdmin.class);
					startActivity(it);
					break;
				case 4://布署教学老师
					it.setClass(Tasking.this, AddWorkers.class);
					startActivity(it);
					break;
				case 6://布署辅导员
					it.setClass(Tasking.this, AddWorkers.class);
					startActivity(it);
					break;
				case 7://布署班级
					it.setClass(Tasking.this, GetGradeActivity.class);
					it.putExtra(TASK_TYPE, TASK_ADD_CLASS);
					startActivity(it);
					break;
				case 8://布署学生
					it.setClass(Tasking.this, GetGradeActivity.class);
					it.putExtra(TASK_TYPE, TASK_ADD_STUDENT);
					startActivity(it);
					break;
				case 9://布署课程
					it.setClass(Tasking.this, GetGradeActivity.class);
					it.putExtra(TASK_TYPE, TASK_ADD_COURSE);
					startActivity(it);
					break;
				case 10://布置上课时间
					it.setClass(Tasking.this, AddStudySection.class);
					startActivity(it);
					break;

				default:
					break;
				}
			}});
		
		//下拉刷新
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
				new GetTasks().execute();
			}
		},0);
		// This first load is not triggered by a pull gesture, which is why isStart stops it from
		// ending a refresh.
		new GetTasks().execute();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Android also delivers RESULT_CANCELED when DeploySpeed closes without setting a result,
		// so backing out of that screen closes this list as well.
		if(TO_MAIN==requestCode&&resultCode==RESULT_CANCELED)
		  finish();
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	//获取当前布署的任务列表
	class GetTasks extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {// 获取任务
			List<NameValuePair> postParams = new ArrayList<NameValuePair>();
			String url="apideploy/deploytasks";
			postParams.add(new BasicNameValuePair("AA",Globals.AANumber));
			
			String result = DeployUtils.getDeployString(url,postParams);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			List<ZeroDeployTask> taskArrs=new ArrayList<ZeroDeployTask>();
			try {
				// A null result skips parsing but still reaches the isStart check below, so a pull
				// refresh is ended even when nothing came back.
				if(null!=result){
					JSONObject jObj = new JSONObject(result);
					String rCode=jObj.get("resultCode").toString();
					if("0".equals(rCode)){
						Toast.makeText(Tasking.this,"获取任务信息失败", Toast.LENGTH_SHORT).show();
					}else if("1".equals(rCode)){
						JSONObject tasks=(JSONObject) jObj.get("resultInfo");
						JSONArray finishTasks=(JSONArray) tasks.get("finished");
						JSONArray noFinishTasks=(JSONArray) tasks.get("notFinished");
						
						// Unfinished tasks are added before finished ones. MyAdapter depends on
						// this order and treats the first noFinishNum entries as unfinished.
						for(int i=0;i<noFinishTasks.length();i++){
							JSONObject mTaskObj=noFinishTasks.getJSONObject(i);
							if(mTaskObj==null){
								continue;
							}
							String taskId=mTaskObj.get("taskid").toString();
							String taskName=mTaskObj.get("missionName").toString();
							String taskIsFinish=mTaskObj.get("isFinished").toString();
							String taskRole=mTaskObj.get("role").toString();
							//未完成
							boolean isFinish=false;
							// isFinish is true only when "isFinished" is "0". MyAdapter never
							// reads this flag and marks rows as finished purely by position.
							if("0".equals(taskIsFinish)){
								isFinish=true;
							}
							ZeroDeployTask zTask=new ZeroDeployTask(Integer.parseInt(taskId),taskName,isFinish,taskRole);
							taskArrs.add(zTask);
						}
						
						for(int i=0;i<finishTasks.length();i++){
							JSONObject mTaskObj=finishTasks.getJSONObject(i);
							if(mTaskObj==null){
								continue;
							}
							String taskId=mTaskObj.get("taskid").toString();
							String taskName=mTaskObj.get("missionName").toString();
							String taskIsFinish=mTaskObj.get("isFinished").toString();
							String taskRole=mTaskObj.get("role").toString();
							//完成
							boolean isFinish=false;
							if("0".equals(taskIsFinish)){
								isFinish=true;
							}
							ZeroDeployTask zTask=new ZeroDeployTask(Integer.parseInt(taskId),taskName,isFinish,taskRole);
							taskArrs.add(zTask);
						}
						// The counts come from the array lengths. They must equal the number of
						// entries added from each array for the positions in MyAdapter to line up.
						myAdapter.setNoFinishNum(noFinishTasks.length());
						myAdapter.setFinishNum(finishTasks.length());
						myAdapter.setlist(taskArrs);
						myAdapter.notifyDataSetChanged();
						
					}
				}
				
				if(isStart){
					refreshableView.finishRefreshing();
				}
				isStart=true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 *  任务列表适配器
	 */
	class MyAdapter extends BaseAdapter {
		/**
		 * This stays null until the first successful load. getCount then returns 2, and both
		 * positions are headers, so getItem and getView never index into it.
		 */
		private List<ZeroDeployTask> mTaskArrs;
		//未完成数
		private int noFinishNum=0;
		//已完成数
		private int finishNum=0;
		
		public void setlist(List<ZeroDeployTask> taskArrs) {
			mTaskArrs=taskArrs;
		}
		public void setNoFinishNum(int length){
			noFinishNum=length;
		}
		public void setFinishNum(int length){
			finishNum=length;
		}
		public int getNoFinishNum(){
			return noFinishNum;
		}
		public int getFinishNum(){
			return finishNum;
		}
		@Override
		public int getCount() {
			// The two extra rows are the section headers. With no tasks, both headers still show,
			// each with a count of 0. For example, 3 unfinished and 2 finished tasks give 7 rows.
			if(null!=mTaskArrs&&mTaskArrs.size()!=0){
		        return mTaskArrs.size()+2;
			}else{
				return 2;
			}
		}
		@Override
		public Object getItem(int position) {
			ZeroDeployTask task=null;
			// Example with noFinishNum 3 and five tasks: positions 0 and 4 are headers, positions
			// 1 to 3 map to indexes 0 to 2, and positions 5 to 6 map to indexes 3 to 4 because two
			// headers come before them.
			if(position==0||position==(noFinishNum+1)){
				task=null;
			}else if(position>0&&position<=noFinishNum){
				task=mTaskArrs.get(position-1);
			}else{
				if(mTaskArrs.size()>(position-2)){
				task=mTaskArrs.get(position-2);
				}
			}
			return task;
		}
		@Override
		public long getItemId(int position) {
			// Every id is 0, so the click handler works from the position instead.
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View inflate=null;
			// Each call inflates a new row from one of two layouts; convertView is not reused.
			if(position==0){
				inflate=View.inflate(Tasking.this, R.layout.all_task_title_item, null);
				TextView tvName=(TextView) inflate.findViewById(R.id.tv_name);
				tvName.setText("未完成任务 : "+noFinishNum);
			}else if(position>0&&position<=noFinishNum){
				ZeroDeployTask task=mTaskArrs.get(position-1);
				inflate=View.inflate(Tasking.this, R.layout.all_task_item, null);
				TextView taskName=(TextView) inflate.findViewById(R.id.tv_name);
				taskName.setText(task.getTaskName());
			}else if(position==(noFinishNum+1)){
				inflate=View.inflate(Tasking.this, R.layout.all_task_title_item, null);
				TextView tvName=(TextView) inflate.findViewById(R.id.tv_name);
				tvName.setText("已完成任务 : "+finishNum);
			}else{
				// Finished rows take their task from list index position minus 2, for the two
				// headers, and get a gray "已完成" label.
				if(mTaskArrs.size()>(position-2)){
				ZeroDeployTask task=mTaskArrs.get(position-2);
				inflate=View.inflate(Tasking.this, R.layout.all_task_item, null);
				TextView taskName=(TextView) inflate.findViewById(R.id.tv_name);
				TextView taskIsOk=(TextView) inflate.findViewById(R.id.tv_ok);
				taskName.setText(task.getTaskName());
				taskIsOk.setText("已完成");
				int gray=getResources().getColor(R.color.gray);
				taskIsOk.setTextColor(gray);
				}
			}
			return inflate;
		}
		
	}
}
