// Stand-in for the Play Integrity library's IntegrityTokenRequest, which no registry here serves.
package com.google.android.play.core.integrity;

/**
 * Builder copies nonce and project number unchecked; unset ones stay null and zero.
 */
public class IntegrityTokenRequest {
    final String nonce;
    final long cloudProjectNumber;

    private IntegrityTokenRequest(String nonce, long cloudProjectNumber) {
        this.nonce = nonce;
        this.cloudProjectNumber = cloudProjectNumber;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String nonce;
        private long cloudProjectNumber;

        public Builder setNonce(String nonce) {
            this.nonce = nonce;
            return this;
        }

        public Builder setCloudProjectNumber(long cloudProjectNumber) {
            this.cloudProjectNumber = cloudProjectNumber;
            return this;
        }

        public IntegrityTokenRequest build() {
            return new IntegrityTokenRequest(nonce, cloudProjectNumber);
        }
    }
}
