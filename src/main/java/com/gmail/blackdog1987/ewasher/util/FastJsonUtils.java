/*
 * Creates one FastJsonTransformer on the first call and returns that same instance afterwards.
 */
package com.gmail.blackdog1987.ewasher.util;

public class FastJsonUtils {
	
	public static FastJsonTransformer fastJson;
	public static FastJsonTransformer newInstance(){
		if(fastJson==null)
			fastJson = new FastJsonTransformer();
		return fastJson;
	}

}
