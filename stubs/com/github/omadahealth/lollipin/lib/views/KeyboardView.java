/* Stand-in for lollipin's com.github.omadahealth.lollipin.lib.views.KeyboardView (not served here): a PIN keypad
   of buttons built in code, digits 0-9 and a clear key. */
package com.github.omadahealth.lollipin.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.github.omadahealth.lollipin.lib.enums.KeyboardButtonEnum;
import com.github.omadahealth.lollipin.lib.interfaces.KeyboardButtonClickedListener;

public class KeyboardView extends LinearLayout implements View.OnClickListener {
    private static final KeyboardButtonEnum[] LAYOUT = {
            KeyboardButtonEnum.BUTTON_1, KeyboardButtonEnum.BUTTON_2, KeyboardButtonEnum.BUTTON_3,
            KeyboardButtonEnum.BUTTON_4, KeyboardButtonEnum.BUTTON_5, KeyboardButtonEnum.BUTTON_6,
            KeyboardButtonEnum.BUTTON_7, KeyboardButtonEnum.BUTTON_8, KeyboardButtonEnum.BUTTON_9,
            null, KeyboardButtonEnum.BUTTON_0, KeyboardButtonEnum.BUTTON_CLEAR};
    private final Button[] buttons = new Button[KeyboardButtonEnum.values().length];
    private KeyboardButtonClickedListener listener;

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < LAYOUT.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            KeyboardButtonEnum key = LAYOUT[i];
            View cell = key != null ? buildButton(context, key) : new View(context);
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private Button buildButton(Context context, KeyboardButtonEnum key) {
        Button button = new Button(context);
        button.setText(key == KeyboardButtonEnum.BUTTON_CLEAR ? "\u232b" : String.valueOf(key.getButtonValue()));
        button.setTag(key);
        button.setOnClickListener(this);
        buttons[key.ordinal()] = button;
        return button;
    }

    public void setKeyboardButtonClickedListener(KeyboardButtonClickedListener listener) {
        this.listener = listener;
    }

    /** The key's button, e.g. for performClick(). */
    public Button getButton(KeyboardButtonEnum key) {
        return buttons[key.ordinal()];
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onKeyboardClick((KeyboardButtonEnum) view.getTag());
            // Called right away in this stub, in the same click that added the digit, whereas
            // lollipin reports it when the key's ripple animation ends.
            listener.onRippleAnimationEnd();
        }
    }
}
