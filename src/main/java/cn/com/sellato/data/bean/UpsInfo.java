/*
 * Ties a protocol String and four component objects together in one serializable object with no
 * logic of its own; every member is null after the no-argument constructor.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * The fixed data of one UPS: protocol, identity, ratings, batteries and purchase data.
 */
public class UpsInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String protocolType;
	private UpsIdentity identity;
	private RatingInfo ratingInfo;
	/**
	 * Because the class is Serializable, each non-null component must itself be serializable for a
	 * whole UpsInfo to be written out; UpsIdentity is.
	 */
	private BatteryNumber batteryNumber;
	private BuyInfo buyInfo;

	public UpsInfo() {
	}

	/**
	 * Keeps the five references as given, without copying or checking, so a later change to a
	 * passed object shows through this UpsInfo.
	 */
	public UpsInfo(String protocolType, UpsIdentity identity, RatingInfo ratingInfo, BatteryNumber batteryNumber,
			BuyInfo buyInfo) {
		this.protocolType = protocolType;
		this.identity = identity;
		this.ratingInfo = ratingInfo;
		this.batteryNumber = batteryNumber;
		this.buyInfo = buyInfo;
	}

	public String getProtocolType() {
		return protocolType;
	}

	public void setProtocolType(String protocolType) {
		this.protocolType = protocolType;
	}

	public UpsIdentity getIdentity() {
		return identity;
	}

	public void setIdentity(UpsIdentity identity) {
		this.identity = identity;
	}

	public RatingInfo getRatingInfo() {
		return ratingInfo;
	}

	public void setRatingInfo(RatingInfo ratingInfo) {
		this.ratingInfo = ratingInfo;
	}

	public BatteryNumber getBatteryNumber() {
		return batteryNumber;
	}

	public void setBatteryNumber(BatteryNumber batteryNumber) {
		this.batteryNumber = batteryNumber;
	}

	public BuyInfo getBuyInfo() {
		return buyInfo;
	}

	public void setBuyInfo(BuyInfo buyInfo) {
		this.buyInfo = buyInfo;
	}
}
