/*
 * Keeps the face liveness-check settings in static fields initialised with defaults, so every
 * reader sees one process-wide set of values. ConfigLoader overwrites a subset from the XML asset.
 * It sets actions, randomable and waterable through instance setters on a throwaway object, and
 * sound, select mode and per-action detect time through static setters. Most other values have no
 * setter and keep their initial values. Getters return the current static state, so reads made
 * before loading completes see the defaults.
 */
package com.garrador.config;

public class LiveConfig {

    /**
     * 是否在使用活体识别
     */
    private static boolean liveCheckEnabled = true;

    private static boolean enabled = true;

    /**
     * 是否开启头部的点点运动
     */
    private static boolean nodEnabled = true;

    /**
     * 是否开启录像功能
     */
    private static boolean recordEnabled = false;

    /**
     * 是否开启人脸检测
     */
    private static boolean faceCheckEnabled = true;

    /**
     * 是否开启眨眼
     */
    private static boolean blinkEnabled = true;

    /**
     * 是否在检测进行时，有提示音提醒用户做动作
     */
    private static boolean soundEnabled = true;

    /**
     * 是否开启提示view 布局中提示的view
     */
    private static boolean hintEnabled = true;

    /**
     * 是否随机动作
     */
    private static boolean randomable = true;

    /**
     * 动作id 字符串
     */
    private static String actions = "012";

    /**
     * 动作数量
     */
    private static int actionCount = 5;
    /**
     * Held as text; ConfigLoader copies the selectActionsNum element's raw text here unchanged.
     */
    private static String selectActionsMode = "-1";
    /**
     * Overwritten from the singleActionDectTime element after int parsing; a parse failure leaves
     * this default.
     */
    private static int singleActionDetectTime = 8;

    /** 取帧画面的宽度 */
    private static int frameWidth = 100;

    /** 取帧画面的高度 */
    private static int frameHeight = 100;

    /** 裁剪得到的人脸图片的尺寸*/
    private static int faceSize = 100;

    /**
     * Fixed here with no setter, and exposed through getDetectTimeout.
     */
    private static int detectTimeout = 120;

    /** 最长等待时间*/
    private static int maxWaitTime = 60;

    /** 画面质量的阀值*/
    private static int qualityThreshold = 80;

    private static int retryCount = 10;
    private static int actionRepeat = 3;
    /**
     * Watermark flag; it stays false unless the XML's isWaterable text parses to true.
     */
    private static boolean waterable = false;
    /**
     * Empty by default and returned as-is by getExtraParams.
     */
    private static String extraParams = "";

    /**
     * 默认的动作
     */
    private static String defaultAction = "4";
    private static int livenessLevel = 3;
    private static int stepCount = 5;
    /**
     * Starts null and changes only through setExtraInfo.
     */
    private static String extraInfo = null;

    public static void setExtraInfo(String extraInfo) {
        LiveConfig.extraInfo = extraInfo;
    }

    /**
     * The debug field, declared below, defaults to false as an uninitialised static boolean until
     * this setter runs.
     */
    public static void setDebug(boolean debug) {
        LiveConfig.debug = debug;
    }

    /**
     * 是否使用DEBUG模式
     */
    private static boolean debug;

    /**
     *  声音控制
     */
    public static void setSoundEnabled(boolean soundEnabled) {
        // Called by ConfigLoader for the openSound element; isSoundEnabled reads it.
        LiveConfig.soundEnabled = soundEnabled;
    }

    /** 选中动作的方式*/
    public static void setSelectActionsMode(String selectActionsMode) {
        LiveConfig.selectActionsMode = selectActionsMode;
    }

    /** 单个动作检测时间*/
    public static void setSingleActionDetectTime(int singleActionDetectTime) {
        LiveConfig.singleActionDetectTime = singleActionDetectTime;
    }

    public static String getActions() {
        return actions;
    }

    /**
     * Returns faceSize, the edge length of the cropped face image; its default of 100 matches the
     * frame width and height.
     */
    public static int getCropSize() {
        return faceSize;
    }

    public static int getFrameWidth() {
        return frameWidth;
    }

    public static int getFrameHeight() {
        return frameHeight;
    }

    public static int getQualityThreshold() {
        return qualityThreshold;
    }

    public static int getLivenessLevel() {
        return livenessLevel;
    }

    public static int getActionRepeat() {
        return actionRepeat;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static int getMaxWaitTime() {
        return maxWaitTime;
    }

    public static int getStepCount() {
        return stepCount;
    }

    public static String getSelectActionsMode() {
        return selectActionsMode;
    }

    public static int getSingleActionDetectTime() {
        return singleActionDetectTime;
    }

    public static int getActionCount() {
        return actionCount;
    }

    public static int getDetectTimeout() {
        return detectTimeout;
    }

    public static String getDefaultAction() {
        return defaultAction;
    }

    public static String getExtraParams() {
        return extraParams;
    }

    public static boolean isLiveCheckEnabled() {
        return liveCheckEnabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isNodEnabled() {
        return nodEnabled;
    }

    public static boolean isRecordEnabled() {
        return recordEnabled;
    }

    public static boolean isFaceCheckEnabled() {
        return faceCheckEnabled;
    }

    public static boolean isBlinkEnabled() {
        return blinkEnabled;
    }

    public static boolean isSoundEnabled() {
        return soundEnabled;
    }

    public static boolean isHintEnabled() {
        return hintEnabled;
    }

    public static boolean isRandomable() {
        return randomable;
    }

    public static boolean isWaterable() {
        return waterable;
    }

    /**
     * These three setters are instance methods that write static fields, so the receiver object
     * does not matter and the change is visible to every static getter.
     */
    public void setActions(String actions) {
        LiveConfig.actions = actions;
    }

    public void setRandomable(boolean randomable) {
        LiveConfig.randomable = randomable;
    }

    public void setWaterable(boolean waterable) {
        LiveConfig.waterable = waterable;
    }
}
