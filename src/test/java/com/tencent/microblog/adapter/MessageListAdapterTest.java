/*
 * Signs alice in, posts a rebroadcast and a reply relating to message 1, loads the first home page
 * and binds rows through MessageListAdapter.getView to check what each view of the
 * MessageViewHolder shows. The Answers callback collects request ids so the test can wait for the
 * posts and the page load before reading the home list. The row helper finds a row by message
 * text, so no assertion depends on the order of the list. The asserted texts show which view
 * carries which field: contentView the nickname, timeView the text, forwardNameView the time and
 * source.
 */
package com.tencent.microblog.adapter;

import static com.tencent.microblog.TestMicroblogApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.R;
import com.tencent.microblog.TestMicroblogApp;
import com.tencent.microblog.manager.MicroblogMsgManager;
import com.tencent.microblog.manager.callback.MicroblogCallbackStub;
import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.protocol.ParameterEnums.MsgListType;
import com.tencent.microblog.protocol.ParameterEnums.PageType;
import com.tencent.microblog.protocol.ParameterEnums.PostType;
import com.tencent.microblog.protocol.ProtocolResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Message rows of alice's home timeline as the stand-in server sends it (stubs/server/data).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMicroblogApp.class)
public class MessageListAdapterTest {
	/** The ids of the requests the message manager has answered. */
	static class Answers extends MicroblogCallbackStub {
		/**
		 * Request ids from both callbacks land here, so the awaits below can wait for a post or
		 * for a page load by the id the manager returned when the request was made.
		 */
		final List<Integer> ids = new ArrayList<Integer>();

		@Override
		public void onFlagChanged(int requestId, int count, boolean hasMore) {
			ids.add(requestId);
		}

		@Override
		public void onRequest(ProtocolResult result) {
			ids.add(result.requestId);
		}
	}

	/** The row bound for the message with the given text. */
	private static MessageViewHolder row(MessageListAdapter adapter, List home, String text) {
		// The adapter is built over this same list, so the list index is the adapter position.
		// getView with a null convert view inflates a fresh row whose tag is its
		// MessageViewHolder. A text that is not in the list fails the test instead of returning
		// null.
		for (int i = 0; i < home.size(); i++) {
			if (text.equals(((MsgItem) home.get(i)).text)) {
				return (MessageViewHolder) adapter.getView(i, null, new ListView(adapter.context)).getTag();
			}
		}
		throw new AssertionError("no message " + text);
	}

	@Test
	public void eachRowShowsItsOwnMessage() throws Exception {
		TestMicroblogApp.signIn("10001", "secret1");
		MicroblogApp app = MicroblogApp.getInstance();
		MicroblogMsgManager messages = app.getResourceManager();
		final Answers answers = new Answers();
		messages.getAsyncQueue().register(answers);
		// alice rebroadcasts bob's welcome (message 1 of the seed) with a picture, and replies to it
		final int post = messages.postMsg(PostType.REBROADCAST, "So true", "http://127.0.0.1/pic/7", null, 1L);
		final int reply = messages.postMsg(PostType.REPLY, "Thanks bob", null, null, 1L);
		await(() -> answers.ids.contains(post) && answers.ids.contains(reply));
		// First home page of up to 10 items; with the two new posts, carol's message and bob's
		// message it holds four.
		final int page = messages.requestMsgList(null, MsgListType.MSG_HOME, PageType.FIRST_PAGE, 10, 0, 0, 0);
		await(() -> answers.ids.contains(page));
		List home = messages.getListByType(MsgListType.MSG_HOME).getItems(app.getUserKey());
		assertEquals(4, home.size());
		MessageListAdapter adapter = new MessageListAdapter(app, home, null);

		// In alice's own rebroadcast the picture URL does not make contentImage visible. The
		// rebroadcast message shows in replyView as nickname, colon and text, with the @alice
		// mention replaced by alice's nickname.
		MessageViewHolder mine = row(adapter, home, "So true");
		assertEquals("爱丽丝", mine.contentView.getText().toString());
		assertEquals("So true", mine.timeView.getText().toString());
		assertEquals(app.getString(R.string.wblog_now) + " 来自QQ", mine.forwardNameView.getText().toString());
		assertEquals(View.GONE, mine.contentImage.getVisibility());
		assertEquals(View.VISIBLE, mine.forwardContainer.getVisibility());
		assertEquals(View.GONE, mine.replyContainer.getVisibility());
		assertEquals(View.GONE, mine.replyTimeView.getVisibility());
		assertEquals(View.VISIBLE, mine.replyDivider.getVisibility());
		assertEquals("鲍勃: Hello from #Beijing#! 爱丽丝 welcome aboard", mine.replyView.getText().toString());

		// A reply labels replyTimeView with the reply string and shows no forward container.
		MessageViewHolder replied = row(adapter, home, "Thanks bob");
		assertEquals(app.getString(R.string.reply), replied.replyTimeView.getText().toString());
		assertEquals(View.GONE, replied.forwardContainer.getVisibility());

		// carol's seeded message has a picture, so contentImage is visible, and this row hides the
		// divider.
		MessageViewHolder carols = row(adapter, home, "Reading about #Android# today");
		assertEquals("卡罗尔", carols.contentView.getText().toString());
		assertEquals("Reading about #Android# today", carols.timeView.getText().toString());
		assertEquals(View.VISIBLE, carols.contentImage.getVisibility());
		assertEquals(View.GONE, carols.replyDivider.getVisibility());

		MessageViewHolder bobs = row(adapter, home, "Hello from #Beijing#! @alice welcome aboard");
		assertEquals("鲍勃", bobs.contentView.getText().toString());
		// A seeded message shows a full date where the just-posted rows show the now label.
		assertTrue(bobs.forwardNameView.getText().toString().startsWith("2011-3-1"));
		assertEquals("1", bobs.nameView.getText().toString());
	}
}
