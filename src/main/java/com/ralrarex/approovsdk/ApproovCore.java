/*
 * Logs numeric message ids through java.util.logging and computes HMAC-SHA256 signatures with a
 * key set by initAccountSigningKey. That key is shared state: until it is set, both signing
 * methods return null, as they also do for a null handle name. signMessageWithRequest feeds the
 * MAC each AttestRequest field with its length first and the data last, so the signature also
 * covers the device information. Every signing call builds its own Mac, so calls share no MAC
 * state.
 */
package com.ralrarex.approovsdk;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.logging.Logger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

//
// Core of the SDK for logging messages by their id and signing messages with the account key
//
class ApproovCore {
	// logger for messages, under the same tag as the attesters
	private static final Logger LOGGER = Logger.getLogger("Approov");

	// algorithm used for message signing
	private static final String SIGNING_ALGORITHM = "HmacSHA256";

	// account message signing key, or null if none has been initialized
	private SecretKeySpec accountKey;

	// device information to be signed along with a message
	class AttestRequest {
		// the device information fields in the order they are signed
		private String[] fields;

		// construct a request from the device information
		AttestRequest(String generalResponse, String applicationId, String installedAppsResponse, String packageResponse,
				String securityResponse, String encodedNonce, String binding) {
			fields = new String[] { generalResponse, applicationId, installedAppsResponse, packageResponse,
				securityResponse, encodedNonce, binding };
		}
	}

	// logs a message id with optional additional detail
	void logMessage(int messageId, String extraDetail) {
		// With a null detail only the id is logged, e.g. "1095"; otherwise it reads like "1051:
		// pass:primary", as SdkCoreTest checks.
		if (extraDetail == null)
			LOGGER.info(Integer.toString(messageId));
		else
			LOGGER.info(messageId + ": " + extraDetail);
	}

	// initializes the account message signing key, returning false if no key can be made from it
	boolean initAccountSigningKey(byte[] key) {
		// SecretKeySpec throws IllegalArgumentException for an empty key, so empty input is
		// refused here and any earlier key stays in place.
		if ((key == null) || (key.length == 0))
			return false;
		accountKey = new SecretKeySpec(key, SIGNING_ALGORITHM);
		return true;
	}

	// signs the data with the account key, or returns null if that is not possible
	byte[] signMessage(String handleName, byte[] data) {
		Mac mac = accountMac(handleName);
		if (mac == null)
			return null;
		return mac.doFinal(data);
	}

	// signs the device information in the request together with the data, or returns null if that is not possible
	byte[] signMessageWithRequest(String handleName, AttestRequest request, byte[] data) {
		Mac mac = accountMac(handleName);
		if (mac == null)
			return null;

		// each field is preceded by its length (-1 for a missing field) so that field boundaries are signed too
		for (String field : request.fields) {
			byte[] bytes = (field == null) ? new byte[0] : field.getBytes(StandardCharsets.UTF_8);
			// For the field "ab" the MAC gets 00 00 00 02 and then 'a' 'b'. A null field gets FF
			// FF FF FF and no bytes, so null and "" sign differently.
			mac.update(ByteBuffer.allocate(4).putInt((field == null) ? -1 : bytes.length).array());
			mac.update(bytes);
		}
		return mac.doFinal(data);
	}

	// gets a MAC initialized with the account key for the named handle, or null if there is no key or handle
	private Mac accountMac(String handleName) {
		if ((accountKey == null) || (handleName == null))
			return null;
		try {
			// A fresh Mac per call keeps the running state of one signature apart from any other.
			Mac mac = Mac.getInstance(SIGNING_ALGORITHM);
			mac.init(accountKey);
			return mac;
		}
		catch (GeneralSecurityException e) {
			// A missing algorithm or a rejected key gives null, the same result as having no key.
			return null;
		}
	}
}
