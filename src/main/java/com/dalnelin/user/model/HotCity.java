/*
 * Describes one city entry: its id and name, a driver count, an image link and two text flags
 * about goods, each tagged with an @ApiName equal to its field name. Getters and setters read and
 * replace the fields directly with no checks, so every value is null until set.
 */
package com.dalnelin.user.model;

import com.dalnelin.user.base.BaseBean;
import com.dalnelin.user.net.request.ApiName;

public class HotCity extends BaseBean {
	@ApiName(value="cityID")
	private String cityID;
	@ApiName(value="cityName")
	private String cityName;
	/**
	 * The driver count is kept as a string, so any arithmetic on it needs a parse first, and that
	 * parse fails on null or non-numeric text.
	 */
	@ApiName(value="driverNum")
	private String driverNum;
	@ApiName(value="hasCityCarGoods")
	private String hasCityCarGoods;
	@ApiName(value="hasTraCarGoods")
	private String hasTraCarGoods;
	@ApiName(value="infoImgUrl")
	private String infoImgUrl;
	
	/********************************* get **************************************/

	public String getCityID() {
		return cityID;
	}

	public String getCityName() {
		return cityName;
	}

	public String getDriverNum() {
		return driverNum;
	}

	public String getHasCityCarGoods() {
		return hasCityCarGoods;
	}

	public String getHasTraCarGoods() {
		return hasTraCarGoods;
	}

	public String getInfoImgUrl() {
		return infoImgUrl;
	}
	
	/********************************* set **************************************/

	public void setCityID(String cityID) {
		this.cityID = cityID;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setDriverNum(String driverNum) {
		this.driverNum = driverNum;
	}

	public void setHasCityCarGoods(String hasCityCarGoods) {
		this.hasCityCarGoods = hasCityCarGoods;
	}

	public void setHasTraCarGoods(String hasTraCarGoods) {
		this.hasTraCarGoods = hasTraCarGoods;
	}

	public void setInfoImgUrl(String infoImgUrl) {
		this.infoImgUrl = infoImgUrl;
	}
	
	
	
}
