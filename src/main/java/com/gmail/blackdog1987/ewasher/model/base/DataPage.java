package com.gmail.blackdog1987.ewasher.model.base;

import com.alibaba.fastjson.util.TypeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list answer. Parsed through the raw type, datas holds JSON objects until
 * initDatas turns them into T.
 */
public class DataPage<T> extends BaseBean {

	public int currentPageNo;
	public int pageSize;
	public int nextPage;
	public int totalPage;
	public List<T> datas;

	public boolean isLastPage() {
		return currentPageNo >= totalPage;
	}

	public void initDatas(Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		if (datas != null) {
			for (Object o : datas) {
				list.add(TypeUtils.castToJavaBean(o, clazz));
			}
		}
		datas = list;
	}
}
