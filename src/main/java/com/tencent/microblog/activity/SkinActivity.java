/*
 * Base for embeddable activities that keep a skin listener on the database manager's cache:
 * onCreate sets app and registers skinListener, and onDestroy unregisters it before the base
 * teardown.
 */
package com.tencent.microblog.activity;

import android.content.Context;
import android.os.Bundle;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.manager.callback.EmptyCallback;

public abstract class SkinActivity extends EmbeddableActivity {

    /**
     * Null until onCreate; subclasses can use it after calling super.onCreate.
     */
    protected MicroblogApp app;

    public SkinActivity() {
    }

    public SkinActivity(Object obj, Context context) {
        super(obj, context);
    }

    private EmptyCallback skinListener = new SkinActivityCallback(this);

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        app = MicroblogApp.getInstance();
        app.getDatabaseManager().getCache().register(skinListener);
    }

    @Override
    protected void onDestroy() {
        app.getDatabaseManager().getCache().unregister(skinListener);
        super.onDestroy();
    }

}
