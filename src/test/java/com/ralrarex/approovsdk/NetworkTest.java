/*
 * Exercises OkHttpTransport and ProbeRetrier against local MockWebServer instances: an HTTPS
 * server with a generated certificate and a plain HTTP server, both started fresh for each test
 * and shut down after it. Because the transport builds its own clients, the certificate is trusted
 * JVM-wide once, before any test runs. The tests cover listing pins by probe, pinned requests with
 * a body and headers, lenient and strict pin failure, unknown hosts, and retries across a primary
 * and a backup entry.
 */
package com.ralrarex.approovsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import okhttp3.CertificatePinner;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class NetworkTest {
	private static HeldCertificate certificate;

	private final EventLogger logger = new EventLogger(new ApproovCore());
	private final OkHttpTransport transport = new OkHttpTransport(logger);
	private final Map<String, String> noHeaders = new HashMap<>();
	private MockWebServer https;
	private MockWebServer http;

	// the transport builds its own clients, so the server's certificate is trusted through the JVM's trust store
	@BeforeClass
	public static void trustServerCertificate() throws Exception {
		certificate = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
		KeyStore trustStore = KeyStore.getInstance("PKCS12");
		// Loading with nulls creates an empty store to fill.
		trustStore.load(null, null);
		trustStore.setCertificateEntry("localhost", certificate.certificate());
		File file = File.createTempFile("truststore", ".p12");
		file.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(file)) {
			trustStore.store(out, "password".toCharArray());
		}
		// These properties set the JVM's default trust store. They only count if they are set
		// before the default SSLContext is first created, hence @BeforeClass.
		System.setProperty("javax.net.ssl.trustStore", file.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "password");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
	}

	@Before
	public void startServers() throws Exception {
		https = new MockWebServer();
		// A false second argument serves HTTPS directly instead of acting as a CONNECT tunnel
		// proxy.
		https.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
		https.start();
		http = new MockWebServer();
		http.start();
	}

	@After
	public void stopServers() throws Exception {
		https.shutdown();
		http.shutdown();
	}

	private URL httpsUrl() throws Exception {
		return new URL("https://localhost:" + https.getPort() + "/");
	}

	private static Map<String, List<String>> pins(String pin) {
		return Collections.singletonMap("localhost", Collections.singletonList(pin));
	}

	private static String serverPin() {
		// CertificatePinner.pin returns "sha256/" followed by the base64 SHA-256 of the public
		// key. The prefix is cut so that the bare hash is compared.
		return CertificatePinner.pin(certificate.certificate()).substring("sha256/".length());
	}

	@Test
	public void probeListsPinsOrConnects() throws Exception {
		// With false, probe returns text that contains the server's pin. With true, it returns
		// null. For a plain HTTP URL it returns "CONNECT".
		assertTrue(transport.probe(httpsUrl(), false).contains(serverPin()));
		assertNull(transport.probe(httpsUrl(), true));
		http.enqueue(new MockResponse().setBody("ok"));
		assertEquals("CONNECT", transport.probe(http.url("/").url(), false));
	}

	@Test
	public void requestSendsBodyAndHeadersWithPins() throws Exception {
		https.enqueue(new MockResponse().setBody("answer"));
		ProbeTransport.ProbeResponse response = transport.request(httpsUrl(), 2000, pins(serverPin()), true,
			"question".getBytes(), Collections.singletonMap("X-Test", "value"));
		assertEquals(200, response.status);
		assertEquals("answer", response.body);
		RecordedRequest recorded = https.takeRequest();
		assertEquals("question", recorded.getBody().readUtf8());
		assertEquals("value", recorded.getHeader("X-Test"));
	}

	@Test
	public void pinFailureFallsBackOrFails() throws Exception {
		// 43 'A's plus '=' decode to 32 bytes, a well-formed SHA-256 pin that differs from the
		// server's.
		String wrongPin = "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=";
		https.enqueue(new MockResponse().setBody("unpinned"));
		// With false, the pin mismatch still lets the unpinned response body through.
		assertEquals("unpinned", transport.request(httpsUrl(), 2000, pins(wrongPin), false, null, noHeaders).body);
		transport.reset();
		// With true, the same mismatch marks the response failed.
		assertTrue(transport.request(httpsUrl(), 2000, pins(wrongPin), true, null, noHeaders).failed);
	}

	@Test
	public void unknownHostGivesNotFound() throws Exception {
		// Names under .invalid are reserved never to resolve, and the transport reports that as
		// status 404 with a null body.
		ProbeTransport.ProbeResponse response = transport.request(new URL("http://nosuchhost.invalid/"), 2000, null, false, null, noHeaders);
		assertEquals(404, response.status);
		assertNull(response.body);
	}

	/**
	 * Adds primary and then backup entries for NR_PASS, retrying only on 503, with the given
	 * minimum and maximum delays.
	 */
	private ProbeRetrier retrier(URL primary, URL backup, int minDelayMs, int maxDelayMs) {
		ProbeRetrier retrier = new ProbeRetrier(logger, transport);
		Set<Integer> retryCodes = Collections.singleton(503);
		retrier.addRetryEntry(ProbeRetrier.NetworkResult.NR_PASS, "primary", primary, 2000, retryCodes, minDelayMs, maxDelayMs);
		retrier.addRetryEntry(ProbeRetrier.NetworkResult.NR_PASS, "backup", backup, 2000, retryCodes, minDelayMs, maxDelayMs);
		return retrier;
	}

	private static ProbeTransport.ProbeResponse fetch(ProbeRetrier retrier, ProbeRetrier.NetworkResult result, InterruptFlag flag) {
		return retrier.fetchWithRetries(result, null, false, null, new HashMap<>(), flag);
	}

	@Test
	public void fetchRetriesUnavailableThenSucceeds() throws Exception {
		// The 503 is a retry code, so after a delay within the limits the request is sent again
		// and gets the second response.
		http.enqueue(new MockResponse().setResponseCode(503));
		http.enqueue(new MockResponse().setBody("done"));
		URL url = http.url("/").url();
		InterruptFlag flag = new InterruptFlag();
		assertEquals("done", fetch(retrier(url, url, 10, 20), ProbeRetrier.NetworkResult.NR_PASS, flag).body);
		// Two requests mean the 503 and exactly one retry.
		assertEquals(2, http.getRequestCount());
		// A retry after a 503 leaves the interrupt flag unset.
		assertEquals(false, flag.getInterrupted());
		// equal delay limits still wait and retry
		http.enqueue(new MockResponse().setResponseCode(503));
		http.enqueue(new MockResponse().setBody("again"));
		assertEquals("again", fetch(retrier(url, url, 10, 10), ProbeRetrier.NetworkResult.NR_PASS, flag).body);
	}

	@Test
	public void fetchMovesToBackupWhenRefused() throws Exception {
		// Starting and then shutting down a server gives a local URL that refuses connections.
		MockWebServer closed = new MockWebServer();
		closed.start();
		URL refused = closed.url("/").url();
		closed.shutdown();
		http.enqueue(new MockResponse().setBody("backup"));
		InterruptFlag flag = new InterruptFlag();
		assertEquals("backup", fetch(retrier(refused, http.url("/").url(), 10, 20), ProbeRetrier.NetworkResult.NR_PASS, flag).body);
		// Moving to the backup after the refused connection sets the flag.
		assertTrue(flag.getInterrupted());
	}

	@Test
	public void fetchWithoutPlanGivesNull() throws Exception {
		URL url = http.url("/").url();
		// No entries exist for NR_FAIL, so there is nothing to fetch and the result is null.
		assertNull(fetch(retrier(url, url, 10, 20), ProbeRetrier.NetworkResult.NR_FAIL, new InterruptFlag()));
	}
}
