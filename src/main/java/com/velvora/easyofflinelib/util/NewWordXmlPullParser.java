/*
 * Looks up an English word through an online dictionary's XML interface and maps the reply into a
 * NewWordDetail. readXmlFromURL builds the query URL and streams the response through an
 * XmlPullParser. As tags arrive it fills a NewWord with spelling and phonetics, meanings from
 * pos/acceptation pairs and examples from sent/orig/trans, then attaches them once dict closes.
 * Failures are printed and swallowed, so callers get a NewWordDetail whose fields may be unset.
 */
package com.velvora.easyofflinelib.util;

import com.velvora.easyofflinelib.model.NewWord;
import com.velvora.easyofflinelib.model.NewWordDetail;
import com.velvora.easyofflinelib.model.NewWordInstance;
import com.velvora.easyofflinelib.model.NewWordMeaning;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class NewWordXmlPullParser {
	public static final String KINGSOFE_API = "YOUR_ICIBA_API_KEY";
	public static String BASE_URL = "http://dict-co.iciba.com/api/dictionary.php?";

	/**
	 * UTF-8 is a charset every Java platform must support, so the wrapped exception is not
	 * expected in practice.
	 */
	private static String encodeQueryValue(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static NewWordDetail readXmlFromURL(String newWord) {
		// The word is lowercased and percent-encoded so spaces or symbols stay inside the w
		// parameter.
		String url = BASE_URL + "w=" + encodeQueryValue(newWord.toLowerCase()) + "&type=xml&key=" + KINGSOFE_API;
		NewWordDetail newWordDetail = new NewWordDetail();
		NewWord word = new NewWord();
		ArrayList<NewWordInstance> instances = new ArrayList<NewWordInstance>();
		ArrayList<NewWordMeaning> defs = new ArrayList<NewWordMeaning>();
		NewWordMeaning temp_def = null;
		NewWordInstance temp_instance = null;
		InputStream input = null;
		try {
			URL xmlUrl = new URL(url);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			input = xmlUrl.openConnection().getInputStream();
			parser.setInput(input, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// getName is null for text and document events; the constant-first equals checks
				// below then match nothing.
				String nodeName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:
					if ("dict".equals(nodeName)) {

					} else if ("key".equals(nodeName) && newWordDetail != null) {
						word.word = parser.nextText();
					} else if ("ps".equals(nodeName)) {
						// 第一个音标为英式，第二个为美式
						if(word.ph_en == null){
							word.ph_en = parser.nextText();
						}else{
							word.ph_am = parser.nextText();
						}
					} else if ("pos".equals(nodeName) && newWordDetail != null) {
						// Each pos starts a fresh meaning, which is added to defs only when an
						// acceptation follows it.
						temp_def = new NewWordMeaning();
						temp_def.pos = parser.nextText();
					} else if ("acceptation".equals(nodeName) && newWordDetail != null && temp_def != null) {
						temp_def.text = parser.nextText();
						defs.add(temp_def);
					} else if ("sent".equals(nodeName) && newWordDetail != null) {
						temp_instance = new NewWordInstance();
					} else if ("orig".equals(nodeName) && newWordDetail != null && temp_instance != null) {
						temp_instance.origin = parser.nextText();
					} else if ("trans".equals(nodeName) && newWordDetail != null) {
						temp_instance.translation = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					// The example built since the matching sent start is appended when sent
					// closes.
					if ("sent".equals(nodeName)) {
						instances.add(temp_instance);
					} else if ("dict".equals(nodeName)) {
						// Only here are the collected parts attached; if the stream ends or fails
						// before dict closes, the result keeps its defaults.
						newWordDetail.key = word;
						newWordDetail.meanings = defs;
						newWordDetail.instances = instances;
					}
					break;
				}
				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// input stays null when opening the connection failed; otherwise the stream is closed
			// whether parsing succeeded or not.
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

        return newWordDetail;
    }
}
