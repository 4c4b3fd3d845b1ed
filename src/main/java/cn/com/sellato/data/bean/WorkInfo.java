/*
 * Holds the mutable, serializable live state of one UPS: dozens of readings and flags with plain
 * accessors, plus three collections (warnings, per-module readings in modulesInfo, and a String
 * map) that their getters hand out live. addWarning, called directly or by addWarningSNMP for each
 * code, builds the formatted entry and skips duplicates, and removeWarning must rebuild the same
 * text to find it. getModuleInfo searches the list that addModules appends to. clear() copies
 * every instance field from a fresh WorkInfo, so each field initializer is also the value that
 * field resets to.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The live state of one UPS as its processor polls it. The readings are text as the UPS sends them,
 * since the history pages read them by name and expect Strings. first is true until the first full
 * poll; clear() puts everything back to that state when the UPS is lost. Warnings are kept as
 * "code:[warning.code]" (the message key the pages translate), each once.
 */
public class WorkInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * workId is an int, 0 on a new object and again after clear().
	 */
	private int workId;
	/**
	 * Readings are Strings and null until set, and clear() returns them to null; each S and T
	 * field forms a group of three with its unsuffixed namesake, as in UPSModuleInfo.
	 */
	private String inputVoltage;
	private String inputVoltageS;
	private String inputVoltageT;
	private String inputFrequency;
	/**
	 * inputVoltagePV and inputPowerPV have no namesake in UPSModuleInfo, so they exist only at the
	 * whole-UPS level.
	 */
	private String inputVoltagePV;
	private String inputPowerPV;
	private String outputVoltage;
	private String outputVoltageS;
	private String outputVoltageT;
	private String outputFrequency;
	private String outputCurrent;
	private String outputCurrentS;
	private String outputCurrentT;
	private String outputLoadPercent;
	private String loadLevel;
	private String loadLevelS;
	private String loadLevelT;
	/**
	 * batteryVoltage sits beside the separate positive and negative voltages and currents; nothing
	 * here keeps them consistent.
	 */
	private String batteryVoltage;
	private String positiveBatteryVoltage;
	private String negativeBatteryVoltage;
	private String positiveBatteryCurrent;
	private String negativeBatteryCurrent;
	private String chargeCurr;
	private String dischargeCurr;
	private String bypassVoltage;
	private String bypassVoltageS;
	private String bypassVoltageT;
	private String bypassFrequency;
	private String temperature;
	private String temperatureView;
	private String groupNum;
	private String workMode;
	private String morphological;
	private String ioPhase;
	private String ptid;
	/**
	 * deviceId is a String here, while TestPlan holds an int of the same name, so a caller moving
	 * a value between them must convert it.
	 */
	private String deviceId;
	private String upsType;
	private String faultKind;
	private String faultType;
	private String autoReboot;
	private String converterMode;
	private String ecomode;
	private String bypassOff;
	private String bypassNotAllowed;
	private String p1outlet;
	/**
	 * These three ints start at 0, both on a new object and after clear(), so a stored 0 cannot be
	 * told apart from a value never set.
	 */
	private int batteryCapacity;
	private int batteryCapacityReal;
	private int batteryRemainTime;
	/**
	 * The only field initialized to true, so clear() sets it back to true; since clear() copies
	 * from a new WorkInfo, changing this initializer also changes the reset value.
	 */
	private boolean first = true;
	/**
	 * Set only by clear() or setClear; the copy loop in clear() first resets it to false along
	 * with the rest.
	 */
	private boolean clear;
	private boolean insertInput;
	private boolean insertBypass;
	private boolean insertOutput;
	private boolean buzzerCtrl;
	private boolean bypassActive;
	private boolean enableOutlet1;
	private boolean outlet1Status;
	private boolean outputON;
	private boolean solarON;
	private boolean chargeON;
	private boolean settingChanged;
	private Date currentTime;
	/**
	 * The three collections are created per object; clear() swaps in the blank object's new
	 * instances instead of emptying these, so a list or map fetched earlier through a getter keeps
	 * its old contents and no longer belongs to this WorkInfo.
	 */
	private List<String> warnings = new ArrayList<String>();
	private List<UPSModuleInfo> modulesInfo = new ArrayList<UPSModuleInfo>();
	private Map<String, String> maps = new HashMap<String, String>();

	public int getWorkId() {
		return workId;
	}

	public void setWorkId(int workId) {
		this.workId = workId;
	}

	public String getInputVoltage() {
		return inputVoltage;
	}

	public void setInputVoltage(String inputVoltage) {
		this.inputVoltage = inputVoltage;
	}

	public String getInputVoltageS() {
		return inputVoltageS;
	}

	public void setInputVoltageS(String inputVoltageS) {
		this.inputVoltageS = inputVoltageS;
	}

	public String getInputVoltageT() {
		return inputVoltageT;
	}

	public void setInputVoltageT(String inputVoltageT) {
		this.inputVoltageT = inputVoltageT;
	}

	public String getInputFrequency() {
		return inputFrequency;
	}

	public void setInputFrequency(String inputFrequency) {
		this.inputFrequency = inputFrequency;
	}

	public String getInputVoltagePV() {
		return inputVoltagePV;
	}

	public void setInputVoltagePV(String inputVoltagePV) {
		this.inputVoltagePV = inputVoltagePV;
	}

	public String getInputPowerPV() {
		return inputPowerPV;
	}

	public void setInputPowerPV(String inputPowerPV) {
		this.inputPowerPV = inputPowerPV;
	}

	public String getOutputVoltage() {
		return outputVoltage;
	}

	public void setOutputVoltage(String outputVoltage) {
		this.outputVoltage = outputVoltage;
	}

	public String getOutputVoltageS() {
		return outputVoltageS;
	}

	public void setOutputVoltageS(String outputVoltageS) {
		this.outputVoltageS = outputVoltageS;
	}

	public String getOutputVoltageT() {
		return outputVoltageT;
	}

	public void setOutputVoltageT(String outputVoltageT) {
		this.outputVoltageT = outputVoltageT;
	}

	public String getOutputFrequency() {
		return outputFrequency;
	}

	public void setOutputFrequency(String outputFrequency) {
		this.outputFrequency = outputFrequency;
	}

	public String getOutputCurrent() {
		return outputCurrent;
	}

	public void setOutputCurrent(String outputCurrent) {
		this.outputCurrent = outputCurrent;
	}

	public String getOutputCurrentS() {
		return outputCurrentS;
	}

	public void setOutputCurrentS(String outputCurrentS) {
		this.outputCurrentS = outputCurrentS;
	}

	public String getOutputCurrentT() {
		return outputCurrentT;
	}

	public void setOutputCurrentT(String outputCurrentT) {
		this.outputCurrentT = outputCurrentT;
	}

	public String getOutputLoadPercent() {
		return outputLoadPercent;
	}

	public void setOutputLoadPercent(String outputLoadPercent) {
		this.outputLoadPercent = outputLoadPercent;
	}

	public String getLoadLevel() {
		return loadLevel;
	}

	public void setLoadLevel(String loadLevel) {
		this.loadLevel = loadLevel;
	}

	public String getLoadLevelS() {
		return loadLevelS;
	}

	public void setLoadLevelS(String loadLevelS) {
		this.loadLevelS = loadLevelS;
	}

	public String getLoadLevelT() {
		return loadLevelT;
	}

	public void setLoadLevelT(String loadLevelT) {
		this.loadLevelT = loadLevelT;
	}

	public String getBatteryVoltage() {
		return batteryVoltage;
	}

	public void setBatteryVoltage(String batteryVoltage) {
		this.batteryVoltage = batteryVoltage;
	}

	public String getPositiveBatteryVoltage() {
		return positiveBatteryVoltage;
	}

	public void setPositiveBatteryVoltage(String positiveBatteryVoltage) {
		this.positiveBatteryVoltage = positiveBatteryVoltage;
	}

	public String getNegativeBatteryVoltage() {
		return negativeBatteryVoltage;
	}

	public void setNegativeBatteryVoltage(String negativeBatteryVoltage) {
		this.negativeBatteryVoltage = negativeBatteryVoltage;
	}

	public String getPositiveBatteryCurrent() {
		return positiveBatteryCurrent;
	}

	public void setPositiveBatteryCurrent(String positiveBatteryCurrent) {
		this.positiveBatteryCurrent = positiveBatteryCurrent;
	}

	public String getNegativeBatteryCurrent() {
		return negativeBatteryCurrent;
	}

	public void setNegativeBatteryCurrent(String negativeBatteryCurrent) {
		this.negativeBatteryCurrent = negativeBatteryCurrent;
	}

	public String getChargeCurr() {
		return chargeCurr;
	}

	public void setChargeCurr(String chargeCurr) {
		this.chargeCurr = chargeCurr;
	}

	public String getDischargeCurr() {
		return dischargeCurr;
	}

	public void setDischargeCurr(String dischargeCurr) {
		this.dischargeCurr = dischargeCurr;
	}

	public String getBypassVoltage() {
		return bypassVoltage;
	}

	public void setBypassVoltage(String bypassVoltage) {
		this.bypassVoltage = bypassVoltage;
	}

	public String getBypassVoltageS() {
		return bypassVoltageS;
	}

	public void setBypassVoltageS(String bypassVoltageS) {
		this.bypassVoltageS = bypassVoltageS;
	}

	public String getBypassVoltageT() {
		return bypassVoltageT;
	}

	public void setBypassVoltageT(String bypassVoltageT) {
		this.bypassVoltageT = bypassVoltageT;
	}

	public String getBypassFrequency() {
		return bypassFrequency;
	}

	public void setBypassFrequency(String bypassFrequency) {
		this.bypassFrequency = bypassFrequency;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getTemperatureView() {
		return temperatureView;
	}

	public void setTemperatureView(String temperatureView) {
		this.temperatureView = temperatureView;
	}

	public String getGroupNum() {
		return groupNum;
	}

	public void setGroupNum(String groupNum) {
		this.groupNum = groupNum;
	}

	public String getWorkMode() {
		return workMode;
	}

	public void setWorkMode(String workMode) {
		this.workMode = workMode;
	}

	public String getMorphological() {
		return morphological;
	}

	public void setMorphological(String morphological) {
		this.morphological = morphological;
	}

	public String getIoPhase() {
		return ioPhase;
	}

	public void setIoPhase(String ioPhase) {
		this.ioPhase = ioPhase;
	}

	public String getPtid() {
		return ptid;
	}

	public void setPtid(String ptid) {
		this.ptid = ptid;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getUpsType() {
		return upsType;
	}

	public void setUpsType(String upsType) {
		this.upsType = upsType;
	}

	public String getFaultKind() {
		return faultKind;
	}

	public void setFaultKind(String faultKind) {
		this.faultKind = faultKind;
	}

	public String getFaultType() {
		return faultType;
	}

	public void setFaultType(String faultType) {
		this.faultType = faultType;
	}

	public String getAutoReboot() {
		return autoReboot;
	}

	public void setAutoReboot(String autoReboot) {
		this.autoReboot = autoReboot;
	}

	public String getConverterMode() {
		return converterMode;
	}

	public void setConverterMode(String converterMode) {
		this.converterMode = converterMode;
	}

	public String getEcomode() {
		return ecomode;
	}

	public void setEcomode(String ecomode) {
		this.ecomode = ecomode;
	}

	public String getBypassOff() {
		return bypassOff;
	}

	public void setBypassOff(String bypassOff) {
		this.bypassOff = bypassOff;
	}

	public String getBypassNotAllowed() {
		return bypassNotAllowed;
	}

	public void setBypassNotAllowed(String bypassNotAllowed) {
		this.bypassNotAllowed = bypassNotAllowed;
	}

	public String getP1outlet() {
		return p1outlet;
	}

	public void setP1outlet(String p1outlet) {
		this.p1outlet = p1outlet;
	}

	public int getBatteryCapacity() {
		return batteryCapacity;
	}

	public void setBatteryCapacity(int batteryCapacity) {
		this.batteryCapacity = batteryCapacity;
	}

	public int getBatteryCapacityReal() {
		return batteryCapacityReal;
	}

	public void setBatteryCapacityReal(int batteryCapacityReal) {
		this.batteryCapacityReal = batteryCapacityReal;
	}

	public int getBatteryRemainTime() {
		return batteryRemainTime;
	}

	public void setBatteryRemainTime(int batteryRemainTime) {
		this.batteryRemainTime = batteryRemainTime;
	}

	public boolean isFirst() {
		return first;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}

	public boolean isClear() {
		return clear;
	}

	public void setClear(boolean clear) {
		this.clear = clear;
	}

	public boolean isInsertInput() {
		return insertInput;
	}

	public void setInsertInput(boolean insertInput) {
		this.insertInput = insertInput;
	}

	public boolean isInsertBypass() {
		return insertBypass;
	}

	public void setInsertBypass(boolean insertBypass) {
		this.insertBypass = insertBypass;
	}

	public boolean isInsertOutput() {
		return insertOutput;
	}

	public void setInsertOutput(boolean insertOutput) {
		this.insertOutput = insertOutput;
	}

	public boolean isBuzzerCtrl() {
		return buzzerCtrl;
	}

	public void setBuzzerCtrl(boolean buzzerCtrl) {
		this.buzzerCtrl = buzzerCtrl;
	}

	public boolean isBypassActive() {
		return bypassActive;
	}

	public void setBypassActive(boolean bypassActive) {
		this.bypassActive = bypassActive;
	}

	public boolean isEnableOutlet1() {
		return enableOutlet1;
	}

	public void setEnableOutlet1(boolean enableOutlet1) {
		this.enableOutlet1 = enableOutlet1;
	}

	public boolean isOutlet1Status() {
		return outlet1Status;
	}

	public void setOutlet1Status(boolean outlet1Status) {
		this.outlet1Status = outlet1Status;
	}

	public boolean isOutputON() {
		return outputON;
	}

	public void setOutputON(boolean outputON) {
		this.outputON = outputON;
	}

	public boolean isSolarON() {
		return solarON;
	}

	public void setSolarON(boolean solarON) {
		this.solarON = solarON;
	}

	public boolean isChargeON() {
		return chargeON;
	}

	public void setChargeON(boolean chargeON) {
		this.chargeON = chargeON;
	}

	public boolean isSettingChanged() {
		return settingChanged;
	}

	public void setSettingChanged(boolean settingChanged) {
		this.settingChanged = settingChanged;
	}

	public Date getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(Date currentTime) {
		this.currentTime = currentTime;
	}

	/**
	 * Puts every field back to the value of a new WorkInfo, so the ptid is null again and the
	 * recorder skips this UPS, and marks the data as cleared.
	 */
	public void clear() {
		// A fresh object supplies the reset value of every field from the field initializers:
		// first becomes true, the collections become new empty ones, and the rest go to null, 0 or
		// false.
		WorkInfo blank = new WorkInfo();
		try {
			// getDeclaredFields lists the private fields too, and reflective access to them
			// succeeds without setAccessible because the calling code is WorkInfo itself.
			for (Field field : WorkInfo.class.getDeclaredFields()) {
				// Statics such as serialVersionUID are skipped, since setting a static final field
				// would throw; any final instance field would make set throw as well, surfacing as
				// the IllegalStateException below.
				if (!Modifier.isStatic(field.getModifiers())) {
					field.set(this, field.get(blank));
				}
			}
		} catch (IllegalAccessException e) {
			// Wraps the checked exception so clear() declares none; fields copied before the
			// failure stay reset while the rest keep their old values.
			throw new IllegalStateException(e);
		}
		// Must follow the loop, which has just copied false into clear from the blank object.
		this.clear = true;
	}

	public void addWarning(String code) {
		// With code E12 the stored entry is E12:[warning.E12]; a null code gives
		// null:[warning.null] through string concatenation rather than an exception.
		String warning = code + ":[warning." + code + "]";
		// contains is a linear scan with equals, which keeps each formatted entry once and leaves
		// the list in the order in which entries first appeared.
		if (!warnings.contains(warning)) {
			warnings.add(warning);
		}
	}

	public void removeWarning(String code) {
		// Rebuilds the same formatted text, so callers pass the raw code, not the entry;
		// List.remove drops the first equal entry and does nothing when it is absent.
		warnings.remove(code + ":[warning." + code + "]");
	}

	public void clearWarning() {
		// Empties the same list object, so a reference taken from getWarnings sees the emptying,
		// unlike clear(), which swaps in a new list.
		warnings.clear();
	}

	public List<String> getWarnings() {
		// Returns the live list, not a copy; entries added to it directly skip the formatting and
		// duplicate check of addWarning.
		return warnings;
	}

	public void addWarningSNMP(SNMPWarnning snmpWarnning) {
		// Each code goes through addWarning, so it is formatted and checked against the entries
		// already there; existing warnings are kept, not replaced.
		for (String code : snmpWarnning.getWarnings()) {
			addWarning(code);
		}
	}

	public List<UPSModuleInfo> getModulesInfo() {
		// The live list, so changes made through it are seen by getModuleInfo.
		return modulesInfo;
	}

	public UPSModuleInfo getModuleInfo(String sn) {
		// A linear search in insertion order that returns the first module whose moduleSN equals
		// sn, or null when none does; sn itself must not be null, since sn.equals would then
		// throw.
		for (UPSModuleInfo info : modulesInfo) {
			if (sn.equals(info.getModuleSN())) {
				return info;
			}
		}
		return null;
	}

	public void addModules(UPSModuleInfo info) {
		// Appends without checking the serial number, so a second module with an existing moduleSN
		// cannot be reached through getModuleInfo, which returns the earlier one.
		modulesInfo.add(info);
	}

	/**
	 * Free-form flags of the UPS, e.g. "supportOutlet".
	 */
	public Map<String, String> getMaps() {
		// The live map, not a copy; clear() replaces it with a new empty map, so entries set on a
		// reference fetched before clear() are not seen afterwards.
		return maps;
	}
}
