/*
 * Holds one ride's data, mixing int identifiers and duration with String coordinates, route and
 * measures. The int fields log_id, user_id and total_time read as 0 when unset, so 0 cannot be
 * told apart from a missing value, while the String fields read as null.
 */
package com.pelverio.app.model.bean;

public class UserTripData {
	private int log_id;//骑行记录id
	private String imei;//设备 IMEI
	/**
	 * route_info is one opaque string; this class does not split it into points.
	 */
	private String route_info;//用户骑行路线
	private String unlock_lat;//骑行开始地点纬度
	private String unlock_lng;//骑行开始地点经度
	private int user_id;//用户ID
	private String locked_lat;//骑行结束地点纬度
	private String locked_lng;//骑行结束地点经度
	/**
	 * Stored as an int, whereas PostTrip and UserUse keep total_time as a String.
	 */
	private int total_time;//骑行所花时间
	/**
	 * juli, paitan and haoneng are kept as strings, and none of them is computed from the other
	 * fields here.
	 */
	private String juli;//骑行距离
	private String paitan;//排碳量
	private String haoneng;//耗能
	
	public String getRoute_info() {
		return route_info;
	}
	public void setRoute_info(String route_info) {
		this.route_info = route_info;
	}
	public int getLog_id() {
		return log_id;
	}
	public void setLog_id(int log_id) {
		this.log_id = log_id;
	}
	public int getTotal_time() {
		return total_time;
	}
	public void setTotal_time(int total_time) {
		this.total_time = total_time;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public String getPaitan() {
		return paitan;
	}
	public void setPaitan(String paitan) {
		this.paitan = paitan;
	}
	public String getHaoneng() {
		return haoneng;
	}
	public void setHaoneng(String haoneng) {
		this.haoneng = haoneng;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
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
	public String getJuli() {
		return juli;
	}
	public void setJuli(String juli) {
		this.juli = juli;
	}
}
