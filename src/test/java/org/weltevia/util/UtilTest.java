/*
 * Unit tests for several static utility classes: boolean parsing, class path resources, directory
 * creation, datemark IDs, a loose JSON parser, property placeholder resolution and the current
 * time. Each test pins behaviour with concrete examples, including null, blank and malformed
 * input, so the assertions act as the specification of those utilities.
 */
package org.weltevia.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilTest {
	
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	@Test
	public void string2BooleanAcceptsOnlyListedTrueTokens() {
		// Surrounding spaces and case are ignored for listed true tokens, while unlisted words,
		// blanks and null all give false.
		assertTrue(BooleanUtil.string2Boolean(" YES "));
		assertTrue(BooleanUtil.string2Boolean("+"));
		assertFalse(BooleanUtil.string2Boolean("no"));
		assertFalse(BooleanUtil.string2Boolean("maybe"));
		assertFalse(BooleanUtil.string2Boolean(" "));
		assertFalse(BooleanUtil.string2Boolean(null));
	}
	
	@Test
	public void getResourceAsStreamOpensClassPathResources() throws Exception {
		// Loads log4j.properties from the test class path; a missing resource yields null rather
		// than an exception.
		InputStream in = ClassLoaderUtil.getResourceAsStream("log4j.properties");
		Properties props = new Properties();
		props.load(in);
		in.close();
		assertEquals("WARN, stdout", props.getProperty("log4j.rootLogger"));
		assertNull(ClassLoaderUtil.getResourceAsStream("no/such/resource"));
	}
	
	@Test
	public void createDirectoryMakesParentsOnlyWhenAsked() {
		File single = new File(folder.getRoot(), "a/b");
		// With the flag false, a/b is not created because a does not exist yet; the one-argument
		// overload creates the parents, after which c under b succeeds with false.
		FileUtil.createDirectory(single.getPath(), false);
		assertFalse(single.exists());
		FileUtil.createDirectory(single.getPath());
		assertTrue(single.isDirectory());
		File child = new File(single, "c");
		FileUtil.createDirectory(child.getPath(), false);
		assertTrue(child.isDirectory());
	}
	
	@Test
	public void generateGivesDistinctDatemarks() {
		String first = IDUtil.generate();
		// Seventeen digits is the yyyyMMddHHmmssSSS datemark; the prefix and suffix arguments only
		// wrap it.
		assertTrue(first.matches("\\d{17}"));
		assertTrue(IDUtil.generate("P").matches("P\\d{17}"));
		assertTrue(IDUtil.generate("[", "]").matches("\\[\\d{17}\\]"));
		String last = first;
		for(int i = 0; i < 5; i++) {
			String next = IDUtil.generate();
			// Each later ID must compare greater than the previous one, so no two calls may return
			// the same datemark.
			assertTrue(next.compareTo(last) > 0);
			last = next;
		}
	}
	
	@Test
	public void jsonObjectAndArray() {
		Map<String, Object> obj = JSONUtil.parseObject("{\"a\":1,b:x}");
		// Keys keep their quotes as written and values come back as strings; the url case shows a
		// comma inside quotes does not split entries and the quotes stay.
		assertEquals("1", obj.get("\"a\""));
		assertEquals("x", obj.get("b"));
		assertEquals("\"http://a,b\"", JSONUtil.parseObject("{url:\"http://a,b\",c:1}").get("url"));
		List<Map<String, Object>> list = JSONUtil.parseArray("[{a:1},{b:2,c:3}]");
		assertEquals(2, list.size());
		assertEquals("1", list.get(0).get("a"));
		assertEquals("3", list.get(1).get("c"));
	}
	
	@Test
	public void jsonGivesNullForBlankUnbracedAndEmpty() {
		for(String text : new String[] {null, "", " ", "a:1", "{}"}) {
			// The input text is passed as the assertion message, so a failure names the case.
			assertNull(text, JSONUtil.parseObject(text));
		}
		// parseArray needs square brackets, so a braced object gives null, as does an empty array.
		for(String text : new String[] {" ", "{a:1}", "[]"}) {
			assertNull(text, JSONUtil.parseArray(text));
		}
	}
	
	@Test
	public void getValueResolvesEveryReference() {
		Properties props = new Properties();
		props.put("a", "aaa");
		props.put("b", "${a}+bbb");
		props.put("c", "${a}-${b}");
		// References resolve recursively, so c expands ${b}, which in turn expands ${a}.
		assertEquals("aaa+bbb", PropertiesUtil.getValue(props, "b"));
		assertEquals("aaa-aaa+bbb", PropertiesUtil.getValue(props, "c"));
		assertEquals("aaa!", PropertiesUtil.getValue(props, "absent", "${a}!"));
		assertEquals("aaa", PropertiesUtil.getValue(props, "a", "default"));
		assertNull(PropertiesUtil.getValue(props, "absent"));
		props.put("price", "$5");
		props.put("d", "${missing}/${price}");
		// An unknown ${missing} stays literal and a lone $ is not a reference; a default is used
		// only when the key is absent, and it is resolved too.
		assertEquals("${missing}/$5", PropertiesUtil.getValue(props, "d"));
		assertEquals("${missing}/$5", PropertiesUtil.getValue(props, "d", "default"));
	}
	
	@Test
	public void getNowIsTheCurrentTime() {
		long before = System.currentTimeMillis();
		long now = TimeZoneUtil.getNow().getTime();
		// The result must lie between two clock reads taken around the call.
		assertTrue(now >= before && now <= System.currentTimeMillis());
	}
	
}
