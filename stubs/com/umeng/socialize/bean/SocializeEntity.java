// Stand-in for Umeng social's SocializeEntity: what a share carried.
package com.umeng.socialize.bean;

public class SocializeEntity {

	public final String descriptor;
	public final String shareContent;

	public SocializeEntity(String descriptor, String shareContent) {
		this.descriptor = descriptor;
		this.shareContent = shareContent;
	}
}
