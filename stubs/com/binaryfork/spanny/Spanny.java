// Stand-in for com.binaryfork:spanny (not on Maven Central): the members the app calls.
package com.binaryfork.spanny;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/** Text that spans every occurrence of a given part. */
public class Spanny extends SpannableStringBuilder {

    /** Makes the span to set on one occurrence; called once per occurrence. */
    public interface GetSpan {
        Object getSpan();
    }

    public Spanny(CharSequence text) {
        super(text);
    }

    public Spanny findAndSpan(CharSequence textToSpan, GetSpan getSpan) {
        String text = toString();
        String part = textToSpan.toString();
        if (part.isEmpty()) {
            return this;
        }
        for (int start = text.indexOf(part); start >= 0; start = text.indexOf(part, start + part.length())) {
            setSpan(getSpan.getSpan(), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
