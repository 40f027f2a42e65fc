package com.dalnelin.user.model;

import com.dalnelin.user.base.BaseBean;
import com.dalnelin.user.net.request.ApiName;

/**
 * One flight. flightStatus "0" is a flight found, "-701" one not found (msg says why). lat, lng
 * and cityID are filled in from the destination airport when the flight is chosen.
 */
public class AirplaneInfo extends BaseBean {
	@ApiName(value="flightNo")
	private String flightNo;
	@ApiName(value="flightStatus")
	private String flightStatus;
	@ApiName(value="msg")
	private String msg;
	@ApiName(value="startAirPort")
	private String startAirPort;
	@ApiName(value="destinationAirPort")
	private String destinationAirPort;
	@ApiName(value="startTime")
	private String startTime;
	@ApiName(value="arriveTime")
	private String arriveTime;
	private String lat;
	private String lng;
	private String cityID;

	public String getFlightNo() {
		return flightNo;
	}
	public String getFlightStatus() {
		return flightStatus;
	}
	public String getMsg() {
		return msg;
	}
	public String getStartAirPort() {
		return startAirPort;
	}
	public String getDestinationAirPort() {
		return destinationAirPort;
	}
	public String getStartTime() {
		return startTime;
	}
	public String getArriveTime() {
		return arriveTime;
	}
	public String getLat() {
		return lat;
	}
	public String getLng() {
		return lng;
	}
	public String getCityID() {
		return cityID;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public void setCityID(String cityID) {
		this.cityID = cityID;
	}
}
