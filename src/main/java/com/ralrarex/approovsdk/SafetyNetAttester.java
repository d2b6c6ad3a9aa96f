/*
 * Runs a SafetyNet attestation for a base64 nonce and records an integer result code and a token
 * string in fields read through getResult and getToken. attest2 decodes the nonce and checks that
 * Google Play services are available. requestAttestation then makes the call and blocks up to ten
 * seconds on a latch for either listener. On failure the token holds a description of the error
 * rather than an attestation result.
 */
package com.ralrarex.approovsdk;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

// 
// Google SafetyNet API level 2 attester
//
class SafetyNetAttester {
	// application context
	private Context context;

	// the result code of the request
	private int result;

	// the returned result token
	private String token;

	// get the result code
	int getResult() {
		return result;
	}

	// make the SafetyNet attest call and wait for its result
	private int requestAttestation(byte[] nonce, String apiKey){
		// attempt attestation from GooglePlayServices
		CountDownLatch latch = new CountDownLatch(1);
		try {
			Task<SafetyNetApi.AttestationResponse> task = SafetyNet.getClient(context).attest(nonce, apiKey);
            task.addOnSuccessListener(new OnSuccessListener<SafetyNetApi.AttestationResponse>() {
                @Override
                public void onSuccess(SafetyNetApi.AttestationResponse response) {
                    token = response.getJwsResult();
					result = 0;
                    latch.countDown();
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
					// use the failure message as the token
                	token = e.getMessage();
					if (e instanceof ApiException) {
                        // describe the status code along with the message
                        ApiException apiException = (ApiException) e;
                        int safetyNetStatus = apiException.getStatusCode();
                		// For an ApiException, the token becomes the status code name followed by
                		// the exception message in parentheses.
                		token = CommonStatusCodes.getStatusCodeString(safetyNetStatus) + " (" + apiException.getMessage() + ")";
                    }
                	// The failure listener leaves result unchanged, so requestAttestation returns
                	// whatever result held beforehand; when called from attest2 that is -33.
                	latch.countDown();
                }
            });
			boolean completed;
			try {
                // The wait is fixed at ten seconds; a false return means neither listener ran in
                // time.
                completed = latch.await(10, TimeUnit.SECONDS);
			} 
            catch (InterruptedException e) {
                token = e.getMessage();
				return -35;
            }

            // neither listener was called before the timeout
            if (!completed)
                return -34;

			// SafetyNet call returned a result
            return result;
        }
		catch (Exception e) {
			token = e.getMessage();
			return -36;
		}
	}
 
	// perform Google SafetyNet attestation
	void attest2(String apiKey, String nonce) {
		// setup initial response
		result = -33;
		token = null;

		// if we have been provided with a nonce then we can make the Google SafetyNet Play Services call
		// - note that the nonce must be decoded to binary first
		byte[] nonceBytes = Base64Codec.decode(nonce);
		// A null from Base64Codec.decode ends here with -45, before Play services are touched.
		if (nonceBytes == null) {
			result = -45;
			return;
		}
		try {
			// get the Google API availability and check that Google Play services are usable
			GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
			if (googleApiAvailability == null)
				result = -38;
			else {
				int googlePlayResult = googleApiAvailability.isGooglePlayServicesAvailable(context);
				// Any non-zero availability status gives -37 without attempting attestation.
				if (googlePlayResult != 0)
					result = -37;
				else
					result = requestAttestation(nonceBytes, apiKey);
			}
		}
		catch (NoClassDefFoundError e) {
			// Missing Play services classes at run time give -38, the same code as a null
			// availability instance.
			result = -38;
		}
		catch (Exception e) {
			result = -36;
		}
	}

	// constructor
    SafetyNetAttester(Context context) {
        this.context = context;
		// result reads 0 until the first attest2 call sets it.
		result = 0;
		token = null;
	}

    // get the token
    String getToken() {
		return token;
	}
}
