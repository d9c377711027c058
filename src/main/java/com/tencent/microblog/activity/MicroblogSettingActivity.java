/*
 * Shows the settings screen as three short lists of labelled rows and turns each tap into a deep
 * link, a feedback draft, the user guide, an update check or the exit prompt. onCreate registers
 * an update callback with the session manager's listener before building the lists, and onDestroy
 * unregisters it and closes any progress dialog still showing. onItemClick picks the action first
 * by which list was tapped and then by row position. Because of that, the order in which
 * isLargeScreen adds rows must match the position checks.
 */
package com.tencent.microblog.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.R;
import com.tencent.microblog.adapter.KeywordEntry;
import com.tencent.microblog.adapter.SettingListAdapter;
import com.tencent.microblog.component.NoScrollListView;
import com.tencent.microblog.manager.callback.UpdateCallback;
import com.tencent.microblog.utils.DraftUtils;
import com.tencent.microblog.utils.Base64;
import com.tencent.microblog.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MicroblogSettingActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    /**
     * One list view, backing list and adapter per group; onItemClick tells the groups apart only
     * by the list view id.
     */
    private NoScrollListView firstlv, secondlv, thirdlv;
	private List firstList, secondList, thirdList;
	private SettingListAdapter firstAdapter, secondAdapter, thirdAdapter;
	/**
	 * Null until the first update check; kept so a repeated check replaces the old dialog and
	 * onDestroy can dismiss it.
	 */
	ProgressDialog m_ModalProgressDialog = null;
	/**
	 * Kept so onDestroy unregisters exactly the instance onCreate registered.
	 */
	private UpdateCallback updateListener;
	
	/**
	 * Builds the three groups and makes this activity the click listener of all three. Each row's
	 * index here is the position onItemClick switches on, so inserting or reordering rows changes
	 * which action a tap runs.
	 */
	private void isLargeScreen(){

		//第一
        firstlv = (NoScrollListView)findViewById(R.id.lv_first);
        firstList = new ArrayList();
        firstList.add(new KeywordEntry(this.getString(R.string.function_settings)));//功能设置
        firstList.add(new KeywordEntry(this.getString(R.string.browse_settings)));//浏览设置
        firstAdapter = new SettingListAdapter(getBaseContext(), firstList);
        firstlv.setAdapter(firstAdapter);
        firstlv.setOnItemClickListener(this);
        
        //第二
        secondlv= (NoScrollListView)findViewById(R.id.lv_second);
        secondList = new ArrayList();
        secondList.add(new KeywordEntry(this.getString(R.string.link_officialWeibo_label)));//官方微博
        secondList.add(new KeywordEntry(this.getString(R.string.menu_feedback)));//建议反馈
        secondList.add(new KeywordEntry(this.getString(R.string.setting_user_guide)));//用户指南
        secondList.add(new KeywordEntry(this.getString(R.string.manual_update)));//检查升级
        secondList.add(new KeywordEntry(this.getString(R.string.menu_about)));//关于
        secondAdapter = new SettingListAdapter(getBaseContext(), secondList);
        secondlv.setAdapter(secondAdapter);
        secondlv.setOnItemClickListener(this);
        
        
        //第三
        thirdlv = (NoScrollListView)findViewById(R.id.lv_third);
        thirdList = new ArrayList();
        thirdList.add(new KeywordEntry(this.getString(R.string.str_accountManagement)));//账号管理
        thirdList.add(new KeywordEntry(this.getString(R.string.menu_exit)));//退出
        thirdAdapter = new SettingListAdapter(getBaseContext(), thirdList);
        thirdlv.setAdapter(thirdAdapter);
        thirdlv.setOnItemClickListener(this);
        
	
	}

    /**
     * Asks the session manager for an update check with the short client identifier and the
     * version code formatted by Utils.padFourDigits, then puts up a progress dialog. The session
     * manager's return value is passed back unchanged.
     */
    private int checkUpdate() {
        final int ret = app.getSessionManager().checkForUpdate(
                MicroblogApp.getShortQua(),
                "YOUR_UPDATE_APP_KEY", Utils.padFourDigits(MicroblogApp.getVersionCode()),
                true);

        {
            // A dialog left from an earlier check is dismissed first so two never stack.
            if (m_ModalProgressDialog != null && m_ModalProgressDialog.isShowing()) {
                m_ModalProgressDialog.dismiss();
            }
            m_ModalProgressDialog = new ProgressDialog(this);
            m_ModalProgressDialog.setTitle(null);

            m_ModalProgressDialog.setMessage("检查更新中…");
            // Cancelling only closes the dialog; nothing here withdraws the check request.
            m_ModalProgressDialog.setCancelable(true);

            m_ModalProgressDialog.show();
        }

        return ret;
    }

    private UpdateCallback createUpdateListener() {
        return new MicroblogSettingUpdateCallback(this);
    }

	
	@Override
	public void onCreate(Bundle savedInstanceState) {

	    super.onCreate(savedInstanceState);
		setBackBehavior((byte) 0);

		setContentView(R.layout.settings);
		// Registered before the lists exist, so it is in place before any row tap can start a
		// check.
		updateListener = createUpdateListener();
		app.getSessionManager().getListener().register(updateListener);
		isLargeScreen();
		
	}
	
	@Override
	public void onDestroy() {
	    app.getSessionManager().getListener().unregister(updateListener);
	    // Dismissed before super.onDestroy so a visible dialog is not left attached to the
	    // finishing window.
	    if (m_ModalProgressDialog != null && m_ModalProgressDialog.isShowing()) {
	        m_ModalProgressDialog.dismiss();
	    }
        super.onDestroy();
    }
	public void onItemClick(AdapterView parent, View arg1, int position, long id) {
		
		switch(((ListView)parent).getId()){
			case R.id.lv_first:
					if( position == 0){
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("microblog://t.qq.com/funsettings"));
			        	// The last argument is true when this page is hosted in a context other
			        	// than the tab container singleton; every deep-link row below passes the
			        	// same flag.
			        	MicroblogTab.getInstance().openIntent(intent, false, hostContext != MicroblogTab.getInstance());//功能设置
					}else if( position == 1){
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("microblog://t.qq.com/browsesettings"));		       		
			        	MicroblogTab.getInstance().openIntent(intent, false, hostContext != MicroblogTab.getInstance());//浏览设置
					}
					
				break;
			case R.id.lv_second:
							
				if(position == 0){
					// The display name is Base64-encoded before going into the nick query
					// parameter of the profile link.
					String name = Base64.encodeString("示例账号");
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("microblog://t.qq.com/user?acc=ExampleAccount&nick="+name));
		        	MicroblogTab.getInstance().openIntent(intent, false, hostContext != MicroblogTab.getInstance());//官方微博
					
				}else if(position == 1){
				    // Draft text is the feedback topic wrapped in hash marks followed by device
				    // details, e.g. "#topic#details".
				    String topic = "#" + getString(R.string.APP_FEEDBACK_TOPIC) + "#" + Utils.buildDeviceInfo(this);
                    DraftUtils.openDraft(this, topic, true);
				}else if(position == 2){
					System.gc();
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("microblog://t.qq.com/userguide"));	
					intent.putExtra("guide_can_close", true);
					// Unlike the other rows, the guide is started directly with startActivity
					// rather than through the tab container.
					startActivity(intent);//用户指南
				}else if(position == 3){
					checkUpdate();
					
				}else{
					// Any position past 3 lands here; with five rows in this group that is the
					// About row at position 4.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("microblog://t.qq.com/about"));
		        	MicroblogTab.getInstance().openIntent(intent, false, hostContext != MicroblogTab.getInstance());//关于
				}
				
			
				break;
			case R.id.lv_third:
				if(position == 0){
				
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("microblog://t.qq.com/accountmgr"));
		        	MicroblogTab.getInstance().openIntent(intent, false, hostContext != MicroblogTab.getInstance());//账号管理
				}else{
					// Every position other than 0 lands here, which with two rows is the exit row.
					confirmExit();//退出
				}
				break;
		}
	}


}
