/*
 * Update check result holding the new version's details and a status code; isUpdateRequired reads
 * only the status.
 */
package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;

/**
 * 版本更新的信息
 */
public class MicroblogCheckForUpdate extends ModelBase implements Serializable {
	/**
	 * 状态码
	 */
	public int status = 1;
	
	/**
	 * 版本信息
	 */
	public String newVersion;
	
	/**
	 * 版本更新描述
	 */
	public String updateDesc;
	
	/**
	 * 安装包文件大小
	 */
	public int fileSize;
	
	/**
	 * 安装包名称
	 */
	public String apkName;
	
	/**
	 * 安装包下载地址
	 */
	public String url;
	
	/**
	 * 安装包文件Md5校验和
	 */
	public String md5;
	
	/**
	 * Returns true only for status 0 or 10. The default status of 1 gives false, so an unfilled
	 * object never asks for an update.
	 */
	public boolean isUpdateRequired() {
		return status == 0 || status == 10;
	}
}
