// Stand-in for Umeng update's UpdateStatus: the status codes that reach the app's listeners.
package com.umeng.update;

public class UpdateStatus {

	public static final int Yes = 0;
	public static final int No = 1;
	/** Dialog button: the user chose to update. */
	public static final int Update = 5;
}
