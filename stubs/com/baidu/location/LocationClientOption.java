// Stand-in for Baidu's LocationClientOption: only "need address" changes what the stand-in reports.
package com.baidu.location;

public class LocationClientOption {

	boolean isNeedAddress;

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
	}

	public enum LocationMode {
		Hight_Accuracy
	}
}
