/*
 * Keeps one focusable list adapter in step with a panel opened through MicroblogTab's panel
 * switcher. togglePanel focuses an item and registers this controller as the switcher's state
 * listener when no panel is open. onPanelOpened notifies the adapter listeners and records the
 * panel. Toggling the same focused item again, or onPanelClosed for that panel, clears focus.
 * setAdapter swaps the controlled adapter and registers it as a listener.
 */
package com.tencent.microblog.component;

import android.widget.BaseAdapter;

import com.tencent.microblog.activity.MicroblogTab;
import com.tencent.microblog.adapter.ItemFocusableAdapter;
import com.tencent.microblog.view.PanelStateListener;
import com.tencent.microblog.view.PanelView;

import java.util.ArrayList;

/**
 * 基于Adapter的面板控制器
 * 
 * 用于实现基ItemFocusableAdapter的面板开启和关闭
 * 
 * 
 */
public class AdapterPanelController implements PanelStateListener {
    /**
     * Panel recorded by onPanelOpened; null means no panel of this controller is open, and
     * togglePanel only closes a panel while this is set.
     */
    private PanelView panelView = null;
    /**
     * Copied from the adapter's isFocusable when the adapter changes; a false value keeps
     * togglePanel from closing the panel for the focused item.
     */
    private boolean visible = true;
    private ItemFocusableAdapter adapter = null;
    private ArrayList listeners = new ArrayList(1);

    private void showPanel(int position, boolean focusable) {
        visible = focusable;
        MicroblogTab.getInstance().getPanelSwitcher().setPanelStateListener(this);
        adapter.setFocusedPosition(position);
        adapter.notifyDataSetChanged();
    }

    private void notifyListeners(ItemFocusableAdapter active) {
        synchronized (listeners) {
            // Walks from the last-added listener to the first, so the most recently registered
            // adapter is told first.
            for (int i = listeners.size() - 1; i >= 0; --i) {
                ((AdapterListener) listeners.get(i)).onOtherAdapterFocused(active);
            }
        }
    }

    private void switchAdapter(ItemFocusableAdapter newAdapter, int position,
            boolean focused) {
        final ItemFocusableAdapter oldAdapter = adapter;
        adapter = newAdapter;
        // Passing the same adapter again leaves focus and listeners untouched; a new one must
        // implement AdapterListener or the cast below throws ClassCastException.
        if (oldAdapter != newAdapter) {
            showPanel(position, focused);
            addListener((AdapterListener) adapter);
        }
    }

    private void hidePanel() {
        panelView = null;
        MicroblogTab.getInstance().getPanelSwitcher().setPanelStateListener(null);
        adapter.clearFocus();
        adapter.notifyDataSetChanged();

    }

    /**
     * 清空Panel控制器内的状态对象
     */
    public void reset() {
        panelView = null;
        visible = true;
        adapter = null;
        listeners = new ArrayList(1);
    }

    /**
     * 设置当前被控制的适配器
     */
    public void setAdapter(BaseAdapter baseAdapter) {
        if (baseAdapter == null || !(baseAdapter instanceof ItemFocusableAdapter)) {
            return;
        }
        ItemFocusableAdapter newAdapter = (ItemFocusableAdapter) baseAdapter;
        switchAdapter(newAdapter, newAdapter.getFocusedPosition(), newAdapter.isFocusable());
    }

    /**
     * 为当前的Adapter添加侦听器
     */
    public void addListener(AdapterListener listener) {
        synchronized (listeners) {
            // Removing first keeps a listener from being held twice and moves a re-added one to
            // the end of the list.
            listeners.remove(listener);
            listeners.add(listener);
        }
    }

    @Override
    public void onPanelOpened(PanelView v) {
        notifyListeners(adapter);
        // The opened panel is recorded, so togglePanel can close it and onPanelClosed knows it.
        // A controller left without an adapter by reset has no item to tie it to.
        if (adapter != null) {
            this.panelView = v;
        }
     }

    /**
     * 切换控制面板，传入当前列表项的索引
     * 
     * 如果传入的索引已获得焦点且面板已打开，则关闭面板并返回True。
     * 
     * 否则，在没有面板被打开时索引项获得焦点并返回False，有面板被打开时返回True
     */
    public boolean togglePanel(int position) {
        if (adapter == null) {
            return false;
        }
        // Example: with item 3 focused and its panel open, togglePanel(3) closes it and returns
        // true, while togglePanel(5) falls through to the next check.
        if (visible && panelView != null && adapter.getFocusedPosition() == position) {
            MicroblogTab.getInstance().closePanel(panelView);
            notifyListeners(null);
            hidePanel();
            return true;
        } else if (!MicroblogTab.getInstance().getPanelSwitcher().hasOpenedPanel()) {
            panelView = null;
            visible = true;
            MicroblogTab.getInstance().getPanelSwitcher().setPanelStateListener(this);
            adapter.requestFocusPosition(position);
            adapter.notifyDataSetChanged();
            return false;
        }
        // Another panel is already open, so nothing changes and true is returned.
        return true;
    }

    @Override
    public void onPanelClosed(PanelView v) {
        // Focus is cleared only when v is the panel recorded by onPanelOpened.
        if (panelView == v) {
            hidePanel();
        }
     }
}
