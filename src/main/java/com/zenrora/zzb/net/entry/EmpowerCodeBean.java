/*
 * Reply bean whose body holds a single string, empowerCode, next to the inherited header.
 */
package com.zenrora.zzb.net.entry;

import com.zenrora.app.net.BaseResponse;

public class EmpowerCodeBean extends BaseResponse {

    private RspBody rspBody;

    public RspBody getRspBody() {
        return rspBody;
    }

    public void setRspBody(RspBody rspBody) {
        this.rspBody = rspBody;
    }

    /**
     * This is a non-static inner class, so creating one needs an enclosing EmpowerCodeBean
     * instance.
     */
    public class RspBody {

        private String empowerCode;

        public String getEmpowerCode() {
            return empowerCode;
        }

        public void setEmpowerCode(String empowerCode) {
            this.empowerCode = empowerCode;
        }
    }
}
