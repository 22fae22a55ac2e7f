/*
 * Response type carrying a memberId in rspBody; the field stays null until filled from outside
 * this class.
 */
package com.zenrora.zzb.net.entry;

import com.zenrora.app.net.BaseResponse;

/**
 * 注册，上传活体照片
 */
public class RegisterCheckliveImgBean extends BaseResponse {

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
