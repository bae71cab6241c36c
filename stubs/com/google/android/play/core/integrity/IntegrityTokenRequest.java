// Stand-in for the Play Integrity API (see IntegrityManagerFactory.java).
package com.google.android.play.core.integrity;

/**
 * Keeps the nonce passed to Builder.setNonce; build() accepts any value, null included.
 */
public final class IntegrityTokenRequest {
    private final String nonce;

    private IntegrityTokenRequest(String nonce) {
        this.nonce = nonce;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String nonce;

        public Builder setNonce(String nonce) {
            this.nonce = nonce;
            return this;
        }

        public IntegrityTokenRequest build() {
            return new IntegrityTokenRequest(nonce);
        }
    }
}
