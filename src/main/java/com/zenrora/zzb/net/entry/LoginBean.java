/*
 * Reply bean whose body is a User, with a toString that prints only that body.
 */
package com.zenrora.zzb.net.entry;

import com.zenrora.app.net.BaseResponse;

public class LoginBean extends BaseResponse{

    // user对象
    private User rspBody;

    public User getRspBody() {
        return rspBody;
    }

    public void setRspBody(User rspBody) {
        this.rspBody = rspBody;
    }

    /**
     * The output relies on User's own toString for the body and leaves out the inherited header.
     */
    @Override
    public String toString() {
        return "LoginBean{" +
                "rspBody=" + rspBody +
                '}';
    }
}
