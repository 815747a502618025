// Stand-in for Firebase Auth (a sign-in service, not rebuilt): a Google credential signs in the account its id token names; one that names none fails.
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.tasks.Task;

import java.nio.charset.StandardCharsets;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * The token is only decoded here, never checked by a server, and the task is already complete.
     * Firebase Auth verifies the credential remotely and completes later.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String[] claims;
        try {
            claims = new String(Base64.decode(credential.idToken, Base64.URL_SAFE), StandardCharsets.UTF_8).split("\n", -1);
        } catch (RuntimeException e) {
            return new Task<>(null, new IllegalArgumentException("invalid id token", e));
        }
        if (claims.length != 3 || claims[0].isEmpty()) {
            return new Task<>(null, new IllegalArgumentException("invalid id token"));
        }
        currentUser = new FirebaseUser(claims[0], claims[1], claims[2].isEmpty() ? null : Uri.parse(claims[2]));
        return new Task<>(new AuthResult() {
        }, null);
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}
