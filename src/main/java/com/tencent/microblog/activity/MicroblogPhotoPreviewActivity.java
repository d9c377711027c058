/*
 * Picks a photo from the camera, the gallery or a path passed in the intent, and previews it. The
 * user can rotate it by 90 degrees either way, and on confirm the path is returned as "IMGPATH"
 * together with wallpaper_id. Camera shots are written to uploadimage/takeshop.jpg under the cache
 * dir, and rotated images are written to previewTempFile.jpg there. uploadType records the source
 * (0 camera, 1 gallery, -1 neither) and, with the source and path, is saved and restored through
 * the instance state.
 */
package com.tencent.microblog.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.tencent.microblog.R;
import com.tencent.microblog.utils.AppLog;
import com.tencent.microblog.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MicroblogPhotoPreviewActivity extends BaseActivity  implements View.OnClickListener{
	
	protected ImageView previewView;
	protected Bitmap bitmap;
	protected String imagePath; //可能为 Uri，可能为言文件名字
	protected ImageView backView;
	
	private ImageView rotateLeftView, rotateRightView, confirmView;
	
	private String photoSource; //图片来源拍照or图库
	
	private boolean rotated = false; //图片是否被旋转
	private File tempFile = null;
	private File previewTempFile = null;
	/**
	 * Set to 0 by decodeTempFile and to 1 by a gallery result; btnConfirm returns a result only
	 * for 0 or 1, or after a rotation.
	 */
	private int uploadType = -1;
	/**
	 * Read from the wallpaper_id extra. A value above -1 hides both rotate buttons, and the value
	 * is handed back on confirm.
	 */
	private int wallpaperId = -1 ; //墙纸皮肤id
	/**
	 * Turns the result of the background gallery save into a toast.
	 */
	Handler saveHandler = new PhotoSaveHandler(this);
	
	/**
	 * 解码拍照临时文件，成功时返回其路径
	 * 
	 * @return path
	 */
	private String decodeTempFile() {
		
		String path = null;
		// uploadType becomes 0 even when the file is missing; null is returned then, or when
		// decoding throws, and bitmap may keep its earlier value.
		uploadType = 0;
		if(tempFile.exists()){
			AppLog.logFault("MicroblogPhotoPreviewActivity", "tempFile exists");
			try {
				bitmap = Utils.decodeSampledBitmap(tempFile.getAbsolutePath());
				
				path = tempFile.getAbsolutePath();
			} catch (Exception e) {
				AppLog.logDebugTagged("MicroblogPhotoPreviewActivity", e.toString());
			}
		}else{
			AppLog.logFault("MicroblogPhotoPreviewActivity", "tempFile no exists");
		}
		
		return path;
	}
	private void showTempImage(){
		
		imagePath = decodeTempFile();
		
		// The preview is shown only when both the bitmap and the path were obtained.
		if(bitmap == null || imagePath == null){
			AppLog.logFault("MicroblogPhotoPreviewActivity", "Bitmap decode fail");
		}else{
			AppLog.logFault("MicroblogPhotoPreviewActivity", imagePath);
			previewView.setImageBitmap(bitmap );
			previewView.setVisibility(View.VISIBLE);
		}
	}
	
	protected void initViews(Bundle savedInstanceState) {
		rotateLeftView = (ImageView)findViewById(R.id.rotate_left);
		rotateLeftView.setOnClickListener(this);
		rotateLeftView.setVisibility(View.VISIBLE);
		
		rotateRightView = (ImageView)findViewById(R.id.rotate_right);
		rotateRightView.setOnClickListener(this);
		rotateRightView.setVisibility(View.VISIBLE);
		
		confirmView = (ImageView)findViewById(R.id.btnConfirm);
		confirmView.setOnClickListener(this);
		confirmView.setVisibility(View.VISIBLE);
		
		previewView = (ImageView)findViewById(R.id.camera_view);
		
		String uploadImage = Utils.getCacheDir()+"/uploadimage";
		File uploaddir = new File(uploadImage);
		if(!uploaddir.exists())
		{
			// mkdir creates only this last directory, so the cache dir must already exist.
			uploaddir.mkdir();
		}
		tempFile = new File(uploadImage, "takeshop.jpg");
		previewTempFile =  new File(Utils.getCacheDir() + "/previewTempFile.jpg");
		
		if(savedInstanceState != null){
			uploadType = savedInstanceState.getInt("uploadType");
			photoSource = savedInstanceState.getString("type");
			imagePath = savedInstanceState.getString("imgRealPath");
			
			// On restore a camera source decodes the temp file again, and imagePath is overwritten
			// with its path, or null if it is gone. Other sources decode the saved imagePath.
			if(uploadType == 0){
				showTempImage();
			} else if(!TextUtils.isEmpty(imagePath)){
				bitmap = Utils.decodeSampledBitmap(imagePath);
				previewView.setImageBitmap(bitmap );
				previewView.setVisibility(View.VISIBLE);
			}
		}else{
			
			// An explicit path skips the camera and gallery, and uploadType stays -1. Unless the
			// user rotates, confirm then finishes without setting a result.
			imagePath = getIntent().getStringExtra("imgRealPath");
			
			if(!TextUtils.isEmpty(imagePath)){
				
				bitmap = Utils.decodeSampledBitmap(imagePath);
				previewView.setImageBitmap(bitmap );
			} else {			
				
				// The old shot is deleted first, so an existing file after the camera returns
				// comes from the new capture.
				if(tempFile.exists()) tempFile.delete();
				
				final Bundle extras = getIntent().getExtras();
				wallpaperId = extras.getInt("wallpaper_id", -1);
				if(wallpaperId > -1){
					rotateLeftView.setVisibility(View.GONE);
					rotateRightView.setVisibility(View.GONE);
				}else{
					rotateLeftView.setVisibility(View.VISIBLE);
					rotateRightView.setVisibility(View.VISIBLE);
				}
				photoSource = extras.getString("GETPHOTO");
				if("shot".equals(photoSource)){
					try{
						//启动照相
						
						AppLog.logFault("MicroblogPhotoPreviewActivity", "start camera");
						
						Intent intent 	= new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
						intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 100);
						intent.setFlags(0x40000);
						// Request code 1 is the camera and 2 the gallery; onActivityResult matches
						// on these values.
						startActivityForResult(intent, 1);
					}
					catch (ActivityNotFoundException e)
					{
						AppLog.logDebugTagged("MicroblogPhotoPreviewActivity", e.toString());
					}
				} else if("folder".equals(photoSource)){
					//启动图库
					Intent intent 	= new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, 2);
				}
			}
		}
	}

	@Override
	protected boolean requiresLogin()
	  {
	    return false;
	  }

	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data)
	  {
	    super.onActivityResult(requestCode, resultCode, data);
	    if (requestCode == 1 && resultCode == RESULT_OK) {
	    	
	    	showTempImage();
	      
	      // The gallery copy is made on a background thread, and only when the shot was decoded.
	      if ((this.tempFile.exists()) && (bitmap != null))
	        new Thread(new PhotoSaveTask(this)).start();
	    }
	    else if (requestCode == 2 && resultCode == RESULT_OK)
	    {
	      uploadType = 1;
	      
	      // A gallery result without data shows a warning and leaves the preview unchanged.
	      if (data == null) {
	        showToast(getString(R.string.photo_warning));
	      } else {
	    	  try {
	    		  // A file Uri that points to an existing file is used as is; anything else is
	    		  // resolved through Utils.getPathFromUri. Any exception is printed, and the
	    		  // preview stays as it was.
	    		  File file = new File(data.getData().getPath());
	    		  if (file.exists()) {
		    			  imagePath = data.getData().getPath();
		    	  } else {
		    		  imagePath = Utils.getPathFromUri(data.getData(), this);
		    	  }
		    	  bitmap = Utils.decodeSampledBitmap(imagePath);
		    	  if (bitmap != null) {
		    		  previewView.setImageBitmap(bitmap);
		    		  previewView.setVisibility(View.VISIBLE);
		    	  }
	    	  } catch (Exception e) {
	    		  e.printStackTrace();
	    	  }
	      }
	    }
	    else 
	    {
	    	// Any other result, including a cancelled camera or gallery, closes the screen.
	    	finish();
	    }
	  }

	  @Override
	  public void onClick(View view)
	  {
	    int id = view.getId();
	    switch (id) {
	    case R.id.btn_back:
	    	finish();
	        return;
	        
	    case R.id.rotate_left:
	    	if(bitmap!=null){
	    		rotated = true;
	    		// Each rotation builds a new bitmap, so a 640x480 image becomes 480x640. The
	    		// result is written to previewTempFile, and confirm then returns that file's path.
	    		Matrix m = new Matrix();
	    		m.setRotate(-90);
	    		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
	    		previewView.setImageBitmap(bitmap );
	    		saveRotatedBitmap();
	    	}
	    	break;
	    	
	    case R.id.rotate_right:
	    	if(bitmap!=null){
	    		rotated = true;
	    		Matrix m = new Matrix();
	    		// Same as rotate left but 90 degrees clockwise; repeated taps rotate the already
	    		// rotated bitmap again.
	    		m.setRotate(90);
	    		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
	    		previewView.setImageBitmap(bitmap );
	    		saveRotatedBitmap();
	    	}
	    	break;
	    	
	    case R.id.btnConfirm: 
	    	if(uploadType ==0 || uploadType ==1 || rotated){
	    		Intent intent = new Intent();
	    		
	    		AppLog.logDebugTagged("MicroblogPhotoPreviewActivity", "IMGPATH: "+imagePath);
	    		// A rotation makes confirm return previewTempFile's path instead of the original
	    		// imagePath.
	    		if(rotated)intent.putExtra("IMGPATH", previewTempFile.getAbsolutePath());
	    		else intent.putExtra("IMGPATH", imagePath);
	    		intent.putExtra("wallpaper_id", wallpaperId);
	    		
	    		setResult(RESULT_OK, intent);
	    		finish();
	    	}else{
	    		finish();
	    	}
	    	break;
	    }
	  }


	  @Override
	  protected void onCreate(Bundle savedInstanceState)
	  {
	    // fullScreen is set ahead of super.onCreate, so it is already in place while the base
	    // class's onCreate runs.
	    super.fullScreen = true;	
	    super.onCreate(savedInstanceState);
	    
	    setBackBehavior((byte) 2);
	    
	    requestWindowFeature(1);

	    setContentView(R.layout.wblogphotoview);

	    backView = (ImageView)findViewById(R.id.btn_back);
	    backView.setOnClickListener(this);
	    
	    // initViews runs after setContentView because it looks up views in this layout.
	    initViews(savedInstanceState);
	  }

	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event)
	  {
	    boolean goback = false;
	    if ((keyCode == 4) && (event.getRepeatCount() == 0))
	    {
	      finish();
	      goback = true;
	    }
	    else
	    {
	      // Key 84 is KEYCODE_SEARCH; its first press is swallowed, and other keys go to the base
	      // class.
	      goback = keyCode == 84 && event.getRepeatCount() == 0 || super.onKeyDown(keyCode, event);
	    }
	    return goback;
	  }
	  
	  @Override
	  public void onSaveInstanceState(Bundle outState){
		  super.onSaveInstanceState(outState);
		  
		  // These keys are the same ones initViews reads back when savedInstanceState is present.
		  outState.putInt("uploadType", uploadType);
		  outState.putString("type", photoSource);
		  outState.putString("imgRealPath", imagePath);
		  		  
		  AppLog.logFault("MicroblogPhotoPreviewActivity", "onSaveInstanceState is use");
	  }
	  /**
	   * Replaces previewTempFile with the current bitmap as a JPEG at quality 100. If the output
	   * stream cannot be opened, it returns without writing anything.
	   */
	  private void saveRotatedBitmap(){
		  
		  if(bitmap!=null){
			  if(previewTempFile.exists() ) previewTempFile.delete();
			  try {
				previewTempFile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
	 		    
	 		    FileOutputStream out = null;
	 		    
	 		    try {
				out = new FileOutputStream(previewTempFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			}
	 		    
	 		    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
	 		    try {
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	 		    
		  }		  
	  }
	  /**
	   * Replaces imagePath with the "IMGPATH" string from a message's data bundle.
	   */
	  Handler imagePathHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				imagePath = msg.getData().getString("IMGPATH");
			}
	    	  
	    };

}
