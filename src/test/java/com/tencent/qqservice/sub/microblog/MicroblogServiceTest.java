/*
 * Runs the microblog commands end to end: requests go through BaseServiceHelper and the bound
 * MicroblogService to the local server, whose seeded data the assertions count on. Before each
 * test alice signs in and sends init. send builds a ToServiceMsg from key/value pairs and waits
 * for the reply on the shared Replies queue. result also requires code 1000 and returns the
 * "#result" object, while post, timeline and privateMsgs wrap the commands used most. State on the
 * server carries through a test, so posts, follows and keeps made early in a test show up in the
 * lists read later.
 */
package com.tencent.qqservice.sub.microblog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.tencent.qphone.base.BaseSubService;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseServiceHelper;
import com.tencent.qphone.base.util.MD5;
import com.tencent.qphone.base.util.Replies;
import com.tencent.qphone.base.util.TestApp;
import com.tencent.qqservice.sub.microblog.model.MessageItem;
import com.tencent.qqservice.sub.microblog.model.MicroBlogSearchAccount;
import com.tencent.qqservice.sub.microblog.model.MicroBlogSearchTopic;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccount;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccountLite;
import com.tencent.qqservice.sub.microblog.model.MicroblogChannelList;
import com.tencent.qqservice.sub.microblog.model.MicroblogChannelMsgList;
import com.tencent.qqservice.sub.microblog.model.MicroblogCheckForUpdate;
import com.tencent.qqservice.sub.microblog.model.MicroblogFamousUser;
import com.tencent.qqservice.sub.microblog.model.MicroblogFavoriteMsg;
import com.tencent.qqservice.sub.microblog.model.MicroblogHotMsg;
import com.tencent.qqservice.sub.microblog.model.MicroblogHotTopic;
import com.tencent.qqservice.sub.microblog.model.MicroblogHotUser;
import com.tencent.qqservice.sub.microblog.model.MicroblogKeptMsg;
import com.tencent.qqservice.sub.microblog.model.MicroblogKeptRecordInf;
import com.tencent.qqservice.sub.microblog.model.MicroblogKeptRecordList;
import com.tencent.qqservice.sub.microblog.model.MicroblogKeptTopicList;
import com.tencent.qqservice.sub.microblog.model.MicroblogKnownUser;
import com.tencent.qqservice.sub.microblog.model.MicroblogLatestInfo;
import com.tencent.qqservice.sub.microblog.model.MicroblogMsgList;
import com.tencent.qqservice.sub.microblog.model.MicroblogMsgsByThread;
import com.tencent.qqservice.sub.microblog.model.MicroblogPoiInfo;
import com.tencent.qqservice.sub.microblog.model.MicroblogPoiList;
import com.tencent.qqservice.sub.microblog.model.MicroblogPostMsg;
import com.tencent.qqservice.sub.microblog.model.MicroblogPrivateMsg;
import com.tencent.qqservice.sub.microblog.model.MicroblogPrivateMsgList;
import com.tencent.qqservice.sub.microblog.model.MicroblogPrivateUser;
import com.tencent.qqservice.sub.microblog.model.MicroblogSearchMsg;
import com.tencent.qqservice.sub.microblog.model.MicroblogTopic;
import com.tencent.qqservice.sub.microblog.model.MicroblogTopicMsgList;
import com.tencent.qqservice.sub.microblog.model.MicroblogUploadURL;
import com.tencent.qqservice.sub.microblog.model.MicroblogUserList;
import com.tencent.qqservice.sub.microblog.model.MicroblogUserRelations;

import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's jobs through MicroblogService and the kernel against the stand-in server, signed in
 * as alice (10001) unless a test says otherwise (stubs/server/data: microblog.txt and accounts.txt).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MicroblogServiceTest.App.class)
public class MicroblogServiceTest {
	/** The test app with the microblog sub service bound. */
	public static class App extends TestApp {
		@Override
		protected Class<? extends BaseSubService> subService() {
			// Binds MicroblogService in place of TestSubService, so the commands run through the
			// real sub service.
			return MicroblogService.class;
		}
	}

	/**
	 * Not final, so a test can switch account; send reads it at each call.
	 */
	private String uin = "10001";
	private final Replies replies = new Replies();
	private BaseServiceHelper helper;

	@Before
	public void signIn() throws Exception {
		// Each test first signs in as the current uin with secret1 and sends init with the app id
		// and a QUA string. Both must answer 1000.
		helper = BaseServiceHelper.getBaseServiceHelper(TestApp.APP_ID, replies);
		helper.login(uin, MD5.toMD5Byte("secret1"));
		assertEquals(1000, replies.next().getResultCode());
		assertEquals(1000, send("init", "$appid", TestApp.APP_ID, "__QUA", "ADR&TEST").getResultCode());
	}

	/** Sends "microblog." + cmd with the keys and values given in pairs, as the app does, and waits for its reply. */
	private FromServiceMsg send(String cmd, Object... keys) throws Exception {
		ToServiceMsg msg = new ToServiceMsg("pad.microblog.service", uin, "microblog." + cmd);
		msg.setAppId(TestApp.APP_ID);
		msg.actionListener = replies;
		Bundle extras = msg.extraData;
		// Arguments come in key, value pairs, so an odd count runs past the array. Each value goes
		// into the bundle by its boxed type, and any other type must be Serializable or the cast
		// fails.
		for (int i = 0; i < keys.length; i += 2) {
			String key = (String) keys[i];
			Object value = keys[i + 1];
			if (value instanceof Byte) {
				extras.putByte(key, (Byte) value);
			} else if (value instanceof Integer) {
				extras.putInt(key, (Integer) value);
			} else if (value instanceof Long) {
				extras.putLong(key, (Long) value);
			} else if (value instanceof String) {
				extras.putString(key, (String) value);
			} else if (value instanceof byte[]) {
				extras.putByteArray(key, (byte[]) value);
			} else {
				extras.putSerializable(key, (Serializable) value);
			}
		}
		helper.sendMsg(msg);
		FromServiceMsg reply = replies.next();
		// Replies are taken in arrival order, so a reply to a different command than the one just
		// sent fails here.
		assertEquals(msg.serviceCmd, reply.getServiceCmd());
		return reply;
	}

	/** The "#result" of a command that must succeed. */
	@SuppressWarnings("unchecked")
	private <T> T result(String cmd, Object... keys) throws Exception {
		FromServiceMsg reply = send(cmd, keys);
		// The server's failure text is the assertion message, so a refused command shows why. The
		// unchecked cast fails at the caller's assignment if the result has another type.
		assertEquals(reply.getBusinessFailMsg(), 1000, reply.getResultCode());
		return (T) reply.extraData.getSerializable("#result");
	}

	private long post(int type, String content, Object... keys) throws Exception {
		// postType is sent as a byte. The tests use 0 for a new message, 1 with relMsgId for a
		// reply, 2 with relMsgId for a rebroadcast, and 3 with relAccountId for a private message.
		List<Object> all = new ArrayList<Object>(Arrays.asList("postType", (byte) type, "content", content));
		all.addAll(Arrays.asList(keys));
		return ((MicroblogPostMsg) result("postMsg", all.toArray())).msgId;
	}

	private MicroblogMsgList timeline(int type, int navigation, int pageSize, int refTime, long refMsgId) throws Exception {
		// Empty hostId means the signed-in account. navigation 0 asks for the newest page and 1
		// for the page older than refTime and refMsgId.
		return result("getMsgList", "hostId", "", "msgType", (byte) type, "navigation", (byte) navigation, "pageSize",
				pageSize, "refTime", refTime, "refMsgId", refMsgId, "refEndId", 0L);
	}

	private static List<String> texts(List<?> msgs) {
		List<String> texts = new ArrayList<String>();
		for (Object m : msgs) {
			texts.add(((MessageItem) m).text);
		}
		return texts;
	}

	private static List<String> ids(List<?> accounts) {
		List<String> ids = new ArrayList<String>();
		for (Object a : accounts) {
			// Collects each account's nickname, the value the assertions compare.
			ids.add(((MicroblogAccountLite) a).nickname);
		}
		return ids;
	}

	@Test
	public void postedMessagesPageThroughTheHomeTimeline() throws Exception {
		post(0, "one");
		post(0, "two");
		post(0, "three");
		// Pages of 2 come newest first. hasMore is set because five messages qualify and only two
		// were sent.
		MicroblogMsgList first = timeline(0, 0, 2, 0, 0);
		assertEquals(Arrays.asList("three", "two"), texts(first.msgs));
		assertTrue(first.hasMore);
		assertEquals("five of alice's and the followed bob's and carol's, not dave's", 5, first.cursor);
		MessageItem last = (MessageItem) first.msgs.get(1);
		// The next page starts after the last message held, so it gives "one" and then carol's
		// seeded message.
		MicroblogMsgList next = timeline(0, 1, 2, last.timestamp, last.id);
		assertEquals(Arrays.asList("one", "Reading about #Android# today"), texts(next.msgs));
		assertEquals("carol", ((MessageItem) next.msgs.get(1)).sender.nickname);
	}

	@Test
	public void refreshedTimelineKeepsItsSendersInTheCache() throws Exception {
		timeline(0, 0, 10, 0, 0);
		// the same page again: every message is cached already
		timeline(0, 0, 10, 0, 0);
		// Obtain mode 1 reads the page from the cache the two earlier requests filled, and the
		// senders must come back with the messages.
		MicroblogMsgList cached = result("getMsgList", "hostId", "", "msgType", (byte) 0, "navigation", (byte) 0,
				"pageSize", 10, "refTime", 0, "refMsgId", 0L, "refEndId", 0L, "__msg_obtain_mode", (byte) 1);
		MessageItem first = (MessageItem) cached.msgs.get(0);
		assertEquals("Reading about #Android# today", first.text);
		assertTrue("sender read back from the cache", first.sender != null && "carol".equals(first.sender.nickname));
	}

	@Test
	public void replyCommentAndRebroadcastMakeAThread() throws Exception {
		long root = post(0, "root");
		post(1, "a reply", "relMsgId", root);
		FromServiceMsg comment = send("comment", "messageId", root, "content", "a comment");
		assertEquals(1000, comment.getResultCode());
		// A rebroadcast with empty text. With needRoot 1 the thread lists it, the comment and the
		// reply newest first, and the root itself is the first entry of replies.
		post(2, "", "relMsgId", root);
		MicroblogMsgsByThread thread = result("getMsgsByThread", "msgType", (byte) 0, "messageId", root, "navigation",
				(byte) 0, "pageSize", 10, "needRoot", (byte) 1);
		assertEquals(Arrays.asList("", "a comment", "a reply"), texts(thread.msgs));
		for (Object m : thread.msgs) {
			assertEquals(root, ((MessageItem) m).rootId);
		}
		MessageItem rootItem = (MessageItem) thread.replies.get(0);
		// The reply and the comment both count as comments (2), and the rebroadcast counts once.
		assertEquals(2, rootItem.commentCount);
		assertEquals(1, rootItem.rebroadcastCount);
		// msgType 1 leaves out the rebroadcast, so only the two entries with text remain.
		MicroblogMsgsByThread withText = result("getMsgsByThread", "msgType", (byte) 1, "messageId", root, "navigation",
				(byte) 0, "pageSize", 10, "needRoot", (byte) 0);
		assertEquals(Arrays.asList("a comment", "a reply"), texts(withText.msgs));
	}

	@Test
	public void deletedMessageLeavesTheTimeline() throws Exception {
		long id = post(0, "oops");
		assertEquals("oops", texts(timeline(0, 0, 10, 0, 0).msgs).get(0));
		assertEquals(1000, send("deleteMsg", "msgId", id).getResultCode());
		assertFalse(texts(timeline(0, 0, 10, 0, 0).msgs).contains("oops"));
		// Message 1 belongs to another account, and deleting it is refused with business code 7.
		FromServiceMsg others = send("deleteMsg", "msgId", 1L);
		assertEquals(7, others.getBusinessFailCode());
	}

	@Test
	public void followedAccountListsItsNewFan() throws Exception {
		// followType 0 follows and 1 unfollows. userType 0 lists an account's fans and 1 its
		// followings, newest first, so alice leads dave's fans after following him.
		assertEquals(1000, send("followUser", "followType", (byte) 0, "accountId", "dave").getResultCode());
		MicroblogUserList fans = result("getUserList", "hostId", "dave", "userType", (byte) 0, "pageNo", 1, "pageSize", 10);
		assertEquals(Arrays.asList("alice", "erin", "carol", "bob"), ids(fans.users));
		MicroblogUserList followings = result("getUserList", "hostId", "", "userType", (byte) 1, "pageNo", 1, "pageSize", 10);
		assertEquals(Arrays.asList("dave", "carol", "bob"), ids(followings.users));
		MicroblogUserRelations relations = result("userRelations", "accId", "alice", "pNo", 1, "type", (byte) 1);
		assertEquals(Arrays.asList("erin", "bob"), relations.followings);
		send("followUser", "followType", (byte) 1, "accountId", "dave");
		fans = result("getUserList", "hostId", "dave", "userType", (byte) 0, "pageNo", 1, "pageSize", 10);
		assertFalse(ids(fans.users).contains("alice"));
	}

	/** A page of the conversation with bob, or of the sessions, newer than the message refEndId as the app asks. */
	private MicroblogPrivateMsgList privateMsgs(String hostId, long refEndId, int refEndTime) throws Exception {
		// An empty hostId asks for the session list (msgType 1), and a name asks for the
		// conversation with that account (msgType 2). A non-zero refEndId and refEndTime ask only
		// for messages newer than that one.
		return result("getPrivateMsgList", "hostId", hostId, "msgType", (byte) (hostId.isEmpty() ? 1 : 2), "navigation",
				(byte) 0, "pageSize", 10, "refTime", 0, "refMsgId", 0L, "refEndId", refEndId, "refEndTime", refEndTime);
	}

	@Test
	public void privateMessageShowsInConversationAndSessions() throws Exception {
		MicroblogPrivateMsgList talk = privateMsgs("bob", 0, 0);
		assertEquals(Arrays.asList("Lunch tomorrow?"), texts(talk.msgs));
		MicroblogPrivateMsg lunch = (MicroblogPrivateMsg) talk.msgs.get(0);
		// msgType2 is 0 for a received message and 1 for a sent one. total is the unread count,
		// which falls to 0 once the conversation has been read.
		assertEquals("received", 0, lunch.msgType2);
		assertEquals("unread", 1, talk.total);
		post(3, "See you at noon", "relAccountId", "bob");
		talk = privateMsgs("bob", lunch.id, lunch.timestamp);
		assertEquals(Arrays.asList("See you at noon"), texts(talk.msgs));
		assertEquals("sent", 1, ((MicroblogPrivateMsg) talk.msgs.get(0)).msgType2);
		MicroblogPrivateMsgList sessions = privateMsgs("", 0, 0);
		assertEquals(Arrays.asList("See you at noon"), texts(sessions.msgs));
		assertEquals("bob", ((MicroblogPrivateUser) sessions.users.get(0)).nickname);
		assertEquals("all read", 0, sessions.total);
	}

	@Test
	public void deletingOnlyUnsentPrivateMessagesIsAnsweredAtOnce() throws Exception {
		// The only id in the list is negative, the test's case of an unsent message. The command
		// still answers 1000 and bob's conversation keeps its message.
		assertEquals(1000, send("deletePrivateMsg", "hostId", "bob", "msgIdList", new ArrayList<Long>(Arrays.asList(-5L))).getResultCode());
		assertEquals(Arrays.asList("Lunch tomorrow?"), texts(privateMsgs("bob", 0, 0).msgs));
	}

	@Test
	public void keptMessagesAreListedAsFavourites() throws Exception {
		// Messages 2 and 4 are kept and listed most recently kept first. Removing 4 with keepType
		// 1 leaves only id 2 in the id list.
		send("keepMsg", "keepType", (byte) 0, "messageId", 2L, "keepFromList", 0, "accountId", "carol");
		send("keepMsg", "keepType", (byte) 0, "messageId", 4L, "keepFromList", 0, "accountId", "erin");
		Object[] page = {"pNav", 0, "pSize", 10, "refMId", 0L, "refTime", 0, "refAmount", 0};
		MicroblogKeptMsg kept = result("getKeptMsg", page);
		assertEquals(Arrays.asList("Coffee near the lake in #Hangzhou#", "Reading about #Android# today"), texts(kept.msgs));
		send("keepMsg", "keepType", (byte) 1, "messageId", 4L, "keepFromList", 0, "accountId", "erin");
		MicroblogFavoriteMsg ids = result("getKeptMsgList", page);
		assertEquals(Arrays.asList(2L), ids.msgs);
	}

	@Test
	public void keptTopicListsAndShowsItsMessages() throws Exception {
		// The hashtag is matched regardless of case, so this post counts towards the Android
		// topic, bringing it to 4 messages.
		post(0, "More #android# news");
		assertEquals(1000, send("keepTopic", "keepType", (byte) 0, "topicName", "Android").getResultCode());
		MicroblogKeptTopicList kept = result("getKeptTopicList", "navigation", (byte) 0, "pageSize", 10);
		MicroblogTopic topic = (MicroblogTopic) kept.topics.get(0);
		assertEquals("Android", topic.name);
		assertEquals(4, topic.readCount);
		// A page of 3 out of 4 messages, newest first, so hasMore is set.
		MicroblogTopicMsgList list = result("getTopicMsgList", "topicId", topic.topicId, "pageSize", 3, "navigation", (byte) 0);
		assertTrue(list.isFollowed);
		assertEquals(4, list.total);
		assertEquals(Arrays.asList("More #android# news", "New phone review is up #Android#",
				"#Android# tips from @carol: keep it simple"), texts(list.msgs));
		assertTrue(list.hasMore);
	}

	@Test
	public void searchFindsAccountsMessagesTopicsAndKeepsRecords() throws Exception {
		// "CAR" finds carol, so account search ignores case. Search records list the latest first,
		// so "tea" leads a total of 2.
		MicroBlogSearchAccount accounts = result("searchAccount", "keyword", "CAR", "pSize", 10, "pNo", 1);
		assertEquals(Arrays.asList("carol"), ids(accounts.accounts));
		MicroblogSearchMsg msgs = result("searchMessage", "keyword", "coffee", "pSize", 10, "pNo", 1);
		assertEquals(Arrays.asList("Coffee near the lake in #Hangzhou#"), texts(msgs.msgs));
		MicroBlogSearchTopic topics = result("searchTopic", "keyword", "bei", "pSize", 10, "pNo", 1);
		assertEquals("Beijing", ((MicroblogTopic) topics.topics.get(0)).name);
		send("keepSearchRecord", "keyword", "coffee", "oprType", (byte) 0);
		send("keepSearchRecord", "keyword", "tea", "oprType", (byte) 0);
		MicroblogKeptRecordList records = result("getSearchRecord", "pageSize", 10, "lastPos", 0);
		assertEquals(2, records.total);
		assertEquals("tea", ((MicroblogKeptRecordInf) records.records.get(0)).content);
	}

	@Test
	public void profileReadsAndUpdates() throws Exception {
		MicroblogAccount me = result("getAccount", "accountId", "");
		assertEquals("爱丽丝", me.nickName);
		assertEquals(2, me.followingAmount);
		// updateUserInfo returns the changed account. The nickname change shows when alice is read
		// back by id.
		MicroblogAccount updated = result("updateUserInfo", "summary", "Tea and trains", "gender", (byte) 2);
		assertEquals("Tea and trains", updated.summary);
		assertEquals(1000, send("updateNickname", "nickname", "Alice").getResultCode());
		assertEquals("Alice", ((MicroblogAccount) result("getAccount", "accountId", "alice")).nickName);
		assertTrue(((MicroblogAccount) result("getAccount", "accountId", "bob")).isFollowing);
	}

	@Test
	public void hallListsRankUsersMessagesTopicsAndChannels() throws Exception {
		// The comment on message 4 puts it first among the hot messages.
		send("comment", "messageId", 4L, "content", "Nice lake");
		MicroblogHotMsg hot = result("getHotMsg", "dwLastPos", 0, "pageSize", 2);
		assertEquals("Coffee near the lake in #Hangzhou#", texts(hot.msgs).get(0));
		MicroblogHotUser users = result("getHotUser", "pageNo", 1, "pageSize", 1);
		assertEquals(Arrays.asList("dave"), ids(users.users));
		MicroblogFamousUser famous = result("getFamousUser", "pageNo", 1, "pageSize", 10);
		assertEquals(Arrays.asList("dave", "carol"), ids(famous.users));
		MicroblogHotTopic topics = result("getHotTopic", "pageNo", 1, "pageSize", 10);
		assertEquals("Android", ((MicroblogTopic) topics.topics.get(0)).name);
		MicroblogKnownUser known = result("knownUser", "pSize", 10);
		assertEquals(Arrays.asList("dave", "erin"), ids(known.users));
		MicroblogChannelList channels = result("channelList", "pageSize", 10, "pageNo", 1, "timestamp", 0L);
		assertEquals(2, channels.count);
		MicroblogChannelMsgList channel = result("channelMsgList", "channelId", 1, "navigation", (byte) 0, "pageSize",
				10, "refTime", 0, "refMsgId", 0, "refEndId", 0);
		assertEquals(3, channel.total);
	}

	@Test
	public void latestCountsDropOnceRead() throws Exception {
		// Reading the home timeline (type 0) and the type 2 list brings newCommentCount and
		// newAtCount down to 0.
		MicroblogLatestInfo info = result("getLatestInfo");
		assertEquals("home messages", 2, info.newCommentCount);
		assertEquals("mentions", 1, info.newAtCount);
		assertEquals("private messages", 1, info.newFansCount);
		assertEquals("followers", 2, info.newMsgCount);
		timeline(0, 0, 10, 0, 0);
		timeline(2, 0, 10, 0, 0);
		info = result("getLatestInfo");
		assertEquals(0, info.newCommentCount);
		assertEquals(0, info.newAtCount);
	}

	@Test
	public void nearbyPlacesComeNearestFirst() throws Exception {
		// Places within radius 2000 come back nearest first, and the cursor is the string the
		// server returns.
		MicroblogPoiList places = result("getPOIList", "lbsData", "39908716,116397529".getBytes("UTF-8"), "radius", 2000,
				"lastPos", 0, "reqNum", 10);
		List<String> names = new ArrayList<String>();
		for (Object p : places.pois) {
			names.add(((MicroblogPoiInfo) p).name);
		}
		assertEquals(Arrays.asList("天安门", "国家大剧院", "故宫博物院", "王府井百货"), names);
		assertEquals("110101", places.cursor);
	}

	@Test
	public void updateCheckComparesWithTheLatestVersion() throws Exception {
		// Version 1.1.3 gets status 0 with newVersion 1.2.0, and asking with 1.2.0 itself gets
		// status 1.
		MicroblogCheckForUpdate older = result("checkForUpDate", "type", (byte) 3, "shortQUA", "ADR", "lc", "0", "ver", "1.1.3");
		assertEquals(0, older.status);
		assertEquals("1.2.0", older.newVersion);
		assertEquals(1, ((MicroblogCheckForUpdate) result("checkForUpDate", "type", (byte) 3, "shortQUA", "ADR", "lc", "0",
				"ver", "1.2.0")).status);
	}

	@Test
	public void uploadedPictureIsServedBackByUrl() throws Exception {
		String url = ((MicroblogUploadURL) result("getUploadURL")).uploadUrl;
		// Starts with the PNG signature, and the bytes must be served back unchanged from the
		// returned picURL.
		byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 1, 2};
		String sid = (String) helper.getSID(uin).getAttribute("login.getSid");
		FromServiceMsg uploaded = send("uploadPic", "uploadURL", url, "picData", png, "sid", sid, "uin", uin);
		assertEquals(1000, uploaded.getResultCode());
		String picUrl = uploaded.extraData.getString("picURL");
		try (InputStream in = new URL(picUrl).openStream()) {
			assertArrayEquals(png, in.readAllBytes());
		}
		// A message posted with that picURL lists it as its only image URL.
		post(0, "", "picURL", picUrl);
		assertEquals(Arrays.asList(picUrl), ((MessageItem) timeline(0, 0, 1, 0, 0).msgs.get(0)).imageUrls);
		// Uploading with an unknown sid and no uin is refused with 403.
		assertEquals(403, send("uploadPic", "uploadURL", url, "picData", png, "sid", "nobody").getBusinessFailCode());
	}

	@Test
	public void accountWithoutMicroblogIsToldSoUntilItRegisters() throws Exception {
		// Switches the uin before signing in again, so the following sends go out as 10003.
		uin = "10003";
		helper.login(uin, MD5.toMD5Byte("secret3"));
		assertEquals(1000, replies.next().getResultCode());
		FromServiceMsg none = send("getAccount", "accountId", "");
		// Without a microblog, getAccount fails with business code 2. After register returns ret
		// 0, the same request answers with the new nickname.
		assertEquals(2, none.getBusinessFailCode());
		assertEquals("您还没有开通微博", none.getBusinessFailMsg());
		assertEquals(0, send("register", "uin", uin, "accountId", "frank", "nickname", "Frank").extraData.getInt("ret"));
		assertEquals("Frank", ((MicroblogAccount) result("getAccount", "accountId", "")).nickName);
	}

	@Test
	public void refusedRequestsCarryTheServersCodeAndText() throws Exception {
		// A blank post is refused with code 4, and an empty comment gets the same text. Following
		// an unknown account gets code 3.
		FromServiceMsg empty = send("postMsg", "postType", (byte) 0, "content", " ");
		assertEquals(4, empty.getBusinessFailCode());
		assertEquals("内容不能为空", empty.getBusinessFailMsg());
		FromServiceMsg comment = send("comment", "messageId", 1L, "content", "");
		assertEquals("内容不能为空", comment.getBusinessFailMsg());
		FromServiceMsg unknown = send("followUser", "followType", (byte) 0, "accountId", "nobody");
		assertEquals(3, unknown.getBusinessFailCode());
		assertEquals("帐号不存在", unknown.getBusinessFailMsg());
	}
}
