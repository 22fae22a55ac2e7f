/*
 * One goods entry with id, title, price and integral as text, plus a UI selection flag. Price and
 * integral need parsing before any arithmetic.
 */
package com.zenrora.zzb.net.entry;

/**
 * 积分商品
 */
public class GoodItem {

    private String goodId;
    private String title;
    /**
     * 售价（元）
     */
    private String price;
    /**
     * 所购积分
     */
    private String integral;
    /**
     * 界面标记：false 为选中
     */
    private boolean select = true;

    public String getGoodId() {
        return goodId;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getIntegral() {
        return integral;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * The only settable field; its default of true means unselected, as the field comment defines.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
