/*
 * Drives the search tab through the app's own views after signing in as account 10001. Helpers
 * open the tab, set and submit a keyword, switch result boxes, and read result rows or the keyword
 * history back as strings. Each helper that starts a search then waits until currentAdapter stops
 * loading, so the assertions read finished results. searchTab must run before the helpers that
 * take the screen. The tests cover message, topic and user results, the per-account history in the
 * history provider with its ten-word cap, and kept searches that can be run again and removed.
 */
package com.tencent.microblog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tencent.microblog.R;
import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.provider.HistoryColumns;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccountLite;
import com.tencent.qqservice.sub.microblog.model.MicroblogTopic;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The search tab, signed in as alice. */
public class SearchTest extends ScreenTest {
	/**
	 * The cast holds only after the tap, because the tab's search button is what makes
	 * SearchActivity the tab's current activity.
	 */
	static SearchActivity searchTab(MicroblogTab tab) {
		tab.findViewById(R.id.tab_search_btn).performClick();
		return (SearchActivity) tab.getCurrentActivity();
	}

	/** Types the word and searches it on the tab shown. */
	void search(SearchActivity screen, String word) {
		// The text is set directly and the search button tapped. The wait then blocks until the
		// adapter stops loading, so a caller can read the results right after this returns.
		screen.keyWordInput.setText(word);
		screen.findViewById(R.id.btn_search).performClick();
		await(() -> !screen.currentAdapter.isLoading());
	}

	/** Shows the result tab and waits for its search. */
	void show(SearchActivity screen, int box) {
		// The wait reads currentAdapter after the tap, so it covers whatever search the chosen box
		// (topicBox, userBox) starts for the current keyword.
		screen.findViewById(box).performClick();
		await(() -> !screen.currentAdapter.isLoading());
	}

	/** The results shown, the footer row left out. */
	static List<String> results(SearchActivity screen) {
		// The last row is the footer, so the loop stops at getCount() - 1. With only the footer
		// (count 1) or no rows, the loop never runs and the list comes back empty.
		BaseAdapter rows = screen.currentAdapter.getAdapter();
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < rows.getCount() - 1; i++) {
			Object row = rows.getItem(i);
			// The row type depends on the box shown. Messages give their text and topics their
			// name. Any other row is cast to an account and gives its nickname, so an unexpected
			// row type fails with a ClassCastException.
			texts.add(row instanceof MsgItem ? ((MsgItem) row).text
					: row instanceof MicroblogTopic ? ((MicroblogTopic) row).name : ((MicroblogAccountLite) row).nickname);
		}
		return texts;
	}

	/** Empties the keyword box and taps it: the history drops down. */
	static List<String> history(SearchActivity screen) {
		// The box is cleared before the tap so the drop-down offers the history. Words come back
		// newest first: after searching Android then Hangzhou, the list is [Hangzhou, Android].
		screen.findViewById(R.id.search_cleartxt_btn).performClick();
		screen.keyWordInput.performClick();
		List<String> words = new ArrayList<String>();
		for (int i = 0; i < screen.keyWordAdapter.getCount(); i++) {
			words.add((String) screen.keyWordAdapter.getItem(i));
		}
		return words;
	}

	@Test
	public void messagesTopicsAndUsers() {
		MicroblogTab tab = signIn(login(), "10001", "secret1");
		SearchActivity screen = searchTab(tab);
		// broadcasts first, newest first
		search(screen, "Android");
		// Three broadcasts contain the keyword. The topic box then lists one topic, and the user
		// box finds nobody, so it shows the no_result view.
		assertEquals("[New phone review is up #Android#, #Android# tips from @carol: keep it simple, Reading about #Android# today]",
				results(screen).toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.result_list).getVisibility());
		show(screen, R.id.topicBox);
		assertEquals("[Android]", results(screen).toString());
		show(screen, R.id.userBox);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.no_result).getVisibility());

		search(screen, "bob");
		assertEquals("[bob]", results(screen).toString());
		ListView list = (ListView) screen.findViewById(R.id.result_list);
		// getView builds the first row so that performItemClick has a view to pass. The tap opens
		// a UserInfoActivity panel on top of the tab for account bob.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		UserInfoActivity bob = (UserInfoActivity) topPanel(tab);
		assertEquals("bob", bob.userAccount);
		assertEquals("鲍勃", bob.nickName);
	}

	@Test
	public void theHistoryIsOfferedAgainAndCleared() {
		MicroblogTab tab = signIn(login(), "10001", "secret1");
		SearchActivity screen = searchTab(tab);
		search(screen, "Android");
		search(screen, "Hangzhou");
		// Two searches leave two words. Position 1 of the drop-down is the older word, Android.
		// Tapping it puts the word back in the box and searches again, giving the three
		// broadcasts.
		assertEquals("[Hangzhou, Android]", history(screen).toString());
		assertEquals(View.VISIBLE, screen.dropDownList.getVisibility());
		ListView words = (ListView) screen.dropDownList.findViewById(R.id.list_box);
		words.performItemClick(null, 1, 1);
		await(() -> !screen.currentAdapter.isLoading());
		assertEquals("Android", screen.keyWordInput.getText().toString());
		assertEquals(3, results(screen).size());

		// the words are kept for the next start of the screen, and go from there too
		assertEquals(2, stored(tab));
		// stored counts provider rows for uin 10001, so the check above shows the words reached
		// storage and not only the drop-down.
		history(screen);
		// The drop-down's bottom item clears the history. Both the list shown and the stored rows
		// for this account end up empty.
		screen.dropDownList.getBottomItem().performClick();
		assertTrue(history(screen).isEmpty());
		assertEquals(0, stored(tab));
	}

	@Test
	public void aFullHistoryDropsOnlyItsOwnOldestWord() {
		MicroblogTab tab = signIn(login(), "10001", "secret1");
		// a word bob searched on this tablet before, older than any of alice's
		ContentValues bobs = new ContentValues();
		bobs.put("word", "Coffee");
		bobs.put("uin", 10004L);
		bobs.put("created", 1L);
		tab.getContentResolver().insert(HistoryColumns.CONTENT_URI, bobs);
		SearchActivity screen = searchTab(tab);
		// Eleven distinct words: one more than the ten this account may keep.
		for (int i = 1; i <= 11; i++) {
			search(screen, "Word" + i);
		}
		// alice keeps her ten newest words, and bob's word stays his
		assertEquals(10, stored(tab));
		// The other uin's row is still there, so the trimming counts and drops words per uin.
		try (Cursor c = tab.getContentResolver().query(HistoryColumns.CONTENT_URI, null, "uin = ?", new String[] { "10004" }, null)) {
			assertEquals(1, c.getCount());
		}
	}

	/** The history words stored for alice. */
	static int stored(MicroblogTab tab) {
		// Counts the history rows of uin 10001 through the content resolver. try-with-resources
		// closes the cursor even if the count fails.
		try (Cursor c = tab.getContentResolver().query(HistoryColumns.CONTENT_URI, null, "uin = ?", new String[] { "10001" }, null)) {
			return c.getCount();
		}
	}

	@Test
	public void aKeptSearchIsListedAndRunAgain() {
		MicroblogTab tab = signIn(login(), "10001", "secret1");
		SearchActivity screen = searchTab(tab);
		search(screen, "Hangzhou");
		// After a search, the keep button offers to add it. Tapping it adds one row to
		// search_record_list, shows the success toast and turns the button into delete.
		assertEquals(tab.getString(R.string.keep_record_btn_add), screen.keepRecordButton.getText().toString());
		screen.keepRecordButton.performClick();
		ListView kept = (ListView) screen.findViewById(R.id.search_record_list);
		await(() -> kept.getAdapter().getCount() == 1);
		assertEquals(tab.getString(R.string.search_record_notice_add_successful), ShadowToast.getTextOfLatestToast());
		assertEquals(tab.getString(R.string.keep_record_btn_del), screen.keepRecordButton.getText().toString());

		// with the box emptied, the kept searches show; one tapped is searched again
		screen.findViewById(R.id.search_cleartxt_btn).performClick();
		// Clearing the box shows the kept list. Tapping row 0 runs Hangzhou again, and the button
		// stays at delete because that search is already kept.
		assertTrue(kept.isShown());
		kept.performItemClick(null, 0, 0);
		await(() -> !screen.currentAdapter.isLoading());
		assertEquals("[Coffee near the lake in #Hangzhou#]", results(screen).toString());
		assertEquals(tab.getString(R.string.keep_record_btn_del), screen.keepRecordButton.getText().toString());
		// Deleting empties the kept list and sets the button back to add.
		screen.keepRecordButton.performClick();
		await(() -> kept.getAdapter().getCount() == 0);
		assertEquals(tab.getString(R.string.keep_record_btn_add), screen.keepRecordButton.getText().toString());
	}
}
