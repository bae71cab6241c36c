// Stand-in for the Play Integrity API (see IntegrityManagerFactory.java): the error codes it uses.
package com.google.android.play.core.integrity;

public final class IntegrityErrorCode {
    public static final int PLAY_STORE_NOT_FOUND = -2;
    public static final int PLAY_STORE_ACCOUNT_NOT_FOUND = -4;
    public static final int APP_UID_MISMATCH = -7;
    public static final int PLAY_STORE_VERSION_OUTDATED = -14;

    private IntegrityErrorCode() {}
}
