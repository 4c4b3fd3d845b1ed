package cn.com.sellato.monitor.processor;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;
import cn.com.sellato.utilities.Config;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.data.bean.Capability;
import cn.com.sellato.data.bean.LineVoltage;
import cn.com.sellato.data.bean.PhaseAngle;
import cn.com.sellato.data.bean.Shutdownconfigure;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.exception.UnsupportException;
import cn.com.sellato.monitor.AbstractMonitorProcessor;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.utilities.StrConvert;
import cn.com.sellato.work.BatteryTestEndHandler;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Date;

public class PMV_HProcessor extends AbstractMonitorProcessor {

    /**
     * Static, so this is shared by every instance. It is the time of the last capacity step in
     * calculateBatteryCapacity. Zero means no step has been timed yet, and battery mode resets it
     * to zero.
     */
    protected static long curTime = 0;

    public PMV_HProcessor(CommunicateHandlerInterface commHandler,
            IProtocol protocolImpl) {
        super(commHandler, protocolImpl);
    }

    /**
     * Static, shared by every instance. This is the capacity reported while line/standby voltage
     * sits in the 13.3 to 13.5 band. It starts at 90, climbs to 100, and battery mode resets it to
     * 90.
     */
    protected static int curCapacity = 90;
    
    
    @Override
    public String cancelSwitchCtrl() throws IOException {
        // The reply is not read, so "(ACK" is returned whatever the device does.
        excuteCommand("C", false);
        return "(ACK";
    }

    @Override
    public String deepBatteryTestCtrl() throws IOException, UnsupportException {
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

        // The QS status word is the last field, or the second to last for the ZTE build. Bit 7
        // reflects the buzzer. The same "Q" command also serves onBuzzerCtrl, so it is sent only
        // when bit 7 shows the opposite state; otherwise NAK is returned.
        String dataStr = excuteCommand("QS", true);
        String datas[] = dataStr.split(" ");
        String status;
        status = datas[datas.length - 1];

        if (MyConstants.Customized.equals("ZTE")) {
            status = datas[datas.length - 2];
        }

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
        // The template is S<delay>R<four-digit restart>. Here ".2" and "0000" give "S.2R0000".
        String command = "SnRm";
        command = command.replace("n", ".2");
        command = command.replace("m", "0000");
        excuteCommand(command, false);

        return "(ACK";
    }
    
    @Override
    public String offSwitchCtrlOntime(int minutes) throws IOException {
        // S1R9999
        minutes = minutes > 9999 ? 9999 : minutes;
        // The restart field is four digits, so minutes are capped at 9999 and zero-padded, e.g. 5
        // becomes "0005".
        DecimalFormat df3 = new DecimalFormat("0000");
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
        command = command.replace("n", delayShutdownTime);
        // Restart delay is fixed at one minute, e.g. "S.2R0001" when the configured delay is ".2".
        command = command.replace("m", "0001");

        excuteCommand(command, false);
        return "(ACK";
    }

    /**
     * 延时关闭ups输出，并在指定分钟后重新开机
     */
    @Override
    public void offSwitchCtrl(int minutes) throws IOException {
        String delayShutdownTime = getDelayShutdownTime();
        //S02R0004
        minutes = minutes > 9999 ? 9999 : minutes;
        DecimalFormat df3 = new DecimalFormat("0000");
        String turnOnDelay = df3.format(minutes);
        String command = "SnRm";
        command = command.replace("n", delayShutdownTime);
        command = command.replace("m", turnOnDelay);
        excuteCommand(command, false);
    }

    /**
     * 打开蜂鸣器
     */
    @Override
    public String onBuzzerCtrl() throws IOException {
        // Same QS bit 7 check as offBuzzerCtrl, with the condition reversed.
        String dataStr = excuteCommand("QS", true);
        String datas[] = dataStr.split(" ");
        String status;
        status = datas[datas.length - 1];
        if (MyConstants.Customized.equals("ZTE")) {
            status = datas[datas.length - 2];
        }
        if (status.charAt(7) == '0') {
            excuteCommand("Q", false);
            return "(ACK";
        }
        return "(NAK";
    }

    /**
     * 查询UPS基本信息与额定值
     */
    @Override
    public void queryUpsInfo() throws IOException {
        String[] datas = null;
        String status = null;
        String dataStr = excuteCommand("QS", true);
        // An empty QS reply leaves identity and rating info as they were.
        if (dataStr.isEmpty()) {
            return;
        }
        datas = dataStr.split(" ");
        status = datas[datas.length - 1];
        identity.setMorphological(queryMorphological(status));
        identity.setIoPhase("1/1");
        workInfo.setIoPhase("1/1");
        
        // In the F reply, field 0 without its lead character is the rated voltage, used for both
        // input and output. Field 2 is the battery voltage and field 3 the frequency.
        dataStr = excuteCommand("F", true);
        datas = dataStr.split(" ");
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
            String Morphological = "";
            String sn = "";
            
            if (retI.startsWith("BM Mini 850AVRLCD")) {
                Morphological = "line-interactive";
                sn = retI;
            } else if(retI.startsWith("BM Mini 1000AVRLCD")) {
                Morphological = "line-interactive";
                sn = retI;
            } else if(retI.startsWith("BM Mini 1350AVRLCD")) {
                Morphological = "line-interactive";
                sn = retI;
            } else if(retI.startsWith("BM Mini 1500AVRLCD")) {
                Morphological = "line-interactive";
                sn = retI;
            } else if(retI.startsWith("BM550LCD")) {
                Morphological = "standby";
                sn = retI;
            } else if(retI.startsWith("BM750LCD")) {
                Morphological = "standby";
                sn = retI;
            } else if(retI.startsWith("BM850LCD")) {
                Morphological = "standby";
                sn = retI;
            } else if(retI.startsWith("BG450")) {
                Morphological = "standby";
                sn = retI;
            } else if(retI.startsWith("BG550")) {
                Morphological = "standby";
                sn = retI;
            } else {
                Morphological = "standby";
                sn = "------------";
            }
            identity.setMorphological(Morphological);
            identity.setProductSN(sn);
        }
        
        
    }

    @Override
    public String queryMorphological(String status) {

        // QS bit 4 selects the topology. Any other character yields "Standby" for PowerFrame, note
        // the capital S unlike "standby" above, and "" otherwise.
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

    @Override
    public LineVoltage getLine() {
        // QI fields 4 and 5, after the lead character, are the low and high line limits. A
        // non-integer field throws NumberFormatException.
        String retVal = excuteCommand("QI", true);
        String[] ret = retVal.substring(1).split(" ");
        line.setLineLowVoltage(Integer.parseInt(ret[4]));
        line.setLineHighVoltage(Integer.parseInt(ret[5]));
        return line;
    }

    /**
     * 设置报警状态
     */
    private void setWarningStatus(String warnStatus) {
        // Warnings are rebuilt from scratch each time. Bits 0 and 1 map to events 5002 and 3049
        // and warnings "a0" and "a1".
        workInfo.clearWarning();
        refreshWarningStatus(warnStatus, 0, "5002");
        refreshWarningStatus(warnStatus, 1, "3049");
    }
    
    private final void refreshWarningStatus(String warnStatus, int index, String eventCode) {
        if (warnStatus.charAt(index) == '1') {
            EventsHandler.handleEvent(getDeviceName(), eventCode, "P01",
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
            // The header fields are set first, so the early returns below still carry them.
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
            // A QI field 6 of "i" marks PMVI, whose field 0 is stored as the real capacity. Other
            // units store it as plain capacity.
            if (remainAndOut[6].equalsIgnoreCase("i")) {
                workInfo.setUpsType("PMVI");
                workInfo.setBatteryCapacityReal(Integer.parseInt(remainAndOut[0]));
            } else {
                workInfo.setBatteryCapacity(Integer.parseInt(remainAndOut[0]));
            }
            
            logger.info("----------------" + getClass() + "--------306----:"+remainAndOut[0]);
            
            // Integer division, e.g. 150 gives 2.
            workInfo.setBatteryRemainTime(Integer.parseInt(remainAndOut[1]) / 60);

            String[] datas = dataStr.split(" ");
            String status = datas[datas.length - 1];
            // Later checks read up to status bit 7, so shorter words stop here.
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

            workInfo.setOutputLoadPercent(datas[3]);
            float batteryVoltage = Float.parseFloat(datas[5]);
            float vBat = batteryVoltage;
            workInfo.setBatteryVoltage(vBat + "");
            workInfo.setInputVoltage(datas[0].substring(1));
            workInfo.setOutputVoltage(datas[2]);
            workInfo.setOutputFrequency(datas[4]);
            if(workInfo.getUpsType().equals("PMVI")) {
                // Only PMVI takes the temperature from QS field 6. Others get the placeholder
                // "999".
                workInfo.setTemperature(datas[6]);
            } else {
                workInfo.setTemperature("999");
            }
            
            logger.info("----------------" + getClass() + "--------371----:"+workInfo.getBatteryCapacity());
          
            String outputVoltage = workInfo.getOutputVoltage();
            double intOutputVoltage = 0;
            try {
                intOutputVoltage = Double.parseDouble(outputVoltage);
            } catch (Exception e) {
                intOutputVoltage = 0;
            }
            // Under 20 V, or an unparseable voltage, counts as no output. Standby is set only when
            // fault bit 3 is clear; otherwise the previous work mode is kept.
            if (intOutputVoltage < 20) {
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
                // isBatMod makes shutdownOnBatteryMode run once per entry into battery mode, not
                // on every poll.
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
            int batteryCapacity = workInfo.getBatteryCapacity();
            Shutdownconfigure shutdown = PropertiesUtils.getShutdownconfigure();
            int batCapacity = shutdown.getBatCapacity();

            // The low-capacity shutdown is armed once per episode. isBatCap clears when leaving
            // battery mode or when capacity rises above the configured threshold, so the next drop
            // can trigger again. The shutdown runs on its own thread so polling is not blocked.
            if (!"Battery mode".equals(workInfo.getWorkMode())
                    || batteryCapacity > batCapacity) {
                isBatCap = false;
            } else {
                if (!isBatCap
                        && ("InfoPower".equalsIgnoreCase(MyConstants.Customized)
                             || "NetGuard".equalsIgnoreCase(MyConstants.Customized) || "ATMUSE"
                                .equalsIgnoreCase(MyConstants.Customized))) {

                    new Thread() {
                        @Override
                        public void run() {
                            isBatCap = true;
                            shutdownOnBatteryCapacity();
                        }
                    }.start();
                }
            }

            // Fault bit 3 overrides the work mode only after the capacity check above, which
            // therefore used the mode from the earlier chain.
            if (status.charAt(3) == '1'){
                workInfo.setWorkMode("Fault mode");
            }

            // 自测试结束
            logger.info("----------------" + getClass() + "--------480----:"+workInfo.getBatteryCapacity());
            
            // A self-test ends when bit 5 falls from '1' to '0' between polls. The tracker in
            // calcTime also watches this bit.
            if (lastSelfTestProgress == '1' && status.charAt(5) == '0') {
                BatteryTestEndHandler.endEvent(getDeviceName(), "PMV", getDeviceId());
            }
            lastSelfTestProgress = status.charAt(5);

            // ----------事件上报------------
            double outputV = StrConvert.toDouble(workInfo.getOutputVoltage());
            char utility = status.charAt(0);
            // On the first poll the current source is only recorded. Later polls swap between 1001
            // and 1002. A utility bit of '0' with no output clears 1001 without raising 1002.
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
           
            // Reached only when the poll succeeds, so a failed first poll keeps the first-poll
            // handling.
            workInfo.setFirst(false);

            workInfo.setClear(false);
            // ------------------end-----------------
            
            reconnectTimes = 0;
            
        } catch (Exception e) {
            // On any failure, workInfo is returned holding whatever was set before the exception,
            // and reconnectTimes is not reset.
            logingCommunicateException(false);
        }
        logger.info("----------------" + getClass() + "--------535----:"+workInfo.getBatteryCapacity());

        return workInfo;

    }

    private String handleByte(String command) {
        String datas = "";
        String datas2 = "";
        String dataStr = excuteCommand(command, true);
        if (dataStr.isEmpty()) {
            return datas2;
        }
        // The lead character is dropped. Each remaining char becomes two hex digits, e.g. body
        // chars 0x28 0x00 0x41 give "28 00 41".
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
            // Output is decimal, e.g. "0D 41" becomes "13 65".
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

    
    protected int calculateBatteryCapacity(float vBat, String workMode) {
        if (workMode.equals("Line mode") || workMode.equals("Standby mode")) {
            // Line/standby curve. Below 11.6 V gives 0 and 13.5 V or more gives 100. Under 13.3 V
            // it is linear, e.g. 12.45 V gives (int)(90*0.85/1.7) = 45.
            if (vBat < 11.6) {
                return 0;
            }
            
            if (vBat >= 13.5) {
                return 100;
            }
            
            if (vBat >= 13.3) {
                if (curCapacity >= 100) {
                    return 100;
                }
                
                // In the 13.3 to 13.5 band, the first call only starts the timer. After that,
                // capacity rises by 1 for each call made at least 12 minutes after the previous
                // step, stopping at 100.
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
                int batteryCapacity = (int) (90 * (vBat - 11.6) / 1.7);
                return batteryCapacity;
            }
        }

        else if (workMode.equals("Battery mode")
                || workMode.equals("Battery test mode")) {
            // 电池供电
            curCapacity = 90;
            // Battery power restarts the charge creep at 90 with no timer.
            curTime = 0;
            int load = 0;
            try {
                load = Integer.parseInt(workInfo.getOutputLoadPercent());// 负载
            } catch (Exception e) {

            }
            // An unparseable load counts as 0, so the light-load curve is used. Light load: 11.7 V
            // gives (int)(100*1.5/3) = 50. Heavier load: 11.45 V gives (int)(100*1.25/2.5) = 50.
            if (load < 20) {
                if (vBat > 13.2) {
                    return 100;
                } else if (vBat > 10.2) {
                    int batteryCapacity = (int) (100 * (vBat - 10.2) / 3);
                    return batteryCapacity;
                } else {
                    return 0;
                }
            } else {
                if (vBat > 12.7) {
                    return 100;
                } else if (vBat > 10.2) {
                    int batteryCapacity = (int) (100 * (vBat - 10.2) / 2.5);
                    return batteryCapacity;
                } else {
                    return 0;
                }
            }
        } else {
            // Any other work mode reports 0.
            return 0;
        }
    }

    @Override
    public String tenSencondsBatteryTestCtrl() throws IOException {
        excuteCommand("T", false);
        calcTime();
        return "(ACK";
    }

    private void calcTime() {
        // Polls QS about once a second and ends the battery test event once bit 5 is no longer
        // '1'. Each status read is acted on only after the one-second sleep.
        Thread t = new Thread() {
            @Override
            public void run() {
                String status = "";
                while (true) {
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
    public String queryQBT() throws IOException {
        return null;
    }

    @Override
    public String queryQGR() throws IOException {
        return null;
    }

    @Override
    public boolean setPBT(String value) throws IOException {
        return false;
    }

    @Override
    public boolean setPGR(String value) throws IOException {
        return false;
    }
    
    @Override
    public boolean isSupportBatNum() {
        return supportBatNum;
    }

    @Override
    public void setSupportBatNum(boolean supportBatNum) {
        this.supportBatNum = supportBatNum;
    }

    @Override
    public String offSwitchCtrl(String minues) throws IOException {
        // The caller's text is used verbatim as the delay. Because "m" is replaced afterwards, any
        // 'm' in that text is replaced too. The device reply is returned instead of a fixed ACK.
        String delayShutdownTime = minues;
        String command = "SnRm";
        command = command.replace("n", delayShutdownTime);
        command = command.replace("m", "0001");
        return excuteCommand(command, true);
    }
    
    public String toHex(int x) {
        String s = Integer.toHexString(x);
        // Pads single hex digits, e.g. 10 gives "0a".
        if (x < 16)
            s = "0" + s;
        return s;
    }

}
