/*
 * Builds the HTML detail page for one product taken from a server Response: getCommVo picks the
 * product out of the response, and buildHtml turns it into markup. buildHtml first stores the
 * title and id through the inherited settParam and setIdParam, then reads the title back with
 * gettParam for the heading. The page starts with the inherited head string. Price, member price
 * and quantity rows appear only while the product is on sale; otherwise a single notice row
 * replaces them.
 */
package cn.jalmetia.chargeclient.ui;

import android.content.Context;
import android.util.Log;

import cn.jalmetia.chargeclient.bean.CommonVo;
import cn.jalmetia.chargeclient.bean.Product;
import cn.jalmetia.chargeclient.bean.Response;
import cn.jalmetia.chargeclient.fourgrid_5470.R;
import cn.jalmetia.chargeclient.utils.JalmetiaUtils;

/**
 * 商品
 * 
 */
public class DetailProduct extends DetailInfo {

	private static final long serialVersionUID = 1L;
	/**
	 * Used only to look up the localized labels for the price and quantity rows.
	 */
	private Context context;

	public DetailProduct(Context context) {
		this.context = context;
	}

	@Override
	public CommonVo getCommVo(Response response, int dataType) {
		return response.getProduct();
	}

	@Override
	public StringBuffer buildHtml(CommonVo commonVo) {
		StringBuffer buffer = new StringBuffer();
		Product product = (Product) commonVo;
		// A null title is stored as an empty string, so the stored title is never null.
		if (product.getTitle() != null) {
			settParam(product.getTitle());
		} else {
			settParam("");
		}
		setIdParam(product.getId());
		buffer.append(head);
		buffer.append("<body>" + "<div class=\"content\">"
				+ "<div class=\"shop_title\"><p>");

		// The heading shows the stored title, not the product field, passed through formatString
		// with 18.
		buffer.append(JalmetiaUtils.getInstance().formatString(gettParam(), 18));
		buffer.append("</p>");
		buffer.append("<p><span>")
				.append(JalmetiaUtils.getInstance().formatString(product.getReleaseDate(), 10))
				.append("</span></p>");
		buffer.append("</div>");
		// The image source is the image host plus the stored path minus its first eight
		// characters, so the path must hold at least eight characters or substring throws.
		if (product.getPictureUrl() != null) {
			buffer.append(
					" <div align='center'><img src=\"")
							.append("http://imgs.example"
									+ product.getPictureUrl().substring(8))
							.append("\" width=\"239\" height=\"184\" /></div>");
		}
		// Pricing is shown unless either flag equals "2"; with both flags null, "2".equals(null)
		// is false and the prices appear.
		if (!"2".equals(product.getOffFlag())
				&& !"2".equals(product.getSaleFlag())) {
			buffer.append("<div class=\"price\">");
			buffer.append("<ul><li><span>")
					.append(context.getString(R.string.product_price))
					.append("</span>");
			// A missing value is written as a run of non-breaking spaces so the row keeps some
			// width.
			if (product.getPrice() != null) {
				buffer.append(product.getPrice());
			} else {
				buffer.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
			}
			buffer.append("</li>");
			buffer.append("<li class=\"lef\"><span>")
					.append(context.getString(R.string.product_mem_price))
					.append("</span>");
			if (product.getMemberPrice() != null) {
				buffer.append(product.getMemberPrice());
			} else {
				buffer.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
			}
			buffer.append("</li></ul> ");
			buffer.append("</div>");
			buffer.append("<div class=\"price\">");
			buffer.append("<ul><li><span>")
					.append(context.getString(R.string.supply_demand_num))
					.append("</span>");
			if (product.getNum() != null) {
				buffer.append(product.getNum());
			} else {
				buffer.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
			}
			buffer.append("</li></ul> ");
			// Both branches close the price div and the content div, so the product content below
			// always lands outside the content div.
			buffer.append("</div></div>");
		} else {
			buffer.append("<div class=\"price\">");
			buffer.append("<ul><li>").append("该商品已下架").append("</li></ul> ");
			buffer.append("</div></div>");
		}

		if (product.getContent() != null) {
			buffer.append(product.getContent());
		}
		buffer.append("</body></html>");
		// Logs the same image URL that was put in the img tag.
		if (product.getPictureUrl() != null) {
			Log.i("tag", "pic url:" + "http://imgs.example"
					+ product.getPictureUrl().substring(8));
		}
		return buffer;
	}

}
