/*
 * Tests EventCounter, EventLogger and MessageSigner built over one shared ApproovCore. It checks
 * counting order and its JSON form, the text logged under the "Approov" logger as captured by a
 * handler, and that signatures equal HMAC-SHA256 with the given key. It also checks that
 * signatures change with the key and the nonce and are null for an empty key or a null handle
 * name.
 */
package com.ralrarex.approovsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;

public class SdkCoreTest {
	private static final byte[] DATA = "message".getBytes(StandardCharsets.UTF_8);
	private static final byte[] KEY = "account key".getBytes(StandardCharsets.UTF_8);

	private final ApproovCore core = new ApproovCore();
	private final EventLogger logger = new EventLogger(core);

	private MessageSigner signer(String handleName, String nonce) {
		// All device fields are non-null, so signers differ only by handle name and nonce.
		AppConfig config = new AppConfig(handleName, "general", "installed", "package", "security");
		return new MessageSigner(logger, config, core, new ClientInfo("app.id", nonce, "binding"));
	}

	@Test
	public void countsEventsInFirstSeenOrderAndClears() {
		EventCounter counter = new EventCounter(logger);
		counter.increment("pass");
		counter.increment("fail");
		counter.increment("pass");
		// Labels keep the order in which they were first seen, so pass comes first even after its
		// second increment.
		assertEquals("{\"pass\":2,\"fail\":1}", counter.toJson());
		counter.clear();
		assertEquals("{}", counter.toJson());
	}

	@Test
	public void logsMessageIdWithOptionalDetail() {
		List<String> lines = new ArrayList<>();
		Handler handler = new Handler() {
			@Override public void publish(LogRecord record) { lines.add(record.getMessage()); }
			@Override public void flush() { }
			@Override public void close() { }
		};
		// The handler sits on the same named logger that ApproovCore writes to, and finally
		// removes it so other tests do not feed the list.
		Logger.getLogger("Approov").addHandler(handler);
		try {
			logger.log(1095);
			logger.logWithDetail(1051, "pass:primary");
		}
		finally {
			Logger.getLogger("Approov").removeHandler(handler);
		}
		assertEquals(Arrays.asList("1095", "1051: pass:primary"), lines);
	}

	@Test
	public void signsWithHmacOfTheAccountKey() throws Exception {
		MessageSigner signer = signer("handle", "nonce");
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
		// sign must equal a plain HMAC of the data with the key, with no device information mixed
		// in.
		assertArrayEquals(mac.doFinal(DATA), signer.sign(DATA, KEY));
		byte[] otherKey = "other key".getBytes(StandardCharsets.UTF_8);
		assertFalse(Arrays.equals(signer.sign(DATA, KEY), signer.sign(DATA, otherKey)));
		// An empty key gives null, matching initAccountSigningKey's refusal of it.
		assertNull(signer.sign(DATA, new byte[0]));
	}

	@Test
	public void signsDeviceInfoWithTheData() {
		byte[] signature = signer("handle", "nonce").signWithDeviceInfo(DATA, KEY);
		assertNotNull(signature);
		// Changing only the nonce changes the signature, so the client information is part of what
		// is signed.
		assertFalse(Arrays.equals(signature, signer("handle", "other nonce").signWithDeviceInfo(DATA, KEY)));
		assertFalse(Arrays.equals(signature, core.signMessage("handle", DATA)));
		// A null handle name stops ApproovCore from making a MAC, so the result is null.
		assertNull(signer(null, "nonce").signWithDeviceInfo(DATA, KEY));
	}
}
