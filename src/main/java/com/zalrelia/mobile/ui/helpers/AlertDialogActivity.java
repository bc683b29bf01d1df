/*
 * Shows the QR error message in a dialog over a background layout when the activity is created. On
 * resume, while pendingDialog is set, it builds and shows the dialog again. The positive button
 * clears errors, ends the session and closes all activities.
 */
package com.zalrelia.mobile.ui.helpers;

import android.content.DialogInterface;
import android.os.Bundle;

import com.zalrelia.mobile.R;

import unnamed.ActivityCloser;
import unnamed.BaseActivity;

public class AlertDialogActivity extends BaseActivity implements DialogInterface.OnClickListener {
	
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.background);

			errorMessage = getString(R.string.msgErrorWithQR);
			createDialog(errorMessage, this);
			showDialog();
		}

	
	@Override
	protected void onResume() {
		super.onResume();
		// The dialog is rebuilt from the stored errorMessage, so it shows the same text when the
		// activity comes back to the foreground.
		if (pendingDialog != null) {
			createDialog(errorMessage,this);
			showDialog();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button acts here. Any other button leaves the session and open
		// activities as they are.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			clearErrors();
			endSession();
			ActivityCloser.getInstance().closeAll(this);
		}
	}

}
