/*
 * Reply bean whose body is a private, empty type, reached through getReqBody and setReqBody rather
 * than rspBody-named accessors.
 */
package com.zenrora.zzb.net.entry;

import com.zenrora.app.net.BaseResponse;

public class ModifyMobileBean extends BaseResponse {

    private RspBody rspBody;

    public RspBody getReqBody() {
        return rspBody;
    }

    public void setReqBody(RspBody reqBody) {
    }

    private class RspBody {

    }

}
