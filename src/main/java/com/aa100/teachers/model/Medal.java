/*
 * Holds one honour entry of five strings and fills them from a JSON object in its constructor.
 */
package com.aa100.teachers.model;

import org.json.JSONObject;

public class Medal{
		//荣誉ID
		private String honourID;
		//荣誉名称
		private String honourName;
		//荣誉图片
		private String honourImgURL;
		//荣誉描述
		private String honourDesc;
		//颁发时间
		private String honourTime;
		
		public String getHonourID() {
			return honourID;
		}
		public void setHonourID(String honourID) {
			this.honourID = honourID;
		}
		public String getHonourName() {
			return honourName;
		}
		public void setHonourName(String honourName) {
			this.honourName = honourName;
		}
		public String getHonourImgURL() {
			return honourImgURL;
		}
		public void setHonourImgURL(String honourImgURL) {
			this.honourImgURL = honourImgURL;
		}
		public String getHonourDesc() {
			return honourDesc;
		}
		public void setHonourDesc(String honourDesc) {
			this.honourDesc = honourDesc;
		}
		public String getHonourTime() {
			return honourTime;
		}
		public void setHonourTime(String honourTime) {
			this.honourTime = honourTime;
		}
		public Medal(JSONObject result) {
			// One try covers all five reads in order, so a missing key stops reading there. With
			// honourImgURL absent, ID and name are set while image, description and time stay
			// null. The error is printed, not thrown, so callers get no exception and must check
			// fields for null.
			try {
				setHonourID(result.getString("honourID"));
				setHonourName(result.getString("honourName"));
				setHonourImgURL(result.getString("honourImgURL"));
				setHonourDesc(result.getString("honourDesc"));
				setHonourTime(result.getString("honourTime"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
}
