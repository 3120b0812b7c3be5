/*
 * Renders an establishment record as a standalone HTML page. getCommVo takes the Establishment out
 * of a server Response. buildHtml casts its argument to Establishment and stores the title and id
 * in the inherited fields. It then appends the shared head, a centred title, the home page,
 * industry and address rows, an optional picture, the introduction and the contact line.
 */
package cn.jalmetia.chargeclient.ui;

import android.content.Context;

import cn.jalmetia.chargeclient.bean.CommonVo;
import cn.jalmetia.chargeclient.bean.Establishment;
import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.utils.JalmetiaUtils;

public class DetailEstab extends DetailInfo {

	private static final long serialVersionUID = 1L;
	private Context context;

	public DetailEstab(Context context) {
		this.context = context;
	}

	/**
	 * Ignores dataType and returns the establishment held by the response; buildHtml casts its
	 * argument to Establishment, so passing any other CommonVo type throws ClassCastException.
	 */
	public CommonVo getCommVo(Response response, int dataType) {
		return response.getEstablishment();
	}

	@Override
	public StringBuffer buildHtml(CommonVo vo) {
		Establishment estab = (Establishment) vo;
		// The title and id are stored first so that gettParam below returns this record's title,
		// and so callers can read getIdParam once the page is built.
		settParam(estab.getTitle());
		setIdParam(estab.getId());
		StringBuffer html = new StringBuffer();
		html.append(head);
		html.append(
				"<body><div class=\"content\"><h3>")
				.append(JalmetiaUtils.getInstance().formatString(gettParam(), 18))
				.append("</h3>");
		html.append("<ul class=\"qiugou_list\"><li><span>")
				.append(context.getString(R.string.estab_home))
				.append("</span>").append(estab.getEnterpriseURL())
				.append("</li>");
		html.append("<ul><li><span>")
				.append(context.getString(R.string.estab_type))
				.append("</span>").append(estab.getIndustry()).append("</li>");
		html.append("<ul><li><span>")
				.append(context.getString(R.string.estab_address))
				.append("</span>").append(estab.getEnterpriseAddress())
				.append("</li>").append("</ul>");
		// The image address drops the first eight characters of the stored picture path and
		// prefixes the image host; a path shorter than eight characters makes substring throw.
		if (estab.getPictureURL() != null) {
			html.append("<p><img src=\"")
					.append("http://imgs.app.example"
									+ estab.getPictureURL().substring(8))
					.append("\" width=\"239\" height=\"184\" /></p>");
		}
		html.append("<p>")
				.append(context.getString(R.string.estab_intro))
				.append("</p>");
		// Content is inserted as raw markup without escaping, and is skipped entirely when null.
		if (estab.getContent() != null) {
			html.append(estab.getContent());
		}
		html.append("<p class=\"tel\"><span>")
				.append(context.getString(R.string.detail_contact))
				.append("</span>").append(estab.getContact())
				.append("</p></div></body></html>");
		return html;
	}
}
