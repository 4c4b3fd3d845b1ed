package cn.com.sellato.data.dao.bean;

import cn.com.sellato.data.tools.DBField;
import cn.com.sellato.data.tools.DBTable;

import java.util.ArrayList;
import java.util.List;

/**
 * The recorded data: one row per UPS and record pass, the port and the readings of its WorkInfo
 * (each column holds the WorkInfo property of its name).
 */
public class DBWorkData extends DBTable {

	/** The WorkInfo readings stored, each as text or number like the bean holds it. */
	private static final String[] TEXTS = { "inputVoltage", "inputVoltageS", "inputVoltageT", "inputFrequency",
			"inputVoltagePV", "inputPowerPV", "outputVoltage", "outputVoltageS", "outputVoltageT", "outputFrequency",
			"outputCurrent", "outputCurrentS", "outputCurrentT", "outputLoadPercent", "loadLevel", "loadLevelS",
			"loadLevelT", "batteryVoltage", "positiveBatteryVoltage", "negativeBatteryVoltage",
			"positiveBatteryCurrent", "negativeBatteryCurrent", "chargeCurr", "dischargeCurr", "bypassVoltage",
			"bypassVoltageS", "bypassVoltageT", "bypassFrequency", "temperature", "temperatureView", "workMode",
			"faultType" };
	private static final String[] NUMBERS = { "batteryCapacity", "batteryRemainTime" };

	@Override
	public List<String> getDefaultDataSqlList() {
		return new ArrayList<String>();
	}

	@Override
	public String getTablename() {
		return "WORKDATA";
	}

	@Override
	public void initFields() {
		fields.add(new DBField("workId", 5, 0, 0, true, ""));
		// The port is no WorkInfo property: WorkDataDao puts it in this first column.
		fields.add(new DBField("portName", 1, 64, 0, false, ""));
		fields.add(new DBField("ptid", 1, 16, 0, true, ""));
		fields.add(new DBField("deviceId", 1, 64, 0, true, ""));
		fields.add(new DBField("currentTime", 3, 0, 0, true, ""));
		for (String name : TEXTS) {
			fields.add(new DBField(name, 1, 64, 0, true, ""));
		}
		for (String name : NUMBERS) {
			fields.add(new DBField(name, 0, 0, 0, true, ""));
		}
	}

	@Override
	public String getPrimaryKey() {
		return "workId";
	}

	@Override
	public void initIndecies() {
		indecies.add("portName, currentTime");
	}

}
