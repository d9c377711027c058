/*
 * Handles taps on an avatar list entry. Tapping the avatar clears the scroller's selection.
 * Tapping its delete button finds the account whose uin equals the button's tag and asks the
 * scroller's select listener to remove that index.
 */
package com.tencent.microblog.component;

import android.view.View;

import com.tencent.microblog.R;
import com.tencent.microblog.model.LoginAccount;

class AvatarButtonClickListener implements View.OnClickListener {
	
	final AvatarListScroller scroller;
	
	AvatarButtonClickListener(AvatarListScroller ref) {
		scroller = ref;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.loginAvatarBtn: {
				scroller.clearSelection();
				break;
			}
			
			case R.id.loginAvatarDelBtn: {
				String ACC = (String) v.getTag();
				if (scroller.items != null) {
					int selectIndex = -1;
					for (int i = 0; i < scroller.items.size(); i++) {
						LoginAccount user = (LoginAccount) scroller.items.get(i);
						if (user != null && user.uin.equals(ACC)) {
							selectIndex = i;
							break;
						}
					}
					
					// Nothing is reported when no account matches or when no listener is set.
					if (selectIndex > -1 && scroller.selectListener != null) {
						scroller.selectListener.onItemRemoved(selectIndex);
						return;
					}
				}
				break;
			}
		}
	}

}
