/*
 * Shows login accounts as a vertical strip of avatars that steps one entry at a time and fades and
 * shrinks entries by their distance from a reference point. The container keeps a leading child at
 * 0, an add entry at 1, one entry per account from 2, and a last child. setItems stores the
 * account list and reloadItems rebuilds the views from it. Keys, touches and selectItem set
 * currentIndex, start the Scroller and send message 1 to scrollHandler, and every scrollTo call
 * reruns animateItems. Helper classes built with this view read and write its package-private
 * fields.
 */
package com.tencent.microblog.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.tencent.microblog.R;
import com.tencent.microblog.manager.ImageLoader;
import com.tencent.microblog.model.LoginAccount;
import com.tencent.microblog.utils.BitmapUtils;
import com.tencent.microblog.utils.Utils;

import java.util.ArrayList;

/**
 * 头像滚动列表组件
 *
 */
public class AvatarListScroller extends ScrollView {

	/** 单个条目的高度 */
	private int itemHeight = 0;

	/** 单个头像的宽度 */
	private int itemWidth = 0;

	/** 默认头像 */
	private Bitmap defaultAvatar;

	/** 焦点时的动画 */
	Animation focusedAnim = null;

	/** 普通状态动画 */
	private Animation normalAnim = null;

	/** 消失状态动画 */
	private Animation disappearAnim = null;

	/** 当前状态监听器 */
	OnItemCountListener selectListener = null;

	/** 头像列表组件主视图 */
	LinearLayout container = null;

	/** User模型列表 */
	ArrayList items = null;

	/** 是否直接使用手势捕捉系统 */
	boolean gestureEnabled = true;

	/** 当前是否处于滚动状态 */
	boolean isDragging = false;

	/** 是否收到滚动事件 */
	boolean isInteracting = false;

	/** 单次预设滚动量 */
	private final int itemPadding = 24;

	/** 滚动目标位置 */
	int scrollTarget = 0;

	/** 滚动时使用的hander */
	Handler scrollHandler = new AvatarScrollHandler(this);

	/** 当前索引,记录滚动位置的索引,包含分隔栏 */
	int currentIndex = 1;

	/** 当前选择条目的原始查询索引,不包含分隔栏 */
	int selectedIndex = -1;

	/** 滚动器 */
	Scroller scroller;

	/** 当前选中视图 */
	ImageButton selectedView = null;

	/** 响应手势控件,例如快速滑动控件 */
	private GestureDetector gestureDetector;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public AvatarListScroller(Context context) {
		// With null attrs the styled attributes give the fallbacks below: entries 120 pixels high,
		// avatars 100 wide, and the bundled default avatar.
		this(context, null);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public AvatarListScroller(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.scrollViewStyle);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public AvatarListScroller(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// gestureListener and the two click listeners are field initializers, so they are already
		// built when the constructor body passes them on here and, through reloadItems, to the
		// first entry.
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context, new AvatarScrollInterpolator(this));
		setFocusable(true);
		setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		setWillNotDraw(false);
		// Each of the three resources must have a set as its root element, or these casts throw.
		focusedAnim = (AnimationSet) AnimationUtils.loadAnimation(context,
				R.anim.login_anim_avatar_focused);
		normalAnim = (AnimationSet) AnimationUtils.loadAnimation(context,
				R.anim.login_anim_avatar_nor);
		disappearAnim = (AnimationSet) AnimationUtils.loadAnimation(context,
				R.anim.login_anim_avatar_disappear);
		focusedAnim.setFillEnabled(true); // 使其可以控制填充效果
		normalAnim.setFillEnabled(true);// 使其可以控制填充效果
		focusedAnim.setFillAfter(true); // 不回到起始位置
		normalAnim.setFillAfter(true);
		focusedAnim.setFillBefore(true);
		normalAnim.setFillBefore(true);

		TypedArray localTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.AvatarListScroller);
		// Attributes 0 to 2 are read by position in the styleable; getDimension returns pixels and
		// the cast drops any fraction.
		itemHeight = (int) localTypedArray.getDimension(0, 120.0f);// 从布局中提取条目的高度
		itemWidth = (int) localTypedArray.getDimension(1, 100.0f);// 从布局中提取头像的宽度
		// 获取主题默认头像
		Drawable localDrawable3 = localTypedArray.getDrawable(2);
		if (localDrawable3 != null) {
			// A theme drawable that is not a BitmapDrawable makes this cast throw.
			defaultAvatar = ((BitmapDrawable) localDrawable3).getBitmap();
		}
		if (defaultAvatar == null) {
			defaultAvatar = BitmapFactory.decodeResource(context.getResources(), R.drawable.weibo_login_head);
		}
		// 头像需要放大
		if (defaultAvatar != null) {
			// Scaled once here by 2.5, so every entry that falls back to the default shares this
			// one bitmap.
			defaultAvatar = BitmapUtils.scaleBitmap(defaultAvatar, 2.5f);
		}
		localTypedArray.recycle();
		// Runs while items is still null, so the first build holds only the add entry.
		reloadItems();
	}
	

	/**
	 * 控制条目动画
	 * 
	 * @param oldTop
	 * @param newTop
	 */
	private void animateItems(int oldTop, int newTop) {
		if (container != null) {
			// Both scroll positions are shifted by half the container height, so each entry is
			// compared with a point half a container below the scroll position.
			oldTop += this.container.getHeight() / 2;
			newTop += this.container.getHeight() / 2;
			// yOffset + (i - 1) * itemHeight + itemHeight / 2 is taken as the centre of child i;
			// only children 1 to count - 2 are visited, so the first and last child are never
			// animated.
			int yOffset = (this.container.getHeight() - this.itemHeight) / 2;
			for (int i = 1; i < this.container.getChildCount() - 1; i++) {
				int oldDiff = Math.abs((i - 1) * this.itemHeight + yOffset
						+ this.itemHeight / 2 - newTop);
				int newDiff = Math.abs((i - 1) * this.itemHeight + yOffset
						+ this.itemHeight / 2 - oldTop);
				float oldProgress = 0f, newProgress = 0f;
				// Each factor is 1 minus its own distance over itemHeight, set only when the other
				// distance is under one itemHeight; otherwise it stays 0.
				if (newDiff < this.itemHeight) {
					oldProgress = 1f - (float) oldDiff / this.itemHeight;
				}
				if (oldDiff < this.itemHeight) {
					newProgress = 1f - (float) newDiff / this.itemHeight;
				}
				// Factors map to alpha 0.4 to 1.0 and scale 0.8 to about 1.0. Example with
				// itemHeight 120: a distance of 30 gives 1 - 30/120 = 0.75, so alpha 0.4 + 0.45 =
				// 0.85 and scale about 0.95.
				float oldAlpha = 0.4f + 0.6f * oldProgress;// 最低透明度0.4
				float oldScale = 0.8f + 0.19999999f * oldProgress; // 最低缩放0.8
				float newAlpha = 0.4f + 0.6f * newProgress;
				float newScale = 0.8f + 0.19999999f * newProgress;
				View localView = this.container.getChildAt(i);
				// normalAnim is attached only so getAnimation returns it; that single shared
				// instance is reset if running and detached before the entry gets its own set.
				localView.setAnimation(normalAnim); // 立即加载动画效果
				AnimationSet previousAnim = (AnimationSet) localView
						.getAnimation();
				if (previousAnim != null) {
					if (previousAnim.hasStarted() && !previousAnim.hasEnded()) {
						previousAnim.reset();
					}
					localView.clearAnimation();
				}
				// The new set goes from the old alpha and scale to the new ones about the entry's
				// centre, and fillAfter leaves the entry at the new values.
				AnimationSet animSet = new AnimationSet(true);
				AlphaAnimation alphaAnim = new AlphaAnimation(oldAlpha, newAlpha);
				ScaleAnimation scaleAnim = new ScaleAnimation(oldScale,
						newScale, oldScale, newScale, Animation.RELATIVE_TO_SELF,
						0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				animSet.addAnimation(alphaAnim);
				animSet.addAnimation(scaleAnim);
				animSet.setFillEnabled(true); // 使其可以控制填充效果
				animSet.setFillAfter(true); // 不回到起始位置
				animSet.setFillBefore(true);
				localView.startAnimation(animSet); // 立即加载动画效果
			}
		}
	}

	/**
	 * 移除多余的条目
	 */
	private void removeExtraItems() {
		if (container != null) {
			// Removes children count - 2 down to 2, keeping child 0, the add entry at 1 and the
			// last child. Example: 6 children lose indices 4, 3 and 2.
			for (int index = this.container.getChildCount() - 1 - 1; index > 1; index--) {
				container.removeViewAt(index);
			}
		}
	}

	/**
	 * 根据索引创建对应的视图
	 * 
	 * @param index
	 * @return
	 */
	private View createItemView(int index) {
		// A non-negative index past the list gives null; any negative index builds the add entry
		// with an empty tag and the default avatar.
		if (index >= 0 && (items == null || index >= items.size())) {
			return null;
		}
		LoginAccount item = null;
		String tag = "";
		if (index > -1) // 非添加按钮
		{
			item = (LoginAccount) items.get(index);
			// The account's uin becomes the tag on the entry and on both buttons, and
			// selectByChildIndex later matches it against the list.
			tag = item.uin;
		}
		RelativeLayout localRelativeLayout = (RelativeLayout) LayoutInflater
				.from(getContext()).inflate(R.layout.login_avatar, null);
		localRelativeLayout.setTag(tag);
		ImageView localImageView = (ImageView) localRelativeLayout
				.findViewById(R.id.loginAvatarImg);
		localImageView.setVisibility(View.VISIBLE);
		// 设置头像，无法获取时使用默认头像
		if (item != null) {
			// Size 240 is applied to faceUrl; if isNonCommonUri rejects the result, or ImageLoader
			// returns no bitmap, the default avatar is shown.
			String url = Utils.appendImageSize(240, item.faceUrl);
			if (Utils.isNonCommonUri(url)) {
				Bitmap bitmap = ImageLoader.loadBitmap(localImageView,
						url, 5f, -8082229);
				if (bitmap == null) {
					localImageView.setImageBitmap(defaultAvatar);						
				} else {
					localImageView.setImageBitmap(bitmap); 		
				}
			} else {
				localImageView.setImageBitmap(defaultAvatar);					
			}
		} else {
			localImageView.setImageBitmap(defaultAvatar);
		}
		ImageButton localImageButton1 = (ImageButton) localRelativeLayout
				.findViewById(R.id.loginAvatarDelBtn);
		// The delete button starts hidden and shares itemClickListener with the avatar button; the
		// tag tells the listener which account was hit.
		localImageButton1.setVisibility(View.INVISIBLE);
		localImageButton1.setOnClickListener(itemClickListener);
		localImageButton1.setTag(tag);
		localImageButton1.setClickable(true);
		ImageButton localImageButton2 = (ImageButton)localRelativeLayout.findViewById(R.id.loginAvatarBtn);
		localImageButton2.setTag(tag); // 根据是否为添加按钮设置tag内容
		localImageButton2.setOnClickListener(itemClickListener);
		localImageButton2.setOnLongClickListener(itemLongClickListener);
		localImageButton2.setClickable(true);
		// Height is itemWidth and the top and bottom margins fill the rest of itemHeight: with 120
		// and 100, gap is 10, so each entry takes 10 + 100 + 10 = 120 pixels, the step every
		// scroll target uses.
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, this.itemWidth);
		int gap = (this.itemHeight - this.itemWidth)/2;
		localLayoutParams.setMargins(0, gap, 0, gap);
		localRelativeLayout.setLayoutParams(localLayoutParams);
		localRelativeLayout.startAnimation(normalAnim);
		return localRelativeLayout;
	}

	/**
	 * 加载条目
	 */
	private void addItems() {
		if (container != null  && items != null && items.size() > 0) {
			for (int indx = 0; indx < items.size(); indx++) {
				// Account k goes to child k + 2, right after the add entry; the container must
				// already hold at least two children.
				this.container.addView(createItemView(indx), indx+2);
			}
		}
	}

	/**
	 * 清除当前的选中项
	 */
	final void clearSelection() {
		if (selectedView != null) {
			// Hides the view and drops the reference, so a later move event finds nothing to hide.
			selectedView.setVisibility(View.INVISIBLE);
			selectedView = null;
		}
	}

	/**
	 * 选中指定的子视图
	 * 
	 * @param childIndex
	 */
	final void selectByChildIndex(int childIndex) {
		// The tag is a uin for account entries and empty for the add entry.
		String userId = (String) container.getChildAt(childIndex).getTag();
		int realIndex = -1;
		if (items != null) {
			for (int indx = 0; indx < items.size(); indx++) {
				LoginAccount user = (LoginAccount) items.get(indx);
				// The first account whose uin equals the tag wins; with no match or a null list,
				// realIndex stays -1 and is still passed to the listener.
				if (user != null && user.uin.equals(userId)) {
					realIndex = indx; // realIndex相对于查询结果（不带分隔栏），即索引从0开始
					break;
				}
			}
		}
		selectedIndex = realIndex;
		if (selectListener != null) {
			selectListener.onItemAdded(realIndex);
		}
	}

	/**
	 * 滚到下一项
	 */
	final void scrollNext() {
		// Stops at count - 2, the last account entry.
		if (currentIndex < container.getChildCount() - 1 - 1) {
			currentIndex++;
			// scrollTarget is the distance left to scroll, and the Scroller counts it down to 0
			// over 500 ms. Example: currentIndex 3, itemHeight 120, scrollY 100 gives 2 * 120 + 24
			// - 100 = 164, running from 164 to 0.
			scrollTarget = (currentIndex - 1) * itemHeight + itemPadding
					- getScrollY();
			scroller.startScroll(0, scrollTarget, 0, -scrollTarget, 500);
			// Dropping any queued message 1 first leaves at most one of them pending in
			// scrollHandler.
			scrollHandler.removeMessages(1);
			scrollHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * 滚动到上一项
	 */
	final void scrollPrevious() {
		// Stops at 1, the add entry.
		if (currentIndex > 1) {
			currentIndex--;
			scrollTarget = (currentIndex - 1) * itemHeight + itemPadding
					- getScrollY();
			scroller.startScroll(0, scrollTarget, 0, -scrollTarget, 500);
			scrollHandler.removeMessages(1);
			scrollHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * 获取选中项的索引
	 * 
	 * @return
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * 选中指定的索引(相对于列表的索引,不受分隔栏的影响)
	 * 
	 * @param index
	 */
	public void selectItem(int index) {
		// List index 0 maps to child 2, behind the leading child and the add entry.
		scrollToItem(index + 1 + 1); // 列表开头需要预留位置用于显示分隔栏
	}

	/**
	 * 添加监听器
	 * 
	 * @param listener
	 */
	public void setSelectListener(OnItemCountListener listener) {
		selectListener = listener;
	}

	/**
	 * 设置模型
	 * 
	 * @param data
	 */
	public void setItems(ArrayList data) {
		// Only the reference is kept; views change only when reloadItems runs.
		this.items = data;
	}

	/**
	 * 重新加载条目
	 */
	public void reloadItems() {
		if (container == null) {
			container = (LinearLayout) LayoutInflater.from(getContext())
					.inflate(R.layout.login_avatarscrollerlist, null);
			// Inserting at index 1 needs the inflated layout to hold at least one child already.
			container.addView(createItemView(-1), 1);// 首先添加添加按钮
			addView(container); // 直接添加到主视图
		} else {
			// Later reloads keep the container and only strip the account entries before adding
			// the new ones.
			removeExtraItems();
		}
		addItems();
		// Both indexes stay -1 until a scroll or selection sets them again.
		currentIndex = -1;
		selectedIndex = -1;
		requestLayout();
		this.container.postDelayed(new AvatarScrollRunnable(this), 100L);
	}

	/**
	 * 删除指定索引的项
	 * 
	 * @param index
	 */
	public void removeItem(int index) { // 删除操作推迟到动画完成
		// List index + 2 skips the leading child and the add entry; an index with no child makes
		// getChildAt return null and the next line throws.
		View vw = this.container.getChildAt(index + 1 + 1); // 一个分隔栏和一个添加按钮
		vw.clearAnimation();
		// The view stays in the container here; AvatarRemoveViewRunnable receives it and the list
		// index 500 ms later.
		vw.startAnimation(disappearAnim);
		vw.postDelayed(new AvatarRemoveViewRunnable(this, vw, index), 500L);
	}

	/**
	 * 滑到指定的子视图位置,限制在首尾条目之间
	 * 
	 * @param index
	 */
	public void scrollToItem(int index) {
		// Clamped to 1..count - 2: with 3 accounts (6 children) an index of 9 becomes 4 and -2
		// becomes 1.
		currentIndex = index > container.getChildCount() - 1 - 1 ? container
				.getChildCount() - 1 - 1 : index < 1 ? 1 : index;

		// Child i rests at scroll position (i - 1) * itemHeight + 24, so the add entry at 1 maps
		// to 24.
		scrollTarget = (currentIndex - 1) * itemHeight + itemPadding
				- getScrollY();
		scroller.startScroll(0, scrollTarget, 0, -scrollTarget, 500);
		scrollHandler.removeMessages(1);
		scrollHandler.sendEmptyMessage(1);
	}

	/**
	 * 按键下抛事件,主要用于响应滚动轮交互
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// D-pad up and down step one entry and consume the key; other keys go to ScrollView.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			scrollPrevious();
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			scrollNext();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 接收并响应触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Any move hides the current selection before gestures are handled.
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) {
			clearSelection();
		}
		if (gestureEnabled) {
			// Compared unmasked, so POINTER_UP matches only for pointer index 0.
			switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_POINTER_UP:
				isDragging = false;
				break;
			}
			gestureDetector.onTouchEvent(ev);
		}
		// Always true and super is never called, so ScrollView's own drag scrolling never runs;
		// with gestureEnabled false the events are simply swallowed.
		return true;
	}

	/**
	 * 滑动到指定位置
	 */
	@Override
	public void scrollTo(int l, int t) {
		// Entries are animated from the current position toward t before scrolling.
		animateItems(getScrollY(), t);
		super.scrollTo(l, t);
		// ScrollView clamps t to its scroll range; when that changed the result, entries are
		// animated again for the position actually reached.
		if (t != getScrollY()) {
			animateItems(getScrollY(), getScrollY());
		}
	}

	/**
	 * 用户头像的长按事件
	 */
	private View.OnLongClickListener itemLongClickListener = new AvatarButtonLongClickListener(
			this);

	/**
	 * 用户头像的点击事件
	 */
	private View.OnClickListener itemClickListener = new AvatarButtonClickListener(
			this);

	/**
	 * 用户头像滚动事件监听器
	 */
	private GestureDetector.OnGestureListener gestureListener = new AvatarListGestureListener(
			this);

}
