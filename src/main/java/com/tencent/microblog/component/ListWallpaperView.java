package com.tencent.microblog.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.microblog.AppConst;
import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.R;
import com.tencent.microblog.activity.MicroblogPhotoPreviewActivity;
import com.tencent.microblog.activity.MicroblogTab;
import com.tencent.microblog.component.wallpaper.WallpaperListener;
import com.tencent.microblog.manager.SettingManager.Field;
import com.tencent.microblog.utils.AppLog;
import com.tencent.microblog.utils.Utils;

/**
 * Nine wallpaper items: indices 0 to 3 are presets and 4 to 8 are self-defined. The chosen index
 * is stored in settings.
 */
public class ListWallpaperView extends LinearLayout implements WallpaperListener {

    // Preset wallpapers.
    private ItemWallpaper[] presetWallpapers = new ItemWallpaper[4];
    // Self defined wallpapers.
    ItemWallpaper[] selfWallpapers = new ItemWallpaper[5];
    // Background view.
    private View backgroundView = null;
    // Main tab.
    private MicroblogTab tab = null;
    // Microblog application instance.
    private MicroblogApp app = MicroblogApp.getInstance();
    // Message handler for selected wallpaper paths.
    Handler handler = new WallpaperLoadHandler(this);

    /**
     * Constractor if it is extended programatically.
     * 
     * @param context
     *            Context.
     */
    public ListWallpaperView(Context context) {
        super(context);
        this.initViews();
    }

    /**
     * Constractor if it is extended by xml.
     * 
     * @param context
     *            Context.
     * @param attrs
     *            Attributes.
     */
    public ListWallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    /**
     * Initializes layout.
     */
    private void initViews() {
        LayoutInflater layoutInflater =
                (LayoutInflater)this.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.wallpaper_list, this, true);

        // Gets references to default wallpapers.
        presetWallpapers[0] = (ItemWallpaper)findViewById(R.id.img_wallpaper1);
        presetWallpapers[0].setIndex(0);
        presetWallpapers[0].setActionListener(this);
        presetWallpapers[1] = (ItemWallpaper)findViewById(R.id.img_wallpaper2);
        presetWallpapers[1].setIndex(1);
        presetWallpapers[1].setActionListener(this);
        presetWallpapers[2] = (ItemWallpaper)findViewById(R.id.img_wallpaper3);
        presetWallpapers[2].setIndex(2);
        presetWallpapers[2].setActionListener(this);
        presetWallpapers[3] = (ItemWallpaper)findViewById(R.id.img_wallpaper4);
        presetWallpapers[3].setIndex(3);
        presetWallpapers[3].setActionListener(this);

        // Gets reference to self defined wallpapers.
        selfWallpapers[0] = (ItemWallpaper)findViewById(R.id.img_wallpaper_self1);
        // Self-defined items carry indices 4 to 8, so selfWallpapers[i] has index i + 4. Callers
        // subtract 4 to get the slot.
        selfWallpapers[0].setIndex(4);
        selfWallpapers[0].setActionListener(this);

        selfWallpapers[1] = (ItemWallpaper)findViewById(R.id.img_wallpaper_self2);
        selfWallpapers[1].setIndex(5);
        selfWallpapers[1].setActionListener(this);

        selfWallpapers[2] = (ItemWallpaper)findViewById(R.id.img_wallpaper_self3);
        selfWallpapers[2].setIndex(6);
        selfWallpapers[2].setActionListener(this);

        selfWallpapers[3] = (ItemWallpaper)findViewById(R.id.img_wallpaper_self4);
        selfWallpapers[3].setIndex(7);
        selfWallpapers[3].setActionListener(this);

        selfWallpapers[4] = (ItemWallpaper)findViewById(R.id.img_wallpaper_self5);
        selfWallpapers[4].setIndex(8);
        selfWallpapers[4].setActionListener(this);

        // Saved paths are loaded here, before setup supplies the background view and the main tab.
        this.loadSelfWallpapers();
    }

    /**
     * Selects a wallpapers.
     * 
     * @param selectedIndex
     *            Selected index.
     */
    private void selectWallpaper(int selectedIndex) {
        applyWallpaper(selectedIndex, true);
    }

    /**
     * Applies the wallpaper.
     * 
     * @param index
     *            Index of wallpaper.
     * @param click
     *            Applies because of clicking.
     */
    private void applyWallpaper(int index, boolean click) {
        if (index < 4) {
            if (null != backgroundView) {
                // A preset index maps directly to AppConst.WALLPAPER_RES_IDS.
                backgroundView.setBackgroundResource(AppConst.WALLPAPER_RES_IDS[index]);
            }
        }
        else {
            // A self slot without a path leaves the background unchanged, but the index is still
            // stored and selected below.
            if (this.selfWallpapers[index - 4].getPath() != null) {
                BitmapDrawable myfondo = null;

                // The drawable is decoded from the full image file at that path, not from the
                // thumbnail.
                myfondo = new BitmapDrawable(
                        this.selfWallpapers[index - 4]
                                .getPath());
                backgroundView.setBackgroundDrawable(myfondo);
            }
        }

        // On restore in setup, click is false, so the stored setting is not rewritten.
        if (click) {
            // Stores the selected wallpaper index.
            app.getSettingManager().setIntSetting(Field.CURRENT_WALLPAPER, index);
        }
        
        // Refresh selection.
        this.refreshSelection(index);
        // Requests a collection after the background drawable has been replaced.
        System.gc();
    }

    /**
     * Removes a wallpaper when it is user defined and deleted.
     * <p>
     * 
     * @param target
     *            The target need to be removed.
     */
    private void removeWallpaper(ItemWallpaper target) {
        // Later entries shift down one slot. For example, deleting index 5 (slot 1) moves slots 2
        // to 4 into 1 to 3 and clears slot 4.
        int selectedIndex = target.getIndex() - 4;
        for (int index = selectedIndex; index < 5 - 1; ++index) {
            selfWallpapers[index].setBitmap(selfWallpapers[index + 1].getBitmap());
            selfWallpapers[index].setPath(selfWallpapers[index + 1].getPath());
            // The selected flag travels with its entry, so applySelection can find it after the
            // shift.
            selfWallpapers[index].setSelected(selfWallpapers[index + 1].isSelected());
        }
        selfWallpapers[5 - 1].setBitmap(null);
        selfWallpapers[5 - 1].setPath((String)null);
        selfWallpapers[5 - 1].setSelected(false);
        
        // Saves self defined wallpaper list.
        this.saveSelfWallpaperList();
        // Applies the selection.
        this.applySelection();
    }

    /**
     * Load self defined wallpapers.
     * <p>
     */
    private void loadSelfWallpapers() {
        AppLog.logD("jdoe", "self wallpaper = "
                + app.getSettingManager().getStringSetting(Field.SELF_WALLPAPER_LIST, ""));
        // The setting holds paths joined by "|", and the pipe is escaped for the regex. An empty
        // setting gives one empty element, which is skipped below.
        String[] realImage =
                app.getSettingManager()
                        .getStringSetting(Field.SELF_WALLPAPER_LIST, "").split("\\|");

        AppLog.logD("jdoe", "self wallpaper = " + realImage[0].toString());
        int count = realImage.length;
        // A list of more than five entries is ignored completely.
        if (count > 5) {
            return;
        }
        AppLog.logD("jdoe", "count = " + count);
        for (int index = 0; index < count; ++index) {
            if (!TextUtils.isEmpty(realImage[index])) {
                AppLog.logD("jdoe", "self wallpaper" + index + " = " + realImage[index]);
                Bitmap bm =
                        Utils.decodeSampledBitmap(realImage[index]);
                AppLog.logD("jdoe", "realImage" + index + " = " + bm);
                if (bm != null) {
                    // Only a thumbnail within 120x160 is kept in memory. The full path is used
                    // later for the background.
                    bm = Utils.scaleBitmapWithin(bm,
                            120, 160);
                    // An entry that fails to decode leaves its slot empty, while later entries
                    // keep their positions.
                    selfWallpapers[index].setBitmap(bm);
                    selfWallpapers[index].setPath(realImage[index]);
                }
            }
        }
    }

    /**
     * Refresh selection.
     * <p>
     */
    void refreshSelection(int selectedIndex) {
        // Afterwards only the item with selectedIndex is selected. This uses the item's own
        // selected flag, not setSelectedState.
        for (ItemWallpaper temp : presetWallpapers) {
            if (temp.getIndex() == selectedIndex) {
                temp.setSelected(true);
            }
            else {
                temp.setSelected(false);
            }
        }

        for (ItemWallpaper temp : selfWallpapers) {
            if (temp.getIndex() == selectedIndex) {
                temp.setSelected(true);
            }
            else {
                temp.setSelected(false);
            }
        }
    }

    /**
     * Open preview screen.
     * <p>
     * 
     * @param path
     *            Default image path.
     * @param index
     *            Index of current selected item.
     */
    private void openPreview(String path, int index) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("GETPHOTO", path);
        bundle.putInt("wallpaper_id", index);
        intent.putExtras(bundle);
        intent.setClass(tab, MicroblogPhotoPreviewActivity.class);
        // Request code 2 goes to the tab's activity result. wallpaper_id tells which slot the
        // picked photo is for.
        tab.startActivityForResult(intent, 2);
    }

    /**
     * Apply selection after delete self defined wallpaper.
     * <p>
     */
    private void applySelection() {
        // Applies whichever item still carries the selected flag after a removal. If none does,
        // the background is left as it is.
        for (ItemWallpaper temp : presetWallpapers) {
            if (temp.isSelected()) {
                this.selectWallpaper(temp.getIndex());
            }
        }

        for (ItemWallpaper temp : selfWallpapers) {
            if (temp.isSelected()) {
                this.selectWallpaper(temp.getIndex());
            }
        }
    }

    /**
     * Refreshes self defined wallpaper items.
     * <p>
     */
    final void refreshSelfWallpapers() {
        // index counts the items that hold a bitmap before the first one without, so index is the
        // first empty slot. For example, three bitmaps make slot 3 show the add icon;
        // with five, none does.
        int index = 0;
        boolean gap = false;
        for (ItemWallpaper current : selfWallpapers) {
            if (current.getBitmap() != null) {
                current.setVisibility(View.VISIBLE);
                current.setStatus(WallpaperStatus.CAN_DELETE);
                current.refreshBitmap();
                if (!gap) {
                    ++index;
                }
            }
            else {
                current.setStatus(WallpaperStatus.GONE);
                gap = true;
            }
        }

        if (index < 5) {
            selfWallpapers[index].setStatus(WallpaperStatus.CAN_ADD);
        }
    }

    /**
     * Save self defined wallpaper list.
     * <p>
     */
    final void saveSelfWallpaperList() {
        // Empty slots are skipped, so the saved list is compacted. Paths must not contain "|",
        // because loading splits on it.
        String str = "";
        for (int index = 0; index < 5; ++index) {
            if (TextUtils.isEmpty(selfWallpapers[index].getPath())) {
                continue;
            }
            if (TextUtils.isEmpty(str)) {
                str = selfWallpapers[index].getPath();
            }
            else {
                str += "|" + selfWallpapers[index].getPath();
            }
        }
        AppLog.logD("jdoe", "save list = " + str);
        app.getSettingManager().setStringSetting(Field.SELF_WALLPAPER_LIST,
                str.trim());
    }

    /**
     * Loads related objects.
     * <p>
     * 
     * @param background
     *            View to apply wallpaper.
     * @param dialog
     *            Main tab.
     */
    public void setup(View background, MicroblogTab dialog) {
        // Initializes background.
        backgroundView = background;
        // Setups the objects.
        tab = dialog;
        // Loads configuration.
        int wallpaperIndex =
                app.getSettingManager().getIntSetting(Field.CURRENT_WALLPAPER, 0);
        // Restores the stored wallpaper without saving it again.
        this.applyWallpaper(wallpaperIndex, false);
        this.refreshSelfWallpapers();
    }

    /**
     * Implements WallpaperListener#onWallpaperAction(WallpaperAction, int,
     * ItemWallpaper).
     * <p>
     */
    @Override
    public void onWallpaperAction(WallpaperAction action, int index, ItemWallpaper item) {
        // Preset items always just select, whatever the action.
        if (index < 4) {
            this.selectWallpaper(index);
            return;
        }

        switch (action) {
        case ADD:
            // "folder" is the default image path handed to the preview screen, along with the
            // target slot index.
            this.openPreview("folder", index);
            break;
        case DELETE:
            // The selected wallpaper falls back to preset 0 first. That clears every self item's
            // flag before the shift, so no shifted entry inherits the selection.
            if (item.isSelected()) {
                this.selectWallpaper(0);
            }
            this.removeWallpaper(item);
            // Refreshing after removal moves the add icon to the new first empty slot.
            this.refreshSelfWallpapers();
            break;
        case RESET:
            this.selectWallpaper(index);
            break;
        default:
            break;
        }
    }

    /**
     * Sends the path name and index of wallpaper for loading.
     * <p>
     * 
     * @param path
     *            Path of selected wallpaper.
     * @param id
     *            Index of selected wallpaper.
     */
    public void sendWallpaperMessage(String path, int id) {
        if (!TextUtils.isEmpty(path)) {
            Message msg = new Message();
            // what is 0, arg1 is the slot index and obj is the path. An empty path sends nothing.
            msg.what = 0;
            msg.arg1 = id;
            msg.obj = path;
            // Sends the bitmap path for loading.
            this.handler.sendMessage(msg);
        }
    }
}
