/*
 * Tests DateUtils on yyyy-MM-dd HH:mm stamps, URLSplice building query strings, FileUtils creating
 * and deleting files, ListUtils, and App's tag check, version, cache clearing and start through
 * AppIsRuning. The dates are computed from the current clock, so the inputs change with the day
 * the test runs.
 */
package com.gmail.blackdog1987.ewasher.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.androidquery.util.AQUtility;
import com.gmail.blackdog1987.ewasher.App;
import com.gmail.blackdog1987.ewasher.Harness;
import com.gmail.blackdog1987.ewasher.ui.GuideActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UtilsTest extends Harness {

	@Test
	public void datesShowRelativeToNow() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Calendar c = Calendar.getInstance();
		String now = f.format(c.getTime());
		// A stamp from today gives only its time: substring(11) of 2024-03-05 10:00 is 10:00.
		assertEquals(now.substring(11), DateUtils.getDateDetail(now));
		c.add(Calendar.DATE, 1);
		String tomorrow = f.format(c.getTime());
		// A future day gives MM-dd, which is substring(5, 10); so does a day four back, below.
		assertEquals(tomorrow.substring(5, 10), DateUtils.getDateDetail(tomorrow));
		c.add(Calendar.DATE, -1);
		c.add(Calendar.DATE, -1);
		assertEquals("昨天", DateUtils.getDateDetail(f.format(c.getTime())));
		c.add(Calendar.DATE, -1);
		assertEquals("前天", DateUtils.getDateDetail(f.format(c.getTime())));
		c.add(Calendar.DATE, -1);
		String old = f.format(c.getTime());
		assertEquals(old.substring(5, 10), DateUtils.getDateDetail(old));
		assertEquals(old.substring(5, 10), DateUtils.showBeforeNow(old));
		// An unparseable stamp gives null here, while showMMDD and showYYYYMMDD hand it back
		// unchanged and showBeforeNow gives an empty string.
		assertNull(DateUtils.getDateDetail("bad"));
		assertEquals("03-05", DateUtils.showMMDD("2024-03-05 10:00"));
		assertEquals("bad", DateUtils.showMMDD("bad"));
		assertEquals("2024-03-05", DateUtils.showYYYYMMDD("2024-03-05 10:00"));
		assertEquals("bad", DateUtils.showYYYYMMDD("bad"));
		long t = System.currentTimeMillis();
		// 90 minutes back shows 1小时前 and 23.5 hours back shows 23小时前, so hours round down; under
		// an hour counts in minutes.
		assertEquals("1小时前", DateUtils.showBeforeNow(f.format(t - 90 * 60000)));
		assertEquals("23小时前", DateUtils.showBeforeNow(f.format(t - (23 * 60 + 30) * 60000)));
		assertEquals("30分钟前", DateUtils.showBeforeNow(f.format(t - 30 * 60000)));
		assertEquals("", DateUtils.showBeforeNow(null));
		assertEquals("", DateUtils.showBeforeNow("bad"));
	}

	@Test
	public void spliceEncodesValuesAndClearsTheParameters() throws Exception {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("a", 1);
		m.put("b", "x y");
		m.put("c", true);
		m.put("d", null);
		m.put("e", "中&");
		// Spaces become +, a non-ASCII character and & are percent-encoded, and null becomes an
		// empty value. The LinkedHashMap fixes the key order seen in the result.
		assertEquals("p?a=1&b=x+y&c=true&d=&e=%E4%B8%AD%26", URLSplice.splice("p", m));
		// splice empties the map or list it was given, so those parameters can't be reused
		// afterwards.
		assertTrue(m.isEmpty());
		List<NameValuePair> l = new ArrayList<NameValuePair>(Arrays.asList(
				new BasicNameValuePair("k", "x y"), new BasicNameValuePair("n", null)));
		assertEquals("p?k=x+y&n=", URLSplice.splice("p", l));
		assertTrue(l.isEmpty());
	}

	@Test
	public void filesAreNamedCreatedAndDeleted() throws Exception {
		// The format is the text after the last dot; a name without a dot comes back whole.
		assertEquals("gz", FileUtils.getFileFormat("a.tar.gz"));
		assertEquals("", FileUtils.getFileFormat(""));
		assertEquals("readme", FileUtils.getFileFormat("readme"));
		File root = Files.createTempDirectory("fu").toFile();
		// The missing parent directories x/y are created, and the check below expects them to be
		// open to the owner only.
		File f = FileUtils.createFile(root + "/x/y", "f.txt");
		assertTrue(f.isFile() && f.length() == 0);
		assertEquals("rwx------", PosixFilePermissions.toString(Files.getPosixFilePermissions(f.getParentFile().toPath())));
		try (FileWriter w = new FileWriter(f)) {
			w.write("old");
		}
		// Creating over an existing file empties it, dropping the three characters written before.
		assertEquals(0, FileUtils.createFile(f).length());
		// deleteFile removes the whole tree, the root directory included.
		FileUtils.deleteFile(root);
		assertFalse(root.exists());
	}

	@Test
	public void listsTagsAndVersion() {
		assertFalse(ListUtils.isNotNull(null));
		assertFalse(ListUtils.isNotNull(Collections.emptyList()));
		assertTrue(ListUtils.isNotNull(Arrays.asList(1)));
		App app = (App) RuntimeEnvironment.getApplication();
		// Letters of any script, digits, _ and - pass, while a space or ! fails.
		assertTrue(app.isValidTagAndAlias("中文_aZ-09"));
		assertFalse(app.isValidTagAndAlias("a b"));
		assertFalse(app.isValidTagAndAlias("a!"));
		assertEquals("1.0", app.getVersion());
	}

	@Test
	public void appHelpersClearTheCacheAndStartTheAppWhenNotRunning() throws Exception {
		App app = (App) RuntimeEnvironment.getApplication();
		File cached = new File(AQUtility.getCacheDir(app), "page");
		Files.write(cached.toPath(), new byte[] { 1 });
		assertTrue(app.clearCache());
		assertFalse(cached.exists());
		// The flags are compared for equality, so GuideActivity must be started with
		// FLAG_ACTIVITY_NEW_TASK and no other flag.
		AppIsRuning.runing(app, app.getPackageName());
		Intent started = next();
		assertEquals(GuideActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
	}
}
