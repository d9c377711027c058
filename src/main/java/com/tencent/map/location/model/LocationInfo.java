package com.tencent.map.location.model;

/**
 * A location result handed to LocationResultCallback. status 1 means no position was found, and
 * point and accuracy are then not valid.
 */
public class LocationInfo {
	public int status = 0;
	public Coordinate point = new Coordinate();
	public int accuracy = 0;
}
