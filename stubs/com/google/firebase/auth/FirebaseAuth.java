// Stand-in for Firebase Authentication, a sign-in service that can't be had here: accounts live in
// memory while the app runs. Only the members that the app calls.
package com.google.firebase.auth;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth);
    }

    private static FirebaseAuth instance;
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        listener.onAuthStateChanged(this);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (users.containsKey(email)) {
            // The real service fails here with its own auth exception type, not
            // IllegalStateException.
            return Tasks.forException(new IllegalStateException("The email address is already in use"));
        }
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString(), password);
        users.put(email, user);
        return signIn(user);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = users.get(email);
        if (user == null || !user.password.equals(password)) {
            return Tasks.forException(new IllegalArgumentException("Incorrect email or password"));
        }
        return signIn(user);
    }

    /**
     * Here listeners run at once and the returned task is already finished, whereas the real
     * service completes sign-in later over the network.
     */
    private Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        for (AuthStateListener listener : new ArrayList<>(listeners)) listener.onAuthStateChanged(this);
        return Tasks.forResult(new AuthResult(user));
    }
}
