/*
 * Shows one picture full screen, using the large version of the thumbnail address passed in the
 * "img_url" extra. onResume picks the view from ImageLoader.getImageFormat. Format 2 goes to the
 * rotatable TouchableImageView and switches saving to JPEG. Any other format goes to the
 * ExtImageView, and saving copies the cached file as a .gif. The save button writes into a fixed
 * folder on external storage, names the file after the URL's parent path segment, and asks the
 * media scanner to index it. Tapping the picture, the backdrop or the back button calls
 * app.release() and closes the screen.
 */
package com.tencent.microblog.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tencent.microblog.R;
import com.tencent.microblog.cache.PictureCache;
import com.tencent.microblog.component.ExtImageView;
import com.tencent.microblog.component.TouchableImageView;
import com.tencent.microblog.manager.ImageLoader;
import com.tencent.microblog.utils.AppLog;
import com.tencent.microblog.utils.Utils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureActivity extends BaseActivity {

    ExtImageView gifView;
    LinearLayout buttonLayout;
    /**
     * Starts at 1 and is only ever changed to 0, by onResume for format 2 pictures. onClick reads
     * it to choose between saveGif and saveJpeg.
     */
    int saveMode = 1; // 1 = save as gif, otherwise save as jpeg

    private String imageUrl;

    TouchableImageView touchImage; // 可响应图片的旋转操作
    boolean destroyed = false;

    ProgressBar progressBar;

    private FrameLayout backgroundLayout;
    private ImageView backButton, rotateRightButton, rotateLeftButton,
            saveButton;

    /**
     * Returns null unchanged. When the last path segment parses as one of the listed widths, that
     * segment becomes "2000": "a/b/240" turns into "a/b/2000", while "a/b/160" stays as it is. A
     * non-numeric segment makes Integer.valueOf throw, and the empty catch leaves num at 0. A
     * trailing slash skips parsing altogether. Either way the URL is kept.
     */
    private String toOriginalUrl(String imageUrl) {
        if (imageUrl == null) {
            return imageUrl;
        }
        int num = 0;
        int nameIndex = imageUrl.lastIndexOf('/');
        if (nameIndex < imageUrl.length() - 1) {
            String name = imageUrl.substring(nameIndex + 1);
            try {
                num = Integer.valueOf(name);
            } catch (Exception e) {
            }
        }
        // a known thumbnail size as last path part is replaced by the full size
        if (num == 120
                || num == 150
                || num == 240
                || num == 320
                || num == 460) {
            imageUrl = imageUrl.substring(0, nameIndex + 1)
                    + "2000";
        }
        return imageUrl;
    }

    /**
     * Returns the segment between the last two slashes. For "x/y/z" the last slash is at 3 and the
     * one before it in "x/y" is at 1, so the result is "y". With fewer than two slashes it returns
     * "", and the saved file is then named just ".gif" or ".jpg".
     */
    private String getParentDirName(String inUrl) {
        int firstSlashIndex = inUrl.lastIndexOf('/');
        int secondSlashIndex = -1;
        if (firstSlashIndex >= 0) {
            secondSlashIndex = inUrl.substring(0, firstSlashIndex).lastIndexOf(
                    '/');
        }
        if (secondSlashIndex >= 0) {
            return inUrl.substring(secondSlashIndex + 1, firstSlashIndex);
        }
        return "";
    }

    /**
     * The rotate buttons are hidden here because only touchImage supports rotateRight and
     * rotateLeft in onClick.
     */
    private void showGifView() {
        gifView.setVisibility(View.VISIBLE);
        touchImage.setVisibility(View.GONE);

        rotateRightButton.setVisibility(View.GONE);
        rotateLeftButton.setVisibility(View.GONE);
    }

    final void showImageView() {
        gifView.setVisibility(View.GONE);
        touchImage.setVisibility(View.VISIBLE);

        rotateRightButton.setVisibility(View.VISIBLE);
        rotateLeftButton.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the folder tree when needed and returns the path whether or not mkdirs succeeded. An
     * existing folder simply makes mkdirs return false.
     */
    private String getSaveDir() {
        String saveDir = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/Tencent/TencentWeibo";
        File dir = new File(saveDir);
        dir.mkdirs();
        return saveDir;
    }

    /**
     * Copies the cached download instead of re-encoding a bitmap. A copyFile result of 0 is
     * treated as success: it shows a toast and sends a media-scan broadcast so galleries list the
     * file. Any other result deletes whatever exists at the target path.
     */
    private void saveGif() {
        String src = PictureCache.getCachePath(imageUrl);
        String savePath = getSaveDir() + File.separator
                + getParentDirName(imageUrl) + ".gif";
        int result = Utils.copyFile(src, savePath, true);
        if (result == 0) {
            showToast(getString(R.string.save_pic_success));
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(savePath)));
            sendBroadcast(intent);
            return;
        }
        new File(savePath).delete();
    }

    /**
     * Does nothing while no bitmap is loaded. Encodes the bitmap held by touchImage as JPEG at
     * quality 100 in memory, then writes those bytes to a freshly created file, replacing any
     * earlier file of the same name. saved becomes true only after the write and close succeed.
     * After an IOException, or when createNewFile returns false, the finally block deletes the
     * file.
     */
    private void saveJpeg() {
        Bitmap bmp = touchImage.getBitmap();
        if (bmp == null) {
            return;
        }
        boolean saved = false;
        String savePath = getSaveDir() + File.separator
                + getParentDirName(imageUrl) + ".jpg";
        File saveFile = new File(savePath);
        ByteArrayOutputStream bos = null;
        BufferedOutputStream fos = null;
        try {
            if (saveFile.exists()) {
                saveFile.delete();
            }
            if (saveFile.createNewFile()) {
                bos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                fos = new BufferedOutputStream(new FileOutputStream(saveFile));
                fos.write(bos.toByteArray());
                fos.close();
                showToast(getString(R.string.save_pic_success));
                saved = true;
                Intent intent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(saveFile));
                sendBroadcast(intent);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {

            }
            if ((!saved) && (saveFile != null)) {
                saveFile.delete();
            }
        }
    }

    /**
     * Shows the default drawable as a placeholder, then starts loading imageUrl into gifView with
     * a PictureLoadCallback bound to this activity.
     */
    private void loadGifImage() {
        gifView.setImageResourceId(R.drawable.wb_show_pic_default);
        gifView.loadImage(null, imageUrl, null,
                1,
                new PictureLoadCallback(this));
        gifView.setEnabled(true);
    }

    /**
     * Returns early once touchImage already holds a bitmap, so a later onResume does not reload a
     * picture that is already shown.
     */
    final void loadImage() {
        if ((touchImage != null) && (touchImage.getBitmap() != null)) {
            return;
        }
        touchImage.setImageResource(R.drawable.wb_show_pic_default);
        ImageLoader.loadBitmap(touchImage, imageUrl,
                new PictureLoadListener(this), true);
    }

    /**
     * Closes this screen and starts QuitActivity.
     */
    @Override
    protected void confirmExit() {
        finish();
        startActivity(new Intent(this, QuitActivity.class));
    }

    @Override
    public void onClick(View v) {
        // Any tap on the picture, the backdrop or the back button closes the viewer, and
        // app.release() runs before finish.
        if ((v == touchImage) || (v == gifView) || (v == backgroundLayout)
                || (v == backButton)) {
            app.release();
            finish();
        } else if (v == rotateRightButton) {
            touchImage.rotateRight();
        } else if (v == rotateLeftButton) {
            touchImage.rotateLeft();
        } else if (v == saveButton) {
            if (saveMode == 1) {
                saveGif();
            } else {
                saveJpeg();
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        fullScreen = true;
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.picture_view);

        // request the full size picture instead of a thumbnail
        imageUrl = toOriginalUrl(getIntent().getStringExtra("img_url"));
        AppLog.logDebugTagged(getClass().getSimpleName(), imageUrl);
        // A missing extra finishes the activity before any view is looked up. Finishing inside
        // onCreate skips onResume, and the null checks in onDestroy cope with the views that were
        // never set.
        if (imageUrl == null) {
            finish();
            return;
        }

        gifView = (ExtImageView) findViewById(R.id.gifView);
        gifView.setOnClickListener(this);

        touchImage = (TouchableImageView) findViewById(R.id.img);
        touchImage.setOnClickListener(this);

        rotateRightButton = (ImageView) findViewById(R.id.btn_rotate_right);
        rotateRightButton.setOnClickListener(this);

        rotateLeftButton = (ImageView) findViewById(R.id.btn_rotate_left);
        rotateLeftButton.setOnClickListener(this);

        backgroundLayout = (FrameLayout) findViewById(R.id.back_ground_layout);
        backgroundLayout.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.activity_img_progress);

        buttonLayout = (LinearLayout) findViewById(R.id.ll_btns);

        buttonLayout.setVisibility(View.GONE);

        saveButton = (ImageView) findViewById(R.id.btn_save_pic);
        saveButton.setOnClickListener(this);

        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        app.setPictureActivity(this);

    }

    @Override
    public void onDestroy() {
        // The gifView check is needed because onCreate can finish before assigning it. Both view
        // fields are nulled after use.
        destroyed = true;
        app.release();
        touchImage = null;
        if (gifView != null) {
            gifView.recycle();
            gifView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Format 2 takes the static path with rotation and JPEG saving. Each resume repeats this
        // branch, but loadImage returns early once a bitmap is shown.
        if (ImageLoader.getImageFormat(imageUrl) == 2) {
            saveMode = 0;
            showImageView();
            loadImage();
        } else {
            showGifView();
            loadGifImage();
        }
    }
}
