/*
 * Requests a Play Integrity token for a nonce and turns the asynchronous outcome into an integer
 * result code plus a token string held in fields. requestToken blocks the calling thread on a
 * latch until the success or failure listener counts it down, or until the timeout in seconds
 * passes. Callers then read getResult and getToken. On failure the token field holds an error
 * message instead of a token.
 */
package com.ralrarex.approovsdk;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.IntegrityServiceException;
import com.google.android.play.core.integrity.IntegrityTokenRequest;
import com.google.android.play.core.integrity.IntegrityTokenResponse;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

// 
// Google Play Integrity API provider
//
class PlayIntegrityAttester {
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

	// make the request for an attestation token
	void requestToken(String nonce, int timeout, long cloudProjectNumber) {
		// setup initial response
		result = -66;
		token = null;

		// make the request for the token and wait for either listener to be called
		CountDownLatch latch = new CountDownLatch(1);
        try {
            IntegrityManager integrityManager = IntegrityManagerFactory.create(context);
            IntegrityTokenRequest.Builder tokenBuilder = IntegrityTokenRequest.builder().setNonce(nonce);
			// A project number of zero means none is set, and the builder keeps its default.
			if (cloudProjectNumber != 0)
				tokenBuilder = tokenBuilder.setCloudProjectNumber(cloudProjectNumber);
            Task<IntegrityTokenResponse> task = integrityManager.requestIntegrityToken(tokenBuilder.build());
        	task.addOnSuccessListener(new OnSuccessListener<IntegrityTokenResponse>() {
            	@Override
            	public void onSuccess(IntegrityTokenResponse response) {
                	token = response.token();
					result = 0;
                	latch.countDown();
            	}
        	}).addOnFailureListener(new OnFailureListener() {
            	@Override
            	public void onFailure(Exception e) {
					result = -69;
                	token = e.getMessage();
                	// Failures that are not IntegrityServiceException, and error codes missing
                	// from the switch, keep the result -69.
                	if (e instanceof IntegrityServiceException) {
						// map the Play Integrity error code onto a result code
                    	switch (((IntegrityServiceException) e).getErrorCode()) {
                    	case -16:
							result = -55;
							break;
                    	case -15:
							result = -61;
							break;
                    	case -14:
							result = -64;
							break;
                    	case -13:
                    	case -11:
                    	case -10:
							result = -59;
							break;
                    	case -12:
							result = -56;
							// Error code -12 maps to -71 instead of -56 when no cloud project
							// number was supplied.
							if (cloudProjectNumber == 0)
								result = -71;
							break;
                    	case -9:
							result = -54;
							break;
                    	case -8:
							result = -65;
							break;
                    	case -7:
							result = -53;
							break;
                    	case -6:
							result = -60;
							break;
                    	case -5:
							result = -52;
							break;
                    	case -4:
							result = -62;
							break;
                    	case -3:
							result = -58;
							break;
                    	case -2:
							result = -63;
							break;
                    	case -1:
							result = -51;
							break;
                    	case -100:
							result = -57;
							break;
                    	}
                	}
                	latch.countDown();
            	}
        	});
			try {
            	// The timeout is in seconds; for example, 10 waits up to ten seconds for a
            	// listener.
            	latch.await(timeout, TimeUnit.SECONDS);
        	} 
	  		catch (InterruptedException e) {
                // An interrupt while waiting sets -67 with the exception message as the token. A
                // listener firing afterwards can still overwrite both fields.
                token = e.getMessage();
				result = -67;
        	}		
		} 
		catch (NoClassDefFoundError err) {
			// Reached when Play Integrity classes are absent at run time. The message is also
			// written to the Android log under the tag "Approov".
			token = err.getMessage();
			result = -70;
			Log.i("Approov", "Play Integrity not available: " + err.getMessage());
		}
		catch (Exception e) {
			token = e.getMessage();
			result = -68;
		}
	}

	// constructor
    PlayIntegrityAttester(Context context) {
        this.context = context;
		// result reads 0 until the first requestToken call sets it.
		result = 0;
		token = null;
	}

    // get the token
    String getToken() {
		return token;
	}
}
