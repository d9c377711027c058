/*
 * Item node of a skin view: attribute name, resource type and text.
 */
package com.tencent.microblog.skin;

/**
 *主要用于界面元素的赋值
 */
public class ItemEntry {
	public String name;
	public String defType;
	public String text;
}
