// Stand-in for the Skynet payment and login SDK, which no registry serves: it reports itself
// ready, signs no user in, logs its lifecycle hooks and answers every purchase unpaid.
package com.skynet.android;

import android.app.Activity;
import android.util.Log;

public class Skynet {
	private static final String TAG = "Skynet";
	// Set only by test code; no start, setting or property makes purchases paid.
	private static boolean paid;

	public static void initialize(Activity activity, SkynetSettings settings,
			SkynetInterface callback, boolean debug) {
		callback.onSdkInitializeCompleted();
	}

	public static void onActivityCreate(Activity activity) {
		Log.d(TAG, "onActivityCreate");
	}

	public static void onActivityStop(Activity activity) {
		Log.d(TAG, "onActivityStop");
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "onResume");
	}

	public static void onPause(Activity activity) {
		Log.d(TAG, "onPause");
	}

	// Sound on: the stand-in has no sound setting of its own.
	public static int getSoundStatus() {
		return 1;
	}

	public static void purchaseProduct(Activity activity, String productId,
			PurchaseCallback callback) {
		if (paid)
			callback.onPurchaseSucceeded(productId);
		else
			callback.onPurchaseFailed(productId, "unpaid");
	}

	public interface SkynetInterface {
		void onUserLoggedIn(SkynetUser user);

		void onSdkInitializeCompleted();
	}

	public interface PurchaseCallback {
		void onPurchaseSucceeded(String productId);

		void onPurchaseFailed(String productId, String reason);
	}
}
