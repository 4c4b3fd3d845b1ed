package cn.com.sellato.web.action;

import cn.com.sellato.data.bean.Area;
import cn.com.sellato.webservice.MonitorService;

import com.opensymphony.xwork2.ActionContext;

import java.rmi.RemoteException;

import net.sf.json.JSONArray;

import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;

public class InitializeAction extends BaseAction {
	private static final Logger logger = Logger
			.getLogger(InitializeAction.class);

	private static final long serialVersionUID = 1L;
	private int isLogin = 0;

	/**
	 * 根据服务器中的异常次数推送初始化状态
	 */
	public void isInitialized() {
		boolean initialized = (MonitorService.getExceptionCount() == 0);
		ServletActionContext.getResponse().setHeader("Content-Type",
				"text/event-stream;charset=UTF-8");
		ServletActionContext.getResponse().setHeader("Cache-Control",
				"no-cache");
		if (initialized)
			response("data:SYSTEM_INITIALIZED\n\n");
		else
			response("data:SYSTEM_INITIALIZED_FAILED\n\n");
	}

	public String initMonitor() throws RemoteException {
		globalConfig = global.getGlobalConfig("");
		ActionContext.getContext().setLocale(
				initLocale(globalConfig.getLanguage()));
		Object loginObj = ActionContext.getContext().getSession().get("login");
		if (loginObj == null)
			this.isLogin = 0;
		else {
			this.isLogin = (Integer) loginObj;
		}
		return "success";
	}

	/**
	 * 语言、日期格式、温度设置
	 */
	public void setFormat() {
		String language = getParameter("language");
		String dateFormat = getParameter("dateFormat");
		String degree = getParameter("degree");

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
		for (Area areaStr : areas) {
			if (areaStr.getName().equals(currArea)) {
				area = areaStr;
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
		monitor.updateAreaXY(deviceId, Integer.parseInt(areaX),
				Integer.parseInt(areaY));
		response("success");
	}

	public String initBrower() {
		return "success";
	}

}
