/*
 * Reply bean whose serializable body describes a line: its id, a password, a price JSON string,
 * sn, an expiry flag and a remaining time. isRecharge combines the flag and the time into one
 * yes-or-no answer.
 */
package com.zenrora.zzb.net.entry;

import com.zenrora.app.net.BaseResponse;

import java.io.Serializable;

public class LineInfoBean extends BaseResponse {

    private RspBody rspBody;

    public RspBody getRspBody() {
        return rspBody;
    }

    public void setRspBody(RspBody rspBody) {
        this.rspBody = rspBody;
    }

    public class RspBody implements Serializable{

        private int expireFlag;
        private String lineId;
        private String password;
        private String priceJson;
        private String sn;
        /**
         * If never set, both int fields stay 0, which makes isRecharge return true.
         */
        private int surplusTime;

        public int getExpireFlag() {
            return expireFlag;
        }

        public String getLineId() {
            return lineId;
        }

        public String getPassword() {
            return password;
        }

        public String getPriceJson() {
            return priceJson;
        }

        public String getSn() {
            return sn;
        }

        public int getSurplusTime() {
            return surplusTime;
        }

        /**
         * Returns true unless expireFlag is exactly 1 and surplusTime is positive. For example,
         * flag 1 with time 30 gives false, flag 1 with time 0 gives true, and flag 0 gives true
         * whatever the time.
         */
        public boolean isRecharge() {
            return expireFlag != 1 || surplusTime <= 0;
        }

        public void setExpireFlag(int expireFlag) {
            this.expireFlag = expireFlag;
        }

        public void setLineId(String lineId) {
            this.lineId = lineId;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setPriceJson(String priceJson) {
            this.priceJson = priceJson;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setSurplusTime(int surplusTime) {
            this.surplusTime = surplusTime;
        }
    }
}
