/*
 * Binds a BaseTabItem to a channel button's icon, icon background, label and selection marker. The
 * child views are looked up in onFinishInflate, so setModel and setSelectorVisible only work after
 * inflation, and setSelectorVisible also needs a model.
 */
package com.tencent.microblog.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.microblog.R;
import com.tencent.microblog.model.BaseTabItem;

/**
 * 用于 频道页 的 按钮组件 类
 * 
 */

public class ChannelButton extends RelativeLayout {

	
	private BaseTabItem model;
	
	private ImageView icon;
	private TextView label;
	private RelativeLayout iconBackground;
	private ImageView selector;
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public ChannelButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BaseTabItem getModel() {
		return model;
	}

	public void setModel(BaseTabItem model) {
		this.model = model;
		
		// 绑定数据
		this.model.bindImage(icon);
		this.model.bindBackground(iconBackground);
		
		// 刷新数据
		label.setText(model.getTitle());
		selector.setImageResource(model.getBackgroundRes());
		// The marker shows only when the model is already marked selected.
		selector.setVisibility(model.isSelected() ? VISIBLE : INVISIBLE);
	}
	
	public void setSelectorVisible(boolean visible) {
		// The selected flag is written back to the model, so a later setModel with the same model
		// shows the same state.
		model.setSelected(visible);
		selector.setVisibility(visible ? VISIBLE : INVISIBLE);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		icon = (ImageView)findViewById(R.id.btn_img);
		iconBackground = (RelativeLayout)findViewById(R.id.img_bg);
		label = (TextView)findViewById(R.id.btn_text);
		selector = (ImageView)findViewById(R.id.selector);
	}
	
}
