package com.altavia.zxfdplugin.bean;

/**
 * 支付类型的选择
 * 
 * 
 */
public class PayType {

	/**
	 * With no constructor, both strings stay null and rebate, payIcon and isSel stay 0, 0 and
	 * false until their setters run.
	 */
	private String payTypeCode;
	private String payTypeName;

	/**
	 * Stored as given with no range check, so zero or negative amounts pass through; rebateDesc is
	 * separate text and is not kept in step with it.
	 */
	private int rebate; // 优惠金额
	private String rebateDesc;
	private int payIcon; // 图标
	private boolean isSel; // 是否选择
	private String payDesc; // 支付描述

	/**
	 * @return the payTypeCode
	 */
	public String getPayTypeCode() {
		return payTypeCode;
	}

	/**
	 * @param payTypeCode the payTypeCode to set
	 */
	public void setPayTypeCode(String payTypeCode) {
		this.payTypeCode = payTypeCode;
	}

	/**
	 * @return the payTypeName
	 */
	public String getPayTypeName() {
		return payTypeName;
	}

	/**
	 * @param payTypeName the payTypeName to set
	 */
	public void setPayTypeName(String payTypeName) {
		this.payTypeName = payTypeName;
	}

	/**
	 * @return the rebate
	 */
	public int getRebate() {
		return rebate;
	}

	/**
	 * @param rebate the rebate to set
	 */
	public void setRebate(int rebate) {
		this.rebate = rebate;
	}

	/**
	 * @return the rebateDesc
	 */
	public String getRebateDesc() {
		return rebateDesc;
	}

	/**
	 * @param rebateDesc the rebateDesc to set
	 */
	public void setRebateDesc(String rebateDesc) {
		this.rebateDesc = rebateDesc;
	}

	/**
	 * @return the payIcon
	 */
	public int getPayIcon() {
		return payIcon;
	}

	/**
	 * @param payIcon the payIcon to set
	 */
	public void setPayIcon(int payIcon) {
		this.payIcon = payIcon;
	}

	/**
	 * @return the isSel
	 */
	public boolean isSel() {
		return isSel;
	}

	/**
	 * @param isSel the isSel to set
	 */
	public void setSel(boolean isSel) {
		this.isSel = isSel;
	}

	/**
	 * @return the payDesc
	 */
	public String getPayDesc() {
		return payDesc;
	}

	/**
	 * @param payDesc the payDesc to set
	 */
	public void setPayDesc(String payDesc) {
		this.payDesc = payDesc;
	}

}
