package cn.com.sellato.web.action;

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

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class InitializeAction extends BaseAction{
	private static final long serialVersionUID = 1L;
	private Map<String, Map<String, String>> menus;//所有菜单项
	private String currentMntLable;
	private int isLogin = 0;
	List<String> Interfaces = new ArrayList<String>();
	public void isInitialized(){
		int exceptionCount = MonitorService.getExceptionCount();
		boolean initialized;
		if(exceptionCount == 0){
			initialized = true;
		}else{
			initialized = false;
		}
		ServletActionContext.getResponse().setHeader("Content-Type","text/event-stream;charset=UTF-8");
		ServletActionContext.getResponse().setHeader("Cache-Control", "no-cache");
		if(initialized == true){
			response("data:SYSTEM_INITIALIZED\n\n");
		}else{
			response("data:SYSTEM_INITIALIZED_FAILED\n\n");
		}
	}
	public String initMonitor() throws RemoteException{
		String local = getParameter("local");
		if(!local.equals("")){
			local = global.setLanguage(local);
		}
		globalConfig = global.getGlobalConfig("");
		try {
			ActionContext.getContext().withLocale(initLocale(globalConfig.getLanguage()));
		} catch (Exception e1) {
			System.out.println("catch");
			e1.printStackTrace();
		}
		String portName = getParameter("portName");
		monitorData = monitor.getMonitorData(portName);

		currentMntLable = "---";
		if(!monitorData.getProtocolType().equals("")){
			String lable = monitorData.getPortName()+"_"+monitorData.getProtocolType();
			BuyInfo buyinfo = config.getBuyInfo(portName);
			lable = nodeLable(lable);
			currentMntLable = lable;
			try{
				if(buyinfo.getUpsCName() != null && !buyinfo.getUpsCName().isEmpty()){
					System.out.println("Alias="+buyinfo.getUpsCName());
					currentMntLable = currentMntLable + "_"+buyinfo.getUpsCName(); 
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		Object loginObj = ActionContext.getContext().getSession().get("login");
		if (loginObj == null){
			isLogin = 0;
		}else{
			isLogin = (Integer) loginObj;
		}
		return SUCCESS;
	}
	
	public String initWorkStatus() throws RemoteException{
		globalConfig = global.getGlobalConfig("");
		String portName = getParameter("portName");
		monitorData = monitor.getMonitorData(portName);
		ActionContext.getContext().withLocale(initLocale(globalConfig.getLanguage()));

		
		
		return SUCCESS;
	}
	
	public String initSearchPlan() throws RemoteException{
		globalConfig = global.getGlobalConfig("");
		String portName = getParameter("portName");
		monitorData = monitor.getMonitorData(portName);
		ActionContext.getContext().withLocale(initLocale(globalConfig.getLanguage()));
		Interfaces = search.getInterfaces();

		
		
		return SUCCESS;
	}
	
	public String initMenu() throws RemoteException{
		globalConfig = global.getGlobalConfig("");
		ActionContext.getContext().withLocale(initLocale(globalConfig.getLanguage()));
		String portName = getParameter("portName");
		monitorData = monitor.getMonitorData(portName);
		return SUCCESS;
	}
	
	public void monitoringWorkStatus() throws RemoteException{
		globalConfig = global.getGlobalConfig("");
		ActionContext.getContext().withLocale(initLocale(globalConfig.getLanguage()));
		String portName = getParameter("portName");
		MonitorData monitorData = monitor.getMonitorData(portName);
		StatusPowerFlow statusPowerFlow = monitorData.getStatuspowerflow();
		List<StatusPowerFlowItem> input = statusPowerFlow.getInput();
		for(StatusPowerFlowItem item : input){
			item.setCaption(getText(item.getCaption()));
		}
		String data = JSON.toJSONString(monitorData);
		response(data);
	}
	
	public void initDeviceTree() throws RemoteException, DocumentException{
		List<HashMap<String, String>> list = new ArrayList<>();
		String upsTree = search.getUpsTree();
		Document document = DocumentHelper.parseText(upsTree); 
		Element root = document.getRootElement();
		
		listnode(root, 0, 0, list);
		String data = JSON.toJSONString(list);
		response(data);
		
	}
	public void queryUpsInfo() throws RemoteException, DocumentException{
		String portName = getParameter("portName");
		String upsTree = search.getUpsTree();
		Document document = DocumentHelper.parseText(upsTree); 
		Element root = document.getRootElement();
		Iterator<Element> tree = root.elementIterator("node");
		Element element = (Element) tree.next();
		String lanLabel = element.attribute("label").getValue();
		String computerLabel = element.attribute("label").getValue();
		UpsInfo upsInfo = search.getUpsInfo(lanLabel, computerLabel, portName);
		String data = JSON.toJSONString(upsInfo);
		response(data);
	}
	
	public void querySearchUps()throws RemoteException{
		String ipAddr1 = getParameter("searchAddr1").trim();
		String ipAddr2 = getParameter("searchAddr2").trim();
		String searchUps = search.searchUps(ipAddr1, ipAddr2);
		String data = JSON.toJSONString(searchUps);
		response(data);
	}
	public void SearchServlet() throws IOException{
		HttpServletRequest request = request();
		HttpServletResponse response = getResponse();
		request.getRequestURL();
		String destIP = request.getParameter("destIP");
		
		response.setContentType("text/html");
		PrintWriter out = response.getWriter();
		try{
			SearchService searchService = new SearchService();//引用服务	
			String doXmlData = searchService.getLocalUpsInfoXML(destIP);
			out.println(doXmlData);
			out.flush();
		}catch(Exception e){
			e.printStackTrace();
		}
		out.close();
	}
	
	public void queryAutoSearch()throws RemoteException{
		String ipAddr = getParameter("searchInterfaces").trim();
		String searchUps = search.autoSearch(ipAddr);
		
		String data = JSON.toJSONString(searchUps);
		response(data);
	}
	
	public String initDeviceSearch() throws RemoteException{
		globalConfig = global.getGlobalConfig("");
		String portName = getParameter("portName");
		monitorData = monitor.getMonitorData(portName);
		ActionContext.getContext().withLocale(initLocale(globalConfig.getLanguage()));

		return SUCCESS;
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
		return Interfaces;
	}

	public void setInterfaces(List<String> interfaces) {
		Interfaces = interfaces;
	}

	public Map<String, Map<String, String>> getsMenuList() {
		Map<String, String> config = new LinkedHashMap<String,String>();
		
		if(monitorData.getCustomized().equals("NEXTVision")||monitorData.getCustomized().equals("Forza")){
			
			config.put("label.smsemailSet", "configSMSEmail();");
		}
		else{
			config.put("label.smsinfoSet", "configSMS();");
			config.put("label.emailSet", "configEmail();");
		}
		
		config.put("label.electricEventSet", "configEvent();");
		config.put("label.netWeakUPSet", "configNetwork();");
		config.put("label.setcom", "configCom();");
		config.put("label.recorddata", "configRecorddata();");
		config.put("label.modbussetting", "configModbus();");
		
		Map<String, String> setting = new LinkedHashMap<String,String>();
		if(monitorData.getCustomized().equals("NEXTVision")||monitorData.getCustomized().equals("Forza")){
			setting.put("label.shutdownParamSet", "setShutdown();");
			setting.put("label.remoteShutdownParamSet", "setRemoteShutdown();");
			
			setting.put("label.realTimeCtrl", "setRealTimeCtrl();");
			setting.put("label.controlParamSet", "setControlParam();");
			setting.put("label.powerPlan", "setPowerPlan();");
			setting.put("label.autoTestPlan", "setAutoTestPlan();");
			setting.put("label.upsBurInfoSet", "setUpsBuyInfo();");
		}else {
			setting.put("label.shutdownParamSet", "setShutdown();");
			setting.put("label.remoteShutdownParamSet", "setRemoteShutdown();");
			setting.put("label.controlParamSet", "setControlParam();");
			setting.put("label.upsBurInfoSet", "setUpsBuyInfo();");
		}
		
		
		Map<String, String> control = new LinkedHashMap<String,String>();
		control.put("label.realTimeCtrl", "setRealTimeCtrl();");
		control.put("label.powerPlan", "setPowerPlan();");
		control.put("label.autoTestPlan", "setBatteryTestPlan();");
		
		Map<String, String> view = new LinkedHashMap<String,String>();
		view.put("label.realInfoView", "viewRealInfo();");
		view.put("label.historyInfoView", "viewHistoryInfo();");
	
		Map<String, Map<String, String>> menus = new LinkedHashMap<String,Map<String,String>>();
		if(monitorData.getCustomized().equals("NEXTVision")||monitorData.getCustomized().equals("Forza") ){
			menus.put("label.controlPlatform", setting);
			menus.put("label.config", config);
		}else {
			menus.put("label.upsWatch", view);
			menus.put("label.controlPlatform", control);
			menus.put("label.upsSet", setting);
			menus.put("label.config", config);
		}
		
		return menus;
	}
	public String initBrower() {		
		return SUCCESS;		
	}
}
