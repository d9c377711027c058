/*
 * Stores app settings in the private "settings" preferences file, keyed by Field constant names,
 * through typed getters and setters that commit each write. On first construction it copies values
 * from older preference files and then sets SETTING_COPIED, so later constructions skip the copy.
 * The constructor also loads TEXT_SIZE into the static textSize, which is shared by every
 * instance.
 */
package com.tencent.microblog.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设置相关的数据
 */
public class SettingManager {
    // 字体大小
    public static float textSize = 18f;

    private SharedPreferences prefs         = null;

    public SettingManager(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

        // Migration runs before the flag is written, so if copying throws, the next construction
        // tries again.
        if (!getBooleanSetting(Field.SETTING_COPIED, false)) {
            migrateLegacySettings(context);
            //写入标识，设置已复制
            setBooleanSetting(Field.SETTING_COPIED, true);
        }
        // Static and overwritten by each construction; the current value, initially 18, is the
        // default when no TEXT_SIZE is stored.
        textSize = getFloatSetting(Field.TEXT_SIZE, textSize);
    }

    /**
     * 复制原setting配置项。
     *
     * @param context
     */
    private void migrateLegacySettings(Context context) {

        //从原配置文件(setting)读取配置，到新配置文件中(settings)
        SharedPreferences oldsetting = context.getSharedPreferences("setting",
                Context.MODE_PRIVATE);
        // Each legacy key is read with its own default, 0 for counters and true for toggles, and
        // written under the matching Field, so a missing old value still produces an explicit
        // entry.
        setIntSetting(Field.TOPBAR_COUNT, oldsetting.getInt("topbar_count", 0));
        setIntSetting(Field.PRESSWRITE_COUNT, oldsetting.getInt("presswrite_count", 0));
        setIntSetting(Field.CLICKTAB_COUNT, oldsetting.getInt("clicktab_count", 0));
        setBooleanSetting(Field.PAGE_AUTO_REFRESH, oldsetting.getBoolean("isautoupdata", true));
        setBooleanSetting(Field.AUTO_UPDATE_TONE, oldsetting.getBoolean("autoupdatetone",true));
        setBooleanSetting(Field.AUTO_VERSION_UPDATE, oldsetting.getBoolean("isautoversionUpdate",true));
        setIntSetting(Field.UPLOAD_IMAGE_STATE, oldsetting.getInt("upload_state", 0));

        SharedPreferences sbConfig = context.getSharedPreferences("sb_config", Context.MODE_PRIVATE);
        setIntSetting(Field.SOURCE_VERION, sbConfig.getInt("sourceVerion", 0));

        //文件升级
        SharedPreferences updateFile = context.getSharedPreferences("updateProgress", Context.MODE_PRIVATE);
        // Download progress of the update file is copied as two longs from a third legacy file.
        setLongSetting(Field.KEY_FILE_SIZE, updateFile.getLong("FileSize",0));
        setLongSetting(Field.KEY_DOWNLOADED_SIZE, updateFile.getLong("Downloaded",0));
    }

    public float getFloatSetting(Field field, float defaultValue) {
        // Field.name() is the key, so renaming an enum constant orphans its stored value.
        return prefs.getFloat(field.name(), defaultValue);
    }

    public int getIntSetting(Field field, int defaultValue) {
        return prefs.getInt(field.name(), defaultValue);
    }

    public String getStringSetting(Field field, String defaultValue) {
        return prefs.getString(field.name(), defaultValue);
    }

    /**
     * This one-argument overload writes only UPLOAD_IMAGE_STATE.
     */
    public void setIntSetting(int state) {
        setIntSetting(Field.UPLOAD_IMAGE_STATE, state);
    }

    public void setLongSetting(Field field, long value) {
        // commit writes synchronously and its boolean result is ignored; every setter follows this
        // same pattern.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(field.name(), value);
        editor.commit();
    }

    public void setPageAutoRefresh(boolean auto) {
        setBooleanSetting(Field.PAGE_AUTO_REFRESH, auto);
    }

    public boolean isPageAutoRefresh() {
        return getBooleanSetting(Field.PAGE_AUTO_REFRESH, true);
    }

    public boolean getBooleanSetting(Field field, boolean defaultValue) {
        return prefs.getBoolean(field.name(), defaultValue);
    }

    public void setScreenOrientation(int value) {
        setIntSetting(Field.SCREEN_ORIENTATION, value);
    }

    public void setFloatSetting(Field field, float value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(field.name(), value);
        editor.commit();
    }

    public void setIntSetting(Field field, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(field.name(), value);
        editor.commit();
    }

    public void setStringSetting(Field field, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(field.name(), value);
        editor.commit();
    }

    public void setBooleanSetting(Field field, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(field.name(), value);
        editor.commit();
    }

    public void setAutoUpdateTone(boolean toneChecked) {
        setBooleanSetting(Field.AUTO_UPDATE_TONE, toneChecked);
    }

    public boolean isAutoUpdateTone() {
        return getBooleanSetting(Field.AUTO_UPDATE_TONE, true);
    }

    public int getUploadImageState() {
        return getIntSetting(Field.UPLOAD_IMAGE_STATE, 0);
    }

    public int getScreenOrientation() {
        // -1 is returned when no orientation has been saved.
        return getIntSetting(Field.SCREEN_ORIENTATION, -1);
    }

    /**
     * Constant names are the preference keys; some, such as CURRENT_WALLPAPER and IS_FIRST_LBS,
     * have no dedicated accessor in this class.
     */
    public static enum Field {

        SETTING_COPIED, 
        TOPBAR_COUNT, 
        PRESSWRITE_COUNT, 
        CLICKTAB_COUNT, 
        PAGE_AUTO_REFRESH,
        AUTO_UPDATE_TONE, 
        AUTO_VERSION_UPDATE, 
        UPLOAD_IMAGE_STATE, 
        SCREEN_ORIENTATION,
        SOURCE_VERION, 
        CURRENT_WALLPAPER, 
        KEY_FILE_SIZE,
        KEY_DOWNLOADED_SIZE, 
        TEXT_SIZE, 
        IS_FIRST_LBS, 
        SELF_WALLPAPER_LIST;
    }
}
