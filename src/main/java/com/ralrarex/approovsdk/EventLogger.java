/*
 * Forwards numeric message ids to ApproovCore.logMessage, optionally with a detail string; the
 * plain log variant always passes null as the detail.
 */
package com.ralrarex.approovsdk;

//
// Helper class for logging Approov events and errors via ApproovCore
//
class EventLogger {
	// ApproovCore for logging events 
	private ApproovCore core;

	// logs a message
	void log(int messageId) {
		core.logMessage(messageId, null);
	}

	// logs a message with additional information
	void logWithDetail(int messageId, String extraDetail) {
		core.logMessage(messageId, extraDetail);
	}

	// construct an event logger that logs via the given ApproovCore 
	EventLogger(ApproovCore core) {
		this.core = core;
	}
}
