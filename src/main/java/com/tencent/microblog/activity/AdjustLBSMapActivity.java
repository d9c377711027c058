/*
 * Lets the user choose a place on a map or from a list of nearby places and returns that choice to
 * the caller. onCreate reads the place list and the current position from the intent. initMsgPop
 * then builds the label popup and calls initMap and initPoiList, which share poiItems and
 * currentPoi. Tapping a row replaces currentPoi and passes the matching overlay item to a handler.
 * The back key returns currentPoi as current_station with RESULT_OK. A configuration change
 * rebuilds the content view and repeats the same setup.
 */
package com.tencent.microblog.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mapapi.tiles.GeoPoint;
import com.tencent.mapapi.tiles.ItemizedOverlay;
import com.tencent.mapapi.tiles.MapActivity;
import com.tencent.mapapi.tiles.MapView;
import com.tencent.mapapi.tiles.OverlayItem;
import com.tencent.microblog.R;
import com.tencent.microblog.adapter.PoiListAdapter;
import com.tencent.microblog.utils.ScreenLayout;
import com.tencent.qqservice.sub.microblog.model.MicroblogGpsInf;
import com.tencent.qqservice.sub.microblog.model.MicroblogPoiInfo;
import com.tencent.qqservice.sub.microblog.model.MicroblogPoiList;

import java.util.ArrayList;
import java.util.List;

/**
 * 在地图上调整当前位置
 */
public class AdjustLBSMapActivity extends MapActivity implements AdapterView.OnItemClickListener
{
    /*地图交互所必须的*/
    private Resources resources;
    
    MapView mapView = null;
    
    public int zoomLevel = 15;
       
    private ImageView closeImage = null;
    
    /*通过intent得到的信息*/
    MicroblogPoiList poiList = null;
    //if currentPoi == null,set currentPoi=poiList.location
    private MicroblogGpsInf currentPoi;
    
    //poiItems is poiList.location add poiList.pois
	private List poiItems = new ArrayList();
	
    private ListView poiListView = null;
	
	private PoiListAdapter poiAdapter = null;
	
	Drawable pinDrawable;
	
	Drawable pinDrawableAlt;
	
	TextView msgText;
	
	View msgPopView = null;
	
	ItemizedOverlay overlay;
	
	private final int popIndex = 0;
	
	/**
	 * This is the child index of the popup inside mapView, one past popIndex, so 1.
	 */
	int overlayIndex = popIndex + 1;
	  
	/**
	 * 地图上表示点的信息的序列化  
	 * @param poinfo MicroblogPoiInfo
	 * @return OverlayItem
	 */	
	private OverlayItem poiToOverlayItem(MicroblogPoiInfo poinfo){
		GeoPoint point=new GeoPoint(poinfo.latitude,poinfo.longitude);
		OverlayItem item=new  OverlayItem(point,poinfo.name,poinfo.address);
		return item;
	}
	
	/**
	 * 地图上表示点的信息的序列化  
	 * @param gpsinfo MicroblogGpsInf
	 * @return OverlayItem
	 */	
	OverlayItem gpsToOverlayItem(MicroblogGpsInf gpsinfo){
		// The casts truncate any fractional part of the gps coordinates before the GeoPoint is
		// built.
		GeoPoint point=new GeoPoint((int)gpsinfo.latitude,(int)gpsinfo.longitude);
		OverlayItem item= new OverlayItem(point,gpsinfo.name,gpsinfo.address);
		return item;
	}

	/**
	 * Requires currentPoi and poiList to be non-null.
	 */
	private OverlayItem currentOverlayItem() {
		GeoPoint point=new GeoPoint((int)currentPoi.latitude,(int)currentPoi.longitude);
		// The position comes from currentPoi, but the name and address come from
		// poiList.location when it exists.
		MicroblogGpsInf named = poiList.location != null ? poiList.location : currentPoi;
		OverlayItem item= new OverlayItem(point, named.name, named.address);
		return item;
	}
	private void initMsgPop(){
	      // The popup is inflated without a parent, and initMap attaches it to the map. msgText
	      // has to exist before initMap writes currentPoi's name into it. initPoiList relies on
	      // poiItems, which readIntentExtras has already filled.
	      msgPopView = LayoutInflater.from(this).inflate(R.layout.map_msgpop, null);
	      msgText = (TextView) msgPopView.findViewById(R.id.map_msg);
	      initMap();
	      initPoiList();
	      closeImage = (ImageView)findViewById(R.id.img_close);
	      closeImage.setOnClickListener(new AdjustLBSMapClickListener(this));
	}
	/**
	 * 地图上表示点的信息的序列化  
	 * @param poinfo MicroblogPoiInfo
	 * @return MicroblogGpsInf
	 */		
	private MicroblogGpsInf poiToGpsInf(MicroblogPoiInfo poinfo){
		MicroblogGpsInf gpsinf;
		gpsinf=new MicroblogGpsInf();
		gpsinf.address=poinfo.address;
		gpsinf.name=poinfo.name;
		gpsinf.longitude=poinfo.longitude;
		gpsinf.latitude=poinfo.latitude;
		gpsinf.timestamp = poinfo.timestamp;
		return gpsinf;
	}

	/**
	 * 地图上表示点的信息的序列化  
	 * @param gpsinfo MicroblogGpsInf
	 * @return MicroblogPoiInfo
	 */		
	private MicroblogPoiInfo gpsToPoiInf(MicroblogGpsInf gpsinfo){
		MicroblogPoiInfo poiinf = new MicroblogPoiInfo();
		// A null input gives an empty MicroblogPoiInfo rather than null.
		if(gpsinfo == null){
			return poiinf;
		}
		poiinf.address=gpsinfo.address;
		poiinf.name=gpsinfo.name;
		poiinf.longitude=(int)gpsinfo.longitude;
		poiinf.latitude=(int)gpsinfo.latitude;
		poiinf.timestamp = gpsinfo.timestamp;
		return poiinf;
	}
	/**
	 * 跳出这个activity时，把选取的位置作为结果返回
	 */	
	final void  finishWithResult() {
		Intent res=new Intent();		
		// currentPoi holds the last tapped place, or the value readIntentExtras set if no row was
		// tapped.
		res.putExtra("current_station", currentPoi);		
		this.setResult(RESULT_OK, res);
		this.finish();
	}
	/**
	 * 从intent获取位置信息，如果有gps坐标，将加到位置列表的第一位；
	 * 当前poi为空时以gps位置为准。 
	 */
    @SuppressWarnings("unchecked")
	private void readIntentExtras() {
		Intent intent=getIntent();
		Bundle extras = intent.getExtras();
		// The bundle has to carry microblog_poiList. The current_poi extra may be absent, in which
		// case the gps location below takes its place.
		poiList = (MicroblogPoiList)extras.get("microblog_poiList");
		currentPoi=(MicroblogGpsInf)extras.get("current_poi");
		
		// A gps location becomes row 0 of poiItems, converted to MicroblogPoiInfo so every row has
		// the same type, and onItemClick handles position 0 specially for that reason. For
		// example, a location plus 3 pois gives 4 rows, and row 2 is pois.get(1).
		if(poiList.location != null){
			poiItems.add(gpsToPoiInf(poiList.location));
			if(currentPoi == null){
				currentPoi = poiList.location;
			}
		}	
		if(poiList.pois != null && poiList.pois.size() > 0){
			@SuppressWarnings("unchecked")
			List<MicroblogPoiInfo> pois = poiList.pois;
			poiItems.addAll(pois);
		}
    }
    
    private void initPoiList() {
    	poiListView = (ListView) findViewById(R.id.poiInfos);
    	// The adapter also receives currentPoi, which onItemClick later replaces through
    	// setGpsInfo before each refresh.
    	poiAdapter = new PoiListAdapter(this, poiItems, currentPoi);
    	poiListView.setAdapter(poiAdapter);
    	poiListView.setOnItemClickListener(this);
    }
    
    /**
     * mapview 初始化 
     */
    private void  initMap() {
    	mapView = (MapView)findViewById(R.id.mapView);
    	mapView.getController().setZoom(zoomLevel);
       
    	mapView.getOverlays().clear();
    	mapView.removeViewAt(overlayIndex);//防止pop窗口的重复添加
    	
    	// The map center and the popup anchor both come from currentPoi, truncated to int.
    	GeoPoint gp = new GeoPoint((int)currentPoi.latitude,(int)currentPoi.longitude);
    	
    	msgText.setText(currentPoi.name);
		// The popup is 214 wide and wrap-content (-2) high, anchored at gp.
		MapView.LayoutParams param = new MapView.LayoutParams(214,
		          -2, gp,
		          81);
		mapView.addView(msgPopView, overlayIndex,param);
    	
    	// A Drawable's bounds start empty, so without these calls the pins would be drawn at zero
    	// size.
    	pinDrawable.setBounds(0,0,pinDrawable.getIntrinsicWidth(),pinDrawable.getIntrinsicHeight());
    	pinDrawableAlt.setBounds(0,0,pinDrawableAlt.getIntrinsicWidth(),pinDrawableAlt.getIntrinsicHeight());
		
    	// The overlay receives the current point and a second item: the gps location if one
    	// exists, otherwise the current point again.
    	overlay = new LbsPointOverlay(this, pinDrawable, pinDrawableAlt,currentOverlayItem(),
    			poiList.location != null ? gpsToOverlayItem(poiList.location) : currentOverlayItem());
    	mapView.getOverlays().add(overlay);
    	
    	mapView.getController().animateTo(gp);
    }
    
    /**
     * 点名表地点的 listview的的点击事件
     */
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long arg3) {
		OverlayItem item = null;
		// Row 0 is the gps entry only when poiList.location exists. Otherwise every row, including
		// row 0, is a poi from the list.
		if(position == 0 && poiList.location != null){
			item = gpsToOverlayItem(poiList.location);
			currentPoi = poiList.location;
			poiAdapter.setGpsInfo(currentPoi);
			poiAdapter.notifyDataSetChanged();
		}else{
			item = poiToOverlayItem((MicroblogPoiInfo)poiItems.get(position));
			currentPoi = poiToGpsInf((MicroblogPoiInfo)poiItems.get(position));
			poiAdapter.setGpsInfo(currentPoi);
			poiAdapter.notifyDataSetChanged();
		}
		// The chosen item is passed to handler as message what 0 instead of being drawn here.
		if (item != null) {
			Message msg1 = new Message();
			msg1.what = 0;
			msg1.obj = item;
			handler.sendMessage(msg1);
		}
	}
	/**
	 * 用于接受用户手动更改地址的事件
	 */	
	Handler handler = new AdjustLBSMapHandler(this);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {    	
    	// The layout is inflated again, so initMsgPop looks up every view reference anew. poiItems
    	// and currentPoi are kept, which keeps the current selection.
    	setContentView(R.layout.lbs_pislist);
        initMsgPop();
    	super.onConfigurationChanged(newConfig);
    }
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	ScreenLayout.getInstance().applyTheme(this, false);

    	super.onCreate(savedInstanceState);	  
    	setContentView(R.layout.lbs_pislist);
        
    	resources=getResources();
    	pinDrawable=resources.getDrawable(R.drawable.weibo_list_pin1);
    	pinDrawableAlt=resources.getDrawable(R.drawable.weibo_list_pin3);		
		readIntentExtras();//先于map的设置	
		initMsgPop();
    }	    

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back returns currentPoi to the caller. The method returns false for every key, back
		// included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult(); 
		}		
		return false;
	}
}
