/*
 * View node of the skin config: its id and its item entries.
 */
package com.tencent.microblog.skin;

import java.util.ArrayList;

/**
 * 换肤配置中的 View 节点
 */
public class ViewEntry {
	public String id;
	public ArrayList items = new ArrayList();
}
