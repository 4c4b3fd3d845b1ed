/*
 * Gives the web layer global settings (display formats, language, theme, intervals, limits, backup
 * path, polling) by forwarding each call to the global RMI stub. Each method catches
 * RemoteException, prints it and returns a default: null for configs, "" for setter results. The
 * exception is getServerName, which returns a fixed name. getGlobalConfig also blanks the login
 * type on the config before it returns it, so callers never see that field's remote value.
 */
package cn.com.sellato.webservice;

import cn.com.sellato.data.bean.GlobalConfig;
import cn.com.sellato.rmiInterface.GlobalServiceInterface;
import cn.com.sellato.servlet.ContextUtil;

import java.rmi.RemoteException;

public class GlobalService {

	/**
	 * Fetched once, when the field is initialized for each instance, and shared by every method.
	 */
	private GlobalServiceInterface rmiGlobalService = ContextUtil.getGlobalRMI();
	
	/**
	 * get globalConfig
	 * @param hostId
	 * @return
	 */
	public GlobalConfig getGlobalConfig(String hostId) {
		GlobalConfig result = null;
		try {
			result = this.rmiGlobalService.getGlobalConfig(hostId);
			// Runs only when the remote call returned; if it threw, result stays null and this
			// line is skipped.
			result.setLoginType("");
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * refresh globalConfig
	 * @return
	 */
	public GlobalConfig refreshGlobalConfig() {
		GlobalConfig result = null;
		try {
			// null on failure, so callers must check before reading settings.
			result = this.rmiGlobalService.refreshGlobalConfig();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * set temperature format
	 * @param temperature
	 * @return
	 */
	public String setTemperature(String temperature) {
		String result = "";
		try {
			result = this.rmiGlobalService.setTemperature(temperature);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * get server name
	 * @return
	 */
	public String getServerName() {
		try {
			return this.rmiGlobalService.getServerName();
		} catch (RemoteException e) {
			e.printStackTrace();
			// On failure a fixed fallback name is returned instead of "", so the page always has a
			// name to show.
			return "ViewPower";
		}
	}
	
	/**
	 * set language
	 * @param language
	 * @return
	 */
	public String setLanguage(String language) {
		String result = "";
		try {
			result = this.rmiGlobalService.setLanguage(language);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * set date format
	 * @param dateFormat
	 * @return
	 */
	public String setDateFormat(String dateFormat) {
		String result = "";
		try {
			result = this.rmiGlobalService.setDateFormat(dateFormat);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * set theme
	 * @param theme
	 * @return
	 */
	public String setTheme(String theme) {
		String result = "";
		try {
			result = this.rmiGlobalService.setTheme(theme);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * set data analysis interval
	 * @param interval
	 * @return
	 */
	public String setDataAnalysisInterval(int interval) {
		String result = "";
		try {
			result = this.rmiGlobalService.setDataAnalysisInterval(interval);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * set data record interval
	 * @param interval
	 * @return
	 */
	public String setDataRecordInterval2(int interval) {
		String result = "";
		try {
			// Calls the same remote setDataRecordInterval as setDataRecordInterval below with the
			// same argument, so the two methods behave alike.
			result = this.rmiGlobalService.setDataRecordInterval(interval);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * set data record limit
	 * @param interval
	 * @return
	 */
	public String setDataRecordInterval(int interval) {
		String result = "";
		try {
			// Despite the doc comment, this sends interval to the remote setDataRecordInterval,
			// the same call as setDataRecordInterval2.
			result = this.rmiGlobalService.setDataRecordInterval(interval);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * set event limit
	 * @param eventLimit
	 * @return
	 */
	public String setEventLimit(int eventLimit) {
		String result = "";
		try {
			result = this.rmiGlobalService.setEventLimit(eventLimit);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	public String setDataLimit(int value) {
		String result = "";
		try {
			// This setter and those after it follow the same pattern: one int or String value goes
			// through unchanged, and "" comes back on RemoteException.
			result = this.rmiGlobalService.setDataLimit(value);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	public String setDataBackupPath(String value) {
		String result = "";
		try {
			result = this.rmiGlobalService.setDataBackupPath(value);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	public String setSNMPscanintervaltime(int value) {
		String result = "";
		try {
			result = this.rmiGlobalService.setSNMPscanintervaltime(value);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	public String setPollintervaltimeofUPS(int value) {
		String result = "";
		try {
			result = this.rmiGlobalService.setPollintervaltimeofUPS(value);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	public String setNumberofUPSineachthread(int value) {
		String result = "";
		try {
			result = this.rmiGlobalService.setNumberofUPSineachthread(value);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}
}
