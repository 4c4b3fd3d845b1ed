/*
 * Calls the settings actions the way their pages do and reads what each action writes to the
 * response. BaseAction's static service fields are replaced by anonymous subclasses that override
 * only what the actions touch; monitor sets the shared ones once, and tests that need config or
 * search set their own. request installs a fresh ActionContext with the given session plus proxy
 * request and response objects, and answer takes the text written since the previous call. A test
 * must call request before it constructs and runs an action.
 */
package cn.com.sellato.web.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.sellato.data.bean.BuyInfo;
import cn.com.sellato.data.bean.DeviceComboBox;
import cn.com.sellato.data.bean.EmailInfo;
import cn.com.sellato.data.bean.GlobalConfig;
import cn.com.sellato.data.bean.HistoryMonitorColumns;
import cn.com.sellato.data.bean.SNMPConfig;
import cn.com.sellato.data.bean.UpsInfo;
import cn.com.sellato.webservice.ConfigService;
import cn.com.sellato.webservice.GlobalService;
import cn.com.sellato.webservice.HistoryService;
import cn.com.sellato.webservice.SearchService;
import cn.com.sellato.webservice.SystemService;

import com.opensymphony.xwork2.Action;
import com.opensymphony.xwork2.ActionContext;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Answers of the settings actions as their pages read them, with clients standing for a monitor
 * whose password is "secret" and whose UPS takes a battery low point of 20 only.
 */
class SettingsActionsTest {

	/**
	 * Collects the response text of every request in a test; answer empties it.
	 */
	private final StringWriter body = new StringWriter();
	/**
	 * Holds the attributes the actions set on the HTTP session. Only setAttribute reaches this
	 * map, so an attribute set to null reads back as null.
	 */
	private final Map<String, Object> httpSession = new HashMap<>();
	/**
	 * Collects the BuyInfo objects passed to setBuyInfo.
	 */
	private final List<BuyInfo> saved = new ArrayList<>();
	/** What the monitor's system service was asked to read or change. */
	private static final List<String> systemCalls = new ArrayList<>();

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, InvocationHandler handler) {
		// The handler receives every call on the interface; methods it does not name return null.
		return (T) Proxy.newProxyInstance(SettingsActionsTest.class.getClassLoader(), new Class<?>[] { type }, handler);
	}

	@BeforeAll
	static void monitor() {
		// Every host gets the same configuration.
		BaseAction.global = new GlobalService() {
			@Override
			public GlobalConfig getGlobalConfig(String hostId) {
				GlobalConfig config = new GlobalConfig();
				config.setLanguage("en_US");
				config.setDateFormat("yyyy-MM-dd");
				return config;
			}
		};
		BaseAction.system = new SystemService() {
			@Override
			public String userLogin(String loginType, String password) {
				return "secret".equals(password) ? "success" : "failure";
			}

			@Override
			public ArrayList<DeviceComboBox> selectDeviceComboBox() {
				return new ArrayList<>();
			}

			@Override
			public List<SNMPConfig> qrySNMPConfigs(boolean trap) {
				// Only the methods that read or change settings record into systemCalls. userLogin
				// and the device and history reads do not, so they cannot disturb the empty check
				// further down.
				systemCalls.add("qrySNMPConfigs");
				SNMPConfig card = new SNMPConfig();
				card.setSnmpIP("127.0.0.9");
				card.setAuthPassword("authpw12");
				return new ArrayList<>(List.of(card));
			}

			@Override
			public boolean upSNMPConfig(SNMPConfig snmp, String state) {
				// add on an ArrayList returns true, so the update reports success while recording
				// the call.
				return systemCalls.add("upSNMPConfig");
			}

			@Override
			public boolean updateConfig(String name, String value) {
				return systemCalls.add("updateConfig");
			}

			@Override
			public String testMailConfig(EmailInfo emailInfo, String emails) {
				systemCalls.add("testMailConfig");
				return "success";
			}

			@Override
			public EmailInfo getEmailInfo() {
				systemCalls.add("getEmailInfo");
				return new EmailInfo();
			}
		};
		BaseAction.history = new HistoryService() {
			@Override
			public List<String> selectEmdIds() {
				return new ArrayList<>();
			}

			@Override
			public HistoryMonitorColumns getMonitorColumns(int deviceId) {
				return new HistoryMonitorColumns();
			}
		};
	}

	/** A request of a browser whose login cookie maps to its session id, with the session given. */
	private void request(Map<String, Object> session, String... parameters) {
		ActionContext context = new ActionContext(new HashMap<>());
		context.setSession(session);
		ActionContext.setContext(context);
		HttpSession http = proxy(HttpSession.class,
				(p, m, a) -> "setAttribute".equals(m.getName()) ? httpSession.put((String) a[0], a[1]) : null);
		ServletActionContext.setRequest(proxy(HttpServletRequest.class, (p, m, a) -> switch (m.getName()) {
		case "getParameter" -> {
			// Parameters come as name, value pairs, and the first pair with the requested name
			// wins. A name that was not given reads as null.
			for (int i = 0; i < parameters.length; i += 2) {
				if (parameters[i].equals(a[0])) {
					yield parameters[i + 1];
				}
			}
			yield null;
		}
		// Both cookies are sent on every request: JSESSIONID s1 and VPCookie v1. A session entry
		// from "v1" to "s1" ties the two together.
		case "getCookies" -> new Cookie[] { new Cookie("JSESSIONID", "s1"), new Cookie("VPCookie", "v1") };
		case "getSession" -> http;
		// Every ServletContext call answers "/webapp".
		case "getServletContext" -> proxy(ServletContext.class, (p2, m2, a2) -> "/webapp");
		default -> null;
		}));
		// A new writer is made for each request, but it appends to the same body.
		PrintWriter writer = new PrintWriter(body, true);
		ServletActionContext.setResponse(proxy(HttpServletResponse.class, (p, m, a) -> "getWriter".equals(m.getName()) ? writer : null));
	}

	private String answer() {
		String text = body.toString();
		// Clearing the buffer keeps this answer out of the next one.
		body.getBuffer().setLength(0);
		return text;
	}

	@Test
	void aBatteryLowPointTheUpsTakesIsReportedAsSuccess() {
		BaseAction.config = new ConfigService() {
			@Override
			public boolean setBatLow(String portName, int value) {
				// Only 20 is accepted, so the action should report 20 as success and 21 as
				// failure.
				return value == 20;
			}
		};
		request(new HashMap<>(Map.of("login", 1)), "portName", "ttyS0", "type", "batlowpoint", "value", "20");
		new ControlAction().apply();
		assertEquals("success", answer());
		request(new HashMap<>(Map.of("login", 1)), "portName", "ttyS0", "type", "batlowpoint", "value", "21");
		new ControlAction().apply();
		assertEquals("failure", answer());
	}

	@Test
	void aSavedPurchaseRecordIsShownAnewInTheBaseInformation() throws Exception {
		BaseAction.config = new ConfigService() {
			@Override
			public boolean setBuyInfo(String portName, BuyInfo buyInfo) {
				return saved.add(buyInfo);
			}
		};
		String[] form = { "portName", "ttyS0", "upspn", "PN-1", "upsBuyDate", "2024-05-06", "upsWarranty", "2", "batteryBuyDate",
				"2024-05-06", "batteryWarranty", "1", "batteryLifetime", "36", "usePrompt", "on" };
		// A cached base-information entry for ttyS0 that a successful save must clear.
		httpSession.put("ttyS0base", "cached");
		// With neither login nor password in the session, the action answers "nologin" and never
		// reaches setBuyInfo.
		request(new HashMap<>(), form);
		new PurchaseAction().updateBuyInfo();
		assertEquals("nologin", answer());
		assertEquals(List.of(), saved);

		// The session holds the password "secret" and maps cookie value v1 to session id s1, which
		// lets the action log in by itself and save.
		request(new HashMap<>(Map.of("password", "secret", "v1", "s1")), form);
		new PurchaseAction().updateBuyInfo();
		assertEquals("true", answer());
		assertEquals("PN-1", saved.get(0).getUpspn());
		// Passes only when the action sets ttyS0base to null through setAttribute, because removal
		// is not forwarded to the map.
		assertNull(httpSession.get("ttyS0base"));
	}

	@Test
	void pagesAnswerWithoutLoginOrDevices() throws Exception {
		request(new HashMap<>());
		// With an empty session and no parameters, upsSetPop still answers NONE and initHistory
		// answers SUCCESS, using the empty device and id lists from the clients.
		assertEquals(Action.NONE, new SystemAction().upsSetPop());
		assertEquals(Action.SUCCESS, new HistoryAction().initHistory());
	}

	@Test
	void credentialsAndSettingsOfTheSystemPagesNeedTheLogin() throws Exception {
		// Every parameter the six calls read is supplied, so the missing login is the only thing
		// keeping them from the system service.
		request(new HashMap<>(), "winType", "mailSet", "trap", "false", "operat", "add", "snmpIP", "127.0.0.9", "snmpV3_option",
				"false", "authentication", "on", "privacy", "", "key", "trapport", "value", "1620", "emails", "a@b.c", "smtpPort", "25");
		SystemAction action = new SystemAction();
		assertEquals(Action.NONE, action.initSystemSet());
		action.getSNMPUserJson();
		action.submitSnmpUser();
		action.submitsnmpTrapUser();
		action.updateConfig();
		action.testMailConfig();
		// Nothing is written and no call is recorded.
		assertEquals("", answer());
		assertEquals(List.of(), systemCalls);

		// Once logged in, getSNMPUserJson writes the SNMP users as JSON with the password field
		// included.
		request(new HashMap<>(Map.of("login", 1)), "trap", "false");
		new SystemAction().getSNMPUserJson();
		assertTrue(answer().contains("\"authPassword\":\"authpw12\""));
	}

	@Test
	void upsInfoIsAskedForTheComputerUnderTheNetworkOfTheTree() throws Exception {
		List<String> asked = new ArrayList<>();
		BaseAction.search = new SearchService() {
			@Override
			public String getUpsTree() {
				// A single network, CURRENT, holding computer host1, which holds the device
				// labelled ttyS0_P39.
				return "<root><node label=\"CURRENT\"><node label=\"host1\"><node label=\"ttyS0_P39\"/></node></node></root>";
			}

			@Override
			public UpsInfo getUpsInfo(String lanLabel, String computerLabel, String portName) {
				asked.add(lanLabel + " " + computerLabel + " " + portName);
				return null;
			}
		};
		request(new HashMap<>(), "portName", "ttyS0");
		new InitializeAction().queryUpsInfo();
		// The port ttyS0 is matched to the label ttyS0_P39, and the labels of the computer and
		// network above it are passed along with the port.
		assertEquals(List.of("CURRENT host1 ttyS0"), asked);
	}
}
