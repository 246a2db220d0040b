/* Stand-in for lollipin's ...lollipin.lib.interfaces.KeyboardButtonClickedListener (not served here):
   told of each key press, then that the press has ended. */
package com.github.omadahealth.lollipin.lib.interfaces;

import com.github.omadahealth.lollipin.lib.enums.KeyboardButtonEnum;

public interface KeyboardButtonClickedListener {
    void onKeyboardClick(KeyboardButtonEnum keyboardButtonEnum);

    void onRippleAnimationEnd();
}
