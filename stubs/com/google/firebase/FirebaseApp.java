// Replacement for Firebase's core (not served): the app's explicit start hands the application
// context to the Remote Config replacement.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class FirebaseApp {
    public static FirebaseApp initializeApp(Context context) {
        FirebaseRemoteConfig.init(context.getApplicationContext());
        return new FirebaseApp();
    }
}
