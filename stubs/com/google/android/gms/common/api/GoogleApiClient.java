// Stand-in for Google Play services' GoogleApiClient (sign-in service, not rebuilt): it connects
// once the player has chosen an account, else it fails with SIGN_IN_REQUIRED and a resolution.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
	// Whether the player has chosen an account, kept for the process.
	public static boolean accountChosen;
	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener failedListener;
	private boolean connected;

	private GoogleApiClient(Builder builder) {
		callbacks = builder.callbacks;
		failedListener = builder.failedListener;
	}

	/**
	 * Answers at once inside this call, where the real client connects in the background and calls
	 * back later.
	 */
	public void connect() {
		if (!accountChosen) {
			failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
			return;
		}
		connected = true;
		callbacks.onConnected(null);
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public void clearDefaultAccountAndReconnect() {
		accountChosen = false;
		disconnect();
		connect();
	}

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private ConnectionCallbacks callbacks;
		private OnConnectionFailedListener failedListener;

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			this.callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			failedListener = listener;
			return this;
		}

		/**
		 * Ignores the API, where the real builder records it and refuses to build with none added.
		 */
		public Builder addApi(Api api) {
			return this;
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}
}
