/*
 * Base for row view holders, holding the owning adapter and an orientation flag.
 */
package com.tencent.microblog.adapter;

public class BaseViewHolder {
    final WeiboBaseAdapter owner;
    boolean fresh;
    protected BaseViewHolder(WeiboBaseAdapter owner) {
        this.owner = owner;
        this.fresh = false;
    }
}
