/*
 * Link span that opens its URL like URLSpan and keeps the standard link color, but draws the text
 * without an underline.
 */
package com.tencent.microblog.utils;

import android.text.TextPaint;
import android.text.style.URLSpan;

class URLSpanNoUnderline extends URLSpan
{
    public URLSpanNoUnderline(String url)
    {
      super(url);
    }

    @Override
    public void updateDrawState(TextPaint paint)
    {
      super.updateDrawState(paint);
      paint.setUnderlineText(false);
    }
  }
