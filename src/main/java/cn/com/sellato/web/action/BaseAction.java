/*
 * Base class for the Struts 2 actions, holding service clients shared by all actions, page beans
 * that subclasses fill and expose through getters, and helpers for parameters, number and date
 * parsing, locale choice and text responses. Login ties three methods together: responseCookie
 * sends a random VPCookie and stores the client's JSESSIONID in the session under that cookie
 * value, and validateLogin calls system.userLogin only when the request's VPCookie maps back to
 * its own JSESSIONID. The date helpers take their pattern from globalConfig, loading it on first
 * use.
 */
package cn.com.sellato.web.action;

import cn.com.sellato.data.bean.Area;
import cn.com.sellato.data.bean.CapabilityTaurus;
import cn.com.sellato.data.bean.DeviceComboBox;
import cn.com.sellato.data.bean.GlobalConfig;
import cn.com.sellato.data.bean.MonitorData;
import cn.com.sellato.webservice.ConfigService;
import cn.com.sellato.webservice.ControlService;
import cn.com.sellato.webservice.GlobalService;
import cn.com.sellato.webservice.HistoryService;
import cn.com.sellato.webservice.MonitorService;
import cn.com.sellato.webservice.RemoveCookie;
import cn.com.sellato.webservice.SearchService;
import cn.com.sellato.webservice.SystemService;

import com.alibaba.fastjson.JSON;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.dom4j.Element;

public class BaseAction extends ActionSupport {

	private static final long serialVersionUID = 1L;

	public static ConfigService config = new ConfigService();
	public static ControlService control = new ControlService();
	public static GlobalService global = new GlobalService();
	public static HistoryService history = new HistoryService();
	public static MonitorService monitor = new MonitorService();
	public static SearchService search = new SearchService();
	public static SystemService system = new SystemService();

	public GlobalConfig globalConfig;
	public MonitorData monitorData;
	public List<Area> areas;
	public Area area;
	public CapabilityTaurus capaTaurus;
	public ArrayList<DeviceComboBox> devices;

	public String dataformat = "yyyy-MM-dd";

	// 设置回应输出
	public void response(String str) {

		try {

			// Header and encoding come before getWriter(), since setCharacterEncoding has no
			// effect once the writer is obtained. An IOException is only printed, and the client
			// then gets no text.
			ServletActionContext.getResponse().setHeader("Access-Control-Allow-Origin", "*");
			
			// response字符编码
			ServletActionContext.getResponse().setCharacterEncoding("UTF-8");

			// write()方法其实是向缓冲区写入字符，然后在调用flush提交到response
			ServletActionContext.getResponse().getWriter().write(str);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 设置回应输出
	public void responseCookie(String str) {

		try {

			// A new random value on each call; it serves both as the cookie value and as the
			// session key for the JSESSIONID.
			String vpcookieValue = UUID.randomUUID().toString();


			// Null when the request carries no JSESSIONID cookie; the session entry then holds no
			// id, and validateLogin can never match this cookie.
			String sessionId = getJSESSIONID();

			Cookie VPCookie = new Cookie("VPCookie", vpcookieValue);

			// vpcookie值为uuid session值为sessionid
			ActionContext.getContext().getSession().put(vpcookieValue, sessionId);//sessionId为sessionid值
			
			String serverName = global.getServerName();

			// The cookie path is "/" plus the configured server name, so for a name "app" the
			// browser returns VPCookie only on requests under "/app".
			String endServer="/"+serverName;
			System.out.println("endServer"+endServer);
			
			VPCookie.setPath(endServer);

			// 60 * 10 = 600 seconds; after ten minutes the browser drops VPCookie and
			// validateLogin answers "failure" for lack of it.
			VPCookie.setMaxAge(60 * 10);
			VPCookie.setDomain(request().getServerName()); // the host the browser asked for
			// HttpOnly keeps page scripts from reading VPCookie, while the browser still sends it.
			VPCookie.setHttpOnly(true);
			 
			ServletActionContext.getResponse().addCookie(VPCookie);
			
			ServletActionContext.getResponse().setHeader("X-Frame-Options", "DENY");
		
			
			ServletActionContext.getResponse().setCharacterEncoding("UTF-8");

			// write()方法其实是向缓冲区写入字符，然后在调用flush提交到response
			ServletActionContext.getResponse().getWriter().write(str);
			
			// 只记录是否存在，不输出sessionid
			System.out.println("debug1cookieaaa状态"
					+ (ActionContext.getContext().getSession().get(vpcookieValue) != null));
			
			try {

				Map<String, Object> session = ActionContext.getContext().getSession();

				// The session map and this cookie value go to a new thread running RemoveCookie,
				// started only after the response text has been written.
				Thread thread = new Thread(new RemoveCookie(session, vpcookieValue));

				thread.start();

			} catch (Exception e) {
				e.printStackTrace();
			}

			
			System.out.println("debug2cookieaaa状态"
					+ (ActionContext.getContext().getSession().get(vpcookieValue) != null));
			
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Returns the value of the first cookie named JSESSIONID, or null when the request has no
	 * cookies or none by that name.
	 */
	public String getJSESSIONID() {
		
		//权限获取客户端session
		String sessionId =null;
		Cookie[] cookies = request().getCookies();
		if (cookies == null) {
			return sessionId;
		}
		for (Cookie cookie : cookies) {
			if ("JSESSIONID".equals(cookie.getName())) {
				sessionId = cookie.getValue();
				break;
			}
		}
		return sessionId;
	}
	
	
	
	public String getCookie() {
		
		//权限获取cookie
		String vpcookieValue =null;
		Cookie[] cookies = request().getCookies();
		if (cookies == null) {
			return vpcookieValue;
		}
		for (Cookie cookie : cookies) {
			if ("VPCookie".equals(cookie.getName())) {
				vpcookieValue = cookie.getValue();
				break;
			}
		}
		return vpcookieValue;
	}

	
	
	public HttpServletResponse getResponse() {
		return ServletActionContext.getResponse();
	}

	
	/**
	 * Reaches system.userLogin only when a VPCookie is sent, the session holds a non-blank
	 * password, the request has a JSESSIONID, and that id equals the one responseCookie stored
	 * under the VPCookie value. userLogin is then asked with an empty user name and its answer is
	 * returned as is; every other case gives "failure".
	 */
	public String validateLogin(ActionContext ac) throws RemoteException {
		
		String password = (String) ac.getSession().get("password");
		
		String vpCookie = getCookie();//获取cookie
		
		String sessionId = getJSESSIONID();//获取session
		
		if (vpCookie == null) {
			return "failure";
		}
		
		String cookieSessionId = (String) ac.getSession().get(vpCookie);
		
		if (password != null && !password.trim().equals("")) {

			if (sessionId != null && sessionId.equals(cookieSessionId)) {
				
				return system.userLogin("", password);
			}
		}
		
		return "failure";
	}

	
	// 返回Request
	/**
	 * UTF-8 only takes effect if set before any parameter is read from this request, so parameter
	 * access goes through here.
	 */
	public HttpServletRequest request() {

		HttpServletRequest request = ServletActionContext.getRequest();
		try{
			request.setCharacterEncoding("UTF-8");
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}

		return request;
	}

	// 获取Request中的值
	public String getParameter(String str) {

		// A missing parameter comes back as "", so callers can call equals on the result without a
		// null check.
		String val = request().getParameter(str);

		if (val == null) {
			return "";
		} else {
			return val;
		}
	}

	// 获取Request中的值
	public String[] getParameters(String str) {

		String[] values = request().getParameterValues(str);

		if (values == null) {
			return null;
		}
		if (values.length == 0) {
			return null;
		}

		return values;
	}

	public static final Locale LOCALE_PL = new Locale("pl", "PL");
	public static final Locale LOCALE_PT = new Locale("pt", "PT");
	public static final Locale LOCALE_RUS = new Locale("ru", "RU");
	public static final Locale LOCALE_SP = new Locale("es", "ES");

	public static final Locale LOCALE_TUR = new Locale("tr", "TR");
	public static final Locale LOCALE_UKR = new Locale("uk", "UA");

	// 语言包
	public static final String EN_US = "en_US";
	public static final String FR_FR = "fr_FR";
	public static final String DE_DE = "de_DE";
	public static final String IT_IT = "it_IT";
	public static final String PL_PL = "pl_PL";
	public static final String PT_PT = "pt_PT";
	public static final String RU_RU = "ru_RU";
	public static final String ES_ES = "es_ES";
	public static final String UK_UA = "uk_UA";
	/**
	 * UK_UK selects Ukrainian (uk_UA), not a British locale.
	 */
	public static final String UK_UK = "uk_UK";
	public static final String TR_TR = "tr_TR";
	public static final String ZH_CN = "zh_CN";
	public static final String CS_CS = "cs_CS";
	public static final String ZH_TW = "zh_TW";
	public static final String JA_JP = "ja_JP";

	// 初始化语言包
	public Locale initLocale(String lang) {

		// Exact-match lookup of the config's language code; a code matching none, such as "nl_NL",
		// falls back to Locale.US, and a null lang throws NullPointerException on the first
		// equals.
		if (lang.equals(EN_US)) {
			return Locale.US;
		}
		if (lang.equals(FR_FR)) {
			return Locale.FRANCE;
		}
		if (lang.equals(DE_DE)) {
			return Locale.GERMANY;
		}
		if (lang.equals(IT_IT)) {
			return Locale.ITALY;
		}
		if (lang.equals(PL_PL)) {
			return LOCALE_PL;
		}
		if (lang.equals(PT_PT)) {
			return LOCALE_PT;
		}
		if (lang.equals(RU_RU)) {
			return LOCALE_RUS;
		}
		if (lang.equals(ES_ES)) {
			return LOCALE_SP;
		}
		if (lang.equals(UK_UA) || lang.equals(UK_UK)) {
			return LOCALE_UKR;
		}
		if (lang.equals(TR_TR)) {
			return LOCALE_TUR;
		}
		if (lang.equals(ZH_CN)) {
			return Locale.CHINA;
		}
		if (lang.equals(ZH_TW)) {
			return Locale.TAIWAN;
		}
		if (lang.equals(JA_JP)) {
			return Locale.JAPAN;
		}
		if (lang.equals(CS_CS)) {
			return new Locale("cs", "CS");
		}

		return Locale.US;
	}

	// 初始化语言包
	public void initActionLocale() {

		// The config is fetched outside the try, so a failure there reaches the caller; reading
		// the language, choosing the Locale and setLocale are caught, so a null globalConfig or
		// language is only printed.
		globalConfig = global.getGlobalConfig("");
		try {

			ActionContext.getContext().setLocale(initLocale(globalConfig.getLanguage()));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The date format is put in the session under "dateFormat" before the whole config is written
	 * as JSON.
	 */
	public void getGlobalData(){
		globalConfig = global.getGlobalConfig("");	
		ActionContext.getContext().getSession().put("dateFormat", globalConfig.getDateFormat());
		String data = JSON.toJSONString(globalConfig);
		response(data);
	}

	// String -> int
	public int parseInt(String str) {
		// Null and "" give 0 without a message; unparsable text such as "12a" also gives 0 after
		// the stack trace is printed, so callers see a bad value and a real 0 alike.
		int result = 0;

		if (str == null) {
			return result;
		}

		if (str.equals("")) {
			return result;
		}

		try {
			result = Integer.parseInt(str);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

	// String -> double
	public double parseDouble(String str) {
		double result = 0;

		if (str == null) {
			return result;
		}

		if (str.equals("")) {
			return result;
		}

		try {
			result = Double.parseDouble(str);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

	// String -> float
	public float parseFloat(String str) {
		float result = 0;

		if (str == null) {
			return result;
		}

		if (str.equals("")) {
			return result;
		}

		try {
			result = Float.parseFloat(str);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

	public boolean parseBoolean(String str) {
		boolean result = false;

		if (str == null) {
			return result;
		}

		if (str.equals("")) {
			return result;
		}

		try {
			// Boolean.parseBoolean is true only for "true" in any case, such as "TRUE"; every
			// other text, "1" included, gives false, and it never throws.
			result = Boolean.parseBoolean(str);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

	// 判断是否是空
	public boolean isEmpty(String str) {

		if (str == null) {
			return true;
		}

		if (str.equals("")) {
			return true;
		}

		return false;
	}

	// 遍历树
	public void listnode(Element node, int id, int pid, List<HashMap<String, String>> list) {

		// Walks the child elements named node depth first, adding one map per node with id, parent
		// id pId, display name and an open flag. Ids count up from id on each level and children
		// start from id * 10: called with id 0, the first two top nodes get 1 and 2, and the
		// children of node 1 get 11 and 12 with pId 1.
		for (Iterator<Element> it = node.elementIterator("node"); it.hasNext();) {
			++id;
			Element element = it.next();
			// A node element without a label attribute throws NullPointerException here.
			String label = element.attribute("label").getValue();

			label = nodeLabel(label);

			HashMap<String, String> treeEle = new HashMap<String, String>();

			treeEle.put("id", String.valueOf(id));
			treeEle.put("pId", String.valueOf(pid));
			treeEle.put("name", label);
			treeEle.put("open", "true");

			list.add(treeEle);

			listnode(element, id * 10, id, list);
		}

	}

	// 展示tree的label
	public String nodeLabel(String label) {

		// A label starting with "USB" is split on "_": "USB1234_5678" shows as "USB
		// (id=1234_5678)", the first part without its "USB" prefix joined to the second. Parts
		// after a second "_" are dropped, and a USB label without "_" throws at item[1].
		if (label.startsWith("USB")) {
			String[] item = label.split("_");
			label = "USB (id=" + item[0].substring(3) + "_" + item[1] + ")";
		}

		return label;
	}

	// 获取主机所有串口
	public void reqComPorts() throws RemoteException {

		List<String> list = system.getPorts();

		String jsonStr = JSON.toJSONString(list);

		response(jsonStr);
	}

	public GlobalConfig getGlobalConfig() {
		return globalConfig;
	}

	public void setGlobalConfig(GlobalConfig globalConfig) {
		this.globalConfig = globalConfig;
	}

	public MonitorData getMonitorData() {
		return monitorData;
	}

	public void setMonitorData(MonitorData monitorData) {
		this.monitorData = monitorData;
	}

	public ArrayList<DeviceComboBox> getDevices() {
		return devices;
	}

	public void setDevices(ArrayList<DeviceComboBox> devices) {
		this.devices = devices;
	}

	public Date parseDate_yyyy_MM_dd(String s,String format) {
		 
		 // The pattern comes from the caller, as updateBuy passes the session's dateFormat; text
		 // that does not match the pattern gives null.
		 SimpleDateFormat df = new SimpleDateFormat(format);
		 Date myDate = null;
			try {
				myDate = df.parse(s);
			} catch (ParseException e) {
				// unparseable input yields null
			}
			return myDate;
	}

	public String parseDate_yyyy_MM_dd(Date date) {
		  // globalConfig is loaded on first use and then kept for this action object, so later
		  // calls reuse the same date pattern.
		  if(globalConfig==null){
			  globalConfig = global.getGlobalConfig("");
		  }
		 String format = globalConfig.getDateFormat();
		 SimpleDateFormat df = new SimpleDateFormat(format);
		 return df.format(date);
	}

	public Date parseDate_yyyy_MM_dd(String s) {

		if (globalConfig == null) {
			globalConfig = global.getGlobalConfig("");
		}

		String format = globalConfig.getDateFormat();

		SimpleDateFormat df = new SimpleDateFormat(format);
		Date myDate = null;
		try {
			myDate = df.parse(s);
		} catch (ParseException e) {

		}
		return myDate;
	}
	// 计划用
	public Date parseDate_yyyy_MM_dd_plan(String s) {

		// Uses the fixed yyyy-MM-dd pattern, whatever the global date format is.
		String format = "yyyy-MM-dd";

		SimpleDateFormat df = new SimpleDateFormat(format);
		Date myDate = null;
		try {
			myDate = df.parse(s);
		} catch (ParseException e) {

		}
		return myDate;
	}
	// 暂时用
	public Date parseDate_yyyy_MM_dd_plan1(String s) {
		if (globalConfig == null) {
			globalConfig = global.getGlobalConfig("");
		}
		// Same as the one-argument parseDate_yyyy_MM_dd except that a parse failure is printed;
		// addPowerPlan and addTestPlan read their dates through this one.
		String format = globalConfig.getDateFormat();
		
		SimpleDateFormat df = new SimpleDateFormat(format);
		Date myDate = null;
		try {
			myDate = df.parse(s);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return myDate;
	}
}
