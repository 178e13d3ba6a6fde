/*
 * Checks the game activity's bridge to Unity, payment, product look-up and Google sign-in against
 * the stubs, reading results back from the Android log through ShadowLog. Each test launches the
 * activity fresh from the package's launch intent, so Unity message 0 is always the start-up
 * report and a test's own messages start at index 1. Sign-in and payment state sit in the stubs'
 * static flags GoogleApiClient.accountChosen and Skynet.paid, which outlive a test, so start
 * resets the first and the purchase test restores the second. Screens the activity starts for a
 * result are answered by hand, which drives its onActivityResult.
 */
package com.talvetro.darkknight.skylantern.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.skynet.android.Skynet;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ledouSdkActivityTest {
	/**
	 * The first of the seven ids the product look-up returns.
	 */
	private static final String PID = "com.talvetro.darkknight.skylantern.coin_80";
	private ActivityController<ledouSdkActivity> controller;
	private ledouSdkActivity activity;

	@Before
	public void start() {
		// Reset before launch: startResolutionForResult sets it true for the whole process, so an
		// earlier test's sign-in would otherwise carry over.
		GoogleApiClient.accountChosen = false;
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.talvetro.darkknight.skylantern");
		controller = Robolectric.buildActivity(ledouSdkActivity.class, launch).setup();
		activity = controller.get();
		// Runs whatever setup queued on the main looper before a test reads the log.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Collects only the message text of every entry logged under tag, in log order.
	 */
	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	private static List<String> unity() {
		return logs(UnityPlayer.TAG);
	}

	/**
	 * Consumes the next screen started for a result and feeds resultCode back; with no such screen
	 * it throws NullPointerException, so call it only where a screen is expected.
	 */
	private IntentForResult answerNextScreen(int resultCode) {
		IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(screen.intent, resultCode, null);
		return screen;
	}

	/**
	 * Answering the screen OK connects the stub client, because starting that screen already
	 * marked the account chosen.
	 */
	private void signIn() {
		activity.GooglePlaySignIn();
		answerNextScreen(Activity.RESULT_OK);
	}

	@Test
	public void launcherStartsActivityAndSdkReportsReady() {
		assertEquals(ledouSdkActivity.class.getName(), activity.getIntent().getComponent().getClassName());
		// The trailing space comes from the stub joining object, method and an empty message with
		// spaces.
		assertEquals(List.of("LeDouSDK(Clone) InitSuccessful "), unity());
	}

	@Test
	public void purchaseFailsUnpaidAndSucceedsPaid() {
		activity.PayProduct(PID);
		idle();
		// The first purchase ran unpaid and so failed; paid is private, hence reflection, and the
		// finally resets it so a failed assertion cannot leave later tests paying.
		ReflectionHelpers.setStaticField(Skynet.class, "paid", true);
		try {
			activity.PayProduct(PID);
			idle();
		} finally {
			ReflectionHelpers.setStaticField(Skynet.class, "paid", false);
		}
		// Index 0 is the start-up report, so the two purchase results sit at 1 and 2.
		assertEquals(List.of("LeDouSDK(Clone) PurchaseFail " + PID, "LeDouSDK(Clone) PurchaseSuccess " + PID),
				unity().subList(1, 3));
	}

	@Test
	public void productInfoHoldsSevenIds() throws Exception {
		activity.GetProductInfo();
		String prefix = "LeDouSDK(Clone) OnGetProductInfo ";
		// Read without idling: the Idsky stub answers inside the call.
		String message = unity().get(1);
		assertTrue(message.startsWith(prefix));
		JSONArray products = new JSONArray(message.substring(prefix.length()));
		// The stub echoes the ids back, so this checks which ids the activity asks for and their
		// order.
		assertEquals(7, products.length());
		assertEquals(PID, products.getJSONObject(0).getString("productId"));
		assertEquals("com.talvetro.darkknight.skylantern.role_2", products.getJSONObject(6).getString("productId"));
	}

	@Test
	public void deviceLanguage() {
		Locale saved = Locale.getDefault();
		String[] expected = { "zh_CN", "zh_TW", "zh", "en" };
		Locale[] locales = { Locale.CHINA, Locale.TAIWAN, new Locale("zh", "HK"), Locale.US };
		// Locale.setDefault is process-wide, so the finally restores it for later tests.
		try {
			for (int i = 0; i < locales.length; i++) {
				Locale.setDefault(locales[i]);
				assertEquals(expected[i], activity.getDeviceLanguage());
			}
		} finally {
			Locale.setDefault(saved);
		}
	}

	@Test
	public void signInGoesThroughTheSignInScreen() {
		activity.GooglePlaySignIn();
		// 9001 is the request code the activity passes to startResolutionForResult.
		assertEquals(9001, answerNextScreen(Activity.RESULT_OK).requestCode);
		assertTrue(activity.GetGooglePlayIsConnected());
		activity.GooglePlaySignIn();
		// Once connected, a second sign-in starts no screen yet still reports success, hence two
		// equal messages.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(List.of("UICamera GooglePlaySignInsSuccess ", "UICamera GooglePlaySignInsSuccess "),
				unity().subList(1, 3));
	}

	@Test
	public void cancelledSignInDoesNotConnect() {
		activity.GooglePlaySignIn();
		answerNextScreen(Activity.RESULT_CANCELED);
		assertFalse(activity.GetGooglePlayIsConnected());
		// Only the start-up message: a cancelled screen sends Unity nothing.
		assertEquals(1, unity().size());
	}

	@Test
	public void signOutDisconnectsAndAlwaysTellsUnity() {
		// Signing out while never connected still reports GooglePlaySignOutSuccess.
		activity.GooglePlaySignOut();
		signIn();
		activity.GooglePlaySignOut();
		assertFalse(activity.GetGooglePlayIsConnected());
		assertEquals(List.of("UICamera GooglePlaySignOutSuccess ", "UICamera GooglePlaySignInsSuccess ",
				"UICamera GooglePlaySignOutSuccess "), unity().subList(1, 4));
	}

	@Test
	public void gamesScreensOpenOnlyWhenConnected() {
		activity.ShowLeaderBoard();
		activity.ShowAchievements();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		// While unconnected, both screens are refused and Unity is told sign-out success instead.
		assertEquals(List.of("UICamera GooglePlaySignOutSuccess ", "UICamera GooglePlaySignOutSuccess "),
				unity().subList(1, 3));
		signIn();
		activity.ShowLeaderBoard();
		IntentForResult board = answerNextScreen(Activity.RESULT_OK);
		assertEquals(100, board.requestCode);
		// The Games stub copies the id the activity asks for into this extra.
		assertEquals("YOUR_LEADERBOARD_ID", board.intent.getStringExtra("leaderboardId"));
		activity.ShowAchievements();
		assertEquals(100, answerNextScreen(Activity.RESULT_OK).requestCode);
		assertTrue(activity.GetGooglePlayIsConnected());
		// Start-up, two refusals and one sign-in make four, so opening both screens and answering
		// RESULT_OK adds no message.
		assertEquals(4, unity().size());
	}

	@Test
	public void signOutResultFromGamesScreenSignsOut() {
		signIn();
		activity.ShowAchievements();
		// The activity answers result code 10001 from a Games screen by disconnecting and
		// reporting sign-out at index 2.
		answerNextScreen(10001);
		assertFalse(activity.GetGooglePlayIsConnected());
		assertEquals("UICamera GooglePlaySignOutSuccess ", unity().get(2));
	}

	@Test
	public void scoreAndUnlocksReachGamesOnlyWhenConnected() {
		activity.CommitScoreLeaderBoard(1);
		activity.UnlockAchievements("a");
		activity.UnlockAchievementsSteps("a", 1);
		// Unconnected calls never reach the Games stub, whose log would otherwise hold them.
		assertTrue(logs("Games").isEmpty());
		signIn();
		activity.CommitScoreLeaderBoard(1200);
		activity.UnlockAchievements("first");
		activity.UnlockAchievementsSteps("first", 3);
		// The Games stub logs each call with its values, so this shows score, id and steps pass
		// through unchanged.
		assertEquals(List.of("submitScore YOUR_LEADERBOARD_ID 1200", "unlock first", "setSteps first 3"), logs("Games"));
	}

	@Test
	public void exitDialogClosesOnCancelAndBack() {
		activity.ShowGameExit();
		idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Exit game?", shadowOf(dialog).getMessage().toString());
		// The negative button closes the dialog without finishing the game.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		activity.ShowGameExit();
		idle();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Back needs both down and up: the dialog tracks the press on down and cancels on up.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void lifecycleReachesSdkAndDestroyDisconnects() {
		signIn();
		// Only the controller drives these lifecycle callbacks under Robolectric.
		controller.pause().stop().destroy();
		// Destroy adds no Skynet line; its only visible effect is the disconnect checked below.
		assertEquals(List.of("onActivityCreate", "onResume", "onActivityCreate", "onPause", "onActivityStop"),
				logs("Skynet"));
		assertFalse(activity.GetGooglePlayIsConnected());
	}
}
