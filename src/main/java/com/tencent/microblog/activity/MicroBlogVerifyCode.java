/*
 * Screen that displays a verification code image and collects the typed code. The VerifyCodeInfo
 * arrives as the serializable extra "verify_code", both on creation and when a new intent reaches
 * the running activity, and its image bytes are decoded into the ImageView. Taps on the image,
 * done and back buttons go to listener objects that hold this activity. The hardware back key
 * finishes the screen and cancels the code through the search manager, and the background is
 * picked from orientation and tablet size.
 */
package com.tencent.microblog.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.tencent.microblog.R;
import com.tencent.microblog.protocol.VerifyCodeInfo;
import com.tencent.microblog.utils.AppLog;
import com.tencent.microblog.utils.ScreenLayout;
import com.tencent.microblog.utils.Utils;

public class MicroBlogVerifyCode extends BaseActivity
{
  private Button backButton;
  private Button doneButton;
  private ImageView codeImage;
  EditText codeInput;
  VerifyCodeInfo verifyCodeInfo;
  private View rootView = null;

  private void updateBackground() {
    Resources resources = getResources();
    // Orientation 2 is landscape and 1 is portrait; any other value keeps the current background.
    if (resources.getConfiguration().orientation == 2) {
      if (ScreenLayout.getInstance().isTablet())
        this.rootView.setBackgroundDrawable(resources.getDrawable(R.drawable.login_bg));
      else
        this.rootView.setBackgroundDrawable(resources.getDrawable(R.drawable.login_bg_small));
    }
    else if (resources.getConfiguration().orientation == 1) {
      if (ScreenLayout.getInstance().isTablet())
        this.rootView.setBackgroundDrawable(resources.getDrawable(R.drawable.login_bg_port));
      else
        this.rootView.setBackgroundDrawable(resources.getDrawable(R.drawable.login_bg_port_small));
    }
  }

  /**
   * A null codeInfo is ignored and the previous code stays. Missing image bytes set a null bitmap,
   * which clears the image.
   */
  public void showVerifyCode(VerifyCodeInfo codeInfo)
  {
    if (codeInfo != null) {
      this.verifyCodeInfo = codeInfo;
      Object bitmap = null;
      if (this.verifyCodeInfo.imageData != null)
        bitmap = BitmapFactory.decodeByteArray(this.verifyCodeInfo.imageData, 0, this.verifyCodeInfo.imageData.length);
      this.codeImage.setImageBitmap((Bitmap)bitmap);
    }
  }

  @Override
  protected boolean requiresLogin()
  {
    return false;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    updateBackground();
    super.onConfigurationChanged(newConfig);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    AppLog.logFault("MicroBlogVerifyCode", "onCreate");
    // Feature 1 is FEATURE_NO_TITLE, which must be requested before setContentView.
    requestWindowFeature(1);
    setContentView(R.layout.microblog_validation);
    this.rootView = findViewById(R.id.validation_view);
    this.codeImage = ((ImageView)findViewById(R.id.img_validation));
    this.codeInput = ((EditText)findViewById(R.id.txt_validation));
    this.doneButton = ((Button)findViewById(R.id.btn_done));
    this.backButton = ((Button)findViewById(R.id.btn_back));
    // Runs only after rootView is found, because updateBackground paints that view.
    updateBackground();
    Bundle bundle = getIntent().getExtras();
    VerifyCodeInfo info = (VerifyCodeInfo)bundle.getSerializable("verify_code");
    showVerifyCode(info);
    this.codeImage.setOnClickListener(new VerifyCodeRefreshClickListener(this));
    this.doneButton.setOnClickListener(new VerifyCodeSubmitClickListener(this));
    this.backButton.setOnClickListener(new VerifyCodeCancelClickListener(this));
    Utils.showKeyboardDelayed(this, this.codeInput);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Key 4 is KEYCODE_BACK; only the first press is handled, not auto-repeats, and the current
    // code is passed on to be cancelled.
    boolean flag = keyCode == 4 && event.getRepeatCount() == 0;
    boolean goback = false;
    if (flag) {
      finish();
      app.getSearchManager().cancelVerifyCode2(this.verifyCodeInfo);
      goback = true;
    }
    else {
      goback = super.onKeyDown(keyCode, event);
    }
    return goback;
  }

  @Override
  protected void onNewIntent(Intent intent)
  {
    // A new intent replaces the code shown in the already running screen instead of starting a
    // second one.
    AppLog.logFault("MicroBlogVerifyCode", "onNewIntent");
    Bundle bundle = intent.getExtras();
    VerifyCodeInfo verifyCodeInfo = (VerifyCodeInfo)bundle.getSerializable("verify_code");
    showVerifyCode(verifyCodeInfo);
    super.onNewIntent(intent);
  }
}
