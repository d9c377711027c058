package com.tencent.map.geo;

import com.tencent.map.location.model.Coordinate;

/**
 * 用于地理信息处理的工具类
 */
public class GeoUtil
{
	private static final int HALF_CIRCUMFERENCE_X = 20037508;
	private static final int HALF_CIRCUMFERENCE_Y = 30240971;
	private static final double METERS_PER_DEGREE = 111319.49077777778;
	private static final double DEG_TO_RAD = Math.PI / 180.0; 
	private static final double HALF_DEG_TO_RAD = Math.PI / 360.0; 
	private static final double CHINA_MIN_LON = 73.50234844;
	private static final double CHINA_MIN_LAT = 3.40772446;
	private static final double CHINA_MAX_LON = 135.09566828;
	private static final double CHINA_MAX_LAT = 53.56362249;
	
	/**
	 * 计算两点距离的平方，单位：平方米
	 * @param x1 起始点的经度
	 * @param y1 起始点的纬度
	 * @param x2 目的点的经度
	 * @param y2 目的点的纬度
	 * @return 距离的平方
	 */
	public static long meterDistance(double x1, double y1, double x2, double y2)
	{
		long xMeter1 = lonToMeterX(x1);
		long yMeter1 = latToMeterY(y1);
		long xMeter2 = lonToMeterX(x2);
		long yMeter2 = latToMeterY(y2);
		
		return (xMeter1 - xMeter2) * (xMeter1 - xMeter2) + (yMeter1 - yMeter2) * (yMeter1 - yMeter2);
	}
	
	/**
	 * 计算两点的直线距离
	 * @param x1 起始点的x坐标
	 * @param y1 起始点的y坐标
	 * @param x2 目的点的x坐标
	 * @param y2 目的点的y坐标
	 * @return 距离
	 */
	public static double planarDistance(int x1, int y1, int x2, int y2)
	{
		return Math.sqrt(((double) x1 - x2) * ((double) x1 - x2) + ((double) y1 - y2) * ((double) y1 - y2));
	}
	
	/**
	 * 将经度转换为米
	 * @param lon 经度，单位：度
	 * @return 对应的x坐标
	 */
	public static int lonToMeterX(double lon)
	{
		return (int) (METERS_PER_DEGREE * lon + HALF_CIRCUMFERENCE_X);
	}
	
	/**
	 * 将纬度转换为米
	 * @param lat 纬度，单位：度
	 * @return 对应的y坐标
	 */
	public static int latToMeterY(double lat)
	{
		double ret = (Math.log(Math.tan((90.0 + lat) * HALF_DEG_TO_RAD)) / DEG_TO_RAD);
		return (int) (METERS_PER_DEGREE * ret + HALF_CIRCUMFERENCE_Y);
	}
	
	/**
	 * 判断经纬度是不是在中国的大陆
	 * @param coor 经纬度坐标
	 * @return 如果在大陆，返回true, 否则返回false
	 */
	public static boolean isInChina(Coordinate coor)
	{
		return coor.longitude >= CHINA_MIN_LON && coor.longitude <= CHINA_MAX_LON && coor.latitude >= CHINA_MIN_LAT && coor.latitude <= CHINA_MAX_LAT; 
	}
}
