/*
 * Runs the instance from SwitchDataStore.getInstance() against a real store file in the data
 * directory, with init() before and close() after every test. The tests save credentials, close
 * and reopen, then check lookups, masked dumps and the errors thrown for unknown moids and closed
 * stores. Each test uses its own moids (1001–1002, 2001–2002, 3001–3002), so they do not overlap.
 */
package com.ibm.sysmgt.datastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tivoli.twg.libs.TWGEnvironment;
import com.tivoli.twg.util.DataStoreException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tests <code>SwitchDataStore</code> on a store file under target/.
 */
public class SwitchDataStoreTest {

	private final SwitchDataStore dataStore = SwitchDataStore.getInstance();

	@BeforeClass
	public static void newStoreFile() {
		File dir = new File(TWGEnvironment.getDataDirectory());
		dir.mkdirs();
		// The file is deleted once for the class, not before each test, so records saved by one
		// test are still in the file for later tests in the same run.
		new File(dir, SwitchDataStore.storeFileName).delete();
	}

	@Before
	public void open() throws DataStoreException {
		dataStore.init();
	}

	@After
	public void close() throws DataStoreException {
		dataStore.close();
	}

	@Test
	public void savedCredentialsAreReadBackFromTheFile() throws DataStoreException {
		dataStore.setCredentials(1001, "admin", "secret1");
		dataStore.setCredentials(new TelnetCredentialsRecord(1002, "oper", "pw2"));
		// Closing and reopening makes the reads below go through reloading the store rather than
		// reusing records from the same session.
		dataStore.close();
		dataStore.init();

		TelnetCredentialsRecord first = dataStore.getCredentials(1001);
		assertEquals("admin", first.getUserID());
		assertEquals("secret1", first.getPassword());
		TelnetCredentialsRecord second = dataStore.getCredentials(1002);
		assertEquals("oper", second.getUserID());
		assertEquals("pw2", second.getPassword());
	}

	@Test
	public void dumpStoreListsEveryRecordWithMaskedPasswords() throws DataStoreException {
		dataStore.setCredentials(2001, "alpha", "hidden1");
		dataStore.setCredentials(2002, "beta", "hidden2");
		dataStore.close();
		dataStore.init();

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		dataStore.dumpStore(new PrintStream(bytes, true));
		String dump = bytes.toString();
		// This uses contains rather than equals because the dump may also list records saved by
		// other tests. "hidden1" has seven characters yet shows as eight asterisks, so the mask
		// does not reveal the password's length.
		assertTrue(dump, dump.contains("moid     = 2001\nuser ID  = alpha\npassword = ********"));
		assertTrue(dump, dump.contains("moid     = 2002\nuser ID  = beta\npassword = ********"));
		// No part of either plain password may appear anywhere in the dump.
		assertFalse(dump, dump.contains("hidden"));
		assertFalse(dump, dump.contains("Error"));
	}

	@Test
	public void unknownMoidAndClosedStoreThrow() throws DataStoreException {
		try {
			// No test here saves moid 9999, so this lookup must throw.
			dataStore.getCredentials(9999);
			fail("unknown moid");
		} catch (DataStoreException expected) {
		}
		dataStore.setCredentials(3001, "gamma", "pw3");
		// Once closed, both reads and writes must throw DataStoreException, even for moid 3001,
		// which was just saved.
		dataStore.close();
		try {
			dataStore.getCredentials(3001);
			fail("closed store");
		} catch (DataStoreException expected) {
		}
		try {
			dataStore.setCredentials(3002, "delta", "pw4");
			fail("closed store");
		} catch (DataStoreException expected) {
		}
	}

}
