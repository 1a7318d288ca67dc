// Stand-in for the Firebase Realtime Database client's listener (see Firebase).
package com.firebase.client;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(FirebaseError firebaseError);
}
