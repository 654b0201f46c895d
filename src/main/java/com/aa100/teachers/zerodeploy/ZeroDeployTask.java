/*
 * Holds one deployment task parsed by Tasking: its numeric id, display name, a finished flag and a
 * role number.
 */
package com.aa100.teachers.zerodeploy;

/**
 * 布署任务实体类
 */
class ZeroDeployTask {
	//TaskId
	private int taskId=-1;
	//模块名称
	private String taskName="";
	//是否完成
	private boolean isFinished=false;
	//任务对应角色
	private int taskRole=-1;
	
	/**
	 * The no-argument form keeps the defaults: id and role of -1, an empty name and not finished.
	 */
	public ZeroDeployTask(){
		
	}
	/**
	 * The role string is mapped only for "1" through "9". Any other text, including null or "10",
	 * leaves taskRole at -1. Tasking passes the raw "role" value from the JSON here.
	 */
	public ZeroDeployTask(int taskId,String taskName,boolean isFinished,String taskRole){
		this.taskId=taskId;
		this.taskName=taskName;
		this.isFinished=isFinished;
		if("1".equals(taskRole)){
			this.taskRole=1;
		}else if("2".equals(taskRole)){
			this.taskRole=2;
		}else if("3".equals(taskRole)){
			this.taskRole=3;
		}else if("4".equals(taskRole)){
			this.taskRole=4;
		}else if("5".equals(taskRole)){
			this.taskRole=5;
		}else if("6".equals(taskRole)){
			this.taskRole=6;
		}else if("7".equals(taskRole)){
			this.taskRole=7;
		}else if("8".equals(taskRole)){
			this.taskRole=8;
		}else if("9".equals(taskRole)){
			this.taskRole=9;
		}
	}
	public int getTaskId() {
		return taskId;
	}
	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}
	public String getTaskName() {
		return taskName;
	}
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	public boolean isFinished() {
		return isFinished;
	}
	public void setFinished(boolean isFinished) {
		this.isFinished = isFinished;
	}
	public int getTaskRole() {
		return taskRole;
	}
	public void setTaskRole(int taskRole) {
		this.taskRole = taskRole;
	}
}
