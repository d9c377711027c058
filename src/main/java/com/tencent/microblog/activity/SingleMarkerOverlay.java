/*
 * Map overlay holding one marker at the activity's latitude and longitude. The constructor builds
 * that point, gives it the normal drawable and calls populate. A tap gives the previously focused
 * item its normal drawable back, gives the tapped item the focus drawable and focuses it.
 */
package com.tencent.microblog.activity;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.tencent.mapapi.tiles.GeoPoint;
import com.tencent.mapapi.tiles.ItemizedOverlay;
import com.tencent.mapapi.tiles.MapView;
import com.tencent.mapapi.tiles.OverlayItem;

import java.util.ArrayList;
import java.util.List;

class SingleMarkerOverlay extends ItemizedOverlay {

    private Drawable normalMarker;

    private Drawable focusMarker;

    private List items = new ArrayList();

    final SosoMapActivity activity;

    public SingleMarkerOverlay(SosoMapActivity sosoMapActivity,
            Drawable pinPointMarker, Drawable focusPinPointMarker) {
        super(pinPointMarker);
        activity = sosoMapActivity;
        normalMarker = pinPointMarker;
        focusMarker = focusPinPointMarker;
        // Both coordinates are cast to int, dropping any fraction: a value of 39.9 becomes 39.
        GeoPoint center = new GeoPoint((int) sosoMapActivity.latitude,
                (int) sosoMapActivity.longitude);
        OverlayItem item = new OverlayItem(center, "", "");
        items.add(item);
        if (null != pinPointMarker) {
            boundCenterBottom(pinPointMarker);
        }
        for (int i = 0; i < items.size(); i++) {
            ((OverlayItem) items.get(i)).setMarker(pinPointMarker);
        }
        // Called once the list and the marker are final.
        populate();
    }
    
    @Override
    protected OverlayItem createItem(int i) {
        return (OverlayItem) items.get(i);
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        super.draw(canvas, mapView, shadow);
    }

    @Override
    protected boolean onTap(int i) {
        OverlayItem overlayItem = (OverlayItem) items.get(i);
        if (null != overlayItem) {
            OverlayItem item = getFocus();
            // The old focus item is reset first, so when it is also the tapped item the focus
            // drawable set below still wins.
            if (null != item && null != normalMarker) {
                Drawable marker = normalMarker;
                boundCenterBottom(marker);
                item.setMarker(marker);
            }
            if (null != focusMarker) {
                Drawable marker2 = focusMarker;
                boundCenterBottom(marker2);
                overlayItem.setMarker(marker2);
            }
            // With only one item, each tap re-marks and re-focuses that same item.
            setFocus(overlayItem);
        }
        return true;
    }

    @Override
    public int size() {
        return items.size();

    }

}
