/*
 * Base for list pages that can be refreshed and whose rows can open an adapter-driven panel. It
 * holds optional loading widgets and a panel controller, both set from outside. Subclasses get
 * isClickBlocked to filter row taps and bindController to attach the controller to their adapter.
 * reloadData clears adapter focus, and subclasses call it before reloading.
 */
package com.tencent.microblog.timeline;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tencent.microblog.adapter.ItemFocusableAdapter;
import com.tencent.microblog.component.AdapterPanelController;
import com.tencent.microblog.component.DragRefreshListView;
import com.tencent.microblog.component.LoadingIndicator;
import com.tencent.microblog.component.LoadingProgressBar;

public abstract class RefreshableListPage extends AbstractListController {
    protected AdapterPanelController refreshController = null;
    protected LoadingIndicator loadingIndicator;
    protected LoadingProgressBar loadingProgressBar;

    public RefreshableListPage(Context context, ListView listView, int listType) {
        super(context, listView, listType);
    }
    
    public void setLoadingIndicator(LoadingIndicator loadingIndicator) {
        this.loadingIndicator = loadingIndicator;
    }
    
    public void setLoadingProgressBar(LoadingProgressBar loadingProgressBar) {
        this.loadingProgressBar = loadingProgressBar;
    }

    public void setRefreshController(AdapterPanelController refreshController) {
        this.refreshController = refreshController;
    }

    /**
     * A tap is blocked if a DragRefreshListView reports an intercepted gesture through
     * consumeIntercepted. Otherwise the controller's togglePanel result decides, and with no
     * controller every tap passes.
     */
    protected boolean isClickBlocked(int position) {
        if (listView instanceof DragRefreshListView) {
            if (((DragRefreshListView) listView).consumeIntercepted()) {
                return true;
            }
        }
        if (refreshController != null) {
            return refreshController.togglePanel(position);
        }
        return false;
    }

    @Override
    public void reloadData() {
        getAdapter().clearFocus();
    }

    protected abstract ItemFocusableAdapter getAdapter();

    /**
     * Must run once getAdapter returns the adapter; with no controller set it does nothing.
     */
    protected void bindController() {
        if (refreshController != null) {
            refreshController.setAdapter((BaseAdapter) getAdapter());
        }
    }
}
