package sitestub;

/*
 * SiteService: a small working replacement of the site's XML service, for running and testing the FourGrid
 * client. It is NOT the real service: it answers the requests the app makes (paths after /service/, any host,
 * GET or POST, reached through the JVM's HTTP proxy setting) with answers that bean.Response reads, built from
 * the data file stubs/sitestub/site.xml (site, client info, columns, contents, adverts, recommend groups, help,
 * gifts, one demo member) and from its own in-memory state (members, carts, addresses, orders, collections,
 * messages, feedback, gift redemptions, point logs). Every answer follows a rule over that data and state;
 * nothing is canned. Requests for pictures (.png .jpg .jpeg .gif) get a small generated PNG.
 *
 * Alone:     java stubs/sitestub/SiteService.java [port=8090] [data=stubs/sitestub/site.xml]
 * In-process: SiteService s = SiteService.start(0); ... s.port() ... s.stop();
 * JDK only: com.sun.net.httpserver and javax.xml (DOM).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class SiteService {

	public static final String DEFAULT_DATA = "stubs/sitestub/site.xml";
	static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

	// Answer fields per bean: "element" or "element=recordField".
	static final String[] NEWS = { "id", "columnId", "title", "content", "dataType", "pictUrl=picture", "releaseDate" };
	static final String[] COLUMN = { "id", "columnId=id", "name", "dataType" };
	static final String[] PRODUCT = { "id", "title", "releaseDate", "pictureUrl=picture", "price", "memberPrice", "num",
			"offFlag", "saleFlag", "columnId", "columnName", "content" };
	static final Map<String, String[]> DETAIL = new HashMap<>();
	static {
		DETAIL.put("tw", new String[] { "textImage", "id", "title", "releaseDate", "pictureURL=picture", "content" });
		DETAIL.put("sp", concat(new String[] { "commodity" }, PRODUCT));
		DETAIL.put("zp", new String[] { "recruitment", "id", "title", "workAddress", "workNature", "jobTypeName",
				"workExp", "educationBack", "welfare", "contact", "content" });
		DETAIL.put("zh", new String[] { "exhibition", "id", "title", "releaseDate", "endDate", "exhibitionAddress",
				"undertakeCompany", "ranges", "content", "contact" });
		DETAIL.put("qy", new String[] { "enterprise", "id", "title", "enterpriseURL", "industry", "enterpriseAddress",
				"pictureURL=picture", "content", "contact" });
		DETAIL.put("gq", new String[] { "suppy", "id", "title", "suppyTypeName", "type", "num", "overDate",
				"pictureURL=picture", "content" });
	}
	static String[] concat(String[] a, String[] b) {
		String[] out = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, out, a.length, b.length);
		return out;
	}

	static final String[] TYPES = { "", "tw", "sp", "zp", "zh", "qy", "gq" };
	static final String[] MEMBER = { "id", "email", "phone", "regDate", "points", "loginDays" };
	static final String[] GIFT = { "id", "productName", "productIntro", "points", "stock", "headImg", "productStatus",
			"effectiveTime", "proDescribe", "imgurl", "isOutDate", "isDeleted" };
	static final String[] FREE_USER = { "id", "productName", "freeProductId", "productNum", "status", "expensePoints",
			"expenseTime", "productIntro", "headImg", "points", "stock" };
	static final String[] GOODS = { "id", "name", "phone", "address", "postalCode", "isDefault" };
	static final String[] FORM_COMMODITY = { "id", "comId", "comName", "num", "comPrice", "pictureUrl" };
	static final String[] ORDER = { "orderNo", "price", "formDate", "flag", "payType", "payName", "sendType", "orderMemo" };
	static final String[] CLIENT_INFO = { "id", "clientVersionNo", "siteId", "templateId", "aboutUs", "logoUrl",
			"startPicUrlL", "startPicUrlM", "startPicUrlS", "bgSkinPicUrlL", "bgSkinPicUrlM", "bgSkinPicUrlS",
			"listSkinPicUrlL", "listSkinPicUrlM", "listSkinPicUrlS", "name", "phone", "copyright", "contentVersionNo" };

	/** A record of the data file or of the state: named text fields and nested records. */
	static final class Rec {
		final String tag;
		final Map<String, String> f = new LinkedHashMap<>();
		final List<Rec> kids = new ArrayList<>();

		Rec(String tag) {
			this.tag = tag;
		}

		String get(String k) {
			String v = f.get(k);
			return v == null ? "" : v;
		}

		int num(String k) {
			try {
				return Integer.parseInt(get(k).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		Rec put(String k, Object v) {
			f.put(k, String.valueOf(v));
			return this;
		}

		List<Rec> all(String tag) {
			List<Rec> out = new ArrayList<>();
			for (Rec k : kids) {
				if (k.tag.equals(tag)) out.add(k);
				out.addAll(k.all(tag));
			}
			return out;
		}
	}

	/** The answer being built: a response element and helpers for its children. */
	static final class Xml {
		final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>");

		Xml el(String name, Object value) {
			sb.append('<').append(name).append('>').append(esc(String.valueOf(value))).append("</").append(name).append('>');
			return this;
		}

		Xml open(String name) {
			sb.append('<').append(name).append('>');
			return this;
		}

		Xml close(String name) {
			sb.append("</").append(name).append('>');
			return this;
		}

		/** The record's fields named in spec (empty ones left out) inside an element named tag. */
		Xml rec(String tag, Rec r, String... spec) {
			open(tag);
			fields(r, spec);
			return close(tag);
		}

		Xml fields(Rec r, String... spec) {
			for (String s : spec) {
				int eq = s.indexOf('=');
				String out = eq < 0 ? s : s.substring(0, eq), in = eq < 0 ? s : s.substring(eq + 1);
				if (r.f.containsKey(in) && !r.get(in).isEmpty()) el(out, r.get(in));
			}
			return this;
		}

		Xml page(int total) {
			return open("page").el("total", total).close("page");
		}

		String done() {
			return sb.append("</response>").toString();
		}

		static String esc(String s) {
			return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		}
	}

	/** One request: its path after /service/, query parameters and the body's root record (or an empty one). */
	static final class Req {
		final String path;
		final Map<String, String> q;
		final Rec b;

		Req(String path, Map<String, String> q, Rec b) {
			this.path = path;
			this.q = q;
			this.b = b;
		}

		String q(String k) {
			String v = q.get(k);
			return v == null ? "" : v.trim();
		}

		String b(String k) {
			return b.get(k).trim();
		}
	}

	private final HttpServer server;
	private final ExecutorService pool;
	private final Map<String, Function<Req, Xml>> routes = new HashMap<>();
	// site data
	private final Rec site, clientInfo;
	private final List<Rec> columns = new ArrayList<>(), contents = new ArrayList<>(), advers = new ArrayList<>(),
			recommends = new ArrayList<>(), helps = new ArrayList<>(), gifts = new ArrayList<>();
	// state
	private final Map<String, Rec> members = new LinkedHashMap<>();
	private final List<Rec> carts = new ArrayList<>(), addresses = new ArrayList<>(), orders = new ArrayList<>(),
			collects = new ArrayList<>(), messages = new ArrayList<>(), feedbacks = new ArrayList<>(),
			redemptions = new ArrayList<>(), pointLogs = new ArrayList<>();
	private final Map<String, String> sequences = new HashMap<>();
	private int nextId = 1;
	private long dayOffset;

	// ---------------------------------------------------------------- start, stop

	public static SiteService start(int port) throws IOException {
		return start(port, Paths.get(System.getProperty("sitestub.data", DEFAULT_DATA)));
	}

	public static SiteService start(int port, Path data) throws IOException {
		return new SiteService(port, data);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		SiteService s = start(port, Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA));
		System.out.println("site stand-in for site " + s.siteId() + " on 127.0.0.1:" + s.port()
				+ " (use it as the HTTP proxy)");
	}

	private SiteService(int port, Path data) throws IOException {
		site = load(data);
		clientInfo = first(site.kids, "clientInfo");
		for (Rec r : site.kids) {
			switch (r.tag) {
			case "column": columns.add(r); break;
			case "content": contents.add(r); break;
			case "adver": advers.add(r); break;
			case "recommend": recommends.add(r); break;
			case "help": helps.add(r.put("content", r.get("text"))); break;
			case "gift": gifts.add(r.put("proDescribe", r.get("text"))); break;
			case "member": addMember(r); break;
			default: break;
			}
		}
		for (Rec c : contents) { // a content knows its column's name and its data type from its id
			c.put("content", c.get("text"));
			Rec col = column(c.get("columnId"));
			c.put("columnName", col == null ? "" : col.get("name"));
			c.put("dataType", dataType(c.get("id")));
		}
		contents.sort(Comparator.comparing((Rec c) -> c.get("releaseDate")).reversed());
		routes();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "site-stand-in");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this::exchange);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public String siteId() {
		return site.get("id");
	}

	/** The contact the newest message left on the site gives, as the site's staff read it. */
	public synchronized String lastMessageContact() {
		return messages.get(messages.size() - 1).get("contact");
	}

	/** Moves the service's clock on by whole days (daily login points, consecutive days, gift dates). */
	public synchronized void advanceDays(int days) {
		dayOffset += days;
	}

	/** Publishes a new client: clientInit then answers the client info to an app with another contentVersionNo. */
	public synchronized void setContentVersionNo(String contentVersionNo) {
		clientInfo.put("contentVersionNo", contentVersionNo);
	}

	/** Takes one of the service's paths away (e.g. "content/newContent.xml"): it then answers 404. */
	public synchronized void drop(String path) {
		routes.remove(path);
	}

	private LocalDateTime now() {
		return LocalDateTime.now().plusDays(dayOffset).withNano(0);
	}

	private String stamp() {
		return now().format(TS);
	}

	// ---------------------------------------------------------------- HTTP

	private void exchange(HttpExchange ex) throws IOException {
		byte[] out;
		int status = 200;
		String type = "text/xml; charset=UTF-8";
		try {
			String path = ex.getRequestURI().getPath();
			String lower = path.toLowerCase();
			if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
				out = png(path);
				type = "image/png";
			} else {
				byte[] body = ex.getRequestBody().readAllBytes();
				String answer = answer(path, ex.getRequestURI().getRawQuery(), new String(body, StandardCharsets.UTF_8));
				if (answer == null) {
					status = 404;
					answer = new Xml().el("result", false).el("msg", "unknown path " + path).done();
				}
				out = answer.getBytes(StandardCharsets.UTF_8);
			}
		} catch (RuntimeException e) {
			status = 500;
			out = new Xml().el("result", false).el("msg", String.valueOf(e)).done().getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** The answer to one request, or null when the path is not one of the service's. */
	synchronized String answer(String path, String rawQuery, String body) {
		int at = path.indexOf("/service/");
		if (at < 0) return null;
		String p = path.substring(at + "/service/".length());
		while (p.startsWith("/")) p = p.substring(1);
		Function<Req, Xml> route = routes.get(p);
		if (route == null) return null;
		Map<String, String> q = new HashMap<>();
		if (rawQuery != null) {
			for (String kv : rawQuery.split("&")) {
				if (kv.isEmpty()) continue;
				int eq = kv.indexOf('=');
				q.put(dec(eq < 0 ? kv : kv.substring(0, eq)), eq < 0 ? "" : dec(kv.substring(eq + 1)));
			}
		}
		Rec b = body.trim().startsWith("<") ? parse(body.getBytes(StandardCharsets.UTF_8)) : new Rec("none");
		Req r = new Req(p, q, b);
		for (String site : new String[] { r.q("siteId"), r.q("sid"), r.b("siteId") })
			if (!site.isEmpty() && !site.equals(siteId())) return fail("unknown site " + site).done();
		return route.apply(r).done();
	}

	private static String dec(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	// ---------------------------------------------------------------- data file and bodies

	private static Rec load(Path data) throws IOException {
		return parse(Files.readAllBytes(data));
	}

	/** An element as a record: attributes and leaf children are fields, children with children are records. */
	static Rec parse(byte[] xml) {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setExpandEntityReferences(false);
			return rec(f.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement());
		} catch (Exception e) {
			throw new IllegalArgumentException("not XML: " + e.getMessage(), e);
		}
	}

	private static Rec rec(Element e) {
		Rec r = new Rec(e.getTagName());
		for (int i = 0; i < e.getAttributes().getLength(); i++) {
			Node a = e.getAttributes().item(i);
			r.put(a.getNodeName(), a.getNodeValue());
		}
		boolean leaf = true;
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				leaf = false;
				Element c = (Element) n;
				if (hasElements(c) || c.hasAttributes()) r.kids.add(rec(c));
				else r.put(c.getTagName(), c.getTextContent());
			}
		}
		if (leaf && !e.getTextContent().trim().isEmpty()) r.put("text", e.getTextContent().trim());
		return r;
	}

	private static boolean hasElements(Element e) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) return true;
		return false;
	}

	private static Rec first(List<Rec> list, String tag) {
		for (Rec r : list) if (r.tag.equals(tag)) return r;
		return null;
	}

	private static Rec find(List<Rec> list, Predicate<Rec> p) {
		for (Rec r : list) if (p.test(r)) return r;
		return null;
	}

	private static List<Rec> filter(List<Rec> list, Predicate<Rec> p) {
		List<Rec> out = new ArrayList<>();
		for (Rec r : list) if (p.test(r)) out.add(r);
		return out;
	}

	private static <T> List<T> pageOf(List<T> list, int page, int size) {
		int from = Math.max(0, (Math.max(page, 1) - 1) * size);
		return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + size));
	}

	private static int intOf(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	private String newId() {
		return String.valueOf(nextId++);
	}

	// ---------------------------------------------------------------- answers

	private static Xml ok(int code) {
		return new Xml().el("result", true).el("code", code);
	}

	private static Xml fail(String msg) {
		return new Xml().el("result", false).el("code", 0).el("msg", msg);
	}

	private void routes() {
		routes.put("clientInfo/clientInit.xml", this::clientInit);
		routes.put("content/newContent.xml", r -> news(ok(1), contents.subList(0, Math.min(10, contents.size()))));
		routes.put("adver/indexAdver.xml", r -> {
			Xml x = ok(1);
			for (Rec a : advers) x.rec("adver", a, "pictureUrl", "webUrl");
			return x;
		});
		routes.put("dscolumns/getDsColumnsList.xml", r -> columns(ok(1), filter(columns, c -> "1".equals(c.get("home")))));
		routes.put("recommend/getRecommendList.xml", this::recommendList);
		routes.put("content/contentList.xml", this::contentList);
		routes.put("content/contentInfo.xml", this::contentInfo);
		routes.put("search/s.xml", this::search);
		routes.put("member/v1002/login.xml", this::login);
		routes.put("member/v1002/regist.xml", this::regist);
		routes.put("member/findPassword.xml", r -> ok(memberBy("email", r.b("email")) != null ? 1 : 2));
		routes.put("member/updateMember.xml", this::updateMember);
		routes.put("member/updateMemberPassword.xml", this::updatePassword);
		routes.put("member/v1001/qmembstats.xml", this::memberStats);
		routes.put("msg/add.xml", this::addMessage);
		routes.put("msg/mymsgs.xml", this::myMessages);
		routes.put("feedback/add.xml", this::addFeedback);
		routes.put("collects/addcollect.xml", this::addCollect);
		routes.put("collects/mycollects.xml", this::myCollects);
		routes.put("collects/delcollect.xml", this::delCollect);
		routes.put("shpcrt/v1001/ishpcrt.xml", this::cartAdd);
		routes.put("shpcrt/v1001/qshpcrtlst.xml", r -> cart(ok(1), r.q("memUserId")));
		routes.put("shpcrt/v1001/ushpcrtcnt.xml", this::cartCount);
		routes.put("shpcrt/v1001/dshpcrt.xml", this::cartDelete);
		routes.put("gds/v1001/qgdslst.xml", this::addressList);
		routes.put("gds/v1001/igds.xml", this::addressAdd);
		routes.put("gds/v1001/ugds.xml", this::addressUpdate);
		routes.put("gds/v1001/ugds4def.xml", this::addressDefault);
		routes.put("gds/v1001/dgds.xml", this::addressDelete);
		routes.put("order/v1002/iordfrm.xml", this::orderSubmit);
		routes.put("order/v1001/qordfrmlst.xml", this::orderList);
		routes.put("order/v1001/qordfrm.xml", this::orderDetail);
		routes.put("frpro/v1002/qfrprolstp.xml", this::giftList);
		routes.put("frpro/v1002/qfrpro.xml", this::giftDetail);
		routes.put("frpro/v1002/cfrpro.xml", r -> giftApply(r, false));
		routes.put("frpro/v1002/ifrpro.xml", r -> giftApply(r, true));
		routes.put("frpro/v1002/qmyfrprolst.xml", this::myGifts);
		routes.put("frpro/v1002/qmyfrusrlstp.xml", this::myGiftsPaged);
		routes.put("pnt/v1002/qpntlglst.xml", this::pointLogList);
		routes.put("help/v1002/qcstmhlplst.xml", r -> {
			Xml x = ok(1);
			for (Rec h : helps) x.rec("customHelp", h, "id", "title");
			return x;
		});
		routes.put("help/v1002/qcstmhlp.xml", r -> {
			Rec h = find(helps, e -> e.get("id").equals(r.q("id")));
			return h == null ? fail("no help entry " + r.q("id")) : ok(1).rec("customHelp", h, "id", "title", "content=text");
		});
	}

	// ---- content

	private Xml clientInit(Req r) {
		Xml x = ok(1);
		if (!clientInfo.get("contentVersionNo").equals(r.q("contentVersionNo"))) x.rec("clientInfo", clientInfo, CLIENT_INFO);
		return x;
	}

	private Xml news(Xml x, List<Rec> list) {
		for (Rec c : list) x.rec("content", c, NEWS);
		return x;
	}

	private Xml columns(Xml x, List<Rec> list) {
		for (Rec c : list) {
			x.open("column").fields(c, COLUMN);
			for (Rec s : c.kids) if (s.tag.equals("column")) x.rec("column", s, COLUMN);
			x.close("column");
		}
		return x;
	}

	private Rec column(String id) {
		for (Rec c : columns) {
			if (c.get("id").equals(id)) return c;
			for (Rec s : c.all("column")) if (s.get("id").equals(id)) return s;
		}
		return null;
	}

	private static int dataType(String contentId) {
		String t = contentId.contains("_") ? contentId.substring(0, contentId.lastIndexOf('_')) : "";
		for (int i = 1; i < TYPES.length; i++) if (TYPES[i].equals(t)) return i;
		return 0;
	}

	private Rec content(String id) {
		return find(contents, c -> c.get("id").equals(id));
	}

	private Xml recommendList(Req r) {
		Xml x = ok(1);
		for (Rec g : recommends) {
			x.open("recommendType").el("name", g.get("name"));
			for (String id : g.get("items").split(",")) {
				Rec c = content(id.trim());
				if (c != null) x.rec("content", c, NEWS);
			}
			x.close("recommendType");
		}
		return x;
	}

	/** The column's contents and those of its sub-columns, newest first, 18 a page. */
	private Xml contentList(Req r) {
		Rec col = column(r.q("columnId"));
		if (col == null) return fail("no column " + r.q("columnId")).page(0);
		List<String> ids = new ArrayList<>();
		ids.add(col.get("id"));
		for (Rec s : col.all("column")) ids.add(s.get("id"));
		List<Rec> list = filter(contents, c -> ids.contains(c.get("columnId")));
		return news(ok(1).page(list.size()), pageOf(list, intOf(r.q("page"), 1), site.num("pageSize")));
	}

	private Xml contentInfo(Req r) {
		Rec c = content(r.q("id"));
		if (c == null) return fail("no content " + r.q("id"));
		String[] spec = DETAIL.get(TYPES[dataType(c.get("id"))]);
		return ok(1).rec(spec[0], c, Arrays.copyOfRange(spec, 1, spec.length));
	}

	private Xml search(Req r) {
		String[] words = r.b("title").split("\\s+");
		List<Rec> hits = filter(contents, c -> {
			if (r.b("title").isEmpty()) return false;
			for (String w : words) if (!c.get("title").toLowerCase().contains(w.toLowerCase())) return false;
			return true;
		});
		Xml x = ok(1).page(hits.size());
		for (Rec c : pageOf(hits, intOf(r.b("pageNo"), 1), site.num("searchPageSize")))
			x.rec("search", c, "elementId=id", "title");
		return x;
	}

	// ---- members

	private void addMember(Rec m) {
		members.put(m.get("id"), m);
		for (Rec k : m.kids) {
			k.put("memUserId", m.get("id"));
			if (k.tag.equals("pointLog")) pointLogs.add(k);
			if (k.tag.equals("message")) messages.add(k.put("id", newId()).put("memUserName", m.get("name")));
			if (k.tag.equals("goods")) addresses.add(k.put("id", newId()));
		}
		m.kids.clear();
	}

	private Rec memberBy(String field, String value) {
		if (value.isEmpty()) return null;
		return find(new ArrayList<>(members.values()), m -> m.get(field).equalsIgnoreCase(value));
	}

	private void logPoints(Rec m, int money, int points) {
		m.put("points", m.num("points") + points);
		pointLogs.add(new Rec("pointLog").put("memUserId", m.get("id")).put("money", money).put("points", points)
				.put("logDate", stamp()));
	}

	/** 1 with the member; its points are those this login earned (the first login of a day), loginDays consecutive. */
	private Xml login(Req r) {
		Rec m = find(new ArrayList<>(members.values()), e -> e.get("name").equals(r.b("name")));
		if (m == null) return ok(2);
		if (!m.get("pwd").equals(r.b("pwd"))) return ok(3);
		LocalDate today = now().toLocalDate();
		int earned = 0;
		if (!today.toString().equals(m.get("lastLogin"))) {
			boolean consecutive = today.minusDays(1).toString().equals(m.get("lastLogin"));
			m.put("loginDays", consecutive ? m.num("loginDays") + 1 : 1).put("lastLogin", today);
			earned = site.num("loginPoints");
			logPoints(m, 0, earned);
		}
		Rec view = new Rec("member");
		view.f.putAll(m.f);
		view.put("points", earned);
		return ok(1).rec("member", view, MEMBER);
	}

	/** 1 with the new member (points = the registration points it got), 2 name taken, 3 email taken. */
	private Xml regist(Req r) {
		String name = r.b("name"), email = r.b("email");
		if (name.isEmpty() || r.b("pwd").length() < 6 || !email.contains("@")) return fail("name, pwd (6+) and email needed");
		if (find(new ArrayList<>(members.values()), e -> e.get("name").equals(name)) != null) return ok(2);
		if (memberBy("email", email) != null) return ok(3);
		int id = 1000;
		for (String k : members.keySet()) id = Math.max(id, intOf(k, 0));
		Rec m = new Rec("member").put("id", id + 1).put("name", name).put("pwd", r.b("pwd")).put("email", email)
				.put("phone", r.b("phone")).put("regDate", stamp()).put("points", 0).put("loginDays", 0);
		members.put(m.get("id"), m);
		logPoints(m, 0, site.num("registPoints"));
		Rec view = new Rec("member");
		view.f.putAll(m.f);
		view.put("points", site.num("registPoints"));
		return ok(1).rec("member", view, MEMBER);
	}

	private Xml updateMember(Req r) {
		Rec m = members.get(r.b("id"));
		if (m == null) return fail("no member " + r.b("id"));
		Rec other = memberBy("email", r.b("email"));
		if (other != null && other != m) return ok(2);
		if (!r.b("email").isEmpty()) m.put("email", r.b("email"));
		m.put("phone", r.b("phone"));
		return ok(1).rec("member", m, MEMBER);
	}

	private Xml updatePassword(Req r) {
		Rec m = members.get(r.b("id"));
		if (m == null || r.b("pwd").length() < 6) return fail(m == null ? "no member" : "password under six");
		m.put("pwd", r.b("pwd"));
		return ok(1);
	}

	private Xml memberStats(Req r) {
		Rec m = members.get(r.q("memUserId"));
		if (m == null) return fail("no member " + r.q("memUserId"));
		Rec view = new Rec("member").put("id", m.get("id")).put("points", m.get("points"));
		view.put("shoppingCartCnt", cartOf(m.get("id")).size()).put("orderFormCnt", ordersOf(m.get("id")).size());
		return ok(1).rec("member", view, "id", "points", "shoppingCartCnt", "orderFormCnt");
	}

	// ---- messages, feedback, collections

	private Xml addMessage(Req r) {
		if (r.b("Content").isEmpty()) return ok(2).el("msg", "empty message");
		messages.add(new Rec("messages").put("id", newId()).put("memUserId", r.b("memUserId"))
				.put("memUserName", r.b("memUserName")).put("Content", r.b("Content")).put("contact", r.b("contact"))
				.put("messageDate", stamp()));
		return ok(1);
	}

	private Xml myMessages(Req r) {
		Xml x = ok(1);
		List<Rec> mine = filter(messages, m -> m.get("memUserId").equals(r.q("uid")) && members.containsKey(r.q("uid")));
		mine.sort(Comparator.comparing((Rec m) -> m.get("messageDate")).reversed());
		for (Rec m : mine)
			x.rec("messages", m, "id", "memUserId", "Content", "memUserName", "reply", "messageDate", "replyDate");
		return x;
	}

	private Xml addFeedback(Req r) {
		if (r.b("content").isEmpty()) return ok(2).el("msg", "empty feedback");
		feedbacks.add(new Rec("feedback").put("content", r.b("content")).put("contact", r.b("contact")).put("date", stamp()));
		return ok(1);
	}

	private Xml addCollect(Req r) {
		String uid = r.b("userId");
		if (!members.containsKey(uid)) return ok(2);
		if (find(collects, c -> c.get("userId").equals(uid) && c.get("infoId").equals(r.b("infoId"))) != null) return ok(3);
		collects.add(new Rec("collect").put("id", newId()).put("userId", uid).put("infoId", r.b("infoId"))
				.put("infoType", r.b("infoType")).put("infoTitle", r.b("infoTitle")).put("collectDate", stamp()));
		return ok(1);
	}

	private Xml myCollects(Req r) {
		Xml x = ok(1);
		for (Rec c : filter(collects, c -> c.get("userId").equals(r.q("uid"))))
			x.rec("collect", c, "id", "infoId", "infoType", "infoTitle", "collectDate");
		return x;
	}

	private Xml delCollect(Req r) {
		Rec c = find(collects, e -> e.get("id").equals(r.q("id")));
		if (c == null) return ok(2);
		collects.remove(c);
		return ok(1);
	}

	// ---- cart

	private List<Rec> cartOf(String memberId) {
		return filter(carts, c -> c.get("memUserId").equals(memberId));
	}

	private static boolean forSale(Rec p) {
		return p != null && dataType(p.get("id")) == 2 && !"2".equals(p.get("offFlag")) && !"2".equals(p.get("saleFlag"));
	}

	/** The member's cart: each line with its commodity. */
	private Xml cart(Xml x, String memberId) {
		for (Rec line : cartOf(memberId)) {
			x.open("shoppingCart").fields(line, "id", "commodityId", "commodityCount");
			x.rec("commodity", content(line.get("commodityId")), PRODUCT);
			x.close("shoppingCart");
		}
		return x;
	}

	private Xml cartAdd(Req r) {
		String uid = r.b("memberUserId");
		if (!members.containsKey(uid)) return fail("no member " + uid);
		Rec p = content(r.b("commodityId"));
		int count = intOf(r.b("commodityCount"), 1);
		if (!forSale(p)) return ok(-3);
		Rec line = find(cartOf(uid), c -> c.get("commodityId").equals(p.get("id")));
		int total = count + (line == null ? 0 : line.num("commodityCount"));
		if (count < 1 || total > p.num("num")) return ok(-2);
		if (line == null) carts.add(line = new Rec("shoppingCart").put("id", newId()).put("memUserId", uid)
				.put("commodityId", p.get("id")));
		line.put("commodityCount", total);
		return cart(ok(1), uid);
	}

	private Xml cartCount(Req r) {
		Rec line = find(carts, c -> c.get("id").equals(r.b("id")));
		if (line == null) return fail("no cart line " + r.b("id"));
		Rec p = content(line.get("commodityId"));
		int n = line.num("commodityCount") + intOf(r.b("commodityCount"), 0);
		if (!forSale(p)) return ok(-3);
		if (n > p.num("num")) return ok(-2);
		if (n < 1) return fail("count under 1");
		line.put("commodityCount", n);
		return cart(ok(1), line.get("memUserId"));
	}

	private Xml cartDelete(Req r) {
		carts.removeIf(c -> c.get("memUserId").equals(r.q("memUserId")) && c.get("commodityId").equals(r.b("commodityId")));
		return cart(ok(1), r.q("memUserId"));
	}

	// ---- addresses

	private List<Rec> addressesOf(String memberId) {
		return filter(addresses, a -> a.get("memUserId").equals(memberId));
	}

	private Rec address(Req r) {
		return find(addressesOf(r.q("memUserId")), a -> a.get("id").equals(r.b("id")));
	}

	private void makeDefault(Rec a) {
		for (Rec o : addressesOf(a.get("memUserId"))) o.put("isDefault", o == a ? 1 : 0);
	}

	private Xml addressList(Req r) {
		Xml x = ok(1);
		for (Rec a : addressesOf(r.q("memUserId"))) x.rec("goods", a, GOODS);
		return x;
	}

	private boolean addressFields(Req r, Rec a) {
		for (String k : new String[] { "name", "address", "phone", "postalCode" }) if (r.b(k).isEmpty()) return false;
		for (String k : new String[] { "name", "address", "phone", "postalCode" }) a.put(k, r.b(k));
		return true;
	}

	private Xml addressAdd(Req r) {
		String uid = r.q("memUserId");
		if (!members.containsKey(uid)) return fail("no member " + uid);
		Rec a = new Rec("goods").put("memUserId", uid).put("isDefault", 0);
		if (!addressFields(r, a)) return fail("name, address, phone and postalCode needed");
		boolean first = addressesOf(uid).isEmpty();
		addresses.add(a.put("id", newId()));
		if (first || "1".equals(r.b("isDefault"))) makeDefault(a);
		return ok(1).rec("goods", a, GOODS);
	}

	private Xml addressUpdate(Req r) {
		Rec a = address(r);
		if (a == null) return fail("no address " + r.b("id"));
		if (!addressFields(r, a)) return fail("name, address, phone and postalCode needed");
		return ok(1).rec("goods", a, GOODS);
	}

	private Xml addressDefault(Req r) {
		Rec a = address(r);
		if (a == null) return fail("no address " + r.b("id"));
		makeDefault(a);
		return ok(1);
	}

	private Xml addressDelete(Req r) {
		Rec a = address(r);
		if (a == null) return fail("no address " + r.b("id"));
		if (find(orders, o -> o.get("goodsId").equals(a.get("id"))) != null
				|| find(redemptions, f -> f.get("goodsId").equals(a.get("id"))) != null) return ok(-1);
		addresses.remove(a);
		List<Rec> left = addressesOf(a.get("memUserId"));
		if ("1".equals(a.get("isDefault")) && !left.isEmpty()) makeDefault(left.get(0));
		return ok(1);
	}

	// ---- orders

	private List<Rec> ordersOf(String memberId) {
		List<Rec> list = filter(orders, o -> o.get("memUserId").equals(memberId));
		list.sort(Comparator.comparing((Rec o) -> o.get("orderNo")).reversed());
		return list;
	}

	/**
	 * The order's checks: -5 a count under 1, -6 a count over 99, -3 a commodity not for sale (msg
	 * "-3,不可销售,comId"), -2 not enough stock (msg "-2,缺货,comId,:left"), -4 price differs from the
	 * member-price total; then 1: the stock taken, the ordered lines out of the cart, flag 1 (awaiting payment).
	 */
	private Xml orderSubmit(Req r) {
		String uid = r.b("memUserId");
		if (!members.containsKey(uid)) return fail("no member " + uid);
		String seq = r.b("sequence");
		if (!seq.isEmpty() && sequences.containsKey(seq)) return ok(1).rec("orderForm", find(orders,
				o -> o.get("orderNo").equals(sequences.get(seq))), ORDER);
		Rec addr = find(addressesOf(uid), a -> a.get("id").equals(r.b("goodsId")));
		List<Rec> lines = r.b.all("formCommodity");
		if (addr == null || lines.isEmpty()) return fail(addr == null ? "no address " + r.b("goodsId") : "no commodities");
		BigDecimal total = BigDecimal.ZERO;
		for (Rec l : lines) {
			int n = intOf(l.get("num"), -1);
			if (n < 1) return ok(-5).el("msg", "-5,数量为负," + l.get("comId"));
			if (n > 99) return ok(-6).el("msg", "-6,数量超过99," + l.get("comId"));
		}
		for (Rec l : lines) {
			Rec p = content(l.get("comId"));
			if (!forSale(p)) return ok(-3).el("msg", "-3,不可销售," + l.get("comId"));
			if (p.num("num") < l.num("num")) return ok(-2).el("msg", "-2,缺货," + l.get("comId") + ",:" + p.num("num"));
			total = total.add(new BigDecimal(p.get("memberPrice")).multiply(new BigDecimal(l.num("num"))));
		}
		BigDecimal price;
		try {
			price = new BigDecimal(r.b("price"));
		} catch (NumberFormatException e) {
			price = BigDecimal.valueOf(-1);
		}
		if (price.compareTo(total) != 0) return ok(-4).el("msg", "-4,价格不符," + total.setScale(2));
		String no = now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", nextId++);
		Rec o = new Rec("orderForm").put("orderNo", no).put("memUserId", uid).put("price", total.setScale(2))
				.put("formDate", stamp()).put("flag", 1).put("payType", r.b("payType")).put("payName", r.b("payName"))
				.put("sendType", r.b("sendType").isEmpty() ? "1" : r.b("sendType")).put("orderMemo", r.b("orderMemo"))
				.put("goodsId", addr.get("id"));
		for (Rec l : lines) {
			Rec p = content(l.get("comId"));
			p.put("num", p.num("num") - l.num("num"));
			o.kids.add(new Rec("formCommodity").put("id", newId()).put("comId", p.get("id")).put("comName", p.get("title"))
					.put("num", l.num("num")).put("comPrice", p.get("memberPrice")).put("pictureUrl", p.get("picture")));
			carts.removeIf(c -> c.get("memUserId").equals(uid) && c.get("commodityId").equals(p.get("id")));
		}
		orders.add(o);
		if (!seq.isEmpty()) sequences.put(seq, no);
		return ok(1).rec("orderForm", o, ORDER);
	}

	private Xml order(Xml x, Rec o, boolean withAddress) {
		x.open("orderForm").fields(o, ORDER);
		for (Rec l : o.kids) x.rec("formCommodity", l, FORM_COMMODITY);
		Rec a = withAddress ? find(addresses, e -> e.get("id").equals(o.get("goodsId"))) : null;
		if (a != null) x.rec("goods", a, GOODS);
		return x.close("orderForm");
	}

	private Xml orderList(Req r) {
		Xml x = ok(1);
		for (Rec o : ordersOf(r.q("memUserId"))) order(x, o, false);
		return x;
	}

	private Xml orderDetail(Req r) {
		Rec o = find(ordersOf(r.q("memUserId")), e -> e.get("orderNo").equals(r.q("orderNo")));
		return o == null ? fail("no order " + r.q("orderNo")) : order(ok(1), o, true);
	}

	// ---- gifts and points

	private Rec gift(String id) {
		Rec g = find(gifts, e -> e.get("id").equals(id));
		if (g != null) g.put("isOutDate", g.get("effectiveTime").compareTo(stamp()) < 0 ? 1 : 0);
		return g;
	}

	private Xml giftList(Req r) {
		List<Rec> listed = filter(gifts, g -> !"1".equals(g.get("isDeleted")));
		Xml x = ok(1).page(listed.size());
		for (Rec g : pageOf(listed, intOf(r.q("page"), 1), site.num("pageSize")))
			x.rec("freeProduct", gift(g.get("id")), GIFT);
		return x;
	}

	private Xml giftDetail(Req r) {
		Rec g = gift(r.q("id"));
		return g == null ? fail("no gift " + r.q("id")) : ok(1).rec("freeProduct", g, GIFT);
	}

	/**
	 * -3 deleted (or unknown), -2 already applied, -4 out of date, -5 points differ, -6 none left, -7 the member's
	 * points too few; else 1. With submit: the address must be the member's; then recorded, points and stock taken,
	 * msg = the points left.
	 */
	private Xml giftApply(Req r, boolean submit) {
		Rec m = members.get(r.b("memUserId"));
		if (m == null) return fail("no member " + r.b("memUserId"));
		Rec g = gift(r.b("freeProductId"));
		if (g == null || "1".equals(g.get("isDeleted"))) return ok(-3);
		if (find(redemptions, f -> f.get("memUserId").equals(m.get("id")) && f.get("freeProductId").equals(g.get("id"))) != null)
			return ok(-2);
		if (g.num("isOutDate") == 1) return ok(-4);
		if (intOf(r.b("expensePoints"), -1) != g.num("points")) return ok(-5);
		if (g.num("stock") < 1) return ok(-6);
		if (m.num("points") < g.num("points")) return ok(-7);
		if (!submit) return ok(1);
		Rec addr = find(addressesOf(m.get("id")), a -> a.get("id").equals(r.b("goodsId")));
		if (addr == null) return fail("no address " + r.b("goodsId"));
		m.put("points", m.num("points") - g.num("points"));
		g.put("stock", g.num("stock") - 1);
		redemptions.add(new Rec("freeUser").put("id", newId()).put("memUserId", m.get("id")).put("freeProductId", g.get("id"))
				.put("productName", g.get("productName")).put("productNum", 1).put("status", 0)
				.put("expensePoints", g.get("points")).put("expenseTime", stamp()).put("productIntro", g.get("productIntro"))
				.put("headImg", g.get("headImg")).put("points", g.get("points")).put("goodsId", addr.get("id")));
		return ok(1).el("msg", m.num("points"));
	}

	private List<Rec> redemptionsOf(String memberId) {
		List<Rec> list = filter(redemptions, f -> f.get("memUserId").equals(memberId));
		list.sort(Comparator.comparing((Rec f) -> intOf(f.get("id"), 0)).reversed());
		for (Rec f : list) f.put("stock", gift(f.get("freeProductId")).get("stock"));
		return list;
	}

	private Xml myGifts(Req r) {
		if (!members.containsKey(r.q("memUserId"))) return fail("no member " + r.q("memUserId"));
		Xml x = ok(1);
		for (Rec f : redemptionsOf(r.q("memUserId"))) x.rec("freeUser", f, FREE_USER);
		return x;
	}

	private Xml myGiftsPaged(Req r) {
		if (!members.containsKey(r.q("memUserId"))) return fail("no member " + r.q("memUserId")).page(0);
		List<Rec> list = redemptionsOf(r.q("memUserId"));
		Xml x = ok(1).page(list.size());
		for (Rec f : pageOf(list, intOf(r.q("page"), 1), site.num("pageSize"))) x.rec("freeUser", f, FREE_USER);
		return x;
	}

	private Xml pointLogList(Req r) {
		Rec m = members.get(r.q("memUserId"));
		if (m == null) return fail("no member " + r.q("memUserId"));
		Xml x = ok(1);
		List<Rec> logs = filter(pointLogs, l -> l.get("memUserId").equals(m.get("id")));
		logs.sort(Comparator.comparing((Rec l) -> l.get("logDate")).reversed());
		for (Rec l : logs) x.rec("pointLog", l, "money", "points", "logDate");
		return x.rec("member", m, MEMBER);
	}

	// ---------------------------------------------------------------- pictures

	/** A 16x16 PNG in one colour taken from the path. */
	static byte[] png(String path) {
		int size = 16, rgb = path.hashCode() & 0xFFFFFF | 0x404040;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < size; y++) {
			raw.write(0);
			for (int x = 0; x < size; x++) {
				raw.write(rgb >> 16 & 0xFF);
				raw.write(rgb >> 8 & 0xFF);
				raw.write(rgb & 0xFF);
			}
		}
		try {
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
				d.write(raw.toByteArray());
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
			chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 });
			chunk(out, "IDAT", z.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		int32(out, data.length);
		out.write(t);
		out.write(data);
		int32(out, crc.getValue());
	}

	private static void int32(ByteArrayOutputStream out, long v) {
		out.write((int) (v >> 24) & 0xFF);
		out.write((int) (v >> 16) & 0xFF);
		out.write((int) (v >> 8) & 0xFF);
		out.write((int) v & 0xFF);
	}

}
