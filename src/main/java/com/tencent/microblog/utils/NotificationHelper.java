/*
 * Posts and clears the status-bar notification that reports new broadcasts, mentions and
 * followers. getInstance lazily creates one helper that holds the notification service.
 * showNotification builds the text from the counts and posts it under a fixed id, and
 * cancelNotification removes that same id, so each new post replaces the previous one.
 */
package com.tencent.microblog.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.R;
import com.tencent.microblog.activity.MicroblogTab;

public class NotificationHelper {
	
	private static NotificationHelper instance = null;
	
	private NotificationManager notificationManager;
	private MicroblogApp app;
	private boolean notifyEnabled = true;
	
	private NotificationHelper() {
		this.app = MicroblogApp.getInstance();
		this.notificationManager = (NotificationManager) MicroblogApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	public static NotificationHelper getInstance() {
		if (instance == null) {
			instance = new NotificationHelper();
		}
		return instance;
	}
	
	/**
	 * Each positive count adds one formatted segment. If no count is positive, nothing is posted
	 * and any existing notification stays.
	 */
	public void showNotification(boolean showTicker, int broadcastNum, int replyNum, int fansNum) {
		StringBuffer textBuilder = new StringBuffer();
		boolean messageExists = false;
		if (broadcastNum > 0) {
			textBuilder.append(String.format(app.getText(R.string.notifacation_new_director).toString(), broadcastNum));
			messageExists = true;
		}
		
		if (replyNum > 0) {
			textBuilder.append(String.format(app.getText(R.string.notifacation_new_mention).toString(), replyNum));
			messageExists = true;
		}
		
		if (fansNum > 0) {
			textBuilder.append(String.format(app.getText(R.string.notifacation_new_fllower).toString(), fansNum));
			messageExists = true;
		}
		
		if (messageExists) {
			// The last character of the joined segments is dropped before the prefix is added.
			String title = app.getText(R.string.notifacation_new) + 
				textBuilder.substring(0, textBuilder.length()- 1);
			Intent intent = new Intent(app, MicroblogTab.class);
            // With SINGLE_TOP, a tap reuses the tab activity when it is already on top instead of
            // stacking another instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(MicroblogApp.getInstance(), 
        		0, 
        		intent,
        		0);
            
            Notification notify = null;
            if (showTicker) {
            	notify = new Notification(R.drawable.icon, title, System.currentTimeMillis());
            } else {
            	// Without a ticker, only the icon is set and no ticker text.
            	notify = new Notification();
            	notify.icon = R.drawable.icon;
            }
            
            // Sound is added only when the auto-update tone setting is on and notifyEnabled is
            // true.
            if (this.app.getSettingManager().isAutoUpdateTone() && notifyEnabled) {
            	notify.defaults |= Notification.DEFAULT_SOUND;
            }
            // Auto-cancel removes the notification once it is tapped.
            notify.flags |= Notification.FLAG_AUTO_CANCEL;
            
            notify.setLatestEventInfo(
        		MicroblogApp.getInstance(), 
        		title, 
        		null, 
        		contentIntent);
            
            // The same id is used by cancelNotification, and posting again replaces the
            // notification in place.
            this.notificationManager.notify(33344, notify);
		}
	}
	
	public void cancelNotification() {
		this.notificationManager.cancel(33344);
	}
}
