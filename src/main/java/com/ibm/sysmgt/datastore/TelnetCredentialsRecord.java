package com.ibm.sysmgt.datastore;

import com.tivoli.twg.util.DataStoreException;

import java.io.PrintStream;
import java.util.StringTokenizer;

/**
 * This class represents a record of switch telnet credentials for a particular
 * switch.
 *
 * @see SwitchDataStore
 * 
 */
public class TelnetCredentialsRecord {
	/** The moid of the switch. */
	private long moid = 0;

	/** The user ID to login with. */
	private String userID = null;

	/** The password to login with. */
	private String password = null;

	/** The time that this record was last accessed. */
	private long lastAccessed = 0;

	/** The length of time in milliseconds after which this record is considered expired. */
	private static final long TIMEOUT = 100000;

	/** The <i>ID=</i> key. */
	public static final String SW_USERID_KEY = "ID";

	/** The <i>PW=</i> key. */
	public static final String SW_PASSWORD_KEY = "PW";

	/** The <i>MOID=</i> key. */
	public static final String SW_MOID_KEY = "MOID";

	/** The number of switch data keys in the raw format. */
	public static final int SW_NUM_KEYS = 3;

	/** The delimiter in the raw format. */
	protected static final String DELIM = ":";

	/**
	 * The separator between attribute key and value in the switch
	 *  ptr portion of the raw format.
	 */
	protected static final String KEYSEP = "=";

	/**
	 * The number of tokens in the switch ptr portion of the raw
	 * format (e.g. 'MOID=SWITCHMOID:ID=IDVALUE:PW=PWVALUE').
	 */
	protected static final int NUM_PTR_TOKENS = 3;

	/**
	 * Constructor.
	 *
	 * @param moid the unique ID of the switch
	 */
	public TelnetCredentialsRecord(long moid) {
		this.moid = moid;
	}

	/**
	 * Constructor.
	 *
	 * @param moid the unique ID of the switch
	 * @param userID the filesystem user identifier
	 * @param password the filesystem password
	 */
	public TelnetCredentialsRecord(long moid, String userID, String password) {
		this.moid = moid;
		this.userID = userID;
		this.password = password;
	}

	/**
	 * Constructor. Creates a <code>TelnetCredentialsRecord</code> from raw data.
	 *
	 * @param data raw data
	 * @throws DataStoreException
	 */
	public TelnetCredentialsRecord(byte[] data) throws DataStoreException
	{
		// We have raw byte data: parse and create a TelnetCredentialsRecord object with it.
		// String is in the form 'MOID=...:ID=...:PW=...:' with fields delimited with a colon.
		String dataStr = new String(data);
		
		StringTokenizer stok = new StringTokenizer(dataStr, DELIM);
		int numTokens = stok.countTokens();
		
		if (numTokens != TelnetCredentialsRecord.SW_NUM_KEYS) {
			throw new DataStoreException(
				"Raw bytes are in an unexpected format.");
		}

		String attValuePair = null;
		String attKey = null;
		String attValue = null;
		while (stok.hasMoreTokens()) {
			attValuePair = stok.nextToken();
			attKey = getAttributeKey(attValuePair);
			attValue = getAttributeValue(attValuePair);

			if (attValue == null) {
				continue;
			}

			if (attKey.equals(TelnetCredentialsRecord.SW_MOID_KEY)) {
				this.moid = Long.parseLong(attValue);
			} else if (attKey.equals(TelnetCredentialsRecord.SW_USERID_KEY)) {
				this.userID = attValue;
			} else if (attKey.equals(TelnetCredentialsRecord.SW_PASSWORD_KEY)) {
				this.password = PasswordUtility.decrypt(attValue);
			}
		}

		if (this.moid == 0) {
			throw new DataStoreException(
				"Moid was not specified, or has a value of zero.");

		}
		

	}

	/**
	 * Retrieves the <code>password</code> field.
	 * @return The password.
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Sets the <code>password</code> field
	 * @param password The new password
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Retrieves the <code>userID</code> field.
	 * @return The userID.
	 */
	public String getUserID() {
		return userID;
	}

	/**
	 * Sets the <code>userID</code> field.
	 */
	public void setUserID(String userID) {
		this.userID = userID;
	}

	/**
	 * Retrieves the <code>moid</code> field.
	 * @return The moid.
	 */
	public long getMoid() {
		return moid;
	}

	/**
	 * Converts the record into its byte array representation.
	 * If a password can be obfuscated, then it will be obfuscated.
	 * The <i>ID=</i> and <i>PW=</i> keys are always written; a null user ID,
	 * or a password that is null or cannot be obfuscated, is written as an
	 * empty value and reads back as null.
	 * @return The raw byte array representation of the record
	 */
	public byte[] getBytes() {
		// Marshall this record into raw bytes, e.g.
		// 'MOID=SWITCHMOID:ID=IDVALUE:PW=PWVALUE:'
		
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(TelnetCredentialsRecord.SW_MOID_KEY + TelnetCredentialsRecord.KEYSEP +
				moid + TelnetCredentialsRecord.DELIM);
		sbuf.append(TelnetCredentialsRecord.SW_USERID_KEY + TelnetCredentialsRecord.KEYSEP);
		if (userID != null) {
			sbuf.append(userID);
		}
		sbuf.append(TelnetCredentialsRecord.DELIM + TelnetCredentialsRecord.SW_PASSWORD_KEY +
				TelnetCredentialsRecord.KEYSEP);
		if (password != null) {
			String ePassword = PasswordUtility.encrypt(password);
			if (ePassword != null) {
				sbuf.append(ePassword);
			}
		}
		sbuf.append(TelnetCredentialsRecord.DELIM);

		return sbuf.toString().getBytes();
	}

	/**
	 * Sets the last time that this record was accessed to the current system time
	 *
	 */
	public void setAccessTime() {
		lastAccessed = System.currentTimeMillis();
	}

	/**
	 * Sets the last time that this record was accessed.
	 *
	 * @param accessTime the time of last access
	 */
	public void setAccessTime(long accessTime) {
		lastAccessed = accessTime;
	}

	/**
	 * Checks whether the record has expired. If so, the record has not been
	 * accessed for so long (defined in the variable <code>TIMEOUT</code>)
	 * that flushing it from the cache is warranted.
	 *
	 * @return true if the record has expired, false otherwise
	 */
	public boolean isExpired() {

		if (lastAccessed == 0) // has not been set yet.
		{
			return true; //means that it has expired.
		}
		
		long currentTime = System.currentTimeMillis();
		long delta = currentTime - lastAccessed; // How long since this record was accessed?

		if (delta > TelnetCredentialsRecord.TIMEOUT) { // If it exceeds the timeout, reset the access time
			lastAccessed = 0;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Retrieves the key from a string of form 'KEY=VALUE'. For example
	 * <code>getAttributeKey( "TESTKEY=TESTVALUE" )</code> returns "TESTKEY".
	 * @param attValuePair a key-value pair in the form 'KEY=VALUE'
	 * @return the key of the key-value pair
	 */
	protected String getAttributeKey(String attValuePair) {
		StringTokenizer attTok =
			new StringTokenizer(attValuePair, TelnetCredentialsRecord.KEYSEP);
		return attTok.nextToken();
	}

	/**
	 * Retrieves the value from a string of form 'KEY=VALUE'. For example
	 * <code>getAttributeValue( "TESTKEY=TESTVALUE" )</code> returns "TESTVALUE".
	 * @param attValuePair a key-value pair in the form 'KEY=VALUE'
	 * @return the value of the key-value pair, or null if there is none
	 */
	protected String getAttributeValue(String attValuePair) {
		StringTokenizer attTok =
			new StringTokenizer(attValuePair, TelnetCredentialsRecord.KEYSEP);
		attTok.nextToken();
		if (attTok.hasMoreTokens()) {
			return attTok.nextToken();
		} else {
			return null;
		}
	}

	/**
	 * Prints the record to the specified <code>PrintStream</code>.
	 * The password itself is masked.
	 * @param out The destination of the output.
	 */
	public void printOn(PrintStream out) {
		out.println("moid     = " + moid);
		out.println("user ID  = " + userID);
		out.println("password = " + (password == null ? null : "********"));
	}

}
