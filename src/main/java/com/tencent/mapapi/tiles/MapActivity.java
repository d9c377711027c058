package com.tencent.mapapi.tiles;

import android.app.Activity;

/**
 * Base of the screens that hold a MapView.
 */
public class MapActivity extends Activity {
}
