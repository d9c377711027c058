package com.tencent.microblog.component;

import com.tencent.microblog.adapter.ItemFocusableAdapter;

/**
 * Told which adapter now owns the focused row (null when none does).
 */
public interface AdapterListener {
    void onOtherAdapterFocused(ItemFocusableAdapter adapter);
}
