package com.altavia.zxfdplugin.bean;

/**
 * 金额选择项
 * 
 */
public class MoneyType {

	private int moneyType;
	/**
	 * setSel changes this instance alone; no other MoneyType is cleared, so nothing here keeps
	 * only one option selected.
	 */
	private boolean isSel;

	public MoneyType(int moneyType, boolean isSel) {
		super();
		this.moneyType = moneyType;
		this.isSel = isSel;
	}

	/**
	 * @return the moneyType
	 */
	public int getMoneyType() {
		return moneyType;
	}

	/**
	 * @param moneyType the moneyType to set
	 */
	public void setMoneyType(int moneyType) {
		this.moneyType = moneyType;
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

}
