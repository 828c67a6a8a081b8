/*
 * Parses the settings.xml asset with SAX and copies the text of every element except the settings
 * root into the FeedbackManager singleton, keyed by element name. Calling load runs the parse; the
 * parser then calls startElement, characters and endElement in document order, and they share the
 * text buffer. A name seen once is stored as a single string, and any repeats are collected into a
 * string list.
 */
package com.zallalin.aplication.template.parser;

import android.content.Context;

import com.zallalin.aplication.template.support.FeedbackManager;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.ParserAdapter;

/**
 * Reads settings.xml from the assets and stores each element's text in FeedbackManager.
 */
public class TemplateStartupTask extends DefaultHandler {
	StringBuffer text = null;

	boolean initialized = false;
	boolean loaded = false;

	Context context;

	public TemplateStartupTask(Context context) {
		this.context = context;
	}

	public void startElement(String uri, String name, String qName, Attributes atts) {

		// A fresh buffer per opening tag means an element's text is only what arrives after its
		// last child opened.
		text = new StringBuffer();

		atts.getLength();
	}

	public void endElement(String uri, String name, String qName) {
		if(!name.equals("settings")) {
			if(FeedbackManager.getInstance().getString(name) == null) {
				FeedbackManager.getInstance().putString(name, text.toString());
			} else {
				ArrayList<String> temp = FeedbackManager.getInstance().getStringList(name);
				if(temp == null) {
					temp = new ArrayList<String>();
					temp.add(FeedbackManager.getInstance().getString(name));
				}
				temp.add(text.toString());
				FeedbackManager.getInstance().putStringList(name, temp);
			}
		}
	}

	@Override
	public void characters(char ch[], int start, int length) {
		text.append(ch, start, length);
	}

	public void load() throws IOException, ParserConfigurationException, SAXException {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();
		ParserAdapter pa = new ParserAdapter(sp.getParser());

		// The handler must be registered before parse, otherwise no callbacks reach this object.
		pa.setContentHandler(this);

		InputSource input = new InputSource(context.getResources().getAssets().open("settings.xml"));
		input.setEncoding("UTF-8");

		pa.parse(input);
	}
}
