/*
 * Reply bean with a private, empty body type, so only the inherited header carries the reply's
 * data.
 */
package com.zenrora.zzb.net.entry;

import com.zenrora.app.net.BaseResponse;

public class SendSmsBean extends BaseResponse {

    private RspBody rspBody;

    public RspBody getRspBody() {
        return rspBody;
    }

    public void setRspBody(RspBody rspBody) {

    }

    private class RspBody {

    }

}
