/*
 * Bean holding a UPS's parameter settings in three kinds of field: whole numbers, doubles and
 * text. It does no parsing, conversion or range checking, and each setter stores exactly what it
 * is given, so whoever fills it decides the units and formats. Every field reads 0, 0.0 or null
 * until set, and a reader cannot tell that apart from a real zero.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * The parameter settings of a UPS: battery limits and charger, output and operating modes.
 */
public class ParameterSettings implements Serializable {

	/**
	 * Fixed at 1, so adding or removing fields later still lets older serialized forms load, with
	 * any missing fields left at their defaults.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * These six values are ints, so a fractional value has to be rounded by the caller before it
	 * is stored.
	 */
	private int chargingCurrent;
	private int periodSelfTest;
	private int batLowCapacity;
	private int batShutdownDelay;
	private int epoFunction;
	private int converterModeOutFre;
	/**
	 * These four are doubles, so fractional voltages and a fractional outputFre keep their
	 * decimals. converterModeOutFre above is a separate int, and nothing keeps the two in step.
	 */
	private double batMinCutOffVol;
	private double batCutOffVolPCS;
	private double batLowVoltage;
	private double outputFre;
	/**
	 * The remaining ten settings are kept as text, so a value such as a voltage or a mode is
	 * stored in whatever form the sender used. Any reader must parse it and handle null.
	 */
	private String batReChV;
	private String batFV;
	private String batType;
	private String chCurrMax;
	/**
	 * outPriority, chPriority and outMode hold their choices as text, so comparing them needs
	 * equals on matching strings, not ==.
	 */
	private String outPriority;
	private String chPriority;
	private String outMode;
	private String batReDisch;
	private String chTimeCV;
	private String operatLogic;

	public int getChargingCurrent() {
		return chargingCurrent;
	}

	public void setChargingCurrent(int chargingCurrent) {
		this.chargingCurrent = chargingCurrent;
	}

	public int getPeriodSelfTest() {
		return periodSelfTest;
	}

	public void setPeriodSelfTest(int periodSelfTest) {
		this.periodSelfTest = periodSelfTest;
	}

	public int getBatLowCapacity() {
		return batLowCapacity;
	}

	public void setBatLowCapacity(int batLowCapacity) {
		this.batLowCapacity = batLowCapacity;
	}

	public int getBatShutdownDelay() {
		return batShutdownDelay;
	}

	public void setBatShutdownDelay(int batShutdownDelay) {
		this.batShutdownDelay = batShutdownDelay;
	}

	public int getEpoFunction() {
		return epoFunction;
	}

	public void setEpoFunction(int epoFunction) {
		this.epoFunction = epoFunction;
	}

	public int getConverterModeOutFre() {
		return converterModeOutFre;
	}

	public void setConverterModeOutFre(int converterModeOutFre) {
		this.converterModeOutFre = converterModeOutFre;
	}

	public double getBatMinCutOffVol() {
		return batMinCutOffVol;
	}

	public void setBatMinCutOffVol(double batMinCutOffVol) {
		this.batMinCutOffVol = batMinCutOffVol;
	}

	public double getBatCutOffVolPCS() {
		return batCutOffVolPCS;
	}

	public void setBatCutOffVolPCS(double batCutOffVolPCS) {
		this.batCutOffVolPCS = batCutOffVolPCS;
	}

	public double getBatLowVoltage() {
		return batLowVoltage;
	}

	public void setBatLowVoltage(double batLowVoltage) {
		this.batLowVoltage = batLowVoltage;
	}

	public double getOutputFre() {
		return outputFre;
	}

	public void setOutputFre(double outputFre) {
		this.outputFre = outputFre;
	}

	public String getBatReChV() {
		return batReChV;
	}

	public void setBatReChV(String batReChV) {
		this.batReChV = batReChV;
	}

	public String getBatFV() {
		return batFV;
	}

	public void setBatFV(String batFV) {
		this.batFV = batFV;
	}

	public String getBatType() {
		return batType;
	}

	public void setBatType(String batType) {
		this.batType = batType;
	}

	public String getChCurrMax() {
		return chCurrMax;
	}

	public void setChCurrMax(String chCurrMax) {
		this.chCurrMax = chCurrMax;
	}

	public String getOutPriority() {
		return outPriority;
	}

	public void setOutPriority(String outPriority) {
		this.outPriority = outPriority;
	}

	public String getChPriority() {
		return chPriority;
	}

	public void setChPriority(String chPriority) {
		this.chPriority = chPriority;
	}

	public String getOutMode() {
		return outMode;
	}

	public void setOutMode(String outMode) {
		this.outMode = outMode;
	}

	public String getBatReDisch() {
		return batReDisch;
	}

	public void setBatReDisch(String batReDisch) {
		this.batReDisch = batReDisch;
	}

	public String getChTimeCV() {
		return chTimeCV;
	}

	public void setChTimeCV(String chTimeCV) {
		this.chTimeCV = chTimeCV;
	}

	public String getOperatLogic() {
		return operatLogic;
	}

	public void setOperatLogic(String operatLogic) {
		this.operatLogic = operatLogic;
	}
}
