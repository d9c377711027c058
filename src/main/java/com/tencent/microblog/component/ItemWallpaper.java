/*
 * One tile of the wallpaper picker, layering a wallpaper image, an add icon and a delete icon.
 * setStatus, or the XML mode read in the two-argument constructor, decides which of them are
 * visible. Each icon's click listener gets this item. The request methods record a pending action
 * and pass it, with the item's index, to the WallpaperListener. A listener must be set before any
 * request, because notifyAction calls it unconditionally. The item also stores the path and bitmap
 * of a user-supplied wallpaper for ListWallpaperView to move between tiles.
 */
package com.tencent.microblog.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.microblog.R;
import com.tencent.microblog.component.wallpaper.WallpaperListener;

/**
 * 壁纸项。
 * <p>
 */
public class ItemWallpaper extends FrameLayout {
    // Icon for delete wallpaper.
    private ImageView deleteIcon;
    // Icon for add wallpaper.
    private ImageView addIcon;
    // The wallpaper image.
    private ImageView wallpaperImage;
    // 无模式。
    private final int modeNone = 0;
    // 默认模式。
    private final int modeDefault = 1;
    // 模式。
    private int styleMode = 0;
    // 资源文件标号。
    private int imageResId = 0;

    // 壁纸信息。
    private int wallpaperIndex = 0;
    private int lastIndex = -1;
    // 壁纸路径。
    private String wallpaperPath = null;
    // 壁纸位图。
    private Bitmap wallpaperBitmap = null;
    // 动作通知监听器。
    private WallpaperListener actionListener = null;
    // 状态。
    private WallpaperStatus status;
    // 挂起的动作。
    private WallpaperAction pendingAction;

    /**
     * 构造函数。
     * <p>
     * 
     * @param context
     *            上下文。
     */
    public ItemWallpaper(Context context) {
        super(context);
        this.initViews();
    }

    /**
     * Only this constructor reads the XML mode; the other two leave the mode at none, with no
     * visibility set and status null.
     */
    public ItemWallpaper(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();

        // 获取显示模式属性。
        try {
            // Styleable index 0 is the mode and index 1 the image resource.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ItemWallpaper);
            // If reading fails, the exception is swallowed and the defaults stay: no mode, no
            // resource.
            styleMode = ta.getInt(0, modeNone);
            imageResId = ta.getResourceId(1, 0);
            ta.recycle();
        }
        catch(Exception e) {
        }

        // 根据模式设置显示。
        if (styleMode == modeNone) {
            // No mode: only the image is visible, with the XML resource if one was given.
            deleteIcon.setVisibility(View.GONE);
            addIcon.setVisibility(View.GONE);
            // 设置默认背景图片。
            wallpaperImage.setVisibility(View.VISIBLE);
            if (imageResId != 0) {
                wallpaperImage.setImageResource(imageResId);
            }
            status = WallpaperStatus.DEFAULT;
        }
        // 默认模式。
        else if (styleMode == modeDefault) {
            // Default mode starts as an empty slot showing just the add icon. Any other mode value
            // changes nothing and leaves status null.
            deleteIcon.setVisibility(View.GONE);
            addIcon.setVisibility(View.VISIBLE);
            wallpaperImage.setVisibility(View.GONE);
            status = WallpaperStatus.CAN_ADD;
        }
    }

    public ItemWallpaper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews();
    }

    /**
     * 初始化界面。
     * <p>
     */
    private void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.item_wallpaper, this, true);
        // 获取控件引用。
        deleteIcon = (ImageView)findViewById(R.id.delete_wallpaper_icon);
        addIcon = (ImageView)findViewById(R.id.add_wallpaper_icon);
        wallpaperImage = (ImageView)findViewById(R.id.img_wallpaper);

        // 设置图标点击响应。
        wallpaperImage.setOnClickListener(new ItemWallpaperInfoClickListener(this));
        deleteIcon.setOnClickListener(new ItemWallpaperSecondaryClickListener(this));
        addIcon.setOnClickListener(new ItemWallpaperTertiaryClickListener(this));
    }

    /**
     * 请求删除壁纸。
     * <p>
     */
    final void requestDelete() {
        // Each request overwrites pendingAction before notifying, so the listener sees the latest
        // action.
        pendingAction = WallpaperAction.DELETE;
        notifyAction();
    }

    /**
     * 请求新增壁纸。
     * <p>
     */
    final void requestAdd() {
        pendingAction = WallpaperAction.ADD;
        notifyAction();
    }

    /**
     * 请求重置壁纸。
     * <p>
     */
    final void requestReset() {
        pendingAction = WallpaperAction.RESET;
        // Marks the image selected before the listener reacts.
        this.setSelectedState(true);
        notifyAction();
    }

    /**
     * 获取壁纸下标。
     * <p>
     * 
     * @return 壁纸下标。
     */
    public int getIndex() {
        // In ListWallpaperView, 0 to 3 are preset tiles and 4 to 8 are user slots.
        return wallpaperIndex;
    }

    /**
     * 设置壁纸下标。
     * <p>
     * 
     * @param index
     *            壁纸下标。
     */
    public void setIndex(int index) {
        wallpaperIndex = index;
    }

    /**
     * 显示位图内容。
     * <p>
     */
    public void showBitmap(Bitmap bitmap) {
        // A null bitmap is ignored, so the old picture and its visibility stay.
        if (bitmap != null) {
            wallpaperImage.setVisibility(View.VISIBLE);
            wallpaperImage.setImageBitmap(bitmap);
        }
    }

    /**
     * 设置状态。
     * <p>
     * 
     * @param status
     *            控件状态。
     */
    public void setStatus(WallpaperStatus status) {
        // The status field is not updated here. A null status throws NullPointerException.
        switch (status) {
        case GONE:
            // Only the item is hidden; the child visibilities stay as they were for the next
            // status.
            this.setVisibility(View.GONE);
            break;
        case CAN_ADD:
            this.setVisibility(View.VISIBLE);
            wallpaperImage.setVisibility(View.GONE);
            addIcon.setVisibility(View.VISIBLE);
            deleteIcon.setVisibility(View.GONE);
            break;
        case CAN_DELETE:
            this.setVisibility(View.VISIBLE);
            wallpaperImage.setVisibility(View.VISIBLE);
            addIcon.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.VISIBLE);
            break;
        case DEFAULT:
            // Falls through into default, which does nothing more.
            this.setVisibility(View.VISIBLE);
            wallpaperImage.setVisibility(View.VISIBLE);
            addIcon.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.GONE);
        default:
            break;
       }
    }

    /**
     * 设置动作通知监听器。
     * <p>
     * 
     * @param listener
     *            监听器。
     */
    public void setActionListener(WallpaperListener listener) {
        actionListener = listener;
    }

    /**
     * 设置壁纸图片逻辑路径。
     * <p>
     * 
     * @param path
     *            逻辑路径。
     */
    public void setPath(String path) {
        this.wallpaperPath = path;
    }

    /**
     * 设置选择状态。
     * <p>
     * 
     * @param selected
     *            是否被选择。
     */
    public void setSelectedState(boolean selected) {
        // Selects the inner image, not the item; ListWallpaperView tracks selection with the
        // item's own setSelected.
        wallpaperImage.setVisibility(View.VISIBLE);
        wallpaperImage.setSelected(selected);
    }

    /**
     * 获取壁纸图片逻辑路径。
     * <p>
     * 
     * @return 逻辑路径。
     */
    public String getPath() {
        return wallpaperPath;
    }

    /**
     * 设置位图。
     * <p>
     * 
     * @param bitmap
     *            位图。
     */
    public void setBitmap(Bitmap bitmap) {
        // Passing null clears the stored bitmap but, through showBitmap, leaves the old picture on
        // screen.
        wallpaperBitmap = bitmap;
        this.showBitmap(wallpaperBitmap);
    }

    /**
     * 刷新位图。
     * <p>
     */
    public void refreshBitmap() {
        // Redisplays the stored bitmap after a status change has hidden the image.
        this.showBitmap(wallpaperBitmap);
    }

    /**
     * 获取位图。
     * <p>
     */
    public Bitmap getBitmap() {
        return wallpaperBitmap;
    }

    /**
     * 通知动作。
     * <p>
     */
    public void notifyAction() {
        // Fails with NullPointerException when no listener is set. When called directly before any
        // request, pendingAction is null.
        actionListener.onWallpaperAction(pendingAction, this.getIndex(), this);
    }
}
