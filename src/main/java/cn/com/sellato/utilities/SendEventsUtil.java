/*
 * Runs as a thread that sends the SMS and email alerts for one UPS event. For SMS, the numbers
 * come from the event config and the text is built from the port name, the serial number, the
 * event and the time. When the Customized config value is LADIS, the text goes to an HTTP SMS
 * service in batches; otherwise it goes to a serial modem in PDU or AT mode and is split by
 * smsMessage when it is too long. For email, the server settings are read from ConfigDao, the
 * password is decrypted, and one mail is sent to each listed receiver. The encode field is set in
 * run before smsMessage reads it.
 */
package cn.com.sellato.utilities;

import cn.com.selberel.util.DateUtils;
import cn.com.sellato.utilities.Config;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.EmailInfo;
import cn.com.sellato.data.bean.GlobalConfig;
import cn.com.sellato.data.bean.SmsInfo;
import cn.com.sellato.data.dao.ConfigDao;
import cn.com.sellato.mail.EmailSendUtil;
import cn.com.sellato.mail.EmailUtil;
import cn.com.sellato.modem.ModemAdapter;
import cn.com.sellato.modem.SendSMSByHttp;
import cn.com.sellato.constants.MyConstants;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Purpose:发送邮件、短信工具类
 */
public class SendEventsUtil extends Thread {

    private static final Log logger = new Log();
	private String portName;
	private String eventName;
	private String eventType;
	/**
	 * Supplies the mobile numbers, the email receivers and any user-edited email subject and body.
	 */
	private EletricEvent eventConfig;
	private GlobalConfig globalConfig;
	/**
	 * Appended to the port name in every message to identify the sender.
	 */
	private String sn;
	
	/**
	 * Chooses both the byte-length limit check in run and the byte cutting in smsMessage.
	 */
	private String encode="UTF-8";
	
	public SendEventsUtil() {
		super();
	}

	/**
	 * run reads eventConfig and globalConfig, which only this constructor sets.
	 */
	public SendEventsUtil(String portName,String eventType,String eventName,EletricEvent eventConfig,GlobalConfig globalConfig,String sn){
		this.portName  = portName;
		this.eventType = eventType;
		this.eventName = eventName;
		this.eventConfig = eventConfig;
		this.globalConfig = globalConfig;
		this.sn = sn;
	}
	
	public static void main(String[] args) {
	}
	
	/* 
	 * Purpose：发送短信、邮件的具体流程
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {
		/**
		 * 发送短信
		 */
		logger.info("发短信？");
		SmsInfo smsInfo = new SmsInfo();
		logger.info("发短信？1");
		// Fills SmsInfo from the SmsInfo.* keys, so PropertiesUtils must already be loaded.
		PropertiesUtils.wrapProperties(smsInfo);
		logger.info("发短信？2");
		String mobiles = eventConfig.getMobileStr();//手机号码（多个用逗号分开）
		if(mobiles != null && !mobiles.isEmpty()){
			//对手机号码进行数据分割
			String[] destinations = mobiles.split(",");
			// A value made only of commas, such as ",", splits into an empty array and reaches the
			// else branch below.
			logger.info("发短信？3"+destinations);
			if(destinations != null && destinations.length>0){
				try {
					//短信发送内容格式
					String content= null;

					if(globalConfig.getLanguage().equals("zh_CN") && "LADIS".equalsIgnoreCase(Config.getString("Customized")) ){
						content="发送来自: "+ this.portName+"_"+this.sn+"\r\n事件: "+this.eventName+"\r\n类型: "+this.eventType;
					}else{//英文
						// Only the part of portName after its last underscore is kept; for
						// example, COM_3 becomes 3, and a name with no underscore is kept whole.
						content="Send from: "+ this.portName.substring(this.portName.lastIndexOf("_")+1)+"_"+this.sn+"\r\nEvent:"+ this.eventName;
					}
					content+="\r\nDate_Time:"+ DateUtils.getFormatTimestamp(new Date());
					
					//如果是雷迪司，在内容前加入【雷迪司UPS】
					if("LADIS".equalsIgnoreCase(Config.getString("Customized"))){
						// The LADIS text is sent without splitting through the HTTP service.
						content = "【雷迪司UPS】" + content;
						System.out.println("雷迪司UPS内容:" + content.length() + "\n" + content);
						smsServiceHandle(smsInfo , destinations , content);
					}else{
						//不是雷迪司，普通的短信发送
						ModemAdapter ma = new ModemAdapter(smsInfo.getComPort(),Integer.parseInt(smsInfo.getBit()),destinations,content);
						// PDU mode measures length in UTF-16BE bytes, so 70 characters make 140
						// bytes and already take the splitting path, because the test is >=.
						if(smsInfo.isPdu()){
							encode = "UTF-16BE";
							if(content.getBytes(encode).length >= 140){
								// Each part is sent to all destinations through its own
								// ModemAdapter.
								List<String> smss = smsMessage(content, 140);
								for (String sms : smss) {
									ModemAdapter ma1 = new ModemAdapter(smsInfo.getComPort(),Integer.parseInt(smsInfo.getBit()),destinations,sms);
									ma1.startSendForPDU();
								}
							}else{
								ma.startSendForPDU();
							}
							
						}else{
							// AT mode measures length in UTF-8 bytes against 160.
							encode = "UTF-8";
							if(content.getBytes(encode).length >= 160){
								List<String> smss = smsMessage(content, 160);
								for (String sms : smss) {
									ModemAdapter ma1 = new ModemAdapter(smsInfo.getComPort(),Integer.parseInt(smsInfo.getBit()),destinations,sms);
									ma1.startSendForAT();
								}
							}else{
								ma.startSendForAT();
							}
						}
					}
				} catch (Exception e) {
					// A failed SMS send, including a non-numeric bit setting, is printed, and the
					// email step still runs.
					e.printStackTrace();
				}
			}else{
				logger.info("啥也不干手机");
			}
		}
		logger.info("发送邮件");
		/**
		 * 发送邮件
		 */
		EmailInfo emailInfo = new EmailInfo();
		emailInfo.setAccount(ConfigDao.qryValue("EmailInfo.account"));
		emailInfo.setRecievers(ConfigDao.qryValue("EmailInfo.recievers"));
		emailInfo.setSender(ConfigDao.qryValue("EmailInfo.sender"));
		emailInfo.setSmtp(ConfigDao.qryValue("EmailInfo.smtp"));
		// A non-numeric port throws out of run, so no email is sent.
		emailInfo.setPort(Integer.parseInt(ConfigDao.qryValue("EmailInfo.port")));
		emailInfo.setNeedAuth(Boolean.parseBoolean(ConfigDao.qryValue("EmailInfo.needAuth")));
		emailInfo.setPassword(AES128CBC.descryptLocal(ConfigDao.qryValue("EmailInfo.password")));
		String encrypt = ConfigDao.qryValue("EmailInfo.encrypt");
		// "none" means a plain connection, "TLS" means TLS, and any other value, in any case,
		// selects SSL.
		if(encrypt.equalsIgnoreCase("none")){
			emailInfo.setEnableNone(true);
			emailInfo.setEnableSSL(false);
			emailInfo.setEnableTLS(false);
		}else if(encrypt.equalsIgnoreCase("TLS")){
			emailInfo.setEnableNone(false);
			emailInfo.setEnableSSL(false);
			emailInfo.setEnableTLS(true);
		}else{
			emailInfo.setEnableNone(false);
			emailInfo.setEnableSSL(true);
			emailInfo.setEnableTLS(false);
		}

		String emailReceivers = eventConfig.getEmailStr();
		EmailUtil sendmail = null;

		if (emailInfo.isEnableNone()){
			sendmail = new EmailSendUtil(emailInfo);
		} else {
			if ("WattBox".equalsIgnoreCase(MyConstants.Customized) || "NetGuard".equalsIgnoreCase(MyConstants.Customized)) {
				sendmail = new EmailSendUtil(emailInfo);
			} else {
				sendmail = new EmailSendUtil(emailInfo);
			}
		}

		logger.debug("----bluewalker-----emailReceivers.length()-----"+emailReceivers.length()+"smtp:" +emailInfo.getSmtp().length()+"accon:"+emailInfo.getAccount().length());
		// Mail is skipped when the SMTP server, the account or the receiver list is empty.
		if (emailInfo.getSmtp().length() ==0  || emailInfo.getAccount().length()==0|| 0 == emailReceivers.length()) {//如果当前邮箱的smtp为空，需要禁止继续发邮件

		}else{
			logger.debug(" bluewalker debug start");//如果当前详情的收件人为空，需要禁止继续发邮件
			String content = null;
			if(globalConfig.getLanguage().equals("zh_CN")){
				content = "来自 "+ this.portName+"_"+this.sn +"；  \r\n事件: "+ this.eventName+"；  \r\n类型: "+this.eventType;
			}else{
				content = "From "+ this.portName+"_"+this.sn +";  \r\n" +"Event: "+ this.eventName + ";  \r\n"+"Type: " + this.eventType;
			}
			// Contact and DateTime are appended in English for both languages.
			content = content + ";  \r\nContact: "+emailInfo.getAccount() +";  \r\nDateTime: "+DateUtils.getFormatTimestamp(new Date());
			// The subject and body the user wrote for this event replace the generated ones.
			if (eventConfig.isEditEmail()) {
				String header = eventConfig.getEmailHeader();
				String body = eventConfig.getEmailBody();
				if (header != null && !"".equals(header)) {
					// eventName serves as the mail subject, so the custom header replaces it on
					// this object.
					eventName = header;
				}
				if (body != null && !"".equals(body)) {
					content = body;
				}
			}
			
			String[] strs  = null;
			logger.debug("bluewalker debug split MailReceivers before");
			if (emailReceivers != null && !emailReceivers.isEmpty()) {
				strs = emailReceivers.split(",");
			}
			logger.debug("bluewalker debug split MailReceivers after");
			logger.debug("bluewalker debug start mail");
			if (strs != null) {//邮件别名数组
				for (int i = 0; i < strs.length; i++) {
					logger.debug("debug1");
					// Each address is trimmed and gets its own send call; for example, "a@x, b@y"
					// sends to a@x and then to b@y.
					String tmp =strs[i].trim();
					if (emailInfo.isEnableNone()) {
						logger.debug("bluewalker debug  none");
						sendmail.sendMail(tmp, eventName, content);
					} else {//说明是加密方式，处理一下
						logger.debug("bluewalker debug no none");
						if (MyConstants.Customized.equalsIgnoreCase("WattBox") || MyConstants.Customized.equalsIgnoreCase("NetGuard")){
							sendmail.sendMail(tmp, eventName, content);
							System.out.println("-------------------content-------"+content);
					    } else {
							logger.debug("debug3");
							sendmail.sendMail(tmp, eventName, content);
						}
					}
				}
			} else {
				logger.debug("没用别名发送邮件");
				if (emailInfo.isEnableNone()) {
					sendmail.sendMail(emailReceivers, eventName, content);
				} else {//说明是加密方式，处理一下
					if (MyConstants.Customized.equalsIgnoreCase("WattBox")){
						sendmail.sendMail(emailReceivers, eventName, content);
					} else {
						sendmail.send(emailInfo, emailReceivers, eventName, content);
					}
				}
			}
		}
		logger.debug("bluewalker debug SMS&Mail end");
	}

	/**
	 * 针对短信消息进行分割处理
	 * @param message
	 * @param len
	 * @return sms
	 */
	private List<String> smsMessage(String message, int len){
		// For Chinese and Japanese, the message is cut by bytes; for every other language, it is
		// cut at spaces.
		String language = globalConfig.getLanguage();
		//定义分割短信字符合集
		List<String> sms = new ArrayList<String>();
		try {
			//如果是中文、日文、需要按未的转化成byte数组进行处理
			if(language.equals("zh_CN") || language.equals("zh_TW")||language.equals("jp_JP")){
				byte mBytes[] = message.getBytes(encode);
				while(mBytes.length>len){
					// The first len-2 bytes are decoded; in UTF-16BE with len 140, that gives 69
					// characters.
					String ns = new String(mBytes,0,len-2,encode);
					
					//字节截取分割中文可能会乱码，所以需要处理
					ns = stringSplit(mBytes, message, ns , 0 , len-2);
					
					//得到分割好的短信，放入队列中
					sms.add(ns);
					
					//字符串分割
					message = message.substring(ns.length());
					mBytes = message.getBytes(encode);
				}
				sms.add(message);
			}else{//英文等必须字母的，，采用循环，不以单字母为单位分割
				// Other languages are cut at spaces, and each word is followed by one space. A
				// part is emitted when adding the next word would pass len. A word longer than len
				// on its own goes out as a part of its own.
				String words[] = message.split(" ");
				int i = 0;
				String str = "";
				String tempStr = "";
				// With len 10, "ab cd efgh" builds "ab cd " at 6 bytes; adding "efgh " makes 11,
				// so "ab cd " is emitted and efgh is retried alone; each part ends with a space.
				while(i<words.length){
					//当前位置前一个字符串
					tempStr = str;
					str = str + words[i] + " ";
					// 获得字符传长度，
					byte []mByte = str.getBytes(encode);
					//如果满足条件，将放入集合，并从当前单词重新开始
					if(mByte.length > len){
						if(tempStr.equals("")){
							i++;
							continue;
						}
						sms.add(tempStr);
						str = "";
						continue;
					}
					i++;
				}
				// Flushes the words left over after the last full part.
				if(!str.equals("")){
					sms.add(str);
				}
			}
		} catch (Exception e) {
			// On an encoding error, the parts gathered so far are returned.
			e.printStackTrace();
		}
		return sms;
	}

	/**
	 * 短信中文字符分割
	 * @param mBytes 原始字符串字节数组
	 * @param message 原始字符串
	 * @param mBytesString 临时字符串
	 * @param head  分割开始位置
	 * @param tail  分割结束位置
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	private String stringSplit(byte[] mBytes, String message,
			String mBytesString , int head , int tail) throws UnsupportedEncodingException {
		// Each retry drops one byte and decodes the first tail bytes from head as UTF-8, whatever
		// encode holds, until the text occurs in message or tail reaches head.
		while(tail>head){
			if(message.contains(mBytesString)){
				message = message.substring(mBytesString.length());
				break;
			}else{
				tail--;
				mBytesString = new String(mBytes,head,tail,"UTF-8");
			}
		}
		return mBytesString;
	}

	/**
	 * Sends the text through the HTTP SMS service and returns the result of the last call.
	 */
	public String smsServiceHandle(SmsInfo smsInfo,String[] destinations,String content) throws Exception{
		String phoneList = "";
		int phoneCount = destinations.length;
		String sendresult = ""; 
		for (int i = 0; i < phoneCount; i++){
			// Numbers are joined by commas, but index 100, 200 and so on is followed by "_"
			// instead, so with 250 numbers the groups hold 101, 100 and 49 numbers.
			if (i!=0&&(i%100==0)){
				phoneList +=destinations[i]+"_";
			}else if (i==phoneCount-1){
				phoneList +=destinations[i];
			}else{
				phoneList +=destinations[i]+",";
			}
		}
		// With exactly 100 numbers, no "_" is written, so the single group goes in one call.
		if(phoneCount >= 100){
			String[] hundredPhone = phoneList.split("_");
			for (int i = 0; i < hundredPhone.length; i++) {
				if(hundredPhone[i]!=null&&hundredPhone[i].length()!=0){
					SendSMSByHttp ssb = new SendSMSByHttp();
					sendresult = ssb.callWebService(smsInfo,hundredPhone[i],content);
				}
			}
			return sendresult;
		}else{
			SendSMSByHttp ssb = new SendSMSByHttp();
			sendresult = ssb.callWebService(smsInfo,phoneList,content);
			return sendresult;
		}
	}
}
