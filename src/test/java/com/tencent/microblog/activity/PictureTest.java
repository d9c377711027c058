/*
 * Checks the full-screen picture viewer on the signed-in account's home timeline. Before each test
 * the picture loader's static cache is cleared, so that no picture carries over from an earlier
 * test. lake builds an 80 by 40 PNG and show attaches any picture to a new post of bob's, signs in
 * and waits for the timeline rows. Still pictures are checked for rotating, which swaps width and
 * height, and for saving to external storage; a two-frame GIF written with ImageIO is checked
 * frame by frame; and the detail panel's picture is checked to open in full size.
 */
package com.tencent.microblog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.tencent.microblog.R;
import com.tencent.microblog.adapter.MessageViewHolder;
import com.tencent.microblog.component.ExtImageView;
import com.tencent.microblog.manager.ImageLoader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A picture of alice's home timeline viewed full screen. */
public class PictureTest extends ScreenTest {
	/** The picture loader's cache is a singleton of the process too, its folder made when it is made. */
	@Before
	public void freshPictureCache() {
		// The next loader use then builds a new, empty cache.
		ReflectionHelpers.setStaticField(ImageLoader.class, "cache", null);
	}

	MicroblogTab tab;
	HomeMsgListActivity home;

	/** Bob posts an 80 by 40 picture, and alice's home timeline shows it. */
	void lake() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// Quality 100 is ignored by Android for PNG, which is lossless.
		Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		show(png.toByteArray());
	}

	/** Bob posts the picture, and alice's home timeline shows it. */
	void show(byte[] picture) {
		// The picture is attached to the id that post returns.
		Seed.attach(Seed.post("bob", "The lake"), picture);
		tab = signIn(login(), "10001", "secret1");
		home = (HomeMsgListActivity) tab.getCurrentActivity();
		// Also waits until more than one row is laid out, so getChildAt(0) finds the newest
		// message.
		await(() -> home.messageList.size() == 3 && home.listView.getChildCount() > 1);
	}

	@Test
	public void aPictureOpensFullScreenTurnsAndIsSaved() {
		lake();
		((MessageViewHolder) home.listView.getChildAt(0).getTag()).forwardContainer.performClick();
		// The picture screen is started from the tabs.
		PictureActivity picture = awaitStart(tab, PictureActivity.class);
		// a still picture shows in the view that turns it, once fetched in full size
		await(() -> picture.touchImage.getBitmap() != null && picture.progressBar.getVisibility() == View.GONE);
		assertEquals(80, picture.touchImage.getBitmap().getWidth());
		assertEquals(View.VISIBLE, picture.findViewById(R.id.btn_rotate_right).getVisibility());
		picture.findViewById(R.id.btn_rotate_right).performClick();
		// A quarter turn swaps the sides, so the 80 by 40 picture becomes 40 wide.
		assertEquals(40, picture.touchImage.getBitmap().getWidth());
		picture.findViewById(R.id.btn_save_pic).performClick();
		assertEquals(picture.getString(R.string.save_pic_success), ShadowToast.getTextOfLatestToast());
		// Saving writes 1.jpg under the external storage directory.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Tencent/TencentWeibo/1.jpg").isFile());
		picture.findViewById(R.id.btn_back).performClick();
		assertTrue(picture.isFinishing());
	}

	@Test
	public void aGifPictureShowsItsFramesInTurn() throws IOException {
		// a red frame for 0.2 s, then a blue one for 0.5 s
		ByteArrayOutputStream gif = new ByteArrayOutputStream();
		// Takes the first GIF writer that ImageIO offers.
		ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
		ImageOutputStream out = ImageIO.createImageOutputStream(gif);
		writer.setOutput(out);
		writer.prepareWriteSequence(null);
		// Each frame is a colour and a delay in hundredths of a second, as GIF stores it: 20 is
		// 200 ms and 50 is 500 ms.
		for (int[] frame : new int[][] { { 0xff0000, 20 }, { 0x0000ff, 50 } }) {
			BufferedImage image = new BufferedImage(60, 30, BufferedImage.TYPE_INT_RGB);
			// 60 by 30 pixels, 1800 values, all in the frame's colour.
			int[] rgb = new int[60 * 30];
			Arrays.fill(rgb, frame[0]);
			image.setRGB(0, 0, 60, 30, rgb, 0, 60);
			// The delay lives in the GraphicControlExtension of each frame, merged into the
			// writer's default metadata in its native format.
			IIOMetadata meta = writer.getDefaultImageMetadata(new ImageTypeSpecifier(image), null);
			IIOMetadataNode control = new IIOMetadataNode("GraphicControlExtension");
			control.setAttribute("disposalMethod", "none");
			control.setAttribute("userInputFlag", "FALSE");
			control.setAttribute("transparentColorFlag", "FALSE");
			control.setAttribute("transparentColorIndex", "0");
			control.setAttribute("delayTime", String.valueOf(frame[1]));
			IIOMetadataNode root = new IIOMetadataNode("javax_imageio_gif_image_1.0");
			root.appendChild(control);
			meta.mergeTree("javax_imageio_gif_image_1.0", root);
			writer.writeToSequence(new IIOImage(image, null, meta), null);
		}
		// Ending the sequence and closing the stream flush the GIF into the byte array.
		writer.endWriteSequence();
		out.close();
		show(gif.toByteArray());

		((MessageViewHolder) home.listView.getChildAt(0).getTag()).forwardContainer.performClick();
		PictureActivity picture = awaitStart(tab, PictureActivity.class);
		// A GIF shows in the screen's separate GIF view, not in the view that turns still
		// pictures.
		ImageView shown = (ImageView) picture.gifView.findViewById(R.id.img_view);
		await(() -> shown.getDrawable() instanceof AnimationDrawable);
		assertTrue(picture.gifView.isShown());
		AnimationDrawable frames = (AnimationDrawable) shown.getDrawable();
		assertEquals(2, frames.getNumberOfFrames());
		assertEquals(200, frames.getDuration(0));
		assertEquals(500, frames.getDuration(1));
		// Pixel (30, 15) is the centre of the 60 by 30 frame.
		assertEquals(Color.RED, ((BitmapDrawable) frames.getFrame(0)).getBitmap().getPixel(30, 15));
		assertEquals(Color.BLUE, ((BitmapDrawable) frames.getFrame(1)).getBitmap().getPixel(30, 15));
	}

	@Test
	public void theMessageDetailOpensItsPictureInFullSize() {
		lake();
		home.listView.performItemClick(home.listView.getAdapter().getView(0, null, home.listView), 0, 0);
		ExtImageView image = (ExtImageView) ((MessageDetailActivity) topPanel(tab)).detailView.findViewById(R.id.iv_main_img);
		// The thumbnail is clicked only once it is loaded and enabled.
		await(() -> image.isLoaded() && image.isEnabled());
		image.performClick();
		PictureActivity picture = awaitStart(tab, PictureActivity.class);
		await(() -> picture.touchImage.getBitmap() != null);
		// The full picture is 80 wide, not the thumbnail's size.
		assertEquals(80, picture.touchImage.getBitmap().getWidth());
	}
}
