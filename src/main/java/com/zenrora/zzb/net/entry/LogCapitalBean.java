/*
 * Paged response of fund log entries: rspBody holds one page as logCapitalList and the total page
 * count in pages.
 */
package com.zenrora.zzb.net.entry;

import com.zenrora.app.net.BaseResponse;

import java.util.List;

/**
 * 资金中心明细（分页）
 */
public class LogCapitalBean extends BaseResponse {

    private RspBody rspBody;

    public RspBody getRspBody() {
        return rspBody;
    }

    public static class RspBody {
        private List<CapitalBean> logCapitalList;
        /**
         * 总页数
         */
        private int pages;

        public List<CapitalBean> getLogCapitalList() {
            return logCapitalList;
        }

        /**
         * An int, so it reads 0 when the field was never filled.
         */
        public int getPages() {
            return pages;
        }
    }

    /**
     * One change of funds; every value, the amount included, is a string, so arithmetic and date
     * handling need parsing by the caller.
     */
    public static class CapitalBean {
        /**
         * 资金变更类型：1、4 消费，2、3 充值
         */
        private String changeType;
        private String changeIntegral;
        private String changeTitle;
        private String createTime;

        public String getChangeType() {
            return changeType;
        }

        public String getChangeIntegral() {
            return changeIntegral;
        }

        public String getChangeTitle() {
            return changeTitle;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
