/*
 * Holds one honour record as five strings: name, honour, image URL, time and description. There is
 * no parsing constructor, so every field stays null until its setter is called.
 */
package com.aa100.teachers.model;

/**
 *@功能描述：老师荣誉的JavaBean
 */
public class HonorBean {

    private String honourName;
    private String honour;
    private String honourImgURL;
    /**
     * Kept as whatever string the setter receives; no date conversion happens here.
     */
    private String honourTime;
    private String honourDesc;

    public String getHonourName() {
        return honourName;
    }

    public void setHonourName(String honourName) {
        this.honourName = honourName;
    }

    public String getHonour() {
        return honour;
    }

    public void setHonour(String honour) {
        this.honour = honour;
    }

    public String getHonourImgURL() {
        return honourImgURL;
    }

    public void setHonourImgURL(String honourImgURL) {
        this.honourImgURL = honourImgURL;
    }

    public String getHonourTime() {
        return honourTime;
    }

    public void setHonourTime(String honourTime) {
        this.honourTime = honourTime;
    }

    public String getHonourDesc() {
        return honourDesc;
    }

    public void setHonourDesc(String honourDesc) {
        this.honourDesc = honourDesc;
    }

}
