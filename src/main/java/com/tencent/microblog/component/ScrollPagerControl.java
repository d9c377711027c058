/*
 * A two-page indicator: each page has an icon, and the current page's icon is marked selected
 * while the others are cleared. findIcons must run once the icons exist in the layout and before
 * any page change, because setCurrentPage skips missing icons.
 */
package com.tencent.microblog.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.microblog.R;

public class ScrollPagerControl extends LinearLayout {

	private final int pageCount = 2;// The numbers of pages.
	private ImageView[] pageIcons;// page indicator array
	private int currentPage;// The current page
	
	public ScrollPagerControl(Context context) {
		super(context);
		pageIcons = new ImageView[pageCount];
		currentPage = 0;
	}
	
	public ScrollPagerControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		pageIcons = new ImageView[pageCount];
		currentPage = 0;
	}
	
	/**
	 * Find the page's indicators
	 * 
	 */
	public void findIcons(){
		pageIcons[0] = (ImageView) findViewById(R.id.first_page_icon);
		pageIcons[1] = (ImageView) findViewById(R.id.second_page_icon);
		
		setCurrentPage(0);
	}
	
	/**
	 * Set current page to show
	 * 
	 * @param page
	 * 			page to show
	 */
	public void setCurrentPage(int page){
		
		for (int i = 0; i < pageIcons.length; i++) {
			
			// A null icon is skipped, and currentPage changes only when the target icon exists. An
			// out-of-range page clears every icon and leaves currentPage unchanged.
			if (pageIcons[i] == null || i == page) {
				if (pageIcons[i] != null) {
					currentPage = page;
					pageIcons[i].setSelected(true);
				}
			} else {
				pageIcons[i].setSelected(false);
			}
		}
	}
	
	public void prevPage() {
		// Clamped at 0, so calling this on page 0 selects page 0 again.
		if (currentPage - 1 >= 0) {
			setCurrentPage(currentPage - 1);
		} else {
			setCurrentPage(0);
		}
	}
	
	public void nextPage() {
		// Clamped at pageCount - 1; for example, on page 1 it stays on page 1.
		if (pageCount > currentPage + 1) {
			setCurrentPage(currentPage + 1);
		} else {
			setCurrentPage(pageCount - 1);
		}
	}

}
