/*
 * Renders a success response as XML in the same way as XmlErrorView, but with success set to true.
 * Each entry of the result map becomes a child of result, named after its key, with the value as
 * CDATA. The document and its string are stored in the inherited fields before XmlView's own
 * rendering runs.
 */
package org.weltevia.util.spring.view;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Xml格式的结果信息
 *
 */
public class XmlResultView extends XmlView {
	
	/**
	 * 结果列表；field#message
	 */
	private Map<String,String> results = new HashMap<String, String>();
	
	public XmlResultView(){
		
	}
	
	public XmlResultView(String id, String msg){
		this();
		results.put(id, msg);
	}
	
	public XmlResultView(String[] err){
		this();
		for(String str : err){
			// Splitting on '#' keeps only entries with exactly two parts; for example, "count#5"
			// becomes count with the value 5.
			String[] pair = str.split("#");
			if(pair.length == 2){
				results.put(pair[0], pair[1]);
			}
		}
	}
	
	public void put(String id, String msg){
		results.put(id, msg);
	}

	@Override
	protected void renderMergedOutputModel(Map<String, Object> model, HttpServletRequest request, HttpServletResponse response) throws Exception {
		this.document = DocumentHelper.createDocument();
		Element root = document.addElement("message");
		root.addAttribute("success","true");
		Element ele = root.addElement("result");
		for(String id : results.keySet()){
			// The key becomes the element name, so keys must be usable as XML names.
			Element field = ele.addElement(id);
			field.addCDATA(this.results.get(id) + "");
		}
		this.xml = document.asXML();
		super.renderMergedOutputModel(model, request, response);
	}

	/* *********************** getter && setter ************************* */
	
	public Map<String, String> getResults() {
		return results;
	}

	public void setResults(Map<String, String> results) {
		this.results = results;
	}
}
