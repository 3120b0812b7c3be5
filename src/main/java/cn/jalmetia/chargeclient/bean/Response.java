/*
 * Maps the root response element of a server reply, gathering every kind of payload the client can
 * receive into one object. Each field is optional, so a reply fills only the fields whose elements
 * it contains and the rest stay null, 0 or false. The lists are inline, meaning their entries
 * appear as repeated children directly under response with no wrapping element; a reply with no
 * such entries leaves the list null rather than empty, so callers must check for null before
 * iterating. The code and result fields are shared by all replies.
 */
package cn.jalmetia.chargeclient.bean;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="response")
public class Response extends CommonVo {
	/**
	 * Unlike the other lists this one is keyed by name instead of entry and is typed as ArrayList,
	 * so its setter needs that concrete class.
	 */
	@ElementList(inline=true,name="freeProduct",required=false)
	private ArrayList<Gifts> gifts;
	/**
	 * Inline lists rely on their entry names being distinct; two lists sharing one entry name
	 * would compete for the same child elements.
	 */
	@ElementList(entry = "customHelp", inline = true, required = false) 
	private List<CustomHelp> customHelps;
	@ElementList(entry = "freeUser", inline = true, required = false) 
	private List<FreeUser> freeUsers;
    //积分记录
	@ElementList(entry = "pointLog", inline = true, required = false)
	private List<PointLog> pointLogs;
	@ElementList(entry = "orderForm", inline = true, required = false)
	private List<Orders> orders;
	//uc 个人中心 start
	@ElementList(entry = "menu", inline = true, required = false) 
	private List<Menu> menus;
	@ElementList(entry = "column", inline = true, required = false)
	private List<Column> firstColumns;
	@ElementList(entry = "content", inline = true, required = false)
	private List<News> news;
	@ElementList(entry = "adver", inline = true, required = false)
	private List<Adver> advers;
	@ElementList(entry = "goods", inline = true, required = false)
	private List<Goods> goods;
	/**
	 * Single elements such as this map to one nested object, left null when the reply omits them.
	 */
	@Element(name="clientInfo",required=false) 
	private ClientInfo clientInfo;
	/**
	 * pageInfo and page are separate elements with separate types; a reply may carry either, both
	 * or neither.
	 */
	@Element(name="pageInfo",required=false) 
	private PageInfo pageInfo;
	@Element(name = "page",required = false) 
	private Page page;
	@ElementList(entry = "search", inline = true, required = false)
	private List<SearchInfo> searchList;
	@ElementList(entry = "collect", inline = true, required = false)
	private List<CollectInfo> collectList;
	@ElementList(entry = "messages", inline = true, required = false)
	private List<MessagesInfo> messagesList;
	@Element(name = "textImage",required = false) 
	private ImgTxt imgtxt;
	/**
	 * Plain text message; null when the reply has no msg element.
	 */
	@Element(name = "msg", required = false)
	private String msg;
	// uc 个人中心 end
	// 通用 start
	@Element(name = "code", required = false)
	private int code;
	/**
	 * A missing result element reads as false, indistinguishable from an explicit false.
	 */
	@Element(name = "result", required = false)
	private boolean result;
	@Element(name = "member",required = false)
	private UserInfo member;
	// 通用 end
	// 加盟信息
	@Element(name = "recruitment", required = false)
	private JoinUs joinus;
	// 产品信息
	@Element(name = "commodity", required = false)
	private Product product;
	@Element(name = "exhibition", required = false)
	private Exhibition exhibition;
	@Element(name = "enterprise", required = false)
	private Establishment establishment;
	/**
	 * The element name is spelled suppy and must match the server's XML exactly for this field to
	 * be filled.
	 */
	@Element(name = "suppy", required = false)
	private Supply supply;
	@ElementList(entry = "recommendType", inline = true, required = false)
	private List<RecommendBean> recommendList;
	@ElementList(entry = "shoppingCart", inline = true, required = false)
	private List<ShoppingCart> shoppingCart;
	

	/**
	 * Getters return the field itself, so changes made to a returned list show up in this object.
	 */
	public ArrayList<Gifts> getGifts() {
		return gifts;
	}
	public void setGifts(ArrayList<Gifts> gifts) {
		this.gifts = gifts;
	}
	
	// 服务中心 start
	public List<CustomHelp> getCustomHelps() {
		return customHelps;
	}
	public void setCustomHelps(List<CustomHelp> customHelps) {
		this.customHelps = customHelps;
	}
	public List<FreeUser> getFreeUsers() {
		return freeUsers;
	}
	public void setFreeUsers(List<FreeUser> freeUsers) {
		this.freeUsers = freeUsers;
	}
	// 服务中心 end
	// 积分明细 start
	public List<PointLog> getPointLogs() {
		return pointLogs;
	}
	public void setPointLogs(List<PointLog> pointLogs) {
		this.pointLogs = pointLogs;
	}
	// 积分明细 end
	public List<Orders> getOrders() {
		return orders;
	}
	
	public void setOrders(List<Orders> orders) {
		this.orders = orders;
	}
	public List<Menu> getMenus() {
		return menus;
	}

	public void setMenus(List<Menu> menus) {
		this.menus = menus;
	}

	public List<Column> getFirstColumns() {
		return firstColumns;
	}

	public void setFirstColumns(List<Column> firstColumns) {
		this.firstColumns = firstColumns;
	}

	public List<News> getNews() {
		return news;
	}

	public void setNews(List<News> news) {
		this.news = news;
	}

	public List<Adver> getAdvers() {
		return advers;
	}

	public ClientInfo getClientInfo() {
		return clientInfo;
	}

	public void setClientInfo(ClientInfo clientInfo) {
		this.clientInfo = clientInfo;
	}

	public void setAdvers(List<Adver> advers) {
		this.advers = advers;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public List<SearchInfo> getSearchList() {
		return searchList;
	}

	public void setSearchList(List<SearchInfo> searchList) {
		this.searchList = searchList;
	}

	public List<CollectInfo> getCollectList() {
		return collectList;
	}

	public void setCollectList(List<CollectInfo> collectList) {
		this.collectList = collectList;
	}

	public List<MessagesInfo> getMessagesList() {
		return messagesList;
	}

	public void setMessagesList(List<MessagesInfo> messagesList) {
		this.messagesList = messagesList;
	}

	public ImgTxt getImgtxt() {
		return imgtxt;
	}

	public void setImgtxt(ImgTxt imgtxt) {
		this.imgtxt = imgtxt;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public UserInfo getMember() {
		return member;
	}

	public void setMember(UserInfo member) {
		this.member = member;
	}

	/**
	 * Defaults to 0 when the reply has no code element.
	 */
	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public JoinUs getJoinus() {
		return joinus;
	}

	public void setJoinus(JoinUs joinus) {
		this.joinus = joinus;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public Exhibition getExhibition() {
		return exhibition;
	}

	public void setExhibition(Exhibition exhibition) {
		this.exhibition = exhibition;
	}

	public Establishment getEstablishment() {
		return establishment;
	}

	public void setEstablishment(Establishment establishment) {
		this.establishment = establishment;
	}

	public Supply getSupply() {
		return supply;
	}

	public void setSupply(Supply supply) {
		this.supply = supply;
	}

	public Page getPage() {
		return page;
	}

	public List<RecommendBean> getRecommendList() {
		return recommendList;
	}

	public void setRecommendList(List<RecommendBean> recommendList) {
		this.recommendList = recommendList;
	}

	public List<ShoppingCart> getShoppingCart() {
		return shoppingCart;
	}

	public void setShoppingCart(List<ShoppingCart> shoppingCart) {
		this.shoppingCart = shoppingCart;
	}
	public List<Goods> getGoods() {
		return goods;
	}
	public void setGoods(List<Goods> goods) {
		this.goods = goods;
	}
}
