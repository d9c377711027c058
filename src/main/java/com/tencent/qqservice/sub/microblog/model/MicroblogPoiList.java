package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;
import java.util.List;

/**
 * The cursor is a String here, not an int.
 */
public class MicroblogPoiList extends ModelBase implements Serializable  {
	/**
	 * 查询结果总数
	 */
	// Intent extra key of a MicroblogPoiList
	public static final String POI = "microblog_poiList";
	
	public int total;
	
	/**
	 * Poi列表
	 */
	public List pois;
	
	/**
	 * 下次拉取游标
	 */
	public String cursor;
	/**
	 * 查询中心坐标
	 */
	public MicroblogGpsInf location;
}
