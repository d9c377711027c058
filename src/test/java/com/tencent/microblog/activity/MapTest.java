/*
 * Checks place handling on the signed-in account: a message carrying GPS data shows its place name
 * and opens a map with a centred pin over fetched tiles. A position given in the lbs.position
 * system property makes compose name it after the nearest place, and a place picked from the
 * nearby list then goes into the post sent and into a saved draft. Without a position, locating
 * gives up after its wait. newest reads the server handler's message store under its lock, and
 * noPosition clears the property after each test so it cannot leak into the next one.
 */
package com.tencent.microblog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mapapi.tiles.GeoPoint;
import com.tencent.mapapi.tiles.MapView;
import com.tencent.mapapi.tiles.OverlayItem;
import com.tencent.microblog.R;
import com.tencent.qphone.base.util.Host;
import com.tencent.qqservice.sub.microblog.model.MicroblogPoiInfo;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cannon.GpsInf;
import cannon.Msg;

/** The map screens, signed in as alice: a message's place as a pin, a place for a new post picked from the nearby ones. */
public class MapTest extends ScreenTest {
	/**
	 * Two tests set lbs.position, so it is cleared after every test.
	 */
	@After
	public void noPosition() {
		System.clearProperty("lbs.position");
	}

	/** The newest message in the stand-in server's store. */
	static Msg newest() {
		// The handler under "MicroBlogSvc.cannon" keeps its messages in a map named msgs.
		Object server = ((Map<?, ?>) ReflectionHelpers.getField(Host.server, "handlers")).get("MicroBlogSvc.cannon");
		synchronized (server) {
			// The store is a TreeMap keyed by message id, so lastEntry is the message with the
			// highest id, read under the server's lock.
			return ((TreeMap<Long, Msg>) ReflectionHelpers.getField(server, "msgs")).lastEntry().getValue();
		}
	}

	/** Opens compose from the tabs and asks for the position (the device has its SD card), past the first-time explanation. */
	MicroblogInput composeAndLocate(MicroblogTab tab) {
		// Marks external storage as mounted before locating starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tab.findViewById(R.id.btn_left).performClick();
		MicroblogInput input = awaitStart(tab, MicroblogInput.class);
		input.inputEdit.setText("Where am I");
		input.locationButton.performClick();
		// Confirms the explanation shown before the first lookup.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the tasks posted to the main looper so the lookup starts.
		shadowOf(Looper.getMainLooper()).idle();
		return input;
	}

	/**
	 * Coordinates are in millionths of a degree, and the tolerance of 100 allows 0.0001 degree, so
	 * 39912450 still counts as near 39912400.
	 */
	static void near(int latitudeE6, int longitudeE6, GeoPoint p) {
		assertEquals(latitudeE6, p.getLatitudeE6(), 100);
		assertEquals(longitudeE6, p.getLongitudeE6(), 100);
	}

	@Test
	public void aMessagesPlaceShowsAsAPinOnTheMap() {
		// a fresh install: no tiles kept from an earlier run
		File kept = new File(Environment.getDataDirectory(), "data/com.tencent.microblog/files/tile128");
		// listFiles returns null when the folder does not exist, and an empty array is used
		// instead.
		for (File f : kept.listFiles() == null ? new File[0] : kept.listFiles()) {
			f.delete();
		}
		Seed.post("bob", "Tea by the palace");
		Msg msg = newest();
		// GPS data is put on the stored message after posting, in millionths of a degree: 39916345
		// is 39.916345 degrees.
		msg.gpsInfo = new GpsInf();
		msg.gpsInfo.latitude = 39916345;
		msg.gpsInfo.longitude = 116397155;
		msg.gpsInfo.mchtName = "故宫博物院";
		MicroblogTab tab = signIn(login(), "10001", "secret1");
		HomeMsgListActivity home = (HomeMsgListActivity) tab.getCurrentActivity();
		await(() -> !home.messageList.isEmpty());
		// Clicks the first message below the list's header views.
		int first = home.listView.getHeaderViewsCount();
		home.listView.performItemClick(home.listView.getAdapter().getView(first, null, home.listView), first, first);
		MessageDetailActivity detail = (MessageDetailActivity) topPanel(tab);
		View place = detail.detailView.findViewById(R.id.content_lbs_view);
		// The place view shows only once the message detail is loaded.
		await(() -> place.isShown());
		assertEquals("故宫博物院", ((TextView) detail.detailView.findViewById(R.id.content_lbs_txt)).getText().toString());
		place.performClick();

		SosoMapActivity map = awaitStart(tab, SosoMapActivity.class);
		MapView mapView = (MapView) map.findViewById(R.id.mapView);
		// Item 0 of the first overlay is the message's pin.
		OverlayItem pin = ((SingleMarkerOverlay) mapView.getOverlays().get(0)).createItem(0);
		assertEquals(39916345, pin.getPoint().getLatitudeE6());
		assertEquals(116397155, pin.getPoint().getLongitudeE6());
		// the pin stands in the middle of the map, drawn over tiles from the map server
		Point p = mapView.getProjection().toPixels(pin.getPoint(), null);
		// Projecting the pin to pixels lands within one pixel of the map's centre.
		assertEquals(mapView.getWidth() / 2, p.x, 1);
		assertEquals(mapView.getHeight() / 2, p.y, 1);
		Object tiles = ReflectionHelpers.getField(ReflectionHelpers.getField(mapView, "tileManager"), "primaryCache");
		// Tiles have been fetched once the primary cache of the tile manager holds any entry.
		await(() -> !((List<?>) ReflectionHelpers.getField(tiles, "entries")).isEmpty());
	}

	@Test
	public void aPostTakesAPlacePickedFromTheNearbyOnes() {
		// Degrees, latitude first: "39.9124,116.3973" becomes 39912400 and 116397300 in millionths
		// of a degree, as the later checks expect.
		System.setProperty("lbs.position", "39.9124,116.3973");
		MicroblogInput input = composeAndLocate(signIn(login(), "10001", "secret1"));
		// the position is named after the nearest place
		await(() -> "天安门".equals(input.locationText.getText().toString()));
		// the shown place is tapped to change it
		assertTrue(input.locationPositionView.isShown());
		input.locationPositionView.performClick();

		// The picker is started from the compose screen, not from the tabs.
		AdjustLBSMapActivity picker = awaitStart(input, AdjustLBSMapActivity.class);
		// the position, then the places within 500 m of it, nearest first
		ListView places = (ListView) picker.findViewById(R.id.poiInfos);
		// Three rows: the position itself at row 0, then the two places within reach, nearest
		// first.
		assertEquals(3, places.getCount());
		assertEquals("天安门", ((MicroblogPoiInfo) places.getItemAtPosition(1)).name);
		assertEquals("故宫博物院", ((MicroblogPoiInfo) places.getItemAtPosition(2)).name);
		// The map is first centred on the given position.
		near(39912400, 116397300, picker.mapView.getProjection().fromPixels(picker.mapView.getWidth() / 2,
				picker.mapView.getHeight() / 2));
		// Picking row 2 renames the place and moves the map's centre to it.
		places.performItemClick(places.getAdapter().getView(2, null, places), 2, 2);
		await(() -> "故宫博物院".equals(picker.msgText.getText().toString()));
		near(39916345, 116397155, picker.mapView.getProjection().fromPixels(picker.mapView.getWidth() / 2,
				picker.mapView.getHeight() / 2));
		picker.findViewById(R.id.img_close).performClick();
		// Delivers the picker's result back to compose.
		returnResult(picker);

		assertEquals("故宫博物院", input.locationText.getText().toString());
		input.findViewById(R.id.btnSend).performClick();
		// Waits until the server's newest message is the one just sent, then checks its GPS data.
		await(() -> newest().content.equals("Where am I"));
		assertEquals(39916345, newest().gpsInfo.latitude);
		assertEquals(116397155, newest().gpsInfo.longitude);
		assertEquals("故宫博物院", newest().gpsInfo.mchtName);
	}

	@Test
	public void aSavedDraftKeepsItsPlace() {
		System.setProperty("lbs.position", "39.9124,116.3973");
		MicroblogTab tab = signIn(login(), "10001", "secret1");
		MicroblogInput input = composeAndLocate(tab);
		// The place must be set before leaving, or the draft would be saved without it.
		await(() -> input.draft.isLocationSet());
		input.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Confirms saving the draft on back.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		pause(500);
		assertTrue(input.isFinishing());
		tab.findViewById(R.id.btn_left).performClick();
		// Reopening compose restores the draft's text, place name and coordinates.
		MicroblogInput again = awaitStart(tab, MicroblogInput.class);
		assertEquals("Where am I", again.inputEdit.getText().toString());
		assertEquals("天安门", again.locationText.getText().toString());
		assertEquals(39912400, again.draft.getLocation().latitude);
		assertEquals(116397300, again.draft.getLocation().longitude);
	}

	@Test
	public void withoutAPositionLocatingGivesUp() {
		MicroblogInput input = composeAndLocate(signIn(login(), "10001", "secret1"));
		// The locating view shows while the position is awaited.
		assertEquals(View.VISIBLE, input.locatingView.getVisibility());
		// the locating service waits 30 s for a position
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals(View.GONE, input.locatingView.getVisibility());
		assertEquals(input.getString(R.string.failed_location), ShadowToast.getTextOfLatestToast());
		// A failed lookup leaves the draft without a place.
		assertFalse(input.draft.isLocationSet());
	}
}
