package com.zenrora.zzb.net.entry;

import com.zenrora.app.net.BaseResponse;

/**
 * 注册一，验证手机号码：只有响应头
 */
public class RegisterCheckMobileBean extends BaseResponse {
}
