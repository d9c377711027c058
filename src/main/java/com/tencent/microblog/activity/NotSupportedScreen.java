/*
 * Shows a screen with one download button. Tapping it opens the download address in a viewer,
 * calls MicroblogApp.exitApp and closes the screen. Leaving by any other way also calls exitApp,
 * from onDestroy.
 */
package com.tencent.microblog.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.R;

public class NotSupportedScreen extends Activity implements View.OnClickListener{
	
	private String downloadUrl = "http://app.qq.com/g/s?sid=AW49fRW2A2ai85TqfPEyVhHu&aid=sd_innersoft_more&productId=2394&platformid=14";
	
	/**
	 * Makes exitApp run once: the click sets it, so onDestroy calls exitApp only when the screen
	 * closes without a tap.
	 */
	private boolean downloadClicked = false;
	private Button downloadButton = null;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
		startActivity(intent);
		downloadClicked = true;
		MicroblogApp.getInstance().exitApp();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.not_supported_screen);
		
		downloadButton = (Button)findViewById(R.id.btn_download);
		downloadButton.setOnClickListener(this);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(!downloadClicked) {
			downloadClicked = true;
			MicroblogApp.getInstance().exitApp();
		}
	}
}
