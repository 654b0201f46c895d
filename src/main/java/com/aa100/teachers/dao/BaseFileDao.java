/*
 * Stores login details, profile fields, settings flags and sync markers as key-value pairs through
 * one SaveFileData object, whose file name comes from Configuration. Each save method writes one
 * fixed key, and its matching get method reads that same key back. When nothing has been stored, a
 * getter returns a default: an empty string for text, false for rememberPwd and autoLogin, true
 * for isSound and 0 for maxMsgId. Instances that use the same file name see each other's values,
 * so changing a key string loses whatever was saved under the old one.
 */
package com.aa100.teachers.dao;

import android.content.Context;

import com.aa100.teachers.utils.Configuration;

public class BaseFileDao extends BaseDao {
	/**
	 * Created once in the constructor; every accessor goes through it.
	 */
	public SaveFileData sfd = null;

	public BaseFileDao(Context context) {
		super(context);
		String fileName = Configuration.getShareFileName();
		sfd = new SaveFileData(context, fileName);
	}

	/**
	 * Time markers are stored as the caller's string, unchanged; an empty result from the getter
	 * means none was saved yet.
	 */
	public void saveNotificationSaveTime(String time) {
		sfd.saveStringKey("NOTIFICATION_SAVETIME", time);
	}

	public String getNotificationSaveTime() {
		return sfd.loadStringKey("NOTIFICATION_SAVETIME", "");
	}

		public void saveAnnouseMentSaveTime(String time) {
		sfd.saveStringKey("ANNOUCEMENT_SESAVETIME", time);
	}

	public String getAnnouseMentSaveTime() {
		return sfd.loadStringKey("ANNOUCEMENT_SESAVETIME", "");
	}

	public void savemonitorCourseSaveTime(String time) {
		sfd.saveStringKey("monitorCourseSaveTime", time);
	}

	public String getmonitorCourseSaveTime() {
		return sfd.loadStringKey("monitorCourseSaveTime", "");
	}

	public void saveInstructorCourseSaveTime(String time) {
		sfd.saveStringKey("InstructorCourseSaveTime", time);
	}

	public String getInstructorCourseSaveTime() {
		return sfd.loadStringKey("InstructorCourseSaveTime", "");
	}
	
	
	public void saveSubName(String subName) {
		sfd.saveStringKey("subName", subName);
	}

	public String getSubName() {
		return sfd.loadStringKey("subName", "");
	}
	
	public void saveClassName(String className) {
		sfd.saveStringKey("className", className);
	}

	public String getClassName() {
		return sfd.loadStringKey("className", "");
	}
	
	public void saveIsMotitor(String isMotitor) {
		sfd.saveStringKey("isMotitor", isMotitor);
	}

	public String getIsMotitor() {
		return sfd.loadStringKey("isMotitor", "");
	}
	
	
	/**
	 * Course table versions are kept as strings under separate keys, mCourseTableV and
	 * courseTableV, so saving one never overwrites the other.
	 */
	public void saveMcourseTableVersion(String version) {
		sfd.saveStringKey("mCourseTableV", version);
	}

	public String getMcourseTableVersion() {
		return sfd.loadStringKey("mCourseTableV", "");
	}
	
	public void saveCourseTableVersion(String version) {
		sfd.saveStringKey("courseTableV", version);
	}

	public String getCourseTableVersion() {
		return sfd.loadStringKey("courseTableV", "");
	}
	
	public void saveUserName(String userName) {
		sfd.saveStringKey("userName", userName);
	}
	
	public void saveClassIndentifier(String classIndentifier) {
		sfd.saveStringKey("classIndentifier", classIndentifier);
	}

	public String getClassIndentifier() {
		return sfd.loadStringKey("classIndentifier", "");
	}

	public String getUserName() {
		return sfd.loadStringKey("userName", "");
	}

	public void savePwd(String pwd) {
		sfd.saveStringKey("pwd", pwd);
	}

	public String getPwd() {
		return sfd.loadStringKey("pwd", "");
	}

	public void saveToken(String token) {
		sfd.saveStringKey("AA_Token", token);
	}

	public String getToken() {
		return sfd.loadStringKey("AA_Token", "");
	}

	public void saveAANumber(String AANumber) {
		sfd.saveStringKey("AANumber", AANumber);
	}

	public String getAANumber() {
		return sfd.loadStringKey("AANumber", "");
	}

	public void saveParentsName(String parentsName) {
		sfd.saveStringKey("name", parentsName);
	}

	public String getParentsName() {
		return sfd.loadStringKey("name", "");
	}
	
	public void saveParentsImg(String parentsImg) {
		sfd.saveStringKey("headURL", parentsImg);
	}

	public String getParentsImg() {
		return sfd.loadStringKey("headURL", "");
	}
	
	public void saveParentsMobile(String parentsImg) {
		sfd.saveStringKey("mobile", parentsImg);
	}

	public String getParentsMobile() {
		return sfd.loadStringKey("mobile", "");
	}

	public void saveAAUserSn(String aaUserSn) {
		sfd.saveStringKey("aa_user_sn", aaUserSn);
	}

	@Deprecated
	public String getAAUserSn() {
		return sfd.loadStringKey("aa_user_sn", "");
	}

	/**
	 * Booleans go through saveBooleanKey and loadBooleanKey, so they must be read back with the
	 * boolean getters and not as strings.
	 */
	public void saveIsRememberPwd(boolean remember) {
		sfd.saveBooleanKey("rememberPwd", remember);
	}

	public boolean getIsRememberPwd() {
		return sfd.loadBooleanKey("rememberPwd", false);
	}

	public void saveIsAutoLogin(boolean auto) {
		sfd.saveBooleanKey("autoLogin", auto);
	}

	public boolean getIsAutoLogin() {
		return sfd.loadBooleanKey("autoLogin", false);
	}

	public void saveIMPwd(String impwd) {
		sfd.saveStringKey("impwd", impwd);
	}

	public String getIMPwd() {
		return sfd.loadStringKey("impwd", "");
	}

	/**
	 * Defaults to true, so sound stays on until saveSounds(false) has been called.
	 */
	public boolean isSounds() {
		return sfd.loadBooleanKey("isSound", true);
	}

	public void saveSounds(boolean isSound) {
		sfd.saveBooleanKey("isSound", isSound);
	}

	/**
	 * Only ever raises the stored id: with 10 stored, saving 7 changes nothing and saving 12
	 * stores 12. An empty store counts as 0, so an id of 0 or below is never written.
	 */
	public void saveMaxMsgId(int msgId) {
		int oldId = sfd.loadIntKey("maxMsgId", 0);
		if (msgId > oldId)
			sfd.saveIntKey("maxMsgId", msgId);
	}

	public int getMaxMsgId() {
		return sfd.loadIntKey("maxMsgId", 0);
	}
	
	/**
	 * School and role ids are plain strings, and their getters return an empty string when none is
	 * stored.
	 */
	public void saveSchoolAA(String schoolAA){
		sfd.saveStringKey("school_aa", schoolAA);
	}
	public void saveRoleId(String roleId){
		sfd.saveStringKey("role_id", roleId);
	}
	public String getSchoolAA(){
		return sfd.loadStringKey("school_aa", "");
	}
	public String getRoleId(){
		return sfd.loadStringKey("role_id", "");
	}
}
