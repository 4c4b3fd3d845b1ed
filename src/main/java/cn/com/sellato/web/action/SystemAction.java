/*
 * Backs the system settings screens: each public handler reads request parameters, builds bean
 * objects, calls the `system` or `global` service, and then either returns a Struts result name
 * for a page or writes a text or JSON reply through response. initSystemSet and the *Pop handlers
 * load data into fields that the pages read through the getters. modifySystem, delSystem and the
 * submit handlers save or delete settings and reply with status strings. Most handlers first call
 * LoginAction.isLogin() and return without writing anything when it is false; modifySystem exempts
 * three read-only request types from that check.
 */
package cn.com.sellato.web.action;

import cn.com.sellato.snmpmrg.bean.SNMPInfo;
import cn.com.sellato.data.bean.Area;
import cn.com.sellato.data.bean.ComputerConfig;
import cn.com.sellato.data.bean.DeviceBean;
import cn.com.sellato.data.bean.DeviceComboBox;
import cn.com.sellato.data.bean.EMDWarnData;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.EmailInfo;
import cn.com.sellato.data.bean.EmailSelection;
import cn.com.sellato.data.bean.EmdConfig;
import cn.com.sellato.data.bean.EmdInfo;
import cn.com.sellato.data.bean.EventInfo;
import cn.com.sellato.data.bean.MobileSelection;
import cn.com.sellato.data.bean.ModbusSet;
import cn.com.sellato.data.bean.SNMPConfig;
import cn.com.sellato.data.bean.SmsInfo;
import cn.com.sellato.tool.TooltUtil;

import com.opensymphony.xwork2.interceptor.ParameterNameAware;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class SystemAction extends BaseAction implements ParameterNameAware {

	private static Logger logger = Logger.getLogger(SystemAction.class);
	private static final long serialVersionUID = 1L;

	/** The UPS query's area is the number initSystemSet reads itself, not BaseAction's Area: Struts leaves it alone. */
	@Override
	public boolean acceptableParameterName(String parameterName) {
		// Every other parameter name returns true, so all other request values still bind to
		// setters as usual.
		return !"area".equals(parameterName);
	}

	/**
	 * Sends a test mail using the settings typed into the form, before they are saved. The reply
	 * is whatever system.testMailConfig returns, or "error" if anything inside the try block
	 * throws.
	 */
	public void testMailConfig() {
		if (!LoginAction.isLogin()) {
			return;
		}
		String to = getParameter("emails").trim();
		String smtp = getParameter("smtp").trim();
		String smtpPort = getParameter("smtpPort").trim();
		String sender = getParameter("sender").trim();
		String account = getParameter("account").trim();
		String password = getParameter("emailPassword").trim();
		String needauth = getParameter("needauth").trim();
		String rdoNone = getParameter("rdoNone").trim();
		String rdoSSL = getParameter("rdoSSL").trim();
		String rdoTLS = getParameter("rdoTLS").trim();
		try {

			// A port that is not a number throws NumberFormatException here, which the catch below
			// turns into the "error" reply.
			int port = Integer.parseInt(smtpPort);

			EmailInfo info = new EmailInfo();
			info.setSmtp(smtp);
			info.setPort(port);
			info.setSender(sender);
			info.setAccount(account);
			info.setPassword(password);
			// The form sends "1" for a checked option; any other value means off. For example,
			// rdoSSL="1" with rdoNone="0" and rdoTLS="0" enables SSL only.
			info.setNeedAuth(needauth.equals("1"));
			info.setEnableNone(rdoNone.equals("1"));
			info.setEnableSSL(rdoSSL.equals("1"));
			info.setEnableTLS(rdoTLS.equals("1"));
			String result = system.testMailConfig(info, to);
			response(result);
		} catch (Exception e) {
			response("error");
		}

	}

	/**
	 * Sends a test SMS with the port, bit and PDU settings from the form; the reply is
	 * system.testSms's result. RemoteException is not caught here.
	 */
	public void testSms() throws RemoteException {
		if (!LoginAction.isLogin()) {
			return;
		}
		String mobiles = getParameter("mobiles").trim();
		String comport = getParameter("comport").trim();
		String bit = getParameter("bit").trim();
		String pdu = getParameter("smsPDU").trim();

		SmsInfo smsinfo = new SmsInfo();
		smsinfo.setBit(bit);
		smsinfo.setComPort(comport);
		smsinfo.setMobileNums(mobiles);
		// PDU mode is on only when smsPDU is exactly "1", after trimming.
		smsinfo.setPdu(pdu.equals("1"));

		response(system.testSms(smsinfo));
	}

	/**
	 * winType picks the settings page. Each case loads the fields that page reads and returns the
	 * matching result name. An unmatched winType, or a RemoteException from any case, ends in the
	 * "SystemSet" page.
	 */
	public String initSystemSet() {
		initActionLocale();
		String winType = getParameter("winType");
		String isNull = getParameter("isNull");
		// Absolute directory of the uploaded background images; uploadImg copies files into the
		// same folder.
		String uploadPath = request().getServletContext().getRealPath("") + File.separator + "images" + File.separator
				+ "bgImages";
		try {
			switch (winType) {
			case "areaSet":
				imgList = system.getBackImages(uploadPath);
				areaList = system.selectAreaList();
				MaxAreaItemNum = system.getMaxAreaItemNum();
				return "areaSet";
			case "upsSet":
				System.out.println("jincasel ");
				areaList = system.selectAreaList();
				try {
					// isNull "true" lists every device. Otherwise the list is filtered by area,
					// port and name, and area must be an integer.
					if (isNull.equals("true")) {
						System.out.println("suoyidaochie");
						devList = system.selectDeviceList();
						return "upsSet";
					}
					String area = getParameter("area");
					String port = getParameter("port");
					String name = getParameter("name");
					devList = system.selectDeviceListBy(Integer.parseInt(area), port, name);

				} catch (NumberFormatException e1) {
					System.out.println("进入异常了");
					e1.printStackTrace();
				}
				return "upsSet";
			case "computerSet":
				if (!LoginAction.isLogin())
					return NONE;

				computerIpList = system.selectComputerIps();
				deviceList = system.selectDeviceComboBox();
				String ip = getParameter("ip");
				// A missing or blank ip falls back to "all", which is passed to selectComputer
				// unchanged.
				if (ip == null || ip.trim().equals("")) {
					ip = "all";
				}
				pcCfgs = system.selectComputer(ip);
				boolean isUpdateSel = "isUpdateSel".equals(getParameter("isUpdateSel"));
				// When the page asks only for a refresh, pcCfgs is written as a JSON array.
				// Returning null means Struts renders no page after that reply.
				if (isUpdateSel) {
					response(JSONArray.fromObject(pcCfgs).toString());
					return null;
				}
				return "computerSet";
			case "modbusset":

				ports = system.getPorts();

				modbusSets = system.queryAllModbusSet(ports);
				return "modbusset";

			case "smsSet":
				if (!LoginAction.isLogin())
					return NONE;

				ports = system.getPorts();
				smsInfo = system.getSmsInfo();
				// The stored numbers form one comma-separated string. For example, " 111,222 " is
				// trimmed and split into ["111","222"]. A blank value gives null, so the page sees
				// no numbers at all.
				if (smsInfo.getMobileNums() != null && !smsInfo.getMobileNums().trim().equals("")) {
					phoneNums = smsInfo.getMobileNums().trim().split(",");
				} else {
					phoneNums = null;
				}
				return "smsSet";
			case "mailSet":
				if (!LoginAction.isLogin())
					return NONE;

				emailInfo = system.getEmailInfo();
				// Same splitting as for the SMS numbers: a comma list of receivers becomes an
				// array, and a blank or missing value gives null.
				if (emailInfo.getRecievers() != null && !emailInfo.getRecievers().trim().equals("")) {
					recievers = emailInfo.getRecievers().trim().split(",");
				} else {
					recievers = null;
				}
				return "mailSet";

			case "emdManagerSet":
				emdInfos = system.selectEmdInfo();
				emdIds = system.getEmdIdList();
				emdCfgs = system.selectEmdConfig();
				emdWarns = system.getEmdWarnData();
				return "emdManagerSet";

			case "passwordSet":
				return "passwordSet";
			case "SystemSet":
				return "SystemSet";
			case "snmpManagerSet":
				ipList = system.getSNMPIPs();
				return "snmpManagerSet";
			case "snmpUser":
				try {
					// The argument false selects the ordinary SNMP user configs; true is used for
					// the trap configs.
					snmpUser = system.qrySNMPConfigs(false);
					snmpList = (List<SNMPInfo>) system.getNewInfos("snmp", null);
					multicastInfo = (List<SNMPInfo>) system.getNewInfos("multicast", null);
					// Discovered agents that already have a config are dropped, so the page lists
					// only unconfigured ones. For example, discovered A, B and C with a config for
					// B leaves A and C. Matches are collected first and removed afterwards,
					// because the standard java.util lists throw ConcurrentModificationException
					// when they are changed inside a for-each loop.
					List<SNMPInfo> removeIps = new ArrayList<SNMPInfo>();
					for (SNMPInfo snmpip : snmpList) {
						for (SNMPConfig cfg : snmpUser) {
							if (cfg.getSnmpIP().equals(snmpip.getIpAddress())) {
								removeIps.add(snmpip);
								break;
							}
						}
					}
					snmpList.removeAll(removeIps);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return "snmpUser";
			case "snmpTrapUser":
				snmpTrapUser = system.qrySNMPConfigs(true);
				return "snmpTrapUser";
			case "eletricEvent":
				// Lists the warning-tone files from the same Audio/WarningTone folder that
				// uploadWav writes to.
				String wavPath = request().getServletContext().getRealPath("") + File.separator + "Audio"
						+ File.separator + "WarningTone";
				wavlist = system.getBackImages(wavPath);
				ptids = system.selectDevicePTIDList();
				return "eletricEvent";


			case "recorddata":
				globalConfig = global.getGlobalConfig("");
				return "recorddata";
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return "SystemSet";
	}

	/**
	 * Replies with the SNMP configs as a JSON array. A trap parameter of "true" (after trimming)
	 * selects the trap configs; any other value selects the ordinary ones.
	 */
	public void getSNMPUserJson() throws RemoteException {
		if (!LoginAction.isLogin()) {
			return;
		}
		String istrap = getParameter("trap");

		snmpUser = system.qrySNMPConfigs(istrap.trim().equals("true"));
		JSONArray json = JSONArray.fromObject(snmpUser);
		response(json.toString());
	}

	/**
	 * Loads the area list for the UPS edit popup.
	 */
	public String upsSetPop() throws RemoteException {
		if (!LoginAction.isLogin())
			return NONE;
		initActionLocale();
		areaList = system.selectAreaList();
		return "success";
	}

	/**
	 * Loads the device combo box entries for the computer popup.
	 */
	public String computerSetPop() throws RemoteException {
		initActionLocale();
		deviceList = system.selectDeviceComboBox();
		return "success";
	}

	/**
	 * Prepares snmpSelectedUser for the SNMP user popup. In modify mode it holds the first stored
	 * config whose trimmed IP equals the trimmed id, or stays null if none matches. Otherwise it
	 * is a new config with only the IP filled in.
	 */
	public String snmpUserSetPop() throws RemoteException {
		if (!LoginAction.isLogin())
			return NONE;
		initActionLocale();
		String modify = getParameter("modify");
		if (modify.equals("true")) {
			String id = getParameter("id");
			snmpUser = system.qrySNMPConfigs(false);
			for (SNMPConfig snmp : snmpUser) {
				String snmpIP = snmp.getSnmpIP().trim();
				if (snmpIP.equals(id.trim())) {
					snmpSelectedUser = snmp;
					break;
				}
			}
		} else {
			String id = getParameter("id");
			snmpSelectedUser = new SNMPConfig();
			snmpSelectedUser.setSnmpIP(id);
		}
		return "success";
	}

	/**
	 * Trap version of the popup. The loop has no break, so with several matching IPs the last one
	 * is kept. In add mode the new config has no IP set.
	 */
	public String snmpTrapUserSetPop() throws RemoteException {
		if (!LoginAction.isLogin())
			return NONE;
		initActionLocale();
		String modify = getParameter("modify");
		if (modify.equals("true")) {
			String id = getParameter("id");
			snmpTrapUser = system.qrySNMPConfigs(true);
			for (SNMPConfig snmp : snmpTrapUser) {
				String snmpIP = snmp.getSnmpIP();
				if (snmpIP.trim().equals(id.trim())) {
					snmpSelectedUser = snmp;
				}
			}
		} else {
			snmpSelectedUser = new SNMPConfig();
		}
		return "success";
	}

	/**
	 * Saves or queries settings for the page named by winType, with operation and option choosing
	 * the action inside it. Only RemoteException is caught here, and it gives the reply "error".
	 * Unchecked exceptions, such as a NumberFormatException from the parses outside the inner
	 * catches, propagate to the caller.
	 */
	public void modifySystem() {
		String operation = getParameter("operation");
		String winType = getParameter("winType");
		// Three read-only requests skip the login check: loading an event config, the UPS list
		// query, and the max area count request.
		boolean loginExempt = ("GetConfig".equals(operation) && "eletricEvent".equals(winType))
				|| ("query".equals(operation) && "upsSet".equals(winType))
				|| ("maxAreaNum".equals(operation) && "areaSet".equals(winType)
						&& "maxAreaNum".equals(getParameter("option")));
		if (!loginExempt) {
			if (!LoginAction.isLogin())
				return;
		}

		// Only the upsSet, areaSet and emdManagerSet cases reply with result; the other cases
		// write their own fixed strings.
		String result = winType + "#";
		try {
			switch (winType) {
			case "recorddata":

				String dataAnalysisInterval = getParameter("dataAnalysisInterval");
				String dataRecordInterval = getParameter("dataRecordInterval");
				String dataLimit = getParameter("dataLimit");
				String dataBackupPath = getParameter("dataBackupPath");
				String SNMPscanintervaltime = getParameter("SNMPscanintervaltime");
				String pollintervaltimeofUPS = getParameter("pollintervaltimeofUPS");
				String numberofUPSineachthread = getParameter("numberofUPSineachthread");

				// The setters run in this order. If a later value fails to parse, such as
				// dataLimit being "x", the five earlier settings are already applied, and no reply
				// is written.
				global.setDataAnalysisInterval(Integer.parseInt(dataAnalysisInterval));
				global.setDataRecordInterval(Integer.parseInt(dataRecordInterval));
				global.setSNMPscanintervaltime(Integer.parseInt(SNMPscanintervaltime));
				global.setPollintervaltimeofUPS(Integer.parseInt(pollintervaltimeofUPS));
				global.setNumberofUPSineachthread(Integer.parseInt(numberofUPSineachthread));
				global.setDataLimit(Integer.parseInt(dataLimit));
				global.setDataBackupPath(dataBackupPath);

				// The reply is "1" whenever every value parsed.
				response("1");
				break;
			case "eletricEvent":
				String deviceId = getParameter("deviceId");
				String eventId = getParameter("eventId");
				// An operation other than GetConfig or SetConfig writes no reply.
				if (operation.equals("GetConfig")) {
					EletricEvent evts = system.getEventConfig(eventId, deviceId);
					JSONObject json = JSONObject.fromObject(evts);
					response(json.toString());
				} else if (operation.equals("SetConfig")) {
					int shutdownCapacity = Integer.parseInt(getParameter("shutdownCapacity"));
					int beforeTime = Integer.parseInt(getParameter("beforeTime"));
					int delayTime = Integer.parseInt(getParameter("delayTime"));
					int intervalTime = Integer.parseInt(getParameter("intervalTime"));
					int upsDelayTime = Integer.parseInt(getParameter("upsDelayTime"));
					// Boolean.parseBoolean gives true only for "true" in any case; a missing
					// parameter or any other text gives false.
					boolean buzzerMethod = Boolean.parseBoolean(getParameter("buzzerMethod"));
					boolean dialogMethod = Boolean.parseBoolean(getParameter("dialogMethod"));
					boolean editEmail = Boolean.parseBoolean(getParameter("editEmail"));
					boolean recordMethod = Boolean.parseBoolean(getParameter("recordMethod"));
					boolean shutdownMethod = Boolean.parseBoolean(getParameter("shutdownMethod"));
					boolean scriptMethod = Boolean.parseBoolean(getParameter("scriptMethod"));
					boolean upsShutdownMethod = Boolean.parseBoolean(getParameter("upsShutdownMethod"));
					boolean warningMethod = Boolean.parseBoolean(getParameter("warningMethod"));
					boolean wakeupMethod = Boolean.parseBoolean(getParameter("wakeupMethod"));
					String buzzerStr = getParameter("buzzerStr");
					String emailBody = getParameter("emailBody");
					String emailHeader = getParameter("emailHeader");
					String emailSelection = getParameter("emailSelections");
					// An empty string leaves no selections. Otherwise the comma list holds
					// "value#flag" pairs; for example "A#true,B#false" gives two entries, with
					// only A selected. Every entry must contain '#', because value[1] is read.
					String[] emailSelections = new String[] {};
					if (!"".equals(emailSelection)) {
						emailSelections = emailSelection.split(",");
					}

					String mobileSelection = getParameter("mobileSelections");
					String[] mobileSelections = new String[] {};
					if (!"".equals(mobileSelection)) {
						mobileSelections = mobileSelection.split(",");
					}

					List<MobileSelection> mobiles = new ArrayList<MobileSelection>();
					for (String selection : mobileSelections) {
						MobileSelection mobile = new MobileSelection();
						String[] value = selection.split("#");
						mobile.setMobile(value[0]);
						mobile.setSelected(Boolean.parseBoolean(value[1]));
						mobiles.add(mobile);
					}

					List<EmailSelection> mails = new ArrayList<EmailSelection>();
					for (String selection : emailSelections) {
						EmailSelection email = new EmailSelection();
						String[] value = selection.split("#");
						email.setEmail(value[0]);
						email.setSelected(Boolean.parseBoolean(value[1]));
						mails.add(email);
					}
					EletricEvent evt = new EletricEvent(eventId);
					evt.setShutdownCapacity(shutdownCapacity);
					evt.setBeforeTime(beforeTime);
					evt.setBuzzerMethod(buzzerMethod);
					evt.setBuzzerStr(buzzerStr);
					evt.setDelayTime(delayTime);
					evt.setDialogMethod(dialogMethod);
					evt.setShutdownMethod(shutdownMethod);
					evt.setEditEmail(editEmail);
					evt.setEmailBody(emailBody);
					evt.setEmailHeader(emailHeader);
					evt.setEmailSelections(mails);
					evt.setEventId(eventId);
					evt.setIntervalTime(intervalTime);
					evt.setMobileSelections(mobiles);
					evt.setRecordMethod(recordMethod);
					evt.setScriptMethod(scriptMethod);
					evt.setShutdownCapacity(shutdownCapacity);
					evt.setUpsDelayTime(upsDelayTime);
					evt.setUpsShutdownMethod(upsShutdownMethod);
					evt.setWakeupMethod(wakeupMethod);
					evt.setWarningMethod(warningMethod);

					// The service returns the stored event, or null when saving failed. The reply
					// is "0" for success and "1" for failure.
					evt = system.setEventConfig(evt, deviceId);
					if (evt != null) {
						response("0");
					} else {
						response("1");
					}
					break;
				}
				break;
			case "snmpManagerSet":

				String ip = getParameter("ip");

				boolean res2 = false;

				// "add" adds the IP, "scan" passes a comma list of IPs for discovery, and any
				// other operation deletes the IP. The reply is "SUCCESS" in all three branches.
				if (operation.equals("add")) {
					res2 = system.addSNMPIP(ip);
				} else if (operation.equals("scan")) {
					String ips = getParameter("ips");
					system.getNewInfos("scan", ips.split(","));
				} else {
					res2 = system.delSNMPIP(ip);
				}
				ipList = system.getSNMPIPs();

				response("SUCCESS");
				break;
			case "computerSet":

				boolean res = false;

				try {
					ComputerConfig computer = new ComputerConfig();

					String isUpdateCom = getParameter("isUpdateCom");
					String ipAddress = getParameter("ipAddress");
					String sshMode = getParameter("sshMode");
					String user = getParameter("user");
					String password = getParameter("password");
					String macAddress = getParameter("macAddress");
					String wakeupMethod = getParameter("wakeupMethod");
					String planShutdown = getParameter("planShutdown");
					String shutdownType = getParameter("shutdownType");
					String shutdownExecute = getParameter("shutdownExecute");
					String waittime = getParameter("waittime");
					String executeStr = getParameter("executeStr");
					String deviceList = getParameter("dvs");
					String description = getParameter("description");

					ArrayList<String> list = new ArrayList<String>();
					// The devices arrive as one semicolon-separated string. For example "d1;d2"
					// gives [d1, d2]; a blank or missing value gives an empty list.
					if (deviceList != null && !deviceList.trim().equals("")) {
						for (String str : deviceList.split(";")) {
							list.add(str);
						}
					}
					computer.setIpAddress(ipAddress);
					computer.setSshMode(Boolean.parseBoolean(sshMode));
					computer.setUser(user);
					computer.setPassword(password);
					computer.setMacAddress(macAddress);
					computer.setWakeupMethod(Boolean.parseBoolean(wakeupMethod));
					computer.setPlanShutdown(Boolean.parseBoolean(planShutdown));
					computer.setShutdownType(Boolean.parseBoolean(shutdownType));
					computer.setShutdownExecute(shutdownExecute);
					// A non-numeric waittime throws before anything is stored; the catch leaves
					// res false, so the reply is "false".
					computer.setWaittime(Integer.parseInt(waittime));
					computer.setExecuteStr(executeStr);
					computer.setDeviceList(list);
					computer.setDescription(description);

					// An empty isUpdateCom inserts a new computer. Any other value, including a
					// missing one, updates the existing record.
					if ("".equals(isUpdateCom)) {
						res = system.insertComputer(computer);
					} else {
						res = system.updateComputer(computer);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				response("" + res);

				break;
			case "passwordSet":

				String oldPwd = getParameter("oldPassword");
				String newPwd = getParameter("newPassword");
				// The new password is stored only after the old one has been validated; otherwise
				// the reply is "wrong" and nothing changes.
				if (system.validatePassword(oldPwd)) {
					system.updateManagerPassword(newPwd);
					response("success");
				} else {
					response("wrong");
				}
				break;
			case "mailSet":

				EmailInfo mail = new EmailInfo();
				String smtp = getParameter("smtp");
				String port = getParameter("port");
				String sender = getParameter("sender");
				String account = getParameter("account");
				String needAuth = getParameter("needAuth");
				String password1 = getParameter("password");
				String recievers = getParameter("recievers");
				String securityType = getParameter("Securitytype");

				mail.setSmtp(smtp);
				mail.setPort(Integer.parseInt(port));
				mail.setSender(sender);
				mail.setAccount(account);
				// Unlike testMailConfig, this flag is parsed as "true"/"false" and not as "1".
				mail.setNeedAuth(Boolean.parseBoolean(needAuth));
				mail.setPassword(password1);
				mail.setRecievers(recievers);

				// Exactly one security flag is set. "None" and "TLS" match exactly, and any other
				// value selects SSL.
				if (securityType.equals("None")) {
					mail.setEnableNone(true);
					mail.setEnableSSL(false);
					mail.setEnableTLS(false);
				} else if (securityType.equals("TLS")) {
					mail.setEnableNone(false);
					mail.setEnableSSL(false);
					mail.setEnableTLS(true);
				} else {
					mail.setEnableNone(false);
					mail.setEnableSSL(true);
					mail.setEnableTLS(false);
				}

				system.updateEmailInfo(mail);

				// The reply is "success" whenever updateEmailInfo returns without a
				// RemoteException.
				response("success");
				break;
			case "smsSet":

				String comPort = getParameter("comPort");
				String bit = getParameter("bit");
				String pdu = getParameter("pdu");
				String mobileNums = getParameter("mobileNums");

				SmsInfo sms = new SmsInfo();
				sms.setComPort(comPort);
				sms.setBit(bit);
				// The pdu flag is parsed with parseBoolean, so only "true" turns it on.
				sms.setPdu(Boolean.parseBoolean(pdu));
				sms.setMobileNums(mobileNums);

				system.updateSmsInfo(sms);

				response("success");
				break;
			case "modbusset":


				ModbusSet modbus = new ModbusSet();

				String portName = getParameter("portName");
				String baudrate = getParameter("baudrate");
				String parity = getParameter("parity");
				String stopBit = getParameter("stopBit");
				String dataBit = getParameter("dataBit");
				String deviceIds = getParameter("deviceIds");
				modbus.setPortName(portName);
				modbus.setBaudrate(Integer.parseInt(baudrate));
				modbus.setParity(Integer.parseInt(parity));
				modbus.setStopBit(Integer.parseInt(stopBit));
				modbus.setDataBit(Integer.parseInt(dataBit));
				modbus.setDeviceIds(deviceIds);

				// addModbusSet takes a list, so the single port setting is wrapped in a list of
				// one.
				List<ModbusSet> lists = new ArrayList<ModbusSet>();
				lists.add(modbus);

				boolean added = system.addModbusSet(lists);

				response(added + "");

				break;
			case "upsSet":

				if (operation.equals("query")) {
					try {
						String area = getParameter("areaId");
						// The first four characters of areaport and areaname are dropped; for
						// example "abcdCOM1" becomes "COM1". A value shorter than four characters
						// throws, the catch prints it, and no reply is written.
						String areaPort = getParameter("areaport").substring(4);
						String name = getParameter("areaname").substring(4);
						devList = system.selectDeviceListBy(Integer.parseInt(area), areaPort, name);
						JSONArray arr = JSONArray.fromObject(devList);
						response(arr.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}

				String deviceid = getParameter("deviceid");
				String f_recno = getParameter("f_recno");


				// The stored device is loaded first, so only the edited fields are overwritten,
				// and every other field keeps its stored value.
				DeviceBean bean = system.selectDeviceByNo(Integer.parseInt(f_recno));
				String areaSet = getParameter("areaSet");
				String name = getParameter("name");
				String address = getParameter("addressStr");
				String description = getParameter("description");
				bean.setName(name);
				bean.setDeviceId(deviceid);
				bean.setF_recno(Integer.parseInt(f_recno));
				bean.setArea(Integer.parseInt(areaSet));
				bean.setAddress(address);
				bean.setDescription(description);

				result = system.updateDevice(bean) + "";
				response(result);
				break;
			case "areaSet":

				String option = getParameter("option");

				// name is the variable declared in the upsSet case; all switch cases share one
				// scope, so it is assigned here without a declaration.
				name = getParameter("name");
				String bgImage = getParameter("bgImage");
				String descriptionArea = getParameter("description");
				Area areaInfo = new Area();
				areaInfo.setName(name);
				areaInfo.setBgImage(bgImage);
				areaInfo.setDescription(descriptionArea);

				// Only the options modify, add, usedornot, maxAreaNum and delete reply; any other
				// option writes nothing.
				if (option.equals("modify")) {
					String f_recno2 = getParameter("f_recno");
					areaInfo.setF_recno(Integer.parseInt(f_recno2));
					system.updateArea(areaInfo);
					response("success");
				} else if (option.equals("add")) {
					result = system.insertArea(areaInfo);
					response(result);
				} else if (option.equals("usedornot")) {
					String f_recno2 = getParameter("f_recno");
					result = system.areaIsUsed(Integer.parseInt(f_recno2));
					response(result);
				} else if (option.equals("maxAreaNum")) {// 设置分组个数
					String num = getParameter("maxAreaNum");
					result = "" + system.setMaxAreaItemNum(Integer.parseInt(num));
					response(result);
				} else if ("delete".equals(option)) {
					String f_recno2 = getParameter("f_recno");
					result = system.deleteArea(Integer.parseInt(f_recno2)) + "";
					response(result);
				}
				break;
			// emd参数配置
			case "emdManagerSet":

				// result becomes winType#operation#serviceResult. For example, inserting a config
				// that the service accepts with true gives "emdManagerSet#insert#true".
				result += operation;
				String emdType = getParameter("emdType");
				if (emdType.equals("emdPartnert")) {
					String emdId = getParameter("emdId");
					String message = getParameter("message");
					String node = getParameter("node");
					String messageId = getParameter("messageId");
					EmdConfig cfg = new EmdConfig();
					cfg.setEmdId(emdId);
					cfg.setMessage(message);
					cfg.setNode(Integer.parseInt(node));
					cfg.setMessageId(messageId);

					if (operation.equals("insert")) {
						result += ("#" + system.insertEmdConfig(cfg));
					} else if (operation.equals("modify")) {
						result += ("#" + system.updateEmdConfig(cfg));
					} else if (operation.equals("delete")) {
						// A config is deleted by emdId and node together, so both must be sent.
						result += ("#" + system.deleteEmdConfig(emdId, Integer.parseInt(node)));
					}

					response(result);
				} else if (emdType.equals("emdinfo")) {
					String level = getParameter("level");
					String message = getParameter("message");
					String node = getParameter("node");
					EmdInfo info = new EmdInfo();
					info.setLevel(Integer.parseInt(level));
					info.setMessage(message);
					info.setNode(Integer.parseInt(node));

					if (operation.equals("insert")) {
						result += ("#" + system.insertEmdInfo(info));
					} else if (operation.equals("modify")) {
						// Modify and delete identify the message by messageId; insert does not
						// send one.
						String messageId = getParameter("messageId");
						info.setMessageId(messageId);
						result += ("#" + system.updateEmdInfo(info));
					} else if (operation.equals("delete")) {
						String messageId = getParameter("messageId");
						result += ("#" + system.deleteEmdInfo(messageId));
					}
					response(result);
				} else if (emdType.equals("emdWarningSet")) {
					// Each threshold is saved separately, and its outcome is recorded under its
					// own key. If one call throws, the keys after it are missing from the reply.
					Map<String, Boolean> map = new HashMap<String, Boolean>();
					try {
						String maxTemp = getParameter("maxTemp");
						String minTemp = getParameter("minTemp");
						String minHumidity = getParameter("minHumidity");
						String maxHumidity = getParameter("maxHumidity");
						boolean bool_maxTemp = system.updateData("maxTemp", maxTemp);
						map.put("maxTemp", bool_maxTemp);

						boolean bool_minTemp = system.updateData("minTemp", minTemp);
						map.put("minTemp", bool_minTemp);

						boolean bool_maxHumidity = system.updateData("maxHumidity", maxHumidity);
						map.put("maxHumidity", bool_maxHumidity);

						boolean bool_minHumidity = system.updateData("minHumidity", minHumidity);
						map.put("minHumidity", bool_minHumidity);
					} catch (Exception e) {
						e.printStackTrace();
					}
					JSONArray arr = JSONArray.fromObject(map);
					response(arr.toString());
				}
				break;
			}
			return;
		} catch (RemoteException e) {
			e.printStackTrace();
			response("error");
			return;
		}
	}

	/**
	 * Builds an SNMP user config from the form. "remove" deletes it; otherwise the stored configs
	 * are checked for the same IP, and the method modifies on a match or adds when there is none.
	 * The reply is "success" or "error".
	 */
	public void submitSnmpUser() throws RemoteException {
		if (!LoginAction.isLogin()) {
			return;
		}
		String operat = getParameter("operat");
		String snmpIP = getParameter("snmpIP");
		String snmpV3_option = getParameter("snmpV3_option");
		String authentication = getParameter("authentication");
		String SNMPAuthenticationProtocol_option = getParameter("SNMPAuthenticationProtocol_option");
		String authPassword = getParameter("authPassword");
		String privacy = getParameter("privacy");
		String SNMPPrivacyProtocol_option = getParameter("SNMPPrivacyProtocol_option");
		String priPassword = getParameter("priPassword");
		String securityName = getParameter("securityName");
		String contextName = getParameter("contextName");
		String communityStr = getParameter("communityStr");

		SNMPConfig snmp = new SNMPConfig();
		snmp.setSnmpIP(snmpIP.trim());
		snmp.setV3(snmpV3_option.equals("true"));

		// Authentication and privacy are on only when their checkbox value is "on". When privacy
		// is off, its protocol and password are left at the SNMPConfig defaults.
		if (authentication.equals("on")) {
			snmp.setAuthentication(true);
			snmp.setAuthenticationProtocol(SNMPAuthenticationProtocol_option);
			snmp.setAuthPassword(authPassword);
		} else {
			snmp.setAuthentication(false);
		}

		if (privacy.equals("on")) {
			snmp.setPrivacy(true);
			snmp.setPrivacyProtocol(SNMPPrivacyProtocol_option);
			snmp.setPriPassword(priPassword);
		}
		snmp.setSecurityName(securityName);
		snmp.setContextName(contextName);
		snmp.setCommunityStr(communityStr);

		if (operat.equals("remove")) {
			if (system.upSNMPConfig(snmp, operat))
				response("success");
			else
				response("error");
		} else {
			snmpUser = system.qrySNMPConfigs(false);
			for (SNMPConfig cfg : snmpUser) {
				if (cfg.getSnmpIP().equals(snmpIP)) {
					if (system.upSNMPConfig(snmp, "modify"))
						response("success");
					else
						response("error");
					// Returning here keeps the add branch below from also running for an IP that
					// already exists.
					return;
				}
			}
			if (system.upSNMPConfig(snmp, "add"))
				response("success");
			else
				response("error");
		}
	}

	/**
	 * Trap version of submitSnmpUser. The operation is passed to the service unchanged, and any
	 * exception is printed without writing a reply.
	 */
	public void submitsnmpTrapUser() throws RemoteException {
		if (!LoginAction.isLogin()) {
			return;
		}
		try {
			String operat = getParameter("operat");
			String snmpIP = getParameter("snmpIP");
			String snmpV3_option = getParameter("snmpV3_option");
			String authentication = getParameter("authentication");
			String SNMPAuthenticationProtocol_option = getParameter("SNMPAuthenticationProtocol_option");
			String authPassword = getParameter("authPassword");
			String privacy = getParameter("privacy");
			String SNMPPrivacyProtocol_option = getParameter("SNMPPrivacyProtocol_option");
			String priPassword = getParameter("priPassword");
			String securityName = getParameter("securityName");

			SNMPConfig snmp = new SNMPConfig();
			// Trap configs are stored with a "trap&" prefix on the IP, for example "host" becomes
			// "trap&host". delSystem builds the same key when removing one.
			snmp.setSnmpIP("trap&" + snmpIP.trim());
			snmp.setV3(snmpV3_option.equals("true"));

			if (authentication.equals("on")) {
				snmp.setAuthentication(true);
				snmp.setAuthenticationProtocol(SNMPAuthenticationProtocol_option);
				snmp.setAuthPassword(authPassword);
			} else {
				snmp.setAuthentication(false);
			}

			if (privacy.equals("on")) {
				snmp.setPrivacy(true);
				snmp.setPrivacyProtocol(SNMPPrivacyProtocol_option);
				snmp.setPriPassword(priPassword);
			}
			snmp.setSecurityName(securityName);

			if (system.upSNMPConfig(snmp, operat)) {
				response("success");
			} else {
				response("error");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replies "true" or "false" for the device with the given f_recno, which must be an integer.
	 */
	public void checkUPSOnline() throws RemoteException {
		int f_recno = Integer.parseInt(getParameter("f_recno"));
		response(system.checkDeviceIsRunning(f_recno) + "");

	}

	/**
	 * Asks the service to restart trap handling and replies with its result as text.
	 */
	public void restartTrap() throws RemoteException {
		if (!LoginAction.isLogin()) {
			return;
		}
		logger.info("--------------1----action----");
		String res = null;
		try {
			// If the call throws, res stays null, and that null is passed to response.
			res = system.getNewInfos("restartTrap", null) + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		logger.info("--------------2----action----");
		response(res);
	}

	/**
	 * Deletes one item on the page named by winType and replies with the result as text; an
	 * unknown winType gets "failure".
	 */
	public void delSystem() throws RemoteException {
		if (!LoginAction.isLogin()) {
			return;
		}
		String winType = getParameter("winType");
		boolean res = false;
		switch (winType) {
		case "snmpUserSet":

			String snmpip = getParameter("ip");
			String type = getParameter("type");
			SNMPConfig snmp = new SNMPConfig();

			// A type of "snmpUser" removes a plain SNMP config; any other type removes the "trap&"
			// config for the same IP.
			if (type.equals("snmpUser")) {
				snmp.setSnmpIP(snmpip.trim());
			} else
				snmp.setSnmpIP("trap&" + snmpip.trim());

			res = system.upSNMPConfig(snmp, "remove");
			response(res + "");
			break;

		case "computerSet":

			String ip = getParameter("ip");
			res = system.deleteComputer(ip);
			response(res + "");
			break;

		case "upsSet":

			int dvsID = Integer.parseInt(getParameter("dels"));
			res = system.deleteDevice(dvsID);
			response(res + "");
			break;

		default:
			response("failure");
		}
	}

	
	/**
	 * Replies with the EMD info entries for one node as a JSON array. A non-numeric node or any
	 * service failure gives "no list".
	 */
	public void selectEmdInfo() {
		String node = getParameter("EMDnode");
		try {
			emdInfos = system.selectEmdInfo(Integer.parseInt(node));
			JSONArray json = JSONArray.fromObject(emdInfos);
			response(json.toString());
		} catch (Exception e) {
			e.printStackTrace();
			response("no list");
		}
	}


	/**
	 * Loads the events of one device type from an XML file and replies with a JSON object holding
	 * deviceList and electricEvents. A pid of "0" reads eletricEvents.xml and leaves deviceList as
	 * it was. Any other pid, such as "3", reads eletricEvents_3.xml and loads the devices of that
	 * type. Any exception is printed, and no reply is written.
	 */
	public void getEventsbyPid() throws RemoteException {
		String pid = getParameter("pid").trim();
		String xmlFileName = "eletricEvents.xml";
		if (!pid.equals("0")) {
			xmlFileName = "eletricEvents_" + pid + ".xml";
			deviceList = system.selectDeviceComboBoxByPTID(pid);
		}
		List<EventInfo> evts = new ArrayList<EventInfo>();
		try {
			String xmlStr = system.loadCurrentXML(xmlFileName);
			Document document = DocumentHelper.parseText(xmlStr);
			Element rootEle = document.getRootElement();
			for (Iterator it = rootEle.elementIterator(); it.hasNext();) {
				Element evt = (Element) it.next();
				EventInfo event = new EventInfo();
				// The map goes from property key to the name of a one-String setter. Each key
				// except eventId is filled from the XML attribute of the same name by calling that
				// setter through reflection; eventId comes from the "id" attribute.
				Map<String, String> map = TooltUtil.getParameters(event);
				for (String key : map.keySet()) {
					if (key.equals("eventId")) {
						event.setEventId(evt.attributeValue("id"));
					} else {
						Method m = event.getClass().getMethod(map.get(key), String.class);
						m.invoke(event, evt.attributeValue(key));
					}

				}
				evts.add(event);
			}

			Map<String, List> map = new HashMap<String, List>();
			map.put("deviceList", deviceList);
			map.put("electricEvents", evts);

			JSONObject json = JSONObject.fromObject(map);
			response(json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilt on each checkFileName call from the extension list of the requested type, so no
	 * earlier call affects the result.
	 */
	private Map<String, String> allowedFileTypes;

	/**
	 * Accepts a file name only if its extension is in the list for the type, and it contains no
	 * backslash, "%2f" or ';'. The extension runs from the last '.' and is matched
	 * case-sensitively, so "bg.png" passes as an image but "bg.PNG" does not. A name without '.'
	 * makes substring throw.
	 */
	public boolean checkFileName(String fileFileName, String type) {
		String extension = fileFileName.substring(fileFileName.lastIndexOf("."));
		String allowedExtensions = "";
		switch (type) {
		case "image":
			allowedExtensions = ".bmp .png .jpeg .jpg .jfif .pjpeg .pjp .dib";
			break;
		case "wav":
			allowedExtensions = ".wav";
			break;
		}
		allowedFileTypes = new HashMap<String, String>();
		for (String ext : allowedExtensions.split(" ")) {
			allowedFileTypes.put(ext, "");
		}
		if (fileFileName.contains("\\") || fileFileName.contains("%2f") || fileFileName.contains(";")) {
			return false;
		} else if (allowedFileTypes.containsKey(extension)) {
			return true;
		}
		return false;
	}

	/**
	 * Filled by Struts file upload, which binds the uploaded file, its name and its content type
	 * through the file, fileFileName and fileContentType setters.
	 */
	private File file;
	private String fileFileName;
	private String fileContentType;

	/**
	 * Copies an uploaded background image into images/bgImages under its own file name. A rejected
	 * name or content type gets the reply "false"; a successful copy writes no reply.
	 */
	public void uploadImg() {
		if (!LoginAction.isLogin()) {
			return;
		}
		try {
			String path = ServletActionContext.getServletContext()
					.getRealPath(File.separator + "images" + File.separator + "bgImages");
			File dest = new File(path, fileFileName);

			// The content type must start with "image", such as "image/png". A content type
			// shorter than five characters makes substring throw.
			if (!checkFileName(fileFileName, "image") || !"image".equals(fileContentType.substring(0, 5))) {
				response("false");
				return;
			}
			FileUtils.copyFile(file, dest);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as uploadImg for warning tones. Only ".wav" names with a content type starting
	 * with "audio", such as "audio/wav", are copied into Audio/WarningTone.
	 */
	public void uploadWav() {
		if (!LoginAction.isLogin()) {
			return;
		}
		try {
			String path = ServletActionContext.getServletContext()
					.getRealPath(File.separator + "Audio" + File.separator + "WarningTone");
			File dest = new File(path, fileFileName);
			if (!checkFileName(fileFileName, "wav") || !"audio".equals(fileContentType.substring(0, 5))) {
				response("false");
				return;
			}
			FileUtils.copyFile(file, dest);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void updateConfig() throws RemoteException {
		if (!LoginAction.isLogin()) {
			return;
		}
		String key = getParameter("key");
		String value = getParameter("value");
		// Only the "trapport" key is saved; any other key gets no reply.
		if (key.equals("trapport")) {
			response(system.updateConfig(key, value) + "");
		}
	}

	/**
	 * Replies with the MAC address that the service finds for the IP; a missing or blank ip gets
	 * no reply.
	 */
	public void autoMatchMac() throws RemoteException {
		String ip = getParameter("ip");
		if (ip == null || ip.trim().length() == 0)
			return;
		response(system.getMacAddressByIP(ip));
	}

	/**
	 * For type "updateDev", writes every device whose port name equals ip as a JSON array. Several
	 * matches write several arrays in turn. Any other type writes nothing.
	 */
	public void getUpsSetPop() {
		String ip = getParameter("ip");
		String type = getParameter("type");

		if (type.equals("updateDev")) {
			try {
				devList = system.selectDeviceList();
			} catch (RemoteException e1) {
				e1.printStackTrace();
			}
			// If the load above failed, devList keeps its earlier value. A failure in this loop,
			// including one caused by a null devList, is printed and ends it.
			try {
				for (DeviceBean dev : devList) {
					if (dev.getPortName().equals(ip)) {
						JSONArray json = JSONArray.fromObject(dev);
						response(json.toString());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public String getFileFileName() {
		return fileFileName;
	}

	public void setFileFileName(String fileFileName) {
		this.fileFileName = fileFileName;
	}

	public String getFileContentType() {
		return fileContentType;
	}

	public void setFileContentType(String fileContentType) {
		this.fileContentType = fileContentType;
	}

	/**
	 * Filled by the handlers above and read by the pages through the getters below. Each field
	 * holds only what the last handler that set it loaded, and fields that handler does not touch
	 * keep their earlier values.
	 */
	private ArrayList<Area> areaList;
	private ArrayList<String> imgList;
	private ArrayList<String> wavlist;
	private ArrayList<DeviceBean> devList;
	private List<String> ports;
	private String[] phoneNums;
	private SmsInfo smsInfo;
	private EmailInfo emailInfo;
	private String[] recievers;
	private ArrayList<String> computerIpList;
	private ArrayList<ComputerConfig> pcCfgs;
	private ArrayList<DeviceComboBox> deviceList;
	private List<EmdInfo> emdInfos;
	private List<String> emdIds;
	private List<EmdConfig> emdCfgs;
	private EMDWarnData emdWarns;
	private List<String> ipList;
	private List<SNMPConfig> snmpUser;
	private List<SNMPConfig> snmpTrapUser;
	private List<SNMPInfo> snmpList;
	private List<SNMPInfo> multicastInfo;
	private SNMPConfig snmpSelectedUser;
	private ArrayList<String> ptids;
	/**
	 * Set by the areaSet branch of initSystemSet from system.getMaxAreaItemNum; changing the
	 * stored count goes through modifySystem instead.
	 */
	private int MaxAreaItemNum;
	private List<ModbusSet> modbusSets;

	/**
	 * modbusSets has only a getter; it is filled by initSystemSet's modbusset case.
	 */
	public List<ModbusSet> getModbusSets() {
		return modbusSets;
	}

	public ArrayList<Area> getAreaList() {
		return areaList;
	}

	public void setAreaList(ArrayList<Area> areaList) {
		this.areaList = areaList;
	}

	public ArrayList<String> getImgList() {
		return imgList;
	}

	public void setImgList(ArrayList<String> imgList) {
		this.imgList = imgList;
	}

	public ArrayList<DeviceBean> getDevList() {
		return devList;
	}

	public void setDevList(ArrayList<DeviceBean> devList) {
		this.devList = devList;
	}

	public List<String> getPorts() {
		return ports;
	}

	public void setPorts(List<String> ports) {
		this.ports = ports;
	}

	public SmsInfo getSmsInfo() {
		return smsInfo;
	}

	public void setSmsInfo(SmsInfo smsInfo) {
		this.smsInfo = smsInfo;
	}

	public String[] getPhoneNums() {
		return phoneNums;
	}

	public void setPhoneNums(String[] phoneNums) {
		this.phoneNums = phoneNums;
	}

	public EmailInfo getEmailInfo() {
		return emailInfo;
	}

	public void setEmailInfo(EmailInfo emailInfo) {
		this.emailInfo = emailInfo;
	}

	public String[] getRecievers() {
		return recievers;
	}

	public void setRecievers(String[] recievers) {
		this.recievers = recievers;
	}

	public ArrayList<String> getComputerIpList() {
		return computerIpList;
	}

	public void setComputerIpList(ArrayList<String> computerIpList) {
		this.computerIpList = computerIpList;
	}

	public ArrayList<ComputerConfig> getPcCfgs() {
		return pcCfgs;
	}

	public void setPcCfgs(ArrayList<ComputerConfig> pcCfgs) {
		this.pcCfgs = pcCfgs;
	}

	public ArrayList<DeviceComboBox> getDeviceList() {
		return deviceList;
	}

	public void setDeviceList(ArrayList<DeviceComboBox> deviceList) {
		this.deviceList = deviceList;
	}

	public List<EmdInfo> getEmdInfos() {
		return emdInfos;
	}

	public void setEmdInfos(List<EmdInfo> emdInfos) {
		this.emdInfos = emdInfos;
	}

	public List<String> getEmdIds() {
		return emdIds;
	}

	public void setEmdIds(List<String> emdIds) {
		this.emdIds = emdIds;
	}

	public List<EmdConfig> getEmdCfgs() {
		return emdCfgs;
	}

	public void setEmdCfgs(List<EmdConfig> emdCfgs) {
		this.emdCfgs = emdCfgs;
	}

	public EMDWarnData getEmdWarns() {
		return emdWarns;
	}

	public void setEmdWarns(EMDWarnData emdWarns) {
		this.emdWarns = emdWarns;
	}

	public List<String> getIpList() {
		return ipList;
	}

	public void setIpList(List<String> ipList) {
		this.ipList = ipList;
	}

	public ArrayList<String> getPtids() {
		return ptids;
	}

	public void setPtids(ArrayList<String> ptids) {
		this.ptids = ptids;
	}

	public int getMaxAreaItemNum() {
		return MaxAreaItemNum;
	}

	public void setMaxAreaItemNum(int maxAreaItemNum) {
		MaxAreaItemNum = maxAreaItemNum;
	}

	public ArrayList<String> getWavlist() {
		return wavlist;
	}

	public void setWavlist(ArrayList<String> wavlist) {
		this.wavlist = wavlist;
	}

	/**
	 * snmpUser is shared: initSystemSet, getSNMPUserJson, snmpUserSetPop and submitSnmpUser all
	 * reload it, and each handler overwrites the earlier list.
	 */
	public List<SNMPConfig> getSnmpUser() {
		return snmpUser;
	}

	public void setSnmpUser(List<SNMPConfig> snmpUser) {
		this.snmpUser = snmpUser;
	}

	public List<SNMPConfig> getSnmpTrapUser() {
		return snmpTrapUser;
	}

	public void setSnmpTrapUser(List<SNMPConfig> snmpTrapUser) {
		this.snmpTrapUser = snmpTrapUser;
	}

	/**
	 * Null when snmpUserSetPop or snmpTrapUserSetPop finds no stored config for the requested IP.
	 */
	public SNMPConfig getSnmpSelectedUser() {
		return snmpSelectedUser;
	}

	public void setSnmpSelectedUser(SNMPConfig snmpSelectedUser) {
		this.snmpSelectedUser = snmpSelectedUser;
	}

	public List<SNMPInfo> getSnmpList() {
		return snmpList;
	}

	public void setSnmpList(List<SNMPInfo> snmpList) {
		this.snmpList = snmpList;
	}

	public List<SNMPInfo> getMulticastInfo() {
		return multicastInfo;
	}

	public void setMulticastInfo(List<SNMPInfo> multicastInfo) {
		this.multicastInfo = multicastInfo;
	}

}
