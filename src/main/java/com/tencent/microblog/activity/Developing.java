/*
 * Shows the developing layout and adds no behavior of its own beyond BaseActivity.
 */
package com.tencent.microblog.activity;

import android.os.Bundle;

import com.tencent.microblog.R;

public class Developing extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.developing);
    }
}
