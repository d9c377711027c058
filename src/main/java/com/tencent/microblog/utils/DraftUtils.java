/*
 * Builds and reads the extras that carry draft state into the input activity, and turns a stored
 * draft back into a feed item for display. The open methods put a type ordinal under draft_type,
 * plus keys taken from a MsgItem or from a name and nick, and then start MicroblogInput.
 * readDraftFromIntent reads those same keys into a DraftMessage. isDraftChanged compares a stored
 * draft with a new intent, and buildMsgItem maps the draft's fields back onto a MsgItem's root
 * fields. The key strings are the contract between these methods: a key written in one must be
 * read under the same name in the others.
 */
package com.tencent.microblog.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.R;
import com.tencent.microblog.activity.MicroblogInput;
import com.tencent.microblog.model.DraftBuilder;
import com.tencent.microblog.model.DraftMessage;
import com.tencent.microblog.model.MicroblogMsgType;
import com.tencent.microblog.model.MsgItem;

import java.util.HashMap;

/**
 * Static helpers that move draft state between feed items, MicroblogInput intents and DraftMessage
 * objects. appContext keeps the application context of the last context given to an open method,
 * and isDraftChanged reads it
 * to build the feedback topic.
 */
public class DraftUtils {

	private static String logTag = "WBlogDraftUtilities";

	/**
	 * Null until an open method runs; while it is null, isDraftChanged reports any feedback draft
	 * as changed.
	 */
	private static Context appContext;
	
	/**
	 * Maps a message type onto the numeric feed codes that buildMsgItem and the open methods test:
	 * ORIGINAL 1, REBROADCAST 2, WHISPERS 3, REPLY 4, COMMENT 7. Any other constant, such as
	 * FEEDBACK, falls through to -1.
	 */
	private static byte toDraftType(MicroblogMsgType mmt) {
		byte draftType = -1;
		switch (mmt) {
		case ORIGINAL:
			draftType = 1;
			break;
		case REBROADCAST:
			draftType = 2;
			break;
		case WHISPERS:
			draftType = 3;
			break;
		case REPLY:
			draftType = 4;
			break;
		case COMMENT:
			draftType = 7;
			break;
		}
		return draftType;
	}

	/**
	 * Carries only the draft id; unlike the open methods it sets no draft_type and does not start
	 * the activity, leaving that to the caller.
	 */
	public static Intent buildDraftIntent(final Context context, final long draftId) {
		Intent intent = new Intent(context, MicroblogInput.class);
		intent.putExtra("draft_id", draftId);
		return intent;
	}

	/**
	 * The bounds must be set from the intrinsic size because an ImageSpan draws its drawable
	 * within the drawable's bounds, which are empty by default.
	 */
	private static Drawable getVipIcon(Context topContext) {
		Drawable drawable = topContext.getResources().getDrawable(R.drawable.icon_vip_16);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}

	public static MsgItem buildMsgItem(final DraftMessage draft) {
		MsgItem mailBox = new MsgItem();
		// The one-character string is a placeholder whose single character the span replaces with
		// the VIP icon when it is appended after the root author's name.
		String vipTitle = "1";
		ImageSpan vipIcon = new ImageSpan(getVipIcon(MicroblogApp.getInstance()), ImageSpan.ALIGN_BASELINE);
		SpannableString vipSpannable = new SpannableString(vipTitle);
		vipSpannable.setSpan(vipIcon, 0, vipTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// getCommentId holds what readDraftFromIntent read from draft_extra_root_msgid when the
		// draft came from an intent.
		mailBox.msgId = draft.getCommentId();
		// Seconds since the epoch, narrowed to int.
		mailBox.timestamp = (int) (System.currentTimeMillis() / 1000);

		// Draft types that toDraftType does not map, such as FEEDBACK, get feedType -1, so neither
		// root branch below runs.
		mailBox.feedType = toDraftType(draft.getCurrentType());
		mailBox.typeName = Utils.getFeedTypeName(mailBox.feedType);
		mailBox.text = draft.getText();
		mailBox.htmlText = Utils.processMentions(mailBox.text, (HashMap) null, draft);

		if (draft.isPhoto()) {
			// For a photo draft the title holds the image URL; the thumbnail appends "/150", so
			// "u" becomes "u/150", and the large URL comes from buildImageUrl with size 240.
			mailBox.imageUrl = draft.getTitle();
			mailBox.thumbImageUrl = mailBox.imageUrl + "/150";
			final int imageSize = 240;
			mailBox.largeImageUrl = Utils.buildImageUrl(imageSize, mailBox.imageUrl);
		}
		mailBox.displayText = Utils.toRichText(mailBox.text, draft);
		if (draft.isLocationSet()) {
			mailBox.location = draft.getLocation();
		}
		// Codes 2, 7 and 4 are the rebroadcast, comment and reply codes from toDraftType. These
		// drafts show a quoted root built from fields that readDraftFromIntent filled: getExtra
		// from draft_extra_root_name, getAuthorName from root_nick, getSummary from root_faceurl,
		// getOriginalContent from root_msgcontent, getOriginalImage from the HTML bytes and
		// getContent from root_photo.
		if (mailBox.feedType == 2 || mailBox.feedType == 7
				|| mailBox.feedType == 4) {
			mailBox.rootId = draft.getOriginalId();
			mailBox.rootAuthor = draft.getExtra();
			mailBox.rootNick = draft.getAuthorName();
			mailBox.rootFaceUrl = draft.getSummary();
			mailBox.rootText = draft.getOriginalContent();
			mailBox.rootHtmlText = Utils.processMentions(draft.getOriginalContent(), (HashMap) null, draft);
			// The rich root text is an HTML link on the root nick, with the account and the Base64
			// nick in its query. The VIP icon follows when the draft is flagged anonymous, then ":
			// " plus the root HTML text with emoticons and URL spans applied.
			CharSequence authorName = Utils.fromHtmlText("<a href=\"microblog://t.qq.com/user?acc="
					+ mailBox.rootAuthor + "&nick=" + Base64.encodeString(mailBox.rootNick)
					+ "\">" + mailBox.rootNick + "</a>");
			SpannableStringBuilder ssb = new SpannableStringBuilder(authorName);
			if (draft.isAnonymous()) {
				ssb.append(vipSpannable);
			}
			CharSequence content = Utils.replaceUrlSpans(Utils.applyEmoticons(": "
					+ draft.getOriginalImage()));
			ssb.append(content);
			// subSequence copies the builder's text and spans into a separate sequence stored on
			// the item.
			mailBox.rootRichText = ssb.subSequence(0, ssb.length());
			// Only a root with a photo gets image URLs, derived the same way as the draft's own
			// photo.
			if (!TextUtils.isEmpty(draft.getContent())) {
				mailBox.rootImageUrl = draft.getContent();
				mailBox.rootThumbImageUrl = mailBox.rootImageUrl + "/150";
				final int imageSize = 240;
				mailBox.rootLargeImageUrl = Utils.buildImageUrl(imageSize, mailBox.rootImageUrl);
			}
		} else if (mailBox.feedType == 3) {
			mailBox.rootAuthor = draft.getExtra();
			mailBox.rootNick = draft.getAuthorName();
			mailBox.rootFaceUrl = draft.getSummary();
		}
		// The author fields come from the current account, so they describe the user who is
		// composing the draft.
		mailBox.nick = MicroblogApp.getInstance().getAccountManager().getAccount().nickName;
		mailBox.ownerId = MicroblogApp.getInstance().getAccountManager().getAccount().id;
		
		final int avatarSize = 160;
		mailBox.setAvatar(Utils.appendImageSize(avatarSize, MicroblogApp.getInstance().getAccountManager().getAccount().faceUrl), avatarSize);
		mailBox.vip = MicroblogApp.getInstance().getAccountManager().getAccount().isVIP;
		// rootVip reuses the anonymous flag, which readDraftFromIntent set from
		// draft_extra_is_root_vip.
		mailBox.rootVip = draft.isAnonymous();
		mailBox.fromDraft = true;
		// sourceName comes from a fixed source id rather than from the draft.
		final int microSourceId = 1525;
		mailBox.sourceName = Utils.getFeedSourceName(microSourceId);
		return mailBox;
	}

	public static DraftMessage createOriginalDraft() {
		DraftBuilder builder = new DraftBuilder(MicroblogMsgType.ORIGINAL);
		return builder.build();
	}

	/**
	 * Returns null for a null intent, and also when the builder returns null.
	 */
	public static DraftMessage readDraftFromIntent(final Intent intent) {
		if (intent == null) {
			return null;
		}
		DraftMessage draft = null;
		// A missing draft_type means ORIGINAL; an ordinal outside the enum's range throws
		// ArrayIndexOutOfBoundsException.
		final MicroblogMsgType type = MicroblogMsgType.values()[intent.getIntExtra(
				"draft_type", MicroblogMsgType.ORIGINAL.ordinal())];
		DraftBuilder builder = new DraftBuilder(type);
		final Bundle extra = intent.getExtras();
		// Each key is applied only when present, so an absent key keeps the builder's default
		// rather than being set to null or 0.
		if (extra != null) {
			if (extra.containsKey("draft_extra_comment_name")) {
				builder.setReplyTo(extra.getString("draft_extra_comment_name"));
			}
			if (extra.containsKey("draft_extra_comment_nick")) {
				builder.setReplyToContent(extra.getString("draft_extra_comment_nick"));
			}
			if (extra.containsKey("draft_extra_comment_msgid")) {
				builder.setRebroadcastId(extra.getLong("draft_extra_comment_msgid"));
			}
			if (extra.containsKey("draft_extra_root_msgid")) {
				builder.setCommentId(extra.getLong("draft_extra_root_msgid"));
			}
			if (extra.containsKey("draft_extra_root_msgcontent")) {
				builder.setOriginalContent(extra
						.getString("draft_extra_root_msgcontent"));
			}
			if (extra.containsKey("draft_extra_html_root_msgcontent")) {
				// The HTML root text travels as bytes and is decoded with the platform default
				// charset, matching the getBytes() calls that wrote it.
				builder.setOriginalImage(new String(extra.getByteArray(
						"draft_extra_html_root_msgcontent")));
			}
			if (extra.containsKey("draft_extra_root_faceurl")) {
				builder.setSummary(extra.getString("draft_extra_root_faceurl"));
			}
			if (extra.containsKey("draft_extra_is_root_vip")) {
				builder.setAnonymous(extra.getBoolean("draft_extra_is_root_vip"));
			}
			if (extra.containsKey("draft_extra_root_photo")) {
				builder.setContent(extra.getString("draft_extra_root_photo"));
			}
			if (extra.containsKey("draft_extra_root_nick")) {
				builder.setAuthorName(extra.getString("draft_extra_root_nick"));
			}
		}
		// The remaining keys are set on the built draft rather than on the builder; when build
		// returns null they are skipped.
		draft = builder.build();
		if (draft == null) {
			AppLog.logFault(logTag, "Should not run here.");
		} else if (extra != null) {
			if (extra.containsKey("draft_extra_root_name")) {
				draft.setExtra(extra.getString("draft_extra_root_name"));
			}
			if (extra.containsKey("draft_extra_comment_msgcontent")) {
				draft.setSourceName(extra.getString("draft_extra_comment_msgcontent"));
			}
			if (extra.containsKey("draft_extra_msgcontent")) {
				// An empty text extra is ignored, so it does not overwrite the draft's text.
				final String msgcontent = intent.getStringExtra("draft_extra_msgcontent");
				if (!TextUtils.isEmpty(msgcontent)) {
					draft.setText(msgcontent);
				}
			}
			if (extra.containsKey("draft_extra_location")) {
				final Bundle location = intent.getBundleExtra("draft_extra_location");
				if (location != null) {
					draft.setLocationFromBundle(location);
				}
			}
		}
		return draft;
	}

	public static void openRebroadcastDraft(final Context context, final MsgItem mailBox) {
		// Recorded so that isDraftChanged can later resolve the feedback topic string.
		appContext = context.getApplicationContext();
		Intent intent = new Intent(context, MicroblogInput.class);
		intent.putExtra("draft_type",
				MicroblogMsgType.REBROADCAST.ordinal());
		Bundle extras = new Bundle();
		extras.putLong("draft_extra_comment_msgid", mailBox.msgId);
		extras.putString("draft_extra_comment_name", mailBox.ownerId);
		extras.putString("draft_extra_comment_nick", mailBox.nick);
		// Codes 1, 5 and 4 make the item itself the root being rebroadcast. Otherwise the item
		// already quotes a root, so the root keys come from its root fields, and the item's own
		// owner and text go into draft_extra_comment_msgcontent: owner "bob" with text "hi" gives
		// " || @bob: hi".
		if (mailBox.feedType == 1 || mailBox.feedType == 5
				|| mailBox.feedType == 4) {
			extras.putLong("draft_extra_root_msgid", mailBox.msgId);
			extras.putString("draft_extra_root_name", mailBox.ownerId);
			extras.putString("draft_extra_root_nick", mailBox.nick);
			extras.putString("draft_extra_root_faceurl", mailBox.getAvatarUrl());
			extras.putString("draft_extra_root_msgcontent", mailBox.text);
			extras.putBoolean("draft_extra_is_root_vip", mailBox.vip);
			extras.putString("draft_extra_root_photo", mailBox.imageUrl);
			// htmlText must be non-null here, or getBytes throws NullPointerException; the same
			// holds for rootHtmlText in the other branch.
			extras.putByteArray("draft_extra_html_root_msgcontent", mailBox.htmlText.getBytes());
		} else {
			extras.putLong("draft_extra_root_msgid", mailBox.rootId);
			extras.putString("draft_extra_root_name", mailBox.rootAuthor);
			extras.putString("draft_extra_root_nick", mailBox.rootNick);
			extras.putString("draft_extra_root_faceurl", mailBox.rootFaceUrl);
			extras.putString("draft_extra_root_msgcontent", mailBox.rootText);
			extras.putBoolean("draft_extra_is_root_vip", mailBox.rootVip);
			extras.putString("draft_extra_root_photo", mailBox.rootImageUrl);
			extras.putByteArray("draft_extra_html_root_msgcontent", mailBox.rootHtmlText.getBytes());
			extras.putString("draft_extra_comment_msgcontent", " || @" + mailBox.ownerId
					+ ": " + mailBox.text);
		}
		// The location bundle is added only when the item has a location; readDraftFromIntent
		// hands it to setLocationFromBundle under draft_extra_location.
		if (mailBox.location != null && mailBox.location.hasLocation()) {
			Bundle bundle = new Bundle();
			bundle.putLong("draft_extra_longitude", mailBox.location.longitude);
			bundle.putLong("draft_extra_latitude", mailBox.location.latitude);
			bundle.putInt("draft_extra_altitude", mailBox.location.type);
			bundle.putLong("draft_extra_poi_id", mailBox.location.timestamp);
			bundle.putString("draft_extra_mcht_name", mailBox.location.name);
			bundle.putString("draft_extra_address", mailBox.location.address);
			extras.putBundle("draft_extra_location", bundle);
		}
		intent.putExtras(extras);
		context.startActivity(intent);
	}

	/**
	 * Opens an ordinary post, optionally prefilled with text.
	 */
	public static void openOriginalDraft(final Context context, final String text) {
		openDraft(context, text, false);
	}

	/**
	 * The same name and nick go under both the comment keys and the root keys. readDraftFromIntent
	 * therefore sets them as the reply target, and buildMsgItem shows them as the whisper's root
	 * author.
	 */
	public static void openWhisperDraft(final Context context, final String name,
			final String nick) {
		appContext = context.getApplicationContext();
		Intent intent = new Intent(context, MicroblogInput.class);
		intent.putExtra("draft_type", MicroblogMsgType.WHISPERS.ordinal());
		Bundle extras = new Bundle();
		extras.putString("draft_extra_comment_name", name);
		extras.putString("draft_extra_comment_nick", nick);
		extras.putString("draft_extra_root_name", name);
		extras.putString("draft_extra_root_nick", nick);
		intent.putExtras(extras);
		context.startActivity(intent);
	}

	public static void openDraft(final Context context, final String text,
			final boolean isFeedback) {
		appContext = context.getApplicationContext();
		Intent intent = new Intent(context, MicroblogInput.class);
		// isFeedback picks FEEDBACK over ORIGINAL; the text extra is added only when it is
		// non-empty, so otherwise the draft text is left unset.
		intent.putExtra("draft_type", isFeedback
				? MicroblogMsgType.FEEDBACK.ordinal() : MicroblogMsgType.ORIGINAL.ordinal());
		if (!TextUtils.isEmpty(text)) {
			intent.putExtra("draft_extra_msgcontent", text);
		}
		context.startActivity(intent);
	}

	/**
	 * Returns true when the stored draft does not match the request in the intent or cannot be
	 * compared with it. A null draft always counts as changed.
	 */
	public static boolean isDraftChanged(final Intent intent, final DraftMessage draft) {
		if (draft == null) {
			return true;
		} else {
			// For a feedback intent the draft counts as unchanged only when it is a FEEDBACK draft
			// whose text starts with the topic wrapped in '#', such as "#T#..." for topic T. A
			// null appContext or null text counts as changed.
			if (MicroblogMsgType.FEEDBACK.ordinal()
					== intent.getIntExtra("draft_type",
							MicroblogMsgType.ORIGINAL.ordinal())) {
				if (draft.getCurrentType().equals(MicroblogMsgType.FEEDBACK)) {
					if (appContext == null || draft.getText() == null
							|| !draft.getText().startsWith("#"
									+ appContext.getString(R.string.APP_FEEDBACK_TOPIC) + "#")) {
						return true;
					} else {
						return false;
					}
				} else {
					return true;
				}
			}
			// Any mismatch between the draft type and the intent type counts as changed.
			if (!draft.getCurrentType().equals(MicroblogMsgType.values()[intent.getIntExtra(
					"draft_type", MicroblogMsgType.ORIGINAL.ordinal())])) {
				return true;
			}
			final String msgContent = intent.getStringExtra("draft_extra_msgcontent");
			if (MicroblogMsgType.ORIGINAL.equals(draft.getCurrentType())) {
				return containsDraftText(msgContent, draft.getText());
			} else {
				final Bundle extra = intent.getExtras();
				if (extra == null) {
					return true;
				}
				final String replyTo = extra.getString("draft_extra_comment_name");
				final String replyToContent = extra.getString("draft_extra_comment_nick");
				// A missing draft_extra_comment_msgid reads as 0, as with the extras from
				// openReplyDraft and openReplyItemDraft, so the draft's source id must then be 0
				// to match.
				final long originalId = extra.getLong("draft_extra_comment_msgid", 0);
				final String authorName = extra.getString("draft_extra_root_nick");
				final String originalContent = extra.getString("draft_extra_root_msgcontent");
				// REBROADCAST and COMMENT drafts match on source id, root content and root nick.
				// REPLY drafts match on source id, reply target, reply content and root content.
				if (MicroblogMsgType.REBROADCAST.equals(draft.getCurrentType())
						&& draft.getSourceId() == originalId
						&& isSameString(originalContent, draft.getOriginalContent())
						&& isSameString(authorName, draft.getAuthorName())) {
					return false;
				} else if (MicroblogMsgType.COMMENT.equals(draft.getCurrentType())
						&& draft.getSourceId() == originalId
						&& isSameString(originalContent, draft.getOriginalContent())
						&& isSameString(authorName, draft.getAuthorName())) {
					return false;
				} else if (MicroblogMsgType.REPLY.equals(draft.getCurrentType())
						&& draft.getSourceId() == originalId
						&& isSameString(replyTo, draft.getReplyTo())
						&& isSameString(replyToContent, draft.getReplyToContent())
						&& isSameString(originalContent, draft.getOriginalContent())) {
					return false;
				} else if (MicroblogMsgType.WHISPERS.equals(draft.getCurrentType())) {
					if (TextUtils.isEmpty(draft.getReplyTo()) && TextUtils.isEmpty(draft.getReplyToContent())) {
					    draft.setReplyTo(replyTo);
					    draft.setReplyToContent(replyToContent);
						return false;
					} else {
						return !isSameString(replyTo, draft.getReplyTo())
								|| !isSameString(replyToContent, draft.getReplyToContent());
					}
				}
			}
			// Reached by any non-ORIGINAL type whose fields did not match.
			return true;
		}
	}

	/**
	 * A null draft is empty, and a null text is treated as "". ORIGINAL and the five listed types
	 * are empty when the text is blank after trim and no photo is attached, so "   " with no photo
	 * is empty. Any other type is never empty.
	 */
	public static boolean isDraftEmpty(final DraftMessage draft, final String text) {
		if (draft == null) {
			return true;
		}
		MicroblogMsgType type = draft.getCurrentType();
		String text1 = text != null ? text : "";
		if (MicroblogMsgType.ORIGINAL.equals(type)) {
			return isOriginalDraftEmpty(draft, text1);
		} else if (MicroblogMsgType.REPLY.equals(type)
				|| MicroblogMsgType.WHISPERS.equals(type)
				|| MicroblogMsgType.COMMENT.equals(type)
				|| MicroblogMsgType.REBROADCAST.equals(type)
				|| MicroblogMsgType.FEEDBACK.equals(type)) {
			return text1.trim().equals("") && !draft.isPhoto();
		}
		return false;
	}

	/**
	 * With a non-empty src, returns true when dest does not contain it: src "hi" and dest "hi
	 * there" give false. With an empty src, returns true only when dest contains "cc @".
	 */
	private static boolean containsDraftText(final String src, final String dest) {
		if (!TextUtils.isEmpty(src)) {
			return dest == null || dest.indexOf(src) == -1;
		} else {
			return !TextUtils.isEmpty(dest) && dest.indexOf("cc @") != -1;
		}
	}

	public static void openCommentDraft(final Context context, final MsgItem mailBox) {
		appContext = context.getApplicationContext();
		Intent intent = new Intent(context, MicroblogInput.class);
		intent.putExtra("draft_type", MicroblogMsgType.COMMENT.ordinal());
		Bundle extras = new Bundle();
		// The inverse of the test in openRebroadcastDraft: items not coded 1, 4 or 5 are commented
		// on through their root, so both the comment keys and the root keys carry the root's id,
		// author and nick.
		if (mailBox.feedType != 1 && mailBox.feedType != 4
				&& mailBox.feedType != 5) {
			extras.putLong("draft_extra_comment_msgid", mailBox.rootId);
			extras.putString("draft_extra_comment_name", mailBox.rootAuthor);
			extras.putString("draft_extra_comment_nick", mailBox.rootNick);
			extras.putLong("draft_extra_root_msgid", mailBox.rootId);
			extras.putString("draft_extra_root_name", mailBox.rootAuthor);
			extras.putString("draft_extra_root_nick", mailBox.rootNick);
			extras.putString("draft_extra_root_faceurl", mailBox.rootFaceUrl);
			extras.putString("draft_extra_root_msgcontent", mailBox.rootText);
			extras.putBoolean("draft_extra_is_root_vip", mailBox.rootVip);
			extras.putString("draft_extra_root_photo", mailBox.rootImageUrl);
			extras.putByteArray("draft_extra_html_root_msgcontent", mailBox.rootHtmlText.getBytes());
			extras.putString("draft_extra_comment_msgcontent", " || @" + mailBox.ownerId
					+ ": " + mailBox.text);
		} else {
			extras.putLong("draft_extra_comment_msgid", mailBox.msgId);
			extras.putString("draft_extra_comment_name", mailBox.ownerId);
			extras.putString("draft_extra_comment_nick", mailBox.nick);
			extras.putLong("draft_extra_root_msgid", mailBox.msgId);
			extras.putString("draft_extra_root_name", mailBox.ownerId);
			extras.putString("draft_extra_root_nick", mailBox.nick);
			extras.putString("draft_extra_root_faceurl", mailBox.getAvatarUrl());
			extras.putString("draft_extra_root_msgcontent", mailBox.text);
			extras.putBoolean("draft_extra_is_root_vip", mailBox.vip);
			extras.putString("draft_extra_root_photo", mailBox.imageUrl);
			extras.putByteArray("draft_extra_html_root_msgcontent", mailBox.htmlText.getBytes());
		}
		if (mailBox.location != null && mailBox.location.hasLocation()) {
			Bundle bundle = new Bundle();
			bundle.putLong("draft_extra_longitude", mailBox.location.longitude);
			bundle.putLong("draft_extra_latitude", mailBox.location.latitude);
			bundle.putInt("draft_extra_altitude", mailBox.location.type);
			bundle.putLong("draft_extra_poi_id", mailBox.location.timestamp);
			bundle.putString("draft_extra_mcht_name", mailBox.location.name);
			bundle.putString("draft_extra_address", mailBox.location.address);
			extras.putBundle("draft_extra_location", bundle);
		}
		intent.putExtras(extras);
		context.startActivity(intent);
	}

	/**
	 * Works like openWhisperDraft but with REPLY. No message id is written, so isDraftChanged
	 * compares the source id against 0.
	 */
	public static void openReplyDraft(final Context context, final String name,
			final String nick) {
		appContext = context.getApplicationContext();
		Intent intent = new Intent(context, MicroblogInput.class);
		intent.putExtra("draft_type", MicroblogMsgType.REPLY.ordinal());
		Bundle extras = new Bundle();
		extras.putString("draft_extra_comment_name", name);
		extras.putString("draft_extra_comment_nick", nick);
		extras.putString("draft_extra_root_name", name);
		extras.putString("draft_extra_root_nick", nick);
		intent.putExtras(extras);
		context.startActivity(intent);
	}

	/**
	 * Repeats the caller's type check, so on its own it returns false for any draft that is not
	 * ORIGINAL.
	 */
	private static boolean isOriginalDraftEmpty(final DraftMessage draft,
			final String text) {
		return MicroblogMsgType.ORIGINAL.equals(draft.getCurrentType())
				&& text.trim().equals("") && !draft.isPhoto();
	}

	/**
	 * Null and empty compare as equal: isSameString(null, "") is true, and isSameString("a", null)
	 * is false.
	 */
	private static boolean isSameString(final String a, final String b) {
		if (TextUtils.isEmpty(a)) {
			return TextUtils.isEmpty(b);
		}
		return a.equals(b);
	}

	/**
	 * Replies to the item itself. The comment keys get its owner and nick; the root keys get its
	 * id, text, photo and VIP flag, with no face URL and no draft_extra_comment_msgid.
	 */
	public static void openReplyItemDraft(final Context context, final MsgItem mailBox) {
		appContext = context.getApplicationContext();
		Intent intent = new Intent(context, MicroblogInput.class);
		intent.putExtra("draft_type", MicroblogMsgType.REPLY.ordinal());
		Bundle extras = new Bundle();
		extras.putString("draft_extra_comment_name", mailBox.ownerId);
		extras.putString("draft_extra_comment_nick", mailBox.nick);
		extras.putLong("draft_extra_root_msgid", mailBox.msgId);
		extras.putString("draft_extra_root_name", mailBox.ownerId);
		extras.putString("draft_extra_root_nick", mailBox.nick);
		extras.putString("draft_extra_root_msgcontent", mailBox.text);
		extras.putByteArray("draft_extra_html_root_msgcontent", mailBox.htmlText.getBytes());
		extras.putString("draft_extra_root_photo", mailBox.imageUrl);
		extras.putBoolean("draft_extra_is_root_vip", mailBox.vip);
		if (mailBox.location != null && mailBox.location.hasLocation()) {
			Bundle bundle = new Bundle();
			bundle.putLong("draft_extra_longitude", mailBox.location.longitude);
			bundle.putLong("draft_extra_latitude", mailBox.location.latitude);
			bundle.putInt("draft_extra_altitude", mailBox.location.type);
			bundle.putLong("draft_extra_poi_id", mailBox.location.timestamp);
			bundle.putString("draft_extra_mcht_name", mailBox.location.name);
			bundle.putString("draft_extra_address", mailBox.location.address);
			extras.putBundle("draft_extra_location", bundle);
		}
		intent.putExtras(extras);
		context.startActivity(intent);
	}
}
