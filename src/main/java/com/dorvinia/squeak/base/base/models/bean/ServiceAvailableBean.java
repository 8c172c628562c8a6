/*
 * Plain holder pairing an availability flag with a Tips object, set and read only through its
 * accessors.
 */
package com.dorvinia.squeak.base.base.models.bean;

public class ServiceAvailableBean {
	private boolean available;
	private Tips tips;

	public boolean getAvailable(){ return available; }
	public Tips getTips(){ return tips; }
	public void setAvailable(boolean available){ this.available = available; }
	public void setTips(Tips tips){ this.tips = tips; }
}
