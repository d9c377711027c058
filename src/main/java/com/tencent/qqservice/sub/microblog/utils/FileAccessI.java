/*
 * Wraps a RandomAccessFile opened read-write and positioned at nPos. Only nPos survives Java
 * serialization because the file handle is transient, so a deserialized instance has a null
 * handle.
 */
package com.tencent.qqservice.sub.microblog.utils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;

class FileAccessI implements Serializable {
	transient RandomAccessFile oSavedFile;	//可实现随机访问和读取  
	long nPos;						//读取的文件长度位置 
	
	public FileAccessI() throws IOException {    
        this("", 0);   
    }
	
	//initialize oSavedFile,nPos   
    public FileAccessI(String sName, long nPos) throws IOException{   
        oSavedFile = new RandomAccessFile(sName, "rw"); //使用读写方式操作访问 文件
        this.nPos = nPos;   
        oSavedFile.seek(nPos);   
    } 
}
