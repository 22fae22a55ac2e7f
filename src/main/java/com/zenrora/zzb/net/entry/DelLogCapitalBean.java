/*
 * Response model whose nested body type declares no fields, so rspBody carries no readable data
 * beyond whether it is set.
 */
package com.zenrora.zzb.net.entry;

import com.zenrora.app.net.BaseResponse;

public class DelLogCapitalBean extends BaseResponse {

    private RspBody rspBody;

    public RspBody getRspBody() {
        return rspBody;
    }

    public void setRspBody(RspBody rspBody) {
        this.rspBody = rspBody;
    }

    public class RspBody {
    }
}
