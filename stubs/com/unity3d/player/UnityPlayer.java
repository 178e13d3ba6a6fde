// Stand-in for Unity's UnityPlayer (the engine is not rebuilt): a message to the game's
// scripts is written to the Android log, where the console and the tests read it.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static final String TAG = "UnitySendMessage";

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i(TAG, gameObject + " " + method + " " + message);
	}
}
