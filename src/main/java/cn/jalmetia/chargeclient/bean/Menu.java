/*
 * Empty Simple XML mapping for a menu root element; it declares no fields.
 */
package cn.jalmetia.chargeclient.bean;

import org.simpleframework.xml.Root;

@Root(name = "menu")
public class Menu {

}
