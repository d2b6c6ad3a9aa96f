/*
 * Holds five strings that only the constructor sets and that package-private getters return
 * unchanged, nulls included.
 */
package com.ralrarex.approovsdk;

//
// Holder of the app configuration used for message signing
//
class AppConfig {
	// name of the message signing handle
	private String messageSigningHandleName;

	// responses that make up the device information
	private String generalResponse;
	private String installedAppsResponse;
	private String packageResponse;
	private String securityResponse;

	// get the name of the message signing handle
	String getMessageSigningHandleName() {
		// A null name leaves MessageSigner unable to sign, as SdkCoreTest shows with a null result
		// from signWithDeviceInfo.
		return messageSigningHandleName;
	}

	// get the general response
	String getGeneralResponse() {
		return generalResponse;
	}

	// get the installed apps response
	String getInstalledAppsResponse() {
		return installedAppsResponse;
	}

	// get the package response
	String getPackageResponse() {
		return packageResponse;
	}

	// get the security response
	String getSecurityResponse() {
		return securityResponse;
	}

	// constructor
	AppConfig(String messageSigningHandleName, String generalResponse, String installedAppsResponse, String packageResponse, String securityResponse) {
		// Values are stored as given. Example passes a handle name and null for all four
		// responses.
		this.messageSigningHandleName = messageSigningHandleName;
		this.generalResponse = generalResponse;
		this.installedAppsResponse = installedAppsResponse;
		this.packageResponse = packageResponse;
		this.securityResponse = securityResponse;
	}
}
