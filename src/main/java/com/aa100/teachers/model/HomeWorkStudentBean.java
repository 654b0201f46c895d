/*
 * Holds one student's head image URL, name, saa, tMobile and token. parseJson builds these from a
 * JSON array, wrapping each element in an OAJSONObject before passing it to the constructor.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.json.OAJSONObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 *@功能描述：给单个学生布置作业里面学生项
 */
public class HomeWorkStudentBean extends BaseShowBean {
    private String headURL;
    private String name;
    private String saa;
    private String tMobile;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    private String token;

    public String getSaa() {
        return saa;
    }

    public void setSaa(String saa) {
        this.saa = saa;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadURL() {
        return headURL;
    }

    public void setHeadURL(String headURL) {
        this.headURL = headURL;
    }

    public String gettMobile() {
        return tMobile;
    }

    public void settMobile(String tMobile) {
        this.tMobile = tMobile;
    }

    public HomeWorkStudentBean() {
    }

    /**
     * Calls the base class's no-argument constructor implicitly, so nothing from result reaches
     * BaseShowBean; only the five fields here are filled.
     */
    public HomeWorkStudentBean(OAJSONObject result) {
        setHeadURL(result.getString("headURL"));
        setName(result.getString("name"));
        setSaa(result.getString("saa"));
        settMobile(result.getString("tMobile"));
        setToken(result.getString("token"));
    }

    public static ArrayList<HomeWorkStudentBean> parseJson(JSONArray list) throws JSONException {
        // Errors are not caught per element: a non-object element throws JSONException and no list
        // is returned. An empty array gives an empty list.
        int size = list.length();
        ArrayList<HomeWorkStudentBean> result = new ArrayList<HomeWorkStudentBean>(size);
        for (int i = 0; i < size; i++) {
            OAJSONObject oaJson = new OAJSONObject(list.getJSONObject(i));
            HomeWorkStudentBean bean = new HomeWorkStudentBean(oaJson);
            result.add(bean);
        }
        return result;
    }
}
