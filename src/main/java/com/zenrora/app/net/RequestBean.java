/*
 * Holds an outgoing request as two untyped maps, a header and a body. The body can be built up
 * over several addReqBody calls or replaced as a whole with setReqBody.
 */
package com.zenrora.app.net;

import java.util.HashMap;
import java.util.Map;

public class RequestBean {

    /**
     * 请求体
     */
    private Map reqBody;
    /**
     * 请求头
     */
    private Map reqHead;

    /**
     * 合并参数到请求体
     * @param params
     */
    public void addReqBody(Map params) {
        // The body map is created on first use so the first merge works. Later calls write into
        // whatever map is stored, including one given to setReqBody, and a repeated key keeps the
        // last value.
        if (reqBody == null) {
            reqBody = new HashMap();
        }
        reqBody.putAll(params);
    }

    public Map getReqBody() {
        return reqBody;
    }

    public Map getReqHead() {
        return reqHead;
    }

    public void setReqBody(Map reqBody) {
        this.reqBody = reqBody;
    }

    public void setReqHead(Map reqHead) {
        this.reqHead = reqHead;
    }

}
