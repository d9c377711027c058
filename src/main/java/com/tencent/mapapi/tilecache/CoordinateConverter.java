package com.tencent.mapapi.tilecache;

/**
 * Converts between degrees and the map's metre coordinates, the spherical Mercator metres of
 * GeoUtil shifted by (20037508, 30240971) so that they stay positive. Search replies give points
 * in plain spherical Mercator metres; convertX/convertY shift them into the map's coordinates.
 */
public class CoordinateConverter {
	private static final int HALF_CIRCUMFERENCE_X = 20037508;
	private static final int HALF_CIRCUMFERENCE_Y = 30240971;
	private static final double METERS_PER_DEGREE = 111319.49077777778;

	/**
	 * Example: 28205575 gives 73.375.
	 */
	public static double toLongitude(int x) {
		return (x - HALF_CIRCUMFERENCE_X) / METERS_PER_DEGREE;
	}

	/**
	 * Inverse of GeoUtil.latToMeterY. Example: 37332607 gives about 53.583.
	 */
	public static double toLatitude(int y) {
		double mercator = (y - HALF_CIRCUMFERENCE_Y) / METERS_PER_DEGREE;
		return Math.atan(Math.exp(mercator * Math.PI / 180.0)) * 360.0 / Math.PI - 90.0;
	}

	public static double xToLongitude(int x) {
		return toLongitude(x);
	}

	public static double yToLatitude(int y) {
		return toLatitude(y);
	}

	public static int convertX(int x) {
		return x + HALF_CIRCUMFERENCE_X;
	}

	public static int convertY(int y) {
		return y + HALF_CIRCUMFERENCE_Y;
	}
}
