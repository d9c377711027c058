/*
 * Edits the user's profile: avatar, gender, birthday and self-introduction, with the nickname
 * shown but locked. onCreate reads the starting values from the USERINFO bundle into a
 * MicroblogAccount and registers callbacks with the account and resource managers. It then builds
 * the views and fills them; onDestroy unregisters both callbacks. Edits live in the gender and
 * birth fields and the text boxes until collectInput copies them into the account and sets
 * infoChanged. saveInfo either finishes at once or sends the basic fields through updateUserInfo
 * behind progress dialog 1, while uploadPhoto sends the avatar as JPEG bytes through the upload
 * queue; the returned ids are kept in basicResult and photoResult.
 */
package com.tencent.microblog.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.microblog.AppConst;
import com.tencent.microblog.R;
import com.tencent.microblog.manager.AccountRelationManager;
import com.tencent.microblog.manager.ImageLoader;
import com.tencent.microblog.manager.MicroblogMsgManager;
import com.tencent.microblog.manager.callback.AccountCallback;
import com.tencent.microblog.manager.callback.MicroblogCallback;
import com.tencent.microblog.utils.BitmapUtils;
import com.tencent.microblog.utils.ScreenLayout;
import com.tencent.microblog.utils.Utils;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccount;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class ModifyUserInfoActivity extends BaseActivity implements View.OnClickListener {

	private Button cancelButton;
	private Button saveButton;

	private ImageView headImage;
	private EditText nameEdit;
	EditText introEdit;
	EditText birthdayEdit;
	TextView countText;

	Calendar calendar;
	private Button maleButton;
	private Button femaleButton;

	/**
	 * Full-size decoded image from the avatar editor; uploadPhoto compresses this, not the rounded
	 * copy on screen. Null until an image is picked.
	 */
	private Bitmap headBitmap;


    /** 男1 女2 */
	private byte gender;
    /**
     * Birth date being edited. The month is 1-based here, while the date picker counts months from
     * 0, so onClick subtracts one when opening it.
     */
    short birthYear;
    short birthMonth;
    short birthDay;

	/**
	 * Local path returned by the avatar editor, handed back to the editor if the avatar is tapped
	 * again.
	 */
	private String imagePath;

	MicroblogAccount account;

	AccountRelationManager accountManager;
	private MicroblogMsgManager uploadManager;

	/**
	 * Receives the date picked in the birthday dialog that onClick opens.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new ModifyUserInfoBirthdayListener(
            this);

	boolean initialized = false;

	private AccountCallback accountListener = new ModifyUserInfoSaveCallback(this);
	private MicroblogCallback uploadListener = new ModifyUserInfoUploadCallback(this);

	boolean dialogShowing = false; // 标记当前是否在显示dialog
	boolean textOverLimit = false; // 简介是否已超出字数
	boolean avatarChanged = false; // 头像是否有改变
	private boolean infoChanged = false;// 基本资料是否有改
	/**
	 * Ids returned by updateUserInfo and uploadPicWithParams; uploadPhoto treats a photo result of
	 * 0 as failure.
	 */
	int basicResult = 0;
	int photoResult = 0;

	/**
	 * Starts as NoChangedInfo; uploadPhoto sets OnlyPhotoInfo and saveInfo sets OnlyBasicInfo,
	 * which is then passed to updateUserInfo.
	 */
	byte updateState = (byte) AppConst.State.NoChangedInfo.ordinal();

	/**
	 * Joins three localized format strings, one per part, each filled with its number. For
	 * example, with formats "%d-", "%d-" and "%d", the values 1990, 5, 7 give "1990-5-7".
	 */
	final String formatBirthday(Context c, short year, short month, short day) {
        String str = String.format(c.getString(R.string.birthday_year), year);
        str += String.format(c.getString(R.string.birthday_month), month);
        str += String.format(c.getString(R.string.birthday_day), day);
        return str;
    }
	
	/**
	 * 加载本地缩略图
	 */
	private void loadLocalImage(String path) {

	    // Decodes the picked file at reduced size; a null result leaves the current head image in
	    // place. The rounded copy is sized from the view's current width and height, so layout
	    // must already have run.
	    headBitmap = Utils.decodeSampledBitmap(path);
		if (headBitmap != null) {
            Bitmap displayBitmap = BitmapUtils.roundCorners(headBitmap,
                    headImage.getWidth(), headImage.getHeight(), 6);
            headImage.setImageBitmap(displayBitmap);
        }

	}

    /**
     * True only when a is non-null and both id and nickName are non-null and non-empty.
     */
    private boolean hasAccountInfo(MicroblogAccount a) {
        if (a == null) {
            return false;
        } else if (a.id == null || a.nickName == null) {
            return false;
        } else if (a.id.length() <= 0 || a.nickName.length() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Only 1 and 2 are applied. Any other value leaves the field and both buttons unchanged, so a
     * gender of 0 from the bundle shows neither button selected.
     */
    private void setGender(byte val) {
        if (1 == val) {
            gender = 1;
            maleButton.setSelected(true);
            femaleButton.setSelected(false);

        } else if (2 == val) {
            gender = 2;
            maleButton.setSelected(false);
            femaleButton.setSelected(true);
        }
    }

	/**
	 * Binds views and wires listeners. The nickname box is disabled and takes no input, so only
	 * the intro, birthday, gender and avatar can change. Must run before fillFields, which writes
	 * into these views.
	 */
	private void isLargeScreen() {

		cancelButton = (Button) findViewById(R.id.btn_cancel);
		saveButton = (Button) findViewById(R.id.btn_save);

		headImage = (ImageView) findViewById(R.id.user_head);
		nameEdit = (EditText) findViewById(R.id.user_name);
		nameEdit.setEnabled(false);
		nameEdit.setInputType(InputType.TYPE_NULL);

		introEdit = (EditText) findViewById(R.id.et_introduce);
		birthdayEdit = (EditText) findViewById(R.id.et_birthday);
		countText = (TextView) findViewById(R.id.txt_count);
		maleButton = (Button) findViewById(R.id.btn_male);
		maleButton.setOnClickListener(this);
		femaleButton = (Button) findViewById(R.id.btn_female);
		femaleButton.setOnClickListener(this);
		
	
		// 事件监听

        nameEdit.addTextChangedListener(new ModifyUserInfoNameTextWatcher(this));
		birthdayEdit
				.setOnFocusChangeListener(new ModifyUserInfoBirthdayFocusListener(
						this));
        introEdit.addTextChangedListener(new ModifyUserInfoTextWatcher(this));
		introEdit
				.setOnFocusChangeListener(new ModifyUserInfoCountFocusListener(
						this));

        cancelButton.setOnClickListener(new ModifyUserInfoCloseClickListener(this));
		saveButton.setOnClickListener(new ModifyUserInfoSaveClickListener(this));

        headImage.setOnClickListener(this);
        birthdayEdit.setOnClickListener(this);
	}

	/**
	 * Does nothing unless the account has a non-empty id and nickname, in which case every field
	 * stays blank. Otherwise it copies the account's birth fields into the editing fields, so
	 * collectInput starts from equal values and sees no change until the user edits.
	 */
	private void fillFields() {
		if (hasAccountInfo(account)) {
			loadHead();

			if (account.nickName != null) {
				nameEdit.setText(account.nickName);
				// Places the cursor after the last character.
				nameEdit.setSelection(account.nickName.length(), account.nickName.length());
			} else {
				nameEdit.setText("");
			}

            setGender(account.gender);

			birthYear = account.birthYear;
			birthMonth = account.birthMonth;
			birthDay = account.birthDate;
			birthdayEdit.setText(formatBirthday(hostContext, birthYear, birthMonth, birthDay));

			if (account.summary != null) {
				introEdit.setText(account.summary);
			} else {
				introEdit.setText("");
			}
		}
	}

	private void loadHead() {
		// A null result from Utils.appendImageSize leaves the view untouched. An address that
		// Utils.isNonCommonUri rejects shows the default head. Otherwise the default head is shown
		// whenever ImageLoader.loadBitmap returns null.
		final String url = Utils.appendImageSize(240,account.faceUrl);
		if (url != null) {
			if(!Utils.isNonCommonUri(url)) {
				headImage.setImageResource(R.drawable.wb_head_default_small);
			} else {
				final Bitmap head = ImageLoader.loadBitmap(headImage, url, 12.0F, -8082229);
				if(head == null) {
					headImage.setImageResource(R.drawable.wb_head_default_small);
				} else {
					headImage.setImageBitmap(head);
				}
			}
		}
	}

	

	/**
	 * Shows progress dialog 1, compresses the picked bitmap to JPEG at quality 100 and hands the
	 * bytes to the upload queue. Returns true only when the queue gives back a non-zero id; with
	 * no bitmap it returns false without uploading.
	 */
	final boolean uploadPhoto() {
        updateState = (byte) AppConst.State.OnlyPhotoInfo.ordinal();
        dialogShowing = true;
        showDialog(1);
        boolean suc = false;
        final Bitmap.CompressFormat f = Bitmap.CompressFormat.JPEG;
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        if(headBitmap==null) {
        	suc = false;
        } else {
        	headBitmap.compress(f, 100, os);
            final byte[] imageData = os.toByteArray();
            photoResult = uploadManager.uploadPicWithParams(imageData, "", (byte) 1, (short) 0);
           
            // Closing a ByteArrayOutputStream has no effect, so the catch exists only because
            // close declares IOException.
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            suc = 0 != photoResult;
        }
        return suc;
    }

	// 收集资料
	private void collectInput() {
		// Compares each editable field with the account. A null summary counts as empty, so an
		// untouched empty intro is not a change, but a null account nickname never equals the box
		// text. On any difference, all fields are copied into the account. infoChanged is only
		// ever set here, never cleared, so later calls keep reporting a change.
		final String nickName = nameEdit.getText().toString();
		final String summary = introEdit.getText().toString();

		boolean r = !nickName.equals(account.nickName)
				|| !summary.equals(account.summary == null ? "" : account.summary)
				|| gender != account.gender || birthYear != account.birthYear || birthMonth != account.birthMonth
				|| birthDay != account.birthDate;
		if (r) {
			infoChanged = true;
            account.nickName = nickName;
            account.summary = summary;
            account.gender = gender;
            account.birthYear = birthYear;
            account.birthMonth = birthMonth;
            account.birthDate = birthDay;

		}
	}

	/**
	 * 上传资料
	 */
	final void saveInfo() {
		// collectInput must run first, since the branch depends on infoChanged. With no basic
		// change, it closes dialog 1 if shown, returns RESULT_OK with MODIFYUSERINFO when the
		// avatar changed, and finishes. Otherwise it shows dialog 1 once and sends the birth
		// fields, gender and summary to updateUserInfo; the nickname is not among the arguments.
		collectInput();

		if (!infoChanged) {
			if (dialogShowing) {
				dialogShowing = false;
				dismissDialog(1);
			}
			if(avatarChanged) {
            	final Intent i = new Intent();
        		i.putExtra("MODIFYUSERINFO", true);
        		setResult(RESULT_OK, i);
	        }
			finish();
		} else {
			
			if (!dialogShowing) {
				dialogShowing = true;
				showDialog(1);
			}
			updateState = (byte) AppConst.State.OnlyBasicInfo.ordinal();
			
			basicResult = accountManager.updateUserInfo(account.birthYear,//birthYear
                    (byte) account.birthMonth,//birthMonth
                    (byte) account.birthDate,//birthDay
                    account.gender,//gender
					account.summary,//summary
                    updateState,
                    null);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

		// Request code 2 is the avatar editor started from onClick. On success its image path is
		// loaded and the avatar marked changed; any other result leaves everything as it was.
		case 2:
			if (resultCode == RESULT_OK) {
				imagePath = data.getStringExtra("IMGPATH");
				avatarChanged = true;
				loadLocalImage(imagePath);
			}
			break;

		default:
			break;
		}
	}

	public void onClick(final View v) {
		switch (v.getId()) {
            // The editor gets the local path when an image was already picked. Otherwise it gets
            // the face URL with "/0" appended (e.g. "u" becomes "u/0") when Utils.isNonCommonUri
            // accepts it. Failing both, it gets no extras.
            case R.id.user_head:
                final Intent i = new Intent();

                Utils.hideSoftInput(this, introEdit);
                if (avatarChanged == true) {
                    Bundle bundleTemp = new Bundle();
                    bundleTemp.putString("LOCALPHOTOPATH", imagePath);
                    i.putExtras(bundleTemp);
                    i.setClass(ModifyUserInfoActivity.this, HeadPictureEdit.class);
                    startActivityForResult(i, 2);
                } else {
                    if (Utils.isNonCommonUri(account.faceUrl)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("HEADPHOTOURL", account.faceUrl + "/0");
                        i.putExtras(bundle);
                        i.setClass(ModifyUserInfoActivity.this, HeadPictureEdit.class);
                        startActivityForResult(i, 2);
                    } else {
                        i.setClass(ModifyUserInfoActivity.this, HeadPictureEdit.class);
                        startActivityForResult(i, 2);
                    }
                }
                break;

            case R.id.btn_male:
                // Same effect as setGender(1) and setGender(2), set directly.
                gender = 1;
                maleButton.setSelected(true);
                femaleButton.setSelected(false);
                break;

            case R.id.btn_female:
                gender = 2;
                maleButton.setSelected(false);
                femaleButton.setSelected(true);
                break;

            // Stored month 5 opens the picker on month index 4, because DatePickerDialog counts
            // months from 0.
            case R.id.et_birthday:
                Utils.hideSoftInput(this, introEdit);
                // 显示选择日期框
                final DatePickerDialog d
                    = new DatePickerDialog(ModifyUserInfoActivity.this, dateSetListener,
                        birthYear, birthMonth - 1, birthDay);
                d.setTitle(hostContext.getText(R.string.modify_user_birthday));
                // DatePickerDialog implements DialogInterface.OnClickListener, so the confirm
                // button is always set and routes its click back into the dialog.
                if (d instanceof DialogInterface.OnClickListener) {
                    d.setButton(hostContext.getText(R.string.modify_confirm), d);
                }
                d.show();
                break;

            default:
                break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        fullScreen = true;
		super.onCreate(savedInstanceState);
        setBackBehavior((byte) 2);

        // Centres the page and sizes it. Tablets use the default dimensions; other devices whose
        // shorter side is at least 600 use the small dimensions; anything narrower fills the
        // screen. A 720 by 1280 screen has a shorter side of 720, so it gets the small dimensions.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        ScreenLayout sl = ScreenLayout.getInstance();
        if(sl.isTablet()) {
        	float width_notLarge = getResources().getDimension(
                    R.dimen.mu_default_width);
            float height_notLarge = getResources().getDimension(
                    R.dimen.mu_default_height);
            params.width=(int)width_notLarge;
            params.height=(int)height_notLarge;
        }else{
        	int width=sl.getScreenWidth();
        	int height=sl.getScreenHeight();
        	int breadth=Math.min(width, height);
        	if(breadth>=600){
            	float width_large = getResources().getDimension(
                        R.dimen.mu_small_width);
            	float height_large = getResources().getDimension(
                        R.dimen.mu_small_height);
            	params.width=(int)width_large;
                params.height=(int)height_large;
        	}else{
        		params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        	}       	
        }
        
		inflateView(R.layout.modify_user_info, params);

		calendar = Calendar.getInstance();
		accountManager = app.getShareManager();
		// onDestroy unregisters these same two listener instances.
		accountManager.getExecutor().register(accountListener);
		uploadManager = app.getResourceManager();
		uploadManager.getAsyncQueue().register(uploadListener);

		// 取数据
		account = new MicroblogAccount();
		// The USERINFO bundle must be present. Missing keys read back as null for the strings and
		// 0 for the byte and short values.
		Bundle bundle = getIntent().getBundleExtra("USERINFO");
		account.id = bundle.getString("ACCID");
		account.nickName = bundle.getString("NICKNAME");
		account.faceUrl = bundle.getString("FACEURL");
		account.gender = bundle.getByte("USERGENDER");
		account.birthYear = bundle.getShort("BIRTHYEAR");
		account.birthMonth = bundle.getShort("BIRTHMONTH");
		account.birthDate = bundle.getShort("BIRTHDATE");
		account.summary = bundle.getString("SUMMARY");

		isLargeScreen();
		fillFields();
	}

	/**
	 * Only id 1 exists: an untitled spinner that neither back nor an outside touch can cancel, so
	 * it stays until dismissDialog(1). Any other id yields null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
        ProgressDialog progressDialog = null;

		switch (id) {

		case 1: {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(null);
            progressDialog.setMessage(getString(R.string.dialog_pleasewait));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            dialog = progressDialog;
			break;
		}
		}
		return dialog;
	}

	@Override
	public void onDestroy() {
		accountManager.getExecutor().unregister(accountListener);
		uploadManager.getAsyncQueue().unregister(uploadListener);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Acts only on the first back press, not on auto-repeat. collectInput runs first so the
		// changed flags are current. With any change a dialog offers save or exit; otherwise the
		// page closes. The key is consumed either way.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			collectInput();
			if (avatarChanged || infoChanged) {
				new AlertDialog.Builder(ModifyUserInfoActivity.this)
						.setTitle(R.string.dialog_title)
						.setMessage(R.string.edit_exitmessage)
						.setPositiveButton(R.string.edit_save,
                                new ModifyInfoSaveListener(ModifyUserInfoActivity.this))
						.setNegativeButton(R.string.edit_exit,
                                new ModifyInfoCancelListener(ModifyUserInfoActivity.this)).create()
						.show();
			} else {
				finish();
			}
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
