/*
 * Reply bean pairing the inherited header with a User body through plain accessors.
 */
package com.zenrora.zzb.net.entry;

import com.zenrora.app.net.BaseResponse;

public class UserInfoBean extends BaseResponse {

    private User rspBody;

    public User getRspBody() {
        return rspBody;
    }

    public void setRspBody(User rspBody) {
        this.rspBody = rspBody;
    }
}
