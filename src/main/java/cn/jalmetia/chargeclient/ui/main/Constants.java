/*
 * Gathers the shared constants of the client in one class: key strings, integer request and result
 * codes, service paths, field keys for order-address data, image keys and full search and payment
 * addresses. Nothing here computes. Callers read the fields directly, and PROP_PATH is the one
 * field that can be reassigned at runtime. Several names share one value, so code that compares
 * against these constants cannot tell such pairs apart.
 */
package cn.jalmetia.chargeclient.ui.main;

public class Constants {

	/**
	 * Not final, so any code can reassign it. Because it is static, every reader sees whatever was
	 * assigned last.
	 */
	public static String PROP_PATH = "";

	/**
	 * The string fields from here down are short lowercase keys. Code that uses them depends on
	 * the string values, not on the field names, so renaming a field is harmless but editing a
	 * value changes the key.
	 */
	public static final String PREF_NAME = "jalmetia_pref";
	public static final String CLIENT_TYPE = "client_type";
	public static final String DETIL_TEXTSIZE = "textsize";
	public static final String LOGIN_DAYS = "loginDays";
	public static final String MEM_USER_ID = "mem_user_id";

	public static final String SITE_ID = "siteId";
	public static final String IS_USER_FIRST_INIT = "is_user_first_init";

	public static final String FIRST_INSTALL = "first_install";
	public static final String USER_NAME = "user_name";
	public static final String USER_PASSWORD = "user_password";
	public static final String USER_EMAIL = "user_email";
	public static final String USER_PHONE = "user_phone";
	public static final String USER_ID = "user_id";
	public static final String USER_REG_TIME = "user_reg_time";
	/**
	 * Holds the same string as USER_EDIT_TYPE, so the two names address one and the same key.
	 */
	public static final String USER_ORDER_ADDRESS_TYPE = "user_edit_type";

	public static final String FROM_TYPE = "from_type";

	public static final String USER_EDIT_TYPE = "user_edit_type";
	public static final int USER_PAW_EDIT = 1;
	public static final int USER_INFO_EDIT = 4;
	public static final String CLIENT_KEY_WORD = "client_key_word";
	public static final String CLIENT_TYPE_INDUSTRY = "client_type_industry";
	public static final String CLIENT_TYPE_BUSINESS = "client_type_business";

	public static final String CLIENT_TYPE_SHOPPING = "client_type_shopping";
	/**
	 * Same string as URL.GIFT_UPDATE_ORDER_ADDRESS, so either field can be used interchangeably.
	 */
	public static final String GIFT_UPDATE_ORDER_ADDRESS = "update_gift_address";
	public static final String USER_CENTER_ORDER_ADDRESS = "user_center_enter_address";
	public static final String UPDATE_ORDER_ADDRESS = "update_order_address";

	public static final int FROM_TYPE_MAIN = 0;
	public static final int FROM_TYPE_OTHER = 1;

	/**
	 * The request and result codes are both 5, so a check of either code against 5 also passes for
	 * the other.
	 */
	public static final int REGSTER_REQUEST_CODE = 5;
	public static final int REGSTER_RESULT_CODE = 5;
	public static final int REQUEST_CODE_FLAG = 1;

	/**
	 * USER_NAME_WRONG, USER_NAME_EXIST, CART_ZHIFU_ACCESS, USER_EDIT_EMAIL_EXIST,
	 * USER_EMAIL_NOT_EXIST and USER_MANAGER_FAIL all equal 2. Any two of them in one switch
	 * statement are duplicate case labels and will not compile, and an equality test cannot
	 * separate them.
	 */
	public static final int USER_NAME_WRONG = 2;
	public static final int USER_PAW_WRONG = 3;
	public static final int USER_NAME_EXIST = 2;

	public static final int CART_ZHIFU_ACCESS = 2;
	public static final int ORDER_ZHIFU_ACCESS = 3;

	public static final int USER_EMAIL_EXIST = 3;
	public static final int USER_EDIT_EMAIL_EXIST = 2;
	public static final int USER_EMAIL_NOT_EXIST = 2;

	public static final int USER_MANAGER_SUCCESS = 1;
	public static final int USER_MANAGER_FAIL = 2;

	public static final String ACCESS_TYPE = "access_type";
	public static final int URL_ACCESS = 0;
	public static final int KEYWORD_ACCESS = 1;
	public static final int ADD_SHOPPINGCART_SUCCESS = 1;

	/**
	 * Inner class holding only compile-time String constants, so its fields can be reached as
	 * Constants.URL.NAME without an instance. Each service path ends in "?", so query parameters
	 * can be appended directly.
	 */
	public class URL {


		public static final String BASE_URL = "http://api.service-host.example/service/";
		public static final String NEW_CONTENT_URL = "content/newContent.xml?";
		public static final String CONTENT_LIST_URL = "content/contentList.xml?";
		public static final String CONTENT_INFO_URL = "content/contentInfo.xml?";
		public static final String DIANSHANG_HOMEPAGE_COLUMN_URL = "dscolumns/getDsColumnsList.xml?";
		public static final String DIANSHANG_RECOMMEND_URL = "recommend/getRecommendList.xml?";
		/**
		 * This path starts with a slash, as do POINTS_FREEUSER, POINTS_POINTLOG and the HELP
		 * paths. BASE_URL already ends in one, so plain concatenation of the two produces two
		 * slashes in a row.
		 */
		public static final String USER_LOGIN_URL = "/member/v1002/login.xml?";
		public static final String USER_REGIST_URL = "/member/v1002/regist.xml?";
		public static final String FIND_PWD_URL = "member/findPassword.xml?";
		public static final String USER_MESSAGE_URL = "msg/mymsgs.xml?";
		public static final String USER_SEARCH_URL = "search/s.xml?";
		public static final String ADD_COLLECT_URL = "collects/addcollect.xml?";
		public static final String USER_COLLECT_URL = "collects/mycollects.xml?";
		public static final String DEL_COLLECT_URL = "collects/delcollect.xml?";
		public static final String ADD_SHOPPINGCART_URL = "shpcrt/v1001/ishpcrt.xml?";
		public static final String SELECT_SHOPPINGCART_URL = "shpcrt/v1001/qshpcrtlst.xml?";
		public static final String UPDATE_SHOPPINGCART_NUM_URL = "shpcrt/v1001/ushpcrtcnt.xml?";
		public static final String DELETE_SHOPPINGCART_URL = "shpcrt/v1001/dshpcrt.xml?";

		public static final String ADD_FEEDBACK_URL = "feedback/add.xml?";

		public static final String SELECT_SHOPPINGCART_ADDRESSLIST_URL = "gds/v1001/qgdslst.xml?";

		public static final String ADD_ADDRESS_URL = "gds/v1001/igds.xml?";
		public static final String DELETE_ADDRESS_URL = "gds/v1001/dgds.xml?";
		public static final String UPDATE_ADDRESS_URL = "gds/v1001/ugds.xml?";
		public static final String SETDEFAULT_ADDRESS_URL = "gds/v1001/ugds4def.xml?";

		public static final String ADD_MESSAGE_URL = "msg/add.xml?";
		public static final String CLIENT_INFO_URL = "clientInfo/clientInit.xml?";
		public static final String INDEX_ADVER_URL = "adver/indexAdver.xml?";

		public static final String USER_PWD_UPDATE_URL = "member/updateMemberPassword.xml?";
		public static final String USER_INFO_UPDATE_URL = "member/updateMember.xml?";

		public static final String USER_INFO_NUM_URL = "member/v1001/qmembstats.xml?";
		/**
		 * Same path as USER_INFO_NUM_URL, so both names request the same resource.
		 */
		public static final String SELECT_USER_CENTER_NUM = "member/v1001/qmembstats.xml?";

		/**
		 * Unlike BASE_URL, this address has no trailing slash. Anything joined to it must bring
		 * its own separator.
		 */
		public static final String BASE_URL_ADV = "http://imgs.service-host.example";


		public static final String GIFT_LIST_URL = "frpro/v1002/qfrprolstp.xml?";
		public static final String GIFT_DETAIL_URL = "frpro/v1002/qfrpro.xml?";
		public static final String GIFT_JIAOYAN_URL = "frpro/v1002/cfrpro.xml?";
		public static final String GIFT_SUBMIT_URL = "frpro/v1002/ifrpro.xml?";
		/**
		 * Not a path: it has no "?" and matches the outer GIFT_UPDATE_ORDER_ADDRESS key.
		 */
		public static final String GIFT_UPDATE_ORDER_ADDRESS = "update_gift_address";
		/**
		 * Method names are lowercase strings. Any comparison against them is case-sensitive unless
		 * the caller normalizes case.
		 */
		public static final String METHOD_POST = "post";
		public static final String METHOD_GET = "get";

		public static final String POINTS_FREEUSER = "/frpro/v1002/qmyfrusrlstp.xml?";
		public static final String POINTS_POINTLOG = "/pnt/v1002/qpntlglst.xml?";


		public static final String HELP_LIST = "/help/v1002/qcstmhlplst.xml?";
		public static final String HELP_DETAIL = "/help/v1002/qcstmhlp.xml?";

		public static final String My_ORDER_URL = "order/v1001/qordfrmlst.xml?";

		public static final String My_GIFT_URL = "frpro/v1002/qmyfrprolst.xml?";

		public static final String ORDER_DETIL_URL = "order/v1001/qordfrm.xml?";

		public static final String SUBMIT_ORDER_URL = "order/v1002/iordfrm.xml?";
	}

	/**
	 * Keys for order-address fields whose values differ from the field names; for example,
	 * ORDERUSER_NAME is "company_name" and ORDERUSER_ADDRESS_DETAIL is "introduce". Matching must
	 * go by these values.
	 */
	public class ORDERUSER {

		public static final String ORDERUSER_NAME = "company_name";
		public static final String ORDERUSER_ADDRESS = "address";
		public static final String ORDERUSER_PHONE = "phone";
		public static final String COMPANY_EMAIL = "email";
		public static final String COMPANY_ZIP = "zip";
		public static final String ORDERUSER_ADDRESS_DETAIL = "introduce";

		/**
		 * Province and city each have a display key and a separate "_id" key.
		 */
		public static final String ORDERUSER_PROVICE = "provice";
		public static final String ORDERUSER_CITY = "city";
		public static final String ORDERUSER_PROVICE_ID = "provice_id";
		public static final String ORDERUSER_CITY_ID = "city_id";

	}

	/**
	 * Static nested class of image keys; like the others it is reached through the class name and
	 * needs no instance.
	 */
	public static final class Image {

		public static final String CLIENT_LOGO = "client_logo";
		public static final String CLIENT_LOADING_PAGE = "loading_image";
		public static final String CLIENT_LIST_BACKGROUND = "list_image";
		public static final String CLIENT_BACKGROUND = "background_image";

	}

	/**
	 * Every search entry ends in "k=", so a keyword appended directly becomes that parameter's
	 * value. The entries differ only in their "from" value.
	 */
	public static final class KeySearchUrl {
		public static final String YOUDAO = "http://union.search-host.example/ais.action?from=youdao&k=";
		public static final String BAIDU = "http://union.search-host.example/ais.action?from=baidu&k=";
		public static final String GOOGLE = "http://union.search-host.example/ais.action?from=google&k=";
		public static final String YICHA = "http://union.search-host.example/ais.action?from=yicha&k=";
		public static final String SOSO = "http://union.search-host.example/ais.action?from=soso&k=";
		public static final String BING = "http://union.search-host.example/ais.action?from=bing&k=";
		public static final String SOGOU = "http://union.search-host.example/ais.action?from=sogou&k=";
		/**
		 * A complete address with an explicit port. Unlike the search entries, it ends without a
		 * query parameter.
		 */
		public static final String ZHIFU_URL = "http://pay.test-host.example:8552/servlet/Trade";
	}

}
