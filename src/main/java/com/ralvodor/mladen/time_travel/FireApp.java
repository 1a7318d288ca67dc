/*
 * Application subclass that gives the legacy Firebase client the app context at process start,
 * before any activity uses it.
 */
package com.ralvodor.mladen.time_travel;

import android.app.Application;

import com.firebase.client.Firebase;

public class FireApp extends Application {

    @Override
    public void onCreate(){
    super.onCreate();
    Firebase.setAndroidContext(this);

    }
}
