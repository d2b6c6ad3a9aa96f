/*
 * Runs the Play Integrity and SafetyNet attesters under Robolectric with the test application
 * context. Each test reads the result and token straight after the request call. Nonces are built
 * from fixed bytes, and token parts are decoded to check that the nonce was carried through.
 */
package com.ralrarex.approovsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AttesterTest {
	/**
	 * Builds length bytes counting up from 0xf0, so 16 gives 0xf0 to 0xff, which encodes to 24
	 * characters ending in "==".
	 */
	private static String nonce(int length, Base64.Encoder encoder) {
		byte[] bytes = new byte[length];
		for (int i = 0; i < length; i++)
			bytes[i] = (byte) (0xf0 + i);
		return encoder.encodeToString(bytes);
	}

	private static String decodedPart(String token, int part) {
		// Splits the token on dots and decodes the chosen part as base64url into UTF-8 text. In a
		// JWS, part 1 is the payload.
		return new String(Base64.getUrlDecoder().decode(token.split("\\.")[part]), StandardCharsets.UTF_8);
	}

	@Test
	public void playIntegrityTokenIsMadeFromTheNonce() {
		PlayIntegrityAttester attester = new PlayIntegrityAttester(RuntimeEnvironment.getApplication());
		String nonce = nonce(16, Base64.getUrlEncoder());
		attester.requestToken(nonce, 5, 12345);
		assertEquals(0, attester.getResult());
		// The nonce text must appear unchanged in the decoded token.
		assertTrue(decodedPart(attester.getToken(), 0).contains(nonce));
	}

	@Test
	public void playIntegrityErrorsAreMapped() {
		PlayIntegrityAttester attester = new PlayIntegrityAttester(RuntimeEnvironment.getApplication());
		// A 15-byte nonce is one short of the 16-byte minimum and is reported as -59. With a valid
		// nonce, a third argument of -1 is reported as -55.
		attester.requestToken(nonce(15, Base64.getUrlEncoder()), 5, 0);
		assertEquals(-59, attester.getResult());
		attester.requestToken(nonce(16, Base64.getUrlEncoder()), 5, -1);
		assertEquals(-55, attester.getResult());
	}

	@Test
	public void safetyNetAttestationIsMadeFromTheNonce() {
		SafetyNetAttester attester = new SafetyNetAttester(RuntimeEnvironment.getApplication());
		String nonce = nonce(16, Base64.getEncoder());
		attester.attest2("api-key", nonce);
		assertEquals(0, attester.getResult());
		// The SafetyNet payload carries the nonce in standard base64, so the same text is found in
		// part 1.
		assertTrue(decodedPart(attester.getToken(), 1).contains(nonce));
	}

	@Test
	public void safetyNetErrorsLeaveTheirResult() {
		SafetyNetAttester attester = new SafetyNetAttester(RuntimeEnvironment.getApplication());
		// Text that is not base64 gives -45, and an empty API key gives -33 with a token that
		// starts with the status name.
		attester.attest2("api-key", "not base64!");
		assertEquals(-45, attester.getResult());
		attester.attest2("", nonce(16, Base64.getEncoder()));
		assertEquals(-33, attester.getResult());
		assertTrue(attester.getToken().startsWith("DEVELOPER_ERROR"));
	}
}
