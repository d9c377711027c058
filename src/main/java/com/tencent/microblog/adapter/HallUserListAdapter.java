/*
 * Shows recommended users in the footer-terminated list of BaseListAdapter. Each row displays an
 * avatar with fallbacks, a follower count, the account name and nickname, a verified badge, and
 * either a follow or an unfollow button. Both buttons share one click listener supplied through
 * setFollowClickListener and carry the row position as their tag, so the listener can find the
 * user. The item layout depends on whether ScreenLayout reports a tablet.
 */
package com.tencent.microblog.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.microblog.R;
import com.tencent.microblog.component.HeadImageView;
import com.tencent.microblog.utils.ScreenLayout;
import com.tencent.microblog.utils.Utils;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccountLite;

import java.util.List;

public class HallUserListAdapter extends BaseListAdapter {

    /**
     * Only its isTablet result is used, to pick the item layout.
     */
    private ScreenLayout userIconCache = ScreenLayout.getInstance();
    /**
     * Stays null until setFollowClickListener is called; rows bound before that get a null
     * listener.
     */
    View.OnClickListener followClickListener = null;

    public HallUserListAdapter(Context context, List data, Object noScrollFlag) {
        super(context, data, noScrollFlag);
    }

    @Override
    protected View bindView(View layoutView, BaseViewHolder holder, int position,
            ViewGroup parent) {
        HallUserViewHolder hallUserViewHolder = (HallUserViewHolder) holder;

        MicroblogAccountLite microblogAccountLite = (MicroblogAccountLite) getItem(position);

        // The avatar URL is read from the location field and then sized with Utils.appendImageSize
        // at 160.
        String imageUrl = microblogAccountLite.location;
        imageUrl = Utils.appendImageSize(160, imageUrl);
        hallUserViewHolder.headView.setUserInfo(microblogAccountLite.name,microblogAccountLite.nickname,microblogAccountLite.location);
        // 设置头像
        boolean imageLoaded = false;
        // Only URIs passing Utils.isNonCommonUri are loaded; any other, empty or failed load falls
        // back to the default head drawable.
        if (!TextUtils.isEmpty(imageUrl)) {
            if (Utils.isNonCommonUri(imageUrl)) {
                imageLoaded = loadImage(hallUserViewHolder.headView, imageUrl);

                if (!imageLoaded) {
                    hallUserViewHolder.headView
                            .setImageResource(R.drawable.wb_head_default_small);
                }
            } else {
                hallUserViewHolder.headView
                .setImageResource(R.drawable.wb_head_default_small);
            }
        } else {
            hallUserViewHolder.headView.setImageResource(R.drawable.wb_head_default_small);
        }
        // The follower count goes into a fixed text pattern; for example, fansCount 12 gives
        // "听众12人".
        hallUserViewHolder.nameView.setText("听众"+microblogAccountLite.fansCount+"人");
        // A null name would otherwise be shown as "null", so it is replaced by empty text.
        if(microblogAccountLite.name == null){
            hallUserViewHolder.accountView.setText("");
        }else{
            hallUserViewHolder.accountView.setText((microblogAccountLite.name));
        }
        hallUserViewHolder.followerView.setText(("@"+microblogAccountLite.nickname));
        // INVISIBLE rather than GONE keeps the badge's space, so row layout stays the same for
        // non-VIP users.
        if (microblogAccountLite.isVip) {
            hallUserViewHolder.verifiedIcon.setVisibility(View.VISIBLE);
        } else {
            hallUserViewHolder.verifiedIcon.setVisibility(View.INVISIBLE);
        }

        // Only the button that is shown gets the position tag and listener, so a click always
        // refers to the row currently bound to that view.
        if (microblogAccountLite.isFollowing) {
            hallUserViewHolder.descView.setVisibility(View.VISIBLE);
            hallUserViewHolder.actionView.setVisibility(View.GONE);
            hallUserViewHolder.descView.setTag(position);
            hallUserViewHolder.descView.setOnClickListener(followClickListener);
        } else {
            hallUserViewHolder.descView.setVisibility(View.GONE);
            hallUserViewHolder.actionView.setVisibility(View.VISIBLE);
            hallUserViewHolder.actionView.setTag(position);
            hallUserViewHolder.actionView.setOnClickListener(followClickListener);

        }
        applyItemBackground(layoutView, position);

        return layoutView;
    }

    @Override
    protected BaseViewHolder createHolder(View convertView) {
        HallUserViewHolder holder = new HallUserViewHolder(this);
        holder.accountView = (TextView) convertView.findViewById(R.id.txNick);
        holder.followerView = (TextView) convertView.findViewById(R.id.tx_account_id);
        holder.nameView = (TextView) convertView.findViewById(R.id.txFollower);
        holder.headView = (HeadImageView) convertView.findViewById(R.id.ivHead);
        holder.verifiedIcon = (ImageView) convertView.findViewById(R.id.Verityicon);
        holder.actionView = (TextView)convertView.findViewById(R.id.btn_follow);
        holder.descView = (TextView)convertView.findViewById(R.id.btn_cancel_follow);

        return holder;
    }

    public void requestLoad() {
        // Clears the shared list in place, which also empties the list passed to the constructor.
        items.clear();
    }
    
    public void setFollowClickListener(View.OnClickListener lister){
    	followClickListener = lister;
    }

    @Override
    protected View inflateItemLayout() {
        // Tablets get the larger user_list_item layout, other screens s_user_list_item.
        int layout = userIconCache.isTablet() ? R.layout.user_list_item : R.layout.s_user_list_item;
        return inflater.inflate(layout, null);
    }

    @Override
    public boolean useHandler() {
        return true;
    }
}
