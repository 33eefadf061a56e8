/*
 * Stand-in for the management server's library class of this name: a small
 * working replacement written from how this project calls it.
 */
package com.tivoli.twg.util;

/**
 * Thrown when a data store operation fails.
 */
public class DataStoreException extends Exception {

	/**
	 * Constructor.
	 */
	public DataStoreException() {
		super();
	}

	/**
	 * Constructor.
	 * @param message What went wrong
	 */
	public DataStoreException(String message) {
		super(message);
	}

}
