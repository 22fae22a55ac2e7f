/*
 * Reply bean whose body is a VersionResponse, stored in the field rspBody alongside the inherited
 * header.
 */
package com.zenrora.zzb.net.entry;

import com.zenrora.app.net.BaseResponse;

public class GetVersionBean extends BaseResponse {

    private VersionResponse rspBody;

    public VersionResponse getRspBody() {
        return rspBody;
    }

    public void setRspBody(VersionResponse rspBody) {
        this.rspBody = rspBody;
    }
}
