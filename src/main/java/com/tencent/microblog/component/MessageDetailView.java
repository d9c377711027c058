/*
 * Shows one microblog message in full: the author header, main and rebroadcast text, images, time
 * and source, comment count, location views and a quick bar. initViews inflates the given layout
 * into this view and looks up its children. bind then stores the MsgItem and fills each part from
 * it. Nearly every other method reads msgItem, so bind must run before them, including the public
 * setLbsMap, which later puts a fetched map image into the location view that matches the feed
 * type. Location taps can open SosoMapActivity with the item's coordinates through MicroblogTab,
 * and callback keeps the listener given to setCallback.
 */
package com.tencent.microblog.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.R;
import com.tencent.microblog.activity.MicroblogTab;
import com.tencent.microblog.activity.SosoMapActivity;
import com.tencent.microblog.manager.ImageLoader;
import com.tencent.microblog.manager.SettingManager;
import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.utils.Utils;
import com.tencent.microblog.view.LinkTouchMovementMethod;

/**
 * 消息详情视图
 *
 */
public class MessageDetailView extends RelativeLayout {

    private Button refreshButton = null;                     // 刷新按钮

    protected MicroblogApp app;                      // MicroblogApp对象
    private ImageView userIcon;                      // 用户头像
    private TextView nickText;                       // 昵称文本
    private ImageView vipIcon;                       // VIP图标
    private TextView mainText;                       // 主内容文本
    private TextView subText;                        // 被转播的内容
    private LinearLayout mainImgContainer;           // 主图片容器
    private LinearLayout subImgContainer;            // 副图片容器
    /**
     * Package-private, like subImage, so other classes in this package can reach both images.
     */
    ExtImageView mainImage;                          // 消息主内容图片
    ExtImageView subImage;                           // 消息转播内容图片
    private ItemQuickBar quickBar;                   // 快速转播条
    private TextView timeText;                       // 消息时间
    private TextView rebroadcastCountText;           // 评论数量文本
    /**
     * Set through setCallback and cleared in finalize.
     */
    protected MessageDetailListener callback = null;    // 回调函数
    /**
     * Assigned in bind and read by the update methods, so it is null until the first bind.
     */
    private MsgItem msgItem;                         //消息Item

    private View lbsContentView;                    // 用户自身的位置信息View
    private ImageView contentLbsMap;                // 用户自身的地图位置
    private TextView contentLbsText;                // 用户自身的名称信息
    private View rootLbsView;                       // 转播内容的位置信息View
    private ImageView rootLbsMap;                   // 转播内容的地图位置
    private TextView rootLbsText;                   // 转播内容的名称信息

    /**
     * 初始化消息详情的布局和数据
     *
     * @param context 上下文信息
     */
    public MessageDetailView(Context context) {
        super(context);
        initViews(R.layout.message_detail);
    }

    /**
     * 初始化消息详情的布局和数据
     *
     * @param context 上下文信息
     * @param attr    详情布局属性
     */
    public MessageDetailView(Context context, AttributeSet attr) {
        super(context, attr);
        initViews(R.layout.message_detail);
    }

    /**
     * 更新评论数
     *
     * @param rgbChanged 未使用
     */
    private void updateCommentCount(boolean rgbChanged) {
        if (rebroadcastCountText != null) {
            // The text comes only from formatCommentCount, which is protected and can be
            // overridden.
            rebroadcastCountText.setText(formatCommentCount(msgItem));
        }
    }

    /**
     * 更新消息头部：头像、昵称、VIP图标
     */
    private void updateHeader() {
        //头像
        loadUserIcon();

        //昵称
        if (nickText != null) {
            nickText.setText(msgItem.nick);
        }

        //设置VIP
        if (vipIcon != null) {
            if (msgItem.vip) {
                vipIcon.setVisibility(View.VISIBLE);
            } else {
                vipIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置信息的主内容文本
     */
    private void updateMainText() {
        //内容
        mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SettingManager.textSize);
        // Both texts take their size in raw pixels from SettingManager.textSize, so the current
        // setting is applied again on each bind.
        subText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SettingManager.textSize);

        if (mainText != null) {
            if (TextUtils.isEmpty(msgItem.displayText)) { // 如果为空，则隐藏TextView
                mainText.setVisibility(View.GONE);
            } else {
                mainText.setVisibility(View.VISIBLE);
                mainText.setText(msgItem.displayText);
            }
        }
        // 转播内容
        if (msgItem.rootId == 0) {
            View view = findViewById(R.id.ll_txt_sub);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        } else {
            if (TextUtils.isEmpty(msgItem.rootText)
                    && TextUtils.isEmpty(msgItem.rootImageUrl)) { // 转播内容为空
                View view = findViewById(R.id.ll_txt_sub);
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            } else {
                if (subText != null) {
                    // The literal /DELETED/ root text switches to the invalid-text color and the
                    // deleted_msg string; otherwise the normal color is set again, so a color from
                    // an earlier bind does not carry over.
                    if ("/DELETED/".equals(msgItem.rootText)) {
                        // 设置文字颜色
                        subText.setTextColor(getContext().getResources()
                                .getColor(R.color.listitem_text_invalid));
                        subText.setText(getContext().getString(R.string.deleted_msg));
                        subText.setVisibility(View.VISIBLE);
                    } else {
                        subText.setTextColor(getContext().getResources()
                                .getColor(R.color.listitem_text_selector));
                        // The shown text comes from rootRichText, not rootText; when rootRichText
                        // is empty the sub text is hidden but the block stays visible, as with an
                        // image-only root.
                        if (TextUtils.isEmpty(msgItem.rootRichText)) {
                            subText.setVisibility(View.GONE);
                        } else {
                            subText.setVisibility(View.VISIBLE);
                            subText.setText(msgItem.rootRichText);
                        }
                    }
                }
                View view = findViewById(R.id.ll_txt_sub);
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 设置图片的点击处理
     */
    private void setClickListeners() {
        if (mainImage != null) {
            // mainImage gets SecondImageClickListener and subImage gets ImageClickListener, each
            // built with this view.
            mainImage.setOnClickListener(new SecondImageClickListener(this));
        }
        if (subImage != null) {
            subImage.setOnClickListener(new ImageClickListener(this));
        }
        // Called here so that the images are reloaded each time bind runs.
        updateImages();
    }

    /**
     * 更新图片状态，主图、被转播图
     */
    final void updateImages() {
        // Each container is shown only when its URL is non-empty; ExtImageView.load receives the
        // container, the URL twice and the item's image metadata.
        if (!TextUtils.isEmpty(msgItem.imageUrl)) {
            if (mainImgContainer != null) {
                mainImgContainer.setVisibility(View.VISIBLE);
            }
            if (mainImage != null) {
                mainImage.load(mainImgContainer, msgItem.imageUrl,
                        msgItem.imageUrl, msgItem.imageMeta);
            }
        } else {
            if (mainImgContainer != null) {
                mainImgContainer.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(msgItem.rootImageUrl)) {
            if (subImgContainer != null) {
                subImgContainer.setVisibility(View.VISIBLE);
            }
            if (subImage != null) {
                subImage.load(subImgContainer, msgItem.rootImageUrl,
                        msgItem.rootImageUrl, msgItem.rootImageMeta);
            }
        } else {
            if (subImgContainer != null) {
                subImgContainer.setVisibility(View.GONE);
            }
        }
    }

    // 更新与时间相关
    private void updateTime() {
        // The timestamp is cast to long before formatting; the shown line joins the formatted
        // time, a fixed text and the source name.
        String time = Utils.formatTimestamp((long) msgItem.timestamp);
        if (timeText != null) {
            timeText.setText(time + " \u6765\u81ea" + msgItem.sourceName);
        }
    }

    // 更新评论数
    private void refreshCommentCount() {
        updateCommentCount(true);
    }

    /**
     * 获取用户头像。无头像地址时使用默认头像，否则从头像URL地址加载
     */
    private void loadUserIcon() {
        if (userIcon != null) {
            String headUrl = msgItem.getAvatarUrl();
            // Any head URL that Utils.isNonCommonUri rejects gets the default avatar, and no load is
            // attempted.
            if (!Utils.isNonCommonUri(headUrl)) {// 使用默认头像
                userIcon.setImageResource(R.drawable.wb_head_default_small);
            } else {// 从地址加载
                // A null bitmap from ImageLoader falls back to the default avatar, so each branch
                // sets an image and no earlier head is left in place.
                Bitmap bitmap = ImageLoader.loadBitmap(userIcon,
                        headUrl, 5f, 0xff84accb);
                if (bitmap == null) {
                    userIcon.setImageResource(R.drawable.wb_head_default_small);
                } else {
                    userIcon.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * 初始化位置信息控件
     */
    private void initLbs() {

        // Runs on every bind; both location views are reset to GONE each time, so an earlier
        // item's location does not stay visible.
        lbsContentView = findViewById(R.id.content_lbs_view);

        contentLbsMap = (ImageView) findViewById(R.id.content_lbs_map);
        contentLbsText = (TextView) findViewById(R.id.content_lbs_txt);

        rootLbsView = findViewById(R.id.rootcontent_lbs_view);
        rootLbsMap = (ImageView) findViewById(R.id.rootcontent_lbs_map);
        rootLbsText = (TextView) findViewById(R.id.rootcontent_lbs_txt);

        // The root and content location views get RootClickListener and ContentClickListener, each
        // built with this view.
        rootLbsView.setOnClickListener(new RootClickListener(this));
        lbsContentView.setOnClickListener(new ContentClickListener(this));

        rootLbsView.setVisibility(View.GONE);
        lbsContentView.setVisibility(View.GONE);

        updateLbs();
    }

    /**
     * 打开地图处理函数
     */
    final void openLbsMap() {
        // Coordinates are read as long values and passed unchanged as the Latitude and Longitude
        // extras; msgItem.location must be non-null here.
        long lat = msgItem.location.latitude;                 // 纬度
        long lng = msgItem.location.longitude;                // 经度
        // MicroblogTab.getInstance() serves as both the Intent context and the starter, so it must
        // be non-null when this runs.
        Intent i = new Intent(MicroblogTab.getInstance(), SosoMapActivity.class);
        i.putExtra("Latitude", lat);
        i.putExtra("Longitude", lng);
        MicroblogTab.getInstance().startActivity(i);
    }

    /**
     * 设置位置名称和位置地图内容
     */
    private void updateLbs() {
        // No location, or latitude and longitude both 0, counts as no location. Both views then stay
        // GONE from initLbs.
        if (msgItem.location == null || (msgItem.location.latitude == 0 && msgItem.location.longitude == 0)) {
            return;
        }
        // The ORIGINAL feed type fills the item's own location view; any other type fills the
        // rebroadcast location view, using the same text rules.
        if (msgItem.feedType == MsgItem.FeedType.ORIGINAL.getValue()) {

            // With both name and address set, the address alone is shown when it already contains
            // the name; for example, name Park and address Park Road 1 show Park Road 1, and
            // otherwise the two are joined by a space.
            if (!TextUtils.isEmpty(msgItem.location.name) && !TextUtils.isEmpty(msgItem.location.address)) {
                lbsContentView.setVisibility(View.VISIBLE);
                if (msgItem.location.address.contains(msgItem.location.name)) {
                    contentLbsText.setText(msgItem.location.address);
                } else {
                    contentLbsText.setText(msgItem.location.name + " " + msgItem.location.address);
                }

            } else if (TextUtils.isEmpty(msgItem.location.name)) {
                if (!TextUtils.isEmpty(msgItem.location.address)) {
                    lbsContentView.setVisibility(View.VISIBLE);
                    contentLbsText.setText(msgItem.location.address);
                } else {
                    lbsContentView.setVisibility(View.GONE);
                }
            } else {
                lbsContentView.setVisibility(View.VISIBLE);
                contentLbsText.setText(msgItem.location.name);
            }

        } else {

            if (!TextUtils.isEmpty(msgItem.location.name) && !TextUtils.isEmpty(msgItem.location.address)) {
                rootLbsView.setVisibility(View.VISIBLE);
                if (msgItem.location.address.contains(msgItem.location.name)) {
                    rootLbsText.setText(msgItem.location.address);
                } else {
                    rootLbsText.setText(msgItem.location.name + " " + msgItem.location.address);
                }

            } else if (TextUtils.isEmpty(msgItem.location.name)) {
                if (!TextUtils.isEmpty(msgItem.location.address)) {
                    rootLbsView.setVisibility(View.VISIBLE);
                    rootLbsText.setText(msgItem.location.address);
                } else {
                    rootLbsView.setVisibility(View.GONE);
                }
            } else {
                rootLbsView.setVisibility(View.VISIBLE);
                rootLbsText.setText(msgItem.location.name);
            }
        }
    }

    // 格式化的评论数
    protected String formatCommentCount(MsgItem data) {
        // Builds the text from a fixed prefix, the count and a fixed suffix.
        return "\u8bc4\u8bba " + data.commentCount + "\u6761";
    }

    /**
     * 列表回收时调用，此处无操作
     */
    public void onRecycle() {

    }

    // 初始化布局
    protected void initViews(int layout) {
        app = MicroblogApp.getInstance();
        // attachToRoot is true, so the layout's views become children of this view and the lookups
        // below search them.
        LayoutInflater.from(getContext()).inflate(layout, this, true);

        userIcon = (ImageView) this.findViewById(R.id.user_icon);   //用户头像
        nickText = (TextView) this.findViewById(R.id.txt_nick);     //用户昵称
        vipIcon = (ImageView) this.findViewById(R.id.img_vip);      //VIP图标
        mainText = (TextView) this.findViewById(R.id.txt_main);     //主内容
        mainText.setMovementMethod(LinkTouchMovementMethod.getInstance());
        subText = (TextView) this.findViewById(R.id.txt_sub);       //被转播
        subText.setMovementMethod(LinkTouchMovementMethod.getInstance());

        //主图片控件
        mainImage = (ExtImageView) this.findViewById(R.id.iv_main_img);
        // subImage and both containers are looked up only when mainImage exists, so they stay null
        // in a layout without iv_main_img.
        if (mainImage != null) {
            mainImage.setShowProgress(true);
            mainImgContainer = (LinearLayout) this.findViewById(R.id.ll_main_img);
            subImage = (ExtImageView) this.findViewById(R.id.iv_sub_img);
            subImage.setShowProgress(true);
            subImgContainer = (LinearLayout) this.findViewById(R.id.ll_sub_img);
        }

        quickBar = (ItemQuickBar) this.findViewById(R.id.reb_adapter_quickbar);  //快速转播条
        timeText = (TextView) this.findViewById(R.id.txt_timeline);  //时间
        rebroadcastCountText = (TextView) this.findViewById(R.id.txt_sub_rebroadcast_count);               //评论数量
        refreshButton = (Button) this.findViewById(R.id.btn_refresh_comments);
        if (refreshButton != null) {
            refreshButton.setOnClickListener(new ButtonClickListener(this));
        }
    }

    /**
     * 设置地图内容
     *
     * @param b 地图Bitmap
     */
    public void setLbsMap(Bitmap b) {
        // Uses the same no-location test as updateLbs; a null bitmap is ignored, so the current
        // map image stays.
        if (msgItem.location == null || (msgItem.location.latitude == 0 && msgItem.location.longitude == 0)) {
            return;
        }

        if (b == null) {
            return;
        }

        // The feed type picks the target view in the same way as updateLbs.
        if (msgItem.feedType == MsgItem.FeedType.ORIGINAL.getValue()) {
            contentLbsMap.setImageBitmap(b);
        } else {
            rootLbsMap.setImageBitmap(b);
        }
    }

    /**
     * 设置回调函数
     *
     * @param callback 回调
     */
    public void setCallback(MessageDetailListener callback) {
        this.callback = callback;
    }

    /**
     * 绑定数据
     *
     * @param msg      数据
     * @param position 未使用
     * @param activity 未使用
     */
    public void bind(MsgItem msg, int position, int activity) {
        // msgItem is set first because each update call below reads it.
        this.msgItem = msg;
        //初始化消息框

        updateHeader();
        updateMainText();
        setClickListeners();
        updateTime();
        refreshCommentCount();
        initLbs();

        // The quick bar receives the app and the item after the other parts are filled.
        if (quickBar != null) {
            quickBar.updateForItem(app, this.msgItem);
        }
    }

    /**
     * 当列表滚动回收时，需要回收该部分资源
     */
    public void recycleImages() {
        // Each image is recycled on its own null check; both are null in a layout without
        // iv_main_img.
        if (mainImage != null) {
            mainImage.recycle();
        }
        if (subImage != null) {
            subImage.recycle();
        }
    }

    /**
     * 回收步骤
     *
     * @throws Throwable 异常
     */
    @Override
    public void finalize() throws Throwable {
        // Drops the callback reference before the superclass finalizer runs.
        this.callback = null;
        super.finalize();
    }
}
