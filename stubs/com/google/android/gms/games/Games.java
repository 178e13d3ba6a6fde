// Stand-in for Google Play Games services (the game's server, not rebuilt): the screens are
// plain Intents, and each submission is written to the Android log with its values.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

public class Games {
	public static final Api API = new Api("Games.API");
	public static final Scope SCOPE_GAMES = new Scope("games");
	private static final String TAG = "Games";

	public static class Leaderboards {
		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD")
					.putExtra("leaderboardId", leaderboardId);
		}

		/**
		 * The client is ignored here; the real call sends the score to Play Games through it.
		 */
		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			Log.i(TAG, "submitScore " + leaderboardId + " " + score);
		}
	}

	public static class Achievements {
		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}

		public static void unlock(GoogleApiClient client, String id) {
			Log.i(TAG, "unlock " + id);
		}

		public static void setSteps(GoogleApiClient client, String id, int steps) {
			Log.i(TAG, "setSteps " + id + " " + steps);
		}
	}
}
