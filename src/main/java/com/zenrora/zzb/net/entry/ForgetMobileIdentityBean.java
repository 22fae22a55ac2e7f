package com.zenrora.zzb.net.entry;

import com.zenrora.app.net.BaseResponse;

/**
 * 忘记机身码【上传照片】：只有响应头
 */
public class ForgetMobileIdentityBean extends BaseResponse {
}
