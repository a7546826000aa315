/*
 * Builds styled tip text: head, one space, then tail, with any leading run of digits in the tail
 * set bold.
 */
package com.bridazo.test.module.common;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

public final class TipTextBuilder {

    /**
     * Joins a tip's head and tail with a space. A number at the start of the tail (such as an app
     * count) is set in bold.
     */
    public static CharSequence build(String head, String tail) {
        SpannableStringBuilder text = new SpannableStringBuilder(head).append(' ');
        int start = text.length();
        text.append(tail);
        int end = start;
        // The scan starts at the tail's first character: head "Found" with tail "12 apps" bolds
        // offsets 6 to 8, which is "12", while a tail starting with a letter gets no span.
        while (end < text.length() && Character.isDigit(text.charAt(end))) {
            end++;
        }
        if (end > start) {
            text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
