/*
 * Holds a promotion discount result for one channel. The constructor fixes the channel id and
 * message, and the amount after discount, the discount flag and the label are filled in later
 * through setters.
 */
package com.fendatro.sdk.model;

/**
 * 推广优惠折扣的bean
 */
public class ExtensionDiscountBean {
    private String channelId;
    private String msg;
    private String after_discount_money;
    private int has_discount;
    private String discount_label;

    /**
     * This is the only constructor, so the class has no no-arg form. Until they are set,
     * after_discount_money and discount_label stay null and has_discount stays 0.
     */
    public ExtensionDiscountBean(String channelId, String msg) {
        this.channelId = channelId;
        this.msg = msg;
    }

    public String getAfter_discount_money() {
        return after_discount_money;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getDiscount_label() {
        return discount_label;
    }

    public int getHas_discount() {
        return has_discount;
    }

    public String getMsg() {
        return msg;
    }

    public void setAfter_discount_money(String after_discount_money) {
        this.after_discount_money = after_discount_money;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDiscount_label(String discount_label) {
        this.discount_label = discount_label;
    }

    public void setHas_discount(int has_discount) {
        this.has_discount = has_discount;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
