/*
 * Modal progress dialog styled by R.style.ProgressHUD. The private constructor leaves the static
 * show factory as the only way to get one: it inflates progress_hud, configures the spinner,
 * message and cancel behaviour, shows the dialog and returns it so the caller can close it later.
 */
package com.drarivo.deeper.appstore.zsh.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarobex.mobilestore.android.app.R;

/**
 * Small loading dialog: a spinner and a message. dismiss() and cancel() stay Dialog's own, which
 * post to the dialog's handler when called from a worker thread.
 */
public class ProgressHUD extends Dialog {

	private ProgressHUD(Context context) {
		super(context, R.style.ProgressHUD);
	}

	public static ProgressHUD show(Context context, CharSequence message,
			boolean indeterminate, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		ProgressHUD dialog = new ProgressHUD(context);
		dialog.setContentView(R.layout.progress_hud);
		((ProgressBar) dialog.findViewById(R.id.progress_hud_spinner))
				.setIndeterminate(indeterminate);
		TextView text = (TextView) dialog.findViewById(R.id.progress_hud_message);
		// A null or empty message hides the text view with GONE, so the spinner stands alone
		// without blank space under it.
		if (message == null || message.length() == 0) {
			text.setVisibility(View.GONE);
		} else {
			text.setText(message);
		}
		dialog.setCancelable(cancelable);
		// The listener runs only when the dialog is cancelled, not on a plain dismiss().
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
