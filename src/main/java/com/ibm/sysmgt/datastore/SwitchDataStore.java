package com.ibm.sysmgt.datastore;

import com.tivoli.twg.libs.LongValueSet;
import com.tivoli.twg.libs.TWGEnvironment;
import com.tivoli.twg.util.DataStore;
import com.tivoli.twg.util.DataStoreException;
import com.tivoli.twg.util.DataStoreKeyNotFoundException;

import java.io.File;
import java.io.PrintStream;
import java.util.Hashtable;

/**
 * This class provides storage for telnet credentials on a per-switch
 * basis. The <code>DataStore</code> is opened by <code>init()</code>
 * and closed by <code>close()</code>.
 * <P>
 * <code>TelnetCredentialsRecord</code> objects are also cached in memory
 * in a local <code>Hashtable</code>. A cached record expires once it has
 * not been accessed for <code>TelnetCredentialsRecord.TIMEOUT</code>
 * milliseconds.
 * </P>
 *
 */
public class SwitchDataStore {

	/** The name of the data store file */
	public static final String storeFileName = "SwitchDataStore.dat";

	/** The path to the data store file */
	private static final String storePath = TWGEnvironment.getDataDirectory();

	/** A handle to the data store */
	protected static DataStore store = null;

	/** A flag that indicates whether the store has been initialized */
	protected static boolean initialized = false;

	/** A local cache of <code>TelnetCredentialsRecord</code> objects */
	protected static Hashtable localCache = null; // MOID --> TelnetCredentialsRecord

	/** The static instance of this class */
	private static final SwitchDataStore DATA_STORE_INSTANCE = new SwitchDataStore();

	/**
	 * Constructor. Since this is a singleton class, the constructor is
	 * private.
	 */
	private SwitchDataStore() {
	}

	/**
	 * Retrieves this class's static instance.
	 * @return The static instance of this class
	 */
	public static SwitchDataStore getInstance() {
		return DATA_STORE_INSTANCE;
	}

	/**
	 * Initializes the <code>DataStore</code> by opening access to it.
	 * Create the local cache if necessary.
	 *
	 * @throws DataStoreException
	 */
	public void init() throws DataStoreException {
		if (initialized) {
			return;
		}

		try {
			StringBuffer buf = new StringBuffer();
			buf.append(storePath);
			buf.append(File.separator);
			buf.append(storeFileName);

			if (store == null) {
                
				store = new DataStore(buf.toString(), true);

			}
			store.open();
			localCache = new Hashtable();
			initialized = true;
		} catch (DataStoreException dse) {
			initialized = false;
			throw dse;
		}
	}

	/**
	 * Closes the <code>DataStore</code> by closing access to it.
	 *
	 * @throws DataStoreException
	 */
	public void close() throws DataStoreException {
		if (!initialized) {
			return;
		}

		store.close();
		initialized = false;
	}

	/**
	 * Retrieves the Moids for all switches in the data store.
	 *
	 * @return A set of Moids for records in the data store
	 */
	protected LongValueSet getMembers() {
		return store.getKeySet();
	}

	/**
	 * Instantiates a <code>TelnetCredentialsRecord</code> object with a given
	 * <code>moid</code> and places it in the data store. If a record with the
	 * same <code>moid</code> already exists, it will be overwritten.
	 * The record will also be cached in a <code>Hashtable</code> in memory.
	 * Make sure to obtain an exclusive lock on the datastore <code>store</code>
	 * to prevent corruption of entry due to concurrent writes.
	 *
	 * @param moid the unique ID of the switch
	 * @param userID the filesystem user identifier
	 * @param password the filesystem password
	 * @throws DataStoreException
	 */
	public void setCredentials(long moid, String userID, String password)
		throws DataStoreException
	{
		TelnetCredentialsRecord rec = new TelnetCredentialsRecord(moid, userID, password);
		setCredentials(rec);
	}
		
	/**
	 * Given a <code>TelnetCredentialsRecord</code> object places it in the data
	 * store. If a record with the same <code>moid</code> already exists, it will
	 * be overwritten. The record will also be cached in a <code>Hashtable</code> in
	 * memory. Make sure to obtain an exclusive lock on the datastore <code>store</code> 
	 * to prevent corruption of entry due to concurrent writes.
	 *
	 * @param record the <code>TelnetCredentialsRecord</code> to write to the data store
	 * @throws DataStoreException
	 */	
	public void setCredentials(TelnetCredentialsRecord record)
		throws DataStoreException {
		if (!initialized) {
			throw new DataStoreException("Data store is not initialized.");
		}

		long moid = record.getMoid();
		byte[] data = record.getBytes();
		store.addUpdate(moid, data, data.length);
		// set access time to now.
		record.setAccessTime();
		// put this record into the local cache.
		localCache.put(new Long(moid), record);

	}

	/**
	 * Retrieves a <code>TelnetCredentialsRecord</code> from the data store by
	 * the <code>moid</code> of the switch.
	 *
	 * @param moid the unique ID of the switch
	 * @throws DataStoreException
	 */
	public TelnetCredentialsRecord getCredentials(long moid) throws DataStoreException {
		if (!initialized) {
			throw new DataStoreException("Data store is not initialized.");
		}

		// See if the <TelnetCredentialsRecord> object is in our local cache.
		if (localCache.containsKey(new Long(moid))) {
			TelnetCredentialsRecord cachedRecord =
				(TelnetCredentialsRecord) localCache.get(new Long(moid));

			if (!cachedRecord.isExpired()) {
				// Not expired - reset the accessed time and return the record
				cachedRecord.setAccessTime();
				localCache.put(new Long(moid), cachedRecord);
				return cachedRecord;
			} else {
				// Expired - remove from the cache and continue here.
				localCache.remove(new Long(moid));
			}
		}

		// Did not find the record in the local cache- check the data store
        
		if (!store.exists(moid)) {
			// If we get to here, there is no such record.
			throw new DataStoreException();
		}

		byte[] data = null;
		try {
			int recordLength = store.length(moid);
			data = new byte[recordLength];
			store.read(moid, data, recordLength);
		} catch (DataStoreKeyNotFoundException keye) {
			throw new DataStoreException(keye.toString());
		}

		TelnetCredentialsRecord record = new TelnetCredentialsRecord(data);
		// set access time as now, and save into the local cache
		record.setAccessTime();
		localCache.put(new Long(moid), record);
		return record;
	}

	/**
	 * Dumps the data store to the specified <code>PrintStream</code>.
	 * @param out The destination of the output.
	 */
	public void dumpStore(PrintStream out) {

		out.println("Switch Data Store:");
		out.println("=================================================");

		try {
			LongValueSet keys = getMembers();
			out.println("Number of records = " + keys.Length());
			long moid = 0;
			TelnetCredentialsRecord record = null;
			for (int i = 0; i < keys.Length(); i++) {
				moid = keys.GetValue(i);
				out.println("Record " + i + ":");
				record = getCredentials(moid);
				record.printOn(out);
				out.println();
			}
		} catch (DataStoreException dse) {
			out.println("Error while dumping record.");
			dse.printStackTrace(out);
		}

	}

}
