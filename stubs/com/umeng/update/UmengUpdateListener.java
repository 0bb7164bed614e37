// Stand-in for Umeng's update client (see UmengUpdateAgent).
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
