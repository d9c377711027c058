/*
 * Shows a hall screen in which a sliding panel of channel buttons sits above one shared list view,
 * and seven list controllers, the channel pages, take turns driving that list. onCreate finds the
 * list and both loading indicators, registers channelDataListener on the async queue, fills the
 * panel's first screen and creates the pages, binding each one to the shared helper and
 * indicators. onResume selects page 0 on the first run, resumes it and loads the channel list,
 * either from the account manager or by a request. Once channels are known, loadChannelButtons
 * adds six-button screens to the panel. selectPage pauses the old page, then sets up and resumes
 * the new one.
 */
package com.tencent.microblog.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tencent.microblog.R;
import com.tencent.microblog.component.AdapterPanelController;
import com.tencent.microblog.component.ChannelButton;
import com.tencent.microblog.component.DragRefreshListView;
import com.tencent.microblog.component.LoadingIndicator;
import com.tencent.microblog.component.LoadingProgressBar;
import com.tencent.microblog.component.SlidingPanel;
import com.tencent.microblog.component.ViewActionListener;
import com.tencent.microblog.manager.callback.MicroblogCallback;
import com.tencent.microblog.model.BaseTabItem;
import com.tencent.microblog.model.BorderTabItem;
import com.tencent.microblog.model.DatingTypeItem;
import com.tencent.microblog.timeline.AbstractListController;
import com.tencent.microblog.timeline.AccountList;
import com.tencent.microblog.timeline.FamousUserList;
import com.tencent.microblog.timeline.HotMessageList;
import com.tencent.microblog.timeline.HotTopicList;
import com.tencent.microblog.timeline.LookAroundList;
import com.tencent.microblog.timeline.MyPublishList;
import com.tencent.microblog.timeline.RecommendList;
import com.tencent.microblog.timeline.RefreshableListPage;
import com.tencent.microblog.utils.ScreenLayout;
import com.tencent.microblog.utils.Utils;
import com.tencent.qqservice.sub.microblog.model.MicroblogChannelList;

import java.util.ArrayList;

public class HallNewActivity extends BaseActivity implements ViewActionListener { 
	
    
    /**
     * Each page is also stored in channelPages in creation order; these named fields let
     * onInitData reach specific pages directly.
     */
    private HotMessageList recommendChannelPage;
    private HotTopicList hotChannelPage;
    private RecommendList nearbyChannelPage;
    private FamousUserList cityChannelPage;
    private LookAroundList topicChannelPage;
    private AccountList videoChannelPage;
    private MyPublishList shudongChannelPage;
    
    /**
     * While this is -1, onResume treats the screen as fresh: it sets the index to 0 and builds
     * that page's view.
     */
    private int selectedPageIndex = -1; // 选中页面
    /**
     * A position in this list is the page index used by selectPage, getChannelIndex, onPause and
     * onResume; createChannelPages fixes the order from 0 to 6.
     */
    ArrayList channelPages = new ArrayList(); // 频道页面数据
    
    /**
     * One shared instance, handed by bindPage to every page that is a RefreshableListPage.
     */
    private AdapterPanelController dataHelper = new AdapterPanelController(); // 频道页面共有成员
    
	protected LoadingProgressBar refreshLoadingIndicator; // 刷新进度条
	protected LoadingIndicator fullscreenLoadingIndicator; // 全屏加载进度条
	protected ListView listView; // 播客列表
	
    SlidingPanel slidingPanel;
    
    private View panelHandler;
    
    @Override
    protected void onInitData(){
		// Only three of the seven pages are notified here, and they are notified before the base
		// class runs its own init.
		recommendChannelPage.notifyDataChanged();
		topicChannelPage.notifyDataChanged();
		shudongChannelPage.notifyDataChanged();
		
		super.onInitData();
    }
    
    @Override
    public void onPreview(View v) {

    }

    @Override
    public void onCommit(View v) {

    }

    @Override
    public void onCancel(View v) {

    }

    @Override
    public void onRefresh(View v) {

    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Touches are matched against the handle's on-screen rectangle, so the panel can be
		// dragged even when the event targets another view.
		final Rect rect = new Rect();  
		// 取得触屏的坐标，由触屏的坐标落在把手的区域内来触发拉动事件
		int x = (int)event.getRawX();
		int y = (int) event.getRawY();
		  
		// 取得把手所在的范围，存放于rect对象中
		panelHandler.getGlobalVisibleRect(rect);  
		if (rect.contains(x, y)) {
			// The handle gets the event in addition to normal dispatch, not instead of it, because
			// super is still called for every event.
			panelHandler.onTouchEvent(event);
		}
		
		return super.dispatchTouchEvent(event);
	}

    /**
     * Appends the shudong tab with id -2000, the same id the shudong page gets in
     * createChannelPages, then pads the list to a multiple of six so every panel screen is full.
     */
    private void appendSpecialChannels(ArrayList list){
		list.add(new BorderTabItem(-2000, getString(R.string.hall_channel_shudong),
				R.drawable.weibo_dating_icon_shudong));
        
        if (list.size() % 6  != 0) {
            // Example: 8 channels plus the shudong tab make 9 items, and 9 % 6 = 3, so
            // placeholders with ids -997, -996 and -995 are added for i = 3, 4 and 5, which brings
            // the list to 12.
            for (int i = list.size() % 6 ; i % 6 != 0; i++){
                list.add(new BaseTabItem(i - 1000, ""));
            }
        }
    }

    /**
     * Does nothing when the index is unchanged; otherwise the old page is paused before the new
     * page's setupView and onResume run, so only the selected page stays active.
     */
    void selectPage(int index) {
        int oldIndex = selectedPageIndex;
        selectedPageIndex = index;
        if (oldIndex != index) {
            if (oldIndex < channelPages.size()) {
                ((AbstractListController)channelPages.get(oldIndex)).onPause();
            }
            if (selectedPageIndex < channelPages.size()) {
                ((AbstractListController)channelPages.get(selectedPageIndex)).setupView();
                ((AbstractListController)channelPages.get(selectedPageIndex)).onResume();
            }
        }
    }
    
    /**
     * Clears the selector on every button except the target and opens the panel screen holding it:
     * indices 0 to 5 give (i / 6) + 1 = 1, and indices 6 to 11 give 2.
     */
    void selectButton(ChannelButton target) {
    	for (int i = 0; i < channelButtons.size(); i++) {
    		ChannelButton button = (ChannelButton)channelButtons.get(i);
    		button.setSelectorVisible(button == target);

    		if (button == target) {
    			slidingPanel.setOpenIndex((i / 6) + 1);
    		}
    	}
    }
    
    /**
     * Linear scan for the first page whose list type matches; returns -1 when no page matches,
     * including when the list is empty.
     */
    int getChannelIndex(int channelType) {
        int index = 0;
        while (index < channelPages.size() 
            && ((AbstractListController)channelPages.get(index)).getListType() != channelType) {
            index++;
        }
        if (index >= channelPages.size()) {
        	index = -1;
        }
        
    	return index;
    }
    
    /**
     * Pages that are not RefreshableListPage are left untouched. Because the indicators are passed
     * by value here, they must already be assigned when this runs.
     */
    void bindPage(AbstractListController page) {
        if (page instanceof RefreshableListPage){
            ((RefreshableListPage)page).setRefreshController(dataHelper);
            ((RefreshableListPage)page).setLoadingIndicator(fullscreenLoadingIndicator);
            ((RefreshableListPage)page).setLoadingProgressBar(refreshLoadingIndicator);
        }
    }
    
    @Override
    protected ListView findListView(){
        DragRefreshListView listView = findRefreshList();
        // Pull-to-refresh gestures on the shared list go to HallNewListener, which is built with
        // this activity.
        listView.setRefreshListener(new HallNewListener(this));
        return listView;
    }
    
    @Override
    public void onDismiss(View view) {
        // Retries the channel load each time the panel reports a dismiss, in case the earlier
        // attempt found no channels.
        loadChannels();
    }
     
    /**
     * Returns false without doing anything while the refresh bar is already showing, so refreshes
     * do not stack. Otherwise it reloads channels, shows the small bar unless the full-screen
     * indicator is visible, and reloads the selected page.
     */
    public boolean isLargeScreen(){
        if (refreshLoadingIndicator.isShown()){
            return false;
        }
        
        loadChannels();
        if (!fullscreenLoadingIndicator.isShown()){
            refreshLoadingIndicator.showLoading();
        }else{
            fullscreenLoadingIndicator.show();
        }
        ((AbstractListController)channelPages.get(selectedPageIndex)).reloadData();
        return true;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hall_new);
        setBackBehavior((byte) 0);
        
        // The list must exist before createChannelPages, because every page is constructed around
        // this one ListView.
        listView = findListView();
        
        refreshLoadingIndicator = (LoadingProgressBar)findViewById(R.id.refresh_loading_indicator);
        refreshLoadingIndicator.initViews();
        
        fullscreenLoadingIndicator = (LoadingIndicator)findViewById(R.id.fullscreen_loading_indicator);
        fullscreenLoadingIndicator.initViews();
        
        // Paired with the unregister in onDestroy, so the listener is removed when the activity
        // goes away.
        app.getResourceManager().getAsyncQueue().register(channelDataListener);

        initViews();
        // Runs after both indicators are assigned, because bindPage hands them to each page as it
        // is created.
        createChannelPages();
    }
    
    @Override
    public void onDestroy() {
        app.getResourceManager().getAsyncQueue().unregister(channelDataListener);
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        // Pauses the selected page before the activity itself pauses.
        if (selectedPageIndex < channelPages.size()) {
            ((AbstractListController)channelPages.get(selectedPageIndex)).onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // On the first resume, page 0 gets its view set up before it is resumed.
        if (selectedPageIndex == -1) {
            selectedPageIndex = 0;
            ((AbstractListController)channelPages.get(selectedPageIndex)).setupView();
        }
        ((AbstractListController)channelPages.get(selectedPageIndex)).onResume();
        
        // Runs on every resume, but it is a no-op once a non-empty channel list is held.
        loadChannels();
        
        super.onResume();
    }

	@Override
	public void onComplete() {
		super.onComplete();
		
		// Every page, not only the selected one, is told that its data changed.
		for (int i = 0; i < channelPages.size(); i++) {
			((AbstractListController)channelPages.get(i)).notifyDataChanged();
		}
    }
    
    /**
     * First tries the channel list cached by the account manager and builds buttons from it. If
     * that is also empty, it asks the resource manager with the shown arguments and stores the
     * returned value in loadedChannelCount.
     */
    private void loadChannels(){
        if (isChannelListEmpty()){
            channelList = app.getAccountManager().getChannelList();
            if (isChannelListEmpty()){
                loadedChannelCount  = app.getResourceManager().requestChannelList(0, 30, 0L);
            } else {
            	loadChannelButtons();
            }
        }
    }

    final boolean isChannelListEmpty() {
    	// A null list, null channels and zero channels all count as empty.
    	return channelList == null || channelList.channels == null || channelList.channels.size() == 0;
    }
    
    private void createChannelPages(){
    	
    	recommendChannelPage = new HotMessageList(this, listView);
    	bindPage(recommendChannelPage);
    	channelPages.add(recommendChannelPage);
    	
    	hotChannelPage = new HotTopicList(this, listView);
    	bindPage(hotChannelPage);
    	channelPages.add(hotChannelPage);
    	
    	nearbyChannelPage = new RecommendList(this, listView);
    	bindPage(nearbyChannelPage);
    	channelPages.add(nearbyChannelPage);
    	
    	cityChannelPage = new FamousUserList(this, listView);
    	bindPage(cityChannelPage);
    	channelPages.add(cityChannelPage);
    	
    	topicChannelPage = new LookAroundList(this, listView);
    	bindPage(topicChannelPage);
    	channelPages.add(topicChannelPage);
    	
    	videoChannelPage = new AccountList(this, listView);
    	bindPage(videoChannelPage);
    	channelPages.add(videoChannelPage);
    	
    	// The id -2000 matches the shudong tab added in appendSpecialChannels.
    	shudongChannelPage = new MyPublishList(this, listView, -2000,
                "weiboshudong", getString(R.string.hall_channel_shudong));
    	bindPage(shudongChannelPage);
    	channelPages.add(shudongChannelPage);
    }
    
    private void initViews() {
    	slidingPanel = (SlidingPanel)this.findViewById(R.id.sliding_drawer);
    	
    	// 设置拉动事件的把手
    	panelHandler = this.findViewById(R.id.custom_panel_handler);
    	// panelHandler is set here and then read on every touch by dispatchTouchEvent.
    	slidingPanel.setHandle(panelHandler);
    	
    	// The activity receives the panel's state events, onDismiss among them.
    	slidingPanel.setStateListener(this);
    	
    	// 初始化第一屏内容
    	initPanel();
    }

    private ArrayList channelButtons = new ArrayList();
    /**
     * Stays null until loadChannels finds a cached list.
     */
    MicroblogChannelList channelList = null;
    int loadedChannelCount = 0;
    private MicroblogCallback channelDataListener = new ChannelListLoader(this);
    private View.OnClickListener channelClickListener = new ChannelClickListener(this);
    /**
     * Builds channel screens only while channelButtons holds six or fewer buttons.
     */
    final void loadChannelButtons() {
        if (channelButtons.size() <= 6){
            ArrayList list = Utils.toChannelItems(channelList.channels);
            appendSpecialChannels(list);
            int start = 0;
            
            // 生成每一屏的{@link ChannelButton}
            do {
                // After padding, the list size is a positive multiple of six, so count is always
                // 6. Example: 12 items give start values of 0 and then 6, and the loop stops at
                // 12.
                int count = Math.min(list.size() - start, 6);
                BaseTabItem models[] = new BaseTabItem[6];
                for (int i = 0; i < count; i++) {
                    models[i] = (BaseTabItem) list.get(start + i);
                }
                LinearLayout panel = new LinearLayout(this);
                panel.setBackgroundResource(R.drawable.weibo_dating_shelf);
                panel.setGravity(Gravity.CENTER);
                slidingPanel.addPanel(panel);
                addChannelButtons(panel, models, 0);
                start += count;
            } while (start < list.size());
        }
    }
    
    /**
     * The first screen holds the DatingTypeItem entries, with padding 10 and no shelf background.
     */
    private void initPanel() {
        LinearLayout panel = new LinearLayout(this);
        panel.setGravity(Gravity.CENTER);
        slidingPanel.addPanel(panel);
        addChannelButtons(panel, DatingTypeItem.createItems(this), 10);
    }
    
    /**
     * Every button gets equal weight. On tablets only the first and last buttons get an outer
     * margin of padding + 5, which is 15 for the first screen and 5 for channel screens. Each
     * button is added to channelButtons, which selectButton scans, and all of them share one click
     * listener.
     */
    private void addChannelButtons(ViewGroup panel, BaseTabItem[] channels, int padding) {
        boolean tablet = ScreenLayout.getInstance().isTablet();
        for (int i = 0; i < channels.length; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            if (tablet) {
                if (i == 0) {
                    layoutParams.leftMargin = padding + 5;
                } else if (i == channels.length - 1) {
                    layoutParams.rightMargin = padding + 5;
                }
            }
            
            ChannelButton button = (ChannelButton)LayoutInflater.from(this).inflate(R.layout.channel_button_layout, null);
            button.setModel(channels[i]);
            panel.addView(button, layoutParams);
            channelButtons.add(button);
            button.setOnClickListener(channelClickListener);
        }
    }
}
