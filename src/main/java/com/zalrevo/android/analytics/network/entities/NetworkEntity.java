/*
 * Holds the network and location details sent under the "network" key, as a Gson bean with plain
 * getters and setters.
 */
package com.zalrevo.android.analytics.network.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NetworkEntity {

	/**
	 * A boxed Double, so an unknown position stays null and, under Gson's defaults, is left out
	 * rather than sent as 0.0, which is itself a valid coordinate.
	 */
	@Expose
	@SerializedName("gis_lat")
	private Double gisLat;
	@Expose
	@SerializedName("gis_lng")
	private Double gisLng;
	@Expose
	@SerializedName("conn")
	private String conn;
	/**
	 * Free-form text; no fixed set of values is enforced here.
	 */
	@Expose
	@SerializedName("cellular")
	private String cellular;
	@Expose
	@SerializedName("isp")
	private String isp;

	/**
	 * last gis latitude
	 *
	 * @return
	 */
	public Double getGisLat() {
		return gisLat;
	}

	public void setGisLat(Double gisLat) {
		this.gisLat = gisLat;
	}

	/**
	 * last gis longitude
	 *
	 * @return
	 */
	public Double getGisLng() {
		return gisLng;
	}

	public void setGisLng(Double gisLng) {
		this.gisLng = gisLng;
	}

	/**
	 * connection Type. E.g. wifi GPRS
	 *
	 * @return
	 */
	public String getConn() {
		return conn;
	}

	public void setConn(String conn) {
		this.conn = conn;
	}

	public String getCellular() {
		return cellular;
	}

	public void setCellular(String cellular) {
		this.cellular = cellular;
	}

	public String getIsp() {
		return isp;
	}

	public void setIsp(String isp) {
		this.isp = isp;
	}
}
