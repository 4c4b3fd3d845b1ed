package cn.com.sellato.rmiclass;

import java.util.Date;
import java.util.function.Consumer;

import cn.com.selberel.util.DateUtils;
import cn.com.sellato.data.bean.GlobalConfig;
import cn.com.sellato.data.dao.EventDao;
import cn.com.sellato.data.dao.WorkDataDao;
import cn.com.sellato.rmiInterface.GlobalServiceInterface;
import cn.com.sellato.utilities.Config;
import cn.com.sellato.utilities.PropertiesUtils;

/**
 * The "global" RMI service: the global settings, GlobalConfig.* in config/ups.properties. A setter
 * changes the loaded settings and rewrites the file; it answers "success", or "failure" when the
 * file cannot be written.
 */
public class GlobalService implements GlobalServiceInterface {

	public GlobalConfig getGlobalConfig(String hostId) {
		return PropertiesUtils.getGlobalConfig();
	}

	public GlobalConfig refreshGlobalConfig() {
		PropertiesUtils.refreshProperties();
		return PropertiesUtils.getGlobalConfig();
	}

	/** The web application's name, setting serverName of config/viewpower.properties. */
	public String getServerName() {
		return Config.getString("serverName");
	}

	public String setTemperature(String value) {
		return update(c -> c.setTemperature(value));
	}

	/** Answers the language now set. */
	public String setLanguage(String value) {
		update(c -> c.setLanguage(value));
		return PropertiesUtils.getGlobalConfig().getLanguage();
	}

	public String setDateFormat(String value) {
		return update(c -> c.setDateFormat(value));
	}

	public String setTheme(String value) {
		return update(c -> c.setTheme(value));
	}

	public String setDataAnalysisInterval(int value) {
		return update(c -> c.setDataAnalysisInterval(value));
	}

	public String setDataRecordInterval(int value) {
		return update(c -> c.setDataRecordInterval(value));
	}

	/** Also cuts the recorded data to the new limit. */
	public String setDataLimit(int value) {
		new WorkDataDao().limitRecord(value);
		return update(c -> c.setDataLimit(value));
	}

	/** Also cuts the event log to the new limit. */
	public String setEventLimit(int value) {
		new EventDao().limitRecord(value);
		return update(c -> c.setEventLimit(value));
	}

	public String setDataBackupInterval(int value) {
		return update(c -> c.setDataBackupInterval(value));
	}

	/** Kept as "HH:mm", the form the backup thread reads. */
	public String setDataBackupTime(Date value) {
		return update(c -> c.setDataBackupTime(DateUtils.getFormatTime(value)));
	}

	public String setDataBackupPath(String value) {
		return update(c -> c.setDataBackupPath(value));
	}

	public String setSNMPscanintervaltime(int value) {
		return update(c -> c.setSNMPscanintervaltime(value));
	}

	public String setPollintervaltimeofUPS(int value) {
		return update(c -> c.setPollintervaltimeofUPS(value));
	}

	public String setNumberofUPSineachthread(int value) {
		return update(c -> c.setNumberofUPSineachthread(value));
	}

	private String update(Consumer<GlobalConfig> change) {
		GlobalConfig config = PropertiesUtils.getGlobalConfig();
		change.accept(config);
		try {
			PropertiesUtils.updateProperties(config);
			return "success";
		} catch (Exception e) {
			e.printStackTrace();
			return "failure";
		}
	}
}
