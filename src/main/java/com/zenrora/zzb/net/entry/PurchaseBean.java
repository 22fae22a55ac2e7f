/*
 * Reply bean whose body carries a member id and a payment payload.
 */
package com.zenrora.zzb.net.entry;

import com.zenrora.app.net.BaseResponse;

public class PurchaseBean extends BaseResponse {
    private RspBody rspBody;

    public RspBody getRspBody() {
        return rspBody;
    }

    public void setRspBody(RspBody rspBody) {
        this.rspBody = rspBody;
    }

    public class RspBody {

        private String memberId;
        /**
         * The payload is typed as Object, so its shape is whatever the deserializer produces, and
         * callers must cast or convert it before use.
         */
        private Object payData;

        public String getMemberId() {
            return memberId;
        }

        public Object getPayData() {
            return payData;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public void setPayData(Object payData) {
            this.payData = payData;
        }
    }
}
