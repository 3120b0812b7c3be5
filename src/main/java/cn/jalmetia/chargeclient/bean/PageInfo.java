/*
 * Empty Simple XML mapping for a pageInfo root; it declares no fields.
 */
package cn.jalmetia.chargeclient.bean;

import org.simpleframework.xml.Root;

@Root(name = "pageInfo")
public class PageInfo {

}
