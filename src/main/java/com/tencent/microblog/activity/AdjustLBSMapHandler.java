/*
 * Handler that, for message 0, moves the map marker to the OverlayItem carried in msg.obj. It
 * rebuilds the overlay from the new item and the location in the activity's poiList, and puts the
 * popup view back at the same child index with the item's title. It then animates the map to the
 * item's point. Other message codes are ignored.
 */
package com.tencent.microblog.activity;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.tencent.mapapi.tiles.GeoPoint;
import com.tencent.mapapi.tiles.MapView;
import com.tencent.mapapi.tiles.OverlayItem;

class AdjustLBSMapHandler extends Handler {
	final AdjustLBSMapActivity activity;

	AdjustLBSMapHandler(AdjustLBSMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			final OverlayItem item = (OverlayItem) msg.obj;

			// The old overlays and the popup view at overlayIndex are removed before the new ones
			// are added, so repeated messages do not pile up overlays or popups.
			activity.mapView.getOverlays().clear();
			activity.mapView.removeViewAt(activity.overlayIndex);

			activity.overlay = new LbsPointOverlay(activity, activity.pinDrawable,
					activity.pinDrawableAlt, item,
					activity.gpsToOverlayItem(activity.poiList.location));

			final GeoPoint point = item.getPoint();
			activity.msgText.setText(item.getTitle());

			final MapView.LayoutParams layoutParam = new MapView.LayoutParams(
					214, ViewGroup.LayoutParams.WRAP_CONTENT,
					point, 81);
			activity.mapView.addView(activity.msgPopView, activity.overlayIndex,
					layoutParam);
			activity.mapView.getOverlays().add(activity.overlay);
			activity.mapView.getController().animateTo(point);
		}
			break;
		}
	}
}
