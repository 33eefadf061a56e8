/*
 * Stand-in for the management server's library class of this name: a small
 * working replacement written from how this project calls it.
 */
package com.tivoli.twg.libs;

/**
 * Tells where the server keeps its data files.
 */
public class TWGEnvironment {

	/**
	 * Retrieves the data directory: the folder named by the system property
	 * <code>twg.data.dir</code>, else the working directory.
	 * @return The path of the data directory
	 */
	public static String getDataDirectory() {
		return System.getProperty("twg.data.dir", System.getProperty("user.dir"));
	}

}
