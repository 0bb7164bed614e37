// Stand-in for Umeng's update client (see UmengUpdateAgent).
package com.umeng.update;

public class UpdateResponse {

	public boolean hasUpdate;
	public int versionCode;

	public UpdateResponse(boolean hasUpdate, int versionCode) {
		this.hasUpdate = hasUpdate;
		this.versionCode = versionCode;
	}
}
