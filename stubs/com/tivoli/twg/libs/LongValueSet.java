/*
 * Stand-in for the management server's library class of this name: a small
 * working replacement written from how this project calls it.
 */
package com.tivoli.twg.libs;

/**
 * A set of <code>long</code> values, read by index.
 */
public class LongValueSet {

	/** The values */
	private long[] values;

	/**
	 * Constructor.
	 * @param values The values of the set
	 */
	public LongValueSet(long[] values) {
		this.values = values;
	}

	/**
	 * Retrieves the number of values.
	 * @return The number of values in the set
	 */
	public int Length() {
		return values.length;
	}

	/**
	 * Retrieves one value.
	 * @param index The index of the value, from 0 to <code>Length() - 1</code>
	 * @return The value at that index
	 */
	public long GetValue(int index) {
		return values[index];
	}

}
