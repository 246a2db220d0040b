/* Stand-in for lollipin's com.github.omadahealth.lollipin.lib.views.PinCodeRoundView (not served here):
   one dot per PIN digit, filled for each digit entered. */
package com.github.omadahealth.lollipin.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the dots as filled and hollow circle characters in one text, unlike lollipin's view, which
 * lays out dot images.
 */
public class PinCodeRoundView extends TextView {
    private int pinLength = 4;

    public PinCodeRoundView(Context context) {
        this(context, null);
    }

    public PinCodeRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresh(0);
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        refresh(0);
    }

    public void refresh(int filled) {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < pinLength; i++) {
            dots.append(i < filled ? '\u25cf' : '\u25cb');
        }
        setText(dots);
    }
}
