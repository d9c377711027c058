package com.tencent.map.convert;

class UrlConstants
{	
	public static final String HOST = "map.qq.com";
	
	// 坐标转换URL
	public static final String COORD_CONVERT_URL = "http://" + HOST + "/?qt=coordaj&&s=1";

	// 基站定位URL
	public static final String CELL_URL = "http://" + HOST + "/?qt=cidp&&s=1";
	
	// 离线基站
	public static final String CELL_DATA_URL = "http://" + HOST + "/?qt=cidr&s=2&fm=0&data=";
}
