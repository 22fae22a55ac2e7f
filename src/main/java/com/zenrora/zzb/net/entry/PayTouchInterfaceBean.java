package com.zenrora.zzb.net.entry;

import com.zenrora.app.net.BaseResponse;

/**
 * 指纹支付开关：只有响应头
 */
public class PayTouchInterfaceBean extends BaseResponse {
}
