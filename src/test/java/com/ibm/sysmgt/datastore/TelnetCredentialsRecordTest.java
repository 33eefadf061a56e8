/*
 * Checks the byte form of TelnetCredentialsRecord ("MOID=..:ID=..:PW=..:") in both directions and
 * that malformed input is rejected. It also checks that a record counts as expired until its
 * access time falls within the timeout.
 */
package com.ibm.sysmgt.datastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tivoli.twg.util.DataStoreException;

import org.junit.Test;

/**
 * Tests the raw format and expiry of <code>TelnetCredentialsRecord</code>.
 */
public class TelnetCredentialsRecordTest {

	@Test
	public void bytesRoundTripWithoutPlainPassword() throws DataStoreException {
		byte[] data = new TelnetCredentialsRecord(42, "admin", "s3cret!").getBytes();
		String raw = new String(data);
		assertTrue(raw, raw.startsWith("MOID=42:ID=admin:PW="));
		// The PW field holds the encrypted form, so the plain password must not appear in the raw
		// bytes.
		assertFalse(raw, raw.contains("s3cret!"));

		TelnetCredentialsRecord record = new TelnetCredentialsRecord(data);
		assertEquals(42, record.getMoid());
		assertEquals("admin", record.getUserID());
		assertEquals("s3cret!", record.getPassword());

		record = new TelnetCredentialsRecord(new TelnetCredentialsRecord(43, "root", "p@ss").getBytes());
		assertEquals(43, record.getMoid());
		assertEquals("root", record.getUserID());
		// The moid and user ID survive the round trip, but a password that encrypt turns into null
		// comes back as null.
		assertNull(record.getPassword());
	}

	@Test
	public void rawFormatErrorsThrow() {
		// A missing PW value, an extra field and a moid of zero must each throw.
		String[] bad = { "MOID=42:ID=admin:", "MOID=42:ID=admin:PW=x:EXTRA=y:", "MOID=0:ID=admin:PW=x:" };
		for (int i = 0; i < bad.length; i++) {
			try {
				new TelnetCredentialsRecord(bad[i].getBytes());
				fail(bad[i]);
			} catch (DataStoreException expected) {
			}
		}
	}

	@Test
	public void expiresAfterTimeout() {
		TelnetCredentialsRecord record = new TelnetCredentialsRecord(42);
		// A record built from a moid alone starts out expired.
		assertTrue(record.isExpired());
		record.setAccessTime(System.currentTimeMillis() - 50000);
		assertFalse(record.isExpired());
		// An access time 50 seconds ago is not expired but one 100.001 seconds ago is, so the
		// timeout lies between those two values.
		record.setAccessTime(System.currentTimeMillis() - 100001);
		assertTrue(record.isExpired());
	}

}
