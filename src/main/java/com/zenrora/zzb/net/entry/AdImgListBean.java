/*
 * Response model whose body carries a list of AppAdvDTO entries, read through
 * getRspBody().getAdvList().
 */
package com.zenrora.zzb.net.entry;

import com.zenrora.app.net.BaseResponse;

import java.util.List;

public class AdImgListBean extends BaseResponse {

    private RspBody rspBody;

    public RspBody getRspBody() {
        return rspBody;
    }

    public void setRspBody(RspBody rspBody) {
        this.rspBody = rspBody;
    }

    /**
     * Non-static inner class, so each RspBody instance is tied to an enclosing AdImgListBean.
     */
    public class RspBody {

        /**
         * Null until setAdvList is called; callers should check before iterating.
         */
        private List<AppAdvDTO> advList;

        public List<AppAdvDTO> getAdvList() {
            return advList;
        }

        public void setAdvList(List<AppAdvDTO> advList) {
            this.advList = advList;
        }
    }

}
