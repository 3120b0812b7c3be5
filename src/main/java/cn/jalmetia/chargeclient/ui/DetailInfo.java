/*
 * Base for the detail pages. Each subclass first picks its record out of a server Response through
 * getCommVo, then buildHtml turns that record into a full HTML document. The shared head string
 * supplies the document start and the style sheet, and subclasses append the body and closing tags
 * after it. The title and id fields hold the values of the most recently built record, set by the
 * subclass during buildHtml.
 */
package cn.jalmetia.chargeclient.ui;

import cn.jalmetia.chargeclient.bean.CommonVo;
import cn.jalmetia.chargeclient.bean.Response;

public abstract class DetailInfo {

	/**
	 * Opens the document and runs through </head>: it declares the UTF-8 charset, pins the
	 * viewport at scale 1.0 and defines the style classes the subclasses use. The leading
	 * universal rule with !important makes 16px override the smaller font sizes declared later.
	 * The field is public and not final, so it can be replaced before building.
	 */
	public String head = "<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />"
			+ "<meta content=\"width=device-width; initial-scale=1.0; minimum-scale=1.0; maximum-scale=1.0\" name=\"viewport\" />"
			+ "<style type=\"text/css\">*{font-size:16px!important;}body{padding:0px;"
			+ "margin:0px;"
			+ "font-size:12px;"
			+ "font-family:'宋体',Verdana, Geneva, sans-serif;}ul,li,p,span,h1,h2,h3,h4,h5,h6,strong{padding:0px;margin:0px;}"
			+ "ul{list-style-type:none}img{border:0px;}a{text-decoration:underline;}"
			+ ".content{padding-left:10px;}.content p{text-align:left;}"
			+ ".content h2 span{color:#ff0000;font-size:16px;font-weight:bold;}.content h2 strong{margin-left:40px;}"
			+ ".content .qiugou_list{font-size:14px;color:#999999;margin-left:8px;margin-top:10px;}"
			+ ".content .qiugou_list li{line-height:2;}.content .qiugou_list span{font-weight:bold;color:#000000;"
			+ "font-size:14px;}"
			+ ".content h3{text-align:center;font-size:16px;color:#000000;}"
			+ ".content .tel{color:#999999;font-size:16px;margin-left:10px;margin-top:10px;}"
			+ ".content .tel span{color:#000000;font-weight:bold;}"
			+ ".content .shop_title p{font-size:16px;color:#000000;text-align:center;font-weight:bold;line-height:1.5;}"
			+ ".content .shop_title p span{font-size:14px;color:#999999;}"
			+ ".content .price{text-align:center;}.content .price li{display:inline;color:red;font-size:14px;}"
			+ ".content .price .left{margin-left:15px;}.content .price li span{font-weight:bold;color:#000000;}"
			+ ".content .zhanhui_list{font-size:14px;color:#999999;margin-left:8px;margin-top:10px;}"
			+ ".content .zhanhui_list li{line-height:2;}.content .zhanhui_list span{font-weight:bold;color:#000000;"
			+ "font-size:14px;}.content .zhaopin_list{font-size:14px;color:#999999;margin-left:8px;margin-top:20px;}"
			+ ".content .zhaopin_list li{line-height:2;}.content .zhaopin_list span{font-weight:bold;color:#000000;"
			+ "font-size:14px;}</style>"
			+ "</head>";

	/**
	 * Subclasses select their record from the response; the returned value must match the type
	 * their own buildHtml casts to.
	 */
	public abstract CommonVo getCommVo(Response response, int dataType);

	public abstract StringBuffer buildHtml(CommonVo vo);

	/**
	 * Written by buildHtml before the page uses the title and read back through gettParam; it
	 * stays null until a build runs.
	 */
	private String tParam;
	private String idParam;

	public String getIdParam() {
		return idParam;
	}

	public void setIdParam(String idParam) {
		this.idParam = idParam;
	}

	public String gettParam() {
		return tParam;
	}

	public void settParam(String tParam) {
		this.tParam = tParam;
	}
}
