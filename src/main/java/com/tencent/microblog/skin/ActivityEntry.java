/*
 * Activity node of the skin config: its name and its view entries.
 */
package com.tencent.microblog.skin;

import java.util.ArrayList;

/**
 * 换肤配置中的 activity 节点
 */
public class ActivityEntry {
	public String name;
	public ArrayList views = new ArrayList();
}
