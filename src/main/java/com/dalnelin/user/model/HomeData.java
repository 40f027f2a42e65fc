/*
 * Bundles a driver count, a status, a list of HeadLine entries and three image-and-link pairs
 * under the jchd, mxsf and ylyw prefixes. Fields carry @ApiName values equal to their names and
 * are read and written only through plain accessors, so the object holds values and computes
 * nothing.
 */
package com.dalnelin.user.model;

import com.dalnelin.user.annotaion.ClassType;
import com.dalnelin.user.base.BaseBean;
import com.dalnelin.user.net.request.ApiName;

import java.util.ArrayList;

public class HomeData extends BaseBean{
	@ApiName(value="driverNum")
	private String driverNum;
	@ApiName(value="headLineList")
	@ClassType(HeadLine.class)
	private ArrayList headLineList;
	@ApiName(value="jchdImg")
	private String jchdImg;
	@ApiName(value="jchdUrl")
	private String jchdUrl;
	@ApiName(value="mxsfImg")
	private String mxsfImg;
	@ApiName(value="mxsfUrl")
	private String mxsfUrl;
	@ApiName(value="status")
	private String status;
	@ApiName(value="ylywImg")
	private String ylywImg;
	@ApiName(value="ylywUrl")
	private String ylywUrl;
	
	/************** Get ****************/

	public String getDriverNum() {
		return driverNum;
	}

	/**
	 * Returns the stored list itself, so changes made through it show up in this object; it is
	 * null until set.
	 */
	public ArrayList getHeadLineList() {
		return headLineList;
	}

	public String getJchdImg() {
		return jchdImg;
	}

	public String getJchdUrl() {
		return jchdUrl;
	}

	public String getMxsfImg() {
		return mxsfImg;
	}

	public String getMxsfUrl() {
		return mxsfUrl;
	}

	public String getStatus() {
		return status;
	}

	public String getYlywImg() {
		return ylywImg;
	}

	public String getYlywUrl() {
		return ylywUrl;
	}
	
	/********************** set ****************/

	public void setDriverNum(String driverNum) {
		this.driverNum = driverNum;
	}

	public void setHeadLineList(ArrayList headLineList) {
		this.headLineList = headLineList;
	}

	public void setJchdImg(String jchdImg) {
		this.jchdImg = jchdImg;
	}

	public void setJchdUrl(String jchdUrl) {
		this.jchdUrl = jchdUrl;
	}

	public void setMxsfImg(String mxsfImg) {
		this.mxsfImg = mxsfImg;
	}

	public void setMxsfUrl(String mxsfUrl) {
		this.mxsfUrl = mxsfUrl;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setYlywImg(String ylywImg) {
		this.ylywImg = ylywImg;
	}

	public void setYlywUrl(String ylywUrl) {
		this.ylywUrl = ylywUrl;
	}

	
	
	
}
