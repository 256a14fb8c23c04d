package unnamed;

import libcore.io.Memory;

public abstract class MemoryConstants {

	/**
	 * Always 0.
	 */
	public static final int PAGES_ALLOCATED;

	static {
		PAGES_ALLOCATED = 0;
		/* references libcore's Memory class during class initialization */
		Class<Memory> memoryClass = Memory.class;
	}
}
