/*
 * Runs keyword search across three result tabs (users, broadcasts, topics), each backed by its own
 * controller, and currentAdapter is the one on screen. A search comes from the input box, the
 * search button, the menu item or a kept-record click, and goes into doSearch. doSearch trims the
 * text, stores it in the history content provider for the current uin, hands it to the current
 * controller and reloads it. updateVisibility then picks which of the loading view, record view,
 * no-result text and result list is shown, and switchTab re-searches only when the chosen
 * controller's keyword differs from the box text. Listeners for kept records and the async queue
 * are registered in onResume and removed in onPause, which also clears pendingRequests.
 */
package com.tencent.microblog.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.R;
import com.tencent.microblog.adapter.KeyWordListAdapter;
import com.tencent.microblog.adapter.LoginChecker;
import com.tencent.microblog.component.AdapterPanelController;
import com.tencent.microblog.component.SearchInputDropDownList;
import com.tencent.microblog.component.SearchRecordView;
import com.tencent.microblog.manager.callback.MicroblogCallback;
import com.tencent.microblog.protocol.ParameterEnums;
import com.tencent.microblog.protocol.ProtocolResult;
import com.tencent.microblog.provider.HistoryColumns;
import com.tencent.microblog.utils.AppLog;
import com.tencent.microblog.utils.Utils;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqservice.sub.microblog.model.MicroblogKeptRecordInf;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Provides user interface for the search function.
 */
public class SearchActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, LoginChecker {
    Button keepRecordButton;
    EditText keyWordInput;
    View clearTextButton;
    SearchPage currentAdapter;// 当前适配器
    private Button searchButton, userBoxButton, broadcastBoxButton, topicBoxButton;
    private ListView resultList;
    private TextView noResultView;
    private View loadingView;
    private TextView keepRecordText;
    private ViewGroup keepRecordBar;
    SearchRecordView searchRecordView;// 搜索记录视图
    SearchInputDropDownList dropDownList;//历史搜索记录列表
    KeyWordListAdapter keyWordAdapter;//历史搜索记录在dropDownList上的显示适配器
    ConcurrentHashMap pendingRequests = new ConcurrentHashMap();//请求ID与对应的操作类型
    SearchAccountController userAdapter;// 用户适配器
    SearchMessageController broadcastAdapter;// 广播适配器
    TopicSearchController topicAdapter;// 话题适配器
    Filter.FilterListener filterListener;

    private int tabIndex;//分别有userBox\BroadcastBox\TopicBox三个按钮，tabIndex即代表此三个按钮的位置
    AdapterPanelController searchCallbacks;
    boolean searchEnabled;

    private TextWatcher keyWordWatcher;//关键词输入文本框观察器
    private AbsListView.OnScrollListener scrollListener;//滑动事件监听器
    private AdapterView.OnItemClickListener resultClickListener;//搜索结果点击事件
    private AdapterView.OnItemClickListener recordClickListener;//历史搜索结果点击事件
    private  MicroblogCallback accountListener;

    protected long lastLoadedId;

    /**
     * Builds the three result controllers and every listener once, each given this activity;
     * tabIndex is overwritten from the intent in onCreate, and lastLoadedId stays -1 until
     * onCreate assigns it.
     */
    public SearchActivity() {
        searchCallbacks = new AdapterPanelController();
        tabIndex = 0;
        searchEnabled = true;
        userAdapter = new SearchAccountController(this);
        broadcastAdapter = new SearchMessageController(this);
        topicAdapter = new TopicSearchController(this);
        filterListener = new SearchFilterListener(this);
        keyWordWatcher = new SearchTextWatcher(this);
        scrollListener = new SearchScrollListener(this);
        resultClickListener = new SearchResultItemClickListener(this);
        recordClickListener = new SearchHistoryItemClickListener(this);
        lastLoadedId = -1L;
        accountListener = new SearchActivityRecordCallback(this);
    }
    /**
     * Called with a protocol result code after a search ends. The loading view is hidden and the
     * layout recomputed in every case. A toast appears only for a failing code: the timeout text
     * when the code asks for a relogin, the generic failure text otherwise.
     */
    void handleSearchError(int i) {
        loadingView.setVisibility(View.GONE);
        updateVisibility();
        if (!ProtocolResult.isOkCode(i)) {
            if (ProtocolResult.isReloginCode(i)) {
                showToastResource(R.string.search_toast_timeout);
            } else {
                showToastResource(R.string.search_toast_fail);
            }
        }
    }

    /**
     * Null-tolerant redraw helper, since a controller's adapter may be null (updateVisibility also
     * allows for that).
     */
    private void notifyAdapter(BaseAdapter baseadapter) {
        if (baseadapter != null) {
            baseadapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks the resource manager to keep the keyword as a search record. A returned ID of 0 is not
     * tracked, and any other ID is stored with ADD so the operation type can be looked up by
     * request ID. resetSearch and onPause clear these entries.
     */
    private void addKeepRecord(String keyWord) {
        int keyRecordId = app.getResourceManager().keepSearchRecord(keyWord,
                ParameterEnums.OprType.ADD);
        if (keyRecordId != 0) {
            pendingRequests.put(keyRecordId, ParameterEnums.OprType.ADD);//记录待处理的请求
        }
    }

    /**
     * Mirror of addKeepRecord for removal: the entry is tagged DEL, and an ID of 0 is again not
     * tracked.
     */
    private void deleteKeepRecord(String keyWord) {
        int keyRecordId = app.getResourceManager().keepSearchRecord(keyWord,
                ParameterEnums.OprType.DEL);
        if (keyRecordId != 0) {
            pendingRequests.put(keyRecordId, ParameterEnums.OprType.DEL);
        }
    }

    /**
     * Adds the keyword to the history provider under the current uin, then re-runs the dropdown
     * filter with a null constraint and a listener that is handed the keyword.
     */
    private void saveKeyWord(String keyWord) {
        try {
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("word", keyWord);
            contentvalues.put("uin", MicroblogApp.getInstance()
                    .getCurrentUin());
            AppLog.logDebugTagged("clark",
                    (new StringBuilder()).append("uin = ").append(MicroblogApp.getInstance()
                            .getCurrentUin()).toString());
            getContentResolver().insert(HistoryColumns.CONTENT_URI,
                    contentvalues);// 关键词放到ContentProvider中
        } catch (Exception exception) {
            QLog.i(exception.toString());
        }
        keyWordAdapter.getFilter().filter(null, new SearchActivityFilterListener(this, keyWord));// 针对关键词的列表内容匹配
    }

    /**
     * Searches for the given key word.
     * 
     * @param keyWord The key word to search.
     */
    final void doSearch(String keyWord) {
        // Example: "  cat " is trimmed to "cat", and the box is rewritten without notifying the
        // text watcher so the edit does not trigger it again.
        String trimmed = keyWord.trim();
        if (trimmed.length() != keyWord.length()) {// 去掉输入关键字中开头和结尾可能存在的空格
            setKeyWord(trimmed, false);//keyword输入
        }
        // Empty or whitespace-only input ends here and changes nothing.
        if (!TextUtils.isEmpty(trimmed)) {
            keepRecordText.setText(trimmed);
            // The button label encodes the next action: onClick compares it with the add text to
            // choose between adding and deleting the record shown in keepRecordText.
            if (searchRecordView.search(trimmed)) {
                keepRecordButton.setText(R.string.keep_record_btn_del);
            } else {
                keepRecordButton.setText(R.string.keep_record_btn_add);
            }
            saveKeyWord(trimmed);
            // The keyword is set on the controller before reload and before updateVisibility,
            // which reads it back through getKeyWord.
            currentAdapter.search(trimmed);
            currentAdapter.reload();// 搜索关键词
            // Input type 0 (TYPE_NULL), together with hiding the keyboard, keeps the soft keyboard
            // closed while results are shown.
            keyWordInput.setInputType(0);
            Utils.hideSoftInput(this, keyWordInput);// 隐藏输入法键盘
            dropDownList.hide();
            clearTextButton.setVisibility(View.GONE);
            updateVisibility();
            // Points the list at the current controller's adapter, since a tab switch may have
            // left another tab's adapter attached.
            resultList.setAdapter(currentAdapter.getAdapter());// 切换adapter
            // When backBehavior is 0, the panel controller is given the same adapter so it stays
            // in step with the list.
            if (backBehavior == 0) {
                searchCallbacks.setAdapter(currentAdapter.getAdapter());
            }
        }
    }

    /**
     * Builds the keyword dropdown from the current uin's stored history, newest first ("created
     * DESC"). A fresh KeyWordListAdapter is made on each call, so when resetSearch calls this
     * again the list is rebuilt rather than appended to.
     */
    private void initSearchInput() {
        dropDownList = (SearchInputDropDownList) findViewById(R.id.keyword_dropdown_list);
        dropDownList.setBottomText(R.string.search_clear_keyword);
        dropDownList.setMargins2(26, 48, 132, 0);
        dropDownList.getBottomItem().setOnClickListener(new SearchClickListener(this));
        keyWordAdapter = new KeyWordListAdapter(this);
        keyWordInput = (EditText) findViewById(R.id.keyWord);
        // Removing before adding keeps exactly one registration of the watcher even when this
        // method runs more than once.
        keyWordInput.removeTextChangedListener(keyWordWatcher);
        keyWordInput.addTextChangedListener(keyWordWatcher);
        keyWordInput.setInputType(0);
        keyWordInput.setOnClickListener(new SearchButtonClickListener(this));
        keyWordInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        String projection[] = {
                "word", "uin"
        };
        String selectionArgs[] = {
            (new StringBuilder()).append(MicroblogApp.getInstance().getCurrentUin())
                    .toString()
        };
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(HistoryColumns.CONTENT_URI,
                    projection, "uin = ?", selectionArgs, "created DESC");//查询历史搜索记录
            AppLog.logDebugTagged(
                    "clark",
                    (new StringBuilder()).append("uin").append(
                            MicroblogApp.getInstance().getCurrentUin()).toString() + " = "
                            + cursor.getCount());
            String s;
            // Each row's word is added in cursor order, so the dropdown lists the most recent
            // search first.
            for (; cursor.moveToNext(); keyWordAdapter.add(s)) {
                s = cursor.getString(cursor.getColumnIndex("word"));
            }

        } finally {
            if (cursor != null) {// 关闭游标
                cursor.close();
            }
        }
        dropDownList.setAdapter(keyWordAdapter);
        dropDownList.setOnItemClickListener(recordClickListener);
    }

    /**
     * Must run after setContentView, since every view is looked up by ID. The search, tab,
     * keep-record and clear buttons all route to this activity's onClick.
     */
    private void initViews() {
        searchButton = (Button) findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);// 触发搜索事件
        userBoxButton = (Button) findViewById(R.id.userBox);// 用户按栏
        userBoxButton.setOnClickListener(this);// 触发用户事件
        broadcastBoxButton = (Button) findViewById(R.id.broadcastBox);// 广播按栏
        broadcastBoxButton.setOnClickListener(this);// 触发广播事件
        topicBoxButton = (Button) findViewById(R.id.topicBox);// 话题按栏
        topicBoxButton.setOnClickListener(this);// 触发话题事件
        resultList = (ListView) findViewById(R.id.result_list);//搜索结果列表
        noResultView = (TextView) findViewById(R.id.no_result);//无结果文本
        resultList.setOnItemClickListener(resultClickListener);//设置点击结果集
        resultList.setOnScrollListener(scrollListener);// 结果列表滚动事件
        loadingView = findViewById(R.id.loading);//正载入文本
        searchRecordView = (SearchRecordView) findViewById(R.id.search_record_view);//搜索记录视图
        searchRecordView.setOnItemClickListener(this);
        keepRecordBar = (ViewGroup) findViewById(R.id.keep_record_bar);//保存本次搜索栏
        keepRecordButton = (Button) findViewById(R.id.keep_record_btn);//保存搜索按键或取消保存按键
        keepRecordButton.setOnClickListener(this);
        keepRecordText = (TextView) findViewById(R.id.keep_record_bar_text);
        initSearchInput();
        clearTextButton = findViewById(R.id.search_cleartxt_btn);//清除按键
        clearTextButton.setOnClickListener(this);//设置清除按键事件
    }

    /**
     * Clears the search history.
     */
    final void clearHistory() {
        // Deletes every history row whose uin equals the current one; errors are only logged, and
        // the in-memory list below is cleared either way.
        try {
            getContentResolver().delete(HistoryColumns.CONTENT_URI,
                    (new StringBuilder()).append("uin").append("==")
                            .append(MicroblogApp.getInstance().getCurrentUin())
                            .toString(), null);
        } catch (Exception exception) {
            QLog.i(exception.toString());
        }
        // Clearing the adapter and refiltering empties the visible dropdown immediately, whether
        // or not the provider delete succeeded.
        keyWordAdapter.clear();
        keyWordAdapter.getFilter().filter(null, new SearchFilterClearListener(this));
        dropDownList.hide();
    }

    /**
     * Maps tabIndex 0, 1 and 2 to the user, broadcast and topic controllers and marks only the
     * matching button selected; any other value leaves currentAdapter as it was.
     */
    private void switchTab() {// userBox\BroadcastBox\TopicBox三个按钮
        switch (tabIndex) {// 用户
            case 0:
                userBoxButton.setSelected(true);
                broadcastBoxButton.setSelected(false);
                topicBoxButton.setSelected(false);
                currentAdapter = userAdapter;
                break;
            case 1:// 广播
                userBoxButton.setSelected(false);
                broadcastBoxButton.setSelected(true);
                topicBoxButton.setSelected(false);
                currentAdapter = broadcastAdapter;
                break;
            case 2:// 话题
                userBoxButton.setSelected(false);
                broadcastBoxButton.setSelected(false);
                topicBoxButton.setSelected(true);
                currentAdapter = topicAdapter;
                break;
            default:
                break;
        }
        // currentAdapter is still null if no valid tab has been chosen yet, and then nothing else
        // happens.
        if (currentAdapter != null) {// 检查适配器不空
            // Example: after searching "cat" on the broadcast tab, moving to a user tab whose
            // controller holds another keyword runs doSearch("cat") there. If the keywords match,
            // the cached results are shown without a new request.
            if (!currentAdapter.getKeyWord().equals(keyWordInput.getText().toString())) {
                doSearch(keyWordInput.getEditableText().toString());
            } else {
                resultList.setAdapter(currentAdapter.getAdapter());// 改变适配器
                if (backBehavior == 0) {
                    searchCallbacks.setAdapter(currentAdapter.getAdapter());
                }
                updateVisibility();// 界面状况转换
            }
            dropDownList.hide();//隐藏下拉框
        }
    }

    /**
     * Shows one of four layouts, checked in this order: loading; no results or an empty keyword,
     * which show the search-record view; a null or one-row adapter, which shows the no-result text
     * with the keep-record bar; otherwise the result list with the bar. currentAdapter must be
     * non-null here.
     */
    final void updateVisibility() {
        if (currentAdapter.isLoading()) {// 是否正在加载
            keepRecordBar.setVisibility(View.GONE);// 隐藏保存搜索栏
            searchRecordView.setVisibility(View.GONE);// 隐藏搜索记录视图
            noResultView.setVisibility(View.GONE);// 隐藏无结果视图
            resultList.setVisibility(View.GONE);// 隐藏结果列表
            loadingView.setVisibility(View.VISIBLE);// 显示加载视图
        } else if (!currentAdapter.hasResults()) {// 未有结果
            searchRecordView.setVisibility(View.VISIBLE);// 显示搜索记录视图
            keepRecordBar.setVisibility(View.GONE);// 隐藏保存搜索栏
            noResultView.setVisibility(View.GONE);// 隐藏无结果视图
            resultList.setVisibility(View.GONE);// 隐藏结果列表
            loadingView.setVisibility(View.GONE);// 隐藏加载视图
        } else if (TextUtils.isEmpty(currentAdapter.getKeyWord())) {
            searchRecordView.setVisibility(View.VISIBLE);
            keepRecordBar.setVisibility(View.GONE);
            noResultView.setVisibility(View.GONE);
            resultList.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        } else {
            BaseAdapter baseadapter = currentAdapter.getAdapter();
            // A count of 1 is handled the same as having no adapter: the no-result text appears
            // instead of the list.
            if (baseadapter == null || baseadapter.getCount() == 1) {
                searchRecordView.setVisibility(View.GONE);// 隐藏搜索记录视图
                keepRecordBar.setVisibility(View.VISIBLE);
                noResultView.setVisibility(View.VISIBLE);
                resultList.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
            } else {
                searchRecordView.setVisibility(View.GONE);// 隐藏搜索记录视图
                noResultView.setVisibility(View.GONE);
                keepRecordBar.setVisibility(View.VISIBLE);
                resultList.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resets the search input and results and switches to the broadcast tab.
     * 
     * @param keyWord The key word passed to the search record view.
     */
    public void resetSearch(String keyWord) {// 恢复搜索
        searchRecordView.refresh(keyWord);// 刷新关键词
        pendingRequests.clear();// 清空待处理请求
        app.getResourceManager().getAsyncQueue().unregister(accountListener);// 注销回调
        keyWordInput.setInputType(0);
        ((InputMethodManager) hostContext
                .getSystemService("input_method")).hideSoftInputFromWindow(
                keyWordInput.getWindowToken(), 0);
        // Empties the box without triggering the watcher and passes "" to all three controllers
        // before switchTab runs on tab 1 (broadcast).
        setKeyWord("", false);// 关键词列表初始化
        userAdapter.search("");// 关键词清除
        broadcastAdapter.search("");
        topicAdapter.search("");
        clearTextButton.setVisibility(View.GONE);
        tabIndex = 1;
        // Rebuilds the dropdown from the provider; initSearchInput removes the watcher before
        // re-adding it, so it is not registered twice.
        initSearchInput();// 重新载入关键词
        switchTab();
    }

    /**
     * Sets key word in the text box. The text watcher is only notified if
     * {@code notifyWatcher} is {@code true}.
     * 
     * @param keyWord The key word to set.
     * @param notifyWatcher Specify whether the text watcher stays active.
     */
    public void setKeyWord(String keyWord, boolean notifyWatcher) {
        if (notifyWatcher) {
            keyWordInput.setText(keyWord);
        } else {
            // Removing and re-adding around setText hides the change from the watcher, and in both
            // branches the watcher ends up registered exactly once.
            keyWordInput.removeTextChangedListener(keyWordWatcher);//暂时移除文本观察器
            keyWordInput.setText(keyWord);
            keyWordInput.addTextChangedListener(keyWordWatcher);//重新添加文本观察器
        }
    }

    @Override
    protected void onInitData() {
        // The broadcast results are redrawn before the base class reinitialises data.
        broadcastAdapter.notifyMessageAdapter();
        super.onInitData();
    }

    public void refresh() {// 搜索记录视图可见时加载记录
        // Record loading is skipped while the record view is not on screen.
        if (searchRecordView.isShown()) {
            searchRecordView.load();// 装载搜索记录
        }
    }

    @Override
    public boolean isLoggedIn() {
        // Returns searchEnabled, which the constructor sets to true and nothing in this class
        // changes.
        return searchEnabled;
    }

    @Override
    public void onComplete() {
        // All three tabs are redrawn, not only the visible one.
        super.onComplete();
        notifyAdapter(userAdapter.getAdapter());// 通知适配器重绘界面
        notifyAdapter(broadcastAdapter.getAdapter());
        notifyAdapter(topicAdapter.getAdapter());
    }

    /**
     * lastLoadedId is -1 until onCreate assigns app.nextMsgId().
     */
    protected void restoreListScroll() {
        Utils.scrollToItem(resultList, lastLoadedId);
    }

    @Override
    protected boolean canShowSearch() {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Clears the box and resets all three controllers to an empty keyword, and makes the
            // dropdown's bottom item visible again before hiding the dropdown.
            case R.id.search_cleartxt_btn:// 清除视图并设置属性为空
                setKeyWord("", false);
                userAdapter.search("");
                broadcastAdapter.search("");
                topicAdapter.search("");
                dropDownList.getBottomItem().setVisibility(View.VISIBLE);
                dropDownList.hide();
                updateVisibility();
                break;

            case R.id.btn_search:// 搜索
                doSearch(keyWordInput.getEditableText().toString());// 执行搜索操作
                break;

            case R.id.broadcastBox:
                tabIndex = 1;
                switchTab();
                break;

            case R.id.userBox:
                tabIndex = 0;
                switchTab();
                break;

            case R.id.topicBox:
                tabIndex = 2;
                switchTab();
                break;

            // Uses the label set in doSearch: the add text adds the keyword in keepRecordText as a
            // kept record, and any other label deletes it.
            case R.id.keep_record_btn:
                Button button = (Button) view;
                if (button.getText().equals(
                        button.getResources().getString(R.string.keep_record_btn_add))) {
                    addKeepRecord(keepRecordText.getText().toString());
                } else {
                    deleteKeepRecord(keepRecordText.getText().toString());
                }
                break;

            default:
                break;
        }
        // The base class also receives every click, including those handled above.
        super.onClick(view);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.microblog_search);// 导入微博搜索界面
        setBackBehavior((byte) 0);
        // Intent extras: "keyword" is an optional starting keyword, and "tab" picks the tab,
        // defaulting to 1 (broadcast).
        String KeyWord = getIntent().getStringExtra("keyword");// 接受关键字
        tabIndex = getIntent().getIntExtra("tab", 1);//默认是广播
        initViews();// 组织界面
        // The keyword is written without notifying the watcher; if it differs from the chosen
        // controller's keyword, switchTab then runs doSearch on it.
        if (!TextUtils.isEmpty(KeyWord)) {
            setKeyWord(KeyWord, false);
        }
        switchTab();// 转换搜索项目
        // Assigned after switchTab, so restoreListScroll in a later onResume scrolls to this ID
        // rather than -1.
        lastLoadedId = app.nextMsgId();
    }

    @Override
    public void onDestroy() {
        // Each controller is released and the watcher removed before the base class tears the
        // activity down.
        userAdapter.release();
        broadcastAdapter.release();
        topicAdapter.release();
        keyWordInput.removeTextChangedListener(keyWordWatcher);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Only clicks from the search_record_list view start a search; the record's content
        // becomes both the box text and the search keyword.
        switch (adapterview.getId()) {
            case R.id.search_record_list:
                MicroblogKeptRecordInf record = (MicroblogKeptRecordInf) adapterview
                        .getAdapter().getItem(i);
                setKeyWord(record.content, false);
                doSearch(record.content);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        boolean result;
        // The search item runs doSearch and returns false; any other item goes to the base class.
        if (menuitem.getItemId() == R.id.menu_search) {
            doSearch(keyWordInput.getEditableText().toString());// 执行搜索事件
            result = false;
        } else {
            result = super.onOptionsItemSelected(menuitem);
        }
        return result;
    }

    @Override
    public void onPause() {
        // Reverses what onResume registered (the record view and the async-queue listener), and
        // pendingRequests is emptied together with the listener's removal.
        keyWordInput.setInputType(0);
        clearTextButton.setVisibility(View.GONE);
        ((InputMethodManager) hostContext
                .getSystemService("input_method")).hideSoftInputFromWindow(
                keyWordInput.getWindowToken(), 0);// 隐藏软键盘
        MicroblogTab.getInstance().getWindow().setSoftInputMode(32);// 还原
        searchRecordView.unregister();
        app.getResourceManager().getAsyncQueue().unregister(accountListener);
        pendingRequests.clear();
        dropDownList.hide();
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The search menu item is enabled only while the box holds text; doSearch also does
        // nothing for empty input.
        if (TextUtils.isEmpty(keyWordInput.getText().toString())) {
            menu.findItem(R.id.menu_search).setEnabled(false);
        } else {
            menu.findItem(R.id.menu_search).setEnabled(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        // These registrations pair with the removals in onPause; the scroll restore runs only when
        // the broadcast controller is current.
        super.onResume();
        searchRecordView.register();// 注册SearchRecordView适配器的调用
        if (currentAdapter instanceof SearchMessageController) {
            restoreListScroll();// 恢复列表视图滚动情况
        }
        app.getResourceManager().getAsyncQueue()
                .register(accountListener);// 注册回调
    }

}
