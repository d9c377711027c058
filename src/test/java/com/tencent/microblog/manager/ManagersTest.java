/*
 * Drives the app's managers as a signed-in user would: sign-in and session set-up, loading and
 * paging the home timeline, posting drafts and favourites. It also covers logout and account
 * switching, cached private drafts, and the failure paths of sign-in and requests. The work is
 * asynchronous, so each test registers a callback that records what comes back, starts a request
 * that returns an id, and uses await to poll until the matching id or state appears. signIn is the
 * usual first step. home registers its own Pages callback for a single page load and removes it
 * afterwards.
 */
package com.tencent.microblog.manager;

import static com.tencent.microblog.TestMicroblogApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.TestMicroblogApp;
import com.tencent.microblog.manager.callback.MicroblogCallbackStub;
import com.tencent.microblog.manager.callback.TextCallbackStub;
import com.tencent.microblog.manager.callback.UpdateCallbackStub;
import com.tencent.microblog.model.Draft;
import com.tencent.microblog.model.DraftMessage;
import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.protocol.ParameterEnums.MsgListType;
import com.tencent.microblog.protocol.ParameterEnums.PageType;
import com.tencent.microblog.utils.DraftUtils;
import com.tencent.qphone.base.util.MD5;
import com.tencent.qqservice.sub.microblog.model.MicroblogLatestInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The managers' jobs from MicroblogApp as the app creates it, against the stand-in server
 * (stubs/server/data: alice is 10001/secret1, bob 10004/secret4).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMicroblogApp.class)
public class ManagersTest {
	/**
	 * The application singleton that every helper and test here goes through.
	 */
	private final MicroblogApp app = MicroblogApp.getInstance();

	/** What the login manager reports to its listeners. */
	static class Login extends TextCallbackStub {
		/**
		 * Last text passed to onMessage. After a successful sign-in it is the account id; after a
		 * failed one it stays null.
		 */
		String account;
		/**
		 * Last error code; 0 means no error has been reported yet, which the failure tests await
		 * on.
		 */
		int code;

		@Override
		public void onMessage(String message) {
			account = message;
		}

		@Override
		public void onError(int errorCode, String message) {
			code = errorCode;
		}
	}

	/** What the message manager reports to a registered MicroblogCallback. */
	static class Pages extends MicroblogCallbackStub {
		/**
		 * Ids of requests whose list loads finished, used by await to spot one page load.
		 */
		final List<Integer> loaded = new ArrayList<Integer>();
		MicroblogLatestInfo latest;
		DraftMessage posted;
		/**
		 * Set by onCodeResult when a request is refused: the request id, the server's code and the
		 * server's text.
		 */
		int failedRequest;
		int failCode;
		String failText;

		@Override
		public void onCodeResult(int requestId, boolean timeout, int code, String text) {
			failedRequest = requestId;
			failCode = code;
			failText = text;
		}

		@Override
		public void onModelChanged(DraftMessage draft) {
			posted = draft;
		}

		@Override
		public void onLatestInfo(int requestId, MicroblogLatestInfo info) {
			latest = info;
		}

		@Override
		public void onFlagChanged(int requestId, int count, boolean hasMore) {
			loaded.add(requestId);
		}
	}

	/**
	 * Registers a fresh Login on the search manager's callbacks, which receive the sign-in
	 * results, and does so before sign-in starts.
	 */
	private Login listen() {
		Login login = new Login();
		app.getSearchManager().getCallbacks().register(login);
		return login;
	}

	/**
	 * login2 returns whether the request was sent, not whether the password is right. Sign-in
	 * counts as done once the current uin equals the given one and the session manager reports
	 * isLoading.
	 */
	private MicroblogSessionManager signIn(String uin, String password) throws Exception {
		final MicroblogSessionManager session = app.getAccountManager();
		assertTrue(app.getSearchManager().login2(uin, MD5.toMD5Byte(password)));
		await(() -> app.getCurrentUin() == Long.parseLong(uin) && session.isLoading());
		return session;
	}

	/** Loads the first home page of size items and returns the home list. */
	private List home(int size) throws Exception {
		MicroblogMsgManager messages = app.getResourceManager();
		final Pages pages = new Pages();
		messages.getAsyncQueue().register(pages);
		final int id = messages.requestMsgList(null, MsgListType.MSG_HOME, PageType.FIRST_PAGE, size, 0, 0, 0);
		await(() -> pages.loaded.contains(id));
		messages.getAsyncQueue().unregister(pages);
		return messages.getListByType(MsgListType.MSG_HOME).getItems(app.getUserKey());
	}

	@Test
	public void signInReachesTheSessionsInitialisedState() throws Exception {
		// The callbacks are registered before sign-in, so results that arrive during sign-in reach
		// them.
		final Pages pages = new Pages();
		app.getResourceManager().getAsyncQueue().register(pages);
		final Login login = listen();
		// A one-element array, so the anonymous callback can set the flag.
		final boolean[] serviceInit = { false };
		app.getSessionManager().getListener().register(new UpdateCallbackStub() {
			@Override
			public void onResult(boolean result, String message) {
				serviceInit[0] = result;
			}
		});
		final MicroblogSessionManager session = signIn("10001", "secret1");
		assertEquals("alice", session.getAccount().id);
		await(() -> "alice".equals(login.account));
		assertEquals("alice", app.getUserKey());
		assertEquals(10001, app.getCurrentUin());
		assertTrue(session.getAccount().sessionKey.length() > 0);
		// Groups, channels, recent users, contacts, the latest counts, the black list and the
		// session service's init result each arrive asynchronously after sign-in. All of them must
		// be in before the sizes are checked.
		await(() -> session.getUserGroups() != null && session.getChannelList() != null
				&& session.getRecentUsers().size() == 2 && session.getContactList().size() == 1
				&& pages.latest != null && !session.blackList.isEmpty() && serviceInit[0]);
		assertEquals(2, session.getUserGroups().size());
		assertEquals(2, session.getChannelList().channels.size());
	}

	@Test
	public void homeTimelineLoadsAndPagesOlder() throws Exception {
		signIn("10001", "secret1");
		MicroblogMsgManager messages = app.getResourceManager();
		final Pages pages = new Pages();
		messages.getAsyncQueue().register(pages);
		// Fetched before any load: the same list object fills in place as pages arrive, going from
		// 1 item to 2.
		final List home = messages.getListByType(MsgListType.MSG_HOME).getItems(app.getUserKey());
		final int first = messages.requestMsgList(null, MsgListType.MSG_HOME, PageType.FIRST_PAGE, 1, 0, 0, 0);
		await(() -> pages.loaded.contains(first));
		assertEquals(1, home.size());
		MsgItem newest = (MsgItem) home.get(0);
		// NEXT_PAGE takes the timestamp and id of the last item held and appends one older message
		// after it.
		final int next = messages.requestMsgListFull(null, MsgListType.MSG_HOME, PageType.NEXT_PAGE, 1,
				newest.timestamp, newest.msgId, 0, false);
		await(() -> pages.loaded.contains(next));
		assertEquals(2, home.size());
		assertTrue(((MsgItem) home.get(1)).timestamp < newest.timestamp);
	}

	@Test
	public void postThroughTheDraftPublisherShowsInTheTimeline() throws Exception {
		signIn("10001", "secret1");
		final Pages pages = new Pages();
		app.getResourceManager().getAsyncQueue().register(pages);
		DraftMessage draft = DraftUtils.createOriginalDraft();
		draft.setTextWithDefaults("Tea at four #Beijing#");
		// publishDraft returns true once the draft is handed off. onModelChanged later delivers
		// the same draft object with a positive comment id set.
		assertTrue(app.getTimelineManager().publishDraft(draft));
		await(() -> pages.posted == draft);
		assertTrue(draft.getCommentId() > 0);
		// The new message is first on a fresh home page.
		assertEquals("Tea at four #Beijing#", ((MsgItem) home(30).get(0)).text);
	}

	/** Native graphics, so a stored picture that is not there decodes to nothing, as on a device. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPhotoPostWhosePictureIsGoneFailsWithoutACrash() throws Exception {
		signIn("10001", "secret1");
		DraftMessage draft = DraftUtils.createOriginalDraft();
		draft.setTextWithDefaults("Lake at dusk");
		draft.attachPhoto();
		// The failure is reported by a false return value.
		assertFalse(app.getTimelineManager().publishDraft(draft));
	}

	@Test
	public void favouriteAMessage() throws Exception {
		final MicroblogSessionManager session = signIn("10001", "secret1");
		final MsgItem item = (MsgItem) home(30).get(0);
		// The first toggle keeps the message: its id shows in getFollowingIds and the item joins
		// the MSG_FAV list. The second toggle undoes both.
		app.getStatusManager().toggleFavorite(item, null, MsgListType.MSG_HOME.getValue());
		await(() -> session.getFollowingIds().contains(item.msgId));
		assertTrue(app.getResourceManager().getListByType(MsgListType.MSG_FAV).getItems(null).contains(item));
		app.getStatusManager().toggleFavorite(item, null, MsgListType.MSG_HOME.getValue());
		await(() -> !session.getFollowingIds().contains(item.msgId));
		assertFalse(app.getResourceManager().getListByType(MsgListType.MSG_FAV).getItems(null).contains(item));
	}

	@Test
	public void logoutClearsTheUserAndAnotherAccountSignsIn() throws Exception {
		signIn("10001", "secret1");
		assertFalse(home(30).isEmpty());
		// logout resets the current uin to 0 and empties alice's cached home list.
		app.logout();
		assertEquals(0, app.getCurrentUin());
		assertTrue(app.getResourceManager().getListByType(MsgListType.MSG_HOME).getItems("alice").isEmpty());
		// bob signs in on the same app. His home page has dave's messages and none of carol's.
		MicroblogSessionManager session = signIn("10004", "secret4");
		assertEquals("bob", session.getAccount().id);
		assertEquals("bob", app.getUserKey());
		List<String> authors = new ArrayList<String>();
		for (Object item : home(30)) {
			authors.add(((MsgItem) item).ownerId);
		}
		assertTrue(authors.contains("dave"));
		assertFalse(authors.contains("carol"));
	}

	@Test
	public void deletingAnUnsentPrivateMessageLeavesAnotherAccountsOne() throws Exception {
		// The same unsent private-message draft, keyed by the name carol, is stored under each of
		// the two accounts.
		Draft unsent = new Draft();
		unsent.name = "carol";
		unsent.content = "See you at noon";
		signIn("10001", "secret1");
		app.getCacheManager().insertMsg(unsent);
		app.logout();
		signIn("10004", "secret4");
		app.getCacheManager().insertMsg(unsent);
		// Deleting it as bob leaves an entry with null content rather than no entry, and alice's
		// copy survives her next sign-in.
		app.getCacheManager().deleteMsg("carol");
		assertEquals(null, app.getCacheManager().queryMsg("carol").content);
		app.logout();
		signIn("10001", "secret1");
		assertEquals("See you at noon", app.getCacheManager().queryMsg("carol").content);
	}

	@Test
	public void anErrorCodeInAReplyReachesTheCallback() throws Exception {
		signIn("10001", "secret1");
		final Pages pages = new Pages();
		app.getResourceManager().getAsyncQueue().register(pages);
		// Asking for the own-publish list of the unknown account nobody is refused. onCodeResult
		// gets this request's id, code 3 and the server's text, and the list for nobody stays
		// empty.
		final int id = app.getResourceManager().requestMsgList("nobody", MsgListType.MSG_MY_PUBLISH, PageType.FIRST_PAGE, 30, 0, 0, 0);
		await(() -> pages.failedRequest == id);
		assertEquals(3, pages.failCode);
		assertEquals("帐号不存在", pages.failText);
		assertTrue(app.getResourceManager().getListByType(MsgListType.MSG_MY_PUBLISH).getItems("nobody").isEmpty());
	}

	@Test
	public void aWrongPasswordReachesTheLoginListeners() throws Exception {
		final Login login = listen();
		// A wrong password still sends the request. The error then reaches the listener, no uin is
		// set and onMessage never fires.
		assertTrue(app.getSearchManager().login2("10001", MD5.toMD5Byte("secret2")));
		await(() -> login.code != 0);
		assertEquals(0, app.getCurrentUin());
		assertEquals(null, login.account);
	}

	@Test
	public void anAccountWithoutMicroblogFailsTheSignIn() throws Exception {
		final Login login = listen();
		// Account 10003 has no microblog: sign-in ends with code 1001 and leaves the account
		// manager holding an account with an empty id.
		assertTrue(app.getSearchManager().login2("10003", MD5.toMD5Byte("secret3")));
		await(() -> login.code != 0);
		assertEquals(1001, login.code);
		assertEquals(0, app.getCurrentUin());
		assertEquals("", app.getAccountManager().getAccount().id);
	}

	@Test
	public void aRefusedPostGoesBackToTheDrafts() throws Exception {
		signIn("10001", "secret1");
		final DraftManager drafts = app.getDraftManager();
		DraftMessage draft = DraftUtils.createOriginalDraft();
		draft.setTextWithDefaults(" ");
		// A blank text passes publishDraft, which returns true, and at first the draft is not
		// among the unpublished ones. Once the server refuses it, it comes back as an unpublished
		// draft with its text intact.
		assertTrue(app.getTimelineManager().publishDraft(draft));
		assertEquals(0, drafts.countUnpublished());
		await(() -> drafts.countUnpublished() == 1);
		assertEquals(" ", ((DraftMessage) drafts.getUnpublishedDrafts().get(0)).getText());
	}
}
