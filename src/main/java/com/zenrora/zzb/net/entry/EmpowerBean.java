/*
 * Reply bean pairing the inherited header with a body of three strings, changeIntegral, integral
 * and memberId, each read and written through plain accessors.
 */
package com.zenrora.zzb.net.entry;

import com.zenrora.app.net.BaseResponse;

public class EmpowerBean extends BaseResponse {

    private RspBody rspBody;

    public RspBody getRspBody() {
        return rspBody;
    }

    public void setRspBody(RspBody rspBody) {
        this.rspBody = rspBody;
    }

    /**
     * This is a non-static inner class, so every instance is tied to an enclosing EmpowerBean and
     * cannot be created without one.
     */
    public class RspBody {

        private String changeIntegral;
        private String integral;
        private String memberId;

        public String getChangeIntegral() {
            return changeIntegral;
        }

        public String getIntegral() {
            return integral;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setChangeIntegral(String changeIntegral) {
            this.changeIntegral = changeIntegral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }
    }
}
