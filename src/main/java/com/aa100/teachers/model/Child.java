/*
 * Builds child records from org.json data. The JSON constructor copies eleven string keys and then
 * the honor array, which the inner Honour class turns into a list. constructChild and
 * constructHonour map arrays to lists by calling the matching JSON constructor once per element,
 * and any failure aborts the whole list. Honour is a non-static inner class, so every Honour
 * object is tied to an enclosing Child.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.execption.AppException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 孩子实体
 * 
 *
 */
public class Child {

    /**
     * 孩子的AA
     */
    private String aa_user_sn;
    
    /**
     * 孩子的ID
     */
    private String childId;

    /**
     * 孩子的名字
     */
    private String childName;

    /**
     * 孩子头像链接地址
     */
    private String headImgUrl;

    /**
     * 孩子班级信息
     */
    private String classInfo;

    /**
     * 孩子注册天数
     */
    private String registDays;

    /**
     * 孩子使用天数
     */
    private String timeDays;

    /**
     * 孩子完成作业天数
     */
    private String homework;

    /**
     * 孩子本周获得点赞数
     */
    private String acthievement;

    /**
     * 孩子火苗、风苗、脚印
     */
    private String status;

    /**
     * 老师对孩子的留言
     */
    private String teacherMessage;

    /**
     * Filled by the JSON constructor from the honor key, or by the setter; it stays null after the
     * no-argument constructor.
     */
    private List<Honour> listHonour;

    /**
     * Gives callers an instance for constructChild, which reads no fields of it.
     */
    public Child() {
        super();
    }

    public String getAa_user_sn() {
        return aa_user_sn;
    }
    public void setAa_user_sn(String aa_user_sn) {
        this.aa_user_sn = aa_user_sn;
    }
    
    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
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

    public List<Honour> getListHonour() {
        return listHonour;
    }

    public void setListHonour(List<Honour> listHonour) {
        this.listHonour = listHonour;
    }

    /**
     * Every key is required: org.json getString and getJSONArray throw JSONException for a missing
     * key, and that is caught below. So one absent field fails the whole Child rather than leaving
     * that field null.
     */
    public Child(JSONObject result) throws AppException {
        try {
            this.setAa_user_sn(result.getString("aa_user_sn"));
            this.setChildId(result.getString("childId"));
            this.setChildName(result.getString("childName"));
            this.setHeadImgUrl(result.getString("headImgUrl"));
            this.setClassInfo(result.getString("classInfo"));
            this.setRegistDays(result.getString("registDays"));
            this.setTimeDays(result.getString("timeDays"));
            this.setHomework(result.getString("homework"));
            this.setActhievement(result.getString("acthievement"));
            this.setTeacherMessage(result.getString("teacherMessage"));
            this.setStatus(result.getString("status"));
            // Because Honour is an inner class, new Honour() here is bound to the Child under
            // construction. That helper instance is used only to call constructHonour and is then
            // discarded.
            this.listHonour = new Honour().constructHonour(result
                .getJSONArray("honor"));
        } catch (Exception e) {
            // Wraps every failure in a new AppException with the same message, including an
            // AppException already thrown by a Honour. The original exception type and stack trace
            // are dropped.
            throw new AppException(e.getMessage());
        }
    }

    /**
     * Element i of the array becomes element i of the list. getJSONObject throws JSONException
     * when an element is not an object; that exception, or an AppException from a Child, ends the
     * loop with no partial result. An empty array yields an empty list.
     */
    public List<Child> constructChild(JSONArray list) throws AppException, JSONException {
        int size = list.length();
        List<Child> result = new ArrayList<Child>(size);
        for (int i = 0; i < size; i++) {
            result.add(new Child(list.getJSONObject(i)));
        }

        return result;
    }

    /**
     * 孩子的荣誉
     * 
     *
     */
    public class Honour {

        /**
         * 荣誉名字
         */
        private String honorName;

        /**
         * 荣誉ID
         */
        private String honorId;

        /**
         * 颁发日期
         */
        private String issuedDate;

        public Honour() {
            super();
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
         * Follows the same all-or-nothing rule as the Child constructor: a missing honorName,
         * honorId or issuedDate key makes the whole Honour fail with an AppException.
         */
        public Honour(JSONObject result) throws AppException {
            try {
                this.setHonorName(result.getString("honorName"));
                this.setHonorId(result.getString("honorId"));
                this.setIssuedDate(result.getString("issuedDate"));
            } catch (Exception e) {
                throw new AppException(e.getMessage());
            }
        }

        /**
         * Each Honour created here shares this instance's enclosing Child; for the list built in
         * the Child constructor, that is the Child being parsed. An empty honor array yields an
         * empty list, not null.
         */
        public List<Honour> constructHonour(JSONArray list) throws AppException,
            JSONException {
            int size = list.length();
            List<Honour> result = new ArrayList<Honour>(size);
            for (int i = 0; i < size; i++) {
                result.add(new Honour(list.getJSONObject(i)));
            }

            return result;
        }

    }
}
