/*
 * Polls a UPS that speaks the PMV serial protocol and fills the inherited identity, rating, line
 * and work-info objects from the space-separated answers to the QS, F and QI commands. Field 6 of
 * the QI reply decides whether the unit is treated as PMVI, which adds firmware (FW?), capacity
 * (I) and temperature readings. queryWorkInfo reads the eight status flags at the end of the QS
 * reply to pick the work mode, raise or clear events and trigger shutdown handling. It keeps
 * isBatMod, isBatCap and lastSelfTestProgress between calls so that each action fires only when a
 * state changes.
 */
package cn.com.sellato.monitor.processor;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;
import cn.com.sellato.utilities.Config;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.data.bean.LineVoltage;
import cn.com.sellato.data.bean.Shutdownconfigure;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.utilities.StrConvert;
import cn.com.sellato.work.BatteryTestEndHandler;

import java.io.IOException;
import java.util.Date;

/**
 * PMV_H: the PMV protocol with QI (capacity, remaining time, line limits; "i" marks PMVI, which
 * also answers FW? and I). The controls are PMVProcessor's.
 */
public class PMV_HProcessor extends PMVProcessor {

    /**
     * Adds no state of its own; the connection and the protocol object are kept by the parent
     * processor.
     */
    public PMV_HProcessor(CommunicateHandlerInterface commHandler,
            IProtocol protocolImpl) {
        super(commHandler, protocolImpl);
    }

    /**
     * 查询UPS基本信息与额定值
     */
    @Override
    public void queryUpsInfo() throws IOException {
        String[] datas = null;
        String status = null;
        // The status flags are the last space-separated token of the QS reply; an empty reply ends
        // the query before any field is set.
        String dataStr = excuteCommand("QS", true);
        if (dataStr.isEmpty()) {
            return;
        }
        datas = dataStr.split(" ");
        status = datas[datas.length - 1];
        identity.setMorphological(queryMorphological(status));
        identity.setIoPhase("1/1");
        workInfo.setIoPhase("1/1");
        
        dataStr = excuteCommand("F", true);
        datas = dataStr.split(" ");
        // The first token of the F reply carries a one-character prefix before the number, so it
        // is stripped; the same value is used as both the input and the output rating.
        String voltage = datas[0].substring(1);
        identity.setInputRatingVoltage(voltage);
        identity.setOutputRatingVoltage(voltage);
        
        identity.setProductSN("----");
        identity.setFwVersion("----");

        ratingInfo.setOutputRatingVoltage(voltage);
        ratingInfo.setOutputRatingFrequency(datas[3]);
        
        //ups额定电流
        ratingInfo.setOutputRatingCurrent("----");
        
        ratingInfo.setBatteryVoltage(datas[2]);
        
        //ups额定容量
        ratingInfo.setRatedCapacity("----");

        // The QI reply also starts with a one-character prefix; after stripping it, field 6 equal
        // to "i" (any case) marks a PMVI unit.
        String[] remainAndOut = excuteCommand("QI", true).substring(1)
                .split(" ");
        
        if (remainAndOut[6].equalsIgnoreCase("i")) {
            identity.setFwVersion(excuteCommand("FW?", true));
            
            String[] rating = excuteCommand("I", true).split(" ");
            
            //ups额定容量
            ratingInfo.setRatedCapacity(rating[1]);
        }

        if (Config.getString("Customized").equals("PowerFrame")) {
            
            String retI = excuteCommand("I", true);
            String morphological = "";
            String sn = "";
            
            if (retI.startsWith("BM Mini 850AVRLCD")) {
                morphological = "line-interactive";
                sn = retI;
            } else if(retI.startsWith("BM Mini 1000AVRLCD")) {
                morphological = "line-interactive";
                sn = retI;
            } else if(retI.startsWith("BM Mini 1350AVRLCD")) {
                morphological = "line-interactive";
                sn = retI;
            } else if(retI.startsWith("BM Mini 1500AVRLCD")) {
                morphological = "line-interactive";
                sn = retI;
            } else if(retI.startsWith("BM550LCD")) {
                morphological = "standby";
                sn = retI;
            } else if(retI.startsWith("BM750LCD")) {
                morphological = "standby";
                sn = retI;
            } else if(retI.startsWith("BM850LCD")) {
                morphological = "standby";
                sn = retI;
            } else if(retI.startsWith("BG450")) {
                morphological = "standby";
                sn = retI;
            } else if(retI.startsWith("BG550")) {
                morphological = "standby";
                sn = retI;
            } else {
                morphological = "standby";
                sn = "------------";
            }
            identity.setMorphological(morphological);
            identity.setProductSN(sn);
        }

    }

    @Override
    public LineVoltage getLine() {
        // Fields 4 and 5 of the prefix-stripped QI reply are the low and high line voltage limits;
        // a non-numeric field throws NumberFormatException to the caller.
        String retVal = excuteCommand("QI", true);
        String[] ret = retVal.substring(1).split(" ");
        line.setLineLowVoltage(Integer.parseInt(ret[4]));
        line.setLineHighVoltage(Integer.parseInt(ret[5]));
        return line;
    }

    /**
     * 设置报警状态
     */
    public void setWarningStatus(String warnStatus) {
        // Warnings are cleared first, so only flags that are '1' in this string remain afterwards.
        workInfo.clearWarning();
        refreshWarningStatus(warnStatus, 0, "5002");
        refreshWarningStatus(warnStatus, 1, "3049");
    }
    
    /**
     * A '1' at the index raises the event and records warning "a" plus the index; any other
     * character clears the event. For example, "10" adds "a0" and clears the event for index 1. A
     * string shorter than index + 1 throws.
     */
    public void refreshWarningStatus(String warnStatus, int index, String eventCode) {
        if (warnStatus.charAt(index) == '1') {
            EventsHandler.handleEvent(getDeviceName(), eventCode, "PMV",
                    getDeviceId(), true);

            workInfo.addWarning("a" + index);
        } else {
            EventsHandler.removeEvent(getDeviceName(), eventCode);
        }
    }    

    /**
     * 查询UPS工作状态并上报相关事件
     */
    @Override
    public WorkInfo queryWorkInfo() {
        try {
            // These header fields are set before any command, so they are filled even when the QS
            // reply is empty and the method returns early.
            workInfo.setPtid("PMV");
            workInfo.setCurrentTime(new Date());
            workInfo.setDeviceId(getDeviceId());
            workInfo.setUpsType("PMVH");

            String dataStr = excuteCommand("QS", true);
            if (dataStr.isEmpty()) {
                return workInfo;
            }

             String[] remainAndOut = excuteCommand("QI", true).substring(1)
                            .split(" ");
            // Field 0 of QI is the capacity percentage, stored as the real capacity for PMVI and
            // as the plain capacity otherwise; field 1 is remaining time in seconds, turned into
            // whole minutes, e.g. 1830 / 60 = 30.
            if (remainAndOut[6].equalsIgnoreCase("i")) {
                workInfo.setUpsType("PMVI");
                workInfo.setBatteryCapacityReal(Integer.parseInt(remainAndOut[0]));
            } else {
                workInfo.setBatteryCapacity(Integer.parseInt(remainAndOut[0]));
            }
            
            logger.info("----------------" + getClass() + "--------306----:"+remainAndOut[0]);
            
            workInfo.setBatteryRemainTime(Integer.parseInt(remainAndOut[1]) / 60);

            String[] datas = dataStr.split(" ");
            String status = datas[datas.length - 1];
            // The code below reads status flags 0 to 7, so a shorter flag string ends the poll
            // with only capacity and remaining time updated.
            if (status.length() < 8) {
                return workInfo;
            }

            if (status.charAt(4) == '1')
                workInfo.setMorphological("line-interactive");
            else if (status.charAt(4) == '0') {
                workInfo.setMorphological("on-line");
            }

            if (status.charAt(3) == '1') {
                EventsHandler.handleEvent(getDeviceName(), "3009", "PMV",
                        getDeviceId(), true);
            } else {
                EventsHandler.removeEvent(getDeviceName(), "3009");
            }

            if (status.charAt(7) == '1') {
                workInfo.setBuzzerCtrl(true);
            } else {
                workInfo.setBuzzerCtrl(false);
            }

            // QS fields used: 0 input voltage (after its prefix), 2 output voltage, 3 load
            // percent, 4 output frequency, 5 battery voltage and, for PMVI only, 6 temperature;
            // other units get "999".
            workInfo.setOutputLoadPercent(datas[3]);
            float batteryVoltage = Float.parseFloat(datas[5]);
            workInfo.setBatteryVoltage(batteryVoltage + "");
            workInfo.setInputVoltage(datas[0].substring(1));
            workInfo.setOutputVoltage(datas[2]);
            workInfo.setOutputFrequency(datas[4]);
            if(workInfo.getUpsType().equals("PMVI")) {
                workInfo.setTemperature(datas[6]);
            } else {
                workInfo.setTemperature("999");
            }
            
            logger.info("----------------" + getClass() + "--------371----:"+workInfo.getBatteryCapacity());
          
            String outputVoltage = workInfo.getOutputVoltage();
            double outputVoltageValue = 0;
            try {
                outputVoltageValue = Double.parseDouble(outputVoltage);
            } catch (Exception e) {
                outputVoltageValue = 0;
            }
            // An output below 20 V means Standby, but only if fault flag 3 is '0'; otherwise the
            // mode keeps its previous value. Flag 0 set means battery, flag 5 set while on line
            // means battery test.
            if (outputVoltageValue < 20) {
                if (status.charAt(3) == '0') {
                    workInfo.setWorkMode("Standby mode");
                }
            } else if (status.charAt(0) == '0' && status.charAt(5) == '0') {
                workInfo.setWorkMode("Line mode");
                isBatMod = false;
            } else if (status.charAt(0) == '0' && status.charAt(5) == '1') {
                workInfo.setWorkMode("Battery test mode");
                isBatMod = false;
            } else if (status.charAt(0) == '1') {
                workInfo.setWorkMode("Battery mode");
                // isBatMod makes shutdownOnBatteryMode run only on the first poll of each battery
                // period; every other branch except Standby resets it.
                if (!isBatMod) {
                    shutdownOnBatteryMode();// 电池模式下关机
                }
                isBatMod = true;
            } else if (status.charAt(3) == '1') {
                workInfo.setWorkMode("Fault mode");
                isBatMod = false;
            }

            // 电池低电压
            shutdownOnlowBattery(status.charAt(0) != '1',
                    status.charAt(1) == '1');

            // 电池电量过低
            // a PMVI's capacity is its real capacity (QI), the one it updates
            int batteryCapacity = "PMVI".equals(workInfo.getUpsType()) ? workInfo.getBatteryCapacityReal() : workInfo.getBatteryCapacity();
            // The configured capacity threshold is compared with the capacity chosen above; e.g.
            // with a threshold of 20, a capacity of 15 in Battery mode takes the shutdown branch,
            // while 25 resets isBatCap.
            Shutdownconfigure shutdown = PropertiesUtils.getShutdownconfigure();
            int batCapacity = shutdown.getBatCapacity();

            if (!"Battery mode".equals(workInfo.getWorkMode())
                    || batteryCapacity > batCapacity) {
                isBatCap = false;
            } else {
                if (!isBatCap
                        && ("InfoPower".equalsIgnoreCase(MyConstants.Customized)
                             || "NetGuard".equalsIgnoreCase(MyConstants.Customized) || "ATMUSE"
                                .equalsIgnoreCase(MyConstants.Customized))) {

                    // The capacity shutdown runs on its own thread so the poll returns at once;
                    // isBatCap is set inside that thread and stays set until capacity rises or the
                    // mode leaves Battery mode.
                    new Thread() {
                        @Override
                        public void run() {
                            isBatCap = true;
                            shutdownOnBatteryCapacity();
                        }
                    }.start();
                }
            }

            // The fault flag is checked again here, so Fault mode wins over any mode chosen above,
            // including Battery mode.
            if (status.charAt(3) == '1'){
                workInfo.setWorkMode("Fault mode");
            }

            // 自测试结束
            logger.info("----------------" + getClass() + "--------480----:"+workInfo.getBatteryCapacity());
            
            // A self-test has ended when flag 5 was '1' on the previous poll and is '0' now; the
            // current flag is kept for the next comparison.
            if (lastSelfTestProgress == '1' && status.charAt(5) == '0') {
                BatteryTestEndHandler.endEvent(getDeviceName(), "PMV", getDeviceId());
            }
            lastSelfTestProgress = status.charAt(5);

            // ----------事件上报------------
            double outputV = StrConvert.toDouble(workInfo.getOutputVoltage());
            char utility = status.charAt(0);
            // On the first poll the power source event is only put; later polls remove the
            // opposite event before raising the new one. On utility with zero output voltage, only
            // the battery event is cleared.
            if(workInfo.isFirst()) {
                if(utility == '1') {
                    // 正在使用电池供电
                    EventsHandler.putEvent(getDeviceName(), "1001");
                } else {
                    // 使用市电
                    EventsHandler.putEvent(getDeviceName(), "1002");
                }
            } else {
                // 从市电转向电池或者电池转向市电
                if(utility == '1') {
                    EventsHandler.removeEvent(getDeviceName(), "1002");
                    // 从市电转向电池
                    EventsHandler.handleEvent(getDeviceName(), "1001", "PMV",
                            getDeviceId(), true);
                } else if(utility == '0' && outputV > 0) {
                    // 电池转向市电
                    EventsHandler.removeEvent(getDeviceName(), "1001");
                    // 使用市电
                    EventsHandler.handleEvent(getDeviceName(), "1002", "PMV",
                            getDeviceId(), true);
                } else {
                    // 如果是输出电为0，是电池断电
                    EventsHandler.removeEvent(getDeviceName(), "1001");
                }
            }
            
            // ------------------临时性默认值-------------
            workInfo.setInputFrequency("----");
            workInfo.setOutputCurrent("----");
            logger.info("----------------" + getClass() + "--------514----:"+workInfo.getBatteryCapacity());

            workInfo.setAutoReboot("----");
            workInfo.setConverterMode("----");
            workInfo.setEcomode("----");
            workInfo.setBypassOff("----");
            workInfo.setBypassNotAllowed("----");

            workInfo.setFaultType("----");
            workInfo.setP1outlet("----");
           
            // Clearing the first-poll flag here means an exception earlier in the poll leaves it
            // set, so the next poll still takes the first-poll path.
            workInfo.setFirst(false);

            workInfo.setClear(false);
            // ------------------end-----------------
            
            reconnectTimes = 0;
            
        } catch (Exception e) {
            // Any parse or index error in the poll ends here; the partly updated workInfo is still
            // returned and reconnectTimes is not reset.
            logingCommunicateException(false);
        }
        logger.info("----------------" + getClass() + "--------535----:"+workInfo.getBatteryCapacity());

        return workInfo;

    }

    /**
     * Returns the reply bytes after the prefix as space-separated decimal values, or "" for an
     * empty reply. Each char becomes two-digit hex, escaped pairs are restored, and each token is
     * parsed back to decimal.
     */
    private String handleByte(String command) {
        String datas = "";
        String datas2 = "";
        String dataStr = excuteCommand(command, true);
        if (dataStr.isEmpty()) {
            return datas2;
        }
        dataStr = dataStr.substring(1);

        for (int i = 0; i < dataStr.length(); i++) {
            int ch = (int) dataStr.charAt(i);
            String hexStr = Integer.toHexString(ch);
            if (ch < 16) {
                hexStr = "0" + hexStr;
            }
            if (i != dataStr.length() - 1) {
                datas += hexStr + " ";
            } else {
                datas += hexStr;
            }
        }
        logger.info("-------1------datas:" + datas);

        // 还原被转义的字节
        datas = datas.replace("28 00", "0D");
        datas = datas.replace("28 01", "11");
        datas = datas.replace("28 02", "13");
        datas = datas.replace("28 03", "0A");
        datas = datas.replace("28 04", "20");

        logger.info("-------2------datas:" + datas);
        
        String[] mydata = datas.split(" ");

        for (int i = 0; i < mydata.length; i++) {
            int ch = Integer.parseInt(mydata[i], 16);
            if (i != mydata.length - 1) {
                datas2 += ch + " ";
            } else {
                datas2 += ch;
            }
        }

        logger.info("-------------datas2:" + datas2);
        return datas2;
    }

    /**
     * Pads single-digit values to two hex digits, e.g. 10 gives "0a" and 255 gives "ff".
     */
    public String toHex(int x) {
        String s = Integer.toHexString(x);
        if (x < 16)
            s = "0" + s;
        return s;
    }

}
