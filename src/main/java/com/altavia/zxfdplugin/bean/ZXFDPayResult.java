package com.altavia.zxfdplugin.bean;

/**
 * <p>
 * Title: ZXFDPayResult.java
 * </p>
 * <p>
 * 类描述：支付结果信息
 * </p>
 */
public class ZXFDPayResult {

    private String payCode;
    /**
     * Defaults to 0 when setPayWay is never called, so a 0 here cannot be told apart from an unset
     * value.
     */
    private int payWay;
    private String payMessage;

    /**
     * @return the payCode
     */
    public String getPayCode() {
        return payCode;
    }

    /**
     * @param payCode the payCode to set
     */
    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    /**
     * @return the payWay
     */
    public int getPayWay() {
        return payWay;
    }

    /**
     * @param payWay the payWay to set
     */
    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    /**
     * @return the payMessage
     */
    public String getPayMessage() {
        return payMessage;
    }

    /**
     * @param payMessage the payMessage to set
     */
    public void setPayMessage(String payMessage) {
        this.payMessage = payMessage;
    }

    @Override
    public String toString() {
        // String concatenation prints an unset payCode or payMessage as the text "null" rather
        // than failing.
        return "ZXFDPayResult [payCode=" + payCode + ", payWay=" + payWay + ", payMessage=" + payMessage + "]";
    }

}
