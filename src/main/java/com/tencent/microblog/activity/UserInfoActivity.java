/*
 * Shows one user's profile page: a header with nickname, @id, avatar, VIP flag, description and
 * follow state, plus a six-tab bar whose tabs show embedded child activities or a kept-topic list.
 * onCreate works out which user to show from the intent (URI query, serialized lite account, plain
 * account extra, or else the signed-in account), registers callbacks with several managers,
 * inflates the views and launches the publish child first. The showXxxTab methods tear down the
 * current child, attach observers, launch the new one and reload its data only when it is marked
 * unloaded and its last load is more than five seconds old. The scroll and layout callbacks share
 * the scrolled flag, which onPositioned reads to decide how far to shift the draggable layout.
 */
package com.tencent.microblog.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.R;
import com.tencent.microblog.adapter.MyInfoTopicAdapter;
import com.tencent.microblog.component.AdapterPanelController;
import com.tencent.microblog.component.ListScrollListener;
import com.tencent.microblog.component.MicroblogTabHeader;
import com.tencent.microblog.component.MyListView;
import com.tencent.microblog.component.UserInfoViewHolder;
import com.tencent.microblog.manager.AccountRelationManager;
import com.tencent.microblog.manager.DraftManager;
import com.tencent.microblog.manager.ImageLoader;
import com.tencent.microblog.manager.MicroblogMsgManager;
import com.tencent.microblog.manager.PublishStateListener;
import com.tencent.microblog.manager.TopicManager;
import com.tencent.microblog.manager.callback.AccountCallback;
import com.tencent.microblog.manager.callback.MicroblogCallback;
import com.tencent.microblog.manager.callback.ProgressCallback;
import com.tencent.microblog.manager.callback.StatusCallback;
import com.tencent.microblog.protocol.ParameterEnums;
import com.tencent.microblog.utils.AppLog;
import com.tencent.microblog.utils.Utils;
import com.tencent.microblog.view.DraggableRelativeLayout;
import com.tencent.microblog.view.LayoutPositionListener;
import com.tencent.microblog.view.LinkTouchMovementMethod;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccount;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccountLite;
import com.tencent.qqservice.sub.microblog.model.MicroblogKeptTopicList;
import com.tencent.qqservice.sub.microblog.model.MicroblogLatestInfo;

import java.util.Observable;
import java.util.Observer;

public class UserInfoActivity extends BaseActivity implements ListScrollListener, LayoutPositionListener, Observer {

    /**
     * Drawable levels for the follow button background: updateRelation uses 1 when the signed-in
     * user already follows this user, and 0 when not following or while the relation is still
     * unknown.
     */
    static final int STATE_FOLLOW = 1;
    static final int STATE_FOLLOW_REVERSE = 0;
    /**
     * Minimum gap between two loads of the same tab. A load runs when its time stamp is -1 or more
     * than 5000 ms old. For example, loaded at t=10000 ms: a switch at 14000 skips the request,
     * and one at 15001 sends it.
     */
    private static final long PROFILE_THRESHOLD_MS = 5000;
    /**
     * Taken from MicroblogApp.getShareManager in onCreate; its getAccountIdByName result is stored
     * in relationCount, and its executor carries relationListener.
     */
    AccountRelationManager relationManager;
    /**
     * The signed-in account: read in onCreate and replaced in onAccountChanged. updateRelation and
     * initViews compare userAccount with its id to detect the user's own profile.
     */
    MicroblogAccount selfAccount;
    /**
     * Set only when the intent has no URI but carries extra_simple_acc. It is the fallback for
     * header text, the VIP flag and the private-message check whenever account is null.
     */
    MicroblogAccountLite accountLite;
    /**
     * Full profile of the shown user. Every reader checks it before accountLite, and
     * initView(Object) dereferences it without a null check.
     */
    MicroblogAccount account;
    /**
     * Id of the shown user. onCreate finishes the activity when it ends up null or empty, so the
     * view code can call equals on it.
     */
    String userAccount;
    String nickName;
    String headUrl;
    /**
     * Wraps the avatar, nick, name and verified mark; it is rebuilt on host each time initViews
     * runs.
     */
    private UserInfoViewHolder profileHeader;
    private TextView descView;
    private TextView profileView;
    MicroblogTabHeader tabHeader;
    private View slideArrow;
    private LinearLayout chatLayout;
    private LinearLayout secretLayout;
    private Button modifyButton;
    Button followButton;
    Intent publishIntent;
    Intent fansIntent;
    Intent followingsIntent;
    private DraftManager listManager;
    TopicManager topicManager;
    private DraftManager concernManager;
    private MicroblogMsgManager notificationManager;
    String nickText;
    String accountText;
    private TextView noConcernView;
    private MyListView concernTopicList;
    private MyListView draftList;
    View infoView;
    // Tabs: 0 broadcast, 1 listeners, 2 listening, 3 kept topics, 4 drafts, 5 favorites
    int tabIndex = 0;
    /**
     * Scratch buffers for getLocationInWindow in onPositioned, reused so no arrays are allocated
     * during layout.
     */
    int[] windowLocation = new int[2];
    int[] parentLocation = new int[2];
    Rect visibleRect = new Rect();
    /**
     * Set by tab switches, switchMineView and onScrollStart with a positive limit, and cleared by
     * onScrollEnd. While it is false, onPositioned pulls the layout up by the list's top offset.
     */
    boolean scrolled = false;
    /**
     * These six observers are handed to the child activities when their tab is shown: fans,
     * followings, two for publish, and two for favorites.
     */
    private Observer fansObserver = new UserInfoFeedObserver(this);
    private Observer followingsObserver = new UserInfoFansObserver(this);
    private Observer publishObserver = new UserInfoFriendsObserver(this);
    private Observer publishListObserver = new UserInfoLevelObserver(this);
    private Observer favoriteObserver = new UserInfoHeadObserver(this);
    private Observer favoriteListObserver = new UserInfoRefreshObserver(this);
    /**
     * Registered on relationManager's executor in onCreate and unregistered in onDestroy.
     */
    private AccountCallback relationListener = new UserInfoFollowListener(this);
    /**
     * Content holder shared by the favorite, fans, followings and publish children (see
     * initManagers); onAccountChanged resets it.
     */
    private AdapterPanelController listState = new AdapterPanelController();
    int publishCount = 0;
    int concernPage = 0;
    /**
     * Holds the value of relationManager.getAccountIdByName. onResume calls reloadUserInfo only
     * while it is 0.
     */
    int relationCount = 0;
    /**
     * True when the shown user is the signed-in one. It shows tabs 3 to 5 and is the only case in
     * which onAccountChanged resets the page.
     */
    boolean isSelf = false;
    /**
     * Set by onAccountChanged and consumed once by onResume, which then rebuilds the views.
     */
    private boolean needsRefresh = false;
    /**
     * The child activity torn down before the next tab is shown.
     */
    private BaseActivity currentTab = null;
    /**
     * The loaded flags start true, so a first tab switch does not fetch. reloadUserInfo sets them
     * all false, after which each showXxxTab fetches, still subject to the throttle.
     */
    boolean fansLoaded = true;
    boolean followingsLoaded = true;
    boolean publishLoaded = true;
    private boolean concernLoaded = true;
    boolean favoriteLoaded = true;
    /**
     * A value of -1 means the tab was never loaded; otherwise it holds System.currentTimeMillis of
     * the last request, compared with PROFILE_THRESHOLD_MS.
     */
    long fansLoadTime = -1;
    long followingsLoadTime = -1;
    long publishLoadTime = -1;
    long concernLoadTime = -1;
    long favoriteLoadTime = -1;
    boolean publishRefreshed = true;
    boolean followingsRefreshed = true;
    boolean fansRefreshed = true;
    boolean concernRefreshed = true;
    boolean layoutPending = false;
    /**
     * Created once in setupTopicList and reused across re-inflations by initView, so loaded topics
     * survive until onAccountChanged clears them.
     */
    MyInfoTopicAdapter topicAdapter = null;
    int draftCount = 0;
    int favoriteCount = 0;
    /**
     * Return value of topicManager.getKeptTopics. getKeptTopicList sends a request only while it
     * is 0. It also picks the empty text: 0 gives no_concern, anything else gives loading_concern.
     */
    int keptTopicTotal = 0;
    int keptTopicRequested = 0;
    /**
     * The four callbacks below are registered with their managers in onCreate and unregistered in
     * onDestroy.
     */
    private MicroblogCallback microblogCallback = new TopicListListener(this);
    private ProgressCallback progressCallback = new PendingCountListener(this);
    private StatusCallback keptTopicCallback = new KeptTopicCallback(this);
    PublishStateListener refreshListener = new UserInfoRefreshListener(this);
    FavoriteActivity favoriteActivity;
    private DraftActivity draftActivity;
    UserListActivity fansActivity;
    UserListActivity followingsActivity;
    PublishMsgListActivity publishActivity;

    /**
     * Creates the five children with the inherited host and hostContext, links each back to this
     * page, gives four of them the shared listState, and sets back behavior 0 on all except the
     * draft child.
     */
    public UserInfoActivity() {
        favoriteActivity = new FavoriteActivity(host, hostContext);
        draftActivity = new DraftActivity(host, hostContext);
        fansActivity = new UserListActivity(host, hostContext);
        followingsActivity = new UserListActivity(host, hostContext);
        publishActivity = new PublishMsgListActivity(host, hostContext);
        favoriteActivity.setHostActivity(this);
        draftActivity.setHostActivity(this);
        fansActivity.setHostActivity(this);
        followingsActivity.setHostActivity(this);
        publishActivity.setHostActivity(this);
        initManagers();
        favoriteActivity.setBackBehavior((byte) 0);
        fansActivity.setBackBehavior((byte) 0);
        followingsActivity.setBackBehavior((byte) 0);
        publishActivity.setBackBehavior((byte) 0);
    }

    /**
     * Passes the parent and context straight to the children. Unlike the no-arg constructor, it
     * calls neither setHostActivity nor setBackBehavior on them.
     */
    public UserInfoActivity(Object parentObj, Context inContext) {
        super(parentObj, inContext);
        favoriteActivity = new FavoriteActivity(parentObj, inContext);
        draftActivity = new DraftActivity(parentObj, inContext);
        fansActivity = new UserListActivity(parentObj, inContext);
        followingsActivity = new UserListActivity(parentObj, inContext);
        publishActivity = new PublishMsgListActivity(parentObj, inContext);
        initManagers();
    }

    /**
     * The layout margin jumps to the new x at once, and the animation runs from the old-minus-new
     * offset to 0, so the arrow appears to slide. For example, old margin 100 and new 250 animate
     * from -150 to 0 over 300 ms. A negative x leaves the arrow alone and is returned to the
     * caller.
     */
    final int animateArrow() {
        int newX = calcArrowX(tabIndex);
        if (newX >= 0) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) slideArrow.getLayoutParams();
            Animation a = new TranslateAnimation(lp.leftMargin - newX, 0, 0, 0);
            a.setDuration(300);
            slideArrow.startAnimation(a);
            lp.leftMargin = newX;
            slideArrow.setLayoutParams(lp);
        }
        return newX;
    }

    private void bindViews() {
        chatLayout = (LinearLayout) findViewById(R.id.ll_chat);
        secretLayout = (LinearLayout) findViewById(R.id.ll_secretmsg);
        modifyButton = (Button) findViewById(R.id.btn_modify_userinfo);
    }

    /**
     * Compares userAccount with the account manager's current account rather than selfAccount. On
     * the user's own page the chat and secret entries are hidden, and the edit button is wired
     * only when backBehavior is 0.
     */
    final void updateActionButtons() {
        if (userAccount.equals(app.getAccountManager().getAccount().id)) {
            secretLayout.setVisibility(View.GONE);
            chatLayout.setVisibility(View.GONE);
            if (backBehavior == 0) {
                modifyButton.setVisibility(View.VISIBLE);
                modifyButton.setOnClickListener(new EditUserInfoClickListener(this));
            }
            return;
        }
        boolean isVerified = false;
        // A lite account's nickname field holds the account id (onCreate copies it into
        // userAccount), so both branches compare the same kind of value.
        if (account != null) {
            // Accounts that follow the user (isVerified on the lite one), and the one account named
            // here, get the private-message entry.
            // The full account is checked before the lite one.
            isVerified = account.isFollower || account.id.equalsIgnoreCase("weiboshudong");
        } else if (accountLite != null) {
            isVerified = accountLite.isVerified || accountLite.nickname.equalsIgnoreCase("weiboshudong");
        }
        if (isVerified) {
            secretLayout.setVisibility(View.VISIBLE);
            secretLayout.setOnClickListener(new ProfileLoadClickListener(this));
        } else {
            secretLayout.setVisibility(View.GONE);
        }
        // Every other user gets the chat entry, whether or not the secret entry is shown.
        chatLayout.setVisibility(View.VISIBLE);
        chatLayout.setOnClickListener(new ChatClickListener(this));
    }

    final void updateHeader() {
        boolean isVip = false;
        if (account != null) {
            isVip = account.isVIP;
        } else if (accountLite != null) {
            isVip = accountLite.isVip;
        }
        profileHeader.setVerified(isVip);
        String newText = getNickText();
        profileHeader.setNick(newText);
        newText = getAccountText();
        if (newText.length() > 0) {
            newText = "@" + newText;
        }
        profileHeader.setName(newText);
    }

    /**
     * The two getter calls are made only to refresh the cached nickText and accountText. Counts
     * for tabs 0, 1, 2 and 5 are written only when the full account exists; tab 3 is filled by
     * showKeptTopics and tab 4 by updateDraftCount.
     */
    final void updateTabCounts() {
        getAccountText();
        getNickText();
        if (account != null) {
            tabHeader.setTabCount(1, Integer.toString(account.followerAmount));
            tabHeader.setTabCount(2, Integer.toString(account.followingAmount));
            tabHeader.setTabCount(0, Integer.toString(account.postAmount));
            updateDraftCount();
            tabHeader.setTabCount(5, Integer.toString(favoriteCount));
        }
        tabHeader.selectTab(tabIndex);
    }

    /**
     * Hides the profile line with INVISIBLE, so it keeps its space. When the summary is null, the
     * description text is left as it was.
     */
    final void updateProfile() {
        profileView = (TextView) findViewById(R.id.tv_profile);
        String userInfo = Utils.buildAccountInfo(hostContext, account);
        if ((userInfo != null) && (userInfo.length() > 0)) {
            profileView.setVisibility(View.VISIBLE);
            profileView.setText(userInfo);
        } else {
            profileView.setVisibility(View.INVISIBLE);
        }
        if (account != null) {
            boolean hasAuthDesc = showAuthDesc(account.isVIP, account.vipSummary);
            descView.setVisibility(View.VISIBLE);
            if (account.summary != null) {
                // Trims the ends and drops carriage returns, so "a\r\nb" becomes "a\nb". If
                // nothing is left, no_desc is shown, unless an auth description is already
                // visible, in which case the field stays blank.
                String accountDesc = account.summary.trim().replace("\r", "");
                if (!TextUtils.isEmpty(accountDesc)) {
                    descView.setText(accountDesc);
                } else {
                    descView.setText(hasAuthDesc ? "" : hostContext.getString(R.string.no_desc));
                }
            }
        }
    }

    /**
     * On the user's own page it hides the follow button, shows the self instruction and returns
     * before any relation state is applied. This method only ever enables secretLayout; it never
     * disables it.
     */
    final void updateRelation() {
        TextView relTip = (TextView) findViewById(R.id.tv_relation);
        Button btn = (Button) findViewById(R.id.btn_foollow);
        if ((selfAccount != null) && userAccount.equals(selfAccount.id)) {
            btn.setVisibility(View.GONE);
            findViewById(R.id.self_instruction).setVisibility(View.VISIBLE);
            return;
        } else {
            btn.setVisibility(View.VISIBLE);
        }
        if ((account != null) && (account.isFollower || account.id.equalsIgnoreCase("weiboshudong"))) {
            secretLayout.setEnabled(true);
        }
        // A null account means the relation is still unknown: the button is disabled and blank at
        // level 0, with a pending tip.
        if (account == null) {
            relTip.setVisibility(View.VISIBLE);
            relTip.setText(hostContext.getString(R.string.relation_pending));
            btn.setEnabled(false);
            btn.getBackground().setLevel(STATE_FOLLOW_REVERSE);
            btn.setText("");
        } else if (account.isFollowing) {
            btn.setEnabled(true);
            btn.getBackground().setLevel(STATE_FOLLOW);
            btn.setText(hostContext.getString(R.string.had_concerned));
            btn.setTextColor(hostContext.getResources().getColor(R.color.btn_unfollow_text_selector));
            btn.setCompoundDrawables(null, null, null, null);
            btn.setPadding(0, 0, 0, 0);
            if (account.isFollower) {
                relTip.setVisibility(View.VISIBLE);
                relTip.setText(hostContext.getString(R.string.relation_both));
            } else {
                relTip.setVisibility(View.GONE);
            }
        } else if (!account.isFollowing) {
            btn.setVisibility(View.VISIBLE);
            btn.setEnabled(true);
            btn.getBackground().setLevel(STATE_FOLLOW_REVERSE);
            btn.setText(hostContext.getString(R.string.had_unconcerned));
            btn.setTextColor(hostContext.getResources().getColor(R.color.btn_follow_text_selector));
            Drawable d = hostContext.getResources().getDrawable(R.drawable.wb_icon_add);
            // The add icon is a square one pixel smaller than the dimension; for example, 20.0
            // gives 19x19 bounds. The left padding is reduced by one pixel in the same way.
            int addSize = (int) hostContext.getResources().getDimension(R.dimen.ui_btn_follow_add_size) - 1;
            d.setBounds(0, 0, addSize, addSize);
            btn.setCompoundDrawables(d, null, null, null);
            btn.setPadding((int) hostContext.getResources()
                    .getDimension(R.dimen.ui_btn_follow_paddingLeft) - 1, 0, 0, 0);
            if (account.isFollower) {
                relTip.setVisibility(View.VISIBLE);
                relTip.setText(hostContext.getString(R.string.relation_fans));
            } else {
                relTip.setVisibility(View.GONE);
            }
        } else {
            AppLog.logFault("UserInfoActivity", "updateRelationState: state not supported");
        }
    }

    /**
     * Replaces the profile and relation texts with failure messages and hides the description and
     * auth block. The button gets the not-followed label but the unfollow text color.
     */
    final void showLoadFailure() {
        TextView tv = (TextView) findViewById(R.id.tv_profile);
        tv.setText(R.string.load_userinfo_fail);
        tv = (TextView) findViewById(R.id.tv_relation);
        tv.setText(R.string.get_relation_fail);
        tv = (TextView) findViewById(R.id.tv_desc);
        tv.setVisibility(View.GONE);
        showAuthDesc(false, null);
        Button btn = (Button) findViewById(R.id.btn_foollow);
        btn.setText(hostContext.getString(R.string.had_unconcerned));
        btn.setTextColor(hostContext.getResources().getColor(R.color.btn_unfollow_text_selector));
    }

    /**
     * Order of precedence: account.nickName, then accountLite.name, then the nickName from the
     * intent, then "". Because of the else-if, a full account with a null nickName skips the lite
     * account and falls back to nickName.
     */
    private String getNickText() {
        nickText = null;
        if (account != null) {
            nickText = account.nickName;
        } else if (accountLite != null) {
            nickText = accountLite.name;
        }
        if (nickText == null) {
            if (nickName != null) {
                nickText = nickName;
            } else {
                nickText = "";
            }
        }
        return nickText;
    }

    /**
     * Order of precedence: account.id, then accountLite.nickname, then userAccount, then "". The
     * result is cached in accountText.
     */
    private String getAccountText() {
        accountText = null;
        if (account != null) {
            accountText = account.id;
        } else if (accountLite != null) {
            accountText = accountLite.nickname;
        } else if (userAccount != null) {
            accountText = userAccount;
        }
        if (accountText == null) {
            accountText = "";
        }
        return accountText;
    }

    /**
     * Clears the header and disables the tabs before repopulating from account. The avatar is
     * taken from selfAccount through updateAvatar.
     */
    private void refreshProfile() {
        tabHeader.disableTabs();
        profileHeader.setName("");
        profileHeader.setNick("");
        profileHeader.setVerified(false);
        descView.setVisibility(View.GONE);
        updateProfile();
        if (account != null) {
            showAuthDesc(account.isVIP, account.vipSummary);
        }
        updateAvatar();
    }

    /**
     * The draft count is read from the draft manager's unpublished entries, not from the draft
     * child.
     */
    final void updateDraftCount() {
        draftCount = listManager.countUnpublished();
        tabHeader.setTabCount(4, Integer.toString(draftCount));
    }

    /**
     * Reads the value from the account manager's getFollowingCount and copies it into the favorite
     * child.
     */
    private void loadFavoriteCount() {
        favoriteCount = app.getAccountManager().getFollowingCount();
        // favoriteActivity.itemCount is kept equal to favoriteCount wherever favoriteCount
        // changes.
        if (favoriteActivity != null) {
            favoriteActivity.itemCount = favoriteCount;
        }
    }

    /**
     * Republishes the stored count without reading it again; setFavoriteCount does the same after
     * storing a new value.
     */
    final void updateFavoriteCount() {
        if (favoriteActivity != null) {
            favoriteActivity.itemCount = favoriteCount;
        }
        tabHeader.setTabCount(5, Integer.toString(favoriteCount));
    }

    /**
     * The adapter is reused across calls. The count is loaded before refreshConcernList binds the
     * list.
     */
    private void setupTopicList() {
        if (topicAdapter == null) {
            topicAdapter = new MyInfoTopicAdapter(hostContext);
        }
        loadFavoriteCount();
        refreshConcernList();
    }

    /**
     * When Utils.buildConversationUri returns null, nothing is opened. The last openIntent
     * argument is true only when this page is not hosted by the MicroblogTab instance.
     */
    void openProfileUrl(MicroblogAccountLite info) {
        String url = Utils.buildConversationUri(info.nickname, info.name);
        if (url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.putExtra("unread", false);
            intent.putExtra("isVip", info.isVip);
            intent.putExtra("faceUrl", info.location);
            intent.putExtra("author", info.nickname);
            MicroblogTab.getInstance().openIntent(intent, false, hostContext != MicroblogTab
                    .getInstance());
        }
    }

    /**
     * The empty text is touched only when tab 3 is active, but the adapter is notified on every
     * call. The tab count comes from result.cursor when a result is present, and otherwise from
     * the adapter size. Setting concernLoaded stops showConcernTab from fetching again.
     */
    void showKeptTopics(MicroblogKeptTopicList result) {
        if (3 == tabIndex) {
            if (topicAdapter.getCount() == 0) {
                if (keptTopicTotal == 0) {
                    noConcernView.setText(R.string.no_concern);
                } else {
                    noConcernView.setText(R.string.loading_concern);
                }
                noConcernView.setVisibility(View.VISIBLE);
            } else {
                noConcernView.setVisibility(View.GONE);
            }
        }
        topicAdapter.notifyDataSetChanged();
        concernLoaded = true;
        if (result != null) {
            tabHeader.setTabCount(3, Integer.toString(result.cursor));
        } else {
            tabHeader.setTabCount(3, Integer.toString(topicAdapter.getCount()));
        }
    }

    /**
     * true shows the "mine" container (kept topics and drafts) and hides the sliding root; false
     * does the reverse. Visibility is changed only when it differs from the requested state, but
     * scrolled is set either way.
     */
    private void switchMineView(boolean showConcern) {
        View content = findViewById(R.id.mine);
        View slidingRoot = findViewById(R.id.lp_root_layout);
        if (showConcern) {
            if (content.getVisibility() == View.GONE) {
                content.setVisibility(View.VISIBLE);
                slidingRoot.setVisibility(View.GONE);
            }
        } else {
            if (content.getVisibility() == View.VISIBLE) {
                content.setVisibility(View.GONE);
                slidingRoot.setVisibility(View.VISIBLE);
            }
        }
        scrolled = true;
    }

    /**
     * Requires a non-null account with a non-null, non-empty id and nickName. reloadUserInfo and
     * updateAvatar use it to decide whether the data is usable.
     */
    boolean isAccountComplete(MicroblogAccount info) {
        return (info != null) && (info.id != null) && (info.nickName != null)
                && (info.id.length() > 0)
                && (info.nickName.length() > 0);
    }

    /**
     * Hides the title and text first, then shows them only for a VIP with non-blank text, falling
     * back to no_authorized_desc. The blank check uses a trimmed copy, but the original string is
     * rendered as HTML with clickable links. The return value lets updateProfile suppress no_desc.
     */
    private boolean showAuthDesc(boolean isVip, String authDesc) {
        final TextView tvAuthDesc = (TextView) findViewById(R.id.tv_auth_desc);
        final TextView tvAuthTitle = (TextView) findViewById(R.id.tv_auth_title);
        tvAuthDesc.setVisibility(View.GONE);
        tvAuthTitle.setVisibility(View.GONE);
        boolean hasAuthDesc = false;
        if (!isVip) {
            tvAuthTitle.setVisibility(View.GONE);
            tvAuthDesc.setVisibility(View.GONE);
        } else {
            String desc = authDesc;
            if (TextUtils.isEmpty(desc)) {
                desc = hostContext.getString(R.string.no_authorized_desc);
            }
            String accountDesc = desc.trim().replace("\r", "");
            if (!TextUtils.isEmpty(accountDesc)) {
                hasAuthDesc = true;
                tvAuthTitle.setVisibility(View.VISIBLE);
                tvAuthDesc.setVisibility(View.VISIBLE);
                tvAuthDesc.setText(Html.fromHtml(desc));
                tvAuthDesc.setMovementMethod(LinkTouchMovementMethod.getInstance());
            } else {
                tvAuthTitle.setVisibility(View.GONE);
                tvAuthDesc.setVisibility(View.GONE);
            }
        }
        return hasAuthDesc;
    }

    /**
     * Centers the arrow under the tab: tab center x plus the header's left edge, minus half the
     * arrow width. For example, center 60, left 10 and width 20 give 60.
     */
    private int calcArrowX(int tab) {
        return tabHeader.getTabCenterX(tab) + tabHeader.getLeft() - slideArrow.getWidth() / 2;
    }

    /**
     * A null url leaves the image unchanged. When Utils.isNonCommonUri is false, the default head
     * is shown; otherwise ImageLoader gets radius 12 and the border color. A null bitmap leaves
     * the current image in place.
     */
    void loadHeadImage(String url) {
        if (url != null) {
            ImageView head = profileHeader.getHeadView();
            if (!Utils.isNonCommonUri(url)) {
                head.setImageResource(R.drawable.wb_head_default_small);
            } else {
                Bitmap b = ImageLoader.loadBitmap(head, url, 12.0F, 0xFF84ACCB);
                if (b != null) {
                    profileHeader.getHeadView().setImageBitmap(b);
                }
            }
        }
    }

    void setFavoriteCount(int newCount) {
        favoriteCount = newCount;
        if (favoriteActivity != null) {
            favoriteActivity.itemCount = favoriteCount;
        }
        tabHeader.setTabCount(5, Integer.toString(favoriteCount));
    }

    /**
     * Must run after the children exist. The draft child is not given the shared holder.
     */
    private void initManagers() {
        favoriteActivity.setContentHolder(listState);
        fansActivity.setContentHolder(listState);
        followingsActivity.setContentHolder(listState);
        publishActivity.setContentHolder(listState);
    }

    /**
     * setContentView must come first, because every later step calls findViewById on the new
     * layout. initTabHeader runs before placeArrow because calcArrowX reads tabHeader. The close
     * button is shown only when the host context is the MicroblogTab instance.
     */
    private void initView() {
        setContentView(R.layout.user_info);
        initViews();
        initTabHeader();
        initSlideArrow();
        layoutPending = false;
        placeArrow();
        bindViews();
        setupTopicList();
        ((DraggableRelativeLayout) findViewById(R.id.scrollView)).setPositionListener(this);
        infoView = findViewById(R.id.info);
        ((MyListView) findListView()).setScrollListener(this);
        ImageView btn = (ImageView) findViewById(R.id.iv_close);
        if (hostContext != MicroblogTab.getInstance()) {
            btn.setVisibility(View.GONE);
        } else {
            btn.setVisibility(View.VISIBLE);
            btn.setFocusable(true);
            btn.setOnClickListener(new UserInfoHomeClickListener(this));
        }
    }

    /**
     * Fans and followings get "?acc=<id>" appended only when userAccount is non-null, unencoded;
     * for example, "abc" gives "?acc=abc". The publish intent carries the id as the hostId extra
     * instead.
     */
    final void buildIntents() {
        String url = "microblog://t.qq.com/fans";
        if (userAccount != null) {
            url += "?acc=" + userAccount;
        }
        fansIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        fansIntent.putExtra("nick", nickName);
        url = "microblog://t.qq.com/publish";
        publishIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        publishIntent.putExtra("hostId", userAccount);
        publishIntent.putExtra("nick", nickName);
        url = "microblog://t.qq.com/followings";
        if (userAccount != null) {
            url += "?acc=" + userAccount;
        }
        followingsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        followingsIntent.putExtra("nick", nickName);
    }

    /**
     * Calls equals on userAccount, so it relies on onCreate having rejected a null id. On the
     * user's own page the relation tip and follow button are hidden, and no toggle listener is
     * set.
     */
    private void initViews() {
        descView = (TextView) findViewById(R.id.tv_desc);
        descView.setMovementMethod(ScrollingMovementMethod.getInstance());
        profileHeader = new UserInfoViewHolder(host);
        profileHeader.getHeadView().setImageResource(R.drawable.wb_head_default_small);
        profileHeader.getHeadView().setOnClickListener(new UserInfoPictureClickListener(this));
        followButton = (Button) findViewById(R.id.btn_foollow);
        if ((selfAccount != null) && userAccount.equals(selfAccount.id)) {
            findViewById(R.id.tv_relation).setVisibility(View.GONE);
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setOnClickListener(new FollowToggleListener(this));
        }
    }

    /**
     * Tabs 3 to 5 appear only on the user's own page. Every count starts as the nouse string until
     * real counts arrive.
     */
    private void initTabHeader() {
        tabHeader = (MicroblogTabHeader) findViewById(R.id.btn_bar);
        tabHeader.initViews();
        tabHeader.setTabVisible(3, isSelf);
        tabHeader.setTabVisible(4, isSelf);
        tabHeader.setTabVisible(5, isSelf);
        tabHeader.setTabTitle(0,
                hostContext.getString(R.string.grid_broadcast));
        tabHeader.setTabTitle(1, hostContext.getString(R.string.grid_listener));
        tabHeader.setTabTitle(2, hostContext.getString(R.string.grid_listen));
        tabHeader.setTabTitle(3, hostContext.getString(R.string.grid_feeds));
        tabHeader.setTabTitle(4, hostContext.getString(R.string.grid_drafts));
        tabHeader.setTabTitle(5, hostContext.getString(R.string.grid_favorites));
        tabHeader.setTabCount(2, hostContext.getString(R.string.nouse));
        tabHeader.setTabCount(1, hostContext.getString(R.string.nouse));
        tabHeader.setTabCount(0, hostContext.getString(R.string.nouse));
        tabHeader.setTabCount(4, hostContext.getString(R.string.nouse));
        tabHeader.setTabCount(3, hostContext.getString(R.string.nouse));
        tabHeader.setTabCount(5, hostContext.getString(R.string.nouse));
        tabHeader.setTabClickListener(0, new PublishClickListener(this));
        tabHeader.setTabClickListener(1, new FansClickListener(this));
        tabHeader.setTabClickListener(2, new FollowingsClickListener(this));
        tabHeader.setTabClickListener(3, new TabRefreshClickListener(this));
        tabHeader.setTabClickListener(4, new DraftClickListener(this));
        tabHeader.setTabClickListener(5, new FavoriteClickListener(this));
    }

    /**
     * The arrow is first positioned from a pre-draw listener on the host view, because tab
     * positions are not known before layout.
     */
    private void initSlideArrow() {
        slideArrow = findViewById(R.id.slidearrow);
        hostView.getViewTreeObserver()
                .addOnPreDrawListener(new FirstDrawListener(this));
    }

    /**
     * Same position math as animateArrow, but moves the arrow without animation.
     */
    final int placeArrow() {
        int newX = calcArrowX(tabIndex);
        if (newX >= 0) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) slideArrow.getLayoutParams();
            lp.leftMargin = newX;
            slideArrow.setLayoutParams(lp);
        }
        return newX;
    }

    /**
     * Tears down the current child but does not replace currentTab. Kept topics are fetched only
     * when the tab is marked unloaded and the throttle allows it.
     */
    public void showConcernTab() {
        if (currentTab != null) {
            currentTab.tearDown();
        }
        if (!concernLoaded) {
            if ((-1 == concernLoadTime)
                    || (System.currentTimeMillis() - concernLoadTime > PROFILE_THRESHOLD_MS)) {
                getKeptTopicList();
                concernLoadTime = System.currentTimeMillis();
            }
        }
        refreshConcernList();
        switchMineView(true);
        scrolled = true;
    }

    /**
     * Only a positive count updates the badge; zero or negative leaves it unchanged.
     */
    public void setNewFollowerCount(int count) {
        if (count > 0) {
            tabHeader.setMessageCount((long) count);
        }
    }

    /**
     * Observers are attached before launch, so the child can report its first results. The draft
     * child is torn down because its list shares the "mine" container.
     */
    public void showPublishTab(Intent intent) {
        if (currentTab != null) {
            currentTab.tearDown();
        }
        currentTab = publishActivity;
        publishActivity.addListObserver(publishObserver);
        publishActivity.addRefreshObserver(publishListObserver);
        publishActivity.launch(intent, host);
        publishActivity.setupListView();
        if (!publishLoaded) {
            if ((-1 == publishLoadTime)
                    || (System.currentTimeMillis() - publishLoadTime > PROFILE_THRESHOLD_MS)) {
                publishActivity.loadFirstPageForType();
                publishLoadTime = System.currentTimeMillis();
            }
        }
        switchMineView(false);
        draftActivity.tearDown();
        scrolled = true;
    }

    /**
     * First undoes the header's horizontal offset. Then, while not scrolled and the list top is
     * positive, it lifts the layout by that amount. Otherwise it measures the tab header's y
     * relative to the info view's bottom edge and lifts by maxTopOnScroll, or just enough to keep
     * that offset plus the list top from going negative.
     */
    @Override
    public void onPositioned(ViewGroup parent, int tabHeaderOffsetX, int maxTopOnScroll,
            int scrollOffsetX, int listTopOnScroll, int leftOnScroll, int targetTopOnScroll) {
        DraggableRelativeLayout positionable = (DraggableRelativeLayout) parent;
        positionable.offsetBy(-tabHeaderOffsetX, 0);
        if ((listTopOnScroll > 0) && !scrolled) {
            positionable.offsetBy(0, -listTopOnScroll);
        } else {
            tabHeader.getLocationInWindow(parentLocation);
            positionable.getLocationInWindow(windowLocation);
            if (infoView != null) {
                infoView.getLocationInWindow(windowLocation);
                // For example, header at y 300 and info view at y 100 with height 250 give -50.
                // With listTopOnScroll 20 the sum is -30, so the layout moves by 50-20=30.
                parentLocation[1] -= windowLocation[1] + infoView.getHeight();
            }
            if (maxTopOnScroll > 0) {
                positionable.offsetBy(0, -maxTopOnScroll);
            } else {
                int delta = parentLocation[1] + listTopOnScroll;
                if (delta < 0) {
                    positionable.offsetBy(0, -parentLocation[1] - listTopOnScroll);
                }
            }
        }
    }

    /**
     * Only a positive top limit counts as a scroll.
     */
    @Override
    public void onScrollStart(MyListView listView, int topLimit) {
        if (topLimit > 0) {
            scrolled = true;
        }
    }

    /**
     * Re-inflates the page, then copies the account's counts into the children, so account must be
     * non-null here. Only the active tab's child is rebound with the given intent object, before
     * the header, relation, profile, buttons and counts are redrawn.
     */
    @Override
    public void initView(Object intent) {
        initView();
        publishActivity.totalCount = account.postAmount;
        fansActivity.pageSize = account.followerAmount;
        followingsActivity.pageSize = account.followingAmount;
        if (favoriteActivity != null) {
            favoriteActivity.itemCount = favoriteCount;
        }
        switch (tabIndex) {
            case 0:
                publishActivity.rebind(intent);
                switchMineView(false);
                break;
            case 1:
                fansActivity.rebind(intent);
                switchMineView(false);
                break;
            case 2:
                followingsActivity.rebind(intent);
                switchMineView(false);
                break;
            case 3:
                refreshConcernList();
                switchMineView(true);
                break;
            case 4:
                draftActivity.rebind(intent);
                switchMineView(true);
                break;
            case 5:
                favoriteActivity.rebind(intent);
                switchMineView(false);
                break;
        }
        loadHeadImage(headUrl);
        updateHeader();
        updateRelation();
        updateProfile();
        updateActionButtons();
        updateTabCounts();
        layoutPending = false;
        placeArrow();
    }

    /**
     * Acts only on the user's own page. It switches to the new signed-in account, zeroes the
     * counters, tears down all children, returns to tab 0 and resets the shared holder. The views
     * are rebuilt later through needsRefresh in onResume.
     */
    public void onAccountChanged(String from) {
        if (isSelf) {
            needsRefresh = true;
            selfAccount = app.getAccountManager().getAccount();
            account = null;
            userAccount = selfAccount.id;
            nickName = selfAccount.nickName;
            favoriteCount = 0;
            draftCount = 0;
            relationCount = 0;
            keptTopicTotal = 0;
            keptTopicRequested = 0;
            loadFavoriteCount();
            topicAdapter.clearTopics();
            refreshProfile();
            publishActivity.tearDown();
            fansActivity.tearDown();
            followingsActivity.tearDown();
            draftActivity.tearDown();
            favoriteActivity.tearDown();
            tabIndex = 0;
            listState.reset();
        }
    }

    /**
     * Also fetches while MicroblogTab reports new followers, even if the list is marked loaded,
     * but still only after the throttle period.
     */
    public void showFansTab(Intent intent) {
        if (currentTab != null) {
            currentTab.tearDown();
        }
        currentTab = fansActivity;
        fansActivity.addObserver(fansObserver);
        fansActivity.launch(intent, host);
        fansActivity.initListView();
        fansActivity.updateEmptyView();
        switchMineView(false);
        draftActivity.tearDown();
        if ((!fansLoaded || MicroblogTab.getInstance().hasNewFollowers())
                && ((-1 == fansLoadTime)
                        || (System.currentTimeMillis() - fansLoadTime > PROFILE_THRESHOLD_MS))) {
            fansActivity.onRefreshRequested();
            fansLoadTime = System.currentTimeMillis();
        }
        scrolled = true;
    }

    @Override
    public void onScrollEnd(MyListView listView, int topLimit) {
        scrolled = false;
    }

    /**
     * Same flow as the publish tab, but with a single observer and onRefreshRequested as the
     * reload.
     */
    public void showFollowingsTab(Intent intent) {
        if (currentTab != null) {
            currentTab.tearDown();
        }
        currentTab = followingsActivity;
        followingsActivity.addObserver(followingsObserver);
        followingsActivity.launch(intent, host);
        followingsActivity.initListView();
        followingsActivity.updateEmptyView();
        if (!followingsLoaded) {
            if ((-1 == followingsLoadTime)
                    || (System.currentTimeMillis() - followingsLoadTime > PROFILE_THRESHOLD_MS)) {
                followingsActivity.onRefreshRequested();
                followingsLoadTime = System.currentTimeMillis();
            }
        }
        switchMineView(false);
        draftActivity.tearDown();
        scrolled = true;
    }

    /**
     * Shares the container with the kept-topic list, hiding that list and showing the draft list.
     * It has no throttle or observers because drafts are stored locally.
     */
    public void showDraftTab(Intent intent) {
        if (currentTab != null) {
            currentTab.tearDown();
        }
        currentTab = draftActivity;
        concernTopicList = (MyListView) findViewById(R.id.concernTopicList);
        concernTopicList.setVisibility(View.GONE);
        draftList = (MyListView) findViewById(R.id.draftList);
        draftList.setVisibility(View.VISIBLE);
        draftActivity.launch(intent, host);
        draftActivity.isLargeScreen();
        switchMineView(true);
        scrolled = true;
    }

    /**
     * Reads the face url of selfAccount, not of the shown user. An incomplete account or a url
     * that fails isNonCommonUri gives the default head.
     */
    public void updateAvatar() {
        if (!isAccountComplete(selfAccount)) {
            profileHeader.getHeadView().setImageResource(R.drawable.wb_head_default_small);
            return;
        }
        String avatar = Utils.appendImageSize(240, selfAccount.faceUrl);
        if (!Utils.isNonCommonUri(avatar)) {
            profileHeader.getHeadView().setImageResource(R.drawable.wb_head_default_small);
        } else {
            Bitmap b = ImageLoader.loadBitmap(profileHeader.getHeadView(),
                    avatar, 12.0F, 0xFF84ACCB);
            if (b != null) {
                profileHeader.getHeadView().setImageBitmap(b);
            }
        }
    }

    /**
     * Two observers are attached before launch. refreshList redraws the cached items before any
     * throttled first-page request.
     */
    public void showFavoriteTab(Intent intent) {
        if (currentTab != null) {
            currentTab.tearDown();
        }
        currentTab = favoriteActivity;
        favoriteActivity.addPrimaryObserver(favoriteObserver);
        favoriteActivity.addSecondaryObserver(favoriteListObserver);
        favoriteActivity.launch(intent, host);
        favoriteActivity.refreshList();
        if (!favoriteLoaded) {
            if ((-1 == favoriteLoadTime)
                    || (System.currentTimeMillis() - favoriteLoadTime > PROFILE_THRESHOLD_MS)) {
                favoriteActivity.requestFirstPage();
                favoriteLoadTime = System.currentTimeMillis();
            }
        }
        switchMineView(false);
        draftActivity.tearDown();
        scrolled = true;
    }

    /**
     * Looks up the views again on each call, because initView may have re-inflated the layout. It
     * binds the adapter and click handler, hides the draft list, sets the empty text the same way
     * showKeptTopics does, and refreshes the draft count.
     */
    public void refreshConcernList() {
        concernTopicList = (MyListView) findViewById(R.id.concernTopicList);
        concernTopicList.setVisibility(View.VISIBLE);
        concernTopicList.setScrollListener(this);
        concernTopicList.setAdapter(topicAdapter);
        concernTopicList.setOnItemClickListener(new TopicItemClickListener(this));
        draftList = (MyListView) findViewById(R.id.draftList);
        draftList.setScrollListener(this);
        draftList.setVisibility(View.GONE);
        noConcernView = (TextView) findViewById(R.id.no_concern_text);
        if (topicAdapter.getCount() == 0) {
            if (keptTopicTotal == 0) {
                noConcernView.setText(R.string.no_concern);
            } else {
                noConcernView.setText(R.string.loading_concern);
            }
            noConcernView.setVisibility(View.VISIBLE);
        } else {
            noConcernView.setVisibility(View.GONE);
        }
        updateDraftCount();
    }

    /**
     * Requests the first page only while keptTopicTotal is 0, storing the return value as both
     * total and requested. Once that value is non-zero, later calls only log, until
     * onAccountChanged resets it.
     */
    public void getKeptTopicList() {
        if (keptTopicTotal == 0) {
            keptTopicTotal = topicManager.getKeptTopics(ParameterEnums.PageType.FIRST_PAGE, 0, 0l);
            keptTopicRequested = keptTopicTotal;
            return;
        }
        AppLog.logFault("UserInfoActivity", "continue in getKeptTopicList");
    }

    /**
     * Marks every tab unloaded, so the next switch to each one fetches. It reloads the active tab
     * at once if the throttle allows; tab 4 has no case because drafts are local. It then
     * re-queries the relation when account is incomplete, and refreshes kept topics, the favorite
     * count and the following list.
     */
    public void reloadUserInfo() {
        concernLoaded = false;
        publishLoaded = false;
        followingsLoaded = false;
        fansLoaded = false;
        favoriteLoaded = false;
        switch (tabIndex) {
            case 0:
                if ((-1 == publishLoadTime)
                        || (System.currentTimeMillis() - publishLoadTime > PROFILE_THRESHOLD_MS)) {
                    publishActivity.loadFirstPageForType();
                    publishLoadTime = System.currentTimeMillis();
                }
                break;
            case 2:
                if ((-1 == followingsLoadTime)
                        || (System.currentTimeMillis() - followingsLoadTime > PROFILE_THRESHOLD_MS)) {
                    followingsActivity.onRefreshRequested();
                    followingsLoadTime = System.currentTimeMillis();
                }
                break;
            case 1:
                if ((-1 == fansLoadTime)
                        || (System.currentTimeMillis() - fansLoadTime > PROFILE_THRESHOLD_MS)) {
                    fansActivity.onRefreshRequested();
                    fansLoadTime = System.currentTimeMillis();
                }
                break;
            case 3:
                if ((-1 == concernLoadTime)
                        || (System.currentTimeMillis() - concernLoadTime > PROFILE_THRESHOLD_MS)) {
                    getKeptTopicList();
                    concernLoadTime = System.currentTimeMillis();
                }
                break;
            case 5:
                if ((-1 == favoriteLoadTime)
                        || (System.currentTimeMillis() - favoriteLoadTime > PROFILE_THRESHOLD_MS)) {
                    favoriteActivity.requestFirstPage();
                    favoriteLoadTime = System.currentTimeMillis();
                }
                break;
        }
        publishRefreshed = true;
        followingsRefreshed = true;
        fansRefreshed = true;
        concernRefreshed = true;
        if (!isAccountComplete(account)) {
            relationCount = relationManager.getAccountIdByName(userAccount);
        }
        getKeptTopicList();
        loadFavoriteCount();
        app.getAccountManager().refreshFollowing();
        return;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK re-queries the relation.
        if ((requestCode == 1) && (resultCode == RESULT_OK)) {
            relationCount = relationManager.getAccountIdByName(userAccount);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Callbacks are registered before any view is built, so results that arrive during setup
        // are delivered.
        super.onCreate(savedInstanceState);
        relationManager = MicroblogApp.getInstance().getShareManager();
        relationManager.getExecutor().register(relationListener);
        listManager = app.getDraftManager();
        topicManager = app.getTopicManager();
        topicManager.getCallbackDispatcher().register(keptTopicCallback);
        notificationManager = app.getResourceManager();
        notificationManager.getAsyncQueue().register(microblogCallback);
        concernManager = app.getDraftManager();
        concernManager.getNotifier().register(refreshListener);
        app.getStatusManager().getListener().register(progressCallback);
        app.getAccountManager().addListener(this);
        selfAccount = app.getAccountManager().getAccount();
        Uri uri = getIntent().getData();
        if (uri != null) {
            userAccount = uri.getQueryParameter("acc");
            nickName = Utils.decodeParam(uri.getQueryParameter("nick"));
            // isSelf is computed only on this path and the no-extras path; a lite account leaves
            // it false.
            isSelf = userAccount != null && userAccount.equals(selfAccount.id);
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String url = bundle.getString("head_url");
                try {
                    // Strip the trailing size segment before requesting the 240px head image
                    headUrl = Utils.appendImageSize(240, url.substring(0, url.lastIndexOf('/')));
                } catch (Exception e) {
                    // A url without '/' makes substring(0, -1) throw, and the raw url is used; a
                    // null url also throws here, and headUrl becomes null.
                    headUrl = url;
                }
            }
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                accountLite = (MicroblogAccountLite) bundle.getSerializable("extra_simple_acc");
                if (accountLite != null) {
                    userAccount = accountLite.nickname;
                    nickName = accountLite.name;
                    headUrl = Utils.appendImageSize(240, accountLite.location);
                } else {
                    userAccount = bundle.getString("extra_acc");
                }
            } else {
                // With neither a URI nor extras, the page shows the signed-in user with back
                // behavior 0.
                isSelf = true;
                setBackBehavior((byte) 0);
                userAccount = selfAccount.id;
                nickName = selfAccount.nickName;
                headUrl = Utils.appendImageSize(240, selfAccount.faceUrl);
            }
        }
        // initView runs before buildIntents; publishIntent must exist before the publish child is
        // launched as the first tab.
        if ((userAccount != null) && (userAccount.length() > 0)) {
            relationCount = relationManager.getAccountIdByName(userAccount);
            initView();
            buildIntents();
            currentTab = publishActivity;
            publishActivity.launch(publishIntent, host);
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the five manager callbacks and calls deleteObserver on the account manager.
        // The children are torn down before super.onDestroy.
        relationManager.getExecutor().unregister(relationListener);
        topicManager.getCallbackDispatcher().unregister(keptTopicCallback);
        notificationManager.getAsyncQueue().unregister(microblogCallback);
        concernManager.getNotifier().unregister(refreshListener);
        app.getStatusManager().getListener().unregister(progressCallback);
        app.getAccountManager().deleteObserver(this);
        currentTab = null;
        publishActivity.tearDown();
        fansActivity.tearDown();
        followingsActivity.tearDown();
        draftActivity.tearDown();
        favoriteActivity.tearDown();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After an account change, it rebuilds the views and reloads only when relationCount is 0.
        if (needsRefresh) {
            initView();
            if (relationCount == 0) {
                reloadUserInfo();
            } else {
                AppLog.logFault("UserInfoActivity", "continue in getAccount");
            }
            needsRefresh = false;
        }
        // Called on every resume, but it sends a request only while keptTopicTotal is still 0.
        getKeptTopicList();
        // The draft tab is re-shown with the current draft count, because drafts may have changed
        // while the page was paused.
        if (4 == tabIndex) {
            Intent intent = new Intent(hostContext, DraftActivity.class);
            intent.putExtra("draft_count", draftCount);
            showDraftTab(intent);
        }
        MicroblogLatestInfo latest = app.getResourceManager().getLatestInfo();
        MicroblogTab.getInstance().handleLatestInfo(latest);
    }

    @Override
    public void update(Observable observable, Object data) {
        favoriteCount = (Integer) data;
        publishRefreshed = true;
        updateTabCounts();
    }
}
