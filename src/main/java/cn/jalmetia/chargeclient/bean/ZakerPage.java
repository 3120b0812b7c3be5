/*
 * Wraps one page's list of news items and answers lookups by index. Each getter checks the index
 * against the list size and returns a fallback value instead of throwing when the index is past
 * the end.
 */
package cn.jalmetia.chargeclient.bean;

import java.util.List;

public class ZakerPage {

	private List<News> onePage;
	/**
	 * 
	 * @param onePage 每一页的数据
	 */
	public ZakerPage(List<News> onePage){
		// The list is kept by reference, not copied, and a null list makes every lookup throw.
		this.onePage=onePage;
	}
	/**
	 * 返回值true 表示如果改页存在这个新闻 ,false表示没有
	 * @param position
	 */
	public boolean existNews(int position){
		// Only the upper bound is checked, so positions must be non-negative; with 3 items, 0 to 2
		// give true and 3 gives false.
		return position<onePage.size();
	}
	
	public String getNewsTitle(int position){
		return position<onePage.size() ? onePage.get(position).getTitle() : "";
	}
	
	public String getNewsColumnId(int position){
		return position<onePage.size() ? onePage.get(position).getColumnId() : null;
	}
	public String getNewsContent(int position){
		return position<onePage.size() ? onePage.get(position).getContent() : "";
	}
	public int getNewsDataType(int position){
		// A missing item yields -1 here, while title and content give an empty string and id,
		// column, picture and date give null.
		return position<onePage.size() ? onePage.get(position).getDataType() : -1;
	}
	public String getNewsId(int position){
		return position<onePage.size() ? onePage.get(position).getId() : null;
	}
	public String getNewsPictUrl(int position){
		return position<onePage.size() ? onePage.get(position).getPictUrl() : null;
	}
	public String getNewsReleaseDate(int position){
		return position<onePage.size() ? onePage.get(position).getReleaseDate() : null;
	}
}
