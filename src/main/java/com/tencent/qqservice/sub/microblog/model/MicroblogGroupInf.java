/*
 * Holds the list of groups in an untyped List.
 */
package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;
import java.util.List;

public class MicroblogGroupInf extends ModelBase implements Serializable  {
	/**
	 * 分组信息
	 */
	public List groups;
}
