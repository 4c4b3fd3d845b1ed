/*
 * Struts2 action behind the history screens: device events, event statistics, logged work data,
 * EMD data, purchase records and history charts. The init methods fill the device list, EMD ids
 * and monitor columns for the first page render. The query methods read request parameters, parse
 * date ranges with the pattern "yyyy-MM-dd HH:mm:ss", and call the history, config and system
 * services. Most write their result as a JSON body through response(). Results are also kept in
 * instance fields, and the getters expose them to views, so each method leaves its own subset of
 * fields filled.
 */
package cn.com.sellato.web.action;

import cn.com.sellato.bean.Chart;
import cn.com.sellato.data.bean.BuyInfo;
import cn.com.sellato.data.bean.EmdData;
import cn.com.sellato.data.bean.EventInfo;
import cn.com.sellato.data.bean.EventStatis;
import cn.com.sellato.data.bean.HistoryDataColumns;
import cn.com.sellato.data.bean.HistoryDataItem;
import cn.com.sellato.data.bean.HistoryMonitorColumns;
import cn.com.sellato.data.bean.HistoryMonitorItem;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.tool.ChartInvent;
import cn.com.sellato.tool.TooltUtil;

import java.rmi.RemoteException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.struts2.ServletActionContext;

/**
 * Fields are filled by the request methods and read back through the accessors; any field not set
 * by the method that ran stays null.
 */
public class HistoryAction extends BaseAction {

	private static final long serialVersionUID = 1L;
	
	// 事件查询
	private List<EventInfo> hisEvents;
	private List<String> logSN;
	// 事件统计
	private List<EventStatis> hisStatis;
	// 历史数据
	private List<WorkInfo> hisDatas;
	// 历史EMD数据
	private List<EmdData> hisEMDDatas;
	// 购买信息
	private List<BuyInfo> purchases;
	// 历史数据动态列
	private HistoryDataColumns hisDataColums;
	// 历史数据列集合
	private List<HistoryDataColumns> historyDatas;
	// 历史数据列表
	private List<List<String>> hisDataList;
	// 事件统计组
	private Map<String, ArrayList<EventStatis>> statisMap;
	// EMD列表
	private List<String> emdids;
	// 历史监控动态列
	private List<HistoryMonitorItem> hisChartItems;
	// 历史监控曲线
	private Chart historyChart;
	// 历史动态列
	public HistoryMonitorColumns hisColumns;

	/**
	 * Loads the combo-box devices and EMD ids, then the monitor columns of the first listed
	 * device, and puts the session's dateFormat into the request for the view.
	 */
	public String initHistory() throws RemoteException {
		initActionLocale();
		devices = system.selectDeviceComboBox();
		emdids = history.selectEmdIds();
		// Falls back to device id 0 when the list is empty or its first entry is null; otherwise
		// it uses that entry's getData() value.
		hisColumns = history.getMonitorColumns(devices.isEmpty() || devices.get(0) == null ? 0
				: devices.get(0).getData());
		ServletActionContext.getRequest().setAttribute("dateFormat",
				(String) request().getSession().getAttribute("dateFormat"));
		return "success";
	}

	/**
	 * Same as the no-argument form, but the caller picks the device; passing 0 means "use the
	 * first listed device" when one exists, and stays 0 when none does.
	 */
	public String initHistory(int id) throws RemoteException {
		initActionLocale();
		devices = system.selectDeviceComboBox();
		emdids = history.selectEmdIds();
		if (id == 0) {
			if (!devices.isEmpty() && devices.get(0) != null)
				id = devices.get(0).getData();
		}

		hisColumns = history.getMonitorColumns(id);
		ServletActionContext.getRequest().setAttribute("dateFormat",
				(String) request().getSession().getAttribute("dateFormat"));
		return "success";
	}

	/**
	 * 历史数据列
	 * 
	 * @return
	 */
	public String getColums() {
		initActionLocale();
		String startDate = getParameter("startDate");
		String endDate = getParameter("endDate");
		// deviceID must be a valid integer string; a missing or non-numeric value throws
		// NumberFormatException before any query runs.
		int deviceID = Integer.parseInt(getParameter("deviceID"));
		String format = "yyyy-MM-dd HH:mm:ss";
		Date date1 = parseDate_yyyy_MM_dd(startDate, format);
		Date date2 = parseDate_yyyy_MM_dd(endDate, format);
		hisDataColums = history.getColumns(deviceID);
		hisDatas = history.queryCommLogs(date1, date2, deviceID);
		// Pivots the WorkInfo records into table rows whose cells follow the device's dynamic
		// columns.
		hisDataList = getHisData(hisDatas, hisDataColums);
		return "success";
	}

	/**
	 * 获得数据列表
	 * 
	 * @param infos
	 * @param columns
	 * @return
	 */
	public List<List<String>> getHisData(List<WorkInfo> infos,
			HistoryDataColumns columns) {
		// Each row holds 1 + N cells for N columns: the work id first, then one cell per column in
		// column order. For example, 3 columns give rows of 4 strings.
		List<List<String>> datas = new ArrayList<List<String>>();
		try {
			for (WorkInfo info : infos) {
				List<String> item = new ArrayList<String>();
				int id = info.getWorkId();
				item.add(id + "");
				for (HistoryDataItem dataItem : columns.getColumns()) {
					String dataname = dataItem.getDatafield();
					// currentTime is read straight from the record; every other column goes
					// through TooltUtil.getValue with "get" plus the datafield name.
					if(dataname.equals("currentTime")){
						String currentTime = info.getCurrentTime()+"";
						item.add(currentTime);
					}else{
						// String concatenation turns a null value into the text "null" rather than
						// an empty cell.
						String value = TooltUtil.getValue("get" + dataname, info) + "";
						item.add(value);
					}
					
				}
				datas.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	/**
	 * 打开历史窗口
	 */
	public String initHisWindow() throws RemoteException {
		String did = getParameter("did");
		int id = 0;
		// A blank or missing did keeps id at 0, which initHistory(int) then replaces with the
		// first device's id.
		if (did != null && !"".equals(did.trim()))
			id = Integer.valueOf(did.trim());
		initHistory(id);
		String type = getParameter("clickEvt");
		// Maps the clicked menu entry to a Struts result name; any value not listed falls through
		// to "EVENT".
		switch (type) {
		case "hisData":
			return "DATA";
		case "hisEmddata":
			return "EMDDATA";
		case "buyinfoSet":
			return "PURCHASES";
		case "eventStat":
			return "EVENTSTAT";
		case "eventRecord":
			return "EVENT";
		case "hisGraph":
			return "GRAPH";
		}
		return "EVENT";
	}

	/**
	 * 查询历史数据
	 * 
	 * @throws RemoteException
	 */
	public void queryHistory() throws RemoteException {
		initActionLocale();
		String clickEvt = getParameter("clickEvt");
		// Purchases are looked up by time range only; deviceID is ignored on this branch.
		if(clickEvt.equals("showBuys")){
			String startDate = getParameter("startDate");
			String endDate = getParameter("endDate");
			String format = "yyyy-MM-dd HH:mm:ss";
			Date date1 = parseDate_yyyy_MM_dd(startDate, format);
			Date date2 = parseDate_yyyy_MM_dd(endDate, format);
			purchases = config.getBuyInfosByTime(date1, date2);
			response(JSONArray.fromObject(purchases).toString());
		}else{
			String startDate = getParameter("startDate");
			String endDate = getParameter("endDate");
			String device = getParameter("deviceID");
			// The page can send "undefined" or an empty value when no device is selected; both
			// become "0".
			if(device == null || "undefined".equals(device) || "".equals(device))
				device = "0";
			String format = "yyyy-MM-dd HH:mm:ss";
			Date date1 = parseDate_yyyy_MM_dd(startDate, format);
			Date date2 = parseDate_yyyy_MM_dd(endDate, format);
			HttpServletRequest request = ServletActionContext.getRequest();
			request.setAttribute("dateFormat",
					(String) request().getSession().getAttribute("dateFormat"));
			devices = system.selectDeviceComboBox();
			// Events and EMD data are written as JSON arrays; the statistics branch only stores
			// its results in hisStatis and statisMap.
			if (clickEvt.equals("showEvents")) {
				int deviceID = Integer.parseInt(device);
				hisEvents = history.queryPortEvents(date1, date2, deviceID);
				response(JSONArray.fromObject(hisEvents).toString());
			} else if (clickEvt.equals("showStatistics")) {
				int deviceID = Integer.parseInt(device);
				// The statistics query takes a second date range (startDateB/endDateB) alongside
				// the first one.
				String startDateB = request().getParameter("startDateB");
				String endDateB = request().getParameter("endDateB");
				Date date3 = parseDate_yyyy_MM_dd(startDateB, format);
				Date date4 = parseDate_yyyy_MM_dd(endDateB, format);
				hisStatis = history.queryPortEventStatis(date1, date2, date3,
						date4, deviceID);
				statisMap = statist2map(hisStatis);
			} else if (clickEvt.equals("showEMDDatas")) {
				emdids = history.selectEmdIds();
				// The EMD query receives the device value as a string, so "0" is passed through
				// unparsed here.
				hisEMDDatas = history.selectEmdData(date1, date2, device);
				response(JSONArray.fromObject(hisEMDDatas).toString());
			}
		}
	}

	/**
	 * Builds a port-to-purchase map from the ports reported by system; ports with no BuyInfo are
	 * left out.
	 */
	public Map<String, BuyInfo> queryBuyInfos() {
		try {
			Map<String, BuyInfo> map = new HashMap<String, BuyInfo>();
			ArrayList<String> list = system.getPortData();
			for (String port : list) {
				BuyInfo buy = config.getBuyInfo(port);
				if (buy != null)
					map.put(port, buy);
			}
			return map;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Reached only after a RemoteException, so callers get null instead of an empty map.
		return null;
	}

	/**
	 * 生成历史曲线图
	 * @throws ParseException
	 */
	public void createHisChart() throws ParseException {
		initActionLocale();
		try {
			String portName = getParameter("portName");
			String date = getParameter("date");
			String itemId = getParameter("itemId");
			String cycle = getParameter("cycle");

			List<WorkInfo> workinfos = null;
			// The date parameter's layout depends on cycle: "day" is yyyy-MM-dd, "hour" is the day
			// followed by "h" and the hour, "month" is year-month, and "year" is just the year.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			int deviceId = Integer.parseInt(portName);
			hisChartItems = history.getMonitorColumns(deviceId).getColumns();
			hisColumns = history.getMonitorColumns(deviceId);
			// Picks the query granularity from cycle; a missing-but-non-null unknown cycle charts
			// the current year.
			switch (cycle) {
			case "day":
				Date fmtDate = sdf.parse(date);
				workinfos = history.queryWorkDayChart(fmtDate, deviceId);
				break;
			case "hour":
				// For a value ending in "h13", hour[1] is "13", and hour[0] is parsed as the day.
				String[] hour = date.split("h");
				Date fmtDate2 = sdf.parse(hour[0]);
				workinfos = history.queryWorkHourChart(fmtDate2,
						Integer.parseInt(hour[1]), deviceId);
				break;
			case "month":
				// A value such as "yyyy-MM" splits into the year in mon[0] and the month in
				// mon[1], both parsed as integers.
				String[] mon = date.split("-");
				workinfos = history.queryWorkMonthChart(Integer.parseInt(mon[0]),
						Integer.parseInt(mon[1]), deviceId);
				break;
			case "year":
				workinfos = history.queryWorkYearChart(Integer.parseInt(date),
						deviceId);
				break;
			default:
				// Date.getYear() counts years from 1900, so adding 1900 gives the calendar year.
				workinfos = history.queryWorkYearChart(new Date().getYear() + 1900, deviceId);
				break;
			}
			ChartInvent chart = new ChartInvent();
			historyChart = chart.createHistChart(workinfos, hisChartItems,
					itemId, cycle);
			// The chart title comes back as a resource key, and getText swaps it for the localized
			// text.
			historyChart.setTitle(getText(historyChart.getTitle()));
			// The chart and its selectable items are sent together so the page can rebuild its
			// item selector along with the curve.
			HashMap<String, Object> map = new HashMap<>();
			map.put("historyChart", historyChart);
			map.put("hisChartItems", hisChartItems);
			response(JSONObject.fromObject(map).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * delete history records from DataBase
	 * 
	 * @throws NumberFormatException
	 * @throws RemoteException
	 */
	public void delHistory() throws NumberFormatException, RemoteException {
		// Returns without writing any response when no user is logged in.
		if (!LoginAction.isLogin()) {
			return;
		}
		String type = getParameter("type");
		// IDs is a comma-separated list of numeric record ids; a non-numeric entry throws after
		// the earlier ids have already been removed.
		String[] ids = getParameter("IDs").split(",");
		// Only DATA, EVENT and EMD are handled; any other type deletes nothing and writes no
		// response.
		switch (type) {
		case "DATA":
			for (int i = 0; i < ids.length; i++) {
				history.removeWorkData(Integer.parseInt(ids[i]));
			}
			response("success");
			break;
		case "EVENT":
			for (int i = 0; i < ids.length; i++) {
				history.removeEvent(Integer.parseInt(ids[i]));
			}
			response("success");
			break;
		case "EMD":
			for (int i = 0; i < ids.length; i++) {
				history.deleteEmdData(Integer.parseInt(ids[i]));
			}
			response("success");
			break;
		}
	}

	public void queryHistoryStatis() {
		try {
			String startDate = request().getParameter("startDate");
			String endDate = request().getParameter("endDate");
			String device = getParameter("deviceID");
			// Same defaulting as in queryHistory, so a missing device queries device 0.
			if(device == null || "undefined".equals(device) || "".equals(device))
				device = "0";
			int deviceID = Integer.parseInt(device);
			String startDateB = request().getParameter("startDateB");
			String endDateB = request().getParameter("endDateB");
			String format = "yyyy-MM-dd HH:mm:ss";
			Date date1 = parseDate_yyyy_MM_dd(startDate, format);
			Date date2 = parseDate_yyyy_MM_dd(endDate, format);
			Date date3 = parseDate_yyyy_MM_dd(startDateB, format);
			Date date4 = parseDate_yyyy_MM_dd(endDateB, format);
			hisStatis = history.queryPortEventStatis(date1, date2, date3,
					date4, deviceID);
			statisMap = statist2map(hisStatis);

			// The JSON object is keyed by the label keys from statist2map, each holding that
			// category's statistics list.
			JSONObject json = JSONObject.fromObject(statisMap);
			response(json.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Groups statistics by their English type text into eight category lists and also stores the
	 * result in the statisMap field.
	 */
	public Map<String, ArrayList<EventStatis>> statist2map(
			List<EventStatis> eventStatis) {
		statisMap = new HashMap<>();
		ArrayList<EventStatis> emd = new ArrayList<>();
		ArrayList<EventStatis> internal = new ArrayList<>();
		ArrayList<EventStatis> external = new ArrayList<>();
		ArrayList<EventStatis> bypass = new ArrayList<>();
		ArrayList<EventStatis> battery = new ArrayList<>();
		ArrayList<EventStatis> software = new ArrayList<>();
		ArrayList<EventStatis> load = new ArrayList<>();
		ArrayList<EventStatis> input = new ArrayList<>();
		// An entry whose type matches none of the eight strings is dropped from every group.
		for (EventStatis evt : eventStatis) {
			if (evt.getEnType().equals("EMD event")) {
				emd.add(evt);
			} else if (evt.getEnType().equals("UPS internal event")) {
				internal.add(evt);
			} else if (evt.getEnType().equals("UPS external event")) {
				external.add(evt);
			} else if (evt.getEnType().equals("Bypass event")) {
				bypass.add(evt);
			} else if (evt.getEnType().equals("Battery event")) {
				battery.add(evt);
			} else if (evt.getEnType().equals("Software event")) {
				software.add(evt);
			} else if (evt.getEnType().equals("Load event")) {
				load.add(evt);
			} else if (evt.getEnType().equals("Input event")) {
				input.add(evt);
			}

		}
		// All eight keys are always present, with an empty list when no entry matched, so the page
		// can render each category unconditionally.
		statisMap.put("label.EMDevent", emd);
		statisMap.put("label.UPSinternal", internal);
		statisMap.put("label.UPSexternal", external);
		statisMap.put("label.Bypassevent", bypass);
		statisMap.put("label.Batteryevent", battery);
		statisMap.put("label.Softwafeexternal", software);
		statisMap.put("label.Loadevent", load);
		statisMap.put("label.Inputevent", input);
		return statisMap;
	}

	/**
	 * Plain accessors follow, used to expose the fields filled by the request methods.
	 */
	public List<EventInfo> getHisEvents() {
		return hisEvents;
	}

	public void setHisEvents(List<EventInfo> hisEvents) {
		this.hisEvents = hisEvents;
	}

	public List<String> getLogSN() {
		return logSN;
	}

	public void setLogSN(List<String> logSN) {
		this.logSN = logSN;
	}

	public List<EventStatis> getHisStatis() {
		return hisStatis;
	}

	public void setHisStatis(List<EventStatis> hisStatis) {
		this.hisStatis = hisStatis;
	}

	public List<WorkInfo> getHisDatas() {
		return hisDatas;
	}

	public void setHisDatas(List<WorkInfo> hisDatas) {
		this.hisDatas = hisDatas;
	}

	public List<EmdData> getHisEMDDatas() {
		return hisEMDDatas;
	}

	public void setHisEMDDatas(List<EmdData> hisEMDDatas) {
		this.hisEMDDatas = hisEMDDatas;
	}

	public HistoryDataColumns getHisDataColums() {
		return hisDataColums;
	}

	public void setHisDataColums(HistoryDataColumns hisDataColums) {
		this.hisDataColums = hisDataColums;
	}

	public Map<String, ArrayList<EventStatis>> getStatisMap() {
		return statisMap;
	}

	public void setStatisMap(Map<String, ArrayList<EventStatis>> statisMap) {
		this.statisMap = statisMap;
	}

	public List<String> getEmdids() {
		return emdids;
	}

	public void setEmdids(List<String> emdids) {
		this.emdids = emdids;
	}

	public List<HistoryMonitorItem> getHisChartItems() {
		return hisChartItems;
	}

	public void setHisChartItems(List<HistoryMonitorItem> hisChartItems) {
		this.hisChartItems = hisChartItems;
	}

	public Chart getHistoryChart() {
		return historyChart;
	}

	public void setHistoryChart(Chart historyChart) {
		this.historyChart = historyChart;
	}

	public HistoryMonitorColumns getHisColumns() {
		return hisColumns;
	}

	public void setHisColumns(HistoryMonitorColumns hisColumns) {
		this.hisColumns = hisColumns;
	}

	public List<List<String>> getHisDataList() {
		return hisDataList;
	}

	public void setHisDataList(List<List<String>> hisDataList) {
		this.hisDataList = hisDataList;
	}

}
