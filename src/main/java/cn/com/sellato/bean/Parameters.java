/*
 * Groups one set of device settings: a port name, one object each for capability, bypass,
 * high-efficiency voltage, battery count, line voltage, low battery voltage and charge settings,
 * plus an integer delay. Every member is a plain get/set pair with no validation or cross-checks,
 * so callers decide which fields are filled.
 */
package cn.com.sellato.bean;

import cn.com.sellato.data.bean.BatLowVoltage;
import cn.com.sellato.data.bean.BatteryNumber;
import cn.com.sellato.data.bean.Bypass;
import cn.com.sellato.data.bean.Capability;
import cn.com.sellato.data.bean.ChargePerameterSet;
import cn.com.sellato.data.bean.HighEfficiencyVoltage;
import cn.com.sellato.data.bean.LineVoltage;

public class Parameters {

    private String portName;
    private Capability capability;
    private Bypass bypass;
    private HighEfficiencyVoltage highEfficiencyVoltage;
    private BatteryNumber batteryNumber;
    /**
     * The field is called line but holds a LineVoltage, and its accessors are getLine and setLine.
     */
    private LineVoltage line;
    private BatLowVoltage batLowVoltage;
    /**
     * The object fields start as null, but this int starts at 0 when never set, so a read value of
     * 0 may also mean the setter was never called.
     */
    private int outputSocketDelayTime;
    /**
     * The spelling Perameter is part of the type and accessor names, so code that refers to this
     * property must use that spelling.
     */
    private ChargePerameterSet chargePerameterSet;

    public String getPortName() {
        return portName;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public Capability getCapability() {
        return capability;
    }

    public void setCapability(Capability capability) {
        this.capability = capability;
    }

    public Bypass getBypass() {
        return bypass;
    }

    public void setBypass(Bypass bypass) {
        this.bypass = bypass;
    }

    public HighEfficiencyVoltage getHighEfficiencyVoltage() {
        return highEfficiencyVoltage;
    }

    public void setHighEfficiencyVoltage(HighEfficiencyVoltage highEfficiencyVoltage) {
        this.highEfficiencyVoltage = highEfficiencyVoltage;
    }

    public BatteryNumber getBatteryNumber() {
        return batteryNumber;
    }

    public void setBatteryNumber(BatteryNumber batteryNumber) {
        this.batteryNumber = batteryNumber;
    }

    public LineVoltage getLine() {
        return line;
    }

    public void setLine(LineVoltage line) {
        this.line = line;
    }

    public BatLowVoltage getBatLowVoltage() {
        return batLowVoltage;
    }

    public void setBatLowVoltage(BatLowVoltage batLowVoltage) {
        this.batLowVoltage = batLowVoltage;
    }

    public int getOutputSocketDelayTime() {
        return outputSocketDelayTime;
    }

    public void setOutputSocketDelayTime(int outputSocketDelayTime) {
        this.outputSocketDelayTime = outputSocketDelayTime;
    }

    public ChargePerameterSet getChargePerameterSet() {
        return chargePerameterSet;
    }

    public void setChargePerameterSet(ChargePerameterSet chargePerameterSet) {
        this.chargePerameterSet = chargePerameterSet;
    }
}
