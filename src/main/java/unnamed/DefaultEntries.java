/*
 * Holds a shared array listing Constants.ENTRY_A, then ENTRY_B.
 */
package unnamed;

public abstract class DefaultEntries {

	public static final Entry[] entries = new Entry[] {
		Constants.ENTRY_A,
		Constants.ENTRY_B
	};
}
