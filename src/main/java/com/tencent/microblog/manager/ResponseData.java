/*
 * Holder linking a result code and a list to the ProtocolResult that produced them.
 */
package com.tencent.microblog.manager;

import com.tencent.microblog.protocol.ProtocolResult;

import java.util.List;

public class ResponseData {
    public Integer code;
    public List list;
    public ProtocolResult request;
}
