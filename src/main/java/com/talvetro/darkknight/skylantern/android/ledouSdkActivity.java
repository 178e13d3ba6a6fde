/*
 * Bridges a Unity game to a native payment/user SDK (Skynet and Idsky) and to Google Play Games
 * sign-in, leaderboards and achievements. Unity calls the public methods, and results go back
 * through UnityPlayer.UnitySendMessage. Google Play results are sent to the "UICamera" object, and
 * SDK results are sent to UNITY_GO_NAME. SDK setup is posted through mHandler from onCreate, and
 * the Google client is built right after, but it only connects when GooglePlaySignIn is called or
 * a sign-in resolution returns RESULT_OK. The lifecycle overrides forward to the Skynet SDK.
 */
package com.talvetro.darkknight.skylantern.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.idsky.android.Idsky;
import com.skynet.android.Skynet;
import com.skynet.android.SkynetSettings;
import com.skynet.android.SkynetUser;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.Locale;

public class ledouSdkActivity extends UnityPlayerActivity {

	Handler mHandler;
	/**
	 * Name of the Unity GameObject that receives all SendUnityMessage calls: init, purchase and
	 * product-info results.
	 */
	String UNITY_GO_NAME = "LeDouSDK(Clone)";
	private final String TAG = "Unity";
	// 登录的requestcode
	private static final int RC_SIGN_IN = 9001;

	private static final int REQUEST_CODE_RESOLVE_ERR = 1000;
	private static final int REQUEST_LEADERBOARD = 100;
	private static final String LEADERBOARD_ID = "YOUR_LEADERBOARD_ID";

	private GoogleApiClient mGoogleApiClient;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Skynet.onActivityCreate(this);
		// The no-argument Handler binds to the looper of the thread running onCreate, which is the
		// main thread, so later posts from Unity-called methods run there. It must exist before
		// InitSDK, which posts to it immediately.
		mHandler = new Handler();
		InitSDK();

		mGoogleApiClient = new GoogleApiClient.Builder(ledouSdkActivity.this)
				.addConnectionCallbacks(
						new GoogleApiClient.ConnectionCallbacks() {
							@Override
							public void onConnected(Bundle connectionHint) {
								Log.d(TAG, "GP:onConnected43");
								UnityPlayer.UnitySendMessage("UICamera",
										"GooglePlaySignInsSuccess", "");
							}

							@Override
							public void onConnectionSuspended(int cause) {
								Log.d(TAG, "GP:onConnectionSuspended48");
							}
						})
				.addOnConnectionFailedListener(
						new GoogleApiClient.OnConnectionFailedListener() {
							@Override
							public void onConnectionFailed(
									ConnectionResult result) {
								Log.d(TAG,
										"GP:onConnectionFailed  getErrorCode:"
												+ result.getErrorCode());
								// A failure with no resolution is only logged and nothing is sent
								// to Unity. With a resolution, the result comes back to
								// onActivityResult under RC_SIGN_IN, which reconnects on
								// RESULT_OK. If the resolution intent cannot be sent, a plain
								// reconnect is tried.
								if (result.hasResolution()) {
									try {
										result.startResolutionForResult(
												ledouSdkActivity.this,
												RC_SIGN_IN);
									} catch (IntentSender.SendIntentException e) {
										mGoogleApiClient.connect();
									}
								}
							}
						}).addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
				.addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
	}

	@Override
	public void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		Log.d(TAG, "GP:onActivityResult with requestCode == RC_SIGN_IN, responseCode="
				+ responseCode + ", intent=" + intent);
		if (requestCode == RC_SIGN_IN) {
			Log.d(TAG, "GP:onActivityResult with requestCode == RC_SIGN_IN, responseCode="
					+ responseCode + ", intent=" + intent);
			if (responseCode == RESULT_OK) {
				Log.d(TAG, "GP:mGoogleApiClient.connect()RESULT_OK");
				mGoogleApiClient.connect();
			} else {
				Log.d(TAG, "GP:onActivityResult with requestCode == "
						+ requestCode + ", responseCode=" + responseCode
						+ ", intent=" + intent);
			}
		}
		// ShowAchievements also uses REQUEST_LEADERBOARD, so closing either the leaderboard or the
		// achievements screen lands here.
		if (requestCode == REQUEST_LEADERBOARD) {
			if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
				Log.d(TAG, "GP:REQUEST_LEADERBOARD,true,onActivityResult with requestCode == "
						+ requestCode
						+ ", responseCode="
						+ responseCode
						+ ", intent="
						+ intent);
			} else {
				Log.d(TAG, "GP:REQUEST_LEADERBOARD,false,onActivityResult with requestCode == "
						+ requestCode
						+ ", responseCode="
						+ responseCode
						+ ", intent="
						+ intent);
				// On response code 10001 with a connected client, the default account is cleared
				// and the client reconnects. GooglePlaySignOut then disconnects if connected and
				// tells Unity the player is signed out.
				if (responseCode == 10001) {
					mGoogleApiClient.clearDefaultAccountAndReconnect();
					GooglePlaySignOut();
				}
			}
		}
	}

	@Override
	public void onStart() {

		super.onStart();

	}

	@Override
	public void onStop() {

		super.onStop();

		Skynet.onActivityStop(this);
	}

	void InitSDK() {
		Log.d("Unity", "调用初始化接口");
		mHandler.post(new Runnable() {
			public void run() {
				// The last argument, true, and the settings are passed as given. Unity is told of
				// success only through onSdkInitializeCompleted, and the login callback only logs
				// the user.
				Skynet.initialize(
						ledouSdkActivity.this,
						new SkynetSettings("YOUR_APP_KEY",
								"YOUR_APP_SECRET"),
						new Skynet.SkynetInterface() {
							@Override
							public void onUserLoggedIn(SkynetUser user) {
								Log.d("Unity", "user id:" + user.userID);
								Log.d("Unity", "user name:" + user.username);
							}

							@Override
							public void onSdkInitializeCompleted() {
								Log.d("Unity", "调用初始化接口成功");
								SendUnityMessage("InitSuccessful", "");

								int nSound = Skynet.getSoundStatus();
								switch (nSound) {
								default:
									break;
								}
							}
						}, true);

				Skynet.onActivityCreate(ledouSdkActivity.this);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		Skynet.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		Skynet.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the Google Play connection. This runs after super.onDestroy, and the client
		// must already have been built in onCreate.
		mGoogleApiClient.disconnect();
		Log.d(TAG, "on Destroy");
	}
	
	 public void ShowGameExit()
	 { 
		Log.i("TestLog", "on back clicked");
		ledouSdkActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// setCancelable(false) stops Back from closing the dialog by itself, so the key
				// listener below decides when Back dismisses it.
				AlertDialog alertDialog = new AlertDialog.Builder(ledouSdkActivity.this)
				 .setMessage("Exit game?") 
				 .setCancelable(false)
				 .setPositiveButton("OK", new DialogInterface.OnClickListener() 
				 { 
					 @Override 
					 public void onClick(DialogInterface dialog, int which)
					 { 
						 // OK finishes the activity and then kills the process, so no further
						 // lifecycle work can be relied on after this. Cancel has an empty handler
						 // and only closes the dialog.
						 ledouSdkActivity.this.finish();
						 android.os.Process.killProcess(android.os.Process.myPid());
						 System.exit(0);
					 } 
				 }) 
				 .setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
				 { 
					 @Override 
					 public void onClick(DialogInterface dialog, int which)
					 { 
					 }
				}).create();// 创建
				alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() { 
					@Override 
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) 
					{
						boolean handled = true;
						// Each key event toggles the shared flagShow. The first event only arms
						// the flag and returns false. The next Back event with repeat count zero
						// dismisses the dialog and resets the flag. With flagShow starting false,
						// a Back down event arms it and the matching up event dismisses.
						if (flagShow && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
					    { 
							dialog.dismiss(); 
							flagShow = false; 
					    } else 
					    { 
					    	flagShow = true; 
					    	handled = false; 
					    } 
										
						return handled; 
					} 
				}); 
				alertDialog.show();
			} 
		});
	 }
	 //确认是否退出用的 
	
	 boolean flagShow =false;
	 
	public void PayProduct(final String pid) {
		Log.d("Unity", "调用支付接口");
		mHandler.post(new Runnable() {
			public void run() {
				// Both callbacks report the pid passed in, not the callback's productId, and the
				// failure reason is not forwarded to Unity.
				Skynet.purchaseProduct(ledouSdkActivity.this, pid,
						new Skynet.PurchaseCallback() {
							@Override
							public void onPurchaseSucceeded(
									String productId) {
								Log.d("Unity", "支付成功");
								SendUnityMessage("PurchaseSuccess", pid);
							}

							@Override
							public void onPurchaseFailed(
									String productId,
									String reason) {
								Log.d("Unity", "支付失败");
								SendUnityMessage("PurchaseFail", pid);
							}
						});
			}
		});
	}

	public String getDeviceLanguage() {
		Log.d("Unity", "调用语言接口");
		// Only the language code is kept by default, so a French locale gives "fr". The two
		// Chinese branches keep the full locale string, so zh_CN gives "zh_CN" and zh_TW gives
		// "zh_TW", which lets Unity tell the scripts apart.
		String _language = Locale.getDefault().getLanguage();
		if (Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE)
				|| Locale.getDefault().equals(Locale.CHINA)) {
			// 获取简体中文
			_language = Locale.getDefault().toString();
		} else if (Locale.getDefault().equals(Locale.TRADITIONAL_CHINESE)
				|| Locale.getDefault().equals(Locale.TAIWAN)) {
			// 获取繁体中文
			_language = Locale.getDefault().toString();
		} else {
			// 获取操作系统语言
		}
		Log.d("Unity", _language);
		return _language;
	}

	public boolean GetGooglePlayIsConnected() {
		return mGoogleApiClient.isConnected();
	}

	public void GooglePlaySignIn() {
		// When already connected, onConnected will not fire again, so the success message is sent
		// directly to keep Unity's sign-in flow uniform.
		if (!mGoogleApiClient.isConnected())
			mGoogleApiClient.connect();
		else
			UnityPlayer.UnitySendMessage("UICamera",
					"GooglePlaySignInsSuccess", "");

	}

	/**
	 * Unity is told of sign-out even if the client was not connected.
	 */
	public void GooglePlaySignOut() {
		if (mGoogleApiClient.isConnected())
			mGoogleApiClient.disconnect();
		UnityPlayer.UnitySendMessage("UICamera", "GooglePlaySignOutSuccess", "");
	}

	public void ShowLeaderBoard() {
		Log.d(TAG, "GP:ShowLeaderBoard");
		// When not connected, Unity receives the sign-out message instead of a connection attempt,
		// so its UI can show the signed-out state.
		if (mGoogleApiClient.isConnected()) {
			Log.d(TAG, "GP:show Leader boards");
			startActivityForResult(
					Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient,
							LEADERBOARD_ID), REQUEST_LEADERBOARD);
		} else {
			Log.d(TAG, "GP:ShowLeaderBoard mGoogleApiClient.connect()");
			UnityPlayer.UnitySendMessage("UICamera",
					"GooglePlaySignOutSuccess", "");
		}
	}

	public void ShowAchievements() {
		Log.d(TAG, "ShowAchievements");
		if (mGoogleApiClient.isConnected()) {
			Log.d(TAG, "GP:show achievements");
			startActivityForResult(
					Games.Achievements.getAchievementsIntent(mGoogleApiClient),
					REQUEST_LEADERBOARD);
		} else {
			Log.d(TAG, "GP:ShowAchievements mGoogleApiClient.connect()");
			UnityPlayer.UnitySendMessage("UICamera",
					"GooglePlaySignOutSuccess", "");
		}
	}

	public void GetProductInfo() {
		Log.d("Unity", "调用获取价格");
		// Runs on the calling thread, unlike PayProduct and InitSDK, which are posted to mHandler.
		// Product prices are asked for seven fixed IDs in one request.
		ArrayList<String> productIds = new ArrayList<String>();
		productIds.add("com.talvetro.darkknight.skylantern.coin_80");
		productIds.add("com.talvetro.darkknight.skylantern.coin_260");
		productIds.add("com.talvetro.darkknight.skylantern.coin_500");
		productIds.add("com.talvetro.darkknight.skylantern.coin_1200");
		productIds
				.add("com.talvetro.darkknight.skylantern.unlockallcharacters");
		productIds.add("com.talvetro.darkknight.skylantern.role_1");
		productIds.add("com.talvetro.darkknight.skylantern.role_2");
		Idsky.getProductFromGoogle(ledouSdkActivity.this, productIds,
				new Idsky.PaymentListener() {

					@Override
					public void onSuccess(String productInfo) {
						Log.d("Unity", "获取价格成功");
						// productInfo is forwarded unchanged as one string. On failure nothing is
						// sent to Unity, so it gets no reply.
						SendUnityMessage("OnGetProductInfo", productInfo);
					}

					@Override
					public void onFail(String reason) {
						Log.d("Unity", "获取价格失败");
					}
				});
	}

	public void CommitScoreLeaderBoard(int score) {
		Log.d(TAG, "CommitScoreLeaderBoard");
		// Without a connection the score is only logged and dropped. It is not queued for later.
		if (!mGoogleApiClient.isConnected()) {
			Log.d(TAG, "GP:CommitScoreLeaderBoard mGoogleApiClient.connect()");
		} else {
			Log.d(TAG, "GP:commit " + score);
			Games.Leaderboards.submitScore(mGoogleApiClient, LEADERBOARD_ID,
					score);
		}
	}

	public void UnlockAchievements(String aid) {
		Log.d(TAG, "UnlockAchievements");
		// As with scores, the unlock is dropped when not connected.
		if (!mGoogleApiClient.isConnected()) {
			Log.d(TAG, "GP:UnlockAchievements mGoogleApiClient.connect()");
		} else {
			Log.d(TAG, "GP:Unlock " + aid);
			Games.Achievements.unlock(mGoogleApiClient, aid);
		}
	}

	public void UnlockAchievementsSteps(String aid, int numSteps) {
		Log.d(TAG, "UnlockAchievementsSteps");
		if (!mGoogleApiClient.isConnected()) {
			Log.d(TAG, "GP:UnlockAchievementsSteps mGoogleApiClient.connect()");
		} else {
			Log.d(TAG, "GP:Unlock " + aid + " Steps " + numSteps);
			// setSteps sets the achievement's step count to numSteps rather than adding to it, so
			// passing the running total is expected.
			Games.Achievements.setSteps(mGoogleApiClient, aid, numSteps);
		}
	}

	private void SendUnityMessage(String function, String param) {
		// All SDK results go to UNITY_GO_NAME, while Google Play events target "UICamera"
		// directly.
		UnityPlayer.UnitySendMessage(UNITY_GO_NAME, function, param);
	}

}
