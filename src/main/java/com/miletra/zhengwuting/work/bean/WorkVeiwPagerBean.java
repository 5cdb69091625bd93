/*
 * Holds one int selection value, given in the constructor and changeable afterwards.
 */
package com.miletra.zhengwuting.work.bean;

public class WorkVeiwPagerBean {
	private int selcet;

	public WorkVeiwPagerBean(int selcet) {
		this.selcet = selcet;
	}

	public int getSelcet() {
		return selcet;
	}

	public void setSelcet(int selcet) {
		this.selcet = selcet;
	}
}
