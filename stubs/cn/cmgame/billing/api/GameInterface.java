// Stand-in for the carrier billing SDK, which is not rebuilt here: only the members that the game
// calls. There is no billing service, so a purchase answers unpaid unless a test calls setPaid.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class GameInterface {

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    private static boolean paid = false;

    /** Only tests call this. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void initializeApp(Activity activity) {
    }

    public static boolean isMusicEnabled() {
        return true;
    }

    public static void viewMoreGames(Context context) {
        Toast.makeText(context, "More games are not available here.", Toast.LENGTH_SHORT).show();
    }

    public static void exit(Context context, final GameExitCallback callback) {
        new AlertDialog.Builder(context)
                .setMessage("Exit the game?")
                .setCancelable(false)
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirmExit();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancelExit();
                    }
                })
                .show();
    }

    public static void doBilling(Activity activity, boolean isRepeated, boolean useSms,
                                 final String billingIndex, String cpParam,
                                 final IPayCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("Buy billing point " + billingIndex + "?")
                .setCancelable(false)
                .setPositiveButton("Buy", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onResult(paid ? 1 : 2, billingIndex, null);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onResult(3, billingIndex, null);
                    }
                })
                .show();
    }
}
