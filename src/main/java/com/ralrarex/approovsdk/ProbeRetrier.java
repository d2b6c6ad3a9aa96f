/*
 * Runs a request against an ordered list of RetryEntry endpoints registered per NetworkResult,
 * moving on to the next entry when an attempt gets no usable reply. addRetryEntry builds the
 * plans, and fetchWithRetries walks one plan through the shared ProbeTransport. It returns the
 * first 200 response with a body or a pin-failure sentinel, and null otherwise. The InterruptFlag
 * passed in is set whenever an attempt could not be made, got a 408 or the thread was interrupted,
 * so callers can tell an interrupted run from a definite failure.
 */
package com.ralrarex.approovsdk;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

//
// Helper class for executing probes with retry support
//
class ProbeRetrier {
	// definition of a retry entry
	class RetryEntry {
		// minimum delay for retry
		private int minDelayMs;

		// maximum delay for retry
		private int maxDelayMs;

		// probe name
		private String name;

		// probing url
		private URL url;

		// probing timeout
		private int timeoutMs;

		// http response codes that will be retried
		private Set<Integer> retryCodes;

		// create new entry
		RetryEntry(String name, URL url, int timeoutMs, Set<Integer> retryCodes, int minDelayMs, int maxDelayMs) {
			// Holds one endpoint's settings; retryCodes decides whether a reply status earns a
			// random delay before the next entry is tried.
			this.name = name;
			this.url = url;
			this.timeoutMs = timeoutMs;
			this.retryCodes = retryCodes;
			this.minDelayMs = minDelayMs;
			this.maxDelayMs = maxDelayMs;
		}
	}

	// different classes of network result
	public enum NetworkResult {
		NR_PASS("pass"),
		NR_FAIL("fail"),
		NR_CONFIG("config"),
		NR_REFRESH("refresh"),
		NR_CALIBRATE("calibrate"),
		NR_ATTEST("attest"),
		NR_REATTEST("reattest"),
		NR_FAILOVER("failover"),
		NR_REPORT("report");

		/**
		 * Filled once at class load, so fromLabel maps a label such as "attest" back to NR_ATTEST;
		 * an unknown label yields null.
		 */
		static private Map<String,NetworkResult> byLabel = new HashMap<String, NetworkResult>();
		static {
			for (NetworkResult nr : values())
				byLabel.put(nr.label, nr);
		}

		static NetworkResult fromLabel(String label) {
			return byLabel.get(label);
		}

		private String label;
		String getLabel() {
			return label;
		}

		private NetworkResult(String label) {
			this.label = label;
		}
	}

	// logger to log any errors
	private EventLogger logger;

	// underlying transport used for probing
	private ProbeTransport transport;

	// map holding the retry plans
	private Map<NetworkResult, List<RetryEntry>> retryPlans;

	// random number generator for randomising retry delays
	private Random random;

	// execute the fetch with retries of any errors according to the plan for the given network result
	ProbeTransport.ProbeResponse fetchWithRetries(NetworkResult networkResult, Map<String, List<String>> hostPins, boolean setCertPinsUsed, byte[] requestBody, Map<String, String> requestHeaders, InterruptFlag interruptFlag) {
		// where there is no retry plan, we return null
		ProbeTransport.ProbeResponse response = null;
		// With no plan registered, message 1050 is logged and null is returned without touching
		// the interrupt flag.
		List<RetryEntry> retries = retryPlans.get(networkResult);
		if (retries == null) {
			logger.logWithDetail(1050, networkResult.getLabel());
			return null;
		}
		else {
			// attempt loop for no more than the number of entries as each subsequent entry represents a "backup" plan
			for (RetryEntry attempt : retries) {
				// if we have been interrupted, then return null
				if (Thread.currentThread().isInterrupted())
					break;

				// log the attempt (but show optional details of the body if given)
				String message = networkResult.getLabel() + ":" + attempt.name + ":" + attempt.url.toString() + ":" + attempt.timeoutMs + "ms";
				if ((requestBody != null) && transport.supportsBodies())
					message += ":sending " + requestBody.length + " bytes";
				logger.logWithDetail(1051, message);

				// make the attempt
				response = transport.request(attempt.url, attempt.timeoutMs, hostPins, setCertPinsUsed, requestBody, requestHeaders);

				// check that the attempt was not interrupted
				if (Thread.currentThread().isInterrupted()) {
					interruptFlag.setInterrupted(true);
					logger.logWithDetail(1114, networkResult.getLabel() + ":" + attempt.name);	
					return null;
				}

				// if we the attempt could not be made then it is always retried but must be flagged as interrupted
				if (response == null) {
					interruptFlag.setInterrupted(true);
					logger.logWithDetail(1052, networkResult.getLabel() + ":" + attempt.name);
					continue;
				}

				// a pinning or handshake failure is returned directly
				if (response.failed) {
					logger.log(1110);
					return response;
				}

				// check first for a 200 response with no content
				if (response.status == 200) {
					if (response.body != null) {
						message = networkResult.getLabel() + ":" + attempt.name;
						if (transport.supportsBodies())
							message += ":received " + response.body.length() + " bytes";
						logger.logWithDetail(1054, message);
						return response;
					}
					else {
						// A 200 with a null body returns null at once, without trying later
						// entries.
						logger.logWithDetail(1069, networkResult.getLabel() + ":" + attempt.name);
						return null;
					}
				}

				// consider all 408 "Timeout" to be an "interruption"
				if (response.status == 408)
					interruptFlag.setInterrupted(true);

				// we have heard back from the host so this attempt failed
				logger.logWithDetail(1053, networkResult.getLabel() + ":" + attempt.name + ":" + response.status);

				// see if this response code is expected for a retry while sleeping for a random time between the given limits before retrying
				if (attempt.retryCodes.contains(response.status)) {
					// The delay is min plus a uniform offset below max minus min. For example, 500
					// and 1500 gives 500 + nextInt(1000), so 500 to 1499 ms. When max is not above
					// min, such as 500 and 500, the delay is exactly 500.
					int delay = attempt.minDelayMs + ((attempt.maxDelayMs > attempt.minDelayMs) ? random.nextInt(attempt.maxDelayMs - attempt.minDelayMs) : 0);
					logger.logWithDetail(1056, networkResult.getLabel() + ":" + attempt.name + ":" + attempt.minDelayMs + "-" + attempt.maxDelayMs + "ms");
					try {
						Thread.sleep(delay);
					}
					catch (InterruptedException e) {
						// Restoring the interrupt status makes the check at the top of the loop
						// break on the next iteration.
						Thread.currentThread().interrupt();
						logger.logWithDetail(1057, e.toString());
					}
				}
			}
		}
		
		// all attempts failed
		logger.logWithDetail(1055, networkResult.getLabel());
		return null;
	}
	
	// add a retry entry for a particular network result. Note that the retry entries are searched in the
	// order in which they are added to allow a primary entry and sequences of backup entries
	void addRetryEntry(NetworkResult networkResult, String name, URL url, int timeoutMs, Set<Integer> retryCodes, int minDelayMs, int maxDelayMs) {
		// Entries are appended in call order, which is the order fetchWithRetries tries them.
		RetryEntry entry = new RetryEntry(name, url, timeoutMs, retryCodes, minDelayMs, maxDelayMs);
		List<RetryEntry> retries = retryPlans.get(networkResult);
		if (retries == null) {
			retries = new ArrayList<RetryEntry>();
			retryPlans.put(networkResult, retries);
		}
		retries.add(entry);
	}

	// constructor
	ProbeRetrier(EventLogger logger, ProbeTransport transport) {
		this.logger = logger;
		this.transport = transport;
		retryPlans = new HashMap<NetworkResult, List<RetryEntry>>();
		random = new Random();
	}
}
