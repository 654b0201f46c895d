/*
 * Parses child records from JSON into three nested levels. ListMyChildrenBean holds the Child list
 * read from an object's "allinfo" array, and each Child holds the Honour list read from its
 * "honor" array. Child is an inner class of the bean and Honour an inner class of Child. Each list
 * is therefore built by an instance method called on a fresh, otherwise unused object, which also
 * supplies the enclosing instance for the items it creates. Failures are not swallowed: any
 * missing key aborts the whole call with AppException or JSONException.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.execption.AppException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *@功能描述：返回的孩子Java、荣誉、与一周评价
 */
public class ListMyChildrenBean implements Serializable {

    /**
     * 序列化
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null after the no-argument constructor. The JSON constructor replaces it with a list, which
     * is empty when allinfo is empty.
     */
    private List<Child> data = null; //构造对象的集合

    public List<Child> getData() {
        return data;
    }

    public void setData(List<Child> data) {
        this.data = data;
    }

    public ListMyChildrenBean() {

    }

    public ListMyChildrenBean(JSONObject result) throws AppException, JSONException {
        // A missing or non-array allinfo throws JSONException here; a bad child surfaces as
        // AppException from the Child constructor.
        data = new Child().constructChild(result.getJSONArray("allinfo"));
    }

    public static List<ListMyChildrenBean> constructChild(JSONArray list)
            throws AppException, JSONException {
        // Static entry point for an array of such objects. The first failing element aborts the
        // call, so no partial list is returned.
        int size = list.length();
        List<ListMyChildrenBean> result = new ArrayList<ListMyChildrenBean>(size);
        for (int i = 0; i < size; i++) {
            result.add(new ListMyChildrenBean(list.getJSONObject(i)));
        }
        return result;
    }

    /**
     * Child is an inner class, so every instance is tied to an enclosing ListMyChildrenBean;
     * outside a bean it must be created as bean.new Child().
     */
    public class Child {
        private String childId; //AA号
        private String aa_user_sn; //全局ID
        private String childName; //孩子姓名
        private String headImgUrl; //头像url
        private String classInfo; //班级信息
        private String registDays; //入学天数
        private String timeDays; //最近访问天数
        private String homework; //作业
        private String acthievement; //朗读
        private String teacherMessage; //表现
        private String status; //第三方登录状态，0未登录，1已登录
        /**
         * isOpen is never read by the JSON constructor and stays null unless setIsOpen is called.
         */
        private String isOpen; //荣誉成长册 --------是否已开通
        private List<Honour> listHonour;

        public Child() {
        }

        public String getChildId() {
            return childId;
        }

        public void setChildId(String childId) {
            this.childId = childId;
        }

        public String getAa_user_sn() {
            return aa_user_sn;
        }

        public void setAa_user_sn(String aa_user_sn) {
            this.aa_user_sn = aa_user_sn;
        }

        public String getChildName() {
            return childName;
        }

        public void setChildName(String childName) {
            this.childName = childName;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public String getClassInfo() {
            return classInfo;
        }

        public void setClassInfo(String classInfo) {
            this.classInfo = classInfo;
        }

        public String getRegistDays() {
            return registDays;
        }

        public void setRegistDays(String registDays) {
            this.registDays = registDays;
        }

        public String getTimeDays() {
            return timeDays;
        }

        public void setTimeDays(String timeDays) {
            this.timeDays = timeDays;
        }

        public String getHomework() {
            return homework;
        }

        public void setHomework(String homework) {
            this.homework = homework;
        }

        public String getActhievement() {
            return acthievement;
        }

        public void setActhievement(String acthievement) {
            this.acthievement = acthievement;
        }

        public String getTeacherMessage() {
            return teacherMessage;
        }

        public void setTeacherMessage(String teacherMessage) {
            this.teacherMessage = teacherMessage;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(String isOpen) {
            this.isOpen = isOpen;
        }

        public List<Honour> getListHonour() {
            return listHonour;
        }

        public void setListHonour(List<Honour> listHonour) {
            this.listHonour = listHonour;
        }

        public Child(JSONObject result) throws AppException {
            // Keys are read in a fixed order and the first failure stops the rest. Whatever went
            // wrong, including a failure in the honours below, is rethrown as AppException
            // carrying only the original message. The original exception type and stack trace are
            // not kept.
            try {
                setChildId(result.getString("childId"));
                setAa_user_sn(result.getString("aa_user_sn"));
                setChildName(result.getString("childName"));
                setHeadImgUrl(result.getString("headImgUrl"));
                setClassInfo(result.getString("classInfo"));
                setRegistDays(result.getString("registDays"));
                setTimeDays(result.getString("timeDays"));
                setHomework(result.getString("homework"));
                setActhievement(result.getString("acthievement"));
                setTeacherMessage(result.getString("teacherMessage"));
                setStatus(result.getString("status"));
                // Errors from Honour come out as AppException, are caught by the surrounding catch
                // and are wrapped again with the same message. Each Honour built here is tied to
                // the throwaway Honour's enclosing Child, which is this child.
                this.listHonour = new Honour().constructHonour(result.getJSONArray("honor"));
            } catch (Exception e) {
                throw new AppException(e.getMessage());
            }

        }

        public List<Child> constructChild(JSONArray list) throws AppException, JSONException {
            // Builds children in array order. With two elements where the second lacks "homework",
            // the first is discarded and AppException is thrown.
            int size = list.length();
            List<Child> result = new ArrayList<Child>(size);
            for (int i = 0; i < size; i++) {
                result.add(new Child(list.getJSONObject(i)));
            }
            return result;
        }

        /**
         * @Description: 荣誉集合构造器
         */
        public class Honour {
            private String honorName; //荣誉名称
            private String honorId; //荣誉ID
            private String issuedDate; //颁发日期

            public Honour() {
            }

            public String getHonorName() {
                return honorName;
            }

            public void setHonorName(String honorName) {
                this.honorName = honorName;
            }

            public String getHonorId() {
                return honorId;
            }

            public void setHonorId(String honorId) {
                this.honorId = honorId;
            }

            public String getIssuedDate() {
                return issuedDate;
            }

            public void setIssuedDate(String issuedDate) {
                this.issuedDate = issuedDate;
            }

            /**
             * Needs honorName, honorId and issuedDate; any missing key is rethrown as AppException
             * with the original message.
             */
            public Honour(JSONObject result) throws AppException {
                try {
                    setHonorName(result.getString("honorName"));
                    setHonorId(result.getString("honorId"));
                    setIssuedDate(result.getString("issuedDate"));
                } catch (Exception e) {
                    throw new AppException(e.getMessage());
                }

            }

            public List<Honour> constructHonour(JSONArray list) throws AppException, JSONException {
                // Called on a throwaway Honour only to reach an enclosing Child; an empty array
                // gives an empty list.
                int size = list.length();
                List<Honour> result = new ArrayList<Honour>(size);
                for (int i = 0; i < size; i++) {
                    result.add(new Honour(list.getJSONObject(i)));
                }
                return result;
            }

        }

    }
}
