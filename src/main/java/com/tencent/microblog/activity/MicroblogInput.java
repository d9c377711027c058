/*
 * Lets the user write one post (original, rebroadcast, reply, comment or feedback) on top of a
 * DraftMessage that onCreate loads or creates from the launching intent, and that stays in the
 * draft field. Text, photo and location gathered on screen are written into that draft. It is then
 * published through draftPublisher, saved to the draft store (on pause or from the save dialog),
 * or deleted when it is empty or temporary. The flags skipSave, draftSaved and tempDraft, checked
 * against the opening state kept in initialText, initialPhoto and locationSet, decide which of
 * these happens. The @-mention, topic and emoticon pickers share one SelectItemPanel switched by
 * setPanelMode, while location, map and photo results come back through a registered callback and
 * onActivityResult.
 */
package com.tencent.microblog.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.R;
import com.tencent.microblog.adapter.EmoSelectorAdapter;
import com.tencent.microblog.adapter.SimpleUserFilter;
import com.tencent.microblog.adapter.SimpleUserListAdapter;
import com.tencent.microblog.adapter.TopicSelectAdapter;
import com.tencent.microblog.component.MicroblogInputEdit;
import com.tencent.microblog.component.OrignalMessageView;
import com.tencent.microblog.component.SelectItemPanel;
import com.tencent.microblog.manager.DraftManager;
import com.tencent.microblog.manager.DraftPublisher;
import com.tencent.microblog.manager.LbsLocationManager;
import com.tencent.microblog.manager.SettingManager;
import com.tencent.microblog.manager.TopicManager;
import com.tencent.microblog.manager.callback.DataCallback;
import com.tencent.microblog.manager.callback.UpdateCallback;
import com.tencent.microblog.model.DraftMessage;
import com.tencent.microblog.model.MicroblogMsgType;
import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.utils.DraftUtils;
import com.tencent.microblog.utils.ScreenLayout;
import com.tencent.microblog.utils.Utils;
import com.tencent.qqservice.sub.microblog.model.MicroblogGpsInf;
import com.tencent.qqservice.sub.microblog.model.MicroblogPoiInfo;
import com.tencent.qqservice.sub.microblog.model.MicroblogPoiList;

import java.util.ArrayList;
import java.util.Map;

/**
 * The 140-word limit is written out separately in the counter watcher, isContentValid, updateTitle
 * and the vibration check in onCreate, so a new limit must be changed in all of them.
 */
public class MicroblogInput extends BaseActivity {
    private TextView titleView;

    private TextView titleEndView;

    /**
     * Limits are measured with getWordCount, not with the string length, so counts here are the
     * editor's own word units.
     */
    MicroblogInputEdit inputEdit;

    /**
     * Shows 140 minus the word count, which goes negative past the limit; textWatcher keeps it
     * current.
     */
    TextView remainCountView;

    /**
     * Made visible only for COMMENT drafts in updateTitle; when checked, sendPost switches the
     * draft to REBROADCAST before publishing.
     */
    private CheckBox rebroadcastCheckBox;

    ImageView cameraButton, picGalleryButton;

    RelativeLayout picViewLayout;

    ImageView upImageView, deleteImageView;

    ImageView atButton, topicButton, expressionButton, locationButton;

    SelectItemPanel selectItemPanel;

    private Button sendButton, cancelButton;

    ImageView clearTextView;

    private RelativeLayout bottomBar;

    private LinearLayout bottomRightBar;

    /**
     * Null until the delayed load posted in onCreate runs 100 ms later; showAtPanel hands whatever
     * this holds straight to the adapter.
     */
    private ArrayList users;

    ArrayList topics;

    private TopicManager topicManager;

    /**
     * When true, onPause neither autosaves nor trims drafts; it is set on every path that has
     * already decided the draft's fate (send, discard, failed load).
     */
    boolean skipSave = false;

    /**
     * Read only in onDestroy, where true shows the "draft saved" toast.
     */
    boolean draftSaved = false;
    
    /**
     * insertInput applies this only when it is above 0, so both the initial -1 and position 0
     * leave the editor's current cursor in place.
     */
    int savedSelection = -1;

    InputMethodManager inputMethodManager;

    /**
     * Holds one of the PANEL_MODE_* constants; the initial -1 equals PANEL_MODE_NONE.
     */
    int panelMode = -1;

    /**
     * Still holds the previous mode while setPanelMode runs and is updated only at its end; this
     * lets closing the emoticon panel know it is leaving that panel.
     */
    private int lastPanelMode = -1;

    /**
     * Read only by setPanelMode when the emoticon panel closes; while false, the keyboard is not
     * brought back.
     */
    private boolean keyboardVisible = false;

    /**
     * Null until loadDraftFromIntent succeeds; onCreate finishes if it stays null, so the rest of
     * the class dereferences it without checks.
     */
    DraftMessage draft = null;

    com.tencent.microblog.manager.DraftManager draftManager;

    private DraftPublisher draftPublisher;
    
    Bitmap bitmap;

    /**
     * Compared with the draft's label when a stored photo draft is closed; a different label
     * counts as a change and marks the draft as saved.
     */
    String originalLabel;

    /**
     * Baseline text; onPause and onCloseRequested compare the current text with it to tell whether
     * the user edited anything.
     */
    String initialText = "";

    /**
     * True for drafts built from intent content or created for a fresh photo; such drafts are
     * deleted instead of kept when the user discards.
     */
    boolean tempDraft = false;

    /**
     * Whether the draft had a photo when the screen opened; compared with draft.isPhoto() to
     * detect an added or removed photo.
     */
    boolean initialPhoto = false;

    /**
     * Path returned by the photo preview screen; onActivityResult stores it as the draft's label,
     * and deleting the photo resets it to "".
     */
    String imagePath;

    /**
     * Set when the screen was opened straight into photo capture; cancelling that capture then
     * finishes the whole activity.
     */
    private boolean fromShot = false;

    /**
     * Copied from the draft in restoreLocation and compared with draft.isLocationSet() to detect
     * an added or removed location.
     */
    boolean locationSet = false;

    /**
     * Current location; restoreLocation copies the draft's values into this object, and
     * dataCallback later replaces the reference with each new fix.
     */
    MicroblogGpsInf gpsInfo = new MicroblogGpsInf();

    LbsLocationManager locationManager = null;

    View locationPositionView = null;

    View locationMsgView = null;

    View locatingView = null;

    TextView locationText = null;

    /**
     * Non-null means a location is attached; clearLocation uses this to decide between removing
     * the location and requesting a new one.
     */
    MicroblogPoiList poiList = null;

    private Handler handler;

    /**
     * Kept so each opening of the @ or topic panel can remove the previous watcher from the shared
     * search field before adding its own; otherwise every opening would add another filter.
     */
    private TextWatcher panelWatcher;

    /**
     * Opens the map picker seeded with the current gpsInfo; the chosen place comes back under
     * REQUEST_POI. Without a poiList the click does nothing.
     */
    private View.OnClickListener lbsClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (poiList != null) {
                poiList.location = gpsInfo;

                Intent intent = new Intent(hostContext, AdjustLBSMapActivity.class);
                intent.putExtra("microblog_poiList", poiList);
                startActivityForResult(intent, REQUEST_POI);
            }
        }
    };

    boolean locationPending = false;

    /**
     * Set once the text passes 140 words, so the over-limit toast shows only when it is crossed.
     */
    boolean overLimit = false;

    /**
     * An existing list is emptied first, then the field is pointed at whatever the suggestion
     * manager returns.
     */
    final void loadUsers() {
        if (users != null) {
            users.clear();
        }

        users = MicroblogApp.getInstance().getAtSuggestionManager().getSuggestions();
    }

    /**
     * Same replace step as loadUsers, for topic suggestions from the message manager.
     */
    final void loadTopics() {
        if (topics != null) {
            topics.clear();
        }
        topics = MicroblogApp.getInstance().getMessageManager().getSuggestions();
    }

    /**
     * Works as a toggle for the location button: with a location attached it clears it from the
     * draft and hides the position row; without one it starts the request path, which may first
     * ask for consent.
     */
    final void clearLocation() {
        if (poiList != null) {
            poiList = null;
            draft.clearLocation();

            locationButton.setSelected(false);
            locationPositionView.setVisibility(View.GONE);
        } else {
            requestLocation();
        }
    }

    /**
     * Needs a network connection; it shows the "locating" row, which stays until dataCallback
     * reports a fix or an error and switches the rows back.
     */
    final void startLocating() {
        if (Utils.isNetworkConnected(hostContext)) {
            locationManager.startLocation();

            locationPositionView.setVisibility(View.VISIBLE);
            locationMsgView.setVisibility(View.GONE);
            locatingView.setVisibility(View.VISIBLE);
        } else {
            showToast(getString(R.string.badnet_location));
        }
    }

    /**
     * Decides how closing by the cancel button or back key ends: discard, finish without asking,
     * or ask through DIALOG_SAVE_DRAFT.
     */
    final void onCloseRequested() {
        String content = inputEdit.getText().toString();
        // An empty draft is deleted outright unless it opened with a photo; skipSave stops onPause
        // from saving it again as the activity finishes.
        if (DraftUtils.isDraftEmpty(draft, content) && !initialPhoto) {
            skipSave = true;
            draftSaved = false;

            draftManager.deleteDraft( ((DraftMessage)draft).getDraftId() );
            finish();
        } else if (inputEdit.getText().toString().equals(initialText)
                && initialPhoto == draft.isPhoto() && (!draft.isPhoto() || !tempDraft)) {
            // The text is unchanged and the photo state matches, so only a changed location on a
            // draft with text is worth asking about.
            if (inputEdit.getText().toString().length() > 0
                    && (locationSet != draft.isLocationSet() || !draft.getLocation().equals(gpsInfo))) {
                showDialog(DIALOG_SAVE_DRAFT);
            } else if (draft.isPhoto() && !tempDraft) {
                // A stored (non-temporary) photo draft closes without asking; a label that differs
                // from the opening label means the photo was replaced, so the saved toast is
                // shown.
                if (originalLabel != null && !originalLabel.equals(draft.getLabel())) {
                    draftSaved = true;
                } else {
                    draftSaved = false;
                }
                finish();
            } else {
                // Nothing changed: close without saving, and delete the draft when it was created
                // only for this screen.
                skipSave = true;
                draftSaved = false;

                if (tempDraft) {
                    draftManager.deleteDraft(draft.getDraftId());
                }

                finish();
            }
        } else {
            // The text or photo state changed, so the user chooses between saving and discarding.
            showDialog(DIALOG_SAVE_DRAFT);
        }
    }

    /**
     * The current bitmap is scaled to fit a 70 bound for the thumbnail; when scaling gives null,
     * the preview and its visibility are left as they were.
     */
    final void updatePhotoPreview() {
        Bitmap preview = Utils.scaleBitmapToFit(bitmap, 70);
        if (preview != null) {
            upImageView.setImageBitmap(preview);

            if (picViewLayout.getVisibility() != View.VISIBLE) {
                picViewLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Writes the bitmap for the draft through the publisher; a failure only shows a toast and
     * leaves the draft's photo fields as already set.
     */
    private void saveDraftPhoto() {
        if (!draftPublisher.saveDraftImage(draft, bitmap)) {
            showErrorToast(R.string.upload_photo_fail);
        }
    }

    private Bitmap loadBitmap(String imagePath2) {
        return Utils.decodeSampledBitmap(imagePath2);
    }

    /**
     * Each topic found in the text is recorded as recent once per occurrence, so a topic typed
     * twice is recorded twice.
     */
    final void addTopicsFromInput() {
        ArrayList<String> topics = inputEdit.extractTopics(inputEdit.getText().toString());
        for (String topic : topics) {
            topicManager.recordRecentTopic(topic);
        }
    }

    /**
     * skipSave is set before the network check and publish, so it stays true after an offline or
     * failed attempt too, and later pauses do not autosave. The checkbox type switch and the text
     * copy must come before publishDraft, because publishDraft reads the draft.
     */
    final void sendPost() {
        if (isContentValid(inputEdit.getWordCount())) {
            skipSave = true;
            draftSaved = false;

            if (rebroadcastCheckBox.isChecked()) {
                draft.setCurrentType(MicroblogMsgType.REBROADCAST);
            }

            String content = inputEdit.getText().toString();
            draft.setTextWithDefaults(content);

            if (Utils.isNetworkConnected(MicroblogInput.this)) {
                if (draftPublisher.publishDraft(draft)) {
                    Utils.hideSoftInput(MicroblogInput.this, inputEdit);
                    finish();
                } else {
                    MicroblogApp.getInstance().setState(-1);
                    showErrorToast(R.string.toast_publish_fail);
                }
            } else {
                showErrorToast(R.string.send_prvmsg_net_error);
            }
        }
    }

    /**
     * Long toast through the app's shared toast manager; also used for the non-error "draft saved"
     * notice.
     */
    final void showErrorToast(int id) {
        MicroblogApp.toastMgr.builder.showResource(id, Toast.LENGTH_LONG);
    }

    /**
     * A draft passes when it has content or is a rebroadcast, which may be sent with no text. Then
     * 0 words passes, 1 to 140 passes, and more fails with a toast. Example: a rebroadcast with 0
     * words is valid; an original with 141 words shows the limit toast and returns false.
     */
    private boolean isContentValid(int textLen) {
        String content = inputEdit.getText().toString();
        
        boolean valid = false;
        if (!DraftUtils.isDraftEmpty(draft, content)
                || MicroblogMsgType.REBROADCAST.equals(draft.getCurrentType())) {
            if (textLen > 0) {
                valid = (textLen <= 140);
                if (!valid) {
                    showErrorToast(R.string.microblog_input_max);
                }
            } else {
                valid = true;
            }
        } else {
            showErrorToast(R.string.content_empty);
        }
        
        return valid;
    }

    /**
     * Three routes. A "draft_id" extra loads a stored draft. A photo request for an original or
     * feedback post creates a new draft and opens the photo picker, returning early. Otherwise the
     * stored draft for the type is used, replaced by the intent's content when that differs. A
     * false result makes onCreate finish.
     */
    private boolean loadDraftFromIntent(Intent intent) {
        if (intent == null) {
            return false;
        }

        long draftId = intent.getLongExtra("draft_id", -1);
        if (draftId != -1) {
            draft = draftManager.getDraft(draftId);
        } else {
            MicroblogMsgType type = MicroblogMsgType.ORIGINAL;
            
            // The type is an enum ordinal from the intent; an out-of-range value such as 99
            // throws, is caught, and leaves the type as ORIGINAL.
            try {
                type = MicroblogMsgType.values()[intent.getIntExtra("draft_type",
                        MicroblogMsgType.ORIGINAL.ordinal())];
            } catch (Exception e) {
                e.printStackTrace();
            }

            if ((type == MicroblogMsgType.ORIGINAL || type == MicroblogMsgType.FEEDBACK)
                    && intent.getBooleanExtra("draft_extra_to_photo", false)) {
                draft = DraftUtils.createOriginalDraft();
                if (draft == null) {
                    return false;
                }

                // A new draft gets persisted so it has a real id that deleteDraft can remove
                // later; running out of storage aborts the screen.
                if (DraftManager.noDraftId == draft.getDraftId()) {
                    if (!draftManager.saveDraftMsg(draft)) {
                        showErrorToast(R.string.no_sufficient_storage);
                        return false;
                    }
                }

                tempDraft = true;
                fromShot = true;

                // The picker's result returns under REQUEST_PHOTO, and fromShot makes a cancel
                // there close this activity.
                openPhotoPreview("shot");
                return true;
            }

            draft = draftManager.getDraftByType(type, intent);
            if (DraftUtils.isDraftChanged(intent, draft)) {
                draft = DraftUtils.readDraftFromIntent(intent);
                tempDraft = true;
            }
        }

        if (draft == null)  return false;
        // Any draft still without an id is saved now, for the same reason as the photo route.
        if (DraftManager.noDraftId == draft.getDraftId()) {
            if (!draftManager.saveDraftMsg(draft)) {
                showErrorToast(R.string.no_sufficient_storage);
                return false;
            }
        }

        return true;
    }

    /**
     * The panel is always closed first, even when nothing gets inserted, which is how backspace on
     * an empty search field dismisses a panel.
     */
    void insertInput(int type, String value) {
        setPanelMode(PANEL_MODE_NONE);

        switch (type) {
            // Example: "alice" becomes "@alice " with a trailing space; a value that already
            // starts with '@' gets only the space. Null or empty inserts nothing.
            case POP_TYPE_AT:
                if (!TextUtils.isEmpty(value)) {
                    if (!value.startsWith("@")) {
                        value = "@" + value;
                    }
                    inputEdit.insertText(value + " ");
                }
                break;

            // A value is wrapped as "#news#"; an empty value leaves it to insertTopic.
            case POP_TYPE_TOPIC:
                if (!TextUtils.isEmpty(value)) {
                    inputEdit.insertText("#" + value + "#");
                } else {
                    inputEdit.insertTopic();
                }
                break;

            case POP_TYPE_EMOTICON:
                inputEdit.setSelected(true);
                
                // The editor is re-selected and its cursor restored before insertion, since the
                // emoticon grid may have taken focus.
                if (savedSelection > 0) {
                    inputEdit.setSelection(savedSelection);
                }
                
                inputEdit.insertText(value);
                break;
        }
    }

    /**
     * The panel's search field, list and "search typed text" row are shared with the topic panel,
     * so every listener is set again here for the user adapter and its filter.
     */
    private void showAtPanel(SelectItemPanel selectItemPanel) {
        selectItemPanel.getItemLayout().setBackgroundResource(R.drawable.weibo_message_popbg_b);

        final EditText input = selectItemPanel.getInput();
        final LinearLayout searchImageView = selectItemPanel.getInputContentLayout();
        final TextView searchTextView = selectItemPanel.getInputContentText();
        final ListView list = selectItemPanel.getList();

        final SimpleUserListAdapter listAdapter = new SimpleUserListAdapter(getBaseContext(), users);
        final SimpleUserFilter filter = listAdapter.createItemView();

        list.setAdapter(listAdapter);

        input.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Backspace on an empty search field closes the panel; the null value means
                // nothing is inserted.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (input.getText().toString().length() == 0) {
                        insertInput(POP_TYPE_AT, null);
                        return true;
                    }
                }

                return false;
            }
        });

        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Utils.showKeyboard(MicroblogInput.this, input);
                }
            }
        });

        input.removeTextChangedListener(panelWatcher);
        // On each change, the "search typed text" row is shown only for a non-empty key, the list
        // is filtered, and the list is scrolled back to the top.
        input.addTextChangedListener(panelWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String key = s.toString();
                if (key.length() == 0) {
                    searchImageView.setVisibility(View.GONE);
                } else {
                    searchImageView.setVisibility(View.VISIBLE);
                }

                searchTextView.setText(key);

                filter.filter(key);

                list.requestFocus();
                list.setSelection(0);
            }
        });

        searchImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (input.getText().toString().trim().length() > 0) {
                    // The '@' is added here, and insertInput does not add a second one.
                    String name = "@" + input.getText().toString().trim();
                    insertInput(POP_TYPE_AT, name);
                }
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's placeholder row is ignored.
                if (listAdapter.isEmptyItemId(id)) {
                    return;
                }

                String value = listAdapter.getUserName(view);
                insertInput(POP_TYPE_AT, value);
            }
        });

        selectItemPanel.getSearchResultList().setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Row text must contain at least one space; the token after the first
                        // space is inserted, so "Nick alice" yields "alice", and a row without a
                        // space would throw.
                        String value = ((TextView) view).getText().toString().split(" ")[1];
                        insertInput(POP_TYPE_AT, value);
                    }
                });

        // Clearing the field runs the new watcher with an empty key, which hides the typed-text
        // row and resets the filter before the panel shows.
        input.setText("");
        input.setSelection(0);
        input.requestFocus();

        // The panel arrow sits under the @ button. Example: right bar 200 wide and button left at
        // 40 give leftMargin 200+36-40 = 196; a 480-wide bottom bar gives 240+32-196 = 76. A
        // negative offset is clamped to 0. The bars must already be laid out, or their widths read
        // as 0.
        int arrowMargin = 36;
        int leftMargin = bottomRightBar.getWidth() + arrowMargin - atButton.getLeft();
        int arrowOffset = bottomBar.getWidth() / 2 + 32 - leftMargin;
        if (arrowOffset < 0) {
            arrowOffset = 0;
        }
        selectItemPanel.setMargins3(arrowOffset, 0, leftMargin, 0);

        selectItemPanel.show();
    }

    /**
     * Same wiring as showAtPanel, but with the topic adapter, its own filter and
     * TopicSelectItemClickListener for list rows.
     */
    private void showTopicPanel(SelectItemPanel selectItemPanel) {
        selectItemPanel.getItemLayout().setBackgroundResource(R.drawable.weibo_message_popbg_b);

        final EditText input = selectItemPanel.getInput();
        final LinearLayout searchImageView = selectItemPanel.getInputContentLayout();
        final TextView searchTextView = selectItemPanel.getInputContentText();
        final ListView list = selectItemPanel.getList();

        final TopicSelectAdapter listAdapter = new TopicSelectAdapter(getBaseContext(), topics, input);
        final Filter filter = listAdapter.getFilter();

        list.setAdapter(listAdapter);

        input.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Unlike the @ panel, backspace on an empty field here also calls insertTopic,
                    // because insertInput handles an empty topic value that way.
                    if (input.getText().toString().length() == 0) {
                        insertInput(POP_TYPE_TOPIC, null);
                        return true;
                    }
                }

                return false;
            }
        });

        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Utils.showKeyboard(MicroblogInput.this, input);
                }
            }
        });

        input.removeTextChangedListener(panelWatcher);
        input.addTextChangedListener(panelWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final String key = s.toString();
                if (key.length() == 0) {
                    searchImageView.setVisibility(View.GONE);
                } else {
                    searchImageView.setVisibility(View.VISIBLE);
                }

                searchTextView.setText(key);

                filter.filter(key);
                list.requestFocus();
                list.setSelection(0);
            }
        });

        searchImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (input.getText().toString().trim().length() > 0) {
                    String value = input.getText().toString().trim();
                    // The typed text goes in wrapped in '#' by insertInput.
                    insertInput(POP_TYPE_TOPIC, value);
                }
            }
        });

        list.setOnItemClickListener(new TopicSelectItemClickListener(this, listAdapter));

        input.setText("");
        input.setSelection(0);
        input.requestFocus();

        // Same arrow geometry as the @ panel, measured from the topic button.
        int arrowMargin = 36;
        int leftMargin = bottomRightBar.getWidth() + arrowMargin - topicButton.getLeft();
        int arrowOffset = bottomBar.getWidth() / 2 + 32 - leftMargin;
        if (arrowOffset < 0) {
            arrowOffset = 0;
        }
        selectItemPanel.setMargins3(arrowOffset, 0, leftMargin, 0);

        selectItemPanel.show();
    }

    /**
     * The emoticon grid is rebuilt on every opening by clearing the container and inflating a
     * fresh layout, so old grids and listeners never stack up.
     */
    private void showEmoticonPanel(SelectItemPanel selectItemPanel) {
        selectItemPanel.getItemLayout().setBackgroundResource(R.drawable.weibo_message_popbg_b);

        ViewGroup emoPanel = selectItemPanel.getEmoPanel();
        emoPanel.removeAllViews();

        LayoutInflater layoutInflater = LayoutInflater.from(MicroblogInput.this);
        View contentView = layoutInflater.inflate(R.layout.emo_panel, emoPanel, true);
        GridView emoGridView = (GridView) contentView.findViewById(R.id.emo_gv);
        emoGridView.setAdapter(new EmoSelectorAdapter(MicroblogInput.this));

        emoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each cell's tag holds the map set by EmoSelectorAdapter; its EMO_MAP_TEXT entry
                // is the text inserted into the post.
                Map<String, Object> item = (Map<String, Object>) view.getTag();
                String emoText = (String) item.get(EmoSelectorAdapter.EMO_MAP_TEXT);
                insertInput(POP_TYPE_EMOTICON, emoText);
            }
        });

        int arrowMargin = 36;
        int leftMargin = bottomRightBar.getWidth() + arrowMargin - expressionButton.getLeft();
        int arrowOffset = bottomBar.getWidth() / 2 + 32 - leftMargin;
        if (arrowOffset < 0) {
            arrowOffset = 0;
        }
        selectItemPanel.setMargins3(arrowOffset, 0, leftMargin, 0);

        selectItemPanel.showEmoPanel();
    }

    /**
     * The mode is stored before any panel is built, so the panel code already sees the new mode. A
     * value other than the four constants is recorded but changes nothing on screen.
     */
    void setPanelMode(int mode) {
        panelMode = mode;

        switch (mode) {
            case PANEL_MODE_NONE:
                atButton.setSelected(false);
                expressionButton.setSelected(false);
                topicButton.setSelected(false);
                selectItemPanel.hide();
                
                // The keyboard comes back only when leaving the emoticon panel while the keyboard
                // was marked visible; closing the @ or topic panel leaves it alone.
                if (lastPanelMode == PANEL_MODE_EMOTICON) {
                    if (keyboardVisible) {
                        Utils.showKeyboardDelayed(MicroblogInput.this, inputEdit);
                    }
                }
                break;

            case PANEL_MODE_AT:
                showAtPanel(selectItemPanel);
                break;

            case PANEL_MODE_TOPIC:
                showTopicPanel(selectItemPanel);
                break;

            case PANEL_MODE_EMOTICON:
                showEmoticonPanel(selectItemPanel);
                break;
        }

        lastPanelMode = mode;
    }

    /**
     * The "GETPHOTO" extra tells the preview screen which source to use; "shot" is passed when
     * opening straight into capture.
     */
    void openPhotoPreview(String from) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("GETPHOTO", from);
        intent.putExtras(bundle);
        intent.setClass(MicroblogInput.this, MicroblogPhotoPreviewActivity.class);
        startActivityForResult(intent, REQUEST_PHOTO);
    }

    /**
     * Switches between the emoticon panel and the soft keyboard.
     */
    final void toggleInput() {
        // Leaving the emoticon panel also raises the keyboard right away, not only through
        // setPanelMode's delayed path.
        if (panelMode == PANEL_MODE_EMOTICON) {
            setPanelMode(PANEL_MODE_NONE);

            Utils.showKeyboard(MicroblogInput.this, inputEdit);
        } else {
            setPanelMode(PANEL_MODE_EMOTICON);
        }
    }

    /**
     * Must run after inflateView, because every lookup here depends on the inflated layout. It
     * also attaches all button listeners.
     */
    private void bindViews() {
        titleView = (TextView) findViewById(R.id.txtTitle);
        titleEndView = (TextView) findViewById(R.id.txtTitle_end);

        inputEdit = (MicroblogInputEdit) findViewById(R.id.wblogEditText);
        inputEdit.addTextChangedListener(textWatcher);
        inputEdit.setOnFocusChangeListener(focusListener);

        clearTextView = (ImageView) findViewById(R.id.clearText);
        clearTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                inputEdit.setText("");
                inputEdit.requestFocus();
                Utils.showKeyboard(MicroblogInput.this, inputEdit);
            }

        });

        bottomBar = (RelativeLayout) findViewById(R.id.bottomBar);
        bottomRightBar = (LinearLayout) findViewById(R.id.bottom_right_bar);

        selectItemPanel = (SelectItemPanel) findViewById(R.id.operation_layout);
        selectItemPanel.setOnClickListener(new MicroblogInputResetClickListener(this));

        sendButton = (Button) findViewById(R.id.btnSend);
        sendButton.setOnClickListener(new MicroblogInputSendClickListener(this));

        cancelButton = (Button) findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onCloseRequested();
            }
        });

        cameraButton = (ImageView) findViewById(R.id.btnCamera);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(DIALOG_PHOTO_CHOOSE);
            }
        });

        picGalleryButton = (ImageView) findViewById(R.id.btnPicGallery);
        picGalleryButton.setOnClickListener(new MicroblogInputFolderClickListener(this));

        picViewLayout = (RelativeLayout) findViewById(R.id.pic_view_layout);

        upImageView = (ImageView) findViewById(R.id.upImg);
        upImageView.setOnClickListener(new MicroblogInputPreviewClickListener(this));

        deleteImageView = (ImageView) findViewById(R.id.deleteImg);
        deleteImageView.setOnClickListener(new MicroblogInputDialogClickListener(this));

        atButton = (ImageView) findViewById(R.id.btnAt);
        atButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (panelMode == PANEL_MODE_AT) {
                    setPanelMode(PANEL_MODE_NONE);
                } else {
                    setPanelMode(PANEL_MODE_AT);
                }
            }
        });

        topicButton = (ImageView) findViewById(R.id.btnTopic);
        topicButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (panelMode == PANEL_MODE_TOPIC) {
                    setPanelMode(PANEL_MODE_NONE);
                } else {
                    setPanelMode(PANEL_MODE_TOPIC);
                }
            }
        });

        expressionButton = (ImageView) findViewById(R.id.btnExpression);
        expressionButton.setOnClickListener(new InputToggleClickListener(this));

        locationButton = (ImageView) findViewById(R.id.btnLocation);
        locationButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // One specific device model is refused with a message before any location work
                // starts.
                if (Build.MODEL.equals("WAP730_8500")) {
                    showToast("该设备不支持地址位置");
                    return;
                }
                // 判断有没有内存卡
                if (Utils.hasSdCard() == false) {

                    showToast(getString(R.string.location_no_sd_card));
                    return;
                }

                clearLocation();
            }
        });

        // Hidden here; updateTitle shows it again only for ORIGINAL and FEEDBACK drafts.
        locationButton.setVisibility(View.GONE);

        locationPositionView = findViewById(R.id.location_position);
        locationMsgView = findViewById(R.id.location_msg);
        locatingView = findViewById(R.id.locationing);
        locationText = (TextView) findViewById(R.id.txt_location_position);

        // Both location rows open the map picker.
        locationMsgView.setOnClickListener(new LbsMapClickListener(this));
        locationPositionView.setOnClickListener(new LbsMapClickListener(this));

        locationPositionView.setVisibility(View.GONE);
        locationMsgView.setVisibility(View.VISIBLE);
        locatingView.setVisibility(View.GONE);

        rebroadcastCheckBox = (CheckBox) findViewById(R.id.cb_rebroadcast);

        remainCountView = (TextView) findViewById(R.id.txtRemainCount);
    }

    /**
     * The draft's location fields are copied one by one into gpsInfo, so gpsInfo stays a separate
     * object from the draft's location. Only ORIGINAL and FEEDBACK drafts show the location rows
     * and get a poiList; other types still record locationSet and gpsInfo.
     */
    private void restoreLocation() {
        locationSet = draft.isLocationSet();
        if (locationSet) {
            gpsInfo.latitude = draft.getLocation().latitude;
            gpsInfo.longitude = draft.getLocation().longitude;
            gpsInfo.type = draft.getLocation().type;
            gpsInfo.timestamp = draft.getLocation().timestamp;
            gpsInfo.name = draft.getLocation().name;
            gpsInfo.address = draft.getLocation().address;

            MicroblogMsgType type = draft.getCreatedType();
            if (type == MicroblogMsgType.FEEDBACK || type == MicroblogMsgType.ORIGINAL) {
                locationButton.setSelected(true);
                locationPositionView.setVisibility(View.VISIBLE);
                locationMsgView.setVisibility(View.VISIBLE);
                locatingView.setVisibility(View.GONE);

                locationText.setText(draft.getLocation().name);

                poiList = new MicroblogPoiList();
                poiList.location = gpsInfo;
            }
        }
    }

    /**
     * Sets the title and the toolbar for the draft's created type. Photo buttons show only for
     * ORIGINAL, and the rebroadcast checkbox only for COMMENT.
     */
    private void updateTitle() {
        MicroblogMsgType type = draft.getCreatedType();
        if (type == MicroblogMsgType.FEEDBACK) {
            titleView.setText(getString(R.string.APP_FEEDBACK_TITLE));

            locationButton.setVisibility(View.VISIBLE);
            locationPositionView.setVisibility(View.GONE);
        } else if (type == MicroblogMsgType.ORIGINAL) {
            titleView.setText(getString(R.string.microblog_input_ORIGINAL));
            cameraButton.setVisibility(View.VISIBLE);
            picGalleryButton.setVisibility(View.VISIBLE);
            picViewLayout.setVisibility(View.GONE);
            inputEdit.setHint(hostContext.getString(R.string.write_hint));
            locationButton.setVisibility(View.VISIBLE);
            locationPositionView.setVisibility(View.GONE);
        } else if (type == MicroblogMsgType.REBROADCAST) {
            final String title = String.format(getString(R.string.microblog_input_REBROADCAST), draft.getAuthorName());
            titleView.setText(title);

            cameraButton.setVisibility(View.GONE);
            picGalleryButton.setVisibility(View.GONE);
            picViewLayout.setVisibility(View.GONE);

            // Example: 150 words gives 140-150 = -10, below 0, so the device vibrates for 30 ms.
            // This runs before the posted draft runnable fills the text, which is why onCreate
            // checks again later.
            if (140 - inputEdit.getWordCount() < 0) {
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(30);
            }
        } else if (type == MicroblogMsgType.REPLY) {
            final String title = String.format(getString(R.string.microblog_input_REPLY), draft
                    .getReplyToContent());
            titleView.setText(title);
            titleEndView.setText(R.string.microblog_input_REPLY_end);
            titleEndView.setVisibility(View.VISIBLE);

            cameraButton.setVisibility(View.GONE);
            picGalleryButton.setVisibility(View.GONE);
            picViewLayout.setVisibility(View.GONE);
        } else if (type == MicroblogMsgType.COMMENT) {
            final String title = String.format(getString(R.string.microblog_input_COMMENT), draft
                    .getReplyToContent());
            titleView.setText(title);

            cameraButton.setVisibility(View.GONE);
            picGalleryButton.setVisibility(View.GONE);
            picViewLayout.setVisibility(View.GONE);

            if (140 - inputEdit.getWordCount() < 0) {
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(30);
            }

            rebroadcastCheckBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * REQUEST_POI is handled whatever the result code, since a cancel arrives as null data. For
     * other requests, a non-OK result only matters for a capture opened from the intent.
     */
    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent results) {
        super.onActivityResult(requestcode, resultcode, results);
        if (requestcode == REQUEST_POI) {
            // a cancelled location picker returns no data
            if (results != null && results.getExtras() != null) {
                // Only the draft and the label change here; gpsInfo and poiList keep their values.
                MicroblogGpsInf locationLatlon = (MicroblogGpsInf) (results.getExtras().get("current_station"));
                if (locationLatlon != null) {
                    draft.setLocation(locationLatlon);
                    locationText.setText(locationLatlon.name);
                }
            }
        } else {
            if (resultcode != Activity.RESULT_OK) {
                if (requestcode == REQUEST_PHOTO) {
                    if (fromShot) {
                        finish();
                    }
                }
            } else {
                if (requestcode == REQUEST_PHOTO) {
                    imagePath = results.getStringExtra("IMGPATH");
                    // 加载bitmap
                    bitmap = loadBitmap(imagePath);
                    // A failed decode keeps the previous bitmap and draft photo untouched.
                    if (bitmap == null) {
                        // 加载失败
                        showErrorToast(R.string.load_pic_fail);
                    } else {
                        // 加载成功
                        updatePhotoPreview();
                        // Default photo text is inserted only when the post has no words, so
                        // existing text is never replaced.
                        if (inputEdit.getWordCount() <= 0) {
                            inputEdit.insertText(getString(R.string.photo_topic));
                        }
                        // The old photo is detached and the title and label cleared before the new
                        // image is saved. The label is then set to the path, which is what
                        // onCloseRequested compares with originalLabel.
                        draft.detachPhoto();
                        draft.setTitle("");
                        draft.setLabel("");
                        draft.saveImage(this, bitmap);
                        draft.setLabel(imagePath);
                        saveDraftPhoto();
                    }
                } else {
                    // Any other OK result reuses the bitmap already held rather than decoding a
                    // new one.
                    updatePhotoPreview();
                    if (inputEdit.getWordCount() <= 0) {
                        inputEdit.insertText(getString(R.string.photo_topic));
                    }
                    draft.detachPhoto();
                    draft.setTitle("");
                    draft.setLabel("");
                    draft.saveImage(this, bitmap);
                    draft.setLabel(imagePath);
                    saveDraftPhoto();
                }
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // fullScreen is set before super.onCreate so the base activity sees it while setting up.
        fullScreen = true;
        super.onCreate(savedInstanceState);
        setBackBehavior((byte) 2);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        topicManager = MicroblogApp.getInstance().getTopicManager();
        draftManager = MicroblogApp.getInstance().getDraftManager();
        draftPublisher = MicroblogApp.getInstance().getTimelineManager();
        
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // The draft is loaded before any layout is inflated. skipSave stops onPause from touching
        // the missing draft while the activity finishes.
        if (!loadDraftFromIntent(getIntent())) {
            skipSave = true;
            finish();
            return;
        }
        
        if (draft == null) {
            skipSave = true;
            finish();
            return;
        }
        
        locationManager = LbsLocationManager.getInstance(this);
        // Registered here and unregistered in onDestroy.
        locationManager.getListenerHolder().register(dataCallback);

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        frameParams.gravity = Gravity.CENTER;
        
        ScreenLayout layout = ScreenLayout.getInstance();
        if (layout.isTablet()) {
            frameParams.width = (int)getResources().getDimension(R.dimen.min_input_default_width);
        } else {
            int screenWidth = layout.getScreenWidth();
            int screenHeight = layout.getScreenHeight();
            // Phones size by their shorter side. Example: 800x480 gives 480, below 600, so the
            // width is a fixed 480 px. A shorter side of 600 or more uses the small-width
            // dimension.
            int screenSize = Math.min(screenWidth, screenHeight);
            if (screenSize >= 600) {
                frameParams.width = (int)getResources().getDimension(R.dimen.min_input_small_width);
            } else {
                frameParams.width = 480;
            }
        }
        
        inflateView(R.layout.microblog_input, frameParams);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // bindViews must come first, because updateTitle and restoreLocation use the views it
        // looks up.
        bindViews();
        updateTitle();
        restoreLocation();
        Utils.showKeyboard(this, inputEdit);

        handler = new Handler();
        // Shows the draft's text and photo, and records them as the opening state.
        handler.post(new MicroblogInputDraftRunnable(this));
        // Posted after the draft runnable on the same handler, so it runs after that runnable has
        // filled the text; it repeats the over-limit vibration for rebroadcasts and comments.
        handler.post(new Runnable() {
            public void run() {
                MicroblogMsgType type = draft.getCreatedType();
                if ((type == MicroblogMsgType.REBROADCAST || type == MicroblogMsgType.COMMENT)
                        && 140 - inputEdit.getWordCount() < 0) {
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(30);
                }
            }
        });
        // Suggestions load 100 ms later, so users and topics can still be null if a panel opens
        // first.
        handler.postDelayed(new Runnable() {
            public void run() {
                loadUsers();
                loadTopics();
            }
        }, 100);

        // A positive source id means the draft refers to another message, whose summary is shown
        // above the editor. Each MsgItem field takes the draft getter on its line, and the pairs
        // do not match by name, so check the draft side before changing one.
        if (draft.getSourceId() > 0) {
            MsgItem msg = new MsgItem();
            msg.msgId = draft.getOriginalId();
            msg.ownerId = draft.getExtra();
            msg.nick = draft.getAuthorName();
            msg.vip = draft.isAnonymous();
            msg.avatarUrl = draft.getSummary();
            msg.text = draft.getOriginalContent();
            msg.htmlText = draft.getOriginalImage();
            msg.imageUrl = draft.getContent();
            
            if (msg != null) {
                ViewGroup detailLayout = (ViewGroup) findViewById(R.id.originalDetail);
                detailLayout.setVisibility(View.VISIBLE);
                int layoutResId = R.layout.original_msg_summary;
                OrignalMessageView summary = new OrignalMessageView(hostContext, layoutResId);
                detailLayout.removeAllViews();
                detailLayout.addView(summary);
                summary.bind(msg, 0, 0);
            }
        }

        // The text size from settings; the theme listener applies it again when it changes.
        inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, SettingManager.textSize);
    }

    /**
     * Request codes for onActivityResult: map picker and photo picker.
     */
    private static final int REQUEST_POI = 1;

    private static final int REQUEST_PHOTO = 2;

    /**
     * Dialog ids for showDialog and onCreateDialog.
     */
    private static final int DIALOG_PHOTO_CHOOSE = 1;

    private static final int DIALOG_DELETE_PHOTO_CONFIRM = 2;

    private static final int DIALOG_SAVE_DRAFT = 3;

    /**
     * POP_TYPE_* values match PANEL_MODE_* for the same panel (0 @, 1 topic, 2 emoticon), but they
     * are separate sets used by insertInput and setPanelMode.
     */
    private static final int POP_TYPE_AT = 0;

    private static final int POP_TYPE_TOPIC = 1;

    private static final int POP_TYPE_EMOTICON = 2;

    /**
     * Equals the initial value of panelMode and lastPanelMode.
     */
    private static final int PANEL_MODE_NONE = -1;

    private static final int PANEL_MODE_AT = 0;

    private static final int PANEL_MODE_TOPIC = 1;

    private static final int PANEL_MODE_EMOTICON = 2;

    /**
     * Managed dialogs are built once per id and then reused, so the listeners read fields such as
     * draft and tempDraft at click time instead of capturing values.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_PHOTO_CHOOSE:
                return new AlertDialog.Builder(MicroblogInput.this)
                        .setTitle(R.string.microblog_input_choose)
                        .setItems(
                                new CharSequence[] {
                                        getResources().getString(R.string.microblog_input_camera),
                                        getResources().getString(R.string.microblog_input_photo) },
                                new PhotoSourceDialogListener(MicroblogInput.this)).create();
            case DIALOG_DELETE_PHOTO_CONFIRM:
                return new AlertDialog.Builder(MicroblogInput.this)
                        .setTitle(R.string.dialog_delete_title)
                        .setMessage(R.string.dialog_delete_text)
                        .setPositiveButton(R.string.dialog_yes,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Removing the photo leaves the text alone; the preview
                                        // hides and the path is emptied.
                                        draft.detachPhoto();
                                        bitmap = null;
                                        imagePath = "";
                                        picViewLayout.setVisibility(View.GONE);
                                    }
                                }).setNegativeButton(R.string.dialog_no, null).create();
            case DIALOG_SAVE_DRAFT:
                return new AlertDialog.Builder(MicroblogInput.this)
                        .setTitle(R.string.dialog_title_save_draft)
                        .setMessage(R.string.dialog_text_save_draft)
                        .setPositiveButton(R.string.dialog_yes,
                                new DialogInterface.OnClickListener() {
                                    // The text is copied into the draft, which is marked not
                                    // visible and saved. On success the activity closes with the
                                    // saved toast; on a storage failure it stays open after a
                                    // toast.
                                    public void onClick(DialogInterface dialog, int which) {
                                        String content = inputEdit.getText().toString();
                                        draft.setTextWithDefaults(content);
                                        // kept in the drafts box, not being sent
                                        draft.setVisible(false);
                                        if (draftManager.saveDraftMsg(draft)) {
                                            draftSaved = true;
                                            finish();
                                        } else {
                                            showErrorToast(R.string.no_sufficient_storage);
                                        }
                                    }
                                }).setNegativeButton(R.string.dialog_no,
                                new DialogInterface.OnClickListener() {
                                    // "No" blocks autosave. A stored photo draft counts as saved
                                    // when its label changed, and any other draft is dropped, with
                                    // temporary ones deleted.
                                    public void onClick(DialogInterface dialog, int which) {
                                        skipSave = true;
                                        if (draft.isPhoto() && !tempDraft) {
                                            if (originalLabel != null
                                                    && !originalLabel.equals(draft.getLabel())) {
                                                draftSaved = true;
                                            } else {
                                                draftSaved = false;
                                            }
                                        } else {
                                            skipSave = true;
                                            draftSaved = false;

                                            if (tempDraft) {
                                                draftManager.deleteDraft(draft.getDraftId());
                                            }
                                        }
                                        finish();
                                    }
                                }).create();
        }

        return super.onCreateDialog(id);
    }

    /**
     * While the first-use setting reads true, or is unset, the user confirms through a dialog
     * before locating starts; cancelling does nothing.
     */
    final void requestLocation() {
        if (app.getSettingManager().getBooleanSetting(
                SettingManager.Field.IS_FIRST_LBS, true)) {
            new AlertDialog.Builder(this).setTitle(R.string.start_gps).setMessage(R.string.about_gps)
                    .setNegativeButton(R.string.dialog_cancel, null).setPositiveButton(
                            R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    startLocating();
                                }
                            }).create().show();
        } else {
            startLocating();
        }
    }

    /**
     * When the location has neither name nor address, it takes both from the first POI; the list
     * is changed in place and returned, and null passes through. Example: empty name and address
     * with POIs [A, B] get A's name and address.
     */
    public MicroblogPoiList fillPoiLocation(MicroblogPoiList poiList) {
        if (poiList != null) {
            if (TextUtils.isEmpty(poiList.location.name)
                    && TextUtils.isEmpty(poiList.location.address)) {
                if (TextUtils.isEmpty(poiList.location.name)
                        && TextUtils.isEmpty(poiList.location.address) && poiList.pois.size() > 0) {

                    poiList.location.name = ((MicroblogPoiInfo) poiList.pois.get(0)).name;
                    poiList.location.address = ((MicroblogPoiInfo) poiList.pois.get(0)).address;
                }
            }
        }

        return poiList;
    }
    
    /**
     * A fix replaces the gpsInfo reference, fills in a missing name from the POIs, writes the
     * location to the draft and switches to the located rows. A null fix shows an error and
     * switches back to the prompt row.
     */
    private DataCallback dataCallback = new LocationDataCallback(this) {
        public void onLocationArrive(MicroblogGpsInf location) {
            if (location != null) {
                gpsInfo = location;

                fillPoiLocation(poiList);
                locationPositionView.setVisibility(View.VISIBLE);
                locationMsgView.setVisibility(View.VISIBLE);
                locatingView.setVisibility(View.GONE);
                locationButton.setSelected(true);

                draft.setLocation(gpsInfo);
                locationText.setText(gpsInfo.name);

            } else {
                showErrorToast(R.string.toast_location_error);
                locationPositionView.setVisibility(View.GONE);
                locationMsgView.setVisibility(View.VISIBLE);
                locatingView.setVisibility(View.GONE);
            }
        }

        // Only -1 (location error) and -2 (network) change the rows; any other code returns
        // without touching the views.
        public void onStatus(int type, int errorCode, String text) {
            if (errorCode == -1) {
                showErrorToast(R.string.toast_location_error);
            } else if (errorCode == -2) {
                showErrorToast(R.string.badnet_location);
            } else {
                return;
            }
            locationPositionView.setVisibility(View.GONE);
            locationMsgView.setVisibility(View.VISIBLE);
            locatingView.setVisibility(View.GONE);
        }
    };

    /**
     * Unless skipSave is set, the draft is saved only when text, photo presence, location presence
     * or location value differs from the opening state; trimDrafts runs on every such pause. The
     * keyboard is hidden after the base pause.
     */
    @Override
    protected void onPause() {
        if (!skipSave) {
            String content = inputEdit.getText().toString();
            if (!content.equals(initialText) || initialPhoto != draft.isPhoto()
                    || locationSet != draft.isLocationSet()
                    || !draft.getLocation().equals(gpsInfo)) {
                draft.setTextWithDefaults(content);
                draftManager.saveDraftMsg(draft);
            }

            draftManager.trimDrafts();
        }

        super.onPause();

        Utils.hideSoftInput(this, inputEdit);
    }

    @Override
    public void onDestroy() {
        // Shows the notice decided by the close or save paths.
        if (draftSaved) {
            showErrorToast(R.string.microblog_savedraft);
        }

        MicroblogApp.getInstance().getMessageManager().stop();

        // The null checks cover an onCreate that finished early, before views, lists or the
        // location manager were set up.
        if (inputEdit != null) {
            inputEdit.removeTextChangedListener(textWatcher);
        }

        // Recycled here, so the bitmap must not be drawn after destruction.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

        if (users != null) {
            users.clear();
        }

        if (topics != null) {
            topics.clear();
        }

        if (locationManager != null) {
            locationManager.getListenerHolder().unregister(dataCallback);
            locationManager.stopLocation();
        }

        if (selectItemPanel != null) {
            selectItemPanel.stopSearch();
        }

        super.onDestroy();
    }

    /**
     * The first back press is always consumed: it closes an open panel, otherwise it runs the
     * close flow. Repeated key events go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (selectItemPanel.getVisibility() == View.VISIBLE) {
                setPanelMode(PANEL_MODE_NONE);
            } else {
                onCloseRequested();
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public UpdateCallback createThemeListener() {
        // Reapplies the configured text size whenever the callback fires; the size argument is not
        // used.
        return new PoiResultCallback(this) {
            public void onCode(int size) {
                inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, SettingManager.textSize);
            }
        };
    }

    /**
     * Keeps the remaining counter and the clear button in step with the word count. Example: 150
     * words shows "-10" in red; 0 words makes the clear button invisible while it still takes up
     * space.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            int len = inputEdit.getWordCount();

            if (len > 0) {
                clearTextView.setVisibility(View.VISIBLE);
                if (len > 140) {
                    remainCountView.setTextColor(0xffff0000);
                } else {
                    remainCountView.setTextColor(0xff000000);
                }
            } else {
                clearTextView.setVisibility(View.INVISIBLE);
            }

            remainCountView.setText(String.valueOf(140 - len));
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

    };

    /**
     * When the editor gains focus, the panel is hidden by visibility alone, not through
     * setPanelMode, so panelMode and the button selection states stay as they were.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (selectItemPanel != null) {
                    selectItemPanel.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // The keyboard is raised on every resume, mirroring onPause hiding it.
        Utils.showKeyboard(this, inputEdit);
        
    }
}
