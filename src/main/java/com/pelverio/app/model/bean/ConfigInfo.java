/*
 * Holds a flat set of configuration values in plain mutable fields, each with a getter and setter,
 * and does no parsing, validation or defaulting. Every field except unlock_expire is a String, so
 * callers must convert any amount to a number themselves. An unset String reads as null and an
 * unset unlock_expire reads as 0.
 */
package com.pelverio.app.model.bean;

public class ConfigInfo {
	private String car_amount;//计时收费
	private String minimum_limit;//最低余额
	/**
	 * The four send_pay_* fields are independent strings; nothing here links them to each other or
	 * to car_amount.
	 */
	private String send_pay_ten;//充值10元赠送金额
	private String send_pay_twenty;//充值20元赠送金额
	private String send_pay_fifty;//充值50元赠送金额
	private String send_pay_hundred;//充值100元赠送金额
	private String deposit_amount;//押金
	/**
	 * The only primitive field, so it cannot be null and reads as 0 when never set.
	 */
	private int unlock_expire;//开锁给用户分配时间
	private String popupPic;//广告图片
	/**
	 * Set separately from popupPic; neither setter checks or updates the other.
	 */
	private String popupPicUrl;//点击图片跳转的地址
	private String startpath;//启动页
	
	public String getCar_amount() {
		return car_amount;
	}
	public void setCar_amount(String car_amount) {
		this.car_amount = car_amount;
	}
	public String getMinimum_limit() {
		return minimum_limit;
	}
	public void setMinimum_limit(String minimum_limit) {
		this.minimum_limit = minimum_limit;
	}
	public String getSend_pay_ten() {
		return send_pay_ten;
	}
	public void setSend_pay_ten(String send_pay_ten) {
		this.send_pay_ten = send_pay_ten;
	}
	public String getSend_pay_twenty() {
		return send_pay_twenty;
	}
	public void setSend_pay_twenty(String send_pay_twenty) {
		this.send_pay_twenty = send_pay_twenty;
	}
	public String getSend_pay_fifty() {
		return send_pay_fifty;
	}
	public void setSend_pay_fifty(String send_pay_fifty) {
		this.send_pay_fifty = send_pay_fifty;
	}
	public String getSend_pay_hundred() {
		return send_pay_hundred;
	}
	public void setSend_pay_hundred(String send_pay_hundred) {
		this.send_pay_hundred = send_pay_hundred;
	}
	public String getDeposit_amount() {
		return deposit_amount;
	}
	public void setDeposit_amount(String deposit_amount) {
		this.deposit_amount = deposit_amount;
	}
    public int getUnlock_expire() {
		return unlock_expire;
	}
	public void setUnlock_expire(int unlock_expire) {
		this.unlock_expire = unlock_expire;
	}
	public String getPopupPic() {
		return popupPic;
	}
	public void setPopupPic(String popupPic) {
		this.popupPic = popupPic;
	}
	public String getPopupPicUrl() {
		return popupPicUrl;
	}
	public void setPopupPicUrl(String popupPicUrl) {
		this.popupPicUrl = popupPicUrl;
	}
	public String getStartpath() {
		return startpath;
	}
	public void setStartpath(String startpath) {
		this.startpath = startpath;
	}
	
}
