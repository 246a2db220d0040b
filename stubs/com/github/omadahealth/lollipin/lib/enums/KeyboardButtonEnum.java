/* Stand-in for lollipin's com.github.omadahealth.lollipin.lib.enums.KeyboardButtonEnum (not served here):
   the PIN keyboard's keys and their values. */
package com.github.omadahealth.lollipin.lib.enums;

public enum KeyboardButtonEnum {
    BUTTON_0(0), BUTTON_1(1), BUTTON_2(2), BUTTON_3(3), BUTTON_4(4),
    BUTTON_5(5), BUTTON_6(6), BUTTON_7(7), BUTTON_8(8), BUTTON_9(9), BUTTON_CLEAR(-1);

    private final int value;

    KeyboardButtonEnum(int value) {
        this.value = value;
    }

    public int getButtonValue() {
        return value;
    }
}
