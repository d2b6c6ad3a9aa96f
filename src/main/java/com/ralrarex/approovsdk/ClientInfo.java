/*
 * Holds three strings that only the constructor sets, read back through package-private getters;
 * any may be null, as Example passes.
 */
package com.ralrarex.approovsdk;

//
// Holder of the client information used for message signing
//
class ClientInfo {
	// application id of the app
	private String applicationId;

	// nonce in its encoded form
	private String encodedNonce;

	// binding of the client
	private String binding;

	// get the application id
	String getApplicationId() {
		return applicationId;
	}

	// get the encoded nonce
	String getEncodedNonce() {
		return encodedNonce;
	}

	// get the binding
	String getBinding() {
		return binding;
	}

	// constructor
	ClientInfo(String applicationId, String encodedNonce, String binding) {
		// SdkCoreTest shows that changing only the nonce changes the device-info signature.
		this.applicationId = applicationId;
		this.encodedNonce = encodedNonce;
		this.binding = binding;
	}
}
