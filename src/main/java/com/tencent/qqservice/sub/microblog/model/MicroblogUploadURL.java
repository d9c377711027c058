/*
 * Holds the upload URL for the client, empty until set.
 */
package com.tencent.qqservice.sub.microblog.model;

import java.io.Serializable;

public class MicroblogUploadURL extends ModelBase implements Serializable  {
	// 客户端上传用url
	public String uploadUrl = "";
}
