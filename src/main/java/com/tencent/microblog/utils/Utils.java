/*
 * Static helpers for the microblog client. They turn server message and account models into
 * display items and build rich text with linked topics, mentions, URLs and emoticon images. They
 * also format times and profile text, and handle files, bitmaps, network, keyboard and toasts.
 * Message text goes through processMentions (escape angle brackets, link topics and mentions, then
 * URLs), then applyEmoticons (parse the HTML and place image spans), then replaceUrlSpans (swap in
 * underline-free link spans). The link passes share the static highlightRanges list: linkifyTopics
 * records ranges that later mention and URL passes skip, so each run must clear it first and run
 * the passes in order. Density, emoticon drawables and source-name tables live in static caches.
 */
package com.tencent.microblog.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.microblog.AppConst;
import com.tencent.microblog.MicroblogApp;
import com.tencent.microblog.R;
import com.tencent.microblog.activity.MicroblogTab;
import com.tencent.microblog.model.ChannelTabItem;
import com.tencent.microblog.model.DraftMessage;
import com.tencent.microblog.model.MsgItem;
import com.tencent.microblog.model.NameKeyPair;
import com.tencent.microblog.model.UserItem;
import com.tencent.qqservice.sub.microblog.model.MessageItem;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccount;
import com.tencent.qqservice.sub.microblog.model.MicroblogAccountLite;
import com.tencent.qqservice.sub.microblog.model.MicroblogChannel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class Utils implements AppConst {

	/**
	 * Emoticon drawables keyed by emoticon index, filled by getEmoticonDrawable so each icon is
	 * loaded and given bounds only once.
	 */
	private static WeakHashMap drawableCache = new WeakHashMap();

	// Pairs of start/end positions of topic links already inserted into the text
	private static ArrayList highlightRanges = new ArrayList();

	/**
	 * Lengths of the opening and closing '#' of a topic, used by applyEmoticons to find where a
	 * topic ends.
	 */
	final static int topicPrefixLength = "#".length();

	final static int topicSuffixLength = "#".length();

	/**
	 * Built-in table from source code to display name, read first by getFeedSourceName; the name
	 * under code 0 is the fallback for unknown codes.
	 */
	private static Hashtable feedTypeNames = new Hashtable();

	/**
	 * Optional second table set through setExtraTypeNames, consulted only when the built-in table
	 * gives no non-empty name.
	 */
	private static Hashtable extraTypeNames;

	/**
	 * -1 means the density has not been read yet; getDensityDpi fills it once and reuses it.
	 */
	private static int cachedDensityDpi = -1;

	static int lastNetworkType = -1;

	static int lastDeviceType = -1;

	static {
		// Fills the source table; a key put twice, such as 1334, keeps the last value, which here
		// is the same name.
		Utils.feedTypeNames.put(0, "示例微博");
		Utils.feedTypeNames.put(1, "QQ");
		Utils.feedTypeNames.put(1002, "QQ签名");
		Utils.feedTypeNames.put(1004, "QQ");
		Utils.feedTypeNames.put(3, "网页");
		Utils.feedTypeNames.put(2, "短信");
		Utils.feedTypeNames.put(4, "手机版");
		Utils.feedTypeNames.put(5, "手机彩信");
		Utils.feedTypeNames.put(6, "iPhone");
		Utils.feedTypeNames.put(7, "Android");
		Utils.feedTypeNames.put(8, "S60 客户端");
		Utils.feedTypeNames.put(9, "Kjava手机客户端");
		Utils.feedTypeNames.put(10, "mtk 手机客户端");
		Utils.feedTypeNames.put(1007, "手机示例网");
		Utils.feedTypeNames.put(1008, "QQ空间说说");
		Utils.feedTypeNames.put(1013, "iPad");
		Utils.feedTypeNames.put(1098, "手机QQ桌面");
		Utils.feedTypeNames.put(1099, "手机搜搜");
		Utils.feedTypeNames.put(1100, "手机问问");
		Utils.feedTypeNames.put(1135, "示例订阅");
		Utils.feedTypeNames.put(1136, "QQService");
		Utils.feedTypeNames.put(1250, "爱国者筋斗云手机");

		Utils.feedTypeNames.put(1267, "手机QQ");
		Utils.feedTypeNames.put(1286, "三星GalaxySII");
		Utils.feedTypeNames.put(1288, "联想乐Pad");
		Utils.feedTypeNames.put(1289, "Acer平板电脑");
		Utils.feedTypeNames.put(1290, "摩托罗拉 手机");
		Utils.feedTypeNames.put(1291, "QQService-天语");
		Utils.feedTypeNames.put(1299, "E人E本");
		Utils.feedTypeNames.put(1313, "Acer 手机");
		Utils.feedTypeNames.put(1319, "QQ通讯录");
		Utils.feedTypeNames.put(1328, "QQ通讯录");
		Utils.feedTypeNames.put(1334, "联想智能手机");
		Utils.feedTypeNames.put(1027, "手机QQ浏览器");
		Utils.feedTypeNames.put(1009613, "tvb.com微博");
		Utils.feedTypeNames.put(1467, "戴尔平板电脑");
		Utils.feedTypeNames.put(1334, "联想智能手机");
		Utils.feedTypeNames.put(1482, "天语智能手机");
		Utils.feedTypeNames.put(1523, "BlackBerry");
		Utils.feedTypeNames.put(1525, "Android Pad");
		Utils.feedTypeNames.put(1529, "魅族M9手机");
	}

	/**
	 * @return 0 when copied, 1 when the target exists and may not be overwritten, 2 on error
	 */
	public static int copyFile(String oldPath, String newPath, boolean overwrite) {
		// An existing target is reported as 1 before any stream is opened, unless overwrite is
		// set.
		File f = new File(newPath);
		if ((!overwrite) && f.exists()) {
			return 1;
		}
		InputStream inStream = null;
		FileOutputStream fs = null;
		try {
			inStream = new FileInputStream(oldPath);
			final File file = new File(newPath);
			// createNewFile does nothing if the file exists; the FileOutputStream then truncates
			// it, so an overwrite replaces the old content fully.
			file.createNewFile();
			fs = new FileOutputStream(file);
			// Copies in 20 KB chunks until read returns -1 at end of file.
			final byte[] buffer = new byte[20480];
			int byteread = 0;
			while ((byteread = inStream.read(buffer)) != -1) {
				fs.write(buffer, 0, byteread);
			}
			return 0;
		} catch (final Exception e) {
			return 2;
		} finally {
			// The output stream can only have been opened after the input, so it is flushed and
			// closed inside this branch; close errors are swallowed so the return code stands.
			if (inStream != null) {
				try {
					inStream.close();
				} catch (final IOException e) {
				}
				if (fs != null) {
					try {
						fs.flush();
						fs.close();
					} catch (final IOException e) {
					}
				}
			}
		}
	}

	public static Bitmap loadBitmapFromUri(ContentResolver cr, Uri resourceUri)
			throws IOException {
		// Decodes the whole stream at full size; decodeStream gives null for data it cannot
		// decode, and that null is returned to the caller.
		final InputStream is = cr.openInputStream(resourceUri);
		final Bitmap newbmp = BitmapFactory.decodeStream(is);
		is.close();
		return newbmp;
	}

	public static Bitmap scaleBitmapToFit(Bitmap origImage, int targetSize) {
		final int height = origImage.getHeight();
		final int width = origImage.getWidth();
		Bitmap newImage;

		// Images within targetSize on both sides are not scaled.
		if ((height <= targetSize) && (width <= targetSize)) {
			newImage = Bitmap.createBitmap(origImage);
		} else {
			// Each axis gets its own ratio, so the result is exactly targetSize square and the
			// aspect ratio can change; for example a 400x200 image with target 100 scales width by
			// 0.25 and height by 0.5.
			final float scaleRatioHeight = (float) targetSize
					/ height;
			final float scaleRatioWidth = (float) targetSize
					/ width;

			final Matrix m = new Matrix();
			m.postScale(scaleRatioWidth, scaleRatioHeight);
			newImage = Bitmap.createBitmap(origImage, 0, 0, width, height, m,
					true);
		}

		return newImage;
	}

	/**
	 * Scales the image down, keeping its aspect ratio, so that it fits in the given bounds.
	 */
	public static Bitmap scaleBitmapWithin(Bitmap origImage, int targetHeight,
			int targetWidth) {
		Bitmap newImage = null;
		// Null input gives null.
		if (origImage == null) {
			return newImage;
		}
		final int height = origImage.getHeight();
		final int width = origImage.getWidth();

		// Images already within both bounds are not scaled.
		if ((height <= targetHeight) && (width <= targetWidth)) {
			newImage = Bitmap.createBitmap(origImage);
		} else {
			final float scaleRatioHeight = (float) targetHeight
					/ height;
			final float scaleRatioWidth = (float) targetWidth
					/ width;

			// The smaller ratio keeps both sides within bounds: a 2000x1000 (width x height) image
			// into 1280x1280 gives ratios 0.64 and 1.28, so 0.64 applies and the result is
			// 1280x640.
			final float scale = scaleRatioHeight < scaleRatioWidth ? scaleRatioHeight
					: scaleRatioWidth;

			final Matrix m = new Matrix();
			m.postScale(scale, scale);
			newImage = Bitmap.createBitmap(origImage, 0, 0, width, height, m,
					true);
		}

		return newImage;
	}

	public static final Point getAnchorPoint(View view, int type) {
		final int pos[] = new int[2];
		// Takes the view's window coordinates and subtracts the tab host's location so the point
		// is relative to it; with no tab host the offset is zero.
		view.getLocationInWindow(pos);
		int[] xy = new int[2];
		if (MicroblogTab.getInstance() != null) {
			xy = MicroblogTab.getInstance().getTabLocation();
		} else {
			xy[0] = 0;
			xy[1] = 0;
		}
		final Point point = new Point(pos[0] - xy[0], pos[1] - xy[1]);
		// Type 0 gives the top-left corner, 1 the bottom-right corner, 2 the middle of the right
		// edge, and any other value gives (0, 0); for example a 100x40 view at (10, 20) with type
		// 2 gives (110, 40).
		switch (type) {
		case 0:
			break;
		case 1:
			final int width = view.getWidth();
			final int height = view.getHeight();
			point.x += width;
			point.y += height;
			break;
		case 2:
			final int width2 = view.getWidth();
			final int height2 = view.getHeight();
			point.x += width2;
			point.y += height2 / 2;
			break;
		default:
			point.x = point.y = 0;
			break;
		}
		return point;
	}

	public static MicroblogAccountLite copyAccountLite(MicroblogAccount account) {
		if (account == null) {
			return null;
		}
		// Fields are filled crosswise: the account id goes to nickname, the display nickName to
		// name and faceUrl to location. The rest of this class reads the lite fields the same way:
		// nickname as lookup key, name for display, location as avatar URL.
		final MicroblogAccountLite acc = new MicroblogAccountLite();
		acc.nickname = account.id;
		acc.name = account.nickName;
		acc.location = account.faceUrl;
		acc.fansCount = account.followerAmount;
		acc.followCount = account.followingAmount;
		acc.gender = account.gender;
		acc.authFlag = account.isVerifyCharName;
		acc.authText = account.vipSummary;
		acc.level = account.level;
		acc.isVip = account.isVIP;
		return acc;
	}

	public static CharSequence replaceUrlSpans(SpannableString s) {
		// Adds a no-underline span with the same URL over the same range, for every URL span in
		// the whole text.
		final URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
		for (final URLSpan span : spans) {
			final int start = s.getSpanStart(span);
			final int end = s.getSpanEnd(span);
			s.setSpan(new URLSpanNoUnderline(span.getURL()), start, end, 0);
		}
		// The SpannableString passed in is changed in place and then returned.
		return (CharSequence) s;
	}

	public static CharSequence toRichText(CharSequence summary,
			DraftMessage draft) {
		// Passing no user map makes the mention pass look names up in the app's account stores
		// instead.
		return Utils.toRichTextWithUsers(summary, null, draft);
	}

	public static CharSequence toRichTextWithUsers(CharSequence summary,
			HashMap users, DraftMessage draft) {
		// The order matters: linking first produces HTML text, applyEmoticons then parses that
		// HTML and places image spans, and the link spans it yields are then swapped for
		// underline-free ones.
		return Utils.replaceUrlSpans(Utils.applyEmoticons(Utils
				.processMentions(summary, users, draft)));
	}

	public static String getStorageDir() {
		// Defaults to the app's internal files directory.
		final File dataDir = MicroblogApp.getInstance().getFilesDir();

		String home = dataDir.getAbsolutePath();

		final String state = Environment.getExternalStorageState();
		// External storage replaces the default only when it is mounted and writable.
		if (Environment.MEDIA_MOUNTED.equals(state)
				&& Environment.getExternalStorageDirectory().canWrite()) {
			home = Environment.getExternalStorageDirectory().getPath();
		}
		final File dir = new File(home);
		// Creates the chosen directory when missing.
		if (dir.exists() == false) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	public static boolean hasSdCard() {
		// Checks only the mounted state, not writability as getStorageDir does.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getCacheDir() {
		// Fixed subpath under the storage root, created on first use.
		final String root = Utils.getStorageDir() + "/Example/MicroBlog_Refact/cache";
		final File cacheDir = new File(root);
		if (cacheDir.exists() == false) {
			cacheDir.mkdirs();
		}
		return cacheDir.getAbsolutePath();
	}

	public static String getFeedTypeName(int type) {
		String name = "";
		// Only rebroadcast, comment and reply types get a localized label; any other type yields
		// the empty string.
		if (type == MsgItem.FeedType.REBROADCAST.getValue()) {
			name = MicroblogApp.getInstance().getString(R.string.rebroadcast);
		} else if (type == MsgItem.FeedType.COMMENT.getValue()) {
			name = MicroblogApp.getInstance().getString(R.string.comment);
		} else if (type == MsgItem.FeedType.REPLY.getValue()) {
			name = MicroblogApp.getInstance().getString(R.string.reply);
		}
		return name;
	}

	/**
	 * Appends the head image size: /100 for a density of 240 and above, else /50.
	 */
	public static String appendImageSize(int size, String url) {
		// The message converter passes 160, which falls below 240 and gives the /50 size.
		if (size >= 240) {
			return url + "/100";
		} else {
			return url + "/50";
		}
	}

	/**
	 * The large picture URL: the base URL with the /460 size that the list's picture clicks use.
	 */
	public static String buildImageUrl(int size, String url) {
		// size is not used; any base URL "u" becomes "u/460".
		return url + "/460";
	}

	public static String formatTimestamp(long secsSinceTheEpoch) {
		// The input is seconds since the epoch, scaled to milliseconds; dates in the current year
		// leave the year out.
		final Date feedDate = new Date(secsSinceTheEpoch * 1000);
		final Date now = new Date();
		SimpleDateFormat sdf;
		if (feedDate.getYear() == now.getYear()) {
			sdf = new SimpleDateFormat("M月d日 HH:mm");
		} else {
			sdf = new SimpleDateFormat("yyyy-M-d HH:mm");
		}
		return sdf.format(feedDate);
	}

	public static String buildMapUrl(long la, long lo) {
		final StringBuffer buffer = new StringBuffer();
		// Coordinates arrive as integer microdegrees and are divided by 1E6, so 39900000 becomes
		// 39.9; x carries the longitude, y the latitude.
		buffer.append("http://st.map.soso.com/DeMapServer.do?");

		buffer.append("x=").append(lo / 1E6);
		buffer.append("&y=").append(la / 1E6);
		// Tablet layouts request a larger map image.
		if (ScreenLayout.getInstance().isTablet()) {
			buffer.append("&w=474&h=174&mo=1&icons=0");
		} else {
			buffer.append("&w=364&h=104&mo=1&icons=0");
		}
		AppLog.logDebugTagged("dev", "mapurl = " + buffer);
		return buffer.toString();
	}

	public static String getGenderText(Context context, int gender) {
		String genderText = null;
		// 1 is male and 2 female; any other code returns null, which buildAccountInfo treats as no
		// gender.
		if (1 == gender) {
			genderText = context.getString(R.string.gender_male);
		} else if (2 == gender) {
			genderText = context.getString(R.string.gender_female);
		}
		return genderText;
	}

	public static String formatRelativeTime(Context context, long secsSinceTheEpoch) {
		final Date feedDate = new Date(secsSinceTheEpoch * 1000);
		final Date now = new Date();

		final long feedTime = secsSinceTheEpoch * 1000;
		final long nowTime = now.getTime();

		// difference in seconds
		long timeDiff = (nowTime - feedTime) / 1000;
		String result = null;
		// Times at most 11 seconds old, and times in the future, show the localized "now" text.
		if ((timeDiff > 11) && (nowTime > feedTime)) {
			// Under a minute shows seconds, under an hour whole minutes, under six hours whole
			// hours; for example 7500 seconds gives 2 hours.
			if (timeDiff < 60) {
				result = String.valueOf(timeDiff)
						+ context.getString(R.string.wblog_second)
						+ context.getString(R.string.wblog_timeext_front);
			} else if (timeDiff < 3600) {
				result = String.valueOf(timeDiff / 60)
						+ context.getString(R.string.wblog_minute)
						+ context.getString(R.string.wblog_timeext_front);
			} else if (timeDiff < (6 * 60 * 60)) {
				result = String.valueOf(timeDiff / 3600)
						+ context.getString(R.string.wblog_hour)
						+ context.getString(R.string.wblog_timeext_front);
			} else if (timeDiff < (3 * 24 * 60 * 60)) {
				// Within three days the time of day is shown, prefixed by "yesterday" or "the day
				// before yesterday" when the day differs; older dates in this range show month and
				// day only.
				SimpleDateFormat sdf;
				sdf = new SimpleDateFormat("HH:mm");
				result = sdf.format(feedDate);
				if (now.getDate() != feedDate.getDate()) {
					final Calendar cal1 = Calendar.getInstance();
					// Both calendars take Date's year, month and day; the feed's day is moved
					// forward one day and its day of month compared with today's, then moved once
					// more to test two days back.
					cal1.set(now.getYear(), now.getMonth(), now.getDate());
					final Calendar cal2 = Calendar.getInstance();
					cal2.set(feedDate.getYear(), feedDate.getMonth(),
							feedDate.getDate());
					cal2.add(Calendar.DATE, 1);
					if (cal2.get(Calendar.DATE) == cal1.get(Calendar.DATE)) {
						result = context.getString(R.string.yesterday) + " "
								+ result;
					} else {
						cal2.add(Calendar.DATE, 1);
						if (cal2.get(Calendar.DATE) == cal1.get(Calendar.DATE)) {
							result = context.getString(R.string.yesterday_of_yesterday)
									+ " " + result;
						} else {
							sdf = new SimpleDateFormat("M月d日");
							result = sdf.format(feedDate);
						}
					}
				}
			} else {
				// Older than three days: month and day within the current year, else the full date
				// with time.
				if (feedDate.getYear() == now.getYear()) {
					final SimpleDateFormat sdf = new SimpleDateFormat("M月d日");
					result = sdf.format(feedDate);
				} else {
					final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d HH:mm");
					result = sdf.format(feedDate);
				}
			}
		} else {
			result = context.getString(R.string.wblog_now);
		}
		return result;
	}

	/**
	 * @param showWholeDateWhenOver3Day whether dates older than three days also show the time
	 */
	public static String formatMessageTime(Context context, long secsSinceTheEpoch,
			boolean showWholeDateWhenOver3Day) {
		String result = "";
		Date feedDate;
		SimpleDateFormat sdf;
		feedDate = new Date(secsSinceTheEpoch * 1000);
		final Date now = new Date();
		// difference in seconds
		final long timeDiff = (now.getTime() - secsSinceTheEpoch * 1000) / 1000;
		// Anything under three days old, including future times whose difference is negative,
		// shows hour and minute. It uses the same yesterday and day-before checks as
		// formatRelativeTime, and otherwise falls back to month, day and time.
		sdf = new SimpleDateFormat("H:mm");

		if (timeDiff < (3 * 24 * 60 * 60)) {
			result = sdf.format(feedDate);
			if (now.getDate() != feedDate.getDate()) {
				final Calendar cal1 = Calendar.getInstance();
				cal1.set(now.getYear(), now.getMonth(), now.getDate());
				final Calendar cal2 = Calendar.getInstance();
				cal2.set(feedDate.getYear(), feedDate.getMonth(),
						feedDate.getDate());
				cal2.add(Calendar.DATE, 1);
				if (cal2.get(Calendar.DATE) == cal1.get(Calendar.DATE)) {
					result = context.getString(R.string.yesterday) + " " + result;
				} else {
					cal2.add(Calendar.DATE, 1);
					if (cal2.get(Calendar.DATE) == cal1.get(Calendar.DATE)) {
						result = context.getString(R.string.yesterday_of_yesterday)
								+ " " + result;
					} else {
						sdf = new SimpleDateFormat("M月d日 H:mm");
						result = sdf.format(feedDate);
					}
				}
			}
		} else {
			// Older messages show the date with the year only when it differs from now, and add
			// the time only when showWholeDateWhenOver3Day is set.
			if (feedDate.getYear() == now.getYear()) {
				if (showWholeDateWhenOver3Day) {
					sdf = new SimpleDateFormat("M月d日 H:mm");
				} else {
					sdf = new SimpleDateFormat("M月d日");
				}
				result = sdf.format(feedDate);
			} else {
				if (showWholeDateWhenOver3Day) {
					sdf = new SimpleDateFormat("yyyy年M月d日 H:mm");
				} else {
					sdf = new SimpleDateFormat("yyyy年M月d日");
				}
				result = sdf.format(feedDate);
			}
		}

		return result;
	}

	/**
	 * Builds "gender age location" for the account, leaving out missing parts.
	 */
	public static String buildAccountInfo(Context context, MicroblogAccount account) {
		if (account == null) {
			return "";
		}

		// Parts are joined by single spaces; for example a gender, age 25 and a city give three
		// parts, while a missing gender starts the text with the age.
		String info = getGenderText(context, account.gender);
		final String age = formatAge(context, account.age);
		if (age != null) {
			if (info == null) {
				info = age;
			} else {
				info += " " + age;
			}
		}
		final String location = buildLocation(context, account.country, account.province, account.city);
		if (location != null) {
			// An empty text from the earlier parts is treated like a missing one, so no leading
			// space appears.
			if ((info == null) || (info.equals("") == true)) {
				info = location;
			} else {
				info += " " + location;
			}
		}
		// Always returns a string, never null.
		if (info == null) {
			info = "";
		}
		return info;
	}

	public static String formatAge(Context context, int i) {
		String ret = null;
		// Zero or negative ages mean unknown and give null.
		if (i > 0) {
			ret = String.valueOf(i) + context.getString(R.string.age);
		}
		return ret;
	}

	public static String buildLocation(Context context, String country, String province,
			String city) {
		String location = null;
		// For the home country (the info_contry resource) the text is province then city, each
		// skipped when empty, and the country itself is left out; any other country, null
		// included, is returned unchanged.
		if (context.getString(R.string.info_contry).equals(country)) {
			if ((province != null) && (province.length() > 0)) {
				location = province;
			}
			if ((city != null) && (city.length() > 0)) {
				if (location != null) {
					location += " " + city;
				} else {
					location = city;
				}
			}
		} else {
			location = country;
		}
		return location;
	}

	public static String getPathFromUri(Uri uri, Activity ctx) {
		Cursor cursor = null;
		try {
			// Reads the media store's _data column, which holds the file path, from the first row;
			// no row gives null.
			final String[] projection = { "_data" };
			cursor = ctx.getContentResolver().query(uri, projection, null,
					null, null);
			String path = null;
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
			}
			return path;
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed on every path, success or failure.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	public static String processMentionText(CharSequence text, HashMap users) {
		if ((text == null) || text.equals("")) {
			return "";
		}
		String reset = text.toString();

		// Escaping comes before any anchors are added, so only the anchors added below are markup.
		reset = Utils.escapeAngleBrackets(reset);

		// The shared ranges must be cleared before linkifyTopics records new ones; the mention and
		// URL passes then skip matches inside those topic links.
		Utils.highlightRanges.clear();
		reset = Utils.linkifyTopics(reset);
		reset = Utils.linkifyMentions(reset, users);
		reset = Utils.linkifyUrls(reset);
		return reset;
	}

	public static String buildKey(Object owner, long id) {
		// For example owner "a" and id 5 give "[a_5]", the form isSameUser matches with its
		// "[name_" prefix test.
		return "[" + owner + "_" + id + "]";
	}

	public static String buildUserUri(String id, String nickName) {
		// An empty or null id logs an error and gives null.
		if (TextUtils.isEmpty(id)) {
			AppLog.logError("error when build user uri, id could not be empty");
			return null;
		}

		final StringBuffer b = new StringBuffer("microblog://t.qq.com/user?acc=");
		b.append(id);
		if (nickName != null) {
			// The nickname is carried Base64-encoded; decodeParam reverses this.
			b.append("&nick=" + Base64.encodeString(nickName));
		}
		return b.toString();
	}

	public static String buildUri(String prefix, String id, String nickName) {
		if (TextUtils.isEmpty(id)) {
			AppLog.logError("error when build uri, id could not be empty");
			return null;
		}

		final StringBuffer b = new StringBuffer(prefix);
		// Same format as buildUserUri with a caller-given prefix: prefix P, id a and nickname n
		// give P?acc=a&nick= followed by the Base64 of n.
		b.append("?acc=" + id);
		if (nickName != null) {
			b.append("&nick=" + Base64.encodeString(nickName));
		}
		return b.toString();
	}

	public static String linkifyMentions(String text, HashMap users) {
		final StringBuffer sb = new StringBuffer();

		// A mention is '@' followed by a letter, then any letters, digits, '-' or '_'.
		final String patternString = "@([a-zA-Z])([a-zA-Z0-9]|-|_)*";
		final Pattern pattern = Pattern.compile(patternString);
		final Matcher matcher = pattern.matcher(text);

		while (matcher.find()) {
			final int start = matcher.start();
			final int end = matcher.end();

			// A match inside a recorded topic link is skipped without appendReplacement, so the
			// next append copies it through unchanged.
			if (isInsideHighlight(start, end)) {
				continue;
			}

			final String account = text.substring(start + 1, end);
			String nickName = null;
			MicroblogAccountLite lite = null;
			// With no user map the name is looked up in the share manager, then the current
			// account, then recent users, then the contact list, each only while no name has been
			// found.
			if ((users == null) || users.isEmpty()) {
				lite = MicroblogApp.getInstance().getShareManager().getSimpleAccount(account);
				if (lite != null) {
					nickName = lite.name;
				} else {
					final MicroblogAccount myAccount = MicroblogApp.getInstance()
							.getAccountManager().getAccount();
					final String myName = myAccount.id;
					if (myName.equals(account)) {
						nickName = myAccount.nickName;
					}
					final List followings = MicroblogApp.getInstance()
							.getAccountManager().getRecentUsers();
					if (TextUtils.isEmpty(nickName)) {
						for (final Object item : followings) {
							final UserItem user = (UserItem) item;
							if (user.getUserId().equals(account)) {
								nickName = user.getNickname();
								break;
							}
						}
					}
					if (TextUtils.isEmpty(nickName)) {
						final List friends = MicroblogApp.getInstance()
								.getAccountManager().getContactList();
						for (final Object item : friends) {
							final UserItem user = (UserItem) item;
							if (user.getUserId().equals(account)) {
								nickName = user.getNickname();
								break;
							}
						}
					}
				}
			} else {
				// With a map, keys are lower-cased ids as built by indexAccountsByName.
				lite = (MicroblogAccountLite) users.get(account.toLowerCase());
				if (lite != null) {
					nickName = lite.name;
				}
			}
			// A known name becomes a user link whose text is the escaped nickname; an unknown one
			// stays as the raw "@id".
			if (!TextUtils.isEmpty(nickName)) {
				matcher.appendReplacement(
						sb,
						Matcher.quoteReplacement("<a href=\""
						+ Utils.buildUserUri(account, nickName)
						+ "\">"
						+ Utils.escapeAngleBrackets(nickName) + "</a>"));

			} else {
				// The raw match holds only letters, digits, '-' and '_', so it needs no
				// replacement quoting.
				matcher.appendReplacement(sb, text.substring(start, end));
			}
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	public static String linkifyMentionsAndTopics(String text, HashMap users,
			DraftMessage draft) {
		String topic = "";
		String returnString = "";
		String mentionString = "";
		boolean is_topic = false;
		boolean is_mention = false;
		// Scans character by character in two modes: after '#' it gathers a topic until the next
		// '#', and after '@' it gathers id characters and hands the mention to
		// linkifyMentionsWithUsers.
		for (int i = 0, count = text.length(); i < count; i++) {
			final char character = text.charAt(i);
			if (is_topic) {
				if (character == '#') {
					// topic still includes its opening '#', so at most 20 characters of content
					// are linked, as in linkifyTopics; longer topics stay plain text.
					if (topic.length() <= 21) {
						returnString += "<a href=\"microblog://t.qq.com/topic/" + topic
								+ "\">" + topic + "#</a>";
					} else {
						returnString += topic + "#";
					}
					topic = "";
					is_topic = false;
				} else {
					topic += character;
				}
			} else if (is_mention) {
				if (Utils.isUrlChar(character)) {
					mentionString += character;
				} else {
					// The character that ends a mention is appended right after it, so a '#' or
					// '@' ending a mention stays plain text and does not start a new topic or
					// mention.
					returnString += linkifyMentionsWithUsers(mentionString,
							users, draft) + character;
					is_mention = false;
				}
			} else {
				switch (character) {
				case '#':
					topic = "#";
					is_topic = true;
					break;
				case '@':
					mentionString = "@";
					is_mention = true;
					break;
				default:
					returnString += text.charAt(i);
				}
			}
		}

		// A mention that runs to the end of the text is flushed here.
		if (is_mention) {
			returnString += linkifyMentionsWithUsers(mentionString, users, draft);
		}

		// an unclosed topic is kept as plain text and its remainder processed again
		if (is_topic && (topic.length() != 0)) {
			// For example "a #b @c" ends with topic "#b @c", so the output is "a #" followed by "b
			// " and the linked result for "@c".
			returnString += "#"
					+ Utils.linkifyMentionsAndTopics(topic.substring(1),
							users, draft);
		}
		return returnString;
	}

	public static final byte[] hexToBytes(String hex) {
		String newhex;
		// An odd-length string gets a leading zero, so "abc" is read as the bytes 0x0a and 0xbc.
		if ((hex.length() % 2) != 0) {
			newhex = "0" + hex;
		} else {
			newhex = hex;
		}
		final byte[] ret = new byte[newhex.length() / 2];
		final StringReader sr = new StringReader(newhex);
		final char[] cc = new char[2];

		try {
			for (int i = 0; i < ret.length; i++) {
				sr.read(cc);
				// hexDigitValue maps non-hex characters to 0 instead of failing.
				final int value = (Utils.hexDigitValue(cc[0]) * 16)
						+ Utils.hexDigitValue(cc[1]);
				ret[i] = (byte) value;
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static final String bytesToHex(byte[] bytes) {
		String stmp = "";

		final StringBuffer sb = new StringBuffer("");

		for (int n = 0; n < bytes.length; n++) {
			// Bytes are read unsigned and padded to two lower-case digits: -1 becomes 255 and
			// "ff", and 5 becomes "05".
			final int value = bytes[n] < 0 ? bytes[n] + 256 : bytes[n];
			stmp = Integer.toHexString(value);
			sb.append(((value < 16) ? "0" : "") + stmp);
		}
		return sb.toString();
	}

	public static HashMap indexMessagesById(List messages) {
		HashMap messagesMap;
		// Null input gives an empty map; if an id repeats, the later message wins.
		if (messages == null) {
			messagesMap = new HashMap();
		} else {
			messagesMap = new HashMap();
			for (int i = 0; i < messages.size(); i++) {
				final MessageItem item = (MessageItem) messages.get(i);
				messagesMap.put(item.id, item);
			}
		}
		return messagesMap;
	}

	public static List convertMessages(List messages, List refdMessages,
			List accounts) {
		// Always resolves root messages.
		return Utils.convertMessagesWithRoot(messages, refdMessages, accounts, true);
	}

	/**
	 * @param messages MessageItem list
	 * @param refdMessages referenced MessageItem list
	 * @param accounts MicroblogAccountLite list
	 * @return MsgItem list
	 */
	public static List convertMessagesWithRoot(List messages,
			List refdMessages, List accounts, boolean withRoot) {
		List convertedMessages;
		// Null or empty input gives an empty list.
		if ((messages == null) || (messages.size() == 0)) {
			convertedMessages = new ArrayList();
		} else {
			convertedMessages = new ArrayList(messages.size());
			// Authors are found by lower-cased id, and root messages first among refdMessages,
			// then among messages itself.
			final HashMap accountsByName = Utils.indexAccountsByName(accounts);
			final HashMap messagesById = Utils.indexMessagesById(messages);
			final HashMap refdMessagesById = Utils.indexMessagesById(refdMessages);

			// One VIP icon span is appended after every VIP author's name; the image span draws
			// over the single placeholder character.
			final ImageSpan vipSpan = new ImageSpan(Utils.getVipIcon(MicroblogApp.getInstance()), 1);
			final SpannableString vipSymbol = new SpannableString("1");
			vipSymbol.setSpan(vipSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			// Each message is converted inside its own try, so a failure, or a missing author or
			// root, drops only that message from the result.
			for (int i = 0; i < messages.size(); i++) {
				try {
					final MessageItem message = (MessageItem) messages.get(i);
					final MsgItem convertedMessage = new MsgItem();

					convertedMessage.msgId = message.id;
					convertedMessage.timestamp = message.timestamp;
					convertedMessage.ownerId = message.author;
					convertedMessage.status = message.status;
					convertedMessage.feedType = message.type;
					convertedMessage.commentCount = message.commentCount;

					convertedMessage.retweetCount = message.rebroadcastCount;
					convertedMessage.source = message.source;
					convertedMessage.flag = message.flag;
					convertedMessage.text = message.text;
					convertedMessage.rootId = message.rootId;
					convertedMessage.rootAuthor = message.rootAuthor;
					convertedMessage.parentId = message.parentId;
					convertedMessage.parentAuthor = message.parentAuthor;
					if ((message.tags != null) && (message.tags.size() > 0)) {
						convertedMessage.tags = new String[message.tags.size()];
						message.tags.toArray(convertedMessage.tags);
					}

					convertedMessage.extraText = message.extraText;
					convertedMessage.extraValue = message.extraValue;
					convertedMessage.imageUrls = message.imageUrls;
					convertedMessage.videoUrls = message.videoUrls;
					convertedMessage.imageInfo = message.imageInfo;
					convertedMessage.location = message.locationInfo;

					if (convertedMessage.feedType == MsgItem.FeedType.REPLY
							.getValue()) {
						// a reply takes its parent as the root
						try {
							// A missing parent message or parent account throws here; the catch
							// keeps the message with whatever root fields were already set.
							convertedMessage.rootId = message.parentId;
							convertedMessage.rootAuthor = message.parentAuthor;
							convertedMessage.rootText = message.parentMessage.text;
							convertedMessage.rootNick = message.parentAccount.name;
						} catch (final Exception e) {
							AppLog.logDebug("parent error:" + convertedMessage.msgId);
						}
					}

					MicroblogAccountLite poster = new MicroblogAccountLite();
					if ((message.id < 0)
							&& TextUtils
									.isEmpty(convertedMessage.ownerId)) {
						// a local message without author belongs to the current account
						poster.nickname = MicroblogApp.getInstance()
								.getAccountManager().getAccount().id;
						poster.name = MicroblogApp.getInstance()
								.getAccountManager().getAccount().nickName;
						poster.isVip = MicroblogApp.getInstance()
								.getAccountManager().getAccount().isVIP;
						poster.location = MicroblogApp.getInstance()
								.getAccountManager().getAccount().faceUrl;
						poster.authFlag = MicroblogApp.getInstance()
								.getAccountManager().getAccount().isVerifyCharName;
						poster.authText = MicroblogApp.getInstance()
								.getAccountManager().getAccount().vipSummary;
						poster.fansCount = MicroblogApp.getInstance()
								.getAccountManager().getAccount().followerAmount;
						poster.followCount = MicroblogApp.getInstance()
								.getAccountManager().getAccount().followingAmount;
						convertedMessage.ownerId = poster.nickname;
					} else {
						// Otherwise the author is looked up by lower-cased id; a null ownerId
						// throws, and the outer catch drops the message.
						poster = (MicroblogAccountLite) accountsByName
								.get(convertedMessage.ownerId.toLowerCase());
					}
					// Messages whose author is not among the accounts are left out of the result.
					if (poster == null) {
						AppLog.logDebugTagged("dev", "type = " + (int) message.type);
						AppLog.logDebug("account not found...."
								+ "msgId:" + convertedMessage.msgId
								+ " content:" + convertedMessage.text);
						continue;
					}
					convertedMessage.nick = poster.name;
					convertedMessage.vip = poster.isVip;
					convertedMessage.authorAuthFlag = poster.authFlag;
					convertedMessage.authorAuthText = poster.authText;

					String nickId = "";
					// The name link carries the id as acc, the Base64 name as nick, and the
					// escaped name as its text.
					nickId = Base64.encodeString(poster.name);

					final SpannableStringBuilder nameText = new SpannableStringBuilder(
							Utils.fromHtmlText("<a href=\"microblog://t.qq.com/user?acc="
									+ poster.nickname
									+ "&nick="
									+ nickId + "\">"
									+ Utils.escapeAngleBrackets(poster.name) + "</a>"));
					if (convertedMessage.vip == true) {
						nameText.append((CharSequence) vipSymbol);
					}
					// subSequence takes the builder's text with its spans as a separate
					// CharSequence.
					convertedMessage.authorNameText = nameText
							.subSequence(0, nameText.length());
					// The avatar URL gets /50, since 160 is below the 240 threshold.
					convertedMessage.setAvatar(
							Utils.appendImageSize(160, poster.location),
							160);

					if (message.rootAccount != null) {
						convertedMessage.rootNick = message.rootAccount.name;
						convertedMessage.rootFaceUrl = Utils.appendImageSize(160, message.rootAccount.location);
					}

					convertedMessage.sourceName = Utils
							.getFeedSourceName(convertedMessage.source);

					// htmlText keeps the linked markup; displayText is that markup rendered with
					// emoticon images and underline-free links.
					convertedMessage.htmlText = Utils
							.processMentions(convertedMessage.text, accountsByName,
									null);
					convertedMessage.displayText = Utils
							.replaceUrlSpans(Utils
									.applyEmoticons(convertedMessage.htmlText));

					if ((convertedMessage.imageUrls != null)
							&& (convertedMessage.imageUrls.size() > 0)) {
						convertedMessage.imageUrl = (String) convertedMessage.imageUrls.get(0);
						// Only the first image is used: /150 for the thumbnail and /460 for the
						// large picture.
						convertedMessage.thumbImageUrl = convertedMessage.imageUrl + "/150";
						convertedMessage.largeImageUrl = Utils.buildImageUrl(240, convertedMessage.imageUrl);
					}

					if ((convertedMessage.videoUrls != null)
							&& (convertedMessage.videoUrls.size() > 0)) {
						convertedMessage.videoUrl = (String) convertedMessage.videoUrls.get(0);
					}

					// Root content is resolved only for reposts with a root author and a positive
					// root id, and only when withRoot is set; a missing root account or root
					// message drops this message.
					if (!TextUtils.isEmpty(convertedMessage.rootAuthor)
							&& (convertedMessage.rootId > 0) && withRoot) {
						final MicroblogAccountLite rootposter = (MicroblogAccountLite) accountsByName
								.get(convertedMessage.rootAuthor.toLowerCase());
						if (rootposter == null) {
							AppLog.logDebug("root account not found...."
									+ "msgId:" + convertedMessage.msgId
									+ " rootAuthor:" + convertedMessage.rootAuthor);
							continue;
						}

						// Referenced messages take precedence over the page's own messages.
						MessageItem rootMessage = (MessageItem) refdMessagesById.get(convertedMessage.rootId);
						if (rootMessage == null) {
							rootMessage = (MessageItem) messagesById.get(convertedMessage.rootId);
						}
						if (rootMessage == null) {
							AppLog.logDebug("root msg not found...."
									+ "msgId:" + convertedMessage.msgId
									+ " parentId:" + convertedMessage.parentId
									+ " rootid:" + convertedMessage.rootId);
							continue;
						}

						if ((rootMessage.imageUrls != null)
								&& (rootMessage.imageUrls.size() > 0)) {
							convertedMessage.rootImageUrl = (String) rootMessage.imageUrls.get(0);

							convertedMessage.rootThumbImageUrl = convertedMessage.rootImageUrl
									+ "/150";
							convertedMessage.rootLargeImageUrl = Utils.buildImageUrl(240,
									convertedMessage.rootImageUrl);
							convertedMessage.rootImageInfo = rootMessage.imageInfo;
						}

						if ((rootMessage.videoUrls != null)
								&& (rootMessage.videoUrls.size() > 0)) {
							convertedMessage.rootVideoUrl = (String) rootMessage.videoUrls.get(0);
						}

						convertedMessage.rootVip = rootposter.isVip;
						convertedMessage.rootAuthFlag = rootposter.authFlag;
						convertedMessage.rootAuthText = rootposter.authText;

						String nickIdRoot = "";
						nickIdRoot = Base64.encodeString(rootposter.name);

						// The link text prefers rootNick, which may have come from the reply's
						// parent account or the root account above, and falls back to the root
						// author's name.
						final SpannableStringBuilder rootNameText = new SpannableStringBuilder(
								Utils.fromHtmlText("<a href=\"microblog://t.qq.com/user?acc="
										+ convertedMessage.rootAuthor
										+ "&nick="
										+ nickIdRoot
										+ "\">"
										+ Utils.escapeAngleBrackets(
												String.valueOf(convertedMessage.rootNick != null
														? convertedMessage.rootNick : rootposter.name))
										+ "</a>"));
						if (convertedMessage.rootVip == true) {
							rootNameText.append((CharSequence) vipSymbol);
						}

						String text;
						// status 3 marks a deleted root message
						if (rootMessage.status == 3) {
							text = "/DELETED/";
						} else {
							text = rootMessage.text;
						}
						convertedMessage.rootText = text;
						convertedMessage.rootHtmlText = Utils
								.processMentions(convertedMessage.rootText,
										accountsByName, null);
						// The root line reads "name: text", with the root text rendered the same
						// way as the main text.
						rootNameText.append(Utils.replaceUrlSpans(Utils
								.applyEmoticons(": " + convertedMessage.rootHtmlText)));

						convertedMessage.rootRichText = rootNameText.subSequence(0,
								rootNameText.length());
						// The root's location replaces the message's own.
						convertedMessage.location = rootMessage.locationInfo;
					}

					// typeName labels reply, comment or rebroadcast, while sourceName above names
					// where the post came from.
					convertedMessage.typeName = Utils
							.getFeedTypeName(convertedMessage.feedType);

					convertedMessages.add(convertedMessage);
				} catch (final Exception e) {
					e.printStackTrace();
					continue;
				}
			}
		}
		return convertedMessages;
	}

	public static String linkifyTopics(String text) {
		final StringBuffer sb = new StringBuffer();

		// A topic is '#', then 1 to 20 characters other than '#', then '#'.
		final String patternS = "#[^#]{1,20}#";
		final Pattern p = Pattern.compile(patternS);
		final Matcher m = p.matcher(text);
		int appendPosition = 0;

		while (m.find()) {
			final int start = m.start();
			final String topic = text.substring(start + 1, m.end() - 1);
			String replacement = "";

			replacement = "<a href=\"microblog://t.qq.com/topic/" + topic + "\">#"
					+ topic + "#</a>";

			m.appendReplacement(sb, Matcher.quoteReplacement(replacement));

			// remember the range so later passes leave the topic link alone
			Utils.highlightRanges.add(new Integer(start + appendPosition));
			// Start and end are stored as a flat pair, read two at a time by isInsideHighlight.
			Utils.highlightRanges.add(new Integer(start + appendPosition + replacement.length()));
			// appendPosition is how much the output has grown so far, turning input offsets into
			// output offsets; for example "#ab#" (4 characters) replaced by a 50-character link
			// moves later offsets by 46.
			appendPosition += replacement.length() - (m.end() - start);
		}
		m.appendTail(sb);
		return sb.toString();
	}

	private static boolean isInsideHighlight(int start, int end) {
		synchronized (Utils.highlightRanges) {
			// Entries are start and end pairs; a match counts as inside only when it lies wholly
			// within one range, so 10..15 is inside 5..20 but 18..25 is not.
			for (int i = 0; i < Utils.highlightRanges.size(); i += 2) {
				final int rstart = Integer.valueOf(Utils.highlightRanges
						.get(i).toString()).intValue();
				final int rend = Integer.valueOf(
						Utils.highlightRanges.get(i + 1).toString())
						.intValue();

				if ((start < rstart) || (end > rend)) {
					continue;
				} else {
					return true;
				}
			}
		}

		return false;
	}

	public static boolean isUrlChar(char c) {
		// True for the id characters of a mention: letters, digits, '-' and '_'; the pattern is
		// compiled on each call.
		return Pattern.compile("[0-9a-zA-Z-_]").matcher("" + c)
				.matches();
	}

	public static String linkifyUrls(String text) {
		final StringBuffer sb = new StringBuffer();

		final String patternS = "([Hh][tT][tT][pP][sS]?:\\/\\/[^ ,'\">\\]\\)]*[^\\. ,'\">\\]\\)])";
		final Pattern p = Pattern.compile(patternS);
		final Matcher m = p.matcher(text);

		while (m.find()) {
			final int start = m.start();
			final int end = m.end();
			// URLs lying inside a recorded topic range are copied through unchanged.
			if (Utils.isInsideHighlight(start, end)) {
				continue;
			}

			final String url = text.substring(m.start(), m.end());
			String title = url;

			final String replacement = "<a href=\"" + url
					+ "\">" + title
					+ "</a>";

			m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	public static SpannableString applyEmoticons(String text) {
		if (text == null) {
			text = "";
		}
		// The input is HTML; emoticon positions are searched in the parsed plain text so span
		// offsets line up with the SpannableString.
		final SpannableString s = new SpannableString(Html.fromHtml(text));
		String textString = s.toString();
		if (!textString.contains("/")) {
			return s;
		}
		int startPosition = 0;
		int endPosition = -1;
		// For each emoticon code, every occurrence gets an image span unless it lies inside a
		// #...# topic; ind and startPosition carry the current topic's end and start from one
		// occurrence to the next.
		for (int i = 0; i < AppConst.EMOTICON_TEXTS.length; i++) {
			int ind = endPosition;
			int index = textString.indexOf(AppConst.EMOTICON_TEXTS[i]);
			while (index >= 0) {

				// find the next #topic# range that reaches the emoticon
				while (ind < index) {
					ind++;
					startPosition = textString.indexOf("#", ind);
					if (startPosition == -1) {
						ind = textString.length();
						startPosition = ind;
					} else {
						// With one-character marks ind lands on the closing '#'; with no closing
						// '#' indexOf gives -1, which is treated as no topic up to the end of the
						// text.
						ind = textString.indexOf("#", startPosition
								+ topicPrefixLength)
								+ topicSuffixLength - 1;
						if (ind == -1) {
							ind = textString.length();
							startPosition = ind;
						}
					}
				}
				// emoticons inside a topic stay text
				if ((index >= startPosition)
						&& ((AppConst.EMOTICON_TEXTS[i].length() + index) <= (ind + 1))) {
					index = textString.indexOf(AppConst.EMOTICON_TEXTS[i], index
							+ AppConst.EMOTICON_TEXTS[i].length());
					continue;
				}

				// Icons come from the drawable cache, indexed by the code's entry in
				// EMOTICON_ICONS.
				s.setSpan(new ImageSpan(getEmoticonDrawable(
						MicroblogApp.getInstance(), AppConst.EMOTICON_ICONS[i]), ImageSpan.ALIGN_BASELINE),
						index, index + AppConst.EMOTICON_TEXTS[i].length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				// The search resumes after this occurrence, so overlapping matches of the same
				// code are not spanned twice.
				index = textString.indexOf(AppConst.EMOTICON_TEXTS[i], index
						+ AppConst.EMOTICON_TEXTS[i].length());
			}
		}
		return s;
	}

	private static Drawable getEmoticonDrawable(Context context, int resourceId) {
		Drawable drawable = (Drawable) Utils.drawableCache.get(resourceId);
		if (drawable == null) {
			// The resource id is the first emoticon drawable's id plus the index, so the emoticon
			// drawables must be numbered consecutively; bounds are set once so ImageSpan draws at
			// intrinsic size.
			drawable = context.getResources().getDrawable(
					R.drawable.emo_00 + resourceId);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			Utils.drawableCache.put(resourceId, drawable);
		}
		return drawable;
	}

	private static Drawable getVipIcon(Context context) {
		// Loaded fresh on each call with intrinsic bounds; the message converter calls it once per
		// conversion.
		Drawable d = context.getResources().getDrawable(R.drawable.icon_vip_16);
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		return d;
	}

	public static CharSequence fromHtmlText(String html) {
		// Parses the HTML and removes link underlines; no emoticon images are added.
		return Utils.replaceUrlSpans(new SpannableString(Html.fromHtml(html)));
	}

	public static String getUpdateDir() {
		// Sits beside the cache directory under the same storage root, and is created when
		// missing.
		final String dir = Utils.getStorageDir() + "/Example/MicroBlog_Refact/update";
		final File updateDir = new File(dir);
		if (!updateDir.exists()) {
			updateDir.mkdirs();
		}
		return updateDir.getAbsolutePath();
	}

	public static String padFourDigits(int n) {
		String s = "" + n;

		// Zero-pads to four characters: 7 gives "0007", five or more characters are left as they
		// are, and -5 gives "00-5", since the sign counts.
		switch (s.length()) {
		case 1:
			s = "000" + s;
			break;
		case 2:
			s = "00" + s;
			break;
		case 3:
			s = "0" + s;
			break;
		}
		return s;
	}

	public static String buildDeviceInfo(Context context) {
		final StringBuffer builder = new StringBuffer();
		// Joins app version, OS release, model and network name with '_', ending in a full-width
		// comma.
		builder.append(MicroblogApp.getAppVersionName()).append("_")
				.append(Build.VERSION.RELEASE).append("_")
				.append(Build.MODEL).append("_")
				.append(Utils.getNetworkName(context)).append("，");
		return builder.toString();
	}

	/**
	 * @return microblog://t.qq.com/conversation?acc=${id}&nick=${nickname}
	 */
	public static String buildConversationUri(String id, String nickname) {
		return Utils.buildUri("microblog://t.qq.com/conversation", id, nickname);
	}

	/**
	 * Hides the keyboard for the window holding edittext; flag 0 puts no limit on how it was
	 * shown.
	 */
	public static void hideSoftInput(Context context, EditText edittext) {
		((InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
	}

	public static void showKeyboardDelayed(Context context, EditText edittext) {
		// Runs KeyboardTask after 500 ms on a new Timer's background thread.
		new Timer().schedule(new KeyboardTask(context, edittext), 500L);
	}

	public static void showToast(Context context, int resid, boolean isMainThread) {
		// Nothing is shown unless the caller says it is on the main thread; context is not used.
		if (isMainThread) {
			MicroblogApp.toastMgr.builder.showResource(resid, 1);
		}

	}

	public static void showKeyboard(Context context, EditText edittext) {
		final InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT asks for the keyboard without forcing it.
		inputMethodManager.showSoftInput(edittext,
				InputMethodManager.SHOW_IMPLICIT);
	}

	public static void showToastText(Context context, String text, boolean isMainThread) {
		// Same main-thread rule as showToast.
		if (isMainThread) {
			MicroblogApp.toastMgr.builder.showText(text, 1);
		}

	}

	/**
	 * Sets the selected state on the view and all of its descendants.
	 */
	public static void setSelectedRecursive(View sourceView, boolean isSelected) {
		if (sourceView != null) {
			sourceView.setSelected(isSelected);
			if (sourceView instanceof ViewGroup) {
				final ViewGroup vg = (ViewGroup) sourceView;
				// Children are visited from last to first.
				for (int i = vg.getChildCount() - 1; i >= 0; i--) {
					Utils.setSelectedRecursive(vg.getChildAt(i), isSelected);
				}
			}
		}
	}

	public static void scrollToItem(ListView listMsg, long message) {
		// Selects the list row stored for the message id; a null or -1 status means no stored
		// position, and the list is left as it is.
		if ((MicroblogApp.getInstance().getMessageStatus(message) != null)
				&& (MicroblogApp.getInstance().getMessageStatus(message) != -1)) {
			listMsg.setSelection(MicroblogApp.getInstance().getMessageStatus(
					message));
		}
	}

	/**
	 * Probes whether a buffer of width * height bytes can be allocated.
	 */
	public static final void checkAllocation(int width, int height) {
		try {
			// The buffer is dropped right away; only whether the allocation succeeds matters.
			final byte[] buffer = new byte[width * height];
		} catch (final OutOfMemoryError e) {
			AppLog.logFault("gif", "OutOfMemoryError when locate memory "
					+ width * height);
			// The error is logged and rethrown so the caller learns of it.
			throw e;
		}
	}

	public static Bitmap decodeSampledBitmap(String filePath) {
		if ((filePath == null) || filePath.equals("")) {
			return null;
		}
		Bitmap bm = null;
		int sample = 1;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		try {
			options.inJustDecodeBounds = false;
			sample = 1;

			// sample grows by one until both sides divided by it fit within 1280; a 3000x2000 file
			// needs 3, giving about 1000x666.
			while (((options.outHeight / sample) > 1280)
					|| ((options.outWidth / sample) > 1280)) {
				sample++;
			}
			options.inSampleSize = sample;
			bm = BitmapFactory.decodeFile(filePath, options);
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
		// The decoder may round the sample down to a power of two, so this final scale caps both
		// sides at 1280; with sample 3 read as 2, 1500x1000 becomes 1280x853.
		bm = Utils.scaleBitmapWithin(bm, 1280,
				1280);
		return bm;
	}

	public static final void hideKeyboard(Activity activity) {
		final View focus = activity.getCurrentFocus();
		// Acts only when an EditText has focus; HIDE_NOT_ALWAYS leaves a keyboard the user forced
		// open.
		if ((focus != null) && (focus instanceof EditText)) {
			final InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static final void setExtraTypeNames(Hashtable names) {
		// Replaces the fallback table; null turns it off.
		Utils.extraTypeNames = names;
	}

	public static String getFeedSourceName(int type) {
		// Lookup order: built-in table, then extra table, then the name under code 0, so an
		// unknown code such as 42 gives the code-0 name.
		String name = (String) Utils.feedTypeNames.get(new Integer(type));

		if (((name == null) || (name.length() == 0))
				&& (Utils.extraTypeNames != null)) {
			name = (String) Utils.extraTypeNames.get(new Integer(type));
		}

		if ((name == null) || (name.length() == 0)) {
			name = (String) Utils.feedTypeNames.get(0);
		}

		return name;
	}

	/**
	 * @return -1 when no network is available, 0 for Wi-Fi, 2 for GPRS, EDGE and CDMA,
	 *         1 for other mobile networks
	 */
	public static final int getNetworkType2(Context context) {
		final ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return -1;
		} else {
			final NetworkInfo ni = cm.getActiveNetworkInfo();
			if ((ni == null) || !ni.isAvailable()) {
				return -1;
			} else {
				if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
					return 0;
				} else {
					// Any active network other than Wi-Fi is classed by the phone's radio network
					// type.
					switch (((TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE))
							.getNetworkType()) {
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_CDMA:
						return 2;
					default:
						return 1;
					}
				}

			}
		}
	}

	public static final String getNetworkName(Context context) {
		final ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return "NA";
		} else {
			final NetworkInfo ni = cm.getActiveNetworkInfo();
			if ((ni == null) || !ni.isAvailable()) {
				return "NA";
			} else {
				if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
					return "WIFI";
				} else {
					// For networks other than Wi-Fi the NetworkInfo extra info is returned, and it
					// may be null.
					return ni.getExtraInfo();
				}

			}
		}
	}

	public static boolean isHighDensity() {
		// True at 240 dpi and above.
		return Utils.getDensityDpi() >= DisplayMetrics.DENSITY_HIGH;
	}

	public static boolean isNetworkConnected(Context context) {
		final ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			AppLog.logNotice("Utils", "couldn't get connectivity manager");
		} else {
			// True when any network is connected, not only the active one.
			final NetworkInfo[] tmp = cm.getAllNetworkInfo();
			if (tmp != null) {
				for (int i = 0; i < tmp.length; i++) {
					if (tmp[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
		// insertImage writes the bitmap to the media store and returns its content URI, or null on
		// failure.
		final String url = MediaStore.Images.Media.insertImage(context
				.getContentResolver(), bitmap, null, null);
		if (url == null) {
			return false;
		}

		final ContentValues values = new ContentValues(1);
		// Date taken is set to now; a failed update is ignored and still returns true.
		values.put(MediaStore.Images.Media.DATE_TAKEN, System
				.currentTimeMillis());
		try {
			context.getContentResolver().update(Uri.parse(url), values, null,
					null);
		} catch (final Exception e) {
		}

		return true;
	}

	public static boolean copyToClipboard(String text) {
		// Empty text is not copied and returns false; null text throws.
		if (text.length() > 0) {
			final ClipboardManager cm = (ClipboardManager) MicroblogApp
					.getInstance().getSystemService(Activity.CLIPBOARD_SERVICE);
			cm.setText(text);
			return true;
		}
		return false;
	}

	public static final boolean arrayContains(Object[] array, Object check) {
		for (int i = array.length - 1; i >= 0; i--) {
			// Scans from the end; a null element throws.
			if (array[i].equals(check)) {
				return true;
			}
		}
		return false;
	}

	private static final int hexDigitValue(char ch) {
		if ((ch >= 'a') && (ch <= 'f')) {
			return (ch - 'a') + 10;
		} else if ((ch >= 'A') && (ch <= 'F')) {
			return (ch - 'A') + 10;
		} else if ((ch >= '0') && (ch <= '9')) {
			return ch - '0';
		} else {
			return 0;
		}
	}

	public static int randomInt(int min, int max) {
		// The result lies in [min, max); an empty or reversed range gives max - 1.
		if (min >= max) {
			return max - 1;
		}
		final Random random = new Random();
		// The remainder of a negative int is negative and is shifted into range: min 10, max 15
		// and nextInt -7 give -2, then 3, then 13.
		int value = random.nextInt() % (max - min);
		if (value < 0) {
			value += max - min;
		}
		return value + min;
	}

	public static Bitmap downloadBitmap(String encodeUrl) {

		final String url = encodeUrl;
		final HttpGet getRequest = new HttpGet(url);
		// Each download uses a new client, whose connection manager is shut down in finally.
		final HttpClient httpClient = createHttpClient();
		BufferedInputStream buf_inStr = null;
		try {
			final HttpEntity entity = httpClient.execute(getRequest).getEntity();
			buf_inStr = new BufferedInputStream(entity.getContent());

			final Bitmap bmp = BitmapFactory.decodeStream(buf_inStr);
			return bmp;
		} catch (final IOException e) {
			AppLog.logFault("dev", "IOException = " + e.toString());
			return null;
		} finally {
			if (null != buf_inStr) {
				try {
					buf_inStr.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
			httpClient.getConnectionManager().shutdown();
		}

	}

	public static DefaultHttpClient createHttpClient() {
		final BasicHttpParams params = new BasicHttpParams();

		// Stale checks are off; connect and read timeouts are 40 seconds, and the socket buffer is
		// 8 KB.
		HttpConnectionParams.setStaleCheckingEnabled(params, false);

		HttpConnectionParams.setConnectionTimeout(params, 40 * 1000);
		HttpConnectionParams.setSoTimeout(params, 40 * 1000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);

		final SchemeRegistry schemeRegistry = new SchemeRegistry();
		final PlainSocketFactory pF = PlainSocketFactory.getSocketFactory();
		// Only the http scheme on port 80 is registered.
		schemeRegistry.register(new Scheme("http", pF, 80));

		final ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
				params, schemeRegistry);
		final DefaultHttpClient mHttpClient = new DefaultHttpClient(manager,
				params);

		final String proxyHost = Proxy.getDefaultHost();
		final int proxyPort = Proxy.getDefaultPort();

		// Uses the system proxy on mobile networks.
		final NetworkInfo extra_info = ((ConnectivityManager) MicroblogApp
				.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// No active network counts as type 0, which equals TYPE_MOBILE, so the proxy check still
		// runs in that case.
		final int type = null == extra_info ? 0 : extra_info.getType();
		if ((type == ConnectivityManager.TYPE_MOBILE) && (proxyHost != null)
				&& (proxyPort != -1)) {
			final HttpHost proxy = new HttpHost(proxyHost, proxyPort);
			mHttpClient.getParams().setParameter("http.route.default-proxy",
					proxy);
		}
		return mHttpClient;
	}

	public static boolean isNonCommonUri(String uri) {
		// Empty or null gives false; otherwise true unless the URI contains "microblog/common".
		if (!TextUtils.isEmpty(uri)) {
			return !uri.contains("microblog/common");
		}

		return false;
	}

	public static final String decodeParam(String encoded) {
		// the "+" of the Base64 text, escaped or turned into " " by the query's decoding
		encoded = encoded.replace("%2B", "+").replace(' ', '+');
		return Base64.decodeString(encoded);
	}

	/**
	 * Collects the distinct links of the text as (title, href) pairs.
	 */
	public static List extractLinks(String text) {
		final List urls = new ArrayList();
		// Lazy groups take each anchor in turn; group 1 is the href, group 2 the link text.
		final String patternS = "<a href=\"(.*?)\">(.*?)</a>";
		final Pattern p = Pattern.compile(patternS);
		final Matcher m = p.matcher(text);
		while (m.find()) {
			final NameKeyPair item = new NameKeyPair(m.group(2), m.group(1));
			// Duplicates are dropped by NameKeyPair equality, keeping first-seen order.
			if (!urls.contains(item)) {
				urls.add(item);
			}
		}
		return urls;
	}

	/**
	 * @return half the GBK byte length of the trimmed text
	 */
	public static int getChineseLength(String str) {
		int count = 0;
		try {
			// GBK stores Chinese characters as two bytes and ASCII as one, so "ab中" (4 bytes)
			// counts 2; an unsupported charset leaves 0.
			count = (str.trim().getBytes("GBK").length) / 2;
		} catch (final UnsupportedEncodingException e1) {
		}
		return count;
	}

	public static String escapeAngleBrackets(String str) {
		final StringBuffer escapeStr = new StringBuffer();
		final char[] chars = str.toCharArray();
		// Only '<' and '>' are escaped; '&' and quotes pass through unchanged.
		for (int i = 0; i < chars.length; i++) {
			switch (chars[i]) {
			case '<':
				escapeStr.append("&lt;");
				break;
			case '>':
				escapeStr.append("&gt;");
				break;
			default:
				escapeStr.append(chars[i]);
			}
		}
		return escapeStr.toString();
	}

	public static boolean isSameUser(String myName, String authorName) {
		// Matches the exact name, a "name_" prefix, or the "[name_" form that buildKey produces.
		return authorName.startsWith("[" + myName + "_") ||
				authorName.equals(myName) ||
				authorName.startsWith(myName + "_");
	}

	public static void dedupeAndSort(List messages) {
		// The LinkedHashSet removes equal items, keeping first occurrences in order;
		// MsgItemComparator then sorts the list in place.
		final LinkedHashSet set = new LinkedHashSet(messages);
		messages.clear();
		messages.addAll(set);
		Collections.sort(messages, new MsgItemComparator());
	}

	public static String processMentions(CharSequence text, HashMap users,
			DraftMessage draft) {
		if ((text == null) || text.equals("")) {
			return "";
		}
		// Topics on this path are linked by linkifyMentionsAndTopics, which records no ranges, so
		// after this clear no match is skipped as inside a topic.
		Utils.highlightRanges.clear();
		// The order is: escape brackets, link topics and mentions, then link URLs.
		return Utils.linkifyUrls(Utils.linkifyMentionsAndTopics(
				Utils.escapeAngleBrackets(text.toString()), users, draft));
	}

	public static String linkifyMentionsWithUsers(String text, HashMap users,
			DraftMessage draft) {
		final StringBuffer sb = new StringBuffer();

		final Pattern pattern = Pattern.compile("@([a-zA-Z])([a-zA-Z0-9]|-|_)*");
		final Matcher matcher = pattern.matcher(text);

		while (matcher.find()) {
			final int start = matcher.start();
			final int end = matcher.end();

			if (isInsideHighlight(start, end)) {
				continue;
			}

			final String account = text.substring(start + 1, end);
			String nickName = "";
			// With no user map, the name is looked up in the share manager, the current account,
			// cached @-suggestion users, recent users, contacts, and finally the draft's reply and
			// target accounts. Each step runs only while no name has been found.
			if ((users == null) || users.isEmpty()) {
				final MicroblogAccountLite lite = MicroblogApp.getInstance()
						.getShareManager().getSimpleAccount(account);
				if (lite != null) {
					nickName = lite.name;
				} else {
					final MicroblogAccount myAccount = MicroblogApp.getInstance()
							.getAccountManager().getAccount();
					if (myAccount.id.equals(account)) {
						nickName = myAccount.nickName;
					}
					if (TextUtils.isEmpty(nickName)) {
						final List recentUsers = MicroblogApp.getInstance()
								.getAtSuggestionManager().getCachedUsers();
						if (recentUsers != null) {
							for (final Object item : recentUsers) {
								final UserItem user = (UserItem) item;
								if (user.getUserId().equals(account)) {
									nickName = user.getNickname();
									break;
								}
							}
						}
					}
					if (TextUtils.isEmpty(nickName)) {
						final List followings = MicroblogApp.getInstance()
								.getAccountManager().getRecentUsers();
						if (followings != null) {
							for (final Object item : followings) {
								final UserItem user = (UserItem) item;
								if (user.getUserId().equals(account)) {
									nickName = user.getNickname();
									break;
								}
							}
						}
					}
					if (TextUtils.isEmpty(nickName)) {
						final List friends = MicroblogApp.getInstance()
								.getAccountManager().getContactList();
						if (friends != null) {
							for (final Object item : friends) {
								final UserItem user = (UserItem) item;
								if (user.getUserId().equals(account)) {
									nickName = user.getNickname();
									break;
								}
							}
						}
					}
					// fall back to the accounts known to the draft
					if (TextUtils.isEmpty(nickName) && (draft != null)) {
						final String replyAccount = draft.getReplyTo();
						final String targetAccount = draft.getExtra();
						if ((replyAccount != null) && replyAccount.equals(account)) {
							nickName = draft.getReplyToContent();
						} else if ((targetAccount != null) && targetAccount.equals(account)) {
							nickName = draft.getAuthorName();
						}
					}
				}
			} else {
				// With a map, keys are lower-cased ids; a missing entry leaves the mention
				// unlinked.
				final MicroblogAccountLite lite = (MicroblogAccountLite) users.get(account.toLowerCase());
				if (lite != null) {
					nickName = lite.name;
				} else {
					nickName = "";
				}
			}
			if (!TextUtils.isEmpty(nickName)) {
				matcher.appendReplacement(sb, Matcher.quoteReplacement("<a href=\""
						+ Utils.buildUserUri(account, nickName) + "\">"
						+ Utils.escapeAngleBrackets(nickName) + "</a>"));
			} else {
				matcher.appendReplacement(sb, text.substring(start, end));
			}
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	public static ArrayList toChannelItems(List channels) {
		// Wraps each channel in a tab item, keeping order; a null list throws.
		final ArrayList items = new ArrayList(channels.size());
		for (final Object channel : channels) {
			items.add(new ChannelTabItem((MicroblogChannel) channel));
		}
		return items;
	}

	private static HashMap indexAccountsByName(List accounts) {
		final HashMap accountsMap = new HashMap();
		for (int i = 0; i < accounts.size(); i++) {
			final MicroblogAccountLite account = (MicroblogAccountLite) accounts
					.get(i);
			// Keys are lower-cased ids so lookups ignore case; a later account with the same id
			// replaces the earlier one, and a null list throws.
			accountsMap.put(account.nickname.toLowerCase(), account);
		}
		return accountsMap;
	}

	public static int getDensityDpi() {
		if (Utils.cachedDensityDpi == -1) {
			final DisplayMetrics dm = MicroblogApp.getInstance().getResources()
					.getDisplayMetrics();
			try {
				// densityDpi is read by reflection; if that fails, the default density is used.
				// The result is cached for the life of the process.
				final Class dmClazz = DisplayMetrics.class;
				final Field densityDpiField = dmClazz.getField("densityDpi");
				Utils.cachedDensityDpi = densityDpiField.getInt(dm);
			} catch (final Exception e) {
				Utils.cachedDensityDpi = DisplayMetrics.DENSITY_DEFAULT;
			}
		}
		return Utils.cachedDensityDpi;
	}

}
