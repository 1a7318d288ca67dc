// Stand-in for the Firebase Realtime Database client's error (see Firebase); the in-memory tree raises none.
package com.firebase.client;

public class FirebaseError {
}
