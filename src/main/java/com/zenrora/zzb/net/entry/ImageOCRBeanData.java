/*
 * Holds the text read from both sides of a card. name and number have only getters. authority and
 * the two dates also have setters, so other code can set or replace them after the object is
 * filled.
 */
package com.zenrora.zzb.net.entry;

/**
 * 证件识别内容：正面姓名、号码，背面签发机关、有效期
 */
public class ImageOCRBeanData {

    private String name;
    private String number;
    private String authority;
    /**
     * Dates are plain strings; this class does no date parsing or checking.
     */
    private String startDate;
    private String endDate;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
