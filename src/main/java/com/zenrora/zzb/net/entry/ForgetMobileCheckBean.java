package com.zenrora.zzb.net.entry;

import com.zenrora.app.net.BaseResponse;

/**
 * 忘记机身码【验证用户信息】：只有响应头
 */
public class ForgetMobileCheckBean extends BaseResponse {
}
