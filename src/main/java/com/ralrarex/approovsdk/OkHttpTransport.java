/*
 * Implements ProbeTransport on OkHttp. probe builds a throwaway client with 2-second timeouts,
 * pinned only to a placeholder pin, and turns the outcome into a text report or "CONNECT". request
 * reuses a cached client, which rebuildClient rebuilds whenever it was reset, the pin map object
 * changes or the timeout changes. request then converts the call outcome into a ProbeResponse,
 * null or a failed sentinel. The fields client, pins and pinTimeout always describe the currently
 * built client.
 */
package com.ralrarex.approovsdk;

import okhttp3.CertificatePinner;
import okhttp3.Handshake;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

//
// OkHttp network transport using OkHttp client
//
final class OkHttpTransport extends ProbeTransport {
	// logger to log any errors
	private EventLogger logger;

	// okhttp client currently being used by the transport
	private OkHttpClient client;

	// host pins used to configure the last client
	private Map<String, List<String>> pins;

	// timeout used to configure the last client
	private int pinTimeout;

	// perform a probe to the given url
	@Override
	String probe(URL url, boolean setCertPinsUsed) {
		// build client with a placeholder pin and a short timeout
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
    	builder = builder.connectTimeout(2000, TimeUnit.MILLISECONDS);
		builder = builder.readTimeout(2000, TimeUnit.MILLISECONDS);
		builder = builder.writeTimeout(2000, TimeUnit.MILLISECONDS);
    	builder = builder.callTimeout(2000, TimeUnit.MILLISECONDS);
		CertificatePinner.Builder pinBuilder = new CertificatePinner.Builder();
		// A handshake whose certificate chain does not match this pin raises
		// SSLPeerUnverifiedException, and that catch path is the one that reports the host's pins.
		pinBuilder = pinBuilder.add(url.getHost(), "sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=");
		builder = builder.certificatePinner(pinBuilder.build());
		OkHttpClient httpClient = builder.build();

		// make a probe request
		Request probeReq = new Request.Builder().url(url).build();
    	Response res = null;
		String eol = System.getProperty("line.separator");
		// Report lines are joined with the platform line separator, the same separator used to
		// split the exception text below.
		String result = "probe result for " + url.toString() + ":" + eol;
		try {
			res = httpClient.newCall(probeReq).execute();
		}
		catch (SSLPeerUnverifiedException e) {
			// no report is returned when certificate pins are already in use
			if (setCertPinsUsed)
				return null;

			// collect the host pins listed in the exception text
			String stackDump = e.toString();
			// The exception text is expected to list each certificate pin on its own line indented
			// by four spaces. Lines starting "    sha256/" other than the placeholder are
			// collected, and substring(11) drops the four spaces plus "sha256/", leaving only the
			// base64 hash.
			String lines[] = stackDump.split(eol);
			for (int i = 0; i < lines.length; i++) {
				if (lines[i].startsWith("    sha256/") && !lines[i].startsWith("    sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=")) 
					result += " " + lines[i].substring(11) + eol;
			}
			return result;
		}
		catch (IOException e) {
			// When setCertPinsUsed is true, every failure path returns null instead of a report.
			if (setCertPinsUsed)
				return null;
			return result + "IOException: " + e.toString() + eol;
		}
		if (res == null)
			return result + "NoResponse" + eol;
		// Any non-200 status is reported with its code; for example, a 503 gives the header
		// followed by "HttpResponseCode: 503".
		if (res.code() != 200) {
			if (setCertPinsUsed)
				return null;
			return result + "HttpResponseCode: " + res.code() + eol;
		}

		// the probe succeeded with the placeholder pin in place
		return "CONNECT";
	}

	// reset any underlying connection
	@Override
	void reset() {
		client = null;
	}

	// make a request to the URL, using the given cert pins, then return the result as a ProbeResponse 
	@Override
	ProbeResponse request(URL url, int timeoutMs, Map<String, List<String>> hostPins, boolean setCertPinsUsed, byte[] body, Map<String, String> headerMap) {
		// configure the client if any parameters have changed
		if ((client == null) || (pins != hostPins) || (pinTimeout != timeoutMs))
			rebuildClient(timeoutMs, hostPins);

		// build the request with any provided body and the various headers
        Request.Builder builder = new Request.Builder().url(url);
    	// With a body the request becomes a POST with an application/octet-stream body; without
    	// one, OkHttp's builder default of GET is used.
    	if (body != null)
	    	builder = builder.post(RequestBody.create(MediaType.parse("application/octet-stream"), body));
	    // headerMap is iterated directly, so it must not be null even when no headers are wanted.
	    for (Map.Entry<String, String> entry: headerMap.entrySet())
	    	builder = builder.addHeader(entry.getKey(), entry.getValue());
	    Request clientReq = builder.build();

		// now make the call to OkHttp client
    	Response response = null;
		boolean retry = true;
		// The loop runs at most twice. A pin or handshake failure while pins are set rebuilds an
		// unpinned client and retries once. After that rebuild pins is null, so a second failure
		// falls through to the error path.
		while (retry) {
			retry = false;
			try {
				response = client.newCall(clientReq).execute();
			}
			catch (SSLPeerUnverifiedException | SSLHandshakeException e) {
				// if pins were set, then log this and retry with a client that has no pins
				if (!setCertPinsUsed && (pins != null)) {
					logger.log(1142);
					rebuildClient(timeoutMs, null);
					retry = true;
					continue;
				}

				// we got a host certificate pin or handshake error
				if (e instanceof SSLPeerUnverifiedException)
					logger.logWithDetail(1111, e.toString());
				else
					logger.logWithDetail(1173, e.toString());
				
				// return a failed sentinel
				ProbeResponse resp = new ProbeResponse();
				resp.failed = true;
				return resp;
			}
			catch (UnknownHostException e) {
				// log the name resolution error
				logger.logWithDetail(1128, e.toString());

				// return the not found response
				return new ProbeResponse();
			}
			catch (IOException e) {
				logger.logWithDetail(1024, e.toString());
				// Null means the attempt could not be made; ProbeRetrier then flags an
				// interruption and moves on to its next entry.
				return null;
			}
		}
		if (response == null) {
			return null;
		}
		
		// provide optional information on secure connection used
		Handshake handshake = response.handshake();
		if (handshake != null)
			logger.logWithDetail(1144, handshake.tlsVersion() + ", CipherSuite:" + handshake.cipherSuite());

		// return a wrapped result
		ProbeResponse resp = new ProbeResponse();
		// Reading the body as a string consumes it. The response is closed on both the success and
		// the read-error path.
		try {
			resp.status = response.code();
			if (response.body() != null)
				resp.body = response.body().string();
		}
		catch (IOException e) {
			logger.logWithDetail(1025, e.toString());
			response.close();
			return null;
		}
		response.close();
		return resp;
	}

	// returns true if this transport supports sending a body
	@Override
	boolean supportsBodies() {
		// Returning true makes ProbeRetrier include sent and received byte counts in its log
		// lines.
		return true;
	}

	// construct a transport which will use the given EventLogger
	OkHttpTransport(EventLogger logger) {
		this.logger = logger;
		// A null client forces the first request to build one.
		client = null;
		pins = null;
		pinTimeout = 0;
	}

	// rebuild the client using the optional given pins and timeout for requests 
	private void rebuildClient(int timeoutMs, Map<String, List<String>> hostPins) {
		// re-establish the client with required settings 
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
    	builder = builder.connectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
    	builder = builder.readTimeout(timeoutMs, TimeUnit.MILLISECONDS);
		builder = builder.writeTimeout(timeoutMs, TimeUnit.MILLISECONDS);
    	builder = builder.callTimeout(timeoutMs, TimeUnit.MILLISECONDS);
		// Each pin is prefixed with "sha256/", so hostPins holds bare base64 hashes. For example,
		// {"h": ["a=", "b="]} adds two pins for host h, either of which may match. A null or empty
		// map builds a client with no pinning.
		if ((hostPins != null) && !hostPins.isEmpty()) {
			CertificatePinner.Builder pinBuilder = new CertificatePinner.Builder();
			for (Map.Entry<String, List<String>> entry : hostPins.entrySet()) {
				for (String pin : entry.getValue()) {
					pinBuilder = pinBuilder.add(entry.getKey(), "sha256/" + pin);
				}
			}
			builder = builder.certificatePinner(pinBuilder.build());
		}
		logger.logWithDetail(1143, timeoutMs + "ms");
		client = builder.build();
		// Recording the parameters used lets request detect when a later call needs a different
		// client.
		pins = hostPins;
		pinTimeout = timeoutMs;
	}
}
