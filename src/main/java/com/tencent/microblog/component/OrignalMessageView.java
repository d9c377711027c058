/*
 * A compact view of an original post: an avatar, a VIP badge, and a text line with a linked author
 * name followed by the post text. bind stores the MsgItem and refreshes the avatar, badge and
 * content, and the content step also writes the built text back into the item's displayText. Child
 * views come from the inflated layout, and the avatar, badge and content steps are each skipped
 * when their view is absent.
 */
package com.tencent.microblog.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.microblog.R;
import com.tencent.microblog.manager.ImageLoader;
import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.utils.Base64;
import com.tencent.microblog.utils.Utils;
import com.tencent.microblog.view.LinkTouchMovementMethod;

public class OrignalMessageView extends RelativeLayout {

	private ImageView userIcon;
	private ImageView vipIcon;
	private TextView contentView;

	private MsgItem msgItem;

	public OrignalMessageView(Context context) {
		super(context);
		initViews(R.layout.original_msg_summary);
	}

	public OrignalMessageView(Context context, int layoutId) {
		super(context);
		initViews(layoutId);
	}

	public OrignalMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(R.layout.original_msg_summary);
	}

	private void updateViews() {

		loadAvatar();
		// 锁图标
		if (vipIcon != null) {
			// msgItem.vip shows the badge or sets it to GONE, which also frees its space.
			if (msgItem.vip)
				vipIcon.setVisibility(View.VISIBLE);
			else
				vipIcon.setVisibility(View.GONE);
		}
	}

	// 更新正文内容
	private void updateContent() {

		if (contentView != null) {
			// A "/DELETED/" text replaces the content with the deleted-message text in the
			// invalid colour.
			if ("/DELETED/".equals(msgItem.text)) {

				contentView.setTextColor(getContext().getResources().getColor(
						R.color.listitem_text_invalid));
				contentView
						.setText(getContext().getString(R.string.deleted_msg));
				contentView.setVisibility(VISIBLE);

			} else {

				SpannableStringBuilder sb;

				// The nick is Base64-encoded for the link's query string, while the raw nick is
				// the visible link text.
				String enNick = Base64.encodeString(msgItem.nick);

				String qiegeTag = "<a href=\"microblog://t.qq.com/user?acc="
						+ msgItem.ownerId + "&nick=" + enNick + "\">"
						+ msgItem.nick + "</a>"; // 作者名称Tag

				// 处理Html
				sb = new SpannableStringBuilder(Utils.fromHtmlText(qiegeTag));
				// The anchor markup goes through Utils.fromHtmlText and the ': text' part through
				// Utils.toRichText, and the two results are joined.
				sb.append(Utils.toRichText(": " + msgItem.text, null));
				msgItem.displayText = sb.subSequence(0, sb.length());

				// Empty display text hides the view entirely.
				if (TextUtils.isEmpty(msgItem.displayText)) {
					contentView.setVisibility(GONE);

				} else {
					contentView.setText(msgItem.displayText);
					contentView.setVisibility(VISIBLE);
				}
			}

		}
	}

	private void loadAvatar() {
		if (userIcon != null) {

			String pickeUrl = msgItem.getAvatarUrl();
			// URLs that fail the isNonCommonUri check get the default avatar without loading. A
			// null result from ImageLoader also falls back to the default.
			if (!Utils.isNonCommonUri(pickeUrl)) {

				userIcon.setImageResource(R.drawable.wb_head_default_small);

			} else {
				Bitmap bmp2 = ImageLoader.loadBitmap(userIcon, pickeUrl,
						5.0f, -8082229);
				if (bmp2 == null) {
					userIcon.setImageResource(R.drawable.wb_head_default_small);
				} else {
					userIcon.setImageBitmap(bmp2);

				}
			}
		}
	}

	protected void initViews(int layoutId) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(layoutId, this, true);

		userIcon = (ImageView) findViewById(R.id.user_icon);
		vipIcon = (ImageView) findViewById(R.id.img_vip);
		contentView = (TextView) findViewById(R.id.txt_main);
		// This call is not null-checked, so every layout passed here must contain txt_main.
		contentView.setMovementMethod(LinkTouchMovementMethod.getInstance());
	}

	public void bind(MsgItem msgItem, int pos, int msgViewMode) {
		// The avatar and badge are refreshed before the content, and both steps read the msgItem
		// stored here.
		this.msgItem = msgItem;
		updateViews();
		updateContent();

	}
}
