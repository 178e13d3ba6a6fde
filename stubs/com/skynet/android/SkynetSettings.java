// Stand-in for the Skynet SDK's settings: the game's key and secret.
package com.skynet.android;

public class SkynetSettings {
	public final String appKey;
	public final String appSecret;

	public SkynetSettings(String appKey, String appSecret) {
		this.appKey = appKey;
		this.appSecret = appSecret;
	}
}
