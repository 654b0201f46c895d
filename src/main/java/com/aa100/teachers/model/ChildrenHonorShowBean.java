package com.aa100.teachers.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 孩子荣誉显示实体
 * 
 *
 */
public class ChildrenHonorShowBean {

    /**
     * 奖状
     */
    public List<MyChildrenHonor> honourList = new ArrayList<MyChildrenHonor>();

    /**
     * 证书
     */
    public List<MyChildrenHonor> commiteList = new ArrayList<MyChildrenHonor>();

    /**
     * 道德品质考评等级
     */
    public List<MyChildrenHonor> moralList = new ArrayList<MyChildrenHonor>();
}
