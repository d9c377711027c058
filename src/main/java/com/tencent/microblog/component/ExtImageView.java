/*
 * Shows a remote picture inside a frame that also holds a progress spinner, with an optional
 * border layout whose background marks success. load or loadImage records the url, cache path,
 * size type, border and listener, disables the view and asks ImageLoader for a bitmap, passing an
 * ImageLoadCallback built on this view. onLoadFinished then reads the loaded and failed flags,
 * notifies the listener, and does one of three things: keeps the picture, retries once with size
 * type 0 when type 1 was used, or shows the failure image. Several fields are package-visible so
 * that the helper classes built here can share this state.
 */
package com.tencent.microblog.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tencent.microblog.R;
import com.tencent.microblog.cache.PictureCache;
import com.tencent.microblog.graphics.GifDrawable;
import com.tencent.microblog.manager.ImageLoader;

/**
 * 图片控件。
 * <p>
 */
public class ExtImageView extends FrameLayout {
    /**
     * Key under which the image's tag string is stored on imageView, and read back by getImageTag.
     */
    private static final int TAG_KEY = "err_tag".hashCode();

    /**
     * Package-visible so the helper objects built on this view can reach the picture.
     */
    ImageView imageView = null;
    private ProgressBar progressBar = null;
    private LinearLayout borderLayout = null;

    /**
     * Last requested url, compared in loadImage to spot a repeat request.
     */
    String url = null;
    private String picPath = null;
    /**
     * Size type passed to ImageLoader; 1 is downgraded to 0 by onLoadFinished after a failed load.
     */
    int sizeType = 0;

    // 图片加载状态。
    boolean loaded = true;
    /**
     * Reported to the listener along with loaded.
     */
    boolean failed = false;
    /**
     * Guards loadImage against overlapping requests; nothing in this class clears it.
     */
    boolean loading = false;

    // 图片下载句柄。
    Handler handler = null;

    /**
     * Kept for inflating the layout and for reaching the main looper.
     */
    private Context context = null;
    // 动画播放器。
    GifDrawable animationPlayer = null;
    /**
     * Told of the outcome in onLoadFinished before the view itself is updated.
     */
    private OnStateChangeListener loadListener = null;

    // 进度可显示标志。
    private boolean showProgress = false;

    /**
     * 构造函数。
     * <p>
     * 
     * @param context
     *            上下文。
     */
    public ExtImageView(Context context) {
        super(context);
        this.context = context;
        this.init();
    }

    /**
     * 构造函数。
     * <p>
     * 
     * @param context
     *            上下文。
     */
    public ExtImageView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        this.init();
    }

    /**
     * 构造函数。
     * <p>
     * 
     * @param context
     *            上下文。
     */
    public ExtImageView(Context context, AttributeSet attr, int defaultStyle) {
        super(context, attr, defaultStyle);
        this.context = context;
        this.init();
    }

    /**
     * 初始化界面。
     * <p>
     */
    private void init() {
        LayoutInflater.from(context).inflate(R.layout.ext_image_view, this, true);
        imageView = (ImageView)this.findViewById(R.id.img_view);
        progressBar = (ProgressBar)this.findViewById(R.id.img_progress);
        // Built on the main looper, so messages sent to it are handled on the UI thread.
        handler = new ImageHandler(this, context.getMainLooper());
    }

    /**
     * 异步载入图片。
     * <p>
     */
    final void loadAsync() {
        // Starts a new thread for each call, and keeps no reference to it.
        new Thread(new ImageLoadTask(this)).start();
    }

    /**
     * 完成图片载入。
     * <p>
     */
    final void onLoadFinished() {
        // 隐藏载入进度圈。
        if (this.showProgress) {
            // The spinner is only hidden when showing it was allowed, matching the check in
            // loadImage.
            progressBar.setVisibility(View.GONE);
        }

        if (this.loadListener != null) {
            this.loadListener.onStateChange(this.loaded, this.failed);
        }

        if (this.loaded) {
            // The success tag is the cache path plus "/460", so path "a/b" gives "a/b/460".
            imageView.setTag(TAG_KEY, this.picPath + "/460");
            // 设置图片控件可用。
            this.setEnabled(true);
            if (borderLayout != null) {
                borderLayout.setBackgroundResource(R.drawable.weibo_menu1_picborder);
            }
        }
        else if (this.sizeType == 1) {
            // 载入失败，改用大小类型 0 重试。
            this.sizeType = 0;
            // The retry uses the four-argument overload, so sizeType is not passed. A bitmap
            // returned at once is shown right away.
            Bitmap bitmap =
                    ImageLoader.loadBitmap(imageView, url, new ImageLoadCallback(this), true);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
        else {
            // The tag "timeout" marks the failure for callers of getImageTag.
            imageView.setTag(TAG_KEY, "timeout");
            imageView.setImageResource(R.drawable.wb_detail_pic_fail);
            // 设置图片控件可用。
            this.setEnabled(true);
            if (borderLayout != null) {
                // Resource 0 clears the border background.
                borderLayout.setBackgroundResource(0);
            }
        }
    }

    /**
     * 获取图片大小。
     * <p>
     * 
     * @return 大小类型。
     */
    public int getSizeType() {
        return this.sizeType;
    }

    /**
     * 设置图片资源。
     * <p>
     * 
     * @param resId
     *            图片资源标号。
     */
    public void setImageResourceId(int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * 载入图片。
     * <p>
     * 
     * @param layout
     *            相关边框控件。
     * @param url
     *            图片链接。
     * @param size
     *            图片大小。
     */
    public void load(LinearLayout layout, String url, String path, int size) {
        // 仅格式类型为 2 的图片保留原大小类型。
        if ((size != 1) && (ImageLoader.getImageFormat(url) != 2)) {
            // A size other than 1 is forced to 1 unless the url's format is 2. Size 0 with format
            // 1 becomes 1; size 0 with format 2 stays 0.
            size = 1;
        }
        // This path registers no listener.
        this.loadImage(layout, url, path, size, null);
    }

    /**
     * 载入图片。
     * <p>
     * 
     * @param layout
     *            相关边框控件。
     * @param url
     *            图片链接。
     * @param size
     *            图片大小。
     * @param listener
     *            监听器。
     */
    public void loadImage(LinearLayout layout, String url, String path, int size, OnStateChangeListener listener) {
        // 加载未完成不响应。
        if (loading)
            return;

        // With no path given, one is derived from the url and stored at once. The url must be
        // non-null, since url.equals is called just below.
        if (path == null) {
            path = PictureCache.getPicturePath(url);
            this.picPath = path;
        }
        // An identical request whose animation is still held just reattaches that drawable and
        // skips reloading. The same request with no animation falls through and loads again.
        if (borderLayout == layout && this.sizeType == size && this.loadListener == listener && url.equals(this.url) && path.equals(this.picPath)) {
            if (null != this.animationPlayer) {
                this.imageView.setImageDrawable(this.animationPlayer);
                return;
            }
        }
        // Set before the request so that a second call is ignored from here on.
        loading = true;

        // 记录控件参数。
        borderLayout = layout;
        this.url = url;
        this.picPath = path;
        this.sizeType = size;
        this.loadListener = listener;

        // 设置控件不可用。
        this.setEnabled(false);

        // The returned bitmap is not put on imageView here. It only decides whether the spinner
        // appears.
        Bitmap bitmap =
                ImageLoader.loadBitmap(imageView, this.url, new ImageLoadCallback(this), true, this.sizeType);
        if (this.showProgress) {
            // The spinner shows when nothing came back at once, or when type 1 is requested even
            // if a bitmap came back.
            if (bitmap == null || sizeType == 1) {
                // 显示载入进度圈。
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置进度是否可显示。
     * <p>
     * 
     * @param show
     *            是否可显示。
     */
    public void setShowProgress(boolean show) {
        this.showProgress = show;
    }

    /**
     * 获取图片标记。
     * <p>
     * 
     * @return 标记。
     */
    public String getImageTag() {
        // Throws NullPointerException while no tag is set, which is the case before onLoadFinished
        // has reached its success or failure branch.
        return imageView.getTag(TAG_KEY).toString();
    }

    /**
     * 停止动画播放。
     * <p>
     */
    public void stopAnimation() {
        if (animationPlayer != null) {
            animationPlayer.stop();
        }
    }

    /**
     * Stops the animation and lets go of the picture, for a view that leaves the screen.
     */
    public void recycle() {
        stopAnimation();
        // Dropping the animation also stops loadImage from taking its reuse shortcut for a repeat
        // request.
        animationPlayer = null;
        imageView.setImageDrawable(null);
    }

    /**
     * 是否已载入完毕。
     * <p>
     * 
     * @return 载入完毕标志。
     */
    public boolean isLoaded() {
        // The flag starts true, so this reports true before any load has run.
        return this.loaded;
    }
}
