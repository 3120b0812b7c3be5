/*
 * Maps a column XML element: id, columnId, name, and dataType as an int, plus nested column
 * elements read as its second-level columns. The same class describes both levels, so a child
 * column can in turn carry children.
 */
package cn.jalmetia.chargeclient.bean;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "column")
public class Column extends CommonVo {

	@Element(name = "id", required = false)
	private String id;

	@Element(name = "columnId", required = false)
	private String columnId;

	@Element(name = "name", required = false)
	private String name;

	/**
	 * An int field, so a missing element reads as 0.
	 */
	@Element(name = "dataType", required = false)
	private int dataType;

	/**
	 * Inline with entry column, so child column elements sit directly inside this element without
	 * a wrapper. If none are present the list stays null.
	 */
	@ElementList(entry = "column", inline = true, required = false)
	private ArrayList<Column> secondColumns;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public ArrayList<Column> getSecondColumns() {
		return secondColumns;
	}

	public void setSecondColumns(ArrayList<Column> secondColumns) {
		this.secondColumns = secondColumns;
	}

}
