/*
 * Stand-in for Firebase's sign-in service, which is not rebuilt here: only the members that the
 * code calls. signOut logs that the user was signed out, under the tag FirebaseAuth.
 */
package com.google.firebase.auth;

import android.util.Log;

public class FirebaseAuth {
	private static final FirebaseAuth instance = new FirebaseAuth();

	public static FirebaseAuth getInstance() {
		return instance;
	}

	public void signOut() {
		Log.i("FirebaseAuth", "signOut");
	}
}
