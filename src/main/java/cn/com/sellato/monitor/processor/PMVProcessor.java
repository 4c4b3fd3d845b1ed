/*
 * Polls a UPS speaking the PMV protocol and turns its replies into the shared identity, rating and
 * work info. queryUpsInfo reads QS and F once for the fixed data, and queryWorkInfo reads QS on
 * each poll, derives the work mode and a battery capacity and raises or clears the utility-fail,
 * utility-restored and fault events through EventsHandler. The controls build their command
 * strings by replacing the n and m placeholders of the template SnRm and mostly answer "(ACK"
 * without reading the reply. The static curTime and curCapacity fields carry the slow capacity
 * climb from one poll to the next.
 */
package cn.com.sellato.monitor.processor;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.data.bean.Capability;
import cn.com.sellato.data.bean.PhaseAngle;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.exception.UnsupportException;
import cn.com.sellato.monitor.AbstractMonitorProcessor;
import cn.com.sellato.utilities.Config;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.utilities.StrConvert;
import cn.com.sellato.work.BatteryTestEndHandler;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Date;

/**
 * The PMV protocol (the "QS" family): QS and F are read, the controls are C, Q (the beeper), T and
 * S&lt;delay&gt;R&lt;minutes&gt;, sent without reading a reply. The battery capacity is worked out
 * from the QS battery voltage. PMV_H and PMV_Simplify extend it.
 */
public class PMVProcessor extends AbstractMonitorProcessor {

    public PMVProcessor(CommunicateHandlerInterface handler, IProtocol protocol) {
        super(handler, protocol);
    }

    /**
     * QS: topology from the status bits; F: "#" + rated voltage (input and output), current,
     * battery voltage and frequency. An empty QS reply leaves identity and rating info as they
     * were.
     */
    @Override
    public void queryUpsInfo() throws IOException {
        String dataStr = excuteCommand("QS", true);
        if (dataStr.isEmpty()) {
            return;
        }
        // The status bits are always taken from the last field, whatever the customisation.
        String[] datas = dataStr.split(" ");
        identity.setMorphological(queryMorphological(datas[datas.length - 1]));
        identity.setIoPhase("1/1");
        workInfo.setIoPhase("1/1");
        datas = excuteCommand("F", true).split(" ");
        // The F reply starts with '#', so it is dropped from the first field: a reply like "#220.0
        // 003 12.00 50.0" gives a rated voltage of 220.0, a battery voltage of 12.00 and a
        // frequency of 50.0.
        String voltage = datas[0].substring(1);
        identity.setInputRatingVoltage(voltage);
        identity.setOutputRatingVoltage(voltage);
        identity.setProductSN("----");
        identity.setFwVersion("----");
        ratingInfo.setOutputRatingVoltage(voltage);
        ratingInfo.setOutputRatingFrequency(datas[3]);
        ratingInfo.setOutputRatingCurrent("----");
        ratingInfo.setBatteryVoltage(datas[2]);
        ratingInfo.setRatedCapacity("----");
    }

    /**
     * QS: "(" input V, input fault V, output V, load %, output Hz, battery V, temperature and the
     * status bits (bit 7 first: utility fail, battery low, -, UPS fault, line-interactive, battery
     * test, -, beeper on; ZTE: the second-to-last field). An empty reply skips the poll.
     */
    @Override
    public WorkInfo queryWorkInfo() {
        try {
            workInfo.setPtid("PMV");
            workInfo.setCurrentTime(new Date());
            workInfo.setDeviceId(getDeviceId());
            String dataStr = excuteCommand("QS", true);
            if (dataStr.isEmpty()) {
                return workInfo;
            }
            String[] datas = dataStr.split(" ");
            // A ZTE build ends the reply with one extra field, so the status bits sit one field
            // earlier.
            String status = datas[datas.length - ("ZTE".equals(MyConstants.Customized) ? 2 : 1)];
            // Fewer than eight characters cannot hold every bit tested below, so the poll is
            // skipped and the last work info returned.
            if (status.length() < 8) {
                return workInfo;
            }
            workInfo.setMorphological(queryMorphological(status));
            // Bit 3 raises the fault event once per episode and clears it when the bit drops, so a
            // later fault raises it again.
            if (status.charAt(3) == '1') {
                EventsHandler.handleEvent(getDeviceName(), "3009", "PMV", getDeviceId(), true);
            } else {
                EventsHandler.removeEvent(getDeviceName(), "3009");
            }
            workInfo.setBuzzerCtrl(status.charAt(7) == '1');
            workInfo.setInputVoltage(datas[0].substring(1));
            workInfo.setOutputVoltage(datas[2]);
            workInfo.setOutputLoadPercent(datas[3]);
            workInfo.setOutputFrequency(datas[4]);
            workInfo.setBatteryVoltage(datas[5]);
            workInfo.setTemperature("999");
            // one 12 V block per step of the pack voltage, as PMV_Simplify reads it
            float vBat = Float.parseFloat(datas[5]);
            // The pack voltage is scaled to one block: 27.6 V becomes 13.8, 40.5 V becomes 13.5, a
            // value under 15 V is kept, and one above 60 V is left unscaled.
            vBat = vBat < 15f ? vBat : vBat <= 30f ? vBat / 2 : vBat <= 45f ? vBat / 3 : vBat <= 60f ? vBat / 4 : vBat;
            // under 20 V at the output counts as no output
            if (StrConvert.toDouble(datas[2]) < 20) {
                // With no output and the fault bit set, the mode of the last poll stays until the
                // fault override below.
                if (status.charAt(3) == '0') {
                    workInfo.setWorkMode("Standby mode");
                }
            } else if (status.charAt(0) == '0') {
                // Bit 5 (battery test) only matters while the utility is present.
                workInfo.setWorkMode(status.charAt(5) == '1' ? "Battery test mode" : "Line mode");
                isBatMod = false;
            } else {
                workInfo.setWorkMode("Battery mode");
                // The battery-mode shutdown is started only on the change from another mode into
                // battery mode, not on every battery poll.
                if (!isBatMod) {
                    shutdownOnBatteryMode();
                }
                isBatMod = true;
            }
            // The first argument is true while the utility is present, the second is the
            // battery-low bit.
            shutdownOnlowBattery(status.charAt(0) != '1', status.charAt(1) == '1');
            // The capacity is worked out before the fault override below, so it follows the line
            // or battery mode that the source gives.
            int batteryCapacity = calculateBatteryCapacity(vBat, workInfo.getWorkMode());
            workInfo.setBatteryCapacity(batteryCapacity);
            // the low-capacity shutdown runs once per episode, on its own thread
            if (!"Battery mode".equals(workInfo.getWorkMode())
                    || batteryCapacity > PropertiesUtils.getShutdownconfigure().getBatCapacity()) {
                // Leaving battery mode or climbing above the configured capacity rearms the
                // low-capacity shutdown for the next episode.
                isBatCap = false;
            } else if (!isBatCap && ("InfoPower".equalsIgnoreCase(MyConstants.Customized)
                    || "NetGuard".equalsIgnoreCase(MyConstants.Customized)
                    || "ATMUSE".equalsIgnoreCase(MyConstants.Customized))) {
                isBatCap = true;
                new Thread(this::shutdownOnBatteryCapacity).start();
            }
            if (status.charAt(3) == '1') {
                workInfo.setWorkMode("Fault mode");
            }
            // A test running at the last poll that has stopped now ends the battery test event.
            if (lastSelfTestProgress == '1' && status.charAt(5) == '0') {
                BatteryTestEndHandler.endEvent(getDeviceName(), "PMV", getDeviceId());
            }
            lastSelfTestProgress = status.charAt(5);
            // the first poll only records which source is in use
            char utility = status.charAt(0);
            if (workInfo.isFirst()) {
                EventsHandler.putEvent(getDeviceName(), utility == '1' ? "1001" : "1002");
            } else if (utility == '1') {
                EventsHandler.removeEvent(getDeviceName(), "1002");
                // The stored active event keeps this from acting again on every poll while the
                // utility stays failed.
                EventsHandler.handleEvent(getDeviceName(), "1001", "PMV", getDeviceId(), true);
            } else {
                EventsHandler.removeEvent(getDeviceName(), "1001");
                // Restored utility is raised only when the UPS has output.
                if (StrConvert.toDouble(datas[2]) > 0) {
                    EventsHandler.handleEvent(getDeviceName(), "1002", "PMV", getDeviceId(), true);
                }
            }
            workInfo.setInputFrequency("----");
            workInfo.setOutputCurrent("----");
            workInfo.setAutoReboot("----");
            workInfo.setConverterMode("----");
            workInfo.setEcomode("----");
            workInfo.setBypassOff("----");
            workInfo.setBypassNotAllowed("----");
            workInfo.setFaultType("----");
            workInfo.setP1outlet("----");
            workInfo.setFirst(false);
            workInfo.setClear(false);
        } catch (Exception e) {
            // Any failure, such as a reply with too few fields for datas[5], is reported here, and
            // the work info is returned with what was set before it.
            logingCommunicateException(false);
        }
        return workInfo;
    }

    @Override
    public String queryMorphological(String status) {

        // Bit 4 decides the topology; any other character gives "Standby" for a PowerFrame build
        // and an empty string otherwise.
        if (status.charAt(4) == '1')
            return "line-interactive";
        if (status.charAt(4) == '0') {
            return "on-line";
        }
        if (Config.getString("Customized").equals("PowerFrame")) {
            return "Standby";
        }
        return "";
    }

    /**
     * Time of the last step of the float-charge climb, or 0 when no climb is running; static, so
     * every instance of this class and its subclasses shares it.
     */
    protected static long curTime = 0;

    /**
     * Capacity reported while the per-block voltage is between 13.3 and 13.5 V on line; reset to
     * 90 whenever a battery mode is seen.
     */
    protected static int curCapacity = 90;

    @Override
    public String cancelSwitchCtrl() throws IOException {
        // The reply to C is not read, so "(ACK" only means the command was written.
        excuteCommand("C", false);
        return "(ACK";
    }

    @Override
    public String deepBatteryTestCtrl() throws IOException, UnsupportException {
        // Returns null here, whereas the Modbus processor throws UnsupportException for the same
        // control.
        return null;
    }

    @Override
    public Capability getCapability() throws IOException, UnsupportException {
        return null;
    }

    @Override
    public String munitesBatteryTestCtrl(float minute) throws IOException,
            UnsupportException {
        return null;
    }

    /**
     * 关闭蜂鸣器
     */
    @Override
    public String offBuzzerCtrl() throws IOException {

        String dataStr = excuteCommand("QS", true);
        String datas[] = dataStr.split(" ");
        String status;
        status = datas[datas.length - 1];

        if (MyConstants.Customized.equals("ZTE")) {
            status = datas[datas.length - 2];
        }

        // Q is sent only when bit 7 shows the beeper on, so a beeper that is already off gets
        // "(NAK" and nothing is sent.
        if (status.charAt(7) == '1') {
            excuteCommand("Q", false);
            return "(ACK";
        }
        return "(NAK";
    }

    /**
     * 设置关闭延时
     */
    @Override
    public String offSwitchCtrlOntime() throws IOException {
        String command = "SnRm";
        // The n is replaced first: "SnRm" becomes "S.2Rm", then "S.2R0000".
        command = command.replace("n", ".2");
        command = command.replace("m", "0000");
        excuteCommand(command, false);

        return "(ACK";
    }

    @Override
    public String offSwitchCtrlOntime(int minutes) throws IOException {
        // S1R9999
        minutes = minutes > 9999 ? 9999 : minutes;
        DecimalFormat df3 = new DecimalFormat("0000");
        // Capped at 9999 and padded to four digits: 5 minutes gives "0005" and the command
        // "S.2R0005".
        String turnOnDelay = df3.format(minutes);// 四位字符串
        String command = "SnRm";
        command = command.replace("n", ".2");
        command = command.replace("m", turnOnDelay);
        excuteCommand(command, false);
        return "(ACK";
    }

    /**
     * 关闭ups输出
     */
    @Override
    public String offSwitchCtrl() throws IOException {
        // S1R0001

        String delayShutdownTime = getDelayShutdownTime();
        String command = "SnRm";
        // The off delay comes from getDelayShutdownTime and the restore time is fixed at "0001".
        command = command.replace("n", delayShutdownTime);
        command = command.replace("m", "0001");

        excuteCommand(command, false);
        return "(ACK";
    }

    /**
     * 延时关闭ups输出，并在指定分钟后重新开机
     */
    @Override
    public String offSwitchCtrl(int minutes) throws IOException {
        String delayShutdownTime = getDelayShutdownTime();
        //S02R0004
        minutes = minutes > 9999 ? 9999 : minutes;
        DecimalFormat df3 = new DecimalFormat("0000");
        // For 4 minutes the restore field is "0004", so the command is S, the configured delay,
        // R0004; values over 9999 are sent as 9999.
        String turnOnDelay = df3.format(minutes);
        String command = "SnRm";
        command = command.replace("n", delayShutdownTime);
        command = command.replace("m", turnOnDelay);
        excuteCommand(command, false);
        // like the other controls here, the reply is not read
        return "(ACK";
    }

    /**
     * 打开蜂鸣器
     */
    @Override
    public String onBuzzerCtrl() throws IOException {
        String dataStr = excuteCommand("QS", true);
        String datas[] = dataStr.split(" ");
        String status;
        status = datas[datas.length - 1];
        if (MyConstants.Customized.equals("ZTE")) {
            status = datas[datas.length - 2];
        }
        // The mirror of offBuzzerCtrl: Q is sent only when bit 7 shows the beeper off.
        if (status.charAt(7) == '0') {
            excuteCommand("Q", false);
            return "(ACK";
        }
        return "(NAK";
    }

    /**
     * Maps the per-block voltage to a percentage by work mode; every mode other than the four
     * named here gives 0.
     */
    protected int calculateBatteryCapacity(float vBat, String workMode) {
        if (workMode.equals("Line mode") || workMode.equals("Standby mode")) {
            if (vBat < 11.6) {
                return 0;
            }
            
            if (vBat >= 13.5) {
                return 100;
            }
            
            // Between 13.3 and 13.5 V the capacity climbs from 90 by one step every 12 minutes and
            // stops at 100: the first call only starts the clock, and after 24 minutes it reads
            // 92.
            if (vBat >= 13.3) {
                if (curCapacity >= 100) {
                    return 100;
                }
                
                if (curTime > 0) {
                    long tempTime = System.currentTimeMillis();
                    if ((tempTime - curTime) >= 12 * 60 * 1000) {
                        curCapacity++;
                        curTime = tempTime;
                        return curCapacity;
                    } else {
                        return curCapacity;
                    }
                } else {
                    curTime = System.currentTimeMillis();
                    return curCapacity;
                }

            } else {
                // Below 13.3 V the scale is linear from 11.6 V: 12.45 V gives 90 × 0.85 / 1.7 =
                // 45.
                int batteryCapacity = (int) (90 * (vBat - 11.6) / 1.7);
                return batteryCapacity;
            }
        }

        else if (workMode.equals("Battery mode")
                || workMode.equals("Battery test mode")) {
            // 电池供电
            curCapacity = 90;
            // Discharging resets the climb, so the next line period starts again at 90.
            curTime = 0;
            int load = 0;
            try {
                // A load that cannot be parsed counts as 0, the light-load curve.
                load = Integer.parseInt(workInfo.getOutputLoadPercent());// 负载
            } catch (Exception e) {

            }
            if (load < 20) {
                if (vBat > 13.2) {
                    return 100;
                } else if (vBat > 10.2) {
                    // Under 20% load the range 10.2 to 13.2 V is linear: 11.7 V gives 100 × 1.5 /
                    // 3 = 50.
                    int batteryCapacity = (int) (100 * (vBat - 10.2) / 3);
                    return batteryCapacity;
                } else {
                    return 0;
                }
            } else {
                if (vBat > 12.7) {
                    return 100;
                } else if (vBat > 10.2) {
                    // At 20% load or more the curve is steeper: 11.7 V gives 100 × 1.5 / 2.5 = 60.
                    int batteryCapacity = (int) (100 * (vBat - 10.2) / 2.5);
                    return batteryCapacity;
                } else {
                    return 0;
                }
            }
        } else {
            return 0;
        }
    }

    @Override
    public String tenSencondsBatteryTestCtrl() throws IOException {
        excuteCommand("T", false);
        // The test end is watched on its own thread, so the control returns at once.
        calcTime();
        return "(ACK";
    }

    private void calcTime() {
        Thread t = new Thread() {
            @Override
            public void run() {
                String status = "";
                while (true) {
                    // QS is polled every second until bit 5 of the last field stops showing a
                    // test, and only then is the end event raised.
                    String dataStr = excuteCommand("QS", true);
                    String datas[] = dataStr.split(" ");
                    status = datas[datas.length - 1];
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (status.charAt(5) != '1') {
                        break;
                    }
                }
                BatteryTestEndHandler.endEvent(getDeviceName(), "PMV", getDeviceId());
            }
        };
        t.start();
    }

    @Override
    public PhaseAngle getPPD() throws IOException {
        return null;
    }

    @Override
    public void testOperation() throws IOException {

    }

    @Override
    public String offSwitchCtrl(String minues) throws IOException {
        String delayShutdownTime = minues;
        String command = "SnRm";
        command = command.replace("n", delayShutdownTime);
        command = command.replace("m", "0001");
        // Unlike the other off controls, this one takes the delay field as the caller gives it and
        // returns the UPS reply instead of "(ACK".
        return excuteCommand(command, true);
    }
}
