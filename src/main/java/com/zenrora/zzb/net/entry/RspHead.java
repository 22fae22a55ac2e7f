/*
 * Serializable status header with a success flag and the server's message; retCode defaults to
 * false, so an unfilled header reads as failure.
 */
package com.zenrora.zzb.net.entry;

import java.io.Serializable;

/**
 * 响应头: retCode true means the call succeeded, retMsg is the server's text.
 */
public class RspHead implements Serializable {

    private boolean retCode;
    private String retMsg;

    public boolean getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }
}
