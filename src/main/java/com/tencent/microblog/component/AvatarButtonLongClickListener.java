/*
 * Turns a long press on an avatar into delete mode. It finds the account whose uin equals the
 * button's tag. If that index is the scroller's selected one, it reveals the delete button inside
 * that entry and keeps it as the scroller's selectedView.
 */
package com.tencent.microblog.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.tencent.microblog.R;
import com.tencent.microblog.model.LoginAccount;

class AvatarButtonLongClickListener implements View.OnLongClickListener {
	final AvatarListScroller scroller;
	AvatarButtonLongClickListener(AvatarListScroller ref) {
		scroller = ref;
	}
	
	@Override
	public boolean onLongClick(View v) {
		// Returning false leaves the long press unconsumed while gestures are disabled.
		if (!scroller.gestureEnabled) {
			return false;
		}
		
		switch (v.getId()) {
			case R.id.loginAvatarBtn: {
				if (scroller.selectedView != null) { // 切换选择删除项时, 自动取消上一个
					scroller.clearSelection();
				}
				String USER_ACC = (String) v.getTag();
				int selectIndex = -1;
				if (scroller.items != null) {
					for (int i = 0; i < scroller.items.size(); i++) {
						LoginAccount user = (LoginAccount) scroller.items.get(i);
						if (user != null && user.uin.equals(USER_ACC)) {
							selectIndex = i;
							break;
						}
					}
				}
				if (scroller.selectedView == null
						&& selectIndex == scroller.selectedIndex
						&& selectIndex > -1) {
					// Container children are offset by two, so entry i sits at child i + 2; index
					// 0 maps to child 2.
					ViewGroup parent = (ViewGroup) scroller.container
							.getChildAt(selectIndex + 2);
					scroller.selectedView = (ImageButton) parent
							.findViewById(R.id.loginAvatarDelBtn);
					scroller.selectedView.setVisibility(View.VISIBLE);
					return true;
				}
				break;
			}
		}
		
		return false;
	}
}
