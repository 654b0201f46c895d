package com.aa100.teachers.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 成绩显示实体
 * 
 *
 */
public class ChildrenSoresShowBean {

    /**
     * 考试集合
     */
    public List<ExamBean> examList = new ArrayList<ExamBean>();

    /**
     * 平均分List
     */
    public List<ExamBean.Subject> averageInfoList = new ArrayList<ExamBean.Subject>();

}
