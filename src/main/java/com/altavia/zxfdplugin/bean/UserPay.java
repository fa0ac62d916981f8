package com.altavia.zxfdplugin.bean;

/**
 * <p>
 * Title: UserPay.java
 * </p>
 * <p>
 * 类描述：支付信息
 * </p>
 */
public class UserPay {

    /**
     * All strings start null and all amounts start at 0; every setter stores its argument
     * unchanged, null included.
     */
    private String uuId;
    private String userId;
    private String pageType;
    /**
     * The three amounts are independent fields, and realMoney is never computed from the others.
     * Setting totalMoney 100 and rebateMoney 20 leaves realMoney at 0 until setRealMoney is
     * called.
     */
    private int totalMoney;
    private int rebateMoney;
    private int realMoney;
    /**
     * getPayPwd returns exactly the string passed to setPayPwd; this class does no hashing or
     * masking.
     */
    private String payPwd;
    private String payContent;
    private String payPoNum;

    public String getPayPoNum() {
        return payPoNum;
    }

    public void setPayPoNum(String payPoNum) {
        this.payPoNum = payPoNum;
    }

    /**
     * @return the uuId
     */
    public String getUuId() {
        return uuId;
    }

    /**
     * @param uuId the uuId to set
     */
    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    /**
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @param userId the userId to set
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @return the pageType
     */
    public String getPageType() {
        return pageType;
    }

    /**
     * @param pageType the pageType to set
     */
    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    /**
     * @return the totalMoney
     */
    public int getTotalMoney() {
        return totalMoney;
    }

    /**
     * @param totalMoney the totalMoney to set
     */
    public void setTotalMoney(int totalMoney) {
        this.totalMoney = totalMoney;
    }

    /**
     * @return the rebateMoney
     */
    public int getRebateMoney() {
        return rebateMoney;
    }

    /**
     * @param rebateMoney the rebateMoney to set
     */
    public void setRebateMoney(int rebateMoney) {
        this.rebateMoney = rebateMoney;
    }

    /**
     * @return the realMoney
     */
    public int getRealMoney() {
        return realMoney;
    }

    /**
     * @param realMoney the realMoney to set
     */
    public void setRealMoney(int realMoney) {
        this.realMoney = realMoney;
    }

    /**
     * @return the payPwd
     */
    public String getPayPwd() {
        return payPwd;
    }

    /**
     * @param payPwd the payPwd to set
     */
    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    /**
     * @return the payContent
     */
    public String getPayContent() {
        return payContent;
    }

    /**
     * @param payContent the payContent to set
     */
    public void setPayContent(String payContent) {
        this.payContent = payContent;
    }

}
