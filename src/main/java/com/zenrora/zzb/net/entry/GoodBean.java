/*
 * Response type wrapping the goods list as rspBody.goodList of GoodItem entries; either level is
 * null until filled.
 */
package com.zenrora.zzb.net.entry;

import com.zenrora.app.net.BaseResponse;

import java.util.List;

/**
 * 商品中心：积分商品列表
 */
public class GoodBean extends BaseResponse {

    private RspBody rspBody;

    public RspBody getRspBody() {
        return rspBody;
    }

    public static class RspBody {
        private List<GoodItem> goodList;

        public List<GoodItem> getGoodList() {
            return goodList;
        }
    }
}
