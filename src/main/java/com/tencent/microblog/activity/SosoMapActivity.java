/*
 * Shows a map centred on one point, passed in the intent as long extras "Latitude" and
 * "Longitude", with a single marker overlay. initMap sets zoom 18, builds the overlay from two
 * copies of the pin drawable and then animates to the point. The close image or key code 4 ends
 * the activity.
 */
package com.tencent.microblog.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.tencent.mapapi.tiles.GeoPoint;
import com.tencent.mapapi.tiles.ItemizedOverlay;
import com.tencent.mapapi.tiles.MapActivity;
import com.tencent.mapapi.tiles.MapView;
import com.tencent.microblog.R;

public class SosoMapActivity extends MapActivity {


    private MapView mapView;
    private ImageView closeImage;
    private ItemizedOverlay overlay;
    private int zoomLevel = 18;//地图界面比例缩放初始化

    long latitude;

    long longitude;


    private void initMap() {
        mapView = (MapView) findViewById(R.id.mapView);
        closeImage = (ImageView) findViewById(R.id.img_close);
        mapView.getController().setZoom(zoomLevel);
        closeImage.setOnClickListener(new SosoMapCloseClickListener(this));//关闭事件
        Drawable drawable = getResources().getDrawable(R.drawable.weibo_list_pin1);
        Drawable drawable1 = getResources().getDrawable(
                R.drawable.weibo_list_pin1);
        // Bounds are set to each drawable's intrinsic size before the overlay gets them; a
        // Drawable's default bounds are empty.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(),
                drawable1.getIntrinsicHeight());
        overlay = new SingleMarkerOverlay(this, drawable, drawable1);
        mapView.getOverlays().add(overlay);
        moveToPoint();
    }

    private void moveToPoint() {
        // The long extras are narrowed to int: missing extras give 0, and values beyond the int
        // range wrap.
        GeoPoint geopoint = new GeoPoint((int) latitude, (int) longitude);
        if (geopoint != null) {
            mapView.getController().animateTo(geopoint);//移动到该位置
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.sosomap);
        latitude = getIntent().getLongExtra("Latitude", 0L);//获取经纬数据
        longitude = getIntent().getLongExtra("Longitude", 0L);
        initMap();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        // Key code 4 (KeyEvent.KEYCODE_BACK) finishes the activity; every key returns false,
        // whether handled or not.
        if (i == 4) {
            finish();
            return false;
        } else {
            return false;
        }
    }
}
