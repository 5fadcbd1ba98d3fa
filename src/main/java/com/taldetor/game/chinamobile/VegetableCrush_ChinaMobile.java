/*
 * Connects a native game to a billing SDK. Static calls post a Message code (0 exit, 1 more games,
 * 2 billing) to mainHandler, which runs popExitDialog, GameInterface.viewMoreGames or doBillings
 * on the main thread. Static fields hold the shared state: instance is the activity passed to SDK
 * calls, billingCode is the requested item, and openFlag lets only one purchase run at a time.
 * Outcomes go back to native code through setExitDialogFlag and callBackBuyItem.
 */
package com.taldetor.game.chinamobile;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.cmgame.billing.api.GameInterface;

import org.cocos2dx.lib.Cocos2dxActivity;

public class VegetableCrush_ChinaMobile extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static methods have no activity of their own, so the SDK calls use this reference,
        // which is set only once onCreate has run.
        instance = this;

        GameInterface.initializeApp(this);

        // Sync the game's sound switch with the SDK music setting
        setSoundSwitch(GameInterface.isMusicEnabled());

        // The handler is created here without a Looper argument, so it belongs to the main thread
        // and each posted request runs there, whatever thread posts it.
        mainHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // exit
                    case 0:
                        popExitDialog();
                        break;

                    // more
                    case 1:
                        GameInterface.viewMoreGames(instance);
                        break;
                    // do Billings
                    case 2:
                        doBillings(billingCode);
                        break;
                }
            }
        };

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public static void sendExitMessage() {
        Message msg = new Message();
        msg.what = 0;
        mainHandler.sendMessage(msg);
    }

    public static void showExitDialog() {
        // sendMessage
        Message msg = new Message();
        msg.what = 0;
        mainHandler.sendMessage(msg);
    }

    public static void openMoreGameLink() {
        // sendMessage
        Message msg = new Message();
        msg.what = 1;
        mainHandler.sendMessage(msg);
    }

    protected static VegetableCrush_ChinaMobile instance;
    protected static Handler mainHandler;

    public static void openDoBillings(int _billingCode) {
        // A Message here carries only its what code, so the item number travels in this static
        // field; a second call before the handler runs overwrites the first.
        billingCode = _billingCode;
        System.out.println("###########Billing-----------:::" + strBillingCode);
        Message msg = new Message();
        msg.what = 2;
        mainHandler.sendMessage(msg);
    }

    static boolean openFlag = false;
    public static String strBillingCode;
    public static int billingCode;

    /**
     * Pads the number to three characters, e.g. 5 gives "005" and 12 gives "012", and 9 is then
     * replaced by "011". While openFlag is set, further calls return at once, so overlapping
     * requests are dropped rather than queued.
     */
    public static void doBillings(int billingCode) {
        if (!openFlag) {
            openFlag = true;

            if (billingCode < 10)
                strBillingCode = "00" + billingCode;
            else
                strBillingCode = "0" + billingCode;

            if (strBillingCode.equals("009"))
                strBillingCode = "011";

            // Stays set for the native side until the callback below clears it.
            setExitDialogFlag(true);

            // 调用运营代码进行计费
            GameInterface.doBilling(instance, true, true,
                    strBillingCode, null, new GameInterface.IPayCallback() {
                        // result: 计费结果
                        // billingIndex：SDK计费点编码
                        // obj：透传游戏的信息
                        public void onResult(int resultCode,
                                             String billingIndex, Object obj) {
                            // Only result 1 hands an item to the game, and it passes the SDK's
                            // billingIndex rather than the code that was sent.
                            switch (resultCode) {
                                case 1:

                                    // 计费成功， 请在这里下发道具
                                    callBackBuyItem(billingIndex);
                                    System.out
                                            .println("----------------BillingResult.SUCCESS---------------");
                                    break;

                                case 2:
                                    System.out
                                            .println("----------------BillingResult.FAILED---------------");
                                    break;
                                case 3:
                                    // 用户取消本次交易
                                    System.out
                                            .println("----------------BillingResult.CANCELLED:::---------------"
                                                    + billingIndex);
                                    break;

                                default:
                                    System.out
                                            .println("----------------BillingResult.NONE---------------");
                                    break;
                            }
                            // This runs for every result code, so a failed or cancelled purchase
                            // also frees openFlag for the next request.
                            setExitDialogFlag(false);
                            openFlag = false;
                        }

                    });
        }

    }

    public static void popExitDialog() {
        setExitDialogFlag(true);
        GameInterface.exit(instance, new GameInterface.GameExitCallback() {
            @Override
            public void onConfirmExit() {
                // Ends the process at once instead of finishing the activity.
                android.os.Process.killProcess(android.os.Process.myPid());

            }

            @Override
            public void onCancelExit() {

                // Only the cancel path clears the flag, since confirming ends the process.
                setExitDialogFlag(false);
            }

        });
    }

    static {
        // Runs when the class loads, so the native methods below are bound before any of them is
        // called.
        System.loadLibrary("game");
    }

    public static native void clearAllTextures();

    /**
     * Turns the game sound on or off.
     *
     * @param isOpen
     */
    public static native void setSoundSwitch(boolean isOpen);

    public static native void setExitDialogFlag(boolean isShow);

    public static native void callBackBuyItem(String itemIndex);
}
