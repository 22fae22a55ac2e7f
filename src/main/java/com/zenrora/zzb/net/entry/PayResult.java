/*
 * Immutable wrapper holding one WeChat SDK BaseResp, so the response can travel as a single event
 * object.
 */
package com.zenrora.zzb.net.entry;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信支付结果（EventBus 事件）
 */
public class PayResult {

    private final BaseResp baseResp;

    public PayResult(BaseResp baseResp) {
        this.baseResp = baseResp;
    }

    public BaseResp getBaseResp() {
        return baseResp;
    }
}
