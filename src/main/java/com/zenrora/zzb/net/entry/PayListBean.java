/*
 * Response type listing the payment methods on offer, each a PayBean known only by its alias.
 */
package com.zenrora.zzb.net.entry;

import com.zenrora.app.net.BaseResponse;

import java.util.List;

/**
 * 可用的支付方式
 */
public class PayListBean extends BaseResponse {

    private RspBody rspBody;

    public RspBody getRspBody() {
        return rspBody;
    }

    public static class RspBody {
        /**
         * Null until filled, so a missing list and an empty one are different cases.
         */
        private List<PayBean> payList;

        public List<PayBean> getPayList() {
            return payList;
        }
    }

    public static class PayBean {
        /**
         * alipay 或 wxpay
         */
        private String alias;

        public String getAlias() {
            return alias;
        }
    }
}
