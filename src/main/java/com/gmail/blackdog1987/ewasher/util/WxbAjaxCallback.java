/*
 * AQuery callback that handles network errors and failure responses in one place and calls
 * baseBeanCallback only for a successful BaseBean.
 */
package com.gmail.blackdog1987.ewasher.util;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.gmail.blackdog1987.ewasher.R;
import com.gmail.blackdog1987.ewasher.model.base.BaseBean;

public abstract class WxbAjaxCallback<T> extends AjaxCallback<T>{

	@Override
	public void callback(String url, T info, AjaxStatus status) {
		if(status.getCode()==AjaxStatus.NETWORK_ERROR){
			BaseUtils.alert(R.string.failed_network);
		}else{
			// info must be a BaseBean or subclass; a null bean makes the callback do nothing.
			BaseBean bb = (BaseBean)info;
			if(bb!=null){
				if(bb.isRequestSuccess()){
					baseBeanCallback(url, info, status);
				}else{
					// A failure response shows the server's message as a toast.
					BaseUtils.alert(bb.getMessage());
				}
			}
		}
	}
	
	public abstract void baseBeanCallback(String url, T info, AjaxStatus status);

}
