package com.tencent.mapapi.service;

/**
 * One taxi fee estimate.
 */
public class TaxiFeeInfo {
	public String name;
	public String time;
	public int fee;
	public String startFee;
	public String unitFee;
}
