package com.tencent.microblog.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.R;
import com.tencent.microblog.component.ListWallpaperView;
import com.tencent.microblog.manager.ImageLoader;
import com.tencent.microblog.manager.SettingManager;
import com.tencent.microblog.manager.callback.MicroblogCallback;
import com.tencent.microblog.manager.callback.StatusCallback;
import com.tencent.microblog.manager.callback.UpdateCallback;
import com.tencent.microblog.model.MicroblogMsgType;
import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.protocol.ParameterEnums;
import com.tencent.microblog.utils.AppLog;
import com.tencent.microblog.utils.BackgroundRefreshStrategy;
import com.tencent.microblog.utils.DraftUtils;
import com.tencent.microblog.utils.ForegroundRefreshStrategy;
import com.tencent.microblog.utils.ScreenLayout;
import com.tencent.microblog.utils.Utils;
import com.tencent.microblog.view.PanelSwitcher;
import com.tencent.microblog.view.PanelView;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseServiceHelper;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccount;
import com.tencent.qqservice.sub.microblog.model.MicroblogInit;
import com.tencent.qqservice.sub.microblog.model.MicroblogLatestInfo;
import com.tencent.qqservice.sub.microblog.model.MicroblogTopic;
import com.tencent.qqservice.sub.microblog.model.ModelBase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Every listener registered in onCreate (topic dispatcher, async queue, session listener, search
 * manager) has a matching unregister in onDestroy. A new listener added to one method needs its
 * counterpart in the other.
 */
public class MicroblogTab extends TabActivity implements View.OnClickListener
{
    /**
     * Root layout looked up in findViews and handed to wallpaperView.setup in onCreate, so
     * findViews must run before that call.
     */
    private View mainLayout;
    private ImageView indicator;
    /**
     * Starts as five empty slots and is replaced by the controller's array in bindTabViews.
     * moveIndicator only asks for indices 0 to 4 because MY_INFO and SETTING return before
     * reaching getTabOffset, which matches the five slots.
     */
    private View tabViews[] = new View[5];

    private TabHost tabHost;

    /**
     * Picks the axis from the controller's selected index: 0 means the tab's top edge is used,
     * anything else means its left edge, so the same index gives a vertical or a horizontal offset
     * depending on that state. A tab view that has not been bound yet yields 0.
     */
    private int getTabOffset(int index)
    {
        if (this.tabViews[index] != null)
        {
            if (tabController.getSelectedIndex() == 0)
            {
                return this.tabViews[index].getTop();
            } else
            {
                return this.tabViews[index].getLeft();
            }
        }

        return 0;
    }

    /**
     * Either snaps the indicator into place (when it is hidden) or slides it from its old margin
     * to the new one. Callers pass a tab index; negative indices do nothing.
     */
    private void moveIndicator(int index)
    {
        if (index < 0)
        {
            return;
        }

        // The profile and setting tabs have no slot in the tab bar, so the indicator is hidden
        // rather than moved for them.
        if (TabType.MY_INFO.getIndex() == index || TabType.SETTING.getIndex() == index)
        {
            indicator.clearAnimation();
            indicator.setVisibility(View.INVISIBLE);
            return;
        }

        // Reads the same axis flag as getTabOffset, so the margin written below is on the axis the
        // offset was measured on.
        int newHead = getTabOffset(index);

        if (newHead < 0)
            return;

        ViewGroup.MarginLayoutParams mP = (ViewGroup.MarginLayoutParams) indicator.getLayoutParams();

        // A hidden indicator has no meaningful old position, so it is placed directly without
        // animation and then shown.
        if (indicator.getVisibility() != View.VISIBLE)
        {
            if (tabController.getSelectedIndex() == 0)
            {
                mP.topMargin = newHead;
            } else
            {
                mP.leftMargin = newHead;
            }

            indicator.setLayoutParams(mP);
            indicator.clearAnimation();
            indicator.setVisibility(View.VISIBLE);
        } else
        {
            // The layout margin is set to the new offset right after the animation starts, so the
            // animation has to begin displaced by old minus new and end at zero. Example:
            // topMargin 100 and newHead 40 give a start delta of 60; the view first appears at 100
            // and slides to 40 over 300 ms.
            Animation a = null;

            if (tabController.getSelectedIndex() == 0)
            {
                a = new TranslateAnimation(0, 0, mP.topMargin - newHead, 0);
            } else
            {
                a = new TranslateAnimation(mP.leftMargin - newHead, 0, 0, 0);
            }

            a.setDuration(300);
            indicator.startAnimation(a);

            // Stores the new offset so the next call animates from here; without this the old
            // margin would remain and every move would slide from the first position.
            if (tabController.getSelectedIndex() == 0)
            {
                mP.topMargin = newHead;
            } else
            {
                mP.leftMargin = newHead;
            }

            indicator.setLayoutParams(mP);
        }

    }

    /**
     * Created and attached in onCreate. Every method that touches the tab bar (showTab,
     * moveIndicator, updateAccountHead, setTabVisible) depends on onCreate having run first.
     */
    private TabBarController tabController = null;

    /**
     * Lets the tab change listener cache the activity of the newly selected tab.
     */
    static void cacheTabActivity(MicroblogTab tab, String tag)
    {
        tab.cacheCurrentActivity(tag);
    }

    /**
     * Keeps a typed reference to the activity of the tab identified by tag. The casts assume each
     * tag holds the activity class set in setupTabs. Tags "tab_hall" and "tab_setting" match no
     * branch, so they leave every field unchanged.
     */
    private void cacheCurrentActivity(String tag)
    {
        if (tag.equals("tab_home"))
        {
            this.homeActivity = (HomeMsgListActivity) getCurrentActivity();
        } else if (tag.equals("tab_at"))
        {
            this.atActivity = (AtMsgListActivity) getCurrentActivity();
        } else if (tag.equals("tab_private_msg"))
        {
            this.privateSessionActivity = (PrivateSessionListActivity) getCurrentActivity();
        } else if (tag.equals("tab_profile"))
        {
            this.userInfoActivity = (UserInfoActivity) getCurrentActivity();
        } else if (tag.equals("tab_search"))
        {
            this.searchActivity = (SearchActivity) getCurrentActivity();
        }
    }

    /**
     * A usable account needs both uin and sessionKey present and non-empty. For example, an
     * account whose sessionKey is "" counts as invalid, just like a null account.
     */
    private boolean isAccountValid(MicroblogAccount acc)
    {
        if (acc != null && acc.uin != null && acc.sessionKey != null && acc.uin.length() > 0
                && acc.sessionKey.length() > 0)
        {
            return true;
        }

        return false;
    }

    /**
     * Set in onCreate and never cleared, so getInstance returns the most recently created tab
     * activity, or null before the first onCreate.
     */
    private static MicroblogTab instance;

    /**
     * Static hook consulted by onContextItemSelected and onCreateDialog. While it is null, context
     * items fall through to the framework and onCreateDialog returns null.
     */
    protected static ActivityDelegate delegate = null;

    public static MicroblogTab getInstance()
    {
        return instance;
    }

    private MicroblogApp app;

    /**
     * Written by handleLatestInfo and consumed by hasNewFollowers, which returns whether it was
     * positive and resets it to 0.
     */
    private int newFollowerCount = 0;

    private RelativeLayout wallpaperArea = null;
    private ListWallpaperView wallpaperView = null;

    /**
     * Three topic slots and two broadcast slots, filled by findViews. refreshTopics,
     * refreshBroadcasts and hideTopicsAndBroadcasts loop over exactly these sizes.
     */
    TextView[] topicViews = new TextView[3];
    View[] broadcastViews = new View[2];
    private TextView broadcastTexts[] = new TextView[2];
    private ImageView broadcastHeads[] = new ImageView[2];
    private ImageView verifiedIcons[] = new ImageView[2];
    /**
     * Rotation cursors into topics and broadcasts. Starting at -1 makes the first pre-increment
     * land on item 0.
     */
    int topicIndex = -1;
    int broadcastIndex = -1;

    /**
     * Read by refreshTopics and cleared in onDestroy; the refresh button requests a new page only
     * when it is empty.
     */
    List topics = new ArrayList();
    /**
     * Maps each positive value returned by a load request to the kind of request: 1 for a
     * hot-topic request and 2 for a hot-broadcast request.
     */
    ConcurrentHashMap unreadCounts = new ConcurrentHashMap();

    private StatusCallback msgListener = new MicroblogTabHotTopicCallback(this);
    /**
     * Assigned in onCreate from the current items of the MSG_HOT list. refreshBroadcasts does
     * nothing while it is still null.
     */
    List broadcasts = null;
    private MicroblogCallback msgListListener = new MicroblogTabTopicCallback(this);
    /**
     * Per broadcast slot: slot 0 allows 6 lines and slot 1 allows 4; the matching ratio sets how
     * much text is kept when a slot overflows (see refreshBroadcasts).
     */
    private static final int[] maxLines = { 6, 4 };
    private static final float[] truncateRatios = { 5.7F, 3.7F };

    private void selectTab(TabType tabType)
    {
        tabController.showTabIndicator(tabType);
    }

    /**
     * Asks the topic manager for the first page of 30 hot topics. A positive return value is
     * recorded in unreadCounts with kind 1 and reported as true; zero or a negative value returns
     * false and records nothing.
     */
    private boolean loadTopics()
    {
        int status = app.getTopicManager().getHotTopicsPage(1, 30);
        boolean loadFromCache = status > 0;
        if (status > 0)
        {
            unreadCounts.put(status, 1);
        }
        return loadFromCache;
    }

    /**
     * Only acts in landscape, because the topic slots are hidden in portrait. Each call advances
     * the cursor, so repeated calls page through the list three items at a time.
     */
    final void refreshTopics()
    {
        if (ScreenLayout.getInstance().isLandscape())
        {
            if (null != topics)
            {
                int rangeCurrent = 3;
                int topicCount = topics.size();
                // Disables all three slots first so that slots left unfilled (fewer than three
                // topics) cannot be clicked with stale tags.
                for (int i = 0; i < rangeCurrent; i++)
                {
                    topicViews[i].setClickable(false);
                }
                // Fills at most min(3, topic count) slots. Slots past the count stay unclickable
                // but keep their previous text and visibility.
                for (int i = 0; i < rangeCurrent && i < topicCount; i++)
                {
                    // Wraps around the list. Example: with 5 topics and a cursor at -1, the first
                    // call shows items 0, 1, 2 and the second shows 3, 4, 0.
                    topicIndex = ++topicIndex % topicCount;
                    MicroblogTopic topic = (MicroblogTopic) topics.get(topicIndex);
                    if (null != topicViews[i] && null != topic)
                    {
                        SpannableStringBuilder topicContent = new SpannableStringBuilder("#" + topic.name + "# ");
                        // A positive readCount is appended as "(n)" in the operation-count color;
                        // zero or negative counts show only "#name# ".
                        if (topic.readCount > 0)
                        {
                            String unreadAmount = "(" + topic.readCount + ")";
                            SpannableStringBuilder unreadString = new SpannableStringBuilder(unreadAmount);
                            unreadString.setSpan(
                                    new ForegroundColorSpan(getResources().getColor(R.color.color_operation_count)), 0,
                                    unreadAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            topicContent.append(unreadString);
                        }
                        topicViews[i].setText(topicContent);
                        topicViews[i].setTag(topic);
                        topicViews[i].setVisibility(View.VISIBLE);
                        topicViews[i].setClickable(true);
                    }
                }
            }
        }

    }

    /**
     * Requests the first page of 30 hot direct messages. A positive return value is stored in
     * unreadCounts with kind 2 and reported as true.
     */
    private boolean loadBroadcasts()
    {
        int status = app.getResourceManager().requestHotDirectMsg(1, 30);
        boolean loadFromCache = status > 0;
        if (status > 0)
        {
            unreadCounts.put(status, 2);
        }
        return loadFromCache;
    }

    /**
     * Landscape-only counterpart of refreshTopics for the two broadcast slots. It uses the same
     * wrap-around cursor and the same disable-then-fill pattern on both the text and the head
     * image.
     */
    final void refreshBroadcasts()
    {
        if (ScreenLayout.getInstance().isLandscape())
        {
            if (null != broadcasts)
            {
                int rangeCurrent = 2;
                int broadcastCount = broadcasts.size();
                for (int i = 0; i < rangeCurrent; i++)
                {
                    broadcastTexts[i].setClickable(false);
                    broadcastHeads[i].setClickable(false);
                }
                for (int i = 0; i < rangeCurrent && i < broadcastCount; i++)
                {
                    broadcastIndex = ++broadcastIndex % broadcastCount;
                    MsgItem msgItem = (MsgItem) broadcasts.get(broadcastIndex);
                    if (null != broadcastTexts[i] && null != msgItem)
                    {
                        String markupContent = msgItem.nick + ": " + msgItem.text;
                        broadcastTexts[i].setText(markupContent);
                        // The text is set first so the TextView can report a line count; that
                        // count then decides whether the text is cut back.
                        int realCharactorCount = broadcastTexts[i].getLineCount();
                        int allCharactorCount = markupContent.length();
                        // The cut length is the average characters per line times the slot's
                        // ratio. Example: 300 characters over 10 lines in slot 0 exceed 6 lines
                        // and keep 300/10*5.7 = 171 characters plus "..."; in slot 1, 8 lines
                        // exceed 4 and keep 300/8*3.7 = 138 characters.
                        if (realCharactorCount > maxLines[i])
                        {
                            CharSequence text =
                                    markupContent.subSequence(0,
                                            (int) ((float) allCharactorCount / realCharactorCount * truncateRatios[i]));
                            broadcastTexts[i].setText(text);
                            broadcastTexts[i].append("...");
                        }

                        if (msgItem.vip)
                        {
                            verifiedIcons[i].setVisibility(View.VISIBLE);
                        } else
                        {
                            verifiedIcons[i].setVisibility(View.GONE);
                        }

                        String headUrl = msgItem.getAvatarUrl();
                        // Any avatar URL that Utils.isNonCommonUri rejects, and any failed bitmap
                        // load, falls back to the default small head, so a slot never keeps the
                        // previous user's image.
                        if (!Utils.isNonCommonUri(headUrl))
                        {
                            broadcastHeads[i].setImageResource(R.drawable.wb_head_default_small);
                        } else
                        {
                            Bitmap head = ImageLoader.loadBitmap(broadcastHeads[i], headUrl, 5.0F, 0xFF84ACCB);
                            if (null == head)
                            {
                                broadcastHeads[i].setImageResource(R.drawable.wb_head_default_small);
                            } else
                            {
                                broadcastHeads[i].setImageBitmap(head);
                            }
                        }
                        // The message item is stored as the tag of the whole broadcast view, after
                        // the text, icon and head are set.
                        broadcastViews[i].setTag(msgItem);

                        broadcastTexts[i].setClickable(true);
                        broadcastHeads[i].setClickable(true);
                        broadcastViews[i].setVisibility(View.VISIBLE);

                    }
                }
            }
        }

    }

    /**
     * Maps an intent to a new panel activity. Intents with a data URI are matched by substring in
     * the order below and the first match wins. Without a URI, only a component whose short class
     * name ends in "UserInfoActivity" is handled. Everything else, including a URI that matches no
     * prefix, returns null.
     */
    protected BaseActivity createActivity(Intent intent, PanelView parent)
    {
        Uri dataIntent = intent.getData();
        String dataPath = null == dataIntent ? null : dataIntent.toString();
        ComponentName componentName = intent.getComponent();
        String componentPath = null == componentName ? null : componentName.getShortClassName();

        // A URI takes priority: once a URI is present, the component name is never consulted, even
        // when no prefix matches.
        if (dataPath != null)
        {
            if (dataPath.contains("microblog://t.qq.com/messagedetail"))
            {
                return new MessageDetailActivity(parent, this);
            } else if (dataPath.contains("microblog://t.qq.com/topic"))
            {
                return new TopicMsgListActivity(parent, this);
            } else if (dataPath.contains("microblog://t.qq.com/user?acc="))
            {
                return new UserInfoActivity(parent, this);
            } else if (dataPath.contains("microblog://t.qq.com/conversation"))
            {
                return new ConversationActivity(parent, this);
            } else if (dataPath.contains("microblog://t.qq.com/funsettings"))
            {
                return new FunctionSetActivity(parent, this);
            } else if (dataPath.contains("microblog://t.qq.com/browsesettings"))
            {
                return new BrowseSetActivity(parent, this);
            } else if (dataPath.contains("microblog://t.qq.com/about"))
            {
                return new AboutActivity(parent, this);
            } else if (dataPath.contains("microblog://t.qq.com/accountmgr"))
            {
                return new SetAccountMgrActivity(parent, this);
            }
        } else if (componentPath != null && componentPath.endsWith("UserInfoActivity"))
        {
            return new UserInfoActivity(parent, this);
        }

        return null;
    }

    /**
     * Refreshes the tab bar avatar from the cached account. An invalid account shows the default
     * head; a valid one sets the verified icon from isVIP and loads the face URL sized with 160,
     * falling back to the default when the URL is rejected by isNonCommonUri.
     */
    public void updateAccountHead()
    {
        if (!isAccountValid(account))
        {
            tabController.setAvatarResource(R.drawable.wb_head_default_small);
        } else
        {
            tabController.setVerifyIconVisibility(account.isVIP ? View.VISIBLE : View.GONE);
            String headUrl = Utils.appendImageSize(160, account.faceUrl);
            AppLog.logWarning("microblog", "defaultAcc.headUrl = " + headUrl);
            if (!Utils.isNonCommonUri(headUrl))
            {
                tabController.setAvatarResource(R.drawable.wb_head_default_small);
            } else
            {
                tabController.loadAvatar(headUrl, 5.0F, 0xFF84ACCB);
            }
        }
    }

    private HomeMsgListActivity homeActivity;
    private AtMsgListActivity atActivity;
    private PrivateSessionListActivity privateSessionActivity;
    private SearchActivity searchActivity;
    private UserInfoActivity userInfoActivity;

    private PanelSwitcher panelSwitcher;

    /**
     * Must run after setContentView, because every lookup here assumes the view exists;
     * refreshTopics and refreshBroadcasts later dereference these slots without checking the text
     * or head views for null. The shared clickListener handles taps on topic, broadcast text and
     * head views.
     */
    private void findViews()
    {
        topicViews[0] = (TextView) findViewById(R.id.topictextView1);
        topicViews[0].setOnClickListener(clickListener);
        topicViews[1] = (TextView) findViewById(R.id.topictextView2);
        topicViews[1].setOnClickListener(clickListener);
        topicViews[2] = (TextView) findViewById(R.id.topictextView3);
        topicViews[2].setOnClickListener(clickListener);

        broadcastTexts[0] = (TextView) findViewById(R.id.broadcasttextView1);
        broadcastTexts[0].setOnClickListener(clickListener);
        broadcastTexts[1] = (TextView) findViewById(R.id.broadcasttextView2);
        broadcastTexts[1].setOnClickListener(clickListener);
        broadcastHeads[0] = (ImageView) findViewById(R.id.broadcastImageView1);
        broadcastHeads[0].setOnClickListener(clickListener);
        broadcastHeads[1] = (ImageView) findViewById(R.id.broadcastImageView2);
        broadcastHeads[1].setOnClickListener(clickListener);
        verifiedIcons[0] = (ImageView) findViewById(R.id.Verityicon1);
        verifiedIcons[1] = (ImageView) findViewById(R.id.Verityicon2);
        broadcastViews[0] = (View) findViewById(R.id.broadcast1);
        broadcastViews[1] = (View) findViewById(R.id.broadcast2);
        mainLayout = (View) findViewById(R.id.mb_tab_main_layout);
    }

    /**
     * Gates login retries: tryLoadAccount starts a login only while this is 0. Code paths that
     * switch or reset the account set it back to 0 before calling tryLoadAccount.
     */
    int retryCount = 0;

    /**
     * Snapshot of the account manager's account, taken in onCreate and replaced by tryLoadAccount.
     * isAccountValid and updateAccountHead read this copy, not the manager.
     */
    private MicroblogAccount account;

    /**
     * Requests init info for the current account through the base service helper and, when the
     * reply's extras carry a "#result" byte array, deserializes it as MicroblogInit and hands its
     * configs to Utils.setExtraTypeNames.
     */
    private void fetchInitInfo()
    {
        try
        {
            BaseServiceHelper h =
                    BaseServiceHelper.getBaseServiceHelper(537032314, null);
            ToServiceMsg toServiceMsg =
                    new ToServiceMsg("pad.microblog.service", account.uin,
                            "microblog.getInitInfo");
            byte[] retBuffer = h.sendSyncToServiceMsg(toServiceMsg).extraData.getByteArray("#result");
            if (null != retBuffer)
            {
                MicroblogInit initInfo = (MicroblogInit) ModelBase.deserialize(retBuffer);
                Utils.setExtraTypeNames(initInfo.configs);
            }
        } catch (Exception e)
        {
            Log.d("MicroblogTab", e.toString(), e);
        }
    }

    /**
     * The order of addTab defines the tab indices and must match TabType: home 0, at
     * 1, private_msg 2, hall 3, search 4, profile 5, setting 6.
     */
    private void setupTabs()
    {
        TabHost.TabSpec tabSpec = tabHost.newTabSpec("tab_home").setIndicator("tab_home");
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("microblog://t.qq.com/home"));
        tabSpec.setContent(i);
        tabHost.addTab(tabSpec);

        tabSpec = tabHost.newTabSpec("tab_at").setIndicator("tab_at");
        tabSpec.setContent(new Intent(Intent.ACTION_VIEW, Uri.parse("microblog://t.qq.com/at")));
        tabHost.addTab(tabSpec);

        tabSpec = tabHost.newTabSpec("tab_private_msg").setIndicator("tab_private_msg");
        tabSpec.setContent(new Intent(Intent.ACTION_VIEW, Uri.parse("microblog://t.qq.com/msg/recv")));
        tabHost.addTab(tabSpec);

        tabSpec = tabHost.newTabSpec("tab_hall").setIndicator("tab_hall");
        tabSpec.setContent(new Intent(this, HallNewActivity.class));
        tabHost.addTab(tabSpec);

        tabSpec = tabHost.newTabSpec("tab_search").setIndicator("tab_search");
        tabSpec.setContent(new Intent(this, SearchActivity.class));
        tabHost.addTab(tabSpec);

        tabSpec = tabHost.newTabSpec("tab_profile").setIndicator("tab_profile");
        tabSpec.setContent(new Intent(this, UserInfoActivity.class));
        tabHost.addTab(tabSpec);

        tabSpec = tabHost.newTabSpec("tab_setting").setIndicator("tab_setting");
        tabSpec.setContent(new Intent(this, MicroblogSettingActivity.class));
        tabHost.addTab(tabSpec);

        // After all seven tabs exist, the change listener is attached and the home tab is shown.
        // The listener therefore sees no tab changes caused by addTab itself.
        TabType defaultTabType = TabType.HOME;

        tabHost.getCurrentTabTag();
        // The listener is what caches the newly selected tab's activity (through
        // cacheTabActivity).
        tabHost.setOnTabChangedListener(new MicroblogTabChangeListener(this));
        showTab(defaultTabType.getIndex());
    }

    /**
     * Updates the controller's selection and the indicator first, then moves the TabHost. The
     * indicator is skipped until bindTabViews has supplied it.
     */
    private void showTab(int index)
    {
        tabController.setSelectedTab(index);
        if (null != indicator)
        {
            moveIndicator(index);
        }
        // Changes the TabHost only when it is on a different tab, so calls for the tab already
        // shown do not reselect it.
        if (tabHost.getCurrentTab() != index)
        {
            tabHost.setCurrentTab(index);
        }
    }

    /**
     * Pulls the indicator view and tab views from the controller. It is called again after the
     * controller handles a configuration change, so offsets are measured on the current views.
     */
    private void bindTabViews()
    {
        indicator = tabController.getSlideTab();
        tabViews = tabController.getTabViews();
    }

    /**
     * Main-thread handler shared by the refresh timer, the delayed landscape refresh and callers
     * of getHandler.
     */
    Handler handler = new Handler();

    Runnable refreshTask = new MicroblogTabAutoRefreshRunnable(this);

    /**
     * Removing any pending post first keeps at most one refreshTask queued; the delay is 300000
     * ms, which is five minutes.
     */
    private void startRefreshTimer()
    {
        stopRefreshTimer();
        handler.postDelayed(refreshTask, 300000L);
    }

    private void stopRefreshTimer()
    {
        handler.removeCallbacks(refreshTask);
    }

    /**
     * Progress dialog created by the manual update check and kept in a field so other code can
     * reach it after checkForUpdate returns.
     */
    ProgressDialog updateDialog = null;

    private UpdateCallback updateListener = new MicroblogUpdateCallback(this);

    /**
     * Manual update check from the menu. It starts the session manager's check with true as the
     * last argument and then shows a cancelable progress dialog. The return value is the manager's
     * result.
     */
    private int checkForUpdate()
    {
        int ret = app.getSessionManager()
                .checkForUpdate(MicroblogApp.getShortQua(), "UPDATE_APP_ID",
                        Utils.padFourDigits(MicroblogApp.getVersionCode()), true);
        updateDialog = new ProgressDialog(this);
        updateDialog.setTitle(null);
        updateDialog.setMessage("\u68c0\u67e5\u66f4\u65b0\u4e2d\u2026");
        updateDialog.setCancelable(true);
        updateDialog.show();

        return ret;
    }

    /**
     * Automatic update check at startup. When the AUTO_VERSION_UPDATE setting is off (it defaults
     * to on), it returns 0 without contacting the session manager; otherwise it runs the same
     * check as the menu with false as the last argument and shows no dialog.
     */
    private int checkAutoUpdate()
    {
        if (!MicroblogApp.getInstance().getSettingManager()
                .getBooleanSetting(SettingManager.Field.AUTO_VERSION_UPDATE, true))
            return 0;

        return app.getSessionManager()
                .checkForUpdate(MicroblogApp.getShortQua(), "UPDATE_APP_ID",
                        Utils.padFourDigits(MicroblogApp.getVersionCode()), false);
    }

    private void initPanelSwitcher()
    {
        panelSwitcher = (PanelSwitcher) findViewById(R.id.panels);
    }

    private MicroblogCallback hotListListener = new MicroblogTabLatestInfoCallback(this);

    /**
     * Turns the latest-info counters into tab badges and counts. A null argument does nothing.
     * Each counter is handled only when positive, and at the end the resource manager's own
     * latest-info object has all four counters zeroed, so later calls such as onResume do not show
     * the same badge again.
     */
    public void handleLatestInfo(MicroblogLatestInfo data)
    {
        if (data != null)
        {
            if (data.newCommentCount > 0)
            {
                setTabVisible(TabType.HOME, true);
                tabController.setTabCount(TabType.HOME, data.newCommentCount);
            }

            if (data.newAtCount > 0)
            {
                // When new @ mentions arrive but the cached @ list is empty, the first cached page
                // of 30 is loaded before the badge is set. Example: newAtCount 3 with an empty
                // list loads the page and shows 3 on ATME.
                int atCount = app.getResourceManager()
                        .getListByType(ParameterEnums.MsgListType.MSG_ATME).getItems(null).size();
                if (atCount == 0)
                {
                    app.getResourceManager()
                            .loadCachedMsgList(null, ParameterEnums.MsgListType.MSG_ATME,
                                    ParameterEnums.PageType.FIRST_PAGE, 30);
                }
                setTabVisible(TabType.ATME, true);
                tabController.setTabCount(TabType.ATME, data.newAtCount);
            }

            // newFansCount drives the PRIVATE_MSG tab, with the same empty-cache preload using the
            // received-private list.
            if (data.newFansCount > 0)
            {
                int privateCount = app.getResourceManager()
                        .getListByType(ParameterEnums.MsgListType.MSG_RECV_PRIVATE).getItems(null).size();
                if (privateCount == 0)
                {
                    app.getResourceManager().loadCachedMsgList(null,
                            ParameterEnums.MsgListType.MSG_RECV_PRIVATE,
                            ParameterEnums.PageType.FIRST_PAGE, 30);
                }
                setTabVisible(TabType.PRIVATE_MSG, true);
                tabController.setTabCount(TabType.PRIVATE_MSG, data.newFansCount);
            }

            // newMsgCount becomes the new-follower count, forwarded to the profile activity only
            // if it has been cached.
            if (data.newMsgCount > 0)
            {
                newFollowerCount = data.newMsgCount;
                if (null != userInfoActivity)
                    userInfoActivity.setNewFollowerCount(newFollowerCount);
                AppLog.logFault("MicroblogTab", "MicroblogTab onGetLatestInfoResult newFollowerAmount="
                        + data.newMsgCount);
            }
            // The counters are cleared on the object held by the resource manager, which is not
            // necessarily the one passed in.
            data = app.getResourceManager().getLatestInfo();
            data.newFansCount = 0;
            data.newCommentCount = 0;
            data.newAtCount = 0;
            data.newMsgCount = 0;
        }
    }

    /**
     * Opens the activity built by createActivity in a new panel and hides the soft keyboard.
     * showAsDialog first hides every open panel; addToHistory is not read.
     */
    public void openIntent(Intent intent, boolean addToHistory, boolean showAsDialog)
    {
        if (showAsDialog)
        {
            panelSwitcher.hideAllPanels();
        }
        BaseActivity activity = createActivity(intent, null);
        panelSwitcher.openPanel(activity, intent);
        Utils.hideKeyboard(this);
    }

    /**
     * Only tab indices below 5 have badges, so MY_INFO and SETTING requests are ignored.
     */
    public void setTabVisible(TabType index, boolean visible)
    {
        if (index.getIndex() < 5)
        {
            tabController.setTabBadgeVisibility(index, visible);
        }
    }

    /**
     * Hides the panel only when it exists and is currently visible.
     */
    public void closePanel(PanelView panel)
    {
        if (panel != null && panel.getVisibility() == View.VISIBLE)
        {
            panelSwitcher.hidePanel(panel);
        }
    }

    /**
     * Builds the exit confirmation on the root of the parent chain, because the dialog is built
     * with that activity rather than with this tab activity. Both buttons receive the same running
     * flag.
     */
    protected void showExitDialog(AtomicBoolean running)
    {
        Activity activity = MicroblogTab.this;
        // Climbs getParent until it reaches an activity with no parent.
        while (activity.getParent() != null)
        {
            activity = activity.getParent();
        }
        Dialog dialog =
                new AlertDialog.Builder(activity).setTitle(R.string.dialog_title).setMessage(R.string.dialog_exitmessage)
                        .setPositiveButton(R.string.dialog_exit, new ExitConfirmListener(this, running))
                        .setNegativeButton(R.string.dialog_cancel, new WaitDialogDismissListener(this, running)).create();
        dialog.show();

    }

    /**
     * Returns the TabHost's position in window coordinates as [x, y].
     */
    public int[] getTabLocation()
    {
        int[] coords = new int[2];
        tabHost.getLocationInWindow(coords);
        return coords;
    }

    /**
     * Selects and shows the home tab, then resets the home list's content holder.
     */
    protected void resetToHome()
    {
        selectTab(TabType.HOME);
        showTab(TabType.HOME.getIndex());

        // Reads the current activity after showTab, so it is the HOME tab's activity and the cast
        // to HomeMsgListActivity holds.
        homeActivity = (HomeMsgListActivity) getCurrentActivity();
        homeActivity.contentHolder.reset();
    }

    /**
     * 尝试加载默认帐号，加载成功时返回true，否则返回false
     * 
     * @return 加载成功时返回true，否则返回false
     */
    public boolean tryLoadAccount()
    {
        // Success here means the account manager reports isLoading(); then the account is copied
        // and the avatar refreshed. Otherwise it returns false, and only when retryCount is 0 does
        // it start a login and post message 0 to timeoutHandler after 2000 ms.
        boolean succeeded = false;
        if (app.getAccountManager().isLoading())
        {
            account = app.getAccountManager().getAccount();
            updateAccountHead();
            succeeded = true;
        } else
        {
            // While retryCount is non-zero, this call neither logs in nor schedules the timeout
            // message.
            if (retryCount == 0)
            {
                app.getAccountManager().loginWithCurrentAccount();
                timeoutHandler.sendEmptyMessageDelayed(0, 2000L);
            }
        }
        return succeeded;
    }

    /**
     * Receives the delayed message posted by tryLoadAccount.
     */
    private Handler timeoutHandler = new MicroblogTabRetryHandler(this);

    /**
     * Puts the tab bar back to the default head with the verified icon gone.
     */
    protected void resetHeader()
    {
        tabController.setAvatarResource(R.drawable.wb_head_default_small);
        tabController.setVerifyIconVisibility(View.GONE);
    }

    /**
     * Uses INVISIBLE, so the slots keep their layout space. The null checks let this run even if
     * findViews has not filled the arrays.
     */
    protected void hideTopicsAndBroadcasts()
    {
        int rangeCurrent = 3;
        for (int i = 0; i < rangeCurrent; i++)
        {
            if (null != topicViews[i])
            {
                topicViews[i].setVisibility(View.INVISIBLE);
            }
        }
        rangeCurrent = 2;
        for (int i = 0; i < rangeCurrent; i++)
        {
            if (null != broadcastViews[i])
            {
                broadcastViews[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Read-and-clear: a second call right after a true result returns false.
     */
    protected boolean hasNewFollowers()
    {
        boolean hasNewFollowers = newFollowerCount > 0;
        newFollowerCount = 0;
        return hasNewFollowers;
    }

    private View.OnClickListener clickListener = new MicroblogTabClickListener(this);

    /**
     * Startup order matters: the theme before super.onCreate, the window feature before
     * setContentView, the views before the controller is attached, the tabs before resetToHome
     * reads the current activity, and the broadcasts list before anything refreshes it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme is applied before super.onCreate so that it is in place when the activity's
        // views are created.
        ScreenLayout.getInstance().applyTheme(this, false);
        super.onCreate(savedInstanceState);
        // Android only accepts requestFeature before content is added, so this has to come before
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Published early so that code reached from the rest of onCreate can already find this
        // instance through getInstance.
        instance = this;
        setContentView(R.layout.microblog_tab);
        initPanelSwitcher();
        app = MicroblogApp.getInstance();
        app.getSearchManager().addActivity(this);
        app.getTopicManager().getCallbackDispatcher().register(msgListener);
        app.getResourceManager().getAsyncQueue().register(msgListListener);
        app.getSessionManager().getListener().register(updateListener);
        account = app.getAccountManager().getAccount();
        this.tabHost = getTabHost();
        // findViews, attachTab, bindTabViews, setupTabs and resetToHome must stay in this order:
        // tab setup moves the indicator obtained by bindTabViews, and resetToHome needs the home
        // tab to exist.
        findViews();
        tabController = new TabBarController();
        tabController.attachTab(this);
        bindTabViews();
        setupTabs();
        resetToHome();
        app.getResourceManager().getAsyncQueue().register(hotListListener);
        // Keeps the hot list's current items so refreshBroadcasts can rotate through them.
        broadcasts = app.getResourceManager().getListByType(ParameterEnums.MsgListType.MSG_HOT).getCurrentItems();
        loadTopics();
        loadBroadcasts();
        ForegroundRefreshStrategy.getInstance().start();
        checkAutoUpdate();
        app.getAccountManager().ensureInitialized();
        fetchInitInfo();
        wallpaperArea = (RelativeLayout) findViewById(R.id.reset_wallpaper_area);
        wallpaperArea.setOnClickListener(this);
        wallpaperView = (ListWallpaperView) findViewById(R.id.reset_wallpaper_view);
        wallpaperView.setup(mainLayout, this);
        // Landscape shows the wallpaper area at the bottom and starts the five-minute timer;
        // portrait puts it at the top and stops the timer. Other orientation values change
        // neither.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            wallpaperArea.setGravity(Gravity.BOTTOM);
            startRefreshTimer();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            wallpaperArea.setGravity(Gravity.TOP);
            stopRefreshTimer();
        }
        tryLoadAccount();
    }

    /**
     * Unregisters everything registered in onCreate and clears the cached lists. Any exception is
     * printed and swallowed so that super.onDestroy still runs in the finally block.
     */
    @Override
    protected void onDestroy()
    {
        try
        {
            app.getResourceManager().getAsyncQueue().unregister(hotListListener);
            if (null != topics)
            {
                topics.clear();
            }
            if (null != broadcasts)
            {
                broadcasts.clear();
            }
            if (null != unreadCounts)
            {
                unreadCounts.clear();
            }
            ForegroundRefreshStrategy.getInstance().stop();
            stopRefreshTimer();
            app.getSearchManager().removeActivity(this);
            app.getTopicManager().getCallbackDispatcher().unregister(msgListener);
            app.getResourceManager().getAsyncQueue().unregister(msgListListener);
            app.getSessionManager().getListener().unregister(updateListener);
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            super.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        AppLog.logDebugTagged("clark", "data = " + data);
        if (data != null)
        {
            // Only request code 2 with a non-null result is handled; its image path and wallpaper
            // id (defaulting to -1 when absent) go to the wallpaper view.
            if (requestCode == 2)
            {
                String path = data.getStringExtra("IMGPATH");
                int wid = data.getIntExtra("wallpaper_id", -1);
                wallpaperView.sendWallpaperMessage(path, wid);
            }
        }
    }

    public Handler getHandler()
    {
        return handler;
    }

    /**
     * Forces a fresh account load: the retry counter is reset and the cached account cleared so
     * tryLoadAccount may start a new login. It does nothing before onCreate has set app.
     */
    public void reloadAccount()
    {
        if (app != null)
        {
            retryCount = 0;
            app.getAccountManager().clearAccount();
            tryLoadAccount();
        }
    }

    public void hideSubPanel()
    {
        panelSwitcher.closeTopPanel();
    }

    public void showMainPanel()
    {
        panelSwitcher.goBack();
    }

    public PanelSwitcher getPanelSwitcher()
    {
        return this.panelSwitcher;
    }

    /**
     * Returns true only when it actually closed a visible wallpaper area, letting onKeyDown tell
     * whether the key was used for that.
     */
    public boolean dismissWallpaperArea()
    {
        if (wallpaperArea != null && wallpaperArea.getVisibility() == View.VISIBLE)
        {
            wallpaperArea.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v)
    {
        // While the wallpaper area is open, any click only closes it, whichever view was tapped.
        if (wallpaperArea.getVisibility() == View.VISIBLE)
        {
            wallpaperArea.setVisibility(View.GONE);
            return;
        }
        switch (v.getId())
        {
            case R.id.btn_left:
            {
                Intent it = new Intent(this, MicroblogInput.class);
                it.putExtra("draft_type", MicroblogMsgType.ORIGINAL.ordinal());
                it.putExtras(new Bundle());
                startActivity(it);
            }
                break;
            case R.id.btn_right:
            {
                // Settings and profile have no tab bar entry, so null is passed to the controller
                // in place of a tab type before showing them.
                selectTab(null);
                showTab(TabType.SETTING.getIndex());
                showMainPanel();
            }
                break;
            case R.id.sb_selfimage:
            {
                selectTab(null);
                showTab(TabType.MY_INFO.getIndex());
                showMainPanel();
            }
                break;
            case R.id.btn_refresh:
            {
                // Requests pages only for lists that are currently empty, and only when both lists
                // exist.
                if (topics != null && broadcasts != null)
                {
                    if (topics.size() == 0)
                    {
                        loadTopics();
                    }
                    if (broadcasts.size() == 0)
                    {
                        loadBroadcasts();
                    }
                }
                // An account present without a session key triggers a new login; an account that
                // fails isAccountValid is cleared with the retry counter reset, so the following
                // tryLoadAccount may log in again.
                if (app.getAccountManager().getAccount() != null
                        && app.getAccountManager().getAccount().sessionKey == null)
                {
                    app.getAccountManager().loginWithCurrentAccount();
                }
                if (!isAccountValid(account))
                {
                    retryCount = 0;
                    app.getAccountManager().clearAccount();
                }

                tryLoadAccount();
                // After the account work, the refresh is forwarded to the current tab's activity;
                // each cast relies on the tab index matching the class added in setupTabs. The
                // setting tab has no branch.
                if (tabHost.getCurrentTab() == TabType.HOME.getIndex())
                {
                    ((HomeMsgListActivity) getCurrentActivity()).loadFirstPageForType();
                } else if (tabHost.getCurrentTab() == TabType.ATME.getIndex())
                {
                    ((AtMsgListActivity) getCurrentActivity()).loadFirstPageForType();
                } else if (tabHost.getCurrentTab() == TabType.PRIVATE_MSG.getIndex())
                {
                    ((PrivateSessionListActivity) getCurrentActivity()).refresh();
                } else if (tabHost.getCurrentTab() == TabType.HALL.getIndex())
                {
                    ((HallNewActivity) getCurrentActivity()).isLargeScreen();
                } else if (tabHost.getCurrentTab() == TabType.MY_INFO.getIndex())
                {
                    ((UserInfoActivity) getCurrentActivity()).reloadUserInfo();
                } else if (tabHost.getCurrentTab() == TabType.SEARCH.getIndex())
                {
                    ((SearchActivity) getCurrentActivity()).refresh();
                }
            }
                break;
            case R.id.btn_reset_wallpaper:
            {
                // Toggles the wallpaper area between GONE and VISIBLE. Only the GONE path can run
                // here, because a visible area is closed by the check at the top.
                if (wallpaperArea.getVisibility() == View.GONE)
                {
                    wallpaperArea.setVisibility(View.VISIBLE);
                } else
                {
                    wallpaperArea.setVisibility(View.GONE);
                }
            }
                break;
            case R.id.tab_home_btn:
            {
                // Tapping the home button while already on home reloads the first page instead of
                // switching. The @, message and hall buttons follow the same rule for their own
                // tabs.
                if (tabHost.getCurrentTab() == TabType.HOME.getIndex())
                {
                    ((HomeMsgListActivity) getCurrentActivity()).loadFirstPageForType();
                } else
                {
                    selectTab(TabType.HOME);
                    showTab(TabType.HOME.getIndex());
                }
                showMainPanel();
                AppLog.logDebugTagged("clark", "cyurrent = " + tabHost.getCurrentTab());
            }
                break;
            case R.id.tab_at_btn:
            {
                if (tabHost.getCurrentTab() == TabType.ATME.getIndex())
                {
                    ((AtMsgListActivity) getCurrentActivity()).loadFirstPageForType();
                } else
                {
                    selectTab(TabType.ATME);
                    showTab(TabType.ATME.getIndex());
                }
                showMainPanel();
                AppLog.logDebugTagged("clark", "cyurrent = " + tabHost.getCurrentTab());
            }
                break;
            case R.id.tab_msg_btn:
            {
                if (tabHost.getCurrentTab() == TabType.PRIVATE_MSG.getIndex())
                {
                    ((PrivateSessionListActivity) getCurrentActivity()).refresh();
                } else
                {
                    selectTab(TabType.PRIVATE_MSG);
                    showTab(TabType.PRIVATE_MSG.getIndex());
                }
                showMainPanel();
                AppLog.logDebugTagged("clark", "cyurrent = " + tabHost.getCurrentTab());
            }
                break;
            case R.id.tab_hall_btn:
            {
                if (tabHost.getCurrentTab() == TabType.HALL.getIndex())
                {
                    ((HallNewActivity) getCurrentActivity()).isLargeScreen();
                } else
                {
                    selectTab(TabType.HALL);
                    showTab(TabType.HALL.getIndex());
                }
                showMainPanel();
                AppLog.logDebugTagged("clark", "cyurrent = " + tabHost.getCurrentTab());
            }
                break;
            case R.id.tab_search_btn:
            {
                {
                    selectTab(TabType.SEARCH);
                    showTab(TabType.SEARCH.getIndex());
                }
                AppLog.logDebugTagged("clark", "cyurrent = " + tabHost.getCurrentTab());
                showMainPanel();
            }
                break;
            case R.id.reset_wallpaper_area:
            {
                if (wallpaperArea.getVisibility() != View.GONE)
                {
                    wallpaperArea.setVisibility(View.GONE);
                }
            }
            default:
            {
            }
        }
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig)
    {
        // The orientation is read from the resources' current configuration. Landscape posts a
        // one-time refresh after 1000 ms and restarts the five-minute timer; portrait hides the
        // topic and broadcast slots and stops the timer.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            wallpaperArea.setGravity(Gravity.BOTTOM);
            handler.postDelayed(new MicroblogTabRefreshRunnable(this), 1000);
            startRefreshTimer();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            wallpaperArea.setGravity(Gravity.TOP);
            hideTopicsAndBroadcasts();
            stopRefreshTimer();
        }
        // The controller adapts to the new configuration first; then bindTabViews picks up its
        // views, and the indicator is moved last so it is measured against those views.
        tabController.onConfigurationChanged(newConfig);
        bindTabViews();
        super.onConfigurationChanged(newConfig);
        moveIndicator(tabHost.getCurrentTab());
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // The delegate gets the first chance at a context item; only when it is null or returns
        // false does the framework handle it.
        if (delegate != null && delegate.onContextItemSelected(item))
        {
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public Dialog onCreateDialog(int id)
    {
        // Without a delegate no managed dialog is ever created.
        return delegate != null ? delegate.onCreateDialog(id) : null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.wblogmenu, menu);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        AppLog.logDebugTagged("clark", "touch tab");
        // Touches reaching the tab activity itself are logged and reported as unhandled.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // If the key closed the wallpaper area, nothing else happens and false is returned; in
        // that case a back press does not open the exit dialog.
        if (dismissWallpaperArea())
        {
            return false;
        }
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
            {
                // Only the first back event shows the exit dialog; auto-repeats are ignored. Every
                // back event returns true, so the framework never finishes the activity on back.
                if (event.getRepeatCount() == 0)
                {
                    showExitDialog(null);
                }
            }
                return true;
            default:
            {
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        Intent intent;
        // Every menu selection first asks the app to finish its picture activity.
        app.finishPictureActivity();
        switch (item.getItemId())
        {
            case R.id.menu_account_manager:
            {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("microblog://t.qq.com/accountmgr"));
                getInstance().openIntent(intent, false, true);
            }
                break;
            case R.id.menu_preference:
            {
                selectTab(null);
                showTab(TabType.SETTING.getIndex());
                showMainPanel();
            }
                break;
            case R.id.menu_exit:
            {
                showExitDialog(null);
            }
                break;
            case R.id.menu_update:
            {
                checkForUpdate();
            }
                break;
            case R.id.menu_feedback:
            {
                DraftUtils.openDraft(this,
                        "#" + getString(R.string.APP_FEEDBACK_TOPIC) + "#" + Utils.buildDeviceInfo(this), true);
            }
                break;
            case R.id.menu_search:
            {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("microblog://t.qq.com/search"));
                intent.putExtra("tab", 0);
                startActivity(intent);
            }
            default:
            {
            }
        }
        // Returns false for every item, including those it handled.
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Re-caches the current tab's activity and applies any latest-info counters that arrived
        // while paused.
        cacheCurrentActivity(tabHost.getCurrentTabTag());
        handleLatestInfo(app.getResourceManager().getLatestInfo());
        app.getSearchManager().moveActivityToTop(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Becoming visible stops the background refresh strategy; onStop restarts it when another
        // app is on top.
        BackgroundRefreshStrategy.getInstance().stop();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Looks at the top running task. Refresh switches from foreground to background only when
        // that task's top activity belongs to another package, so moving between this app's own
        // screens keeps foreground refresh running.
        List<ActivityManager.RunningTaskInfo> list =
                ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        if (!list.isEmpty())
        {
            // eg: com.android.launcher
            if (!(list.get(0)).topActivity.getPackageName().equals(getPackageName()))
            {
                ForegroundRefreshStrategy.getInstance().stop();
                BackgroundRefreshStrategy.getInstance().start();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {

        // Every new intent returns to the home tab before its extras are examined.
        showTab(TabType.HOME.index);

        Bundle data = intent.getExtras();
        // An account switch resets the retry counter and the cached account, tells every cached
        // tab activity about the new account id, reloads topics and broadcasts, clears four tab
        // badges and restarts refreshing, with the timer following the current orientation.
        if (data != null && data.getBoolean("change_account", false))
        {
            String hashId = data.getString("account");

            retryCount = 0;
            app.getAccountManager().clearAccount();
            tryLoadAccount();

            if (homeActivity != null)
            {
                homeActivity.onDataLoaded(hashId);
            }
            if (atActivity != null)
            {
                atActivity.onDataLoaded(hashId);
            }
            if (privateSessionActivity != null)
            {
                privateSessionActivity.clearAll(hashId);
            }
            if (searchActivity != null)
            {
                searchActivity.resetSearch(hashId);
            }
            if (userInfoActivity != null)
            {
                userInfoActivity.onAccountChanged(hashId);
            }

            loadTopics();
            loadBroadcasts();

            setTabVisible(TabType.HOME, false);
            setTabVisible(TabType.ATME, false);
            setTabVisible(TabType.PRIVATE_MSG, false);
            setTabVisible(TabType.HALL, false);

            ForegroundRefreshStrategy.getInstance().start();

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                wallpaperArea.setGravity(Gravity.BOTTOM);
                startRefreshTimer();
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                wallpaperArea.setGravity(Gravity.TOP);
                stopRefreshTimer();
            }

        } else if (data != null && data.getBoolean("goto_login", false))
        {
            // The login request opens LoginActivity with CLEAR_TOP and no_login set, and stops
            // both the foreground refresh and the timer.
            Intent intent1 = new Intent(this, LoginActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent1.putExtra("no_login", true);
            startActivity(intent1);
            ForegroundRefreshStrategy.getInstance().stop();
            stopRefreshTimer();
        }
        super.onNewIntent(intent);
    }

    /**
     * Each value's index is the tab position used with TabHost, setTabVisible and moveIndicator.
     * Values 5 and 6 have no badge and no indicator slot.
     */
    public enum TabType {
        HOME(0),ATME(1),PRIVATE_MSG(2),HALL(3),SEARCH(4),MY_INFO(5),SETTING(6);
        final int index;
        TabType(int index)
        {
            this.index = index;
        }
        public int getIndex(){
            return index;
        }
    }
}
