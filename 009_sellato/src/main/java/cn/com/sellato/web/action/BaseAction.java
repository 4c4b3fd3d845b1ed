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
import cn.com.sellato.webservice.SearchService;
import cn.com.sellato.webservice.SystemService;

import com.alibaba.fastjson.JSON;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

/**
 * Base for Struts actions. The service clients below are static, so every action instance shares
 * the same ones.
 */
public class BaseAction extends ActionSupport {
	
	private static final long serialVersionUID = 1L;
	public BaseAction(){
		
	}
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
	
	public final static  Locale LOCALE_PL =   new Locale("pl","PL"); 
	public final static  Locale LOCALE_PT =   new Locale("pt","PT"); 
	public final static  Locale LOCALE_RUS =   new Locale("ru","RU"); 
	public final static  Locale LOCALE_SP =   new Locale("es","ES"); 
	public final static  Locale LOCALE_TUR =   new Locale("tr","TR"); 
	public final static  Locale LOCALE_UKR =   new Locale("uk","UA"); 
	
	public static final String EN_US = "en_US";
	public static final String FR_FR = "fr_FR";
	public static final String DE_DE = "de_DE";
	public static final String IT_IT = "it_IT";
	public static final String PL_PL = "pl_PL";
	public static final String PT_PT = "pt_PT";
	public static final String RU_RU = "ru_RU";
	public static final String ES_ES = "es_ES";
	/**
	 * UK_UK selects Ukrainian (uk_UA), not a British locale.
	 */
	public static final String UK_UK = "uk_UK";
	public static final String TR_TR = "tr_TR";
	public static final String ZH_CN = "zh_CN";
	public static final String CS_CS = "cs_CS";
	public static final String ZH_TW = "zh_TW";
	public static final String JA_JP = "ja_JP";
	
	public String dataformat = "yyyy-MM-dd";
	
	/**
	 * The encoding must be set before getWriter is first called, because a writer already obtained
	 * keeps its earlier charset.
	 */
	public void response(String str) {
		try {
			
			ServletActionContext.getResponse().setCharacterEncoding("UTF-8");
			ServletActionContext.getResponse().getWriter().write(str);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	public HttpServletResponse getResponse(){
		return ServletActionContext.getResponse();
	}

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

	/**
	 * A missing parameter comes back as "", never null.
	 */
	public String getParameter(String key) {
		String value = request().getParameter(key);
		if(value == null){
			return "";
		}
		return value;
	}
	
	/**
	 * An absent key or an empty array both give null, so callers check for null rather than
	 * length.
	 */
	public String[] getParameters(String key) {
		String[] values = request().getParameterValues(key);
		if(values == null){
			return null;
		}
		if(values.length ==0){
			return null;
		}
		return values;
	}
	
	/**
	 * Unknown codes fall back to Locale.US; locale must not be null. CS_CS builds a new Locale on
	 * every call.
	 */
	public Locale initLocale(String locale){	 
		if(locale.equals(EN_US)){
			return Locale.US;
		}else if(locale.equals(FR_FR)){
			return Locale.FRANCE;
		}else if(locale.equals(DE_DE)){
			return Locale.GERMANY;
		}else if(locale.equals(IT_IT)){
			return Locale.ITALY;
		}else if(locale.equals(PL_PL)){
			return LOCALE_PL;
		}else if(locale.equals(PT_PT)){
			return LOCALE_PT;
		}else if(locale.equals(RU_RU)){
			return LOCALE_RUS;
		}else if(locale.equals(ES_ES)){
			return LOCALE_SP;
		}else if(locale.equals(UK_UK)){
			return LOCALE_UKR;
		}else if(locale.equals(TR_TR)){
			return LOCALE_TUR;
		}else if(locale.equals(ZH_CN)){
			return Locale.CHINA;
		}else if(locale.equals(ZH_TW)){
			return Locale.TAIWAN;
		}else if(locale.equals(JA_JP)){
			return Locale.JAPAN;
		}else if(locale.equals(CS_CS)){
			return new Locale("cs","CS");
		}else{
			return Locale.US;
		}
		
	}
	
	public void initActionLocale(){
		globalConfig = global.getGlobalConfig("");
		ActionContext.getContext().setLocale(
				initLocale(globalConfig.getLanguage()));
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
	
	/**
	 * Null, empty or unparseable input gives 0; "12a" or an out-of-range "3000000000" also give 0,
	 * after printing the trace.
	 */
	public int parseInt(String str){
		int value = 0;
		if(str==null||str.equals("")){
			return value;
		}
		try{
			value = Integer.parseInt(str);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return value;
	}
	/**
	 * Double.parseDouble ignores surrounding whitespace, so " 1.5 " gives 1.5, while bad input
	 * gives 0.0.
	 */
	public double parseDouble(String str){
		double value = 0.0;
		if(str==null||str.equals("")){
			return value;
		}
		try{
		value = Double.parseDouble(str);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return value;
	}
	public float parseFloat(String str){
		float value = 0.0f;
		if(str==null||str.equals("")){
			return value;
		}
		try{
			value = Float.parseFloat(str);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return value;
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
	
	 @SuppressWarnings("unused")
	public Date parseDate_yyyy_MM_dd(String s,String format) {
		 
		 SimpleDateFormat df = new SimpleDateFormat(format);
		 Date myDate = null;
			try {
				myDate = df.parse(s);
			} catch (ParseException e) {
				// unparseable input yields null
			}
			return myDate;
	 }
		 
	  @SuppressWarnings("unused")
	public String parseDate_yyyy_MM_dd(Date date) {
		  if(globalConfig==null){
			  globalConfig = global.getGlobalConfig("");
		  }
		 String format = globalConfig.getDateFormat();
		 SimpleDateFormat df = new SimpleDateFormat(format);
		 String ss = df.format(date);
		 return ss;
	  }
	 
	 

}
