/*
 * Holds one static int array shared by every caller; it is null until set.
 */
package export.handlers;

public class HandlerFlags {
	private static int[] flags;

	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(int[] flags) {
		HandlerFlags.flags = flags;
	}
}
