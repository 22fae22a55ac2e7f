/*
 * Read-only member record: every field is private with a getter and none has a setter, so values
 * come only from whatever fills the object. Serializable lets the whole object be put into Intents
 * and Bundles. Flags default to false and strings to null when they are absent.
 */
package com.zenrora.zzb.net.entry;

import java.io.Serializable;

/**
 * 会员: the body of login, registerSetPassword and userInfo; kept by UserManager and passed in Bundles.
 */
public class User implements Serializable {

    private String memberId;
    /**
     * The plain mobile and encryMobile are carried side by side; this class does not derive one
     * from the other.
     */
    private String mobile;
    private String encryMobile;
    private String realName;
    private String identityCard;
    /**
     * Kept as text, like the amounts in the other response types, so it needs parsing before any
     * arithmetic.
     */
    private String integral;
    private String headimgUrl;
    private boolean isPayTouch;
    private boolean isSetPaymentPassword;
    private boolean isNeedSMS;
    private boolean isAuthentication;
    /**
     * nation, issue, the validity dates and both addresses are plain strings; nothing here checks
     * their format.
     */
    private String nation;
    private String issue;
    private String validityBegin;
    private String validityEnd;
    private String address;
    private String detailAddress;

    public String getMemberId() {
        return memberId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEncryMobile() {
        return encryMobile;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public String getIntegral() {
        return integral;
    }

    public String getHeadimgUrl() {
        return headimgUrl;
    }

    /**
     * Each boolean getter returns the raw field, so a value missing from the response reads as
     * false and cannot be told apart from an explicit false.
     */
    public boolean getIsPayTouch() {
        return isPayTouch;
    }

    public boolean getIsSetPaymentPassword() {
        return isSetPaymentPassword;
    }

    public boolean getIsNeedSMS() {
        return isNeedSMS;
    }

    public boolean getIsAuthentication() {
        return isAuthentication;
    }

    public String getNation() {
        return nation;
    }

    public String getIssue() {
        return issue;
    }

    public String getValidityBegin() {
        return validityBegin;
    }

    public String getValidityEnd() {
        return validityEnd;
    }

    public String getAddress() {
        return address;
    }

    public String getDetailAddress() {
        return detailAddress;
    }
}
