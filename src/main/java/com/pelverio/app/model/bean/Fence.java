/*
 * Describes a fence record whose shape is held as nested lists of XyPoint coordinates. All other
 * fields are strings, including Distance, and no method computes anything from them.
 */
package com.pelverio.app.model.bean;

import java.util.List;

public class Fence {
	private String Id;
	private String Name;
	private String Remark;
	private String Status;
	private List<List<XyPoint>> Info;
	private String Distance;
    private String area_code;//区域代码
    
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getDistance() {
		return Distance;
	}
	public void setDistance(String distance) {
		Distance = distance;
	}
	public String getArea_code() {
		return area_code;
	}
	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}
	public List<List<XyPoint>> getInfo() {
		return Info;
	}
	/**
	 * Stores the given list reference as is, so later changes to that list show through getInfo.
	 */
	public void setInfo(List<List<XyPoint>> info) {
		Info = info;
	}
	
	/**
	 * As a non-static inner class, each XyPoint needs an enclosing Fence instance to be created,
	 * as in fence.new XyPoint().
	 */
	public class XyPoint{
		private double X;
		private double Y;
		
		public double getX() {
			return X;
		}
		public void setX(double x) {
			X = x;
		}
		public double getY() {
			return Y;
		}
		public void setY(double y) {
			Y = y;
		}
	}
}
