/*
 * Renders XmlErrorView and XmlResultView into mock servlet objects and checks the emitted XML
 * text; every render also asserts the UTF-8 text/xml content type.
 */
package org.weltevia.util.spring.view;

import static org.junit.Assert.*;

import java.util.HashMap;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class XmlViewTest {
	
	private MockHttpServletResponse render(XmlView view) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// An empty model is passed, so the output comes only from the view's own fields.
		view.render(new HashMap<String, Object>(), new MockHttpServletRequest(), response);
		assertEquals("text/xml;charset=UTF-8", response.getContentType());
		return response;
	}
	
	@Test
	public void errorViewKeepsOnlyEntriesWithOneHash() throws Exception {
		// Entries are field#message; "a#b#c" with two hashes and "b#" with an empty message are
		// both left out.
		String xml = render(new XmlErrorView(new String[] {"name#required", "age#too young", "a#b#c", "b#"}))
				.getContentAsString();
		assertTrue(xml.contains("<message success=\"false\"><errors>"));
		assertTrue(xml.contains("<field><id>name</id><msg><![CDATA[required]]></msg></field>"));
		assertTrue(xml.contains("<id>age</id>"));
		assertFalse(xml.contains("<id>a</id>"));
		assertFalse(xml.contains("<id>b</id>"));
	}
	
	@Test
	public void resultViewWritesValuesInCdata() throws Exception {
		// Entries are name#value, and put adds more pairs; values go inside CDATA, so "a < b"
		// needs no escaping.
		XmlResultView view = new XmlResultView(new String[] {"count#3"});
		view.put("note", "a < b");
		String xml = render(view).getContentAsString();
		assertTrue(xml.contains("<message success=\"true\"><result>"));
		assertTrue(xml.contains("<count><![CDATA[3]]></count>"));
		assertTrue(xml.contains("<note><![CDATA[a < b]]></note>"));
	}
	
}
