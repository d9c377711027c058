package com.tencent.map.convert;

class UrlConstants
{	
	// The system property "map.host" (e.g. "127.0.0.1:8080") points every map host at another server.
	public static final String HOST = System.getProperty("map.host", "map.qq.com");
	
	// 坐标转换URL
	public static final String COORD_CONVERT_URL = "http://" + HOST + "/?qt=coordaj&&s=1";

	// 基站定位URL
	public static final String CELL_URL = "http://" + HOST + "/?qt=cidp&&s=1";
	
	// 离线基站
	public static final String CELL_DATA_URL = "http://" + HOST + "/?qt=cidr&s=2&fm=0&data=";
}
