/*
 * Parses the home-page homework response into two parallel lists. After the base class reads the
 * response, parsing runs only when the result code is "1". Each entry of resultInfo.list holds a
 * classList. Each classList item adds one title and one detail list built by
 * HomeWorkBean.constructList.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.json.OAJSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:主页 作业的javabean
 */
public class HomeWorkShowBean extends BaseShowBean {

    public List<String> titleList = new ArrayList<String>();
    /**
     * Index k here matches titleList index k. Items from every outer entry are flattened together,
     * so two entries with two classList items each give four titles and four detail lists.
     */
    public List<ArrayList<HomeWorkBean>> detailList = new ArrayList<ArrayList<HomeWorkBean>>();

    public HomeWorkShowBean(OAJSONObject result) throws JSONException {
        super(result);
        if ("1".equals(getResultCode())) {
            OAJSONObject resultInfo = result.getJSONObject("resultInfo");
            JSONArray list = resultInfo.getJSONArray("list");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject obj = (JSONObject) list.opt(i);
                    JSONArray classListArray = obj.getJSONArray("classList");
                    ArrayList<HomeWorkBean> cbList = new ArrayList<HomeWorkBean>();
                    if (classListArray != null) {
                        for (int j = 0; j < classListArray.length(); j++) {
                            OAJSONObject lieObject = new OAJSONObject((JSONObject) classListArray.opt(j));
                            String title = lieObject.getString("title");
                            titleList.add(title);
                            JSONArray dList = lieObject.getJSONArray("detail");
                            cbList = HomeWorkBean.constructList(dList);
                            detailList.add(cbList);
                        }
                    }

                }

            }
        }

    }
}
