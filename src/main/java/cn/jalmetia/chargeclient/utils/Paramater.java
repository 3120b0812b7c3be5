/*
 * Immutable name and value pair; JalmetiaUtils.buildXML writes each one as an element named name
 * whose text is the escaped value.
 */
package cn.jalmetia.chargeclient.utils;

/**
 * 请求参数：名称与值
 */
public class Paramater {

	private String name;

	private String value;

	public Paramater(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
