/*
 * AQuery transformer that turns response bytes into the requested type with fastjson.
 */
package com.gmail.blackdog1987.ewasher.util;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.Transformer;

public class FastJsonTransformer implements Transformer {

	@Override
	public <T> T transform(String url, Class<T> type, String encoding,byte[] data, AjaxStatus status) {
		T result = null;
		try {
			System.out.println(url);
			// The bytes are decoded with the platform default charset. The URL and body are also
			// printed to standard output.
			System.out.println(new String(data));
	        result = JSON.parseObject(new String(data), type);
        } catch (Exception ex) {
        }
		// Null data or JSON that cannot be parsed makes any exception fall through here, returning
		// null.
		return result;
	}


}
