/*
 * Renders validation errors as an XML message with success set to false. Errors collected in an
 * id-to-message map become, at render time, field elements that each hold an id and a CDATA msg.
 * The finished document and its string are stored in the inherited fields before XmlView's own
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
 * Xml格式的错误信息
 *
 */
public class XmlErrorView extends XmlView {
	
	/**
	 * 错误列表；field#message
	 */
	private Map<String,String> errors = new HashMap<String, String>();
	
	public XmlErrorView(){
		
	}
	
	public XmlErrorView(String id, String msg){
		this();
		errors.put(id, msg);
	}
	
	public XmlErrorView(String[] err){
		this();
		for(String str : err){
			// Only entries with exactly one '#' are kept: "name#required" maps name to required,
			// while "name" or "a#b#c" is dropped.
			String[] pair = str.split("#");
			if(pair.length == 2){
				errors.put(pair[0], pair[1]);
			}
		}
	}
	
	public void put(String id, String msg){
		errors.put(id, msg);
	}

	@Override
	protected void renderMergedOutputModel(Map<String, Object> model, HttpServletRequest request, HttpServletResponse response) throws Exception {
		this.document = DocumentHelper.createDocument();
		Element root = document.addElement("message");
		root.addAttribute("success","false");
		Element errors = root.addElement("errors");
		// HashMap iteration means the field order need not match the insertion order.
		for(String id : this.errors.keySet()){
			Element field = errors.addElement("field");
			field.addElement("id").addText(id + "");
			field.addElement("msg").addCDATA(this.errors.get(id) + "");
		}
		this.xml = document.asXML();
		super.renderMergedOutputModel(model, request, response);
	}

	/* *********************** getter & setter *************************** */
	
	public Map<String, String> getErrors() {
		return errors;
	}

	public void setErrors(Map<String, String> errors) {
		this.errors = errors;
	}

}
