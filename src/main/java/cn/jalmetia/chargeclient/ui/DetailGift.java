/*
 * Renders a gift as a bare HTML page that holds only its product description, with no shared head
 * and no title or id bookkeeping.
 */
package cn.jalmetia.chargeclient.ui;

import android.content.Context;

import cn.jalmetia.chargeclient.bean.CommonVo;
import cn.jalmetia.chargeclient.bean.Gifts;
import cn.jalmetia.chargeclient.bean.Response;

public class DetailGift extends DetailInfo {

	private static final long serialVersionUID = 1L;
	private Context context;
	public DetailGift(Context context) {
		this.context = context;
	}

	public StringBuffer buildHtml(CommonVo vo) {
		StringBuffer html = new StringBuffer();
		Gifts gift = (Gifts)vo;
		html.append("<html><body>");
		// A null description yields an empty body.
		if (gift.getProDescribe()!=null) {
			html.append(gift.getProDescribe());
		}
		html.append("</body></html>");
		
		return html;
	}
	
	/**
	 * Returns the first gift in the response list; an empty list makes get(0) throw
	 * IndexOutOfBoundsException.
	 */
	public CommonVo getCommVo(Response response, int dataType) {
		return response.getGifts().get(0);
	}   

}
