/*
 * Reply bean whose body, of the inner type ReqBody, holds one string: secondVerifyImgUrl.
 */
package com.zenrora.zzb.net.entry;

import com.zenrora.app.net.BaseResponse;

public class SecondVerifyBean extends BaseResponse{

    private ReqBody rspBody;

    public ReqBody getRspBody() {
        return rspBody;
    }

    public void setRspBody(ReqBody rspBody) {
        this.rspBody = rspBody;
    }

    /**
     * Despite its name, this is the type of the reply body field rspBody, not a request body.
     */
    public class ReqBody {

        private String secondVerifyImgUrl;

        public String getSecondVerifyImgUrl() {
            return secondVerifyImgUrl;
        }

        public void setSecondVerifyImgUrl(String secondVerifyImgUrl) {
            this.secondVerifyImgUrl = secondVerifyImgUrl;
        }
    }
}
