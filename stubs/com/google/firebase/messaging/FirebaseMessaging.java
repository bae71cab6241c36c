// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), which is not served on
// Maven Central. Nothing can push to this device; getToken() answers a registration token made once
// per process so the app's push-token flow runs. Called members only.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    /**
     * Unlike a real registration token, this one changes on every process start.
     */
    private final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
