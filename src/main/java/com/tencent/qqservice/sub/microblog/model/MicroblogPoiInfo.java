/*
 * Serializable value object for one nearby place; every field defaults to zero or an empty string,
 * so unset values never read as null.
 */
package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;

/**
 * 附近的一个位置（POI）。timestamp is the place's id, as in MicroblogGpsInf.
 */
public class MicroblogPoiInfo extends ModelBase implements Serializable {
	public long timestamp = 0;
	
	public String name = "";
	
	public String address = "";
	
	public int latitude = 0;
	
	public int longitude = 0;
	
	public int type = 0;
	
	public String typeName = "";
	
	public int districtCode = 0;
	
	public int distance = 0;
	
	public int hotValue = 0;
}
