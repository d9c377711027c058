/*
 * Base list adapter whose final getView fixes the row flow and leaves layout, holder and binding
 * to subclasses. getView first asks getFooterView and returns any non-null answer unchanged.
 * Otherwise it reuses the recycled view or builds a new one through inflateItemLayout and
 * createHolder. It then passes the view, holder and position to bindView.
 */
package com.tencent.microblog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.utils.ScreenLayout;

public abstract class WeiboBaseAdapter extends BaseAdapter {
	protected Context context = null;
	protected LayoutInflater inflater = null;
	protected MicroblogApp app = null;

	public WeiboBaseAdapter(Context context) {
		app = (MicroblogApp) context.getApplicationContext();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Hook for subclasses; when it returns true, a new row is built even though the recycled one
	 * could be reused.
	 */
	protected boolean needsNewView(int pos, View view, ViewGroup parent) {
		return false;
	}

	protected abstract BaseViewHolder createHolder(View view);

	protected View getFooterView(int pos, View view, ViewGroup parent) {
		return null;
	}

	protected abstract View inflateItemLayout();

	protected abstract View bindView(View view, BaseViewHolder holder, int pos, ViewGroup parent);

	private View createItemView() {
		View view = inflateItemLayout();
		BaseViewHolder vh = createHolder(view);
		// createHolder may return null. In that case the view gets no holder tag, and bindView
		// receives null.
		if (vh != null) {
			// Records the orientation the row was built in; getView rebuilds a recycled row whose
			// flag no longer matches.
			vh.fresh = ScreenLayout.getInstance().isLandscape();
			view.setTag(vh);
		}

		return view;
	}

	@Override
	public final View getView(int pos, View view, ViewGroup parent) {
		View finishedView = getFooterView(pos, view, parent);
		if (finishedView != null) {
			return finishedView;
		} else {
			View newView;
			BaseViewHolder vh;
			if (view == null) {
				newView = createItemView();
				vh = (BaseViewHolder) newView.getTag();
			} else {
				// A cell whose tag is not a holder (the emoticon cells carry their text) has none.
				vh = view.getTag() instanceof BaseViewHolder ? (BaseViewHolder) view.getTag() : null;
				// 是否换了横竖屏方向
				if (vh != null && vh.fresh != ScreenLayout.getInstance().isLandscape()) {
					newView = createItemView();
					vh = (BaseViewHolder) newView.getTag();
				} else {
					if (needsNewView(pos, view, parent)) {
						newView = createItemView();
						vh = (BaseViewHolder) newView.getTag();
					} else {
						// Also reached when the recycled tag is not a holder, so vh stays null for
						// bindView.
						newView = view;
					}
				}
			}

			return bindView(newView, vh, pos, parent);
		}
	}

}
