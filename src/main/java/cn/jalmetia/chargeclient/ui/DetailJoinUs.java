/*
 * Renders a JoinUs record as HTML for the detail WebView. getCommVo takes the record from the
 * parsed Response. buildHtml first stores the record's title and id through the inherited setters,
 * which the activity later reads for sharing and collecting, and then assembles the page from the
 * inherited head.
 */
package cn.jalmetia.chargeclient.ui;

import android.content.Context;

import cn.jalmetia.chargeclient.bean.CommonVo;
import cn.jalmetia.chargeclient.bean.JoinUs;
import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.utils.JalmetiaUtils;

public class DetailJoinUs extends DetailInfo{
	private static final long serialVersionUID = 1L;

	private Context context;
	
	public DetailJoinUs(Context c){
		context = c;
	}
	
	@Override
	public CommonVo getCommVo(Response response,int dataType) {
		return response.getJoinus();
	}

	@Override
	public StringBuffer buildHtml(CommonVo vo) {
		// The cast requires a JoinUs. Field values are appended as they are, so a null field
		// prints as "null" and any markup in a value is rendered. The title is formatted with
		// formatString(…, 18), and the content is appended after the closing divs only when it is
		// non-null.
		JoinUs joinUs = (JoinUs) vo;
		settParam(joinUs.getTitle());
		setIdParam(joinUs.getId());
		StringBuffer buffer = new StringBuffer();
		buffer.append(head);
		buffer.append("<body><div class=\"content\">");//---div 1
		buffer.append("<h3>").append(JalmetiaUtils.getInstance().formatString(gettParam(), 18)).append("</h3>");
		buffer.append("<div class=\"zhaopin_list\">");
		buffer.append("<ul><li><span>").append(context.getString(R.string.join_us_address)).append("</span>").append(joinUs.getWorkAddress()).append("</li>");
		buffer.append(" <li><span>").append(context.getString(R.string.join_us_work_natrue)).append("</span>").append(joinUs.getWorkNature()).append("</li>");
		buffer.append(" <li><span>").append(context.getString(R.string.join_us_type)).append("</span>").append(joinUs.getJobTypeName()).append("</li>");
		buffer.append(" <li><span>").append(context.getString(R.string.join_us_exp)).append("</span>").append(joinUs.getWorkExp()).append("</li>");
		buffer.append(" <li><span>").append(context.getString(R.string.join_us_edu)).append("</span>").append(joinUs.getEducationBack()).append("</li>");
		buffer.append(" <li><span>").append(context.getString(R.string.join_us_welfare)).append("</span>").append(joinUs.getWelfare()).append("</li>");
		buffer.append(" <li><span>").append(context.getString(R.string.detail_contact)).append("</span>").append(joinUs.getContact()).append("</li>");
		buffer.append(" </ul></div></div>");
		if (joinUs.getContent()!=null) {
			buffer.append(joinUs.getContent());
		}
		buffer.append("</body></html>");
		return buffer;
	}

}
