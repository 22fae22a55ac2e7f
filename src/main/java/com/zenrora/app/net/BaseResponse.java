/*
 * Base class for server replies; it holds the parsed response header that every reply bean
 * extending it shares.
 */
package com.zenrora.app.net;

import com.zenrora.zzb.net.entry.RspHead;

public class BaseResponse {

    /**
     * 响应头
     */
    private RspHead rspHead;

    public RspHead getRspHead() {
        return rspHead;
    }

    public void setRspHead(RspHead rspHead) {
        this.rspHead = rspHead;
    }

}
