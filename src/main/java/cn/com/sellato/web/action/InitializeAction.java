/*
 * Serves the pages and AJAX calls of a UPS monitoring web console as a Struts2 action. Methods
 * that return a result string load the global configuration, set the request locale from it and
 * fetch the monitor data for the requested "portName" into inherited fields, which the view then
 * reads through getters. Void methods write their output straight to the response as JSON, raw XML
 * or a server-sent event. getsMenuList reads monitorData, so an init method must have filled it
 * earlier in the same request.
 */
package cn.com.sellato.web.action;

import cn.com.sellato.data.bean.Area;
import cn.com.sellato.data.bean.AutoMenuOne;
import cn.com.sellato.data.bean.AutoMenuTwo;
import cn.com.sellato.data.bean.BuyInfo;
import cn.com.sellato.data.bean.MonitorData;
import cn.com.sellato.data.bean.StatusPowerFlow;
import cn.com.sellato.data.bean.StatusPowerFlowItem;
import cn.com.sellato.data.bean.UpsInfo;
import cn.com.sellato.webservice.MonitorService;
import cn.com.sellato.webservice.SearchService;

import com.alibaba.fastjson.JSON;
import com.opensymphony.xwork2.ActionContext;

import java.io.IOException;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Holds per-request state that the rendered page reads through the getters below.
 */
public class InitializeAction extends BaseAction {
	private static final Logger logger = Logger.getLogger(InitializeAction.class);
	private static final long serialVersionUID = 1L;
	/**
	 * Exposed only through getMenus and setMenus; getsMenuList builds its own map and does not
	 * assign this field.
	 */
	private Map<String, Map<String, String>> menus;
	/**
	 * Stays null until initMonitor runs, which sets it to "---" or to a port and protocol label.
	 */
	private String currentMntLable;
	/**
	 * Stays 0 when the session has no "login" attribute, otherwise holds that attribute's value.
	 */
	private int isLogin = 0;
	List<String> interfaces = new ArrayList<String>();
	private List<AutoMenuOne> autoMenuOnes;
	/**
	 * initMonitor fills this from the top-level menu whose data is "system", and consoleMenus from
	 * the one whose data is "config".
	 */
	private List<AutoMenuTwo> configurationMenus;
	private List<AutoMenuTwo> consoleMenus;

	/**
	 * Sends a single server-sent event: the "data:" line ends with a blank line, which closes the
	 * event. The system counts as initialized only when MonitorService reports zero exceptions.
	 */
	public void isInitialized() {
		boolean initialized = MonitorService.getExceptionCount() == 0;
		// The headers are set before response() writes the body, because headers set after the
		// body is committed have no effect.
		ServletActionContext.getResponse().setHeader("Content-Type",
				"text/event-stream;charset=UTF-8");
		ServletActionContext.getResponse().setHeader("Cache-Control",
				"no-cache");
		if (initialized) {
			response("data:SYSTEM_INITIALIZED" + "\n\n");
		} else {
			response("data:SYSTEM_INITIALIZED_FAILED" + "\n\n");
		}
	}

	public String initMonitor() throws RemoteException {
		// 加载语系
		String local = getParameter("local");
		// An empty "local" keeps the stored language; a non-empty value is passed to setLanguage,
		// and its return value replaces local.
		if (!local.equals("")) {
			local = global.setLanguage(local);
		}
		// 初始加载全局配置信息
		globalConfig = global.getGlobalConfig("");
		// 设置国际化语言
		ActionContext.getContext().setLocale(
				initLocale(globalConfig.getLanguage()));
		// 初始加载监控面板相关数据
		String portName = getParameter("portName");
		monitorData = monitor.getMonitorData(portName);
		// This placeholder is shown when the monitor data has an empty protocol type, which means
		// no labelled device.
		currentMntLable = "---";
		// 组装输出款节点
		if (!monitorData.getProtocolType().equals("")) {
			// For example, port "COM1" with protocol "USB" gives "COM1_USB" before nodeLabel runs.
			// A non-empty alias such as "Main" is then appended, giving the nodeLabel result plus
			// "_Main".
			String lable = monitorData.getPortName() + "_"
					+ monitorData.getProtocolType();
			BuyInfo buyinfo = config.getBuyInfo(portName);
			lable = nodeLabel(lable);
			currentMntLable = lable;
			// Any failure while reading the alias, such as a null BuyInfo, is printed and caught,
			// so the label stays without the alias.
			try{
				if(buyinfo.getUpsCName() != null && !buyinfo.getUpsCName().isEmpty()){
					System.out.println("Alias="+buyinfo.getUpsCName());
					currentMntLable = currentMntLable + "_"+buyinfo.getUpsCName(); 
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		// 初始加载动态菜单
		autoMenuOnes = monitorData.getMenuList().getMenuList();
		// If several menus share the same data value, the last one wins. The continue statement
		// skips the "config" check for a "system" menu.
		for (AutoMenuOne one : autoMenuOnes) {
			if (one.getData().equals("system")) {
				configurationMenus = one.getItems();
				continue;
			}
			if (one.getData().equals("config")) {
				consoleMenus = one.getItems();
			}
		}
		// 初始化登录状态
		Object loginObj = ActionContext.getContext().getSession().get("login");
		if (loginObj == null) {
			isLogin = 0;
		} else {
			// The session value must be an Integer; any other type throws ClassCastException here.
			isLogin = (Integer) loginObj;
		}
		return "success";
	}

	public String initWorkStatus() throws RemoteException {
		globalConfig = global.getGlobalConfig("");
		String portName = getParameter("portName");
		monitorData = monitor.getMonitorData(portName);
		ActionContext.getContext().setLocale(
				initLocale(globalConfig.getLanguage()));
		return "success";
	}

	public String initSearchPlan() throws RemoteException {
		globalConfig = global.getGlobalConfig("");
		String portName = getParameter("portName");
		monitorData = monitor.getMonitorData(portName);
		ActionContext.getContext().setLocale(
				initLocale(globalConfig.getLanguage()));
		interfaces = search.getInterfaces();
		return "success";
	}

	public String initMenu() throws RemoteException {
		globalConfig = global.getGlobalConfig("");
		ActionContext.getContext().setLocale(
				initLocale(globalConfig.getLanguage()));
		String portName = getParameter("portName");
		monitorData = monitor.getMonitorData(portName);
		return "success";
	}

	/**
	 * Uses a local monitorData that shadows the inherited field, so the field is left unchanged.
	 * The locale is set first so that getText translates each input caption, which is treated as a
	 * resource key, into the configured language before the whole object is serialized to JSON.
	 */
	public void monitoringWorkStatus() throws RemoteException {
		globalConfig = global.getGlobalConfig("");
		ActionContext.getContext().setLocale(
				initLocale(globalConfig.getLanguage()));
		String portName = getParameter("portName");
		MonitorData monitorData = monitor.getMonitorData(portName);
		StatusPowerFlow statusPowerFlow = monitorData.getStatuspowerflow();
		List<StatusPowerFlowItem> input = statusPowerFlow.getInput();
		for (StatusPowerFlowItem item : input) {
			item.setCaption(getText(item.getCaption()));
		}
		String data = JSON.toJSONString(monitorData);
		response(data);
	}

	/**
	 * Parses the device tree XML and passes its root, with two zero arguments, to listnode, which
	 * collects map entries into list. The list is then sent as a JSON array.
	 */
	public void initDeviceTree() throws RemoteException, DocumentException {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		String upsTree = search.getUpsTree();
		Document document = DocumentHelper.parseText(upsTree);
		Element root = document.getRootElement();
		listnode(root, 0, 0, list);
		String data = JSON.toJSONString(list);
		response(data);
	}

	public void queryUpsInfo() throws RemoteException, DocumentException {
		String portName = getParameter("portName");
		String upsTree = search.getUpsTree();
		Document document = DocumentHelper.parseText(upsTree);
		Element root = document.getRootElement();
		// Takes the first "node" child of the root as the LAN label and that node's first "node"
		// child as the computer label. A root with no "node" child makes next() throw
		// NoSuchElementException.
		Iterator<Element> tree = root.elementIterator("node");
		Element element = tree.next();
		String lanLabel = element.attribute("label").getValue();
		String computerLabel = element.element("node").attribute("label").getValue();
		UpsInfo upsInfo = search.getUpsInfo(lanLabel, computerLabel, portName);
		String data = JSON.toJSONString(upsInfo);
		response(data);
	}

	public void querySearchUps() throws RemoteException {
		String startIp = getParameter("searchAddr1").trim();
		String endIp = getParameter("searchAddr2").trim();
		String searchUps = search.searchUps(startIp, endIp);
		// Serializing a String with fastjson produces a quoted, escaped JSON string literal, not
		// the raw search text.
		String data = JSON.toJSONString(searchUps);
		response(data);
	}

	/**
	 * Writes the XML from getLocalUpsInfoXML unchanged, as text/html. On failure the stack trace
	 * is printed and the body stays empty, but the writer is closed in both cases.
	 */
	public void SearchServlet() throws IOException {
		HttpServletRequest request = request();
		HttpServletResponse response = getResponse();
		String destIP = request.getParameter("destIP");
		String document;
		response.setContentType("text/html");
		PrintWriter out = response.getWriter();
		try {
			SearchService searchService = new SearchService();
			document = searchService.getLocalUpsInfoXML(destIP);
			out.println(document);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
		out.close();
	}

	/**
	 * 自动搜索设备按钮事件
	 * 
	 * @throws RemoteException
	 */
	public void queryAutoSearch() throws RemoteException {
		String searchInterface = getParameter("searchInterfaces").trim();
		String searchUps = search.autoSearch(searchInterface);
		// As in querySearchUps, the result is sent as a JSON string literal.
		String data = JSON.toJSONString(searchUps);
		response(data);
	}

	/**
	 * 进入设备侦测页面初始化事件
	 * 
	 * @throws RemoteException
	 */
	public String initDeviceSearch() throws RemoteException {
		globalConfig = global.getGlobalConfig("");
		String portName = getParameter("portName");
		monitorData = monitor.getMonitorData(portName);
		ActionContext.getContext().setLocale(
				initLocale(globalConfig.getLanguage()));
		return "success";
	}

	public Map<String, Map<String, String>> getMenus() {
		return menus;
	}

	public void setMenus(Map<String, Map<String, String>> menus) {
		this.menus = menus;
	}

	public String getCurrentMntLable() {
		return currentMntLable;
	}

	public void setCurrentMntLable(String currentMntLable) {
		this.currentMntLable = currentMntLable;
	}

	public int getIsLogin() {
		return isLogin;
	}

	public void setIsLogin(int isLogin) {
		this.isLogin = isLogin;
	}

	public List<String> getInterfaces() {
		return interfaces;
	}

	public void setInterfaces(List<String> interfaces) {
		this.interfaces = interfaces;
	}

	/**
	 * Builds the left navigation tree. Each LinkedHashMap keeps insertion order as display order;
	 * keys are resource labels and values are the JavaScript calls to run. For customizations
	 * other than "NEXTVision" and "Forza", the result has four groups: upsWatch, controlPlatform,
	 * upsSet and config. For those two it has only two: controlPlatform, which reuses the extended
	 * setting map, and config.
	 */
	public Map<String, Map<String, String>> getsMenuList() {
		/** 基础配置 **/
		Map<String, String> config = new LinkedHashMap<String, String>();
		if (!monitorData.getCustomized().equals("NEXTVision") 
				&&!monitorData.getCustomized().equals("Forza")) {
			config.put("label.smsinfoSet", "configSMS();");
			config.put("label.emailSet", "configEmail();");
		} else {
			config.put("label.smsemailSet", "configSMSEmail();");
		}

		config.put("label.electricEventSet", "configEvent();");
		
		config.put("label.netWeakUPSet", "configNetwork();");
		config.put("label.setcom", "configCom();");
		config.put("label.recorddata", "configRecorddata();");
		config.put("label.modbussetting", "configModbus();");
		/** 设置管理 **/
		Map<String, String> setting = new LinkedHashMap<String, String>();
		if (!monitorData.getCustomized().equals("NEXTVision")
				&&!monitorData.getCustomized().equals("Forza")) {
			setting.put("label.shutdownParamSet", "setShutdown();");
			setting.put("label.remoteShutdownParamSet", "setRemoteShutdown();");
			setting.put("label.controlParamSet", "setControlParam();");
			setting.put("label.upsBurInfoSet", "setUpsBuyInfo();");
		} else {
			setting.put("label.shutdownParamSet", "setShutdown();");
			setting.put("label.remoteShutdownParamSet", "setRemoteShutdown();");
			setting.put("label.realTimeCtrl", "setRealTimeCtrl();");
			setting.put("label.controlParamSet", "setControlParam();");
			setting.put("label.powerPlan", "setPowerPlan();");
			setting.put("label.autoTestPlan", "setAutoTestPlan();");
			setting.put("label.upsBurInfoSet", "setUpsBuyInfo();");
		}
		/** 控制管理 **/
		Map<String, String> control = new LinkedHashMap<String, String>();
		control.put("label.realTimeCtrl", "setRealTimeCtrl();");
		control.put("label.powerPlan", "setPowerPlan();");
		// This uses the same label key as the setting map, but it calls setBatteryTestPlan instead
		// of setAutoTestPlan.
		control.put("label.autoTestPlan", "setBatteryTestPlan();");
		/** 监控信息 **/
		Map<String, String> view = new LinkedHashMap<String, String>();
		view.put("label.realInfoView", "viewRealInfo();");
		view.put("label.historyInfoView", "viewHistoryInfo();");
		/** 左侧导航树 **/
		Map<String, Map<String, String>> menus = new LinkedHashMap<String, Map<String, String>>();
		if (!monitorData.getCustomized().equals("NEXTVision") 
				&&!monitorData.getCustomized().equals("Forza")) {
			menus.put("label.upsWatch", view);
			menus.put("label.controlPlatform", control);
			menus.put("label.upsSet", setting);
		} else {
			menus.put("label.controlPlatform", setting);
		}
		menus.put("label.config", config);
		return menus;
	}

	public String initBrower() {
		return "success";
	}

	/**
	 * 语言、日期格式、温度设置
	 */
	public void setFormat() {
		String language = getParameter("language");
		String dateFormat = getParameter("dateFormat");
		String degree = getParameter("degree");

		// The literal string "null" marks a parameter as absent, and only the first one present is
		// applied. For example, language "null", dateFormat "yyyy-MM-dd" and degree "C" set only
		// the date format.
		if (!language.equals("null"))
			global.setLanguage(language);
		else if (!dateFormat.equals("null"))
			global.setDateFormat(dateFormat);
		else if (!degree.equals("null"))
			global.setTemperature(degree);
	}

	/**
	 * 初始化区域
	 * 
	 * @throws RemoteException
	 */
	public void initAllArea() throws RemoteException {
		// Any exception is printed, and nothing is written to the response.
		initActionLocale();
		try {
			areas = monitor.getAreaMonitor();
			JSONArray json = JSONArray.fromObject(areas);
			response(json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得当前区域
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public String initArea() throws RemoteException {
		initActionLocale();
		String currArea = getParameter("currarea");
		areas = monitor.getAreaMonitor();
		// Stores the first area whose name equals "currarea" and returns "success". If no area
		// matches, it returns "none" and leaves area unchanged.
		for (Area candidate : areas) {
			if (candidate.getName().equals(currArea)) {
				area = candidate;
				return "success";
			}
		}
		return "none";
	}

	/**
	 * 显示当前UPS信息
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public String showCurrUPS() throws RemoteException {
		initActionLocale();
		String portName = getParameter("portName");
		monitorData = monitor.getMonitorData(portName);
		return "success";
	}

	public void saveUpsInbg() throws NumberFormatException, RemoteException {
		String deviceId = getParameter("deviceId");
		String areaX = getParameter("areaX");
		String areaY = getParameter("areaY");
		// A non-numeric coordinate throws NumberFormatException before updateAreaXY runs, so no
		// position is saved and "success" is not written.
		monitor.updateAreaXY(deviceId, Integer.parseInt(areaX),
				Integer.parseInt(areaY));
		response("success");
	}

	public List<AutoMenuOne> getAutoMenuOnes() {
		return autoMenuOnes;
	}

	public void setAutoMenuOnes(List<AutoMenuOne> autoMenuOnes) {
		this.autoMenuOnes = autoMenuOnes;
	}

	public List<AutoMenuTwo> getConfigurationMenus() {
		return configurationMenus;
	}

	public void setConfigurationMenus(List<AutoMenuTwo> configurationMenus) {
		this.configurationMenus = configurationMenus;
	}

	public List<AutoMenuTwo> getConsoleMenus() {
		return consoleMenus;
	}

	public void setConsoleMenus(List<AutoMenuTwo> consoleMenus) {
		this.consoleMenus = consoleMenus;
	}

}
