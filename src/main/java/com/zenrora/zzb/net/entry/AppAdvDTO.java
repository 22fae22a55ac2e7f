package com.zenrora.zzb.net.entry;

/**
 * 广告图（未使用）
 */
public class AppAdvDTO {
}
