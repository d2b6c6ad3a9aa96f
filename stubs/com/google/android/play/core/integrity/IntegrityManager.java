// Stand-in for the Play Integrity library's IntegrityManager, which no registry here serves: there
// is no integrity service behind it, so it checks the request as the library does and makes the
// token from the request.
package com.google.android.play.core.integrity;

import com.google.android.gms.tasks.Task;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class IntegrityManager {
    // the library's error codes for a bad request
    static final int NONCE_TOO_SHORT = -10;
    static final int NONCE_IS_NOT_BASE64 = -13;
    static final int CLOUD_PROJECT_NUMBER_IS_INVALID = -16;

    public Task<IntegrityTokenResponse> requestIntegrityToken(IntegrityTokenRequest request) {
        byte[] nonce;
        try {
            nonce = Base64.getUrlDecoder().decode(request.nonce);
        } catch (IllegalArgumentException e) {
            return failed(NONCE_IS_NOT_BASE64);
        }
        if (nonce.length < 16)
            return failed(NONCE_TOO_SHORT);
        if (request.cloudProjectNumber < 0)
            return failed(CLOUD_PROJECT_NUMBER_IS_INVALID);
        String payload = "{\"nonce\":\"" + request.nonce + "\",\"cloudProjectNumber\":" + request.cloudProjectNumber + "}";
        // The token is the request JSON in base64url, where the service returns an encrypted
        // token.
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(payload.getBytes(StandardCharsets.UTF_8));
        return new Task<>(new IntegrityTokenResponse(token), null);
    }

    private static Task<IntegrityTokenResponse> failed(int errorCode) {
        return new Task<>(null, new IntegrityServiceException(errorCode));
    }
}
