/*
 * Turns monitoring readings into Chart objects whose data points are JSON-like array text for a
 * spline chart. createChart serves live data: it finds the column by chart id, then the static
 * getDataPoints slides a 20-slot window per device, held in the shared worksmap, and labels points
 * by position. createHistChart serves stored readings and labels each point with its time,
 * formatted for the cycle. Both read the plotted value through TooltUtil.getValue, using the
 * item's y field as a getter name.
 */
package cn.com.sellato.tool;

import cn.com.sellato.bean.Chart;
import cn.com.sellato.data.bean.HistoryMonitorColumns;
import cn.com.sellato.data.bean.HistoryMonitorItem;
import cn.com.sellato.data.bean.MonitorData;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.web.action.BaseAction;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ChartInvent {
	
	/**
	 * Each list starts with 20 blank readings and keeps that length, because every update removes
	 * one and adds one.
	 */
	private static Map<String,List<WorkInfo>> worksmap = new HashMap<String,List<WorkInfo>>();
	/**
	 * Each call advances the window of portName by one reading.
	 */
	public Chart createChart(MonitorData monitorData,HistoryMonitorColumns currColumns,String itemId,String portName){
			HistoryMonitorItem chartitem = getHistoryMonitorItem(itemId,currColumns.getColumns());
			String dataPoints = getDataPoints(monitorData,chartitem,portName);
			
			Chart chart = new Chart();
			chart.setDataPoints(dataPoints);
			chart.setDataType("spline");
			// Brackets become spaces and braces are dropped before trimming, so "Temp[C]" becomes
			// "Temp C".
			chart.setTitle(chartitem.getDisplayName().replace("[", " ").replace("]", " ").replace("{", "").replace("}", "").trim());	
			
			chart.setDataunit(chartitem.getVtitle());
			
			return chart;
	}
	public Chart createHistChart(List<WorkInfo> workinfos,List<HistoryMonitorItem> items,String itemid,String cycle){
		HistoryMonitorItem historyItem = null;
		// With no break, the last item whose chart id matches is used.
		for(HistoryMonitorItem item:items){
			if(!item.getChartId().equals(itemid)){
				continue;
			}
			historyItem = item;
		}
		String dataPoints = getDataPoints(workinfos,historyItem,cycle);
		
		Chart chart = new Chart();
		chart.setDataPoints(dataPoints);
		chart.setDataType("spline");
		chart.setTitle(formatLabel(historyItem.getDisplayName()));	
		chart.setXnit(formatLabel(historyItem.getVtitle()));
		return chart;
	}
	private String getDataPoints(List<WorkInfo> works,HistoryMonitorItem chartitem,String cycle){
		String dataPoints = "";
		// If cycle matches none of the four values, the label keeps its previous value, or "0" on
		// the first reading.
		String label = "0";
		Calendar calendar = Calendar.getInstance();
		String ft = BaseAction.global.getGlobalConfig("").getDateFormat();
		SimpleDateFormat sdf = new SimpleDateFormat(ft);
		SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
		SimpleDateFormat sdf3 = new SimpleDateFormat(ft+" HH:mm:ss");
		for(WorkInfo work:works){			
			calendar.setTime(work.getCurrentTime());			
				// year shows only the configured date pattern, month adds HH:mm:ss, and day and
				// hour show only the time.
				if(cycle.equals("year")){
					label = sdf.format(calendar.getTime());	
				}else if(cycle.equals("month")){
					label = sdf3.format(calendar.getTime());	
				}else if(cycle.equals("day")){
					label = sdf2.format(calendar.getTime());
				}else if(cycle.equals("hour")){
					label = sdf2.format(calendar.getTime());
				}
			
			
			Object yField = TooltUtil.getValue("get"+chartitem.getYfield(), work);
			// An empty getter result parses to 0.0, and non-numeric text becomes the string "0.0",
			// so y is zero in both cases.
			if(yField.toString().equals("")){
				yField = "0";
			}
			try{
				yField = Double.parseDouble(yField.toString());
			}catch(Exception e){
				yField = "0.0";
			}
			
			// Keys and values are quoted, for example {"label":"10:15:00","y":"12.5"}.
			String point = "{";  
			point+="\"label\":\""+label;
			point+="\",";   
			point+="\"y\":\""+yField.toString();
			point+="\"}";
			point+=",";
			dataPoints+=point;
		}
		// Only the comma after the last point is cut, so an empty list gives "[]".
		if(dataPoints.contains(",")){
			dataPoints = dataPoints.substring(0, dataPoints.lastIndexOf(","));
		}		
		dataPoints = ("["+dataPoints+"]");
		return dataPoints;
	}
	private HistoryMonitorItem getHistoryMonitorItem(String itemid,List<HistoryMonitorItem> columns){
		
		HistoryMonitorItem chartitem = null;
		for(HistoryMonitorItem column:columns){			
			if(column.getChartId().equals(itemid)){
				chartitem = column;
				break;
			}
		}
		return chartitem;
	}
	/**
	 * Live points use unquoted keys and the label is the position times 3, so a 20-entry window is
	 * labelled 3, 6, ... 60. On an exception the text built so far is returned. One request at a
	 * time changes and reads the shared windows.
	 */
	private static synchronized String getDataPoints(MonitorData monitorData,HistoryMonitorItem chartitem,String device){
			String dataPoints = "";
			try{
				WorkInfo workinfo = monitorData.getWorkInfo();
				
				List<WorkInfo> works = getWorks(device);	
				
				// drop the oldest reading and append the newest, keeping a fixed-size window per device
				works.remove(0);
				works.add(workinfo);
				int t = 0;
				for(WorkInfo work:works){								
					// t grows before the null check, so a skipped null slot still uses up a label
					// position.
					t+=3;
					if(work == null){
						continue;
					}
					Object yField = TooltUtil.getValue("get"+chartitem.getYfield(), work);
					if(yField.toString().equals("")){
						yField = "0";
					}
					try{
						yField = Double.parseDouble(yField.toString());
					}catch(Exception e){
						yField = "0.0";
					}      
					String point = "{";  
					point+="label:"+t;
					point+=",";   
					point+="y:"+yField.toString();
					point+="}";
					point+=",";
					dataPoints+=point;
				}
				if(dataPoints.contains(",")){
					dataPoints = dataPoints.substring(0, dataPoints.lastIndexOf(","));
				}		
				dataPoints = ("["+dataPoints+"]");
				return dataPoints;
			}catch(Exception e){
				e.printStackTrace();
			}
			return dataPoints;
	}
	/**
	 * Called only from the synchronized getDataPoints, so two requests cannot both run this
	 * check-then-put on the shared map.
	 */
	private static List<WorkInfo> getWorks(String device){
		if(worksmap.get(device) == null){
			List<WorkInfo> works = new LinkedList<WorkInfo>();
			for (int i = 0; i < 20; i++) {   			    			  
				WorkInfo work = new WorkInfo();
				works.add(i, work);
			}
			worksmap.put(device, works);
		}
		return worksmap.get(device);
	}
	private String formatLabel(String label){
		return label.replace("[", " ").replace("]", " ").replace("{", "").replace("}", "").trim();
	}
}
