/*
 * Response type with a list of entries, each giving image, title, content and link, reached as
 * rspBody.applicationIntroduceRspDTOList. No field is assigned in this class.
 */
package com.zenrora.zzb.net.entry;

import com.zenrora.app.net.BaseResponse;

import java.util.List;

/**
 * 应用列表
 */
public class ApplicationListBean extends BaseResponse {

    private RspBody rspBody;

    public RspBody getRspBody() {
        return rspBody;
    }

    public static class RspBody {
        /**
         * Null rather than empty when never filled, so it needs a check before iterating.
         */
        private List<AppBean> applicationIntroduceRspDTOList;

        public List<AppBean> getApplicationIntroduceRspDTOList() {
            return applicationIntroduceRspDTOList;
        }
    }

    /**
     * One list entry; every field here is read-only.
     */
    public static class AppBean {
        /**
         * 图片地址
         */
        private String image;
        private String title;
        private String content;
        private String link;

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getLink() {
            return link;
        }
    }
}
