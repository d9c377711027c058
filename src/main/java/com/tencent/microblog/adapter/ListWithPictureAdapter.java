/*
 * An adapter base class that holds off full image loads while its list is being flung.
 * onScrollStateChanged records the scroll state, and loadImage reads it: during a fling only
 * cached bitmaps are used, otherwise a full load is started. Scroll callbacks are passed on to the
 * listener given to the constructor, if it is an OnScrollListener. When useHandler returns true, a
 * handler is sent message 1000. It is sent at once when a fling ends or the list goes idle, and
 * 600 ms later while flinging. Any pending copy is removed first, so only one message is queued at
 * a time.
 */
package com.tencent.microblog.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;

import com.tencent.microblog.cache.ImageLoadListener;
import com.tencent.microblog.manager.ImageLoader;

public abstract class ListWithPictureAdapter extends WeiboBaseAdapter implements OnScrollListener, LoginChecker  {
	
	private final int loadWhat = 1000;
	private final int loadDelay = 600;
	protected LoginChecker guard = null;
	protected OnScrollListener scrollListener = null;
	private Handler scrollHandler = null;
	/**
	 * Package-private so that subclasses in this package (see isScrolling) can read the current
	 * scroll state.
	 */
	int scrollState = OnScrollListener.SCROLL_STATE_IDLE; 

	public ListWithPictureAdapter(final Context context, final Object listener) {
		super(context);
		if (listener instanceof LoginChecker) {
			guard = (LoginChecker) listener;
		}
		if (listener instanceof OnScrollListener) {
			scrollListener = (OnScrollListener) listener;
		}
		// useHandler is called from this constructor before any subclass field initializers run,
		// so an override must not depend on its own instance fields.
		if (useHandler()) {
			scrollHandler = new ListPictureHandler(this);
		}
	}
	

	public abstract boolean useHandler();
	
	// Public methods
	
	@Override
	public final boolean isLoggedIn() {
		// True only when the list is idle and either there is no guard or the guard reports true;
		// during any drag or fling it returns false whatever the guard says.
		return scrollState == OnScrollListener.SCROLL_STATE_IDLE && (guard == null || guard.isLoggedIn());
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// During a fling each scroll callback pushes the pending load back by 600 ms, so it fires
		// only after the callbacks pause for that long or the fling ends.
		requestLoadDelayed();
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem,
			visibleItemCount, totalItemCount);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// The listener is told first, before this.scrollState changes.
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
		int oldState = this.scrollState;
		this.scrollState = scrollState;
		// Fling to touch-scroll: the old state was fling, so the load is sent at once, and
		// requestLoadDelayed then does nothing. Idle to fling: nothing is sent now, and a delayed
		// load is queued for 600 ms.
		if (oldState == OnScrollListener.SCROLL_STATE_FLING || scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			requestLoad();
		}
		requestLoadDelayed();
	}
	

	// Local methods

	private boolean isFlinging() {
		return scrollState == OnScrollListener.SCROLL_STATE_FLING;
	}

	/**
	 * Request Load icons
	 */
	private void requestLoad() {
		if (scrollHandler != null) {
			scrollHandler.removeMessages(loadWhat);
			scrollHandler.sendEmptyMessage(loadWhat);
		}
	}

	/**
	 * Request Load icons, with a delay
	 */
	private void requestLoadDelayed() {
		if (scrollState == OnScrollListener.SCROLL_STATE_FLING && scrollHandler != null) {
			scrollHandler.removeMessages(loadWhat);
			scrollHandler.sendEmptyMessageDelayed(loadWhat, loadDelay);
		}
	}
	
	protected boolean loadImage(final ImageView image, final String url) {
		Bitmap bitmap = null;
		// While flinging, only the cache is consulted, so a miss returns false and the caller
		// shows a placeholder; the row is refreshed later by the handler's load.
		if (isFlinging()) {
			bitmap = ImageLoader.getCachedBitmap(image, url);
		}
		else {
			bitmap = ImageLoader.loadBitmap(image, url, 5.0F, -8082229);
		}
		
		// On a miss the ImageView is left untouched, so callers must reset it themselves or a
		// recycled row keeps its old picture.
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		}
		return bitmap != null;
	}

	protected boolean loadImage(final ImageView image, final String url,
			final ImageLoadListener listener) {
		Bitmap bitmap = null;
		if (isFlinging()) {
			bitmap = ImageLoader.getCachedBitmap(image, url);
		}
		else {
			bitmap = ImageLoader.loadBitmap(image, url, listener);
		}
		
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		}
		return bitmap != null;
	}

}
