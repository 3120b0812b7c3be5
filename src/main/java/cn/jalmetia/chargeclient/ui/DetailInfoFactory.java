package cn.jalmetia.chargeclient.ui;

import android.content.Context;

public class DetailInfoFactory {

	public static DetailInfo createPage(int dataType, Context context) {
		DetailInfo mDetailInfo;
		switch(dataType){
			case 4:
				mDetailInfo=new DetailExhibition(context);
				break;
				
			case 5:
				mDetailInfo=new DetailEstab(context);
				break;
				
			case 3:
				mDetailInfo=new DetailJoinUs(context);
				break;
				
			case 2:
				mDetailInfo=new DetailProduct(context);
				break;
				
			case 1:
				mDetailInfo=new DetailImgTxt(context);
				break;
				
			case 6:
				mDetailInfo=new DetailSupplyDemand(context);
				break;
			
			default:
				mDetailInfo=null;
				break;
		}
		
		return mDetailInfo;
	}

}
