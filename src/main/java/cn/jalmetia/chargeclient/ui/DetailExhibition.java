/*
 * Turns an exhibition record into an HTML page. getCommVo selects the Exhibition from a Response.
 * buildHtml records the title and id in the inherited fields, then writes the head and a title
 * block with the release date. Next come rows for name, date, address, undertaking company and
 * ranges, then an optional introduction and the contact details. The title is read back through
 * gettParam, so it has to be set before those appends run.
 */
package cn.jalmetia.chargeclient.ui;

import android.content.Context;

import cn.jalmetia.chargeclient.bean.CommonVo;
import cn.jalmetia.chargeclient.bean.Exhibition;
import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.utils.JalmetiaUtils;

public class DetailExhibition extends DetailInfo {


	private static final long serialVersionUID = 1L;
	private Context context;
	public DetailExhibition(Context context){
		this.context = context;
	}
	
	@Override
	public CommonVo getCommVo(Response response, int dataType) {

		return response.getExhibition();
	}

	@Override
	public StringBuffer buildHtml(CommonVo vo) {
		Exhibition exhibit = (Exhibition)vo;
		settParam(exhibit.getTitle());
		setIdParam(exhibit.getId());
		StringBuffer html = new StringBuffer();
		html.append(head);
		html.append("<body><div class=\"content\"><div class=\"shop_title\">");
		// The title block prints the title unchanged, while the name row below passes it through
		// formatString with 18; both dates are passed with 10.
		html.append("<p>").append(gettParam()).append("</p>");
		html.append("<p><span>")
		.append(JalmetiaUtils.getInstance().formatString(exhibit.getReleaseDate(), 10))
		.append("</span></p>")
		.append("</div>");
		html.append(" <div class=\"zhanhui_list\"><ul><li><span>")
		.append(context.getString(R.string.exhibition_name))
		.append("</span>")
		.append(JalmetiaUtils.getInstance().formatString(gettParam(), 18))
		.append("</li>");
		// The row labelled as the exhibition time prints getEndDate.
		html.append(" <div><ul><li><span>")
		.append(context.getString(R.string.exhibition_time))
		.append("</span>")
		.append(JalmetiaUtils.getInstance().formatString(exhibit.getEndDate(), 10))
		.append("</li>");
		html.append(" <div><ul><li><span>")
		.append(context.getString(R.string.exhibition_address))
		.append("</span>")
		.append(exhibit.getExhibitionAddress())
		.append("</li>");
		html.append(" <div><ul><li><span>")
		.append(context.getString(R.string.exhibition_undertake))
		.append("</span>")
		.append(exhibit.getUndertakeCompany())
		.append("</li>");
		html.append(" <div><ul><li><span>")
		.append(context.getString(R.string.exhibition_ranges))
		.append("</span>")
		.append(exhibit.getRanges())
		.append("</li>").append("</ul></div>");
		// A null introduction leaves out the whole block, label included; non-null content is
		// appended as markup without escaping.
		if (exhibit.getContent()!=null) {
			html.append(" <div><ul><li><span>")
			.append(context.getString(R.string.exhibition_intro))
			.append("</br></span>")
			.append(exhibit.getContent())
			.append("</li>").append("</ul></div>");
		}
		// The line break tag inside the span puts the contact value below its label.
		html.append(" <div><ul><li><span>")
		.append(context.getString(R.string.detail_contact))
		.append("</br></span>")
		.append(exhibit.getContact())
		.append("</li></ul></div>").append("</body></html>");
		return html;
	}

}
