/*
 * Response type holding one title and link in a nested rspBody, beside what BaseResponse carries.
 * Nothing in this class assigns the fields, so they stay null until code outside fills them.
 */
package com.zenrora.zzb.net.entry;

import com.zenrora.app.net.BaseResponse;

/**
 * 首页应用详情：标题与链接
 */
public class ApplicationInfoBean extends BaseResponse {

    private RspBody rspBody;

    public RspBody getRspBody() {
        return rspBody;
    }

    public static class RspBody {
        private String title;
        private String link;

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }
    }
}
