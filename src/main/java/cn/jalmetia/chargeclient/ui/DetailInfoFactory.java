/*
 * Maps dataType codes 1 to 6 to one DetailInfo implementation each, built with the given Context;
 * any other code returns null, so the caller must pass a known code.
 */
package cn.jalmetia.chargeclient.ui;

import android.content.Context;

public class DetailInfoFactory {

	public static DetailInfo createPage(int dataType, Context context) {
		DetailInfo detailInfo;
		switch(dataType){
			case 4:
				detailInfo=new DetailExhibition(context);
				break;
				
			case 5:
				detailInfo=new DetailEstab(context);
				break;
				
			case 3:
				detailInfo=new DetailJoinUs(context);
				break;
				
			case 2:
				detailInfo=new DetailProduct(context);
				break;
				
			case 1:
				detailInfo=new DetailImgTxt(context);
				break;
				
			case 6:
				detailInfo=new DetailSupplyDemand(context);
				break;
			
			default:
				detailInfo=null;
				break;
		}
		
		return detailInfo;
	}

}
