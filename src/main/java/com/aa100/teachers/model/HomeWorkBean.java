/*
 * Parses homework list entries from JSON. constructList wraps each array element in an
 * OAJSONObject and passes it to the constructor. The constructor copies five string fields and
 * builds a ParentsInfo for each element of the plist array. Entries that fail with JSONException
 * are left out of the result, so the returned list may be shorter than the input array.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.json.OAJSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:主页 作业列表的javabean
 */
public class HomeWorkBean {
    private String subName;
    private String userName;
    private String date;
    private String content;
    /**
     * call, paa and mobile are not read by the JSON constructor; they stay null unless set through
     * their setters.
     */
    private String call;
    private String paa;
    private String mobile;
    private String headURL;
    private List<ParentsInfo> parentsList;

    public List<ParentsInfo> getParentsList() {
        return parentsList;
    }

    public void setParentsList(List<ParentsInfo> parentsList) {
        this.parentsList = parentsList;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCall() {
        return call;
    }

    public void setCall(String call) {
        this.call = call;
    }

    public String getPaa() {
        return paa;
    }

    public void setPaa(String paa) {
        this.paa = paa;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public HomeWorkBean(OAJSONObject oaJson) throws JSONException {
        setSubName(oaJson.getString("subName"));
        setUserName(oaJson.getString("userName"));
        setDate(oaJson.getString("date"));
        setContent(oaJson.getString("content"));
        setHeadURL(oaJson.getString("headURL"));
        ArrayList<ParentsInfo> list = new ArrayList<ParentsInfo>();
        JSONArray parentArray = oaJson.getJSONArray("plist");
        // Each plist element is read with plain JSONObject.getString, so a missing type, mobile or
        // name throws JSONException out of the constructor and the whole entry is lost.
        for (int i = 0; i < parentArray.length(); i++) {
            JSONObject obj = (JSONObject) parentArray.opt(i);
            ParentsInfo parentsInfo = new ParentsInfo();
            parentsInfo.setType(obj.getString("type"));
            parentsInfo.setMobile(obj.getString("mobile"));
            parentsInfo.setName(obj.getString("name"));
            list.add(parentsInfo);
        }
        setParentsList(list);
    }

    public static ArrayList<HomeWorkBean> constructList(JSONArray list) {
        ArrayList<HomeWorkBean> result = new ArrayList<HomeWorkBean>();
        // A null array yields an empty list instead of an exception; both branches return the same
        // list object.
        if (list != null) {
            int size = list.length();
            for (int i = 0; i < size; i++) {
                // Catching per element keeps the loop going: with three elements where the second
                // fails, the result holds the first and third, in order.
                try {
                    OAJSONObject oaJson = new OAJSONObject(list.getJSONObject(i));
                    result.add(new HomeWorkBean(oaJson));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return result;
        } else {
            return result;
        }

    }

    public String getHeadURL() {
        return headURL;
    }

    public void setHeadURL(String headURL) {
        this.headURL = headURL;
    }

}
