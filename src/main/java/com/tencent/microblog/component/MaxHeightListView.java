/*
 * Lets a ListView grow with its rows up to a maximum height, read from the MaxHeightListView
 * styleable with a default of 50. onMeasure first measures with an unspecified height and takes
 * one row's height from that result. It multiplies that height by the item count and caps the
 * total at maxHeight. Below the cap it also adds a top padding read from the home_top_padding
 * dimension.
 */
package com.tencent.microblog.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.tencent.microblog.R;

/**
 * ListView需要在限制高度内自适应高度
 *
 */
public class MaxHeightListView extends ListView {

    private float maxHeight;                   // 最大高度
    private float topPadding;                  // 头部偏移

    /**
     * 最大高度自适应的ListView
     *
     * @param context   应用上下文
     * @param attr      属性
     * @param ds        style
     */
    public MaxHeightListView(Context context, AttributeSet attr, int ds) {
        super(context, attr, ds);
        readAttributes(context, attr);
    }

    /**
     * 最大高度自适应的ListView
     *
     * @param context   应用上下文
     */
    public MaxHeightListView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    /**
     * 最大高度自适应的ListView
     *
     * @param context   应用上下文
     * @param attr      属性
     */
    public MaxHeightListView(Context context, AttributeSet attr) {
        super(context, attr);
        readAttributes(context, attr);
    }

    /**
     * 读取属性，读取Style
     *
     * @param context   应用上下文
     * @param attr      属性
     */
    private void readAttributes(Context context, AttributeSet attr) {
        //读取布局文件，maxHeight
        TypedArray array = context.obtainStyledAttributes(attr,
                R.styleable.MaxHeightListView);
        // Reads index 0 of the styleable array and falls back to 50 when the attribute is absent,
        // including when attr is null.
        maxHeight = array.getDimension(0, 50);
        // The TypedArray goes back to the framework here, so it must not be read after this line.
        array.recycle();

        topPadding = context.getResources().getDimension(R.dimen.home_top_padding);
    }

    /**
     * 控件高度变化
     *
     * @param widthMeasureSpec  宽度
     * @param heightMeasureSpec 高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring with an UNSPECIFIED height makes the list report the height it wants, which is
        // the basis for the row height below.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The measured height minus the list padding and two fading edges is taken as one row's
        // height; for example, 120 px measured with 10 px padding in total and 5 px edges gives
        // 100 px per row.
        int each = getMeasuredHeight() - (getListPaddingTop() + getListPaddingBottom() + this.getVerticalFadingEdgeLength() * 2);
        int padding = getListPaddingTop() + getListPaddingBottom();
        int total = each * getCount() + padding;

        // For example, 3 rows of 100 px plus 10 px padding give 310; with maxHeight 400 the height
        // is 310 plus topPadding, and otherwise the cap alone is used with no topPadding.
        if (total < maxHeight) {// 自适应
            setMeasuredDimension(getMeasuredWidth(), total + (int) topPadding);
        } else {
            setMeasuredDimension(getMeasuredWidth(), (int) maxHeight);
        }
    }
}
