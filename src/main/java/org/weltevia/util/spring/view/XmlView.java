/*
 * Spring view that writes its xml string to the response as UTF-8 text/xml; only that string is
 * written, and the model and document field are not read here.
 */
package org.weltevia.util.spring.view;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;
import org.springframework.web.servlet.view.AbstractView;

/**
 * Xml格式的视图，将<code>xml</code>以UTF-8写出
 *
 */
public class XmlView extends AbstractView {
	
	/**
	 * Xml文档
	 */
	protected Document document;
	
	/**
	 * Xml字符串
	 */
	protected String xml;
	
	@Override
	protected void renderMergedOutputModel(Map<String, Object> model, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The content type and charset are set before getWriter, so the writer encodes the text as
		// UTF-8.
		response.setContentType("text/xml;charset=UTF-8");
		response.getWriter().write(xml);
		response.getWriter().flush();
	}
	
}
