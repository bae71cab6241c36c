// Stand-in for the Play Integrity API (com.google.android.play.core.integrity), which is not
// served on Maven Central. The integrity service needs the Play Store, which this device does not
// have: every token request fails with PLAY_STORE_NOT_FOUND, so no integrity token is ever
// produced. Called members only.
package com.google.android.play.core.integrity;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class IntegrityManagerFactory {
    private IntegrityManagerFactory() {}

    public static IntegrityManager create(Context context) {
        // The request, nonce included, is never read.
        return request -> Tasks.forException(new IntegrityServiceException(IntegrityErrorCode.PLAY_STORE_NOT_FOUND));
    }
}
