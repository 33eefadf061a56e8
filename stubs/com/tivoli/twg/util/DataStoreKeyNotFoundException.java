/*
 * Stand-in for the management server's library class of this name: a small
 * working replacement written from how this project calls it.
 */
package com.tivoli.twg.util;

/**
 * Thrown when a key is not in the data store.
 */
public class DataStoreKeyNotFoundException extends DataStoreException {

	/**
	 * Constructor.
	 * @param message What went wrong
	 */
	public DataStoreKeyNotFoundException(String message) {
		super(message);
	}

}
