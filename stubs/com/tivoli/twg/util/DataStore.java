/*
 * Stand-in for the management server's library class of this name: a small
 * working replacement written from how this project calls it.
 */
package com.tivoli.twg.util;

import com.tivoli.twg.libs.LongValueSet;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A store of byte records keyed by a <code>long</code>, kept in one file.
 * Every <code>addUpdate()</code> writes the whole file.
 */
public class DataStore {

	/** The file that holds the records */
	private File file;

	/** Whether <code>open()</code> creates a missing file */
	private boolean create;

	/** The records read from or written to the file */
	private Hashtable<Long, byte[]> records = new Hashtable<Long, byte[]>();

	/**
	 * Constructor.
	 * @param fileName The path of the store file
	 * @param create Whether <code>open()</code> creates the file when it is missing
	 */
	public DataStore(String fileName, boolean create) {
		this.file = new File(fileName);
		this.create = create;
	}

	/**
	 * Opens the store: loads the records from its file.
	 * @throws DataStoreException if the file is missing and may not be created, or cannot be read
	 */
	public void open() throws DataStoreException {
		records = new Hashtable<Long, byte[]>();
		if (!file.exists()) {
			if (!create) {
				throw new DataStoreException("No data store file " + file);
			}
			save();
			return;
		}
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
			int count = in.readInt();
			for (int i = 0; i < count; i++) {
				long key = in.readLong();
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				records.put(Long.valueOf(key), data);
			}
		} catch (IOException ioe) {
			throw new DataStoreException("Cannot read " + file + ": " + ioe);
		}
	}

	/**
	 * Closes the store: drops the records held in memory.
	 * @throws DataStoreException never here
	 */
	public void close() throws DataStoreException {
		records = new Hashtable<Long, byte[]>();
	}

	/**
	 * Adds a record, or overwrites the one with the same key, and writes the file.
	 * @param key The key of the record
	 * @param data The record's bytes
	 * @param length The number of bytes of <code>data</code> to store
	 * @throws DataStoreException if the file cannot be written
	 */
	public void addUpdate(long key, byte[] data, int length) throws DataStoreException {
		records.put(Long.valueOf(key), Arrays.copyOf(data, length));
		save();
	}

	/**
	 * Tells whether a record is stored under a key.
	 * @param key The key
	 * @return true if there is such a record
	 */
	public boolean exists(long key) {
		return records.containsKey(Long.valueOf(key));
	}

	/**
	 * Retrieves the length of a record.
	 * @param key The key of the record
	 * @return The number of bytes in the record
	 * @throws DataStoreKeyNotFoundException if there is no such record
	 */
	public int length(long key) throws DataStoreKeyNotFoundException {
		return get(key).length;
	}

	/**
	 * Reads a record.
	 * @param key The key of the record
	 * @param data Receives the record's bytes
	 * @param length The number of bytes to read
	 * @throws DataStoreKeyNotFoundException if there is no such record
	 */
	public void read(long key, byte[] data, int length) throws DataStoreKeyNotFoundException {
		System.arraycopy(get(key), 0, data, 0, length);
	}

	/**
	 * Retrieves the keys of all records, in ascending order.
	 * @return The keys
	 */
	public LongValueSet getKeySet() {
		long[] keys = new long[records.size()];
		int i = 0;
		for (Enumeration<Long> e = records.keys(); e.hasMoreElements();) {
			keys[i++] = e.nextElement().longValue();
		}
		Arrays.sort(keys);
		return new LongValueSet(keys);
	}

	/**
	 * Retrieves the bytes of a record.
	 * @param key The key of the record
	 * @return The record's bytes
	 * @throws DataStoreKeyNotFoundException if there is no such record
	 */
	private byte[] get(long key) throws DataStoreKeyNotFoundException {
		byte[] data = records.get(Long.valueOf(key));
		if (data == null) {
			throw new DataStoreKeyNotFoundException("No record for key " + key);
		}
		return data;
	}

	/**
	 * Writes all records to the file.
	 * @throws DataStoreException if the file cannot be written
	 */
	private void save() throws DataStoreException {
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
			out.writeInt(records.size());
			for (Enumeration<Long> e = records.keys(); e.hasMoreElements();) {
				Long key = e.nextElement();
				byte[] data = records.get(key);
				out.writeLong(key.longValue());
				out.writeInt(data.length);
				out.write(data);
			}
		} catch (IOException ioe) {
			throw new DataStoreException("Cannot write " + file + ": " + ioe);
		}
	}

}
