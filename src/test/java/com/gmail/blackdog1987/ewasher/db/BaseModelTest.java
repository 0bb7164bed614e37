/*
 * Checks that getUpgradeSqlList(old) gathers the statements of every version above old in
 * ascending version order, whatever order they were put in. From 1 it yields b1, b2, c, e; from 3
 * only e; from 5 nothing.
 */
package com.gmail.blackdog1987.ewasher.db;

import static org.junit.Assert.assertEquals;

import com.gmail.blackdog1987.ewasher.Harness;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class BaseModelTest extends Harness {

	@Test
	public void upgradeTakesVersionsAboveTheOldOneInAscendingOrder() {
		// An anonymous subclass whose initializer block fills the inherited mUpgradeSqlList map
		// directly.
		BaseModel m = new BaseModel() {
			{
				mUpgradeSqlList.put(5, Arrays.asList("e"));
				mUpgradeSqlList.put(2, Arrays.asList("b1", "b2"));
				mUpgradeSqlList.put(3, Arrays.asList("c"));
			}
		};
		assertEquals(Arrays.asList("b1", "b2", "c", "e"), m.getUpgradeSqlList(1));
		assertEquals(Arrays.asList("e"), m.getUpgradeSqlList(3));
		assertEquals(Collections.emptyList(), m.getUpgradeSqlList(5));
	}
}
