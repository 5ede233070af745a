/*
 * Describes a card offer in plain fields with getters and setters. Price and count are Strings
 * left for the caller to parse, while card_expired_time and create_time are ints that read as 0
 * when unset.
 */
package com.pelverio.app.model.bean;

/**
 * 时长卡
 */
public class VipCard {
	/**
	 * id and its accessors sit before the other fields but behave the same as every other
	 * property.
	 */
	private String id;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	private String icon;
	private String card_name;
	private String card_describe;
	private String card_price;
	private String card_nums;
	/**
	 * Any int is accepted, including 0 or negative values, and nothing here compares it with
	 * create_time.
	 */
	private int card_expired_time;
	private int create_time;
	/**
	 * card_type is a free string, and no set of allowed values is enforced.
	 */
	private String card_type;
	
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getCard_name() {
		return card_name;
	}
	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}
	public String getCard_describe() {
		return card_describe;
	}
	public void setCard_describe(String card_describe) {
		this.card_describe = card_describe;
	}
	public String getCard_price() {
		return card_price;
	}
	public void setCard_price(String card_price) {
		this.card_price = card_price;
	}
	public String getCard_nums() {
		return card_nums;
	}
	public void setCard_nums(String card_nums) {
		this.card_nums = card_nums;
	}
	public int getCard_expired_time() {
		return card_expired_time;
	}
	public void setCard_expired_time(int card_expired_time) {
		this.card_expired_time = card_expired_time;
	}
	public int getCreate_time() {
		return create_time;
	}
	public void setCreate_time(int create_time) {
		this.create_time = create_time;
	}
	public String getCard_type() {
		return card_type;
	}
	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}
}
