package com.tencent.qqservice.sub.microblog.cache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import cannon.Msg;
import cannon.PrivateUser;
import cannon.SimpleAccount;

import java.util.ArrayList;

/**
 * Helpers for the cache's lists: a list of strings kept in one text column, and a list that takes
 * each message, account or private user once (by its id).
 */
public class CacheListUtil {
    private static final String SEPARATOR = "\n";

    /** A null or empty list gives "", as the column must not be null. */
    public static String join(ArrayList<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    sb.append(SEPARATOR);
                }
                sb.append(list.get(i));
            }
        }
        return sb.toString();
    }

    /** The inverse of join; a null or empty text gives an empty list. */
    public static ArrayList<String> split(String text) {
        ArrayList<String> list = new ArrayList<String>();
        if (text != null && text.length() > 0) {
            for (String item : text.split(SEPARATOR, -1)) {
                list.add(item);
            }
        }
        return list;
    }

    /** True when list holds an entry with the id of item: a Msg, SimpleAccount or PrivateUser. */
    public static boolean containsEntry(ArrayList list, Object item) {
        Object key = keyOf(item);
        for (Object entry : list) {
            if (key.equals(keyOf(entry))) {
                return true;
            }
        }
        return false;
    }

    private static Object keyOf(Object item) {
        if (item instanceof Msg) {
            return Long.valueOf(((Msg) item).msgId);
        } else if (item instanceof SimpleAccount) {
            return String.valueOf(((SimpleAccount) item).id);
        } else if (item instanceof PrivateUser) {
            return String.valueOf(((PrivateUser) item).targetAccount.id);
        }
        return item;
    }

    /**
     * A copy of bmp with its corners rounded by cornerRadius, on bgColor where the corners are cut
     * away (0 leaves them transparent).
     */
    public static Bitmap roundCorners(Bitmap bmp, float cornerRadius, int bgColor) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmp, new Rect(0, 0, w, h), new Rect(0, 0, w, h), paint);
        canvas.drawColor(bgColor, PorterDuff.Mode.DST_OVER);
        return out;
    }
}
