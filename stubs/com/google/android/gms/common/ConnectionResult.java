// Stand-in for Google Play services' ConnectionResult (sign-in service, not rebuilt): why a
// connection failed, and the sign-in screen that resolves it.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.api.GoogleApiClient;

public class ConnectionResult {
	public static final int SIGN_IN_REQUIRED = 4;
	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public boolean hasResolution() {
		// Here only SIGN_IN_REQUIRED has a resolution; the real class checks for a held
		// PendingIntent.
		return errorCode == SIGN_IN_REQUIRED;
	}

	// Starts the sign-in screen; from then on the player counts as having chosen an account.
	public void startResolutionForResult(Activity activity, int requestCode)
			throws IntentSender.SendIntentException {
		GoogleApiClient.accountChosen = true;
		activity.startActivityForResult(new Intent("com.google.android.gms.SIGN_IN"), requestCode);
	}
}
