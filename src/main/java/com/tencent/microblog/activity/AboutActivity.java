/*
 * Shows the about panel: onCreate inflates its layout, fills the version line and an HTML body
 * with links, and hooks the close image to a listener that gets this activity. Strings come from
 * hostContext rather than the activity's own resources, and no options menu is offered.
 */
package com.tencent.microblog.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.microblog.R;

/**
 * 显示关于信息
 */
public class AboutActivity extends BaseActivity {
    private TextView contentText;

    private TextView versionText;
    
    private ImageView closeButton = null;
    
    public AboutActivity(Object container,Context context) {
		super(container,context);
		
	}

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutpage);
        contentText = (TextView)findViewById(R.id.about_content);
        versionText = (TextView)findViewById(R.id.about_version);
        versionText.setText(String.format(hostContext.getString(R.string.about_version),"0235"));
        contentText.setText(Html.fromHtml(hostContext.getString(R.string.about_content)));
        // Without a movement method the links from Html.fromHtml are drawn but do not respond to
        // taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        closeButton = (ImageView)findViewById(R.id.close_panel);
        closeButton.setOnClickListener(new AboutHomeClickListener(this));
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {	
	    return false;
    }
	
	
}
