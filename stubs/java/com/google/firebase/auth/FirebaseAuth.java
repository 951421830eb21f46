// Stand-in for Firebase Auth, the sign-in service (not served here): every sign-in succeeds, and
// the in-memory database stand-in asks for no account.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<Void> signInWithEmailAndPassword(String email, String password) {
        return Tasks.forResult(null);
    }

    public void signOut() {
    }
}
