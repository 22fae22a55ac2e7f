/*
 * Reply bean whose body is a User, read and written through getReqBody and setReqBody though
 * stored in rspBody.
 */
package com.zenrora.zzb.net.entry;

import com.zenrora.app.net.BaseResponse;

public class RegisterSetPasswordBean extends BaseResponse {

    private User rspBody;

    public User getReqBody() {
        return rspBody;
    }

    public void setReqBody(User reqBody) {
        this.rspBody = reqBody;
    }

}
