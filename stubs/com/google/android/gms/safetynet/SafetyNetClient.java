// Stand-in for Google Play services' SafetyNet client, which no registry here serves: there is no
// attestation service behind it, so the result is an unsigned JWS made from the nonce.
package com.google.android.gms.safetynet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class SafetyNetClient {
    public Task<SafetyNetApi.AttestationResponse> attest(byte[] nonce, String apiKey) {
        if ((apiKey == null) || apiKey.isEmpty())
            return new Task<>(null, new ApiException(CommonStatusCodes.DEVELOPER_ERROR, "no API key"));
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        // Unsigned JWS with alg none and an empty signature; the library's service returns a
        // signed one.
        String header = "{\"alg\":\"none\"}";
        String payload = "{\"nonce\":\"" + Base64.getEncoder().encodeToString(nonce) + "\"}";
        String jws = encoder.encodeToString(header.getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".";
        return new Task<>(new SafetyNetApi.AttestationResponse(jws), null);
    }
}
