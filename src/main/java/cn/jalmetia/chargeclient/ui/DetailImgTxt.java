/*
 * Builds an HTML page for an image-and-text article. getCommVo extracts the ImgTxt from a
 * Response. buildHtml sets the inherited title and id, then writes the head and a title block with
 * the formatted title, release date and optional picture, followed by the article body.
 */
package cn.jalmetia.chargeclient.ui;

import android.content.Context;

import cn.jalmetia.chargeclient.bean.CommonVo;
import cn.jalmetia.chargeclient.bean.ImgTxt;
import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.utils.JalmetiaUtils;

public class DetailImgTxt extends DetailInfo {


	private static final long serialVersionUID = 1L;
	private Context context;
	public DetailImgTxt(Context context) {
		this.context = context;
	}

	@Override
	public CommonVo getCommVo(Response response, int dataType) {
		return response.getImgtxt();
	}
	
	@Override
	public StringBuffer buildHtml(CommonVo vo) {
		StringBuffer html = new StringBuffer();
		ImgTxt imgTxt = (ImgTxt) vo;
		// Set before the title block so that gettParam below returns this article's title.
		settParam(imgTxt.getTitle());
		setIdParam(imgTxt.getId());
		html.append(head);
		html.append("<body><div class=\"content\"><div class=\"shop_title\"><p>")
		.append(JalmetiaUtils.getInstance().formatString(gettParam(), 18))
		.append("</p>");
		html.append("<p><span>")
		.append(JalmetiaUtils.getInstance().formatString(imgTxt.getReleaseDate(), 10))
		.append("</span></p>");
		// The first eight characters of the picture path are replaced by the image host; a null
		// path leaves the title block without an image.
		if (imgTxt.getPictureURL()!=null) {
			html.append("<p><img src=\"")
			.append("http://imgs.app.example" + imgTxt.getPictureURL().substring(8))
			.append("\"")
			.append("width=\"239\" height=\"184\" /></p>");
		}
		html   .append("</div> ");
		// Body content is appended raw after the title block closes, so any markup it carries is
		// rendered.
		if (imgTxt.getContent() != null) {
			html.append(imgTxt.getContent());
		}
		html.append("</body></html>");
		return html;
	}

}
