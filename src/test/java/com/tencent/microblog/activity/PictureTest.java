package com.tencent.microblog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.tencent.microblog.R;
import com.tencent.microblog.adapter.MessageViewHolder;
import com.tencent.microblog.component.ExtImageView;
import com.tencent.microblog.manager.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A picture of alice's home timeline viewed full screen. */
public class PictureTest extends ScreenTest {
	/** The picture loader's cache is a singleton of the process too, its folder made when it is made. */
	@Before
	public void freshPictureCache() {
		ReflectionHelpers.setStaticField(ImageLoader.class, "cache", null);
	}

	MicroblogTab tab;
	HomeMsgListActivity home;

	/** Bob posts an 80 by 40 picture, and alice's home timeline shows it. */
	void lake() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Seed.attach(Seed.post("bob", "The lake"), png.toByteArray());
		tab = signIn(login(), "10001", "secret1");
		home = (HomeMsgListActivity) tab.getCurrentActivity();
		await(() -> home.messageList.size() == 3 && home.listView.getChildCount() > 1);
	}

	@Test
	public void aPictureOpensFullScreenTurnsAndIsSaved() {
		lake();
		((MessageViewHolder) home.listView.getChildAt(0).getTag()).forwardContainer.performClick();
		PictureActivity picture = awaitStart(tab, PictureActivity.class);
		// a still picture shows in the view that turns it, once fetched in full size
		await(() -> picture.touchImage.getBitmap() != null && picture.progressBar.getVisibility() == View.GONE);
		assertEquals(80, picture.touchImage.getBitmap().getWidth());
		assertEquals(View.VISIBLE, picture.findViewById(R.id.btn_rotate_right).getVisibility());
		picture.findViewById(R.id.btn_rotate_right).performClick();
		assertEquals(40, picture.touchImage.getBitmap().getWidth());
		picture.findViewById(R.id.btn_save_pic).performClick();
		assertEquals(picture.getString(R.string.save_pic_success), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Tencent/TencentWeibo/1.jpg").isFile());
		picture.findViewById(R.id.btn_back).performClick();
		assertTrue(picture.isFinishing());
	}

	@Test
	public void theMessageDetailOpensItsPictureInFullSize() {
		lake();
		home.listView.performItemClick(home.listView.getAdapter().getView(0, null, home.listView), 0, 0);
		ExtImageView image = (ExtImageView) ((MessageDetailActivity) topPanel(tab)).detailView.findViewById(R.id.iv_main_img);
		await(() -> image.isLoaded() && image.isEnabled());
		image.performClick();
		PictureActivity picture = awaitStart(tab, PictureActivity.class);
		await(() -> picture.touchImage.getBitmap() != null);
		assertEquals(80, picture.touchImage.getBitmap().getWidth());
	}
}
