/*
 * Static helpers shared by the app's screens: building alert dialogs, caching a row's child views
 * in its tag, converting dp to pixels, hiding the soft keyboard, and rejecting taps that come too
 * quickly. The click check keeps one static timestamp shared by every caller, so taps on different
 * views count against the same window.
 */
package com.norverio.esolar.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.norverio.esolar.AppContext;

public class ViewUtils {

    /**
     * Length of the window, in milliseconds, within which a second call to isFastDoubleClick
     * counts as fast.
     */
    private static final long DOUBLE_CLICK_MS = 800;
    /**
     * Zero means no call yet. The value is not tied to any view, so a tap on one button can cause
     * a tap on another to be rejected.
     */
    private static long lastClickTime;

    /**
     * Confirm dialog; the negative button only closes it.
     */
    public static Dialog buildDialogConfirm(Context context, String message, String positive, String negative,
                                            DialogInterface.OnClickListener positiveListener) {
        // With a null listener the negative button just closes the dialog, because AlertDialog
        // buttons dismiss it after any listener runs.
        return buildDialogConfirm2(context, message, positive, negative, positiveListener, null);
    }

    public static Dialog buildDialogConfirm2(Context context, String message, String positive, String negative,
                                             DialogInterface.OnClickListener positiveListener,
                                             DialogInterface.OnClickListener negativeListener) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener)
                .create();
    }

    /**
     * Dialog with one OK button; it cannot be cancelled, so the listener always runs.
     */
    public static Dialog buildSimpleDialog(Context context, String title, String message,
                                           DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, listener)
                .create();
    }

    /**
     * Child view of a list row, cached in the row's tag.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The view's tag must be null or a SparseArray stored by this method; any other tag object
        // makes this cast throw ClassCastException.
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        // An id that findViewById cannot resolve is stored as null, so it is searched for again on
        // every call.
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        // The cast is unchecked, so asking for the wrong view type only fails where the caller
        // assigns the result.
        return (T) child;
    }

    public static int getPxFromDp(float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 3 dp at
        // density 2.75 gives 8.25 + 0.5 = 8.75, which becomes 8.
        return (int) (dp * AppContext.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void hiddenKeyBoard(Context context) {
        // Only an Activity has a focused view to take a window token from, so other contexts do
        // nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * True when called again within DOUBLE_CLICK_MS of the previous call.
     */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        // The first call ever returns false. The timestamp is updated even when the result is
        // true, so taps every 500 ms keep being rejected: 500 < 800 each time.
        boolean fast = lastClickTime != 0 && now - lastClickTime < DOUBLE_CLICK_MS;
        lastClickTime = now;
        return fast;
    }
}
