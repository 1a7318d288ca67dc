// Stand-in for the Firebase Realtime Database's reference (see FirebaseDatabase): a path in the shared tree.
package com.google.firebase.database;

import com.firebase.client.Firebase;

public class DatabaseReference {
    private final Firebase ref;

    DatabaseReference(Firebase ref) {
        this.ref = ref;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(ref.child(pathString));
    }

    public void setValue(Object value) {
        ref.setValue(value);
    }
}
