/*
 * Holds one device use record with the same trip fields as PostTrip plus using_time, mac and
 * battery1, all stored without checks through plain getters and setters. Types are mixed:
 * unlock_time, using_time and battery1 are ints that read as 0 when unset, while locked_time,
 * total_time and amount are Strings that read as null. No method relates the fields, so using_time
 * is not derived from the lock times and is not kept in step with total_time.
 */
package com.pelverio.app.model.bean;

public class UserUse {
    private String id;//id
    private String user_id;//使用者ID
    private String imei;//设备唯一编号
    /**
     * An int here but a String in PostTrip, so copying between the two classes needs a conversion
     * such as Integer.parseInt on the PostTrip value.
     */
    private int unlock_time;//开锁时间
    private String unlock_addre;//开锁地址
    private String unlock_lat;//开锁地址纬度
    private String unlock_lng;//开锁地址经度
    /**
     * Stored as a String while unlock_time is an int, so the two cannot be subtracted directly to
     * get a duration.
     */
    private String locked_time;//关锁时间
    private String locked_addre;//关锁地址
    private String locked_lat;//关锁地址纬度
    private String locked_lng;//关锁地址经度
    private String status;//状态
    private String total_time;//累计使用时长
    private String amount;//消费总额
    private String push_sendno;//推送消息ID
    private String push_ecode;//推送标识
    private int using_time;//使用时长
    /**
     * mac has no format check, so any string is stored as passed.
     */
    private String mac;
    /**
     * Because this is an int, a reading of 0 cannot be told apart from an unset value. The setter
     * accepts any int without a range check.
     */
    private int battery1;//当前电量
    
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public int getUnlock_time() {
		return unlock_time;
	}
	public void setUnlock_time(int unlock_time) {
		this.unlock_time = unlock_time;
	}
	public String getUnlock_addre() {
		return unlock_addre;
	}
	public void setUnlock_addre(String unlock_addre) {
		this.unlock_addre = unlock_addre;
	}
	public String getUnlock_lat() {
		return unlock_lat;
	}
	public void setUnlock_lat(String unlock_lat) {
		this.unlock_lat = unlock_lat;
	}
	public String getUnlock_lng() {
		return unlock_lng;
	}
	public void setUnlock_lng(String unlock_lng) {
		this.unlock_lng = unlock_lng;
	}
	public String getLocked_time() {
		return locked_time;
	}
	public void setLocked_time(String locked_time) {
		this.locked_time = locked_time;
	}
	public String getLocked_addre() {
		return locked_addre;
	}
	public void setLocked_addre(String locked_addre) {
		this.locked_addre = locked_addre;
	}
	public String getLocked_lat() {
		return locked_lat;
	}
	public void setLocked_lat(String locked_lat) {
		this.locked_lat = locked_lat;
	}
	public String getLocked_lng() {
		return locked_lng;
	}
	public void setLocked_lng(String locked_lng) {
		this.locked_lng = locked_lng;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTotal_time() {
		return total_time;
	}
	public void setTotal_time(String total_time) {
		this.total_time = total_time;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getPush_sendno() {
		return push_sendno;
	}
	public void setPush_sendno(String push_sendno) {
		this.push_sendno = push_sendno;
	}
	public String getPush_ecode() {
		return push_ecode;
	}
	public void setPush_ecode(String push_ecode) {
		this.push_ecode = push_ecode;
	}
	public int getUsing_time() {
		return using_time;
	}
	public void setUsing_time(int using_time) {
		this.using_time = using_time;
	}
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public int getBattery1() {
		return battery1;
	}
	public void setBattery1(int battery1) {
		this.battery1 = battery1;
	}
}
