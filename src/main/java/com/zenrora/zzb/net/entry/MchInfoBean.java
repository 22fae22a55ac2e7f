/*
 * Serializable reply bean whose body describes a merchant: address, account identifier, industry
 * id, id, fixed points and name as strings, plus a second-verification setting read back as a
 * boolean. The id is stored in mchId but exposed through getMemberId and setMemberId.
 */
package com.zenrora.zzb.net.entry;

import android.text.TextUtils;

import com.zenrora.app.net.BaseResponse;

import java.io.Serializable;

public class MchInfoBean extends BaseResponse implements Serializable{

    /**
     * Fixed serialVersionUID values keep the serialized form of the bean and of its body stable
     * across changes that leave the fields compatible.
     */
    private static final long serialVersionUID = 725L;

    private RspBody rspBody;

    public RspBody getRspBody() {
        return rspBody;
    }

    public void setRspBody(RspBody rspBody) {
        this.rspBody = rspBody;
    }

    public class RspBody implements Serializable{
        private static final long serialVersionUID = 726L;

        /**
         * 签约地址
         */
        private String address;
        /**
         * 是否开启二次验证，"1" 为开启
         */
        private String appSecondVerify;
        /**
         * 商家账号
         */
        private String identifier;
        /**
         * 行业 id
         */
        private String industryId;
        /**
         * 会员 id
         */
        private String mchId;
        /**
         * 设置的固定积分
         */
        private String payIntegral;
        /**
         * 商家name
         */
        private String title;

        public String getAddress() {
            return address;
        }

        /**
         * Converts the stored string to a boolean where only exactly "1" counts as on, so null,
         * "", "0" and " 1" all give false. The isEmpty check runs first, so a null value returns
         * false instead of throwing.
         */
        public boolean getAppSecondVerify() {
            return !TextUtils.isEmpty(appSecondVerify) && appSecondVerify.equals("1");
        }

        public String getIdentifier() {
            return identifier;
        }

        public String getIndustryId() {
            return industryId;
        }

        public String getMemberId() {
            return mchId;
        }

        public String getPayIntegral() {
            return payIntegral;
        }

        public String getTitle() {
            return title;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * Stores the raw string; callers read it through the boolean getter, so the setter and the
         * getter differ in type.
         */
        public void setAppSecondVerify(String appSecondVerify) {
            this.appSecondVerify = appSecondVerify;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public void setIndustryId(String industryId) {
            this.industryId = industryId;
        }

        public void setMemberId(String mchId) {
            this.mchId = mchId;
        }

        public void setPayIntegral(String payIntegral) {
            this.payIntegral = payIntegral;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
