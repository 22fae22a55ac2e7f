/*
 * Response type whose only body value is memberId, read through rspBody. It stays null until
 * something outside this class fills it.
 */
package com.zenrora.zzb.net.entry;

import com.zenrora.app.net.BaseResponse;

/**
 * 忘记机身码【验证用户信息】：核对通过的会员
 */
public class ForgetMobileCheckBean extends BaseResponse {

    private RspBody rspBody;

    public RspBody getRspBody() {
        return rspBody;
    }

    public static class RspBody {
        private String memberId;

        public String getMemberId() {
            return memberId;
        }
    }
}
