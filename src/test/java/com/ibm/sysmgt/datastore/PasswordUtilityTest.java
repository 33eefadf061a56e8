/*
 * Checks that PasswordUtility.encrypt changes a password and that decrypt restores it, and that
 * encrypt returns null for inputs such as "p@ss" and "a=b" instead of giving a result.
 */
package com.ibm.sysmgt.datastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Tests the password obfuscation of <code>PasswordUtility</code>.
 */
public class PasswordUtilityTest {

	@Test
	public void roundTripsOddAndEvenLengths() {
		// One four-character and one five-character password, so both an even and an odd length
		// get a round trip.
		String[] passwords = { "abcd", "abcde" };
		for (int i = 0; i < passwords.length; i++) {
			String encrypted = PasswordUtility.encrypt(passwords[i]);
			assertNotEquals(passwords[i], encrypted);
			assertEquals(passwords[i], PasswordUtility.decrypt(encrypted));
		}
	}

	@Test
	public void givesNullWhenResultWouldHoldADelimiter() {
		assertNull(PasswordUtility.encrypt("p@ss"));
		assertNull(PasswordUtility.encrypt("a=b"));
	}

}
