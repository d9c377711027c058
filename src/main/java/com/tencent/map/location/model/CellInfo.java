/*
 * Identifies a GSM cell; lac and cid default to -1, which CellLocator treats as unknown.
 */
package com.tencent.map.location.model;

public class CellInfo implements Cloneable {
	public int mcc;// 移动国家码
	public int mnc;// 移动网络码
	public int lac = -1; // 位置区码
	public int cid = -1; // 小区号码

	@Override
	public CellInfo clone() throws CloneNotSupportedException {
		return (CellInfo) super.clone();
	}
}
