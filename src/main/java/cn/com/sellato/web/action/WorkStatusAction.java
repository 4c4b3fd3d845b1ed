/*
 * Serves UPS monitoring pages: each entry point reads the portName parameter, fetches that port's
 * monitor data into the inherited monitorData field, and then either returns a result name for a
 * view or writes JSON directly. createChart chains monitor data, the port's history columns for
 * its protocol type and ChartInvent into a chart with a translated title. showbaseinfo caches the
 * port's UpsInfo in the HTTP session and then has getBaseInfos turn it into four labelled groups
 * of display rows, with the rows in each group depending on the protocol id. Remote failures are
 * printed; of the String methods, only initMonitorData and initUPSInfo return "error".
 */
package cn.com.sellato.web.action;

import cn.com.sellato.bean.BaseInfos;
import cn.com.sellato.bean.Chart;
import cn.com.sellato.data.bean.HistoryMonitorColumns;
import cn.com.sellato.data.bean.SnmpEnvInfo;
import cn.com.sellato.data.bean.StatusUPSInfo;
import cn.com.sellato.data.bean.StatusUPSInfoItem;
import cn.com.sellato.data.bean.UpsInfo;
import cn.com.sellato.tool.ChartInvent;
import cn.com.sellato.tool.TooltUtil;

import com.opensymphony.xwork2.ActionContext;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;

public class WorkStatusAction extends BaseAction {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Public so the view can read the columns and chart built by the last request.
	 */
	public HistoryMonitorColumns currColumns;
	public Chart chart;
	public ChartInvent chartCreate = new ChartInvent();
	private SnmpEnvInfo snmpInfo;
	private StatusUPSInfo modules;
	private UpsInfo baseUpsInfo;
	private BaseInfos baseInfos;
	public String initMonitorData() {
		initActionLocale();
		String portName = getParameter("portName");
		try {
			monitorData = monitor.getMonitorData(portName);
		} catch (RemoteException e) {
			e.printStackTrace();
			return "error";
		}
		return "success";
	}
	/**
	 * 逆流主页的获取主页数据的json结构
	 */
	public void getMonitorDataJson() {
		initActionLocale();
		String portName = getParameter("portName");
		try {
			monitorData = monitor.getMonitorData(portName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		response(JSONObject.fromObject(monitorData).toString());
	}
	/**
	 * 进入逆流主页的方法，返回监控数据的json结构
	 */
	public void initPowerFlowPage(){
		initActionLocale();
		String portName = getParameter("portName");
		try {
			monitorData = monitor.getMonitorData(portName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		response(JSONObject.fromObject(monitorData).toString());
		
	}
	
	public String initUPSInfo() {
		initActionLocale();
		String portName = getParameter("portName");
		try {
			monitorData = monitor.getMonitorData(portName);
		} catch (RemoteException e) {
			e.printStackTrace();
			return "error";
		}
		return "success";
	}
	
	/**
	 * Returns "success" even when the remote call fails, leaving currColumns as it was.
	 */
	public String initGraph() {
		initActionLocale();
		String portName = getParameter("portName");
		String ptId = getParameter("ptId");
		try {
			currColumns = history.getMonitorColumns(portName, ptId);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return "success";
	}

	/**
	 * Unlike initGraph, the protocol type comes from the fetched monitor data rather than a
	 * request parameter; on a RemoteException nothing is written.
	 */
	public void createChart() {
		initActionLocale();
		String portName = getParameter("portName");
		String itemId = getParameter("itemId");
		try {
			monitorData = monitor.getMonitorData(portName);
			String ptId = monitorData.getProtocolType();
			currColumns = history.getMonitorColumns(portName, ptId);
			chart = chartCreate.createChart(monitorData, currColumns, itemId,
					portName);
			// The chart title is a message key, replaced here by its text for the current locale.
			chart.setTitle(getText(chart.getTitle()));
			response(JSONObject.fromObject(chart).toString());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the SNMP environment part of the monitor data is kept for the view; a failure still
	 * returns "success" with the old value.
	 */
	public String initEnvt() {
		initActionLocale();
		String portName = getParameter("portName");
		try {
			monitorData = monitor.getMonitorData(portName);
			snmpInfo = monitorData.getSnmpInfo();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return "success";
	}

	/**
	 * Keeps only the module status part of the monitor data for the view.
	 */
	public String initModules() {
		initActionLocale();
		String portName = getParameter("portName");
		try {
			monitorData = monitor.getMonitorData(portName);
			modules = monitorData.getModules();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return "success";
	}

	/**
	 * Set from the session attribute "dateFormat" on each showbaseinfo call; stays "" until then.
	 */
	public String dataformat = "";
	/**
	 * 基础信息页面：UPS基础信息按端口缓存在会话中，并组装成显示项。
	 * @return
	 */
	public String showbaseinfo() {
		initActionLocale();
		String ptId = getParameter("ptId");
		String portName = getParameter("portName");
		// The cache key is the port name plus "base", so port "COM1" uses "COM1base".
		Object cached = TooltUtil.getSession(portName + "base", request()
				.getSession());
		dataformat = (String) ActionContext.getContext().getSession()
				.get("dateFormat");
		try {
			// A remote fetch happens only when nothing is cached under the key; otherwise the
			// session object is cast and reused.
			if (cached == null) {
				baseUpsInfo = search.getUpsInfo(portName);
				TooltUtil.setSession(portName + "base", baseUpsInfo, request()
						.getSession());
			} else
				baseUpsInfo = (UpsInfo) cached;
			baseInfos = getBaseInfos(ptId);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return "success";
	}

	/**
	 * Rebuilds the baseInfos field from baseUpsInfo, which must already be set; any exception, for
	 * example a null section, is printed and the partly filled baseInfos is returned.
	 */
	public BaseInfos getBaseInfos(String ptId) {

		try {
			List<StatusUPSInfoItem> item1, item2, item3, item4;
			baseInfos = new BaseInfos();
			baseInfos.setLabelFW("label.upsBodyInfo");
			item1 = new ArrayList<StatusUPSInfoItem>();
			item1.add(new StatusUPSInfoItem("label.upsBodyInfo1", baseUpsInfo
					.getIdentity().getMorphological(), ""));
			// These are substring tests, so any ptId containing "98" matches.
			if (ptId.indexOf("98") >= 0)
				item1.add(new StatusUPSInfoItem("label.upsBodyInfo2",
						baseUpsInfo.getIdentity().getIoPhase(), ""));
			item1.add(new StatusUPSInfoItem("label.upsBodyInfo3", baseUpsInfo
					.getIdentity().getInputRatingVoltage()
					+ "V/"
					+ baseUpsInfo.getIdentity().getOutputRatingVoltage() + "V",
					""));
			// Worked cases: ptId "71" shows no IO phase, serial number or firmware; ptId "98"
			// shows IO phase and firmware but no serial number; other ids show serial number and
			// firmware.
			if (ptId.indexOf("98") < 0 && ptId.indexOf("71") < 0)
				item1.add(new StatusUPSInfoItem("label.upsBodyInfo5",
						baseUpsInfo.getIdentity().getProductSN(), ""));
			if (!(ptId.indexOf("71") >= 0))
				item1.add(new StatusUPSInfoItem("label.upsBodyInfo6",
						baseUpsInfo.getIdentity().getFwVersion(), ""));
			baseInfos.setLinesFW(item1);
			baseInfos.setLabelBat("label.batteryInfo");
			item2 = new ArrayList<StatusUPSInfoItem>();
			item2.add(new StatusUPSInfoItem("label.batteryInfo2",
					baseUpsInfo.getBatteryNumber().getBatgn() + "", ""));
			// Exact match only: "MODBUS" adds five more battery rows.
			if (ptId.equals("MODBUS")) {
				item2.add(new StatusUPSInfoItem("label.batteryvolBooster",
						baseUpsInfo.getBatteryNumber().getBatteryVBooster(), ""));
				item2.add(new StatusUPSInfoItem("label.batteryNumber",
						baseUpsInfo.getBatteryNumber().getBatNumber() + "", ""));
				item2.add(new StatusUPSInfoItem("label.batteryLifetime",
						baseUpsInfo.getBatteryNumber().getBatLifetime(), ""));
				item2.add(new StatusUPSInfoItem("label.commonBatteries",
						baseUpsInfo.getBatteryNumber().getCommonBatteries(), ""));
				item2.add(new StatusUPSInfoItem("label.batteriesInstalled",
						baseUpsInfo.getBatteryNumber().getBatteriesInstalled(), ""));
			}
			baseInfos.setLinesBat(item2);

			baseInfos.setLabelPur("label.buyinfoSet");
			item3 = new ArrayList<StatusUPSInfoItem>();
			// Purchase dates are formatted as year-month-day strings by the inherited
			// parseDate_yyyy_MM_dd.
			item3.add(new StatusUPSInfoItem("label.upsBuyDate",
					parseDate_yyyy_MM_dd(baseUpsInfo.getBuyInfo()
							.getUpsBuyDate()), ""));
			item3.add(new StatusUPSInfoItem("label.batteryBuyDate",
					parseDate_yyyy_MM_dd(baseUpsInfo.getBuyInfo()
							.getBatteryBuyDate()), ""));
			// The third argument carries the unit, given as a message key here and as a literal
			// symbol in the rating rows.
			item3.add(new StatusUPSInfoItem("label.upsRepaireYs", baseUpsInfo
					.getBuyInfo().getUpsWarranty()
					+ "", "label.year"));
			item3.add(new StatusUPSInfoItem("label.buatteryBuyYs", baseUpsInfo
					.getBuyInfo().getBatteryWarranty()
					+ "", "label.year"));
			item3.add(new StatusUPSInfoItem("label.batlifetime", baseUpsInfo
					.getBuyInfo().getBatteryLifetime() + "", "label.month"));
			item3.add(new StatusUPSInfoItem("label.usebatteryWarning",
					baseUpsInfo.getBuyInfo().isUsePrompt() + "", ""));
			item3.add(new StatusUPSInfoItem("label.upsPN", baseUpsInfo
					.getBuyInfo().getUpspn(), ""));
			baseInfos.setLinesPur(item3);
			baseInfos.setLabelRate("label.upsRatingInfo");
			item4 = new ArrayList<StatusUPSInfoItem>();
			item4.add(new StatusUPSInfoItem("label.upsRatingInfo1", baseUpsInfo
					.getRatingInfo().getRatedCapacity(), "VA"));
			item4.add(new StatusUPSInfoItem("label.upsRatingInfo2", baseUpsInfo
					.getRatingInfo().getOutputRatingVoltage(), "V"));
			item4.add(new StatusUPSInfoItem("label.upsRatingInfo3", baseUpsInfo
					.getRatingInfo().getOutputRatingFrequency(), "Hz"));
			item4.add(new StatusUPSInfoItem("label.upsRatingInfo4", baseUpsInfo
					.getRatingInfo().getOutputRatingCurrent(), "A"));
			item4.add(new StatusUPSInfoItem("label.upsRatingInfo5", baseUpsInfo
					.getRatingInfo().getBatteryVoltage(), "V"));
			// "MODBUS" adds eleven more rating rows after the five common ones.
			if (ptId.equals("MODBUS")) {
				item4.add(new StatusUPSInfoItem("label.minInputVmargin",
						baseUpsInfo.getRatingInfo().getMinInputV(), "V"));
				item4.add(new StatusUPSInfoItem("label.maxInputVmargin",
						baseUpsInfo.getRatingInfo().getMaxInputV(), "V"));
				item4.add(new StatusUPSInfoItem("label.nominalBypassV",
						baseUpsInfo.getRatingInfo().getMinBypassV(), "V"));
				item4.add(new StatusUPSInfoItem("label.maxBypassVmargin",
						baseUpsInfo.getRatingInfo().getMaxBypassV(), "V"));
				item4.add(new StatusUPSInfoItem("label.nominalDCBusV",
						baseUpsInfo.getRatingInfo().getNominalDCBusV(), "V"));
				item4.add(new StatusUPSInfoItem("label.dccurrent",
						baseUpsInfo.getRatingInfo().getDcCurrent(), "A"));
				item4.add(new StatusUPSInfoItem("label.nominalBatCC",
						baseUpsInfo.getRatingInfo().getNominalBatCC(), "A"));
				item4.add(new StatusUPSInfoItem("label.nominalOutputV",
						baseUpsInfo.getRatingInfo().getNominalOutputV(), "V"));
				item4.add(new StatusUPSInfoItem("label.nominaloutputC",
						baseUpsInfo.getRatingInfo().getNominalOutputC(), "A"));
				item4.add(new StatusUPSInfoItem("label.rectifierNominalF",
						baseUpsInfo.getRatingInfo().getRectifierNominalF(), "F"));
				item4.add(new StatusUPSInfoItem("label.inverterNominalF",
						baseUpsInfo.getRatingInfo().getInverterNominalF(), "F"));
			}
			baseInfos.setLinesRate(item4);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseInfos;
	}

	/**
	 * Returns the last built groups without rebuilding them.
	 */
	public BaseInfos getBaseInfos() {
		return baseInfos;
	}

	public void setBaseInfos(BaseInfos baseInfos) {
		this.baseInfos = baseInfos;
	}

	public UpsInfo getBaseUpsInfo() {
		return baseUpsInfo;
	}

	public void setBaseUpsInfo(UpsInfo baseUpsInfo) {
		this.baseUpsInfo = baseUpsInfo;
	}

}
