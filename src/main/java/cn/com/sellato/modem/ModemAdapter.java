/*
 * Sends one SMS text to a list of phone numbers through a modem on a named serial port, in one of
 * two ways. startSendForPDU opens the port, switches the modem to PDU mode, then for each number
 * calls sendSMS, which builds a hex PDU from smsDecodedNumber and smsPDUEncoded (joined by
 * smsDecodedsms) and writes AT commands through sendMsg. startSendForAT drives text mode through a
 * SerialPortHandler instead. The pw and in fields are shared state that startSendForPDU must open
 * before sendMsg or clearBuffer are used, and it closes both when done.
 */
package cn.com.sellato.modem;

import cn.com.sellato.communicate.SerialPortHandler;
import cn.com.sellato.data.bean.SmsInfo;
import cn.com.sellato.utilities.StrConvert;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;

import org.apache.log4j.Logger;

public class ModemAdapter {
	
	/**
	 * Null or empty entries get no message in either send path.
	 */
	private String[] destinations;
	private String message;
	private int baudRate;//bps/s
	private String portName;
	/**
	 * sendMsg writes through this, so it must be opened by startSendForPDU first.
	 */
	private PrintWriter pw;// modem打印流
	private DataInputStream in;//modem输入流
	static Logger logger = Logger.getLogger(ModemAdapter.class);

	// 构造函数
	public ModemAdapter(SmsInfo smsInfo, 
			String[] destinations, String message) {
		this.destinations = destinations;
		this.message = message;
		// The baud rate arrives as text in the SmsInfo and is converted here once.
		this.baudRate = StrConvert.toInteger(smsInfo.getBit());		
		this.portName = smsInfo.getComPort();
	}
	// for testing the function of sendSMS().
	public ModemAdapter(String portName, int baudRate, String[] destinations,
			String message) {
		this.destinations = destinations;
		this.message = message;
		this.baudRate = baudRate;
		this.portName = portName;
	}
	
	
	/**
	 * 功能：	通过与Modem通信发送短信，
	 * 		（该方式为通过PDU协议发送短信）
	 * @return	是否发送成功
	 */
	@SuppressWarnings("unchecked")
	public boolean startSendForPDU() {
		boolean result = false;
		// Milliseconds that open waits for the port before failing.
		int keeptime=5000;
		String str="";
		//枚举出所有可用的串口，查看是否存在portName指定的串口       
		Enumeration<CommPortIdentifier> en = CommPortIdentifier.getPortIdentifiers();
		logger.info("----------1-----------");	
		while (en.hasMoreElements()) {//遍历所有串口
      		logger.info("----------2-----------");
      		 CommPortIdentifier portID = en.nextElement();      
			//判断某个可用串口的名称是否等于配置的串口
      		logger.info("----------3-----------");
      		logger.info("----------portID.getName()-----------" + portID.getName());
      		logger.info("----------portName-----------" + portName);
			// Case-sensitive name match with no port-type check; if no port matches, the method
			// returns false without sending.
			if (portID.getName().equals(portName)) {				
				SerialPort sPort = null;
				StringBuilder sb = new StringBuilder();
				logger.info("----------4-----------");
				try {   					
					//open the serial port,and set serial port relatively parameter
					sPort = (SerialPort) portID.open("viewpowr", keeptime);//open 方法将会尝试启动一个具备指定名称和超时时间的串口通信.					
					logger.info("----------sPort----------- "+sPort);
					logger.info("----------4-1----------");
					sPort.setSerialPortParams(baudRate, 
                                          SerialPort.DATABITS_8, //数据位
                                          SerialPort.STOPBITS_1,  //停止位
                                          SerialPort.PARITY_NONE);//校验位
					// Caps each blocking read at 1.2 s, so the reply loop below can recheck its
					// deadline.
					sPort.enableReceiveTimeout(1200);
					//配置输入输出流
					logger.info("----------5-----------");
					pw = new PrintWriter(sPort.getOutputStream());
					logger.info("----------6-----------");
					// cmgf=0 puts the modem in PDU mode, which sendSMS relies on.
					pw.print("at+cmgf=0;\r\n");
					logger.info("----------7-----------");
					pw.flush();//清空流					
					//配置输入输出流
					logger.info("----------8-----------");
					int c=0;
					in = new DataInputStream(sPort.getInputStream());
					logger.info("----------9-----------");
					// Discards every byte already available so the reply loop sees only bytes that
					// arrive after this point.
					clearBuffer();
					//在2秒内反复读取串口数据,直到收到OK或ERROR
					long end = System.currentTimeMillis() + 2000;
					// A -1 from read (nothing within the receive timeout) just loops until the
					// 2-second deadline; result becomes true only when the collected text ends
					// with OK.
					while (System.currentTimeMillis() < end) {
						logger.info("----------10-----------");
						if((c = in.read())== -1){
							continue;
						}else {
							logger.info("----------11-----------");
						   sb.append((char)c);// char转换   
						   logger.info("----------12-----------");
						   str = sb.toString();   
						   logger.info("----------13-----------");
						   if (str.endsWith("OK"))   
						    {   
								logger.info("----------14-----------");	
						    	result= true;
						    	break;
						    }else if (str.endsWith("ERROR"))
						    {
						    	logger.info("----------15-----------");
						    	break;	 
						    }
						}   
					} 	
					
					logger.info("----------16-----------");
				    //逐个号码发送短信
					for (String destination : destinations) {        	
					    // The 500 ms pause runs before every entry, including skipped null or
					    // empty ones.
					    Thread.sleep(500);
					    logger.info("----------17-----------");
						if (destination != null && !"".equals(destination)) {	
							logger.info("----------18-----------");		
			                sendSMS(destination,message); // 调用发送短信方法
			                logger.info("----------19-----------");
			            }                          
			        }
					this.logger.info("发送短信成功！");
				} catch (Exception e) {						
					result = false;
					this.logger.info("send sms exception: " + e.getMessage());
					this.logger.info("send sms getStacksTrace: " + e.toString());
				} finally {
					
					// Closing in, pw and the port here runs on both success and failure, so the
					// port is released before the next matching port or the next call.
					if (in != null)
						try {
							in.close();
						} catch (IOException e) {}
					if (pw != null)
						pw.close();
					if (sPort != null)
						sPort.close();	
					logger.info("----------20-----------");
				}
			}
		}
		return result;
       
	}
	
	/**
	 * println appends the platform line separator after the command's own CR LF, then flush pushes
	 * it to the modem at once.
	 */
	private void sendMsg(String msg) {
	    System.out.println("msg: "+msg);
	    pw.println(msg);//传送指令消息
	    pw.flush();//清空缓冲区
	    logger.debug("msg has been send from Modemn:" + msg);
	}
	
	public static void main(String[] args) {
		// Sends the sample text to one number through COM9 at 9600 bps; the result and any
		// exception are discarded.
		String [] destinations={"13800000000"};
		ModemAdapter adapter=new ModemAdapter("COM9",9600,destinations,
		"UPS 电压BUS电压电流不稳地，发送至示例有限公司！共和国和港口刚好经过几个反 ");		
		try {			
			adapter.startSendForPDU();
		} catch (Exception e) {
			
		}
		
	}

	public boolean startSendForAT() {
		boolean result = false;
		SerialPortHandler handler = null;
				
		Enumeration en = CommPortIdentifier.getPortIdentifiers();
		while(en.hasMoreElements())
		{
			CommPortIdentifier portId = (CommPortIdentifier)en.nextElement();
		    // Unlike the PDU path, this one checks the port type and matches the name ignoring
		    // case.
		    if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL
		            && portId.getName().equalsIgnoreCase(portName)) {  
		    	
		    	logger.info(portId.getName());
		    			    	
					try {
						SerialPort serialPort= (SerialPort)portId.open("Arista", 5000);
						serialPort.setSerialPortParams(baudRate, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
						handler = new SerialPortHandler(portId,serialPort);
						OutputStream out = serialPort.getOutputStream();
												
				for (String destination : destinations) {
					//初始化模块
					String reply = handler.excuteCommand("AT");
					logger.info("AT result: "+reply);
					
					reply = handler.excuteCommand("AT+CMGF=1");
					logger.info("CMGF result: "+reply);
					
					if (destination != null && !"".equals(destination)) {			            
			            String receiveStr = handler.excuteCommand("AT+CMGS="+destination);
			            logger.info("CMGS result: "+receiveStr);

			            //重新发送
			            if(receiveStr.contains("ERROR")||receiveStr.contains("error")) {
			            	// Retries with the number in quotes when the first reply contains
			            	// ERROR or error; the retry's reply is not checked.
			            	handler.excuteCommand("AT+CMGS=\""+destination+"\"");
			            }
			            //发送信息
			            String value = handler.excuteCommand(message);
			            // Ctrl-Z (0x1A) ends the text; it goes straight to the port stream, not
			            // through the handler.
			            out.write((byte) 0x1A);
			            
			            if (value != null && value.length() > 0) {	            	
			                // Result turns true once any number's message reply is non-empty and
			                // is never set back to false except by an exception.
			                result = true;
			            }
					} } } catch (Exception e) {
						result = false;
						logger.error(e.toString());
					} finally{
						if (handler != null)
							handler.close();
					}			    
		    }
		}
		
		return result;
	}
	
	
	
	/**
	 * 发送短信
	 * 
	 * @param phone
	 * @param message
	 */
	@SuppressWarnings("unused")
	private void sendSMS(String phone,String message) {
		// An empty center number makes smsDecodedCenterNumber return an empty string, so the PDU
		// starts directly with the recipient part.
		String strNumberCenter="";
		String strNumber=phone;
		String strSMScontent=message;
		char terminator=0x1A;//结束标志
		String ss="";
		
		String sContent=smsDecodedsms(ss, strNumberCenter, strNumber, strSMScontent);		
		// smsDecodedsms appends the decimal length, which has two or three digits.
		String pduLength=String.valueOf((smsDecodedNumber(strNumber).length() + smsPDUEncoded(strSMScontent).length()) / 2);
		
		//用at指令检查modem是否准备就绪
		String command="AT";
        command+="\r\n";
        sendMsg(command);
        delayTime();//延迟1秒
        
        command="AT+CMGS=";
        command += pduLength;
        command += "\r\n";
        sendMsg(command);
        
        // 延时1秒
        long current = System.currentTimeMillis();
        // delayTime sleeps a full second, so this loop normally runs once.
        while (System.currentTimeMillis() - current < 1000)
            delayTime();
        // Strips the decimal length that smsDecodedsms appended (two digits in the example, "19")
        // and adds Ctrl-Z to end the PDU.
        command=sContent.substring(0, sContent.length()-pduLength.length());
        command=command+terminator;    
        sendMsg(command);
        
        // 延时1秒
        current = System.currentTimeMillis();
        while (System.currentTimeMillis() - current < 1000)
            delayTime();
	}
	
	/**
	 * 函数名：smsDecodedCenterNumber 功能：编码中心号码
	 * 说明：号码前不是86时补86，前面加上长度字节和号码类型91，
	 * 号码每两位交换顺序，长度为奇数时补F
	 * */ private String smsDecodedCenterNumber(String srvCenterNumber) 
	{ 
		// Center numbers under two characters yield an empty part.
		if (srvCenterNumber.length() < 2)
			return "";
		if (!srvCenterNumber.substring(0, 2).equals("86")) 
			srvCenterNumber = "86" + srvCenterNumber;
		
		StringBuffer s = new StringBuffer();
		int nLength = srvCenterNumber.length();
		
		// Pads the length octet to two hex digits. For "13800100500", it becomes "8613800100500"
		// (13 digits), (13 + 3) / 2 = 8 gives "08", and the whole part is "0891683108100005F0".
		if (Integer.toHexString((nLength+3)/2).length()<2)
			s.append("0");
		s.append(Integer.toHexString((nLength + 3) / 2));// 三位信息中心号码的长度以及一个信息类型标示编码
		s.append("91"); // 信息的类型:91－国际号码（要加『＋』号）和８１－国内号码
		for (int i = 1; i < nLength; i += 2) {
			s.append(srvCenterNumber.charAt(i));
			s.append(srvCenterNumber.charAt(i - 1));
		}
		if (nLength % 2 != 0) // nLength是否为奇数
		{
			s.append('F');
			s.append(srvCenterNumber.charAt(nLength - 1));
		}
		
		return s.toString();
	}

	/**
	 * 作用：信息数据接收号码编码
	 * 说明：固定头11000D91，号码前不是86时补68，号码每两位交换顺序，
	 * 长度为奇数时补F，最后加上协议标示和数据编码方案000800（UCS2编码）
	 * */
	
	private String smsDecodedNumber(String srvNumber) {
		StringBuffer s = new StringBuffer();
		s.append("11000D91");// 第一个参数，第二个参数恒定，第三个参数随意添加，第四个参数：类型
		// Appends "68", which is "86" with its digits swapped; numbers under two characters make
		// substring throw.
		if (!srvNumber.substring(0, 2).equals("86"))// 根据类型来来选择长度
			s.append("68");
		int nLength = srvNumber.length();// 取得字符串的长度
		// Swaps each digit pair and pads an odd count with F. For "13800000000" this yields
		// "3108000000F0", so the part is "11000D9168" + "3108000000F0" + "000800", 28 hex digits.
		for (int i = 1; i < nLength; i += 2)
		{
			s.append(srvNumber.charAt(i));
			s.append(srvNumber.charAt(i - 1));
		}
		if (nLength % 2 != 0) // nLength is odd
		{
			s.append('F');
			s.append(srvNumber.charAt(nLength - 1));
		}
		s.append("000800");
		return s.toString();
	}

	/**
	 * 作用：将信息中心号码、接收号码和短信内容编码为PDU报文，
	 * 末尾附加报文长度（不含信息中心号码部分）
	 * 
	 * @param id
	 * @param strCenterNumber
	 * @param strNumber
	 * @param strSMScontent
	 * @return
	 */
	public String smsDecodedsms(String id, String strCenterNumber,
			String strNumber, String strSMScontent)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(smsDecodedCenterNumber(strCenterNumber));// 信息中心号码编码
		sb.append(smsDecodedNumber(strNumber));// 信息接收号码编码
		sb.append(smsPDUEncoded(strSMScontent));// 信息正文编码
		// Appends the PDU octet count in decimal; sendSMS recomputes the same number to know how
		// many characters to cut off.
		sb.append((smsDecodedNumber(strNumber).length() + smsPDUEncoded(strSMScontent).length()) / 2);
		return sb.toString();
	}

	/**
	 * 作用：将短信内容编码为UCS2十六进制串，前面加上内容长度字节
	 * 
	 * 
	 * @param srvContent
	 * @return
	 */
	private String smsPDUEncoded(String srvContent) {
		StringBuffer sb = new StringBuffer();
		int length = srvContent.length();
		String s;
		for (int i = 0; i < length; i++) {
			// Each character is four hex digits, so 'A' becomes "0041" and 'é' "00E9".
			s = Integer.toHexString(srvContent.charAt(i));
			sb.append("0000".substring(s.length()));
			sb.append(s);

		}
		s = sb.toString();
		sb = new StringBuffer();
		// The prefix is the content byte count (two per character) in hex, padded to two digits:
		// "AB" gives "04" + "00410042". Texts of 128 or more characters give a three-digit count.
		if (Integer.toHexString(srvContent.length() * 2).length()<2)
			sb.append("0");
		sb.append(Integer.toHexString(srvContent.length() * 2));
		sb.append(s);
		return sb.toString().toUpperCase();// 转成大写
	}
	
	private void clearBuffer(){
		   try {
               if (in == null) {
                   return;
               }
               // Reads only what available reports at this moment; any exception is swallowed, so
               // the caller proceeds either way.
               int buflen = in.available();
               while (buflen > 0) {
                   in.read();
                   buflen--;
               }

           } catch (Exception e) {
           }
		
	}
	
	/**
	 * 延时1秒钟
	 */
	private void delayTime() {
		try {
			// An interrupt ends this sleep early and is only printed, so callers' one-second waits
			// can be shorter.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
