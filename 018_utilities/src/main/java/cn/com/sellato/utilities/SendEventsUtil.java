/*
 * Runs once as a thread to report one event, first as a text message through a modem and then as
 * an email. Both use settings read from Config, while recipients, optional custom email text and
 * the wording inputs come from the constructor. The two sends are independent: any exception in
 * the text-message part is caught, so the email part still runs.
 */
package cn.com.sellato.utilities;

import cn.com.selberel.util.DateUtils;
import cn.com.sellato.utilities.Config;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.EmailInfo;
import cn.com.sellato.data.bean.SmsInfo;
import cn.com.sellato.mail.EmailSendUtil;
import cn.com.sellato.modem.ModemAdapter;

import java.util.Date;

/**
 * 发送短信和邮件
 *
 */
public class SendEventsUtil extends Thread {
	
	/**
	 * portName, eventName and eventType only feed message text; eventName is also the email
	 * subject and may be overwritten in run by a custom header.
	 */
	private String portName;
	private String eventName;
	private String eventType;
	private EletricEvent eventConfig;
	
	public SendEventsUtil(String portName, String eventType, String eventName, EletricEvent eventConfig) {
		this.portName = portName;
		this.eventType = eventType;
		this.eventName = eventName;
		this.eventConfig = eventConfig;
	}

	@Override
	public void run() {
		// 应用于那些需要向用户发短信的地方
		SmsInfo smsInfo = new SmsInfo();
		// The bit value is later passed to Integer.parseInt, so a non-numeric setting throws
		// inside the try and skips only the text message.
		smsInfo.setBit(Config.getString("SmsInfo_bit"));
		smsInfo.setComPort(Config.getString("SmsInfo_comPort"));
		// The configured numbers are stored on smsInfo, but the destinations handed to the modem
		// come from the event's comma-separated mobile string.
		smsInfo.setMobileNums(Config.getString("SmsInfo_mobileNums"));//实际配置的收件人手机号码
		// 发短信所需要的信息
		String[] destinations = eventConfig.getMobileStr().split(",");
		if(null != destinations && destinations.length > 0) {
			try {
		        // 发送短信
				String content = null;
				// Any language value other than zh_CN gets the English labels, e.g.
				// "COM1\r\nEvent: X\r\nType: Y", followed by the timestamp line.
				if (Config.getString("language").equals("zh_CN")) {
					content = portName + "\r\n事件: " + eventName + "\r\n类型: " + eventType;
				} else {
					content = portName + "\r\nEvent: " + eventName + "\r\nType: " + eventType;
				}
				content += "\r\nDate & Time: " + DateUtils.getFormatTimestamp(new Date());
		        ModemAdapter adapter = new ModemAdapter(smsInfo.getComPort(), Integer.parseInt(
		                smsInfo.getBit()), destinations, content);
		        adapter.startSend();
			} catch (Exception e) {
			}
		}
		
		// 应用于需要向用户发送邮件的地方
		EmailInfo info = new EmailInfo();
		info.setAccount(Config.getString("EmailInfo_account"));
		info.setNeedAuth(Config.getBoolean("EmailInfo_needAuth"));
		info.setPassword(Config.getString("EmailInfo_password"));
		info.setPort(Config.getInt("EmailInfo_port"));
		info.setRecievers(Config.getString("EmailInfo_recievers"));
		info.setSender(Config.getString("EmailInfo_sender"));
		info.setSmtp(Config.getString("EmailInfo_smtp"));
		
		// 发送邮件所需要的信息
		String emailReceivers = eventConfig.getEmailStr();
		EmailSendUtil sendmail = new EmailSendUtil(info);
		// Email goes out only when host, username and the event's receivers are all non-empty.
		if (sendmail.getHost().length() != 0 && sendmail.getUsername().length() != 0 
				&& emailReceivers.length() != 0) {
			String content = null;
			if (Config.getString("language").equals("zh_CN")) {
				content = portName + "<br>事件: " + eventName + "<br>类型: " + eventType;
			} else {
				content = portName + "<br>Event: " + eventName + "<br>Type: " + eventType;
			}
			content += "<br>Contact: " + info.getAccount() + "<br>Date & Time: " + DateUtils.getFormatTimestamp(new Date());
			// A non-empty custom header replaces the subject, and a non-empty custom body replaces
			// the whole generated text, including port, contact and timestamp; null or empty
			// values keep the defaults.
			if (eventConfig.isEditEmail()) {
				String headerStr = eventConfig.getEmailHeader();
				String bodyStr = eventConfig.getEmailBody();
				if(headerStr != null && !"".equals(headerStr)) {
					eventName = headerStr;
				}
				if(bodyStr != null && !"".equals(bodyStr)) {
					content = bodyStr;
				}
			}
			// 发送
			sendmail.sendMail(emailReceivers, eventName, content);
		}
	}

}
