/*
 * Map overlay that shows one or two points. The constructor always adds item; if item2 lies
 * elsewhere, item2 goes in front with the focus drawable and item keeps the stick drawable,
 * otherwise item alone is shown with the stick drawable. The base class is fed through size and
 * createItem over the same list, and taps are swallowed without changing focus.
 */
package com.tencent.microblog.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.tencent.mapapi.tiles.ItemizedOverlay;
import com.tencent.mapapi.tiles.MapView;
import com.tencent.mapapi.tiles.OverlayItem;

import java.util.ArrayList;
import java.util.List;

class LbsPointOverlay extends ItemizedOverlay {

    private Context context;

    private Drawable normalMarker;

    private Drawable focusMarker;

    private List items = new ArrayList();
    
    final AdjustLBSMapActivity activity;

    public LbsPointOverlay(AdjustLBSMapActivity activity1, 
            Drawable stickDrawable, Drawable drawable, OverlayItem item,
            OverlayItem item2) {
        super(stickDrawable);
        activity = activity1;

        normalMarker = stickDrawable;
        focusMarker = drawable;

        items.add(item);
        // When both points have the same coordinates, item2 is never added, so the list holds 1
        // marker instead of 2 stacked on one spot.
        if (!samePoint(item, item2)) {
            // item2 must sit at index 0 because the next steps give index 0 the focus drawable and
            // every later index the stick drawable.
            items.add(0, item2);
            if (null != drawable) {
                boundCenterBottom(drawable);
            }
            ((OverlayItem) items.get(0)).setMarker(drawable);
            if (null != stickDrawable) {
                boundCenterBottom(stickDrawable);
            }
            for (int i = 1; i < items.size(); i++) {
                ((OverlayItem) items.get(i)).setMarker(stickDrawable);
            }
        } else {
            if (null != stickDrawable) {
                boundCenterBottom(stickDrawable);
            }
            for (int i = 0; i < items.size(); i++) {
                ((OverlayItem) items.get(i)).setMarker(stickDrawable);
            }
        }

        // Called last, once the list and every marker are final, so the overlay is populated from
        // a complete list.
        populate();

    }

    /**
     * 比较两个点是否为同一个点
     */
    private boolean samePoint(OverlayItem item, OverlayItem item2) {
        boolean result = false;
        // Both integer coordinates must match exactly; there is no tolerance, so points one unit
        // apart count as two points.
        if (item.getPoint().getLatitudeE6() == item2.getPoint()
                .getLatitudeE6()
                && item.getPoint().getLongitudeE6() == item2
                        .getPoint().getLongitudeE6()) {
            result = true;
        }
        return result;
    }

    @Override
    protected OverlayItem createItem(int i) {
        return (OverlayItem) items.get(i);
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // The shadow flag is not passed on: false always goes to the base draw.
        super.draw(canvas, mapView, false);
        // context is refreshed from the map view on every draw.
        context = mapView.getContext();
    }

    @Override
    protected boolean onTap(int i) {
        // Returning true reports each tap as handled while leaving focus and markers as they are.
        return true;
    }

    @Override
    public int size() {
        return items.size();
    }

}
