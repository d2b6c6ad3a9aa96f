/*
 * Runs the SDK's parts end to end from the command line. It wires one logger over the core and
 * shares it with the counter, transport, retrier and signer. It then probes the URL for pins,
 * fetches it through a primary and a backup retry entry, signs the body with the decoded account
 * key and prints the count for the result's label.
 */
package com.ralrarex.approovsdk;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

//
// Example: probes a URL, fetches it with retries, signs the body with an account key and counts the result
//
public class Example {
	public static void main(String[] args) throws Exception {
		if (args.length != 2) {
			System.out.println("usage: Example <url> <account key in base64>");
			return;
		}
		URL url = new URL(args[0]);
		byte[] accountKey = Base64Codec.decode(args[1]);

		// build the SDK's parts as the SDK does
		ApproovCore core = new ApproovCore();
		EventLogger logger = new EventLogger(core);
		EventCounter counter = new EventCounter(logger);
		OkHttpTransport transport = new OkHttpTransport(logger);
		ProbeRetrier retrier = new ProbeRetrier(logger, transport);
		// A non-null handle name is set because ApproovCore makes no MAC for a null one. The
		// response and client fields are left null.
		MessageSigner signer = new MessageSigner(logger, new AppConfig("account", null, null, null, null), core, new ClientInfo(null, null, null));

		// probe the host for its pins
		System.out.println(transport.probe(url, false));

		// fetch with a primary entry that retries 503 and a backup entry
		ProbeRetrier.NetworkResult networkResult = ProbeRetrier.NetworkResult.NR_PASS;
		// Only status 503 makes an entry retry. The last two arguments are the minimum and maximum
		// retry delays in milliseconds.
		Set<Integer> retryCodes = Collections.singleton(503);
		retrier.addRetryEntry(networkResult, "primary", url, 5000, retryCodes, 100, 500);
		retrier.addRetryEntry(networkResult, "backup", url, 5000, retryCodes, 100, 500);
		ProbeTransport.ProbeResponse response = retrier.fetchWithRetries(networkResult, new HashMap<>(), false, null, new HashMap<>(), new InterruptFlag());
		// Null comes back when no entry exists for the result, as NetworkTest shows for NR_FAIL.
		if ((response == null) || response.failed) {
			System.out.println("fetch failed");
			return;
		}
		System.out.println("status: " + response.status);
		System.out.println("body: " + response.body);

		// sign the body with the account key
		byte[] signature = signer.sign(response.body.getBytes(StandardCharsets.UTF_8), accountKey);
		// A null signature, as for an empty key, prints as null instead of reaching the encoder.
		System.out.println("signature: " + ((signature == null) ? null : Base64.getEncoder().encodeToString(signature)));

		// count the result
		counter.increment(networkResult.getLabel());
		System.out.println("counts: " + counter.toJson());
	}
}
