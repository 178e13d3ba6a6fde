// Stand-in for the Skynet SDK's signed-in user.
package com.skynet.android;

public class SkynetUser {
	public String userID;
	public String username;
}
