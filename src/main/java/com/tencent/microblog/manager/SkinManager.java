/*
 * Loads the selected skin's resources on construction: it parses the skin config, reads the chosen
 * skin package from the default preferences and opens that package's context. It also owns a
 * CallbackBroadcaster, which getCache returns.
 */
package com.tencent.microblog.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.tencent.microblog.R;
import com.tencent.microblog.manager.callback.CallbackBroadcaster;
import com.tencent.microblog.skin.SkinLoader;

import java.util.HashMap;

public class SkinManager {
    private String skinPackage;
    private Context context;
    private Resources skinResources;
    private HashMap settingsMap;
    private CallbackBroadcaster cache;

    public SkinManager(Context ctx) {
        context = ctx;
        cache = new CallbackBroadcaster();

        settingsMap = SkinLoader.parseSkinConfig(context);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // With no saved choice, the app's own package is used.
        skinPackage = prefs.getString(context.getString(R.string.key_skin), context.getPackageName());

        try {
            Context skinContext = context.createPackageContext(skinPackage, 0);
            skinResources = skinContext.getResources();
        } catch (PackageManager.NameNotFoundException e) {
            skinPackage = context.getPackageName();
            skinResources = context.getResources(); //use default skin as fallback
            // commit writes synchronously, inside the constructor.
            prefs.edit().putString(context.getString(R.string.key_skin), skinPackage).commit();
        }
    }

    public CallbackBroadcaster getCache() {
        return cache;
    }
}
