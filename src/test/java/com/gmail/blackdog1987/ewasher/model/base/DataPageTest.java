/*
 * Checks how DataPage behaves once fastjson has parsed it. A raw page holds its datas untyped
 * until initDatas turns them into Orders. Code "0000" counts as success both on the page and in
 * BaseActivity.isRequestSuccess. isLastPage compares the current page number with totalPage.
 */
package com.gmail.blackdog1987.ewasher.model.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.gmail.blackdog1987.ewasher.Harness;
import com.gmail.blackdog1987.ewasher.model.Orders;
import com.gmail.blackdog1987.ewasher.ui.base.BaseActivity;

import org.junit.Test;

import java.util.Arrays;

public class DataPageTest extends Harness {

	@Test
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void rawParsedPageTurnsIntoOrders() {
		DataPage page = JSON.parseObject("{\"code\":\"0000\",\"currentPageNo\":1,\"totalPage\":2,"
				+ "\"datas\":[{\"id\":\"9\",\"number\":\"N1\",\"price\":\"30\",\"time\":\"17\","
				+ "\"status\":\"1\",\"name\":\"张三\",\"address\":\"一号路\",\"phone\":\"138\","
				+ "\"info\":\"轻洗\"}]}", DataPage.class);
		// The page and BaseActivity must agree on what success means.
		assertTrue(page.isRequestSuccess() && BaseActivity.isRequestSuccess(page.getCode()));
		assertFalse(page.isLastPage());
		// This must run before datas is cast to Orders, because fastjson left the items untyped.
		page.initDatas(Orders.class);
		Orders o = (Orders) page.datas.get(0);
		assertEquals(Arrays.asList("9", "N1", "30", "17", "1", "张三", "一号路", "138", "轻洗"),
				Arrays.asList(o.getId(), o.getNumber(), o.getPrice(), o.getTime(), o.getStatus(),
						o.getName(), o.getAddress(), o.getPhone(), o.getInfo()));
		// With totalPage 2, page 1 is not the last page; moving currentPageNo to 2 makes it last.
		page.currentPageNo = 2;
		assertTrue(page.isLastPage());
		page.setCode("1001");
		assertFalse(page.isRequestSuccess() || BaseActivity.isRequestSuccess("1001"));
		// A null code must count as failure on both checks rather than throw.
		page.setCode(null);
		assertFalse(page.isRequestSuccess() || BaseActivity.isRequestSuccess(null));
		// A page built without JSON must still give a non-null, empty list after initDatas.
		DataPage<Orders> empty = new DataPage<Orders>();
		empty.initDatas(Orders.class);
		assertTrue(empty.datas.isEmpty());
	}
}
