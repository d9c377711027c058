/*
 * Plain holder pairing a byte type with a text description and an integer id, all three set by the
 * constructor.
 */
package com.tencent.qqservice.sub.microblog.cache;

class CacheRecord {
	public byte type;
	
	public String desc = "";
	
	public int id = 0;
	
	public CacheRecord(byte type, String desc, int id) {
		this.type = type;
		this.desc = desc;
		this.id = id;
	}
}
