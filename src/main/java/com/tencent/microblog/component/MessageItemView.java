package com.tencent.microblog.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.microblog.R;
import com.tencent.microblog.activity.MicroblogTab;

/**
 * 微博消息项，实现点击链接功能和布局
 *
 */
public class MessageItemView extends RelativeLayout {

    private boolean linkClickEnabled = false;  // 是否允许链接点击
    /**
     * Coordinates of the last ACTION_DOWN relative to this view; tryClickLink tests against them,
     * so its result only reflects a tap after a down event.
     */
    private int downX = 0;                     // 点击位置
    private int downY = 0;
    private HeadImageView headImage = null;    // 头像

    /**
     * 微博消息项，实现点击链接功能和布局
     *
     * @param context 上下文
     * @param attr    属性
     */
    public MessageItemView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * 处理链接点击事件
     *
     * @param textView 点击控件
     */
    private boolean handleLinkClick(TextView textView) {
        if (textView == null) {
            return false;
        }
        int[] tvLocation = new int[2];
        textView.getLocationInWindow(tvLocation);// 相对于Window的位置
        int[] myLocation = new int[2];
        this.getLocationInWindow(myLocation);// 相对于Window的位置

        // The text view's offset inside this view, taken from the difference of their window
        // positions, puts its bounds in the same frame as downX and downY.
        int tvX = tvLocation[0] - myLocation[0];// 相对于自己本身的位置
        int tvY = tvLocation[1] - myLocation[1];
        int[] localLoc = new int[]{tvX, tvY};

        CharSequence text = textView.getText();
        if (TextUtils.isEmpty(text)) {// 没东西，不响应
            return false;
        }

        // 判断点击区域是否在控件内部
        Rect hitRect = new Rect();
        // For example, a text view at (20, 40) sized 200 by 60 covers x from 20 to 220 and y from
        // 40 to 100; Rect.contains excludes the right and bottom edges.
        hitRect.left = localLoc[0];
        hitRect.top = localLoc[1];
        hitRect.right = hitRect.left + textView.getWidth();
        hitRect.bottom = hitRect.top + textView.getHeight();

        boolean isHit = hitRect.contains(downX, downY);
        if (!isHit) {// 点击不在TextView内部
            return false;
        }

        // 计算点击位置对应的字符串index
        int x = downX - localLoc[0];
        // The touch point is made relative to the text view, then moved past its padding and
        // shifted by its scroll so it matches layout coordinates.
        int y = downY - localLoc[1];

        // 计算Span
        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();
        x += textView.getScrollX();
        y += textView.getScrollY();

        Layout layout = textView.getLayout();
        // getLineForVertical picks the line under y and getOffsetForHorizontal the nearest offset
        // on it, so a tap past the end of a line maps to that line's end.
        int line = layout.getLineForVertical(y);
        final int off = layout.getOffsetForHorizontal(line, x);

        if (text instanceof Spanned) {
            final Spanned spannable = (Spanned) text;
            // Collects spans whose range covers the offset; only the first one is used.
            final ClickableSpan[] links = spannable.getSpans(off, off, ClickableSpan.class);
            // 找到下划线（Span），则进行分类处理
            if (0 != links.length) {
                // Only a URLSpan opens anything, but any ClickableSpan at the offset returns true,
                // so the tap counts as handled even when no intent is sent.
                if (links[0] instanceof URLSpan) {
                    String url = ((URLSpan) links[0]).getURL();
                    if (url.startsWith("microblog://")) {
                        // 直接打开对应Activity
                        Intent i = new Intent();
                        i.setData(Uri.parse(url));
                        MicroblogTab.getInstance().openIntent(i, true, false);
                    } else {
                        // 跳转到WebBrowser打开
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        MicroblogTab.getInstance().startActivity(intent);
                    }
                }
                return true;
            }
        }

        return false;
    }

    /**
     * 设置是否支持链接点击
     *
     * @param enabled true：支持，false：不支持
     */
    public void setLinkClickEnabled(boolean enabled) {
        linkClickEnabled = enabled;
    }

    /**
     * 尝试链接点击
     *
     * @return true：点击成功，false：点击失败
     */
    public boolean tryClickLink() {
        if (!linkClickEnabled) {
            return false;
        }

        // The main text is tried first, and the rebroadcast text only when the main text does not
        // take the tap.
        TextView textView = (TextView) findViewById(R.id.txt_content);
        if (handleLinkClick(textView)) {
            return true;
        }

        TextView textView2 = (TextView) findViewById(R.id.txt_root_msg);
        return handleLinkClick(textView2);
    }

    /**
     * 加载完成，找到头像控件
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up once inflation has finished, when the child views exist.
        headImage = (HeadImageView) findViewById(R.id.img_head);
    }

    /**
     * 屏幕被触摸处理函数。在此处进行触摸以及移动的处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Up, cancel and any other action except down and move reach the default branch and
        // unfocus the head image.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN://点下去
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:// 移动
                break;
            default:
                if (headImage != null) {
                    headImage.setFocused(false);
                }
                break;
        }
        // The event still goes through RelativeLayout's own handling, and that result is returned.
        return super.onTouchEvent(event);
    }
}
