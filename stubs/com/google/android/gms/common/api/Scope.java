// Stand-in for Google Play services' Scope: names a permission that a client asks for.
package com.google.android.gms.common.api;

public class Scope {
	public final String name;

	public Scope(String name) {
		this.name = name;
	}
}
