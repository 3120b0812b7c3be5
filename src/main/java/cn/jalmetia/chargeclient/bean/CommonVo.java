/*
 * Empty Serializable base type that lets its subclasses be serialized.
 */
package cn.jalmetia.chargeclient.bean;

import java.io.Serializable;

public class CommonVo implements Serializable {

}
