// Stand-in for Firebase Auth's FirebaseAuth (sign-in service, not served): an e-mail sign-in kept in memory.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static FirebaseAuth instance;
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** As with Firebase, the listener hears the current state at once (on the main thread), then every change. */
    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        notify(listener);
    }

    /** Signs in the account of that e-mail; its uid is the e-mail's name part (user1@example.com -> user1). */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        currentUser = new FirebaseUser(email.replaceAll("@.*", "").replaceAll("[^A-Za-z0-9_-]", ""), email);
        for (AuthStateListener l : listeners) notify(l);
        return Tasks.forResult(new AuthResult(currentUser));
    }

    public void signOut() {
        currentUser = null;
        for (AuthStateListener l : listeners) notify(l);
    }

    private void notify(final AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAuthStateChanged(this));
    }
}
