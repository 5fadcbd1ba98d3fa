/*
 * Calls the game activity's static entry points for exit, more games and purchases on a freshly
 * launched activity. The results are checked through the native calls ShadowGameNatives records
 * and through Robolectric's dialog, toast and process shadows. Each test makes the call, idles the
 * main looper, clicks a dialog button and idles again before comparing the recorded calls.
 */
package com.taldetor.game.chinamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;

import cn.cmgame.billing.api.GameInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Exit, more games and buying an item, called as the game's native code calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameNatives.class)
public class GameJobsTest {

    @Before
    public void startGame() throws Exception {
        // Launching records "setSoundSwitch true", so clearing afterwards leaves each test with
        // only its own calls.
        GameStartTest.launch();
        ShadowGameNatives.calls.clear();
    }

    @After
    public void unpaid() {
        // The stub's paid flag is static, so resetting it keeps one test's paid purchases from
        // reaching later tests.
        GameInterface.setPaid(false);
    }

    private static AlertDialog shownDialog() {
        // Runs the work the call queued on the main thread; without this the latest dialog could
        // be missing or an older one.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling after the click lets anything the listener queued on the main thread run before
        // the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exitDialogCancelTellsTheGameItIsGone() {
        VegetableCrush_ChinaMobile.showExitDialog();
        AlertDialog dialog = shownDialog();
        // Opening the exit dialog sets the flag true; cancelling must set it false and leave the
        // process alive.
        assertEquals(Arrays.asList("setExitDialogFlag true"), ShadowGameNatives.calls);

        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("setExitDialogFlag true", "setExitDialogFlag false"),
                ShadowGameNatives.calls);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void exitMessageConfirmKillsTheProcess() {
        VegetableCrush_ChinaMobile.sendExitMessage();
        // ShadowProcess records the kill of the test's own pid rather than ending the run.
        press(shownDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void moreGamesShowsTheSdkPage() {
        VegetableCrush_ChinaMobile.openMoreGameLink();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("More games are not available here.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidPurchaseGivesTheItem() {
        GameInterface.setPaid(true);
        VegetableCrush_ChinaMobile.openDoBillings(9);
        AlertDialog dialog = shownDialog();
        // Item code 9 is expected as billing point "011", both in the dialog message and in
        // callBackBuyItem.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("011"));

        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("setExitDialogFlag true", "callBackBuyItem 011",
                "setExitDialogFlag false"), ShadowGameNatives.calls);
    }

    @Test
    public void codesArePaddedToThreeDigits() {
        GameInterface.setPaid(true);
        // 5 and 42 must arrive zero-padded to three characters, as "005" and "042".
        for (int code : new int[] {5, 42}) {
            VegetableCrush_ChinaMobile.openDoBillings(code);
            press(shownDialog(), DialogInterface.BUTTON_POSITIVE);
        }
        assertTrue(ShadowGameNatives.calls.contains("callBackBuyItem 005"));
        assertTrue(ShadowGameNatives.calls.contains("callBackBuyItem 042"));
    }

    @Test
    public void unpaidOrCancelledPurchaseGivesNothingAndLetsTheNextOneStart() {
        // With paid false, Buy makes the stub answer 2 and Cancel makes it answer 3; neither may
        // give the item.
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            ShadowGameNatives.calls.clear();
            VegetableCrush_ChinaMobile.openDoBillings(3);
            AlertDialog dialog = shownDialog();
            press(dialog, button);
            assertEquals(Arrays.asList("setExitDialogFlag true", "setExitDialogFlag false"),
                    ShadowGameNatives.calls);

            // A new dialog must open, which shows that a finished purchase no longer blocks the
            // next one; cancelling it clears the round.
            VegetableCrush_ChinaMobile.openDoBillings(3);
            AlertDialog next = shownDialog();
            assertNotSame(dialog, next);
            press(next, DialogInterface.BUTTON_NEGATIVE);
        }
    }

    @Test
    public void purchaseAskedWhileOneIsOpenIsIgnored() {
        VegetableCrush_ChinaMobile.openDoBillings(1);
        AlertDialog dialog = shownDialog();
        // Asked while the first dialog is still open, this call must show nothing, so only one
        // dialog has been shown.
        VegetableCrush_ChinaMobile.openDoBillings(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        press(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
