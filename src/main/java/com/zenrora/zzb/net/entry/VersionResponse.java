/*
 * Holds the latest-version reply that UpdateChecker reads: it compares versionName with the
 * installed name, shows content in the dialog and downloads from downloadUrl.
 */
package com.zenrora.zzb.net.entry;

/**
 * 最新版本信息
 */
public class VersionResponse {

    private String versionName;
    private int versionCode;
    /**
     * 安装包下载地址
     */
    private String downloadUrl;
    /**
     * 更新说明
     */
    private String content;

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getContent() {
        return content;
    }
}
