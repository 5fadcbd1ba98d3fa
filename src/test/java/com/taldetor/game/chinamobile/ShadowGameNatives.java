/*
 * Replaces three static methods of the game activity with bodies that append the method name and
 * argument to one shared list, which tests compare against expected call sequences.
 */
package com.taldetor.game.chinamobile;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Records the calls into the game's native code, which is not here. */
@Implements(VegetableCrush_ChinaMobile.class)
public class ShadowGameNatives extends ShadowActivity {
    /**
     * Static and never cleared here, so tests clear it before each run.
     */
    static final List<String> calls = new ArrayList<>();

    @Implementation
    protected static void setSoundSwitch(boolean isOpen) {
        calls.add("setSoundSwitch " + isOpen);
    }

    @Implementation
    protected static void setExitDialogFlag(boolean isShow) {
        calls.add("setExitDialogFlag " + isShow);
    }

    @Implementation
    protected static void callBackBuyItem(String itemIndex) {
        calls.add("callBackBuyItem " + itemIndex);
    }
}
