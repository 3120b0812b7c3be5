/*
 * Builds the HTML detail page for one supply or demand entry taken from a server Response, in the
 * same pattern as the product page. getCommVo picks the entry out of the response, and buildHtml
 * stores its title and id through the inherited setters before writing markup. It writes a heading
 * with the type name and a shortened title, then a list of name, deadline, type and quantity rows,
 * an optional picture and the entry's content.
 */
package cn.jalmetia.chargeclient.ui;

import android.content.Context;

import cn.jalmetia.chargeclient.bean.CommonVo;
import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.bean.Supply;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.utils.JalmetiaUtils;

/**
 * 供求
 * 
 */
public class DetailSupplyDemand extends DetailInfo {


	private static final long serialVersionUID = 1L;
	private Context context;
	
	public DetailSupplyDemand(Context context) {
		this.context = context;
	}
	
	@Override
	public CommonVo getCommVo(Response response, int dataType) {
		return response.getSupply();
	}

	@Override
	public StringBuffer buildHtml(CommonVo commonVo) {
		Supply supply = (Supply) commonVo;
		// The title is stored without a null check, so a null title is written as the text "null"
		// in the name row.
		settParam(supply.getTitle());
		setIdParam(supply.getId());
		StringBuffer buffer = new StringBuffer();
		buffer.append(head);
		buffer.append("<body><div class=\"content\">");
		buffer.append("<h2><span>[").append(supply.getSuppyTypeName())
				.append("]</span>");
		// Only the heading is shortened with formatString and 10; the name row below shows the
		// full stored title.
		buffer.append("<strong>").append(JalmetiaUtils.getInstance().formatString(gettParam(), 10)).append("</strong></h2>");
	
		buffer.append("<ul class=\"qiugou_list\">");
		
		buffer.append("<li><span>");	
		buffer.append(context.getString(R.string.supply_demand_name));
		buffer.append("</span>").append(gettParam()).append("</li>");
		buffer.append("<li><span>");
		buffer.append(context.getString(R.string.supply_demand_deadline));
				buffer.append("</span>").append(JalmetiaUtils.getInstance().formatString(supply.getOverDate(), 10))
				.append("</li>");
		buffer.append("<li><span>");
		buffer.append(context.getString(R.string.supply_demand_type));
		buffer.append("</span>").append(supply.getType()).append("</li>");
		buffer.append("<li><span>");
		buffer.append(context.getString(R.string.supply_demand_num));
		buffer.append("</span>").append(supply.getNum()).append("</li>");
		buffer.append("</ul>");
		// The path must hold at least eight characters, since the first eight are cut off before
		// it is joined to the image host.
		if (supply.getPictureURL() != null) {
			buffer.append(
					" <div align='center'><img src=\"")
					.append("http://imgs.example"
							+ supply.getPictureURL().substring(8))
					.append("\" width=\"239\" height=\"184\" /></div>");
		}
		if (supply.getContent() != null) {
			buffer.append(supply.getContent());
		}
		// Here the content div closes after the body text, so the content stays inside it.
		buffer.append("</div></body></html>");
		return buffer;
	}
	
	
}
