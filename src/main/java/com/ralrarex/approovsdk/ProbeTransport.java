/*
 * Defines the transport contract that ProbeRetrier uses: probe for a text report, request for a
 * ProbeResponse, reset to drop any connection, and supportsBodies to say whether request bodies
 * are sent.
 */
package com.ralrarex.approovsdk;

import java.net.URL;
import java.util.List;
import java.util.Map;

//
// Abstract base class for network transport for making probes
//
abstract class ProbeTransport {
	// define probe response structure
	class ProbeResponse {
		int status;
		String body;
		boolean failed;

		ProbeResponse() {
			// The defaults of status 404, no body and failed false make an unfilled response read
			// as "not found" rather than success or a pin failure.
			status = 404;
			body = null;
			failed = false;
		}
	};

	// perform a probe to the given url
	abstract String probe(URL url, boolean setCertPinsUsed);

	// reset any underlying connection
	abstract void reset();

	// make a request to the url with a given timeout and set of pins to test
	abstract ProbeResponse request(URL url, int timeoutMs, Map<String, List<String>> hostPins, boolean setCertPinsUsed, byte[] body, Map<String, String> headerMap);
	
	// returns true if this transport supports sending a body
	abstract boolean supportsBodies();
}
