/*
 * Base activity that, on each resume, asks its subclass for an ItemFocusableAdapter and binds it
 * to an AdapterPanelController. The controller is static, so every instance of every subclass
 * shares one.
 */
package com.tencent.microblog.activity;

import android.content.Context;
import android.widget.BaseAdapter;

import com.tencent.microblog.adapter.ItemFocusableAdapter;
import com.tencent.microblog.component.AdapterPanelController;

public abstract class ListItemFocusableActivity extends BaseActivity
{

	/**
	 * Static, so the adapter bound last by any subclass instance replaces the one before it.
	 */
	private static AdapterPanelController helper = new AdapterPanelController();

    private void isLargeScreen()
    {
    }

    public ListItemFocusableActivity()
    {
        isLargeScreen();
    }

	public ListItemFocusableActivity(Object view, Context context)
	{
		super(view, context);
        isLargeScreen();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// A subclass can return null from createAdapter to skip binding on that resume.
		ItemFocusableAdapter adapter = createAdapter();
		if (adapter != null)
		{
			bindAdapter(adapter);
		}
	}

	protected abstract ItemFocusableAdapter createAdapter();

	public void bindAdapter(ItemFocusableAdapter adapter)
	{
		// Binding happens only in backBehavior 0.
		if (helper != null && backBehavior == 0)
		{
			helper.setAdapter((BaseAdapter) adapter);
		}
	}
}
