// Stand-in for Google+ sign-in (sign-in service, not rebuilt): the API and scope that the
// Google client is built with.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public class Plus {
	public static final Api API = new Api("Plus.API");
	public static final Scope SCOPE_PLUS_LOGIN = new Scope("plus.login");
}
