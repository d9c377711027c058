/*
 * Plain holder pairing a result code and hasMore flag with a list of items.
 */
package com.tencent.microblog.manager;

import java.util.List;

public class CodedListResult {
    public Integer code;
    public boolean hasMore;
    public List items;
}
