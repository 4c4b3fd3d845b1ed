package cn.com.sellato.utilities;

import cn.com.selberel.util.DateUtils;
import cn.com.sellato.utilities.Config;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.EmailInfo;
import cn.com.sellato.data.bean.SmsInfo;
import cn.com.sellato.mail.EmailSendUtil;
import cn.com.sellato.modem.ModemAdapter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reports one event first by SMS through the modem, then by e-mail. Settings are read from Config
 * at run time.
 */
public class SendEventsUtil extends Thread{

	private String portName;
	private String eventName;
	private String eventType;
	private EletricEvent eventConfig;

	public SendEventsUtil(String portName, String eventType, String eventName, EletricEvent eventConfig){
		this.portName = portName;
		this.eventType = eventType;
		this.eventName = eventName;
		this.eventConfig = eventConfig;
	}

	@Override
	public void run() {
		// 发送短信
		SmsInfo smsInfo = new SmsInfo();
		smsInfo.setBit(Config.getString("SmsInfo_bit"));
		smsInfo.setComPort(Config.getString("SmsInfo_comPort"));
		smsInfo.setMobileNums(Config.getString("SmsInfo_mobileNums"));
		String[] desStrings = eventConfig.getMobileStr().split(",");
		if (desStrings != null && desStrings.length > 0) {
			try {
				String contentString = null;
				contentString = "Send from: " + portName + "\r\n";
				contentString = contentString + "Event: " + eventName + "\r\n";
				contentString = contentString + "Type: " + eventType + "\r\n";
				// SMS lines are separated with CRLF, and the last line carries the send time.
				contentString = contentString + "Date & Time: " + DateUtils.getFormatTimestamp(new Date());
				
				try {
					ModemAdapter modemAdapter = new ModemAdapter(smsInfo.getComPort(), 
								Integer.parseInt(smsInfo.getBit()), desStrings, contentString);
					if (smsInfo.isPdu()) {
						modemAdapter.startSendForPDU();
					} else {
						modemAdapter.startSendForAT();
					}
				} catch (Exception e) {

				}
			} catch (Exception e) {
			}
		}
		
		// 发送E-mail
		EmailInfo info = new EmailInfo();
		info.setAccount(Config.getString("EmailInfo_account"));
		info.setNeedAuth(Config.getBoolean("EmailInfo_needAuth"));
		info.setPassword(Config.getString("EmailInfo_password"));
		info.setPort(Config.getInt("EmailInfo_port"));
		info.setRecievers(Config.getString("EmailInfo_recievers"));
		info.setSender(Config.getString("EmailInfo_sender"));
		info.setSmtp(Config.getString("EmailInfo_smtp"));
		String emailStr = eventConfig.getEmailStr();
		
		EmailSendUtil sendmail = new EmailSendUtil(info);
		// Mail is sent only when the SMTP host, the username and the recipient string are all
		// non-empty.
		if (sendmail.getHost().length() == 0 || sendmail.getUsername().length() == 0 || emailStr.length() == 0) {
		} else {
			String contentString = null;
			if (Config.getString("language").equals("zh_CN")) {
				contentString = portName + "<br>事件: " + eventName + "<br>类型: " + eventType;
			} else {
				contentString = portName + "<br>Event: " + eventName + "<br>Type: " + eventType;
			}
			contentString += "<br>Contact: " + info.getAccount() + "<br>Date & Time: " + DateUtils.getFormatTimestamp(new Date());
			
			//编辑邮件的主题和内容
			if (eventConfig.isEditEmail()) {
				String header = eventConfig.getEmailHeader();
				String body = eventConfig.getEmailBody();
				if (header != null && !"".equals(header)) {
					// This overwrites the eventName field itself, not a local copy.
					eventName = header;
				}
				if (body != null && !"".equals(body)) {
					contentString = body;
				}
			}
			sendmail.sendMail(emailStr, eventName, contentString);
		}
	}
	
	/**
	 * Splits a message into SMS-sized parts. For zh_CN, zh_TW and jp_JP, while more than 50 UTF-8
	 * bytes remain, a piece of at most 48 bytes is cut off. Other languages pack space-separated
	 * words up to 50 bytes per part, each word followed by a space. A word over 50 bytes on its
	 * own becomes a part by itself.
	 */
	private List<String> smsMessage(String message) {
		String language = Config.getString("language");
		List<String> messageList = new ArrayList<String>();
		try {
			if (language.equals("zh_CN") || language.equals("zh_TW") || language.equals("jp_JP")) {
				byte[] messageByte = message.getBytes("UTF-8");
				while (messageByte.length > 50) {
					// A 48-byte cut can split a multibyte character; for example, a 3-byte
					// character starting at byte 46 leaves a broken tail. stringSplit trims it
					// back to text that really occurs in the message.
					String tempMsg = new String(messageByte, 0, 48, "UTF-8");
					tempMsg = stringSplit(messageByte, message, tempMsg, 0, 48);
					messageList.add(tempMsg);
					// The piece is removed by its char length, so the next round re-encodes only
					// what is left.
					message = message.substring(tempMsg.length());
					messageByte = message.getBytes("UTF-8");
				}
				messageList.add(message);
			} else {
				String[] contentArray = message.split(" ");
				String contentTemp = "";
				String tempContent2 = "";
				for (int i = 0; i < contentArray.length; i++) {
					tempContent2 = contentTemp;
					contentTemp += (contentArray[i] + " ");
					byte[] contentByte = contentTemp.getBytes("UTF-8");
					if (contentByte.length > 50) {
						if (tempContent2.equals("")) {
							continue;
						} else {
							messageList.add(tempContent2);
							contentTemp = "";
							// 当前单词放入下一条短信
							i--;
						}
					}
				}
				if (!contentTemp.equals("")) {
					messageList.add(contentTemp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return messageList;
	}
	
	/**
	 * 处理UTF-8短信内容拆分, 当剩余内容含有汉字时, 当前缓存内容可能会出现问题.
	 * 
	 * @param messageByte 整体需要拆分的短信内容
	 * @param message 整体需要拆分的短信内容字符串型
	 * @param tempMsg 当前按照规格拆分的内容
	 * @param begin 拆分的起始位点
	 * @param end 拆分的结束位点
	 * @return tempMsg 处理好的短信内容
	 * @throws UnsupportedEncodingException
	 */
	private String stringSplit(byte[] messageByte, String message, String tempMsg, int begin, int end) 
																	throws UnsupportedEncodingException {
		// Drops one byte at a time until the decoded prefix is found in the message. In the
		// example above, end 48 falls back to 45.
		while (end > begin) {
			if (!message.contains(tempMsg)) {
				end--;
				tempMsg = new String(messageByte, begin, end, "UTF-8");
			} else {
				message = message.substring(tempMsg.length());
				break;
			}
		}
		return tempMsg;
	}
	
}
