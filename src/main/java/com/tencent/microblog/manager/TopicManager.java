/*
 * Manages topics for the current account. Recently used and kept topics are cached as rows in the
 * topics content provider, told apart by a TopicType ordinal. Hot, kept, keep/unkeep and search
 * requests go through the ProtocolManager. Keep and search calls record their request id in a
 * pending map, and the matching response method removes the entry, updates local state and
 * broadcasts a callback object through callbackDispatcher. recordRecentTopic either refreshes a
 * topic's timestamp or trims the oldest row and inserts a new one.
 */
package com.tencent.microblog.manager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.manager.callback.CallbackBroadcaster;
import com.tencent.microblog.protocol.ParameterEnums.PageType;
import com.tencent.microblog.protocol.ProtocolManager;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.microblog.provider.TopicsColumns;
import com.tencent.microblog.utils.AppLog;
import com.tencent.qqservice.sub.microblog.model.MicroBlogSearchTopic;
import com.tencent.qqservice.sub.microblog.model.MicroblogKeptTopicList;
import com.tencent.qqservice.sub.microblog.model.MicroblogTopic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class TopicManager {
	
	/**
	 * Maps a request id to its RequestInfo. The entry is removed when the response arrives.
	 */
	protected ConcurrentHashMap pendingSearches = new ConcurrentHashMap();
	
	/**
	 * Maps keep/unkeep request ids to a StatusInfo built from the topic name and requested state;
	 * onKeepTopicResponse consumes each entry.
	 */
	private ConcurrentHashMap pendingKeeps = new ConcurrentHashMap();

	private ProtocolManager protocolManager;

	private Context context;

	private CallbackBroadcaster callbackDispatcher;

	public void clearState() {
		
	}

	public TopicManager(Context context) {

		this.context = context;
        protocolManager = MicroblogApp.getInstance().getProtocolManager();
        callbackDispatcher = new CallbackBroadcaster();
	}

	/**
	 * Returns the name column of the current account's rows of one type in the given order; a
	 * failed query or a null cursor both give an empty list.
	 */
	private List queryTopics (TopicType type, String order) {

        ContentResolver contentResolver = context.getContentResolver();

        String selection = "owneruin = ? AND type = ? ";
        String[] selectionArgs = { String.valueOf(MicroblogApp.getInstance().getCurrentUin()),
                String.valueOf(type.ordinal()) };

        Cursor cursor;
        try {
            cursor = contentResolver.query(TopicsColumns.CONTENT_URI, null,
                    selection, selectionArgs, order);
        } catch (Exception e) {
            AppLog.logFault("TopicManager","getTopics:query get exception:"+e.toString());
            return new ArrayList<String>();
        }
        List topics;
        if (cursor == null) {
            topics = new ArrayList<String>();
        } else {
            topics = new ArrayList<String>(cursor.getCount());
            if (cursor.moveToFirst()) {
                do{
                    topics.add(cursor.getString(cursor.getColumnIndex("name")));
                } while (cursor.moveToNext());
            }
            
            cursor.close();
        }

        return topics;
    }
	
	private void insertRecentTopic (String topic) {
        
        ContentResolver contentResolver = context.getContentResolver();

        ContentValues values = new ContentValues();
        values.put("type", TopicType.RECENTUSED.ordinal());
        // Recent topics have no server id, so -1 is stored in topicid.
        values.put("topicid", -1);
        values.put("name", topic);
        values.put("owneruin", MicroblogApp.getInstance().getCurrentUin());
        values.put("created", System.currentTimeMillis());

        contentResolver.insert(TopicsColumns.CONTENT_URI, values);
    }
	
	public List getRecentTopics () {
        return queryTopics(TopicType.RECENTUSED, "created DESC");
    }
	
	/**
	 * Removes every recent-topic row with this name for the current account; kept rows with the
	 * same name are untouched.
	 */
	public void deleteRecentTopic (String topic) {
        ContentResolver contentResolver = context.getContentResolver();

        String selection = "name = ? and owneruin = ? AND type = ? ";
        String[] selectionArgs = { topic,
                String.valueOf(MicroblogApp.getInstance().getCurrentUin()),
                String.valueOf(TopicType.RECENTUSED.ordinal()) };

        contentResolver.delete(TopicsColumns.CONTENT_URI, selection, selectionArgs);
    }
	
	private void touchRecentTopic (String topic) {
        
        ContentResolver contentResolver = context.getContentResolver();
        
        String selection = "owneruin = ? AND name = ? AND type = ? ";

        String[] selectionArgs = { String.valueOf(MicroblogApp.getInstance().getCurrentUin()),
                topic, String.valueOf(TopicType.RECENTUSED.ordinal()) };
        
        ContentValues values = new ContentValues();
        // Only the created time changes, which moves the topic to the front of getRecentTopics.
        values.put("created", System.currentTimeMillis());
        
        contentResolver.update(TopicsColumns.CONTENT_URI, values, selection, selectionArgs);
    } 
	
	/**
	 * Size at which trimRecentTopics starts removing the oldest entry.
	 */
	private final static int DEFAULT_TOPIC_LIMIT = 300;

    private void trimRecentTopics () {
    	
        // Ascending order puts the oldest topic first. One name is deleted per call, so with 300
        // stored, one is removed before the insert and the count stays at 300.
        List topics = queryTopics(TopicType.RECENTUSED, "created ASC");
        
        if (topics.size() >= DEFAULT_TOPIC_LIMIT) {
            deleteRecentTopic((String) topics.get(0));
        }
    }

    private boolean hasRecentTopic (String topic) {
        
        ContentResolver contentResolver = context.getContentResolver();

        String[] projection = { "created",
                "name" };
        String selection = "owneruin = ? AND type = ?  AND name = ? ";

        String[] selectionArgs = { String.valueOf(MicroblogApp.getInstance().getCurrentUin()),
                String.valueOf(TopicType.RECENTUSED.ordinal()), topic };
        
        String sortOrder = "created DESC";

        // Only the row count matters; the projection and sort order do not change the answer.
        Cursor cursor = contentResolver.query(TopicsColumns.CONTENT_URI, projection,
                selection, selectionArgs, sortOrder);
        
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }
   
    /**
     * 获得热门话题列表
     */
    public int getHotTopics(int pageNumber) {
    	// Requests pages of 30 topics.
    	return getHotTopicsPage(pageNumber, 30);
    }
    
    public int getHotTopicsPage(int pageNumber, int pageSize) {
    	return this.protocolManager.getHotTopic(pageNumber, pageSize);
    }
    
    /**
     * 收藏/取消收藏话题
     * 
     * 
     * @param topicId 话题ID
     * @param topic 话题名
     * @param fav 是否收藏, true: 收藏 false: 取消收藏
     */
    public int keepTopic(long topicId, String topic, boolean fav) {
    	int reqId = this.protocolManager.keepTopic(topicId, topic, fav);
    	// Only positive ids get a pending entry; for any other id, onKeepTopicResponse finds
    	// nothing to handle.
    	if (reqId > 0){
    		StatusInfo status = new StatusInfo(reqId, topic, fav);
    		this.pendingKeeps.put(reqId, status);
    	}
    	return reqId;
    }
    
    public int getKeptTopics(PageType pageType, int pageNumber, long uin) {
    	return this.protocolManager.getKeptTopicList(pageType, 30, pageNumber, uin);
    }
    /**
     * 根据关键字搜索话题
     * @param key 关键字
     * @param pageNumber 页号
     * @return 会话ID
     */
    public int searchTopics(String key, int pageNumber) {
    	int reqId = this.protocolManager.searchTopic(key, 30, pageNumber);
    	// Any nonzero id is tracked here, including a negative one.
    	if (reqId != 0) {
    		RequestInfo request = new RequestInfo(reqId, key, pageNumber);
    		pendingSearches.put(reqId, request);
    	}
    	return reqId;
    }
    
    public CallbackBroadcaster getCallbackDispatcher() {
		return callbackDispatcher;
	}
    
    public void onKeptTopicsResponse(ProtocolResult result) {
        // On success the stored kept list is replaced with the server's; the callback is broadcast
        // whether or not the request succeeded.
        if (result.isOk() && (result.model != null))
          this.replaceKeptTopics(((MicroblogKeptTopicList)result.model).topics);
        this.callbackDispatcher.broadcast(new TopicBlockCallback(this, result));
      }
    
    /**
     * An existing name just gets a new timestamp; a new name first trims the table at the limit
     * and is then inserted.
     */
    public void recordRecentTopic (String topic) {
        if (hasRecentTopic(topic)) {
            touchRecentTopic(topic);
        } else {
            trimRecentTopics();
            insertRecentTopic(topic);
        }
    }
   
    public void onRecentTopicsResponse(ProtocolResult result)
    {
      this.callbackDispatcher.broadcast(new TopicDispatchCallback(this, result));
    }

    public void release() {
    }
    
    public void onKeepTopicResponse(ProtocolResult result) {
        // Responses whose id keepTopic did not register are ignored, as is a second response for
        // the same id, since the entry is removed on first use.
        if (this.pendingKeeps.containsKey(Integer.valueOf(result.requestId))) {
          StatusInfo statusInfo = (StatusInfo)this.pendingKeeps.remove(Integer.valueOf(result.requestId));
          // When the result is OK, the StatusInfo's success flag chooses between adding and
          // removing the topic in the message manager; a failed result changes nothing locally but
          // is still broadcast.
          if (result.isOk() && statusInfo.success)
            MicroblogApp.getInstance().getMessageManager().addTopic(statusInfo.message);
          else if (result.isOk())
            MicroblogApp.getInstance().getMessageManager().removeTopic(statusInfo.message);
          callbackDispatcher.broadcast(new TopicFollowCallback(this, result, statusInfo));
        }
    }

    
    
    /**
     * 话题搜索
     * @param result
     */
    public void onSearchTopicResponse(ProtocolResult result) {
    	// Unregistered ids are ignored; the broadcast carries the search model, the original key
    	// and page in RequestInfo, and the result itself.
    	if (pendingSearches.containsKey(result.requestId)) {
    		RequestInfo request = (RequestInfo)pendingSearches.remove(result.requestId);
    		MicroBlogSearchTopic topicList = (MicroBlogSearchTopic)result.model;
    		callbackDispatcher.broadcast(new TopicSearchCallback(this, topicList, request, result));
    	}
    }

	/**
	 * Deletes all kept rows for the current account, then inserts one row per server topic. Each
	 * topic's message count is stored in the created column.
	 */
	private void replaceKeptTopics(List topicList) {
		ContentResolver contentResolver = this.context.getContentResolver();
		String where = "owneruin = ? AND type = ? ";
		String whereArgs[] = { String.valueOf(MicroblogApp.getInstance()
				.getCurrentUin()), String.valueOf(TopicType.KEPT.ordinal()) };
		contentResolver.delete(TopicsColumns.CONTENT_URI, where, whereArgs);
		Iterator broadcastIterator = topicList.iterator();
		while (broadcastIterator.hasNext()) {
			MicroblogTopic topic = (MicroblogTopic) broadcastIterator.next();
			ContentValues cv = new ContentValues();
			cv.put("type", Integer.valueOf(TopicType.KEPT.ordinal()));
			cv.put("owneruin", Long.valueOf(MicroblogApp.getInstance()
					.getCurrentUin()));
			cv.put("topicid", Long.valueOf(topic.topicId));
			cv.put("name", topic.name);
			cv.put("created", Integer.valueOf(topic.msgCount));
			contentResolver.insert(TopicsColumns.CONTENT_URI, cv);
		}
	}

	/**
	 * Ordinals are stored in the type column, so the constant order must stay fixed.
	 */
	private static enum TopicType {

	    HOT, KEPT, RECENTUSED;
	}
}
