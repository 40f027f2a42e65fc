/*
 * Carries one headline entry: a type code, a title, an image link and a headline link, plus the
 * car, city and line ids it refers to and two text flags about goods. Every field carries an
 * @ApiName equal to its own name. Plain getters and setters store and return values as given, with
 * no checks.
 */
package com.dalnelin.user.model;

import com.dalnelin.user.base.BaseBean;
import com.dalnelin.user.net.request.ApiName;

public class HeadLine extends BaseBean{
	@ApiName(value="carID")
	private String carID;
	@ApiName(value="cityID")
	private String cityID;
	@ApiName(value="cityName")
	private String cityName;
	/**
	 * Both goods flags are strings, not booleans, so callers must compare text; a flag that was
	 * never set reads null.
	 */
	@ApiName(value="hasCityCarGoods")
	private String hasCityCarGoods;
	@ApiName(value="hasTraCarGoods")
	private String hasTraCarGoods;
	/**
	 * This is the only int field, so when unset it reads 0, not null, and 0 cannot be told apart
	 * from a missing value.
	 */
	@ApiName(value="headLineType")
	private int headLineType;
	@ApiName(value="headLineUrl")
	private String headLineUrl;
	@ApiName(value="imgUrl")
	private String imgUrl;
	@ApiName(value="title")
	private String title;
	@ApiName(value="traLineID")
	private String traLineID;
	@ApiName(value="traLineTitle")
	private String traLineTitle;
	
	/************** get ****************/

	public String getCarID() {
		return carID;
	}

	public String getCityID() {
		return cityID;
	}

	public String getCityName() {
		return cityName;
	}

	public String getHasCityCarGoods() {
		return hasCityCarGoods;
	}

	public String getHasTraCarGoods() {
		return hasTraCarGoods;
	}

	public int getHeadLineType() {
		return headLineType;
	}

	public String getHeadLineUrl() {
		return headLineUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getTraLineID() {
		return traLineID;
	}

	public String getTraLineTitle() {
		return traLineTitle;
	}
	
	/********************** set ***************************/

	public void setCarID(String carID) {
		this.carID = carID;
	}

	public void setCityID(String cityID) {
		this.cityID = cityID;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setHasCityCarGoods(String hasCityCarGoods) {
		this.hasCityCarGoods = hasCityCarGoods;
	}

	public void setHasTraCarGoods(String hasTraCarGoods) {
		this.hasTraCarGoods = hasTraCarGoods;
	}

	/**
	 * Accepts any int; nothing here checks it against a range of known types.
	 */
	public void setHeadLineType(int headLineType) {
		this.headLineType = headLineType;
	}

	public void setHeadLineUrl(String headLineUrl) {
		this.headLineUrl = headLineUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTraLineID(String traLineID) {
		this.traLineID = traLineID;
	}

	public void setTraLineTitle(String traLineTitle) {
		this.traLineTitle = traLineTitle;
	}
	
	
}
