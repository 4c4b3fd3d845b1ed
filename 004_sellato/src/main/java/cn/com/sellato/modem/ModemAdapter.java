package cn.com.sellato.modem;

import cn.com.sellato.communicate.SerialPortHandler;
import cn.com.sellato.data.bean.SmsInfo;
import cn.com.sellato.utilities.StrConvert;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import org.apache.log4j.Logger;

/**
 * Sends the same message to each number through a modem on the named serial port, in PDU mode or
 * text mode.
 */
public class ModemAdapter {

    /**
     * 短信接收方
     */
    private String[] destinations;
    /**
     * 短信内容
     */
    private String message;
    /**
     * 波特率
     */
    private int baudRate;
    /**
     * 端口名
     */
    private String portName;
    String mstr2 = null;

    static Logger logger = Logger.getLogger(ModemAdapter.class);


    public ModemAdapter(SmsInfo smsInfo, String message) {
        // Trailing empty entries are dropped by split; inner empty ones, as in "a,,b", are skipped
        // at send time.
        this.destinations = smsInfo.getMobileNums().split(",");
        this.message = message;
        this.baudRate = StrConvert.toInteger(smsInfo.getBit());
        this.portName = smsInfo.getComPort();
    }

    /**
     * 初始化， 设定端口， 短信接收人， 短信内容和波特率
     *
     * @param portName
     * @param baudRate
     * @param destinations
     * @param message
     */
    public ModemAdapter(String portName, int baudRate, String[] destinations, String message) {
        this.destinations = destinations;
        this.message = message;
        this.baudRate = baudRate;
        this.portName = portName;
    }

    /**
     * 发送短信之前，获取电脑中所有的COM端口列表，：/dev/ttyS0，COM1等等
     * 然后找到可用的发送短信的端口
     */
    public boolean startSendForPDU() {
        SerialPort serialPort = null;
        Enumeration<CommPortIdentifier> portList = CommPortIdentifier.getPortIdentifiers();
        boolean result = false;
        while (portList.hasMoreElements()) {
            logger.info("-------------------5-----------------portList:" + portList.hasMoreElements());
            CommPortIdentifier portId = portList.nextElement();
            logger.info("-------------------5------1-----------portId.getName():" + portId.getName());
            logger.info("-------------------5------2-----------portName:" + portName);
            if (portId.getName().equals(this.portName)) {
                try {
                    logger.info("-------------------5------3-----------");
                    serialPort = (SerialPort) portId.open("Arista", this.baudRate);
                    for (String destination : this.destinations) {
                        logger.info("-------------------5------4-----------destination:" + destination);
                        // The pause also runs before empty numbers that are then skipped.
                        Thread.sleep(500);//等待0.5秒
                        if (destination != null && !"".equals(destination)) {
                            logger.info("-------------------6a-----------------");
                            sendSMSPDU(serialPort, destination, this.message);
                            logger.info("-------------------------ModemAdapter------------7-----");
                            result = true;
                        }
                    }
                } catch (Exception e) {
                    logger.error("--------------ModemAdapter------------:" + e.getMessage());
                    e.printStackTrace();
                    logger.error("-------------ModemAdapter-------------:" + e.getLocalizedMessage());
                    result = false;
                } finally {
                    if (serialPort != null) {
                        try {
                            serialPort.close();
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        return result;
    }

    public static void main(String[] args) {
        String[] destinations = new String[]{"8610000000000"};
        ModemAdapter adapter = new ModemAdapter("COM3", 9600, destinations, "This is a test for SMS.");
        try {
            adapter.startSendForAT();
        } catch (Exception e) {
        }


    }

    /**
     * The name match ignores case and only serial ports qualify. AT and AT+CMGF=1 are re-sent
     * before every number. Any non-empty reply to the message body sets true, and a later empty
     * reply does not undo it. An exception sets false.
     */
    public boolean startSendForAT() {
        boolean result = false;
        SerialPortHandler sph = null;
        Enumeration en = CommPortIdentifier.getPortIdentifiers();
        logger.info("-------------------------ModemAdapter-------AT-----1-----");
        while (en.hasMoreElements()) {
            CommPortIdentifier portId = (CommPortIdentifier) en.nextElement();
            if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL
                    && portId.getName().equalsIgnoreCase(this.portName)) {
                logger.info("-------------------------ModemAdapter-------AT-----2-----");
                logger.info(portId.getName());
                try {
                    SerialPort port = (SerialPort) portId.open("Arista", this.baudRate);
                    sph = new SerialPortHandler(portId, port);
                    OutputStream os = port.getOutputStream();
                    logger.info("-------------------------ModemAdapter-------AT-----3-----");
                    for (String destination : this.destinations) {
                        String at = sph.excuteCommand("AT");
                        logger.info("AT result: " + at);
                        String cmgf = sph.excuteCommand("AT+CMGF=1");
                        logger.info("CMGF result: " + cmgf);
                        logger.info("-------------------------ModemAdapter-------AT----4-----");
                        if (destination != null && !"".equals(destination)) {
                            String receiveStr = sph.excuteCommand("AT+CMGS=" + destination);
                            logger.info("CMGS result: " + receiveStr);
                            // Retries with the number in quotes when the unquoted form is
                            // rejected. The message body is sent after either attempt.
                            if (receiveStr.contains("ERROR") || receiveStr.contains("error")) {
                                logger.info("-------------------------ModemAdapter-------AT-----5-----");
                                sph.excuteCommand("AT+CMGS=\"" + destination + "\"");
                            }
                            String value = sph.excuteCommand(this.message);
                            os.write(26);
                            logger.info("-------------------------ModemAdapter-------AT-----6-----");
                            if (value != null && value.length() > 0) {
                                result = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    logger.error("---------e------AT-----:" + e.getMessage());
                    result = false;
                } finally {
                    if (sph != null) {
                        sph.close();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Polls for a full 3 seconds after every write, so each call takes at least that long. Read
     * results of 0 or -1 are skipped and each byte becomes one char. Exceptions are swallowed
     * here, so callers see no write failure.
     */
    private void sendAndRead(SerialPort serialPort, byte[] bMsg) {
        try {
            OutputStream os = serialPort.getOutputStream();
            InputStream in = serialPort.getInputStream();
            os.write(bMsg);
            os.flush();

            int c;
            // 读取3秒内的返回内容
            long stopTime = System.currentTimeMillis() + 3000L;

            StringBuilder sb = new StringBuilder();
            while (System.currentTimeMillis() < stopTime) {
                if ((c = in.read()) > 0) {
                    sb.append((char) c);
                }
            }
            String returnValue = sb.toString();
            System.out.println(returnValue);
            logger.info("-------------------------ModemAdapter------------5--------returnValue：" + returnValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送短信
     */
    private void sendSMSPDU(SerialPort serialPort, String phone, String message) throws Exception {
        // 短信内容
        PDUUSC2Format pdu = new PDUUSC2Format(phone, message);
        String sContent = pdu.getString();
        // Drops the first two characters and counts two characters per octet. A 42-character
        // string gives 20.
        int length = (sContent.length() - 2) / 2;
        logger.info("-------------------------ModemAdapter------------6---1-----");
        String cstemp = "AT";
        cstemp = cstemp + "\r";
        sendAndRead(serialPort, cstemp.getBytes());
        delayTime();
        logger.info("-------------------------ModemAdapter------------6---2-----");
        delayTime();
        cstemp = "AT+CMGF=0";
        cstemp = cstemp + "\r";
        sendAndRead(serialPort, cstemp.getBytes());
        delayTime();
        logger.info("-------------------------ModemAdapter------------6---3-----");
        cstemp = "AT+CMGS=" + length;
        cstemp = cstemp + "\r";
        sendAndRead(serialPort, cstemp.getBytes());

        System.currentTimeMillis();
        logger.info("-------------------------ModemAdapter------------6---4-----");
        delayTime();
        sendAndRead(serialPort, sContent.getBytes());
        delayTime();
        delayTime();
        sendAndRead(serialPort, new byte[]{26});
        sendAndRead(serialPort, new byte[]{26});
    }

    /**
     * 执行短信发送时的延迟设置
     */
    private void delayTime() {
        try {
            Thread.sleep(1000);// 1秒
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
