/*
 * Location record with coordinates stored as whole longs, plus a type, a timestamp, a place name
 * and an address. Equality covers all six fields.
 */
package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;

public class MicroblogGpsInf extends ModelBase implements Serializable  {
	public long latitude = 0;
	public long longitude = 0;
	
	public int type = 0;
	
	public long timestamp = 0;
	
	public String name = "";
	
	public String address = "";
	
	/**
	 * A point at exactly zero latitude and zero longitude counts as no location.
	 */
	public boolean hasLocation() {
		return latitude != 0 || longitude != 0;
	}
	
	@Override
	public boolean equals(Object o) {
		if ( !(o instanceof MicroblogGpsInf) ) {
			return false;
		}
		
		// name and address must be non-null on this object or equals throws; a null name on the
		// other object just gives false.
		MicroblogGpsInf g = (MicroblogGpsInf)o;
		return latitude == g.latitude && 
			longitude == g.longitude &&
			type == g.type &&
			timestamp == g.timestamp &&
			name.equals(g.name) &&
			address.equals(g.address);
	}
	
	@Override
	public int hashCode() {
		// Each long is folded to an int by xor of its two halves, then fields are mixed with
		// factor 31 over the same fields equals compares. For example, latitude 1 gives h = 1,
		// then 31 plus the longitude hash.
		int h = (int)(latitude ^ (latitude >>> 32));
		h = 31 * h + (int)(longitude ^ (longitude >>> 32));
		h = 31 * h + type;
		h = 31 * h + (int)(timestamp ^ (timestamp >>> 32));
		h = 31 * h + name.hashCode();
		h = 31 * h + address.hashCode();
		return h;
	}
}
