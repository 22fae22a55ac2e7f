/*
 * Plain holder for one plan: its time and integral as text, plus a UI selection flag.
 */
package com.zenrora.zzb.net.entry;

/**
 * 上网套餐：时长与积分
 */
public class ChargingBean {

    private String time;
    private String integral;
    /**
     * 界面标记：false 为选中
     */
    private boolean select = true;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * The field starts as true, so under the field comment above every new item begins unselected.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
