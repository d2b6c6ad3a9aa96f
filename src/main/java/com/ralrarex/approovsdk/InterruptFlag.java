/*
 * Holds a single mutable boolean, false on construction, that callers pass into retry loops so an
 * interruption can be reported back out to them.
 */
package com.ralrarex.approovsdk;

//
// mutable flag used for flagging multiple retries were interrupted
//
class InterruptFlag {
	// flag indicating that any retries were interrupted
	private boolean interrupted;

	// set the interrupted flag
	void setInterrupted(boolean interrupted) {
		this.interrupted = interrupted;
	}

	// get the interrupted flag
	boolean getInterrupted() {
		return interrupted;
	}

	// constructor
	InterruptFlag() {
		interrupted = false;
	}
}
