/*
 * Response type carrying a memberId in its body, reached through getReqBody and then getMemberId.
 */
package com.zenrora.zzb.net.entry;

import com.zenrora.app.net.BaseResponse;

/**
 * 找回登录密码
 */
public class RetrievePasswordCheckBean extends BaseResponse {

    private RspBody rspBody;

    public RspBody getReqBody() {
        return rspBody;
    }

    public static class RspBody {
        private String memberId;

        public String getMemberId() {
            return memberId;
        }
    }
}
