/*
 * Shows a menu of buttons in an AlertDialog window. The constructor picks one of four layouts by
 * TYPE, and the add methods append buttons tagged with a caller code. The show methods create and
 * show a new dialog, then position its window. positionPopup records the placement in location so
 * repositionOnRotate can recompute it after a rotation, and clicks go to the item listener with
 * the button's code.
 */
package com.tencent.microblog.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.microblog.R;
import com.tencent.microblog.utils.ScreenLayout;

public class ContextMenuPopup implements View.OnClickListener {
	private Context context = null;
	private AlertDialog dialog = null;
	private LinearLayout menuLayout = null;
	private OnContextMenuItemListener itemListener = null;
	private int itemCount = 0;
	private LayoutInflater inflater = null;
	private int[] location = null;

	/**
	 * TYPE 0 centers, 1 is top right, 2 is top and 3 is bottom; any other value leaves menuLayout
	 * null, so the show methods create no dialog.
	 */
	public ContextMenuPopup(Context context, int TYPE) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		if (TYPE == 0) {
			// 自动居中的弹出窗口
			menuLayout = (LinearLayout) inflater.inflate(
					R.layout.context_menu_layout_center, null);
		} else if (TYPE == 1) {
			// 自动右上角定位的弹出窗口
			menuLayout = (LinearLayout) inflater.inflate(
					R.layout.context_menu_layout_top_right, null);
		} else if (TYPE == 2) {
			// 自动上方定位的弹出窗口
			menuLayout = (LinearLayout) inflater.inflate(
					R.layout.context_menu_layout_top, null);
		} else if (TYPE == 3) {
			// 自动下方定位的弹出窗口
			menuLayout = (LinearLayout) inflater.inflate(
					R.layout.context_menu_layout_bottom, null);
		} 
	}

	/**
	 * Places the window near an anchor at (x, y) for a menu of the given height, choosing below,
	 * above or centered placement with a matching background; (0, 0) switches gravity to CENTER.
	 */
	private void positionDialog(AlertDialog dialog, int x, int y, int height) {
		if (dialog != null) {
			final int MENU_BAR_WIDTH = 218;
			final int RIGHT_MARGIN = 30;
			final int TOP_MARGIN = 30;
	
			final ScreenLayout screenLayout = ScreenLayout.getInstance();
			WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
	
			if (x == 0 && y == 0) {
				attr.gravity = Gravity.CENTER;
			} else {
				attr.gravity = Gravity.LEFT | Gravity.TOP;
			}
			attr.height = -2;
			attr.width = MENU_BAR_WIDTH;
			// x is clamped so the 218-wide menu keeps a 30 margin from the right edge; on a 480
			// screen x never exceeds 232.
			attr.x = Math.min(x, screenLayout.getScreenWidth()
					- MENU_BAR_WIDTH - RIGHT_MARGIN);
	
			// 菜单放在按钮上方时的起点
			int aboveHeight = y - height;
	
			// With y 300, height 200 and screen height 800, 500 < 770, so the menu opens below at
			// 300; with y 700 it opens above at 500.
			if (y + height < screenLayout.getScreenHeight() - TOP_MARGIN) {
				// 如果下方可容纳大部分
				attr.y = y;
				menuLayout.setBackgroundResource(R.drawable.weibo_more_pop_bg1);
			} else if (aboveHeight > TOP_MARGIN) { // 上方尚可容纳大部分菜单项
				attr.y = aboveHeight;
				menuLayout.setBackgroundResource(R.drawable.weibo_more_pop_bg3);
			} else {
				// 上下方都无法容纳部分,居中
				attr.y = y - height / 2;
				menuLayout.setBackgroundResource(R.drawable.weibo_more_pop_bg4);
			}
	
			dialog.getWindow().setAttributes(attr);
			dialog.getWindow().setContentView(menuLayout);
			dialog.setCanceledOnTouchOutside(true);
		}
	}
	
	/**
	 * Works like positionDialog but takes y as given and clamps x with a 20 margin. location
	 * stores the distance from the right screen edge and y, or becomes null when centered.
	 */
	private void positionPopup(int x, int y) {
		if (dialog != null) {
			final int MENU_BAR_WIDTH = 218;
			final int RIGHT_MARGIN = 20;
	
			final ScreenLayout screenLayout = ScreenLayout.getInstance();
			WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
	
			if (x == 0 && y == 0) {
				attr.gravity = Gravity.CENTER;
				location = null;
			} else {
				attr.gravity = Gravity.LEFT | Gravity.TOP;
				if (location == null) {
					location = new int[2];
					location[0] = 0;
					location[1] = 0;
				}
	
			}
			attr.height = -2;
			attr.width = MENU_BAR_WIDTH;
			attr.x = Math.min(x, screenLayout.getScreenWidth()
					- MENU_BAR_WIDTH - RIGHT_MARGIN);
			attr.y = y;
			if (location != null) {
				// Storing the right-edge distance lets repositionOnRotate rebuild x from the new
				// screen width; x 200 on a 480 screen stores 280.
				location[0] = screenLayout.getScreenWidth() - attr.x;
				location[1] = attr.y;
			}
	
			dialog.getWindow().setAttributes(attr);
		}
	}

	public ContextMenuPopup show() {
		return showAt(0, 0);
	}

	/**
	 * Each call creates a fresh dialog and replaces the field; the earlier dialog is not dismissed
	 * here.
	 */
	public ContextMenuPopup showAt(int x, int y) {
		if (menuLayout != null) {
			dialog = new AlertDialog.Builder(context).create();
			dialog.show();

			positionPopup(x, y);

			dialog.getWindow().setContentView(menuLayout);
			dialog.setCanceledOnTouchOutside(true);
		}
		return this;
	}

	public ContextMenuPopup showAtWithOffset(int x, int y, int height) {
		if (menuLayout != null) {
			dialog = new AlertDialog.Builder(context).create();
			dialog.show();
			positionDialog(dialog, x, y, height);
		}
		return this;
	}

	/**
	 * Inserts a 10-high blank TextView before every item except the first. It then adds an
	 * inflated button, with a left icon when RESOURCE_ID is positive, tagged with for_c for
	 * onClick.
	 */
	public ContextMenuPopup addItemWithIcon(int RESOURCE_ID, String text,
			int for_c) {
		if (itemCount > 0) {
			TextView splitor = new TextView(context);
			WindowManager.LayoutParams param = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.FILL_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			param.height = 10;
			splitor.setLayoutParams(param);
			menuLayout.addView(splitor);
		}

		Button item = (Button) inflater.inflate(R.layout.context_menu_item,
				null);

		if (RESOURCE_ID > 0) {
			item.setCompoundDrawablesWithIntrinsicBounds(RESOURCE_ID, 0, 0, 0);
		}
		item.setText(text);
		item.setTag(for_c);
		item.setOnClickListener(this);
		menuLayout.addView(item);
		++itemCount;
		return this;
	}

	public ContextMenuPopup setItemListener(OnContextMenuItemListener listener) {
		itemListener = listener;
		return this;
	}
	
	public ContextMenuPopup addItem(String text, int for_c) {
		return addItemWithIcon(0, text, for_c);
	}
	
	/**
	 * Adds nothing unless both arrays are non-null and of equal length; two texts with three codes
	 * add no items.
	 */
	public ContextMenuPopup addItems(String[] texts, int[] for_c) {
		if (texts != null && for_c != null && texts.length == for_c.length) {
			int count = texts.length;
			for (int i=0; i<count; ++i) {
				addItem(texts[i], for_c[i]);
			}
		}
		return this;
	}

	/**
	 * Acts only when positionPopup stored a location. It rebuilds x from the current screen width
	 * and shifts y by minus the content width in landscape, or by plus the content height
	 * otherwise.
	 */
	public void repositionOnRotate(Configuration cfg) {
		if (this.location != null) {
			ScreenLayout screenLayout = ScreenLayout.getInstance();
			// 反向计算
			int offsetY = (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) ? 
					-screenLayout.getContentWidth() : screenLayout.getContentHeight();
			int x = screenLayout.getScreenWidth() - location[0];
			int y = offsetY + location[1];
			positionPopup(x, y);
		}
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		if (itemListener != null) {
			int for_c = (Integer) v.getTag();
			itemListener.onItemClick2(v, for_c);
		}
	}
}
