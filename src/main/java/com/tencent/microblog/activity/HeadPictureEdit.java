/*
 * Lets the user choose a head picture from the camera or the gallery, or start from a URL or local
 * path passed as extras. The picture is panned and zoomed in a TouchableImageView with a 97 by 97
 * clip. On confirm, the clipped bitmap is written as JPEG to selectedFile and its path is returned
 * under "IMGPATH". pickSource records where the picture came from: this code sets 0 for the camera
 * and 1 for the album, and confirm accepts 0, 1 or 2. onCreate sizes the layout to the screen,
 * prepares temp files and posts handler message 0 or 1 after 100 ms.
 */
package com.tencent.microblog.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.microblog.R;
import com.tencent.microblog.component.TouchableImageView;
import com.tencent.microblog.manager.ImageLoader;
import com.tencent.microblog.utils.ScreenLayout;
import com.tencent.microblog.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class HeadPictureEdit extends BaseActivity implements
		View.OnClickListener {
	private Button cancelButton;
	private Button confirmButton;
	TouchableImageView pictureView;
	ProgressBar progressBar;
	private Button fromAlbumButton;
	private Button fromShotButton;
	Bitmap bitmap = null;
	private Bitmap editedBitmap = null;
	private File shotFile = null;
	private File selectedFile = null;
	private String picturePath;
	private String headPhotoUrl = "";
	private String localPhotoPath = "";
	int pickSource = -1;
	public int pictureSize = 394;
	Matrix initialMatrix = new Matrix();

	/**
	 * Replaces any existing file and writes the JPEG at quality 100. I/O errors are printed and
	 * ignored, and if the stream cannot be opened nothing is written.
	 */
	private void saveBitmap(Bitmap bm) {
		if (selectedFile.exists())
			selectedFile.delete();
		try {
			selectedFile.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(selectedFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			fOut.flush();
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private void startPicker(String from) {

		// Request code 1 is the camera and 2 is the album, matching onActivityResult. The camera
		// writes straight to shotFile through EXTRA_OUTPUT, and a missing camera app is silently
		// ignored.
		if ("shot".equals(from)) {
			try {
				Intent getImageFromCamera = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);

				getImageFromCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri
						.fromFile(shotFile));

				getImageFromCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 100);

				getImageFromCamera
						.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

				startActivityForResult(getImageFromCamera, 1);
			} catch (ActivityNotFoundException exception) {

			}

		} else if ("folder".equals(from)) {
			Intent getImageFromAlbum = new Intent();
			getImageFromAlbum.setType("image/*");
			getImageFromAlbum.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(getImageFromAlbum, 2);
		}

	}

	private void isLargeScreen() {
        // Loads headPhotoUrl into the picture view, with HeadPictureLoadListener receiving the
        // result.
        ImageLoader.loadBitmap(pictureView, headPhotoUrl, new HeadPictureLoadListener(this), true);
	}
	
	final void showLocalPicture() {
		final Bitmap bm = Utils.decodeSampledBitmap(localPhotoPath);
		if (bm != null) {
			pictureView.setPicture(bm);
			pictureView.fitToView();
			// Records the fitted matrix so that confirm can tell whether the user moved or scaled
			// the picture.
			if (initialMatrix != null) {
				initialMatrix.set(pictureView.getImageMatrix());
			}
			progressBar.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.GONE);
			showToastResource(R.string.load_headpic_fail);
		}
	}

	private void bindViews() {
		this.cancelButton = (Button) findViewById(R.id.cancel_btn);
		this.cancelButton.setOnClickListener(this);

		this.confirmButton = (Button) findViewById(R.id.confirm_btn);
		this.confirmButton.setOnClickListener(this);

		this.progressBar = (ProgressBar) findViewById(R.id.load_progress_bar);

		this.pictureView = (TouchableImageView) findViewById(R.id.picture);

		// The clip area is 97 by 97, and zooming out can go down to 0.1 scale.
		this.pictureView.setClipSize(97, 97);
		this.pictureView.setMinScale(0.1f);

		this.fromShotButton = (Button) findViewById(R.id.from_shot_btn);
		this.fromShotButton.setOnClickListener(this);

		this.fromAlbumButton = (Button) findViewById(R.id.from_album_btn);
		this.fromAlbumButton.setOnClickListener(this);
	}

	/**
	 * Returns the path only when the shot file exists and decoding did not throw; the decoded
	 * bitmap can still be null, which is why refreshPicture checks both.
	 */
	private String loadShotFile() {
		String result = null;
		if (this.shotFile.exists()) {
			try {
				this.bitmap = Utils.decodeSampledBitmap(this.shotFile
						.getAbsolutePath());
				result = this.shotFile.getAbsolutePath();
			} catch (Exception e) {
			}
		}

		return result;
	}

	private void refreshPicture() {
		this.picturePath = loadShotFile();
		if ((this.bitmap != null) && (this.picturePath != null)) {
			this.pictureView.setPicture(bitmap);
			pictureView.fitToView();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Camera result: the background save task starts only when the shot file exists and was
		// decoded.
		if ((requestCode == 1) && (resultCode == RESULT_OK)) {
			pickSource = 0;
			refreshPicture();
			if ((this.shotFile.exists()) && (this.bitmap != null))
				new Thread(new HeadPictureSaveTask(this)).start();

		} else if ((requestCode == 2) && (resultCode == RESULT_OK)) {
			pickSource = 1;
			if (data == null) {
				showToast(getString(R.string.photo_warning));
				return;
			}

			try {
				// A URI whose path is a real file is used directly; otherwise the path is resolved
				// through Utils.getPathFromUri.
				File tempFile = new File(data.getData().getPath());
				if (tempFile.exists())
					picturePath = data.getData().getPath();
				else
					picturePath = Utils.getPathFromUri(data.getData(), this);

				bitmap = Utils.decodeSampledBitmap(picturePath);
				if (bitmap != null) {
					pictureView.setPicture(bitmap);
					pictureView.fitToView();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} 
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		case R.id.confirm_btn:
			// pickSource is still -1 when nothing was picked, so the screen closes without setting
			// a result.
			if ((pickSource != 0) && (pickSource != 1)
					&& (pickSource != 2)) {
				finish();
				return;
			}

			if (pickSource == 2) {
				Matrix currentMatrix = pictureView.getImageMatrix();
				// If the picture was not moved or scaled since initialMatrix was recorded, the
				// screen closes without saving.
				if ((initialMatrix != null)
						&& (initialMatrix.equals(currentMatrix))) {
					finish();
					return;
				}
			}

			// A null clipped bitmap also closes the screen without a result.
			editedBitmap = pictureView.getClippedBitmap();
			if (editedBitmap != null) {
				saveBitmap(editedBitmap);
				Intent intent = new Intent();
				intent.putExtra("IMGPATH",
						this.selectedFile.getAbsolutePath());
				this.setResult(RESULT_OK, intent);
				finish();
				return;
			}
			finish();
			break;

		case R.id.cancel_btn:
			finish();
			return;

		case R.id.from_shot_btn:
			startPicker("shot");
			break;
		case R.id.from_album_btn:
			startPicker("folder");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, which reads it.
		fullScreen = true;
		super.onCreate(savedInstanceState);
		setBackBehavior((byte) 2);

		int viewRes = R.layout.head_picture_edit;
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;

        ScreenLayout layout = ScreenLayout.getInstance();
        // Tablets get the default size. Other devices whose shorter side is at least 600 get the
        // small size; anything smaller, such as 480 by 800, fills the parent with the
        // s_head_picture_edit layout.
        if (layout.isTablet()) {
            layoutParams.width = (int)getResources().getDimension(R.dimen.mup_default_width);
            layoutParams.height = (int)getResources().getDimension(R.dimen.mup_default_height);
        } else {
        	if (Math.min(layout.getScreenWidth(), layout.getScreenHeight()) >= 600) {
                layoutParams.width = (int)getResources().getDimension(R.dimen.mup_small_width);
                layoutParams.height = (int)getResources().getDimension(R.dimen.mup_small_height);
        	} else {
                layoutParams.width = FrameLayout.LayoutParams.FILL_PARENT;
                layoutParams.height = FrameLayout.LayoutParams.FILL_PARENT;
                
                viewRes = R.layout.s_head_picture_edit;
        	}
        }

        inflateView(viewRes, layoutParams);
		bindViews();

		pictureSize = (int) getResources()
				.getDimension(R.dimen.head_pic_width);

		String photoPath = Utils.getCacheDir() + "/" + "uploadimage";
		File inputTempFile = new File(photoPath);
		if (!inputTempFile.exists())
			inputTempFile.mkdir();

		this.shotFile = new File(photoPath, "shotTempFile.jpg");
		this.selectedFile = new File(Utils.getCacheDir() + "/"
				+ "selectTempFile.jpg");

		// A stale shot is deleted so that loadShotFile's exists check only finds a photo taken in
		// this session.
		if (this.shotFile.exists())
			this.shotFile.delete();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			headPhotoUrl = bundle.getString("HEADPHOTOURL");
			localPhotoPath = bundle.getString("LOCALPHOTOPATH");
		}

		// A URL takes priority over a local path. With neither, there is nothing to load, so the
		// progress bar is hidden at once.
		if (!TextUtils.isEmpty(this.headPhotoUrl)) {
			handler.sendEmptyMessageDelayed(0, 100);
            isLargeScreen();
		} else if (!TextUtils.isEmpty(this.localPhotoPath)) {
			handler.sendEmptyMessageDelayed(1, 100);
		} else {
			this.progressBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Created when the instance is constructed, so it already exists when onCreate posts messages
	 * to it.
	 */
	private Handler handler = new HeadPictureHandler(this);
}
