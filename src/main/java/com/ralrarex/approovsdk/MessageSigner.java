/*
 * Signs byte data through ApproovCore using the message signing handle named by AppConfig, either
 * plainly or together with an attestation request built from AppConfig responses and ClientInfo
 * values. Both paths share lastKey, so the account key is pushed into the core only when its
 * content differs from the last key that initialised successfully. Repeated calls with the same
 * key therefore skip re-initialisation. Both methods are synchronized on the instance, so a key
 * switch and the signature that depends on it cannot interleave with another call.
 */
package com.ralrarex.approovsdk;

import java.util.Arrays;

//
// Helper class for signing messages with a given account message signing key
//
class MessageSigner {
	// logger to log any information messages
	private EventLogger logger;

	// config for obtaining the message signing handle
	private AppConfig config;

	// core for performing message signing
	private ApproovCore core;

	// device info for some message signing operations
	private ClientInfo info;

	// contains account key so that the message signing handle only has to be changed if the key changes
	private byte[] lastKey;

	// signs the data with the provided account key
	synchronized byte[] sign(byte[] data, byte[] accountKey) {
		// check to see if the account message signing handle needs to be initialized
		if (!Arrays.equals(accountKey, lastKey)) {
			// initialize with the new account signing key
			if (!core.initAccountSigningKey(accountKey)) {
				logger.log(1124);
				return null;
			}
			// lastKey is recorded only after a successful init. A failed init leaves the previous
			// key in place, so the next call with the same key tries to initialise again.
			lastKey = accountKey;
			logger.log(1095);
		}

		// generate the signature using the message signing handle
		String mshName = config.getMessageSigningHandleName();
		// A null signature is logged and handed back to the caller unchanged; there is no retry
		// here.
		byte[] signature = core.signMessage(mshName, data);
		if (signature == null) {
			logger.log(1093);
		}
		return signature;
	}

	// signs the data with the provided account key and device information
	synchronized byte[] signWithDeviceInfo(byte[] data, byte[] accountKey) {
		// check to see if the account message signing handle needs to be initialized
		if (!Arrays.equals(accountKey, lastKey)) {
			// initialize with the new account signing key
			if (!core.initAccountSigningKey(accountKey)) {
				logger.log(1123);
				return null;
			}
			lastKey = accountKey;
			logger.log(1094);
		}

		// create the attestation request with the device information
		String generalResponse = config.getGeneralResponse();
		String applicationId = info.getApplicationId();
		String installedAppsResponse = config.getInstalledAppsResponse();
		String packageResponse = config.getPackageResponse();
		String securityResponse = config.getSecurityResponse();
		String encodedNonce = info.getEncodedNonce();
		String binding = info.getBinding();
		// AttestRequest is an inner class of ApproovCore, so it is created through the core
		// instance. The device fields are passed in the order its constructor takes them.
		ApproovCore.AttestRequest request = core.new AttestRequest(generalResponse, applicationId, installedAppsResponse, packageResponse, securityResponse, encodedNonce, binding);

		// generate the signature over the data with the device information using the message signing handle
		String mshName = config.getMessageSigningHandleName();
		byte[] signature = core.signMessageWithRequest(mshName, request, data);
		if (signature == null) {
			logger.log(1092);
		}
		return signature;
	}

	// construct a message signer
	MessageSigner(EventLogger logger, AppConfig config, ApproovCore core, ClientInfo info) {
		this.logger = logger;
		this.config = config;
		this.core = core;
		this.info = info;

		// account key starts null so that the handle is initialized the first time
		lastKey = null;
	}
}
