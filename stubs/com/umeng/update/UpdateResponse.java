// Stand-in for Umeng update's UpdateResponse: a newer version's number and change log.
package com.umeng.update;

public class UpdateResponse {

	public String version;
	public String updateLog;
}
