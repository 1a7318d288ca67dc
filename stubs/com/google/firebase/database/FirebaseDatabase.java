// Stand-in for the Firebase Realtime Database, whose server can't be had here: its references write to
// the one in-memory tree of com.firebase.client.Firebase. Only the members that the app calls.
package com.google.firebase.database;

import com.firebase.client.Firebase;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new Firebase("/"));
    }
}
