/*
 * Response type for a recognition call: rspBody carries a result code, a message and the
 * recognised fields, and it is read through getReqBody. Nothing here assigns the fields.
 */
package com.zenrora.zzb.net.entry;

import com.zenrora.app.net.BaseResponse;

/**
 * 证件识别结果
 */
public class ImageOCRBean extends BaseResponse {

    private RspBody rspBody;

    public RspBody getReqBody() {
        return rspBody;
    }

    public static class RspBody {
        /**
         * "200" 为识别成功
         */
        private String code;
        private String msg;
        /**
         * Recognised fields, kept as ImageOCRBeanData.
         */
        private ImageOCRBeanData data;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public ImageOCRBeanData getData() {
            return data;
        }
    }
}
