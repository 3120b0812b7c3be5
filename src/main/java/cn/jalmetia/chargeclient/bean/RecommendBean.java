/*
 * Maps a recommendType element: a name plus inline content entries, each read as a News object.
 */
package cn.jalmetia.chargeclient.bean;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "recommendType")
public class RecommendBean {

	@Element(name = "name", required = false)
	private String name;

	/**
	 * Content entries sit directly under recommendType with no wrapper; the field is a concrete
	 * ArrayList and stays null when no entry appears.
	 */
	@ElementList(entry = "content", inline = true, required = false)
	private ArrayList<News> contents;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<News> getContents() {
		return contents;
	}

	public void setContents(ArrayList<News> contents) {
		this.contents = contents;
	}

}
