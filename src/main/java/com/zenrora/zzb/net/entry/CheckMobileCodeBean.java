/*
 * Reply bean whose body type is private and empty, so only the inherited header carries data.
 */
package com.zenrora.zzb.net.entry;

import com.zenrora.app.net.BaseResponse;

public class CheckMobileCodeBean extends BaseResponse{

    private RspBody rspBody;

    private class RspBody {

    }

}
