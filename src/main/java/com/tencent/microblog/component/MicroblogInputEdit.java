/*
 * An EditText for composing posts. It fills itself from a draft according to the draft's type,
 * inserts or replaces text at the selection, counts post length in GBK bytes, and pulls #topic#
 * keywords out of text. The selection-based edits read the current selection, rebuild the whole
 * string and put it back with setText, so they place the selection again afterwards.
 */
package com.tencent.microblog.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.R;
import com.tencent.microblog.model.DraftMessage;
import com.tencent.microblog.utils.AppLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * 微博输入框，支持多种微博编辑模式
 * 包括：回复 转播，评论，私信，广播
 */
public class MicroblogInputEdit extends EditText {

	/**
	 * Matches a '#' pair enclosing 1 to 20 non-'#' characters, so '##' and longer runs do not
	 * match.
	 */
	private final Pattern topicPattern = Pattern.compile("#[^#]{1,20}#");

	public MicroblogInputEdit(Context context) {
		super(context);
	}

	public MicroblogInputEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MicroblogInputEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void insertTopic() {
		String content = getText().toString();
		int startIndex = getSelectionStart();
		int endIndex = getSelectionEnd();
		// The selected range is replaced by the topic placeholder string. With no selection, start
		// equals end, so this is a pure insert.
		content = content.substring(0, startIndex)
				+ getContext().getString(R.string.str_inputtopic)
				+ content.substring(endIndex, content.length());
		setText(content);
		// Selects offsets startIndex+1 to startIndex+6, inside the inserted placeholder; for
		// example, start 10 selects 11 to 16.
		setSelection(startIndex + 1, startIndex + 6);
	}

	public void showDraftMsg(DraftMessage draftMsg) {
		String msgShow = null;
		int cursorPos = -1;
		// A null draft is only logged, and the text and cursor stay untouched.
		if (draftMsg == null) {
			AppLog.logFault("MicroblogInputEdit",
					"draftMsg is null, in showMsgInEditText(WBlogDraftMsg draftMsg)");
		} else {

			String preContent = draftMsg.getText();
			String authorName = draftMsg.getSourceName();
			if (authorName == null) {
				authorName = "";
			}
			String rootContent = draftMsg.getOriginalContent();
			switch (draftMsg.getCurrentType()) {
			// With quoted original content, the author name is appended to the draft text, the
			// cursor goes right after it, and ' || @extra: original' follows. For example, draft
			// 'hi' and name 'Tom' put the cursor at 5.
			case ORIGINAL: {
				if (rootContent != null && !rootContent.equals("")) {
					if (authorName != null) {
						preContent = preContent + authorName;
					}
					String quoteString = " || @" + draftMsg.getExtra() + ": "
							+ rootContent;
					cursorPos = preContent.length();
					msgShow = preContent + quoteString;
				} else {
					msgShow = preContent;
				}
			}
				break;
			case REBROADCAST:
			case COMMENT: {
				int cmdIndex = 0;
			
				// Both types need the author name and the original content; if either is missing,
				// the method logs and returns without touching the text. The cursor goes to the
				// last occurrence of the name in the draft, or to 0 when only the name is shown. A
				// name not found gives -1, which later falls back to the end.
				if (draftMsg.getAuthorName() != null && rootContent != null) {
					if (TextUtils.isEmpty(preContent)) {
						msgShow = authorName;
					} else {
						msgShow = preContent;
						cmdIndex = preContent.lastIndexOf(authorName);
					}
					cursorPos = cmdIndex;
				} else {
					AppLog.logFault("MicroblogInputEdit",
							"draftMsg's RootNick or RootMsgContent is null, REBROADCAST, in showMsgInEditText(WBlogDraftMsg draftMsg)");
					return;
				}

			}
				break;
			case WHISPERS: {
				// Direct-message text comes from the cached message the draft replies to, not from
				// the draft's own text.
				msgShow = MicroblogApp.getInstance().getCacheManager()
						.queryMsg(draftMsg.getReplyTo()).content;

			}
				break;
			case REPLY: {
				String name = draftMsg.getExtra();
				// An empty draft replying to a known name starts with '@name '. Otherwise the
				// draft text is kept.
				if (TextUtils.isEmpty(preContent) && name != null) {
					String txtReply = "@" + name + " ";
					msgShow = txtReply;
				} else {
					msgShow = preContent;
				}

			}
				break;
			default:
				msgShow = preContent;
				break;
			}

			String oldMsg = getText().toString();
			// The text is replaced when the field is empty or holds different text, so identical
			// text is left as it is.
			if (oldMsg.equals("") || !oldMsg.equals(msgShow))
				setText(msgShow);

			// The caret moves only while the field is focused. -1 means no type-specific position,
			// so the caret goes to the end of the shown text, or to 0 if there is none.
			if (isFocused()) {
				if (cursorPos == -1)
					cursorPos = (msgShow == null) ? 0 : msgShow.length();
				setSelection(cursorPos);
			}
		}
	}

	/**
	 * Insert text to current cursor position
	 */
	public void insertText(CharSequence text) {
		// Inserts at the selection start without removing any selected text.
		int startIndex = getSelectionStart();
		getEditableText().insert(startIndex, text);
	}

	public void replaceSelection(String textToReplace) {
		String content = getText().toString();
		int startIndex = getSelectionStart();
		int endIndex = getSelectionEnd();
		content = content.substring(0, startIndex) + textToReplace
				+ content.substring(endIndex, content.length());
		setText(content);
		// Selects from one past startIndex to one before the end of the inserted text, leaving out
		// its first and last characters. For example, '#abc#' inserted at 0 selects offsets 1 to
		// 4.
		setSelection(startIndex + 1, startIndex + textToReplace.length() - 1);
	}

	/**
	 * 获取输入文字的的微博字数（2个英文字为1个字，1个汉字为1个字）
	 * 
	 * @return 输入文字的字数
	 */
	public int getWordCount() {
		int textLength = 0;
		try {
			// GBK stores ASCII characters in one byte and Chinese characters in two, so halving
			// the byte count counts two English letters as one word. An odd total rounds down, and
			// surrounding whitespace is trimmed first. If the charset is unavailable, the count
			// stays 0.
			textLength = getText().toString().trim().getBytes("GBK").length / 2;
		} catch (UnsupportedEncodingException e) {
		}
		return textLength;
	}

	/**
	 * 根据微博话题格式，匹配出其中的微博话题关键字
	 * 
	 * @param text
	 *            输入框微博内容全文
	 * @return 话题关键字列表
	 */
	public ArrayList extractTopics(String text) {
		ArrayList topics = new ArrayList();
		if (text == null || text.equals("")) {
			return topics;
		}
		// Each match has its surrounding '#' removed, so '#abc# and #de#' yields abc and de.
		Matcher topicMatcher = topicPattern.matcher(text);
		while (topicMatcher.find()) {
			topics.add(text.substring(topicMatcher.start() + 1,
					topicMatcher.end() - 1));
		}
		return topics;

	}

}
