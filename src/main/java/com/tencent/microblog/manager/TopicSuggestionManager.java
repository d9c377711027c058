package com.tencent.microblog.manager;

import android.os.Handler;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.cache.TopicCache;
import com.tencent.microblog.manager.callback.StatusCallback;
import com.tencent.microblog.model.TextOption;
import com.tencent.microblog.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds topic suggestions from recent topics plus a per-user cache keyed by the current uin as a
 * string.
 */
public class TopicSuggestionManager {

	private StatusCallback listener;
	MicroblogApp app;
	/**
	 * Topic list info.
	 */
	List topics;
	/**
	 * Used to cache the recommended topic list.
	 */
	TopicCache cache;
	/**
	 * TopicManager is used to load the topic list.
	 */
	TopicManager topicManager;
	long expireTime;
	int loadCount;
	/**
	 * Handler to listen to the messages.
	 */
	Handler handler;

	public TopicSuggestionManager(MicroblogApp microBlogApp) {
		expireTime = 0L;
		loadCount = 0;
		handler = new TopicSuggestionHandler(this);
		listener = new TopicListCallback(this);
		app = microBlogApp;
		topics = new ArrayList();
		topicManager = app.getTopicManager();
		cache = new TopicCache();
	}

	public void reset() {
		expireTime = 0L;
		loadCount = 0;
		// Message 0 is the load trigger sent by loadTopics; removing it cancels a queued load.
		handler.removeMessages(0);
	}

	/**
	 * Function to add the specific topic to recommended topic list.
	 * 
	 * @param text
	 *            The Topic that will be added to recommended topic list.
	 */
	public void addTopic(final String text) {
		// When the cache holds no list for this uin yet, nothing is added, so the
		// next load still fetches the whole kept list.
		topics = (List) cache.get(new StringBuilder()
				.append(app.getCurrentUin()).toString());
		if (topics == null) {
			topics = new ArrayList();
			return;
		}
		if (!topics.contains(text)) {
			// New topics go to the front; a topic already present is not added again.
			topics.add(0, text);
			cache.put(new StringBuilder().append(app.getCurrentUin())
					.toString(), topics);
			cache.writeToDisk(new StringBuilder().append(app.getCurrentUin())
					.toString(), topics);
		}
	}

	/**
	 * If the cached recommended topic list is empty, load new topics.
	 */
	public void loadTopics() {
		List cachedList = (List) cache.get(new StringBuilder()
				.append(app.getCurrentUin()).toString());

		if (cachedList == null || cachedList.size() == 0) {
			AppLog.logVerbose("TopicSuggestionManager",
					new StringBuilder().append(app.getCurrentUin()).append(": start to load topics....")
							.toString());
			// This registration stays in place until stop unregisters it.
			topicManager.getCallbackDispatcher().register(listener);
			handler.sendEmptyMessage(0);
		} else
			AppLog.logVerbose("TopicSuggestionManager", "topic cache not expired, use the cache....");
	}

	/**
	 * Remove the specific topic from recommended topic list.
	 * 
	 * @param text
	 *            The Topic that will be removed from recommended topic list.
	 */
	public void removeTopic(String text) {
		// When the cache holds no list for this uin, an empty list is used and
		// nothing is removed.
		topics = (List) cache.get(new StringBuilder()
				.append(app.getCurrentUin()).toString());
		if (topics == null)
			topics = new ArrayList();
		if (topics.contains(text)) {
			topics.remove(text);
			cache.put(new StringBuilder().append(app.getCurrentUin())
					.toString(), topics);
			cache.writeToDisk(new StringBuilder().append(app.getCurrentUin())
					.toString(), topics);
		}
	}

	/**
	 * Function to get the topic suggestions. The suggestions come from the
	 * recent topics and the other recommended topics in the suggestions cache.
	 * 
	 * @return The suggestions in array form.
	 */
	public ArrayList getSuggestions() {
		// Get up to five recent topics
		ArrayList recentSuggestions = new ArrayList();
		List records = app.getTopicManager().getRecentTopics();
		// Example: eight recent topics yield the first five; three yield all three.
		if (records.size() > 5)
			recentSuggestions.addAll(records.subList(0, 5));
		else
			recentSuggestions.addAll(records);
		
		// Get suggestions from suggestions cache
		ArrayList allSuggestions = new ArrayList();
		List cacheSuggestions = (List) cache.get(new StringBuilder()
													.append(app.getCurrentUin())
													.toString());
		// An empty cache starts a load, and this call then returns only the recent topics.
		if (cacheSuggestions == null || cacheSuggestions.size() == 0)
			loadTopics();
		else
			for (Object obj : cacheSuggestions) {
				String s = (String) obj;
				// Cached topics already among the recent ones are skipped so none is listed twice.
				if (!recentSuggestions.contains(s)) {
					allSuggestions.add(s);
				}
			}
		
		// Put them together and return
		ArrayList result = new ArrayList();
		// Recent topics come first, flagged true; cached ones follow, flagged false.
		for (Object obj : recentSuggestions) {
			String s = (String) obj;
			result.add(new TextOption(s, true));
		}
		for (Object obj : allSuggestions) {
			String s = (String) obj;
			result.add(new TextOption(s, false));
		}
		return result;
	}

	/**
	 * Unlike reset, stop also unregisters the listener.
	 */
	public void stop() {
		handler.removeMessages(0);
		expireTime = 0L;
		loadCount = 0;
		topicManager.getCallbackDispatcher().unregister(listener);
	}

	/**
	 * Remove all topics from recommended topic list.
	 */
	public void clearTopics() {
		// Clears the in-memory list only; the cache is not written here.
		topics.clear();
	}
}
