/*
 * Shows or hides the soft keyboard for a view through the input method service. The delayed
 * variant posts the show request to the view's message queue.
 */
package com.pelvolin.frame.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {


	public static void showKeyboard(Context context, final View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// showSoftInput forces the keyboard open; the toggle covers views that showSoftInput alone
		// does not open.
		if (!imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)) {
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	public static void hideKeyboard(Context context, final View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only the view's window token is used.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showKeyboardDelayed(final Context context, final View view) {
		// Runs on the thread that owns the view, 500 ms after posting.
		view.postDelayed(new Runnable() {

			@Override
			public void run() {
				showKeyboard(context, view);
			}
		}, 500);
	}
}
