/*
 * Gives the web layer one method per system-settings request: login and password, SMS and mail
 * settings and their tests, areas, devices, computers, Modbus, EMD and SNMP configuration, and
 * event settings. Most methods hand their arguments to the system RMI stub in one call and return
 * its answer as it comes, letting a RemoteException reach the caller. insertArea and areaIsUsed
 * turn the answer into text, and getPortData builds a port-name list from the device list.
 * getBackImages reads a local folder without calling the service.
 */
package cn.com.sellato.webservice;

import cn.com.sellato.data.bean.Area;
import cn.com.sellato.data.bean.ComputerConfig;
import cn.com.sellato.data.bean.DeviceBean;
import cn.com.sellato.data.bean.DeviceComboBox;
import cn.com.sellato.data.bean.EMDWarnData;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.EmailInfo;
import cn.com.sellato.data.bean.EmdConfig;
import cn.com.sellato.data.bean.EmdInfo;
import cn.com.sellato.data.bean.ModbusSet;
import cn.com.sellato.data.bean.SNMPConfig;
import cn.com.sellato.data.bean.SmsInfo;
import cn.com.sellato.rmiInterface.SystemServiceInterface;
import cn.com.sellato.servlet.ContextUtil;

import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Web-side client of the "system" RMI service: login, settings, devices, areas, computers, EMD
 * and SNMP configuration.
 */
public class SystemService {

	/**
	 * Taken from ContextUtil once, when the instance is built; every remote call of this instance
	 * goes through it.
	 */
	private SystemServiceInterface rmi = ContextUtil.getSystemRMI();

	public String userLogin(String loginType, String password) throws RemoteException {
		// The login type and password go to the service unchanged, and the returned string is the
		// service's reply, which this method does not inspect.
		return rmi.userLogin(loginType, password);
	}

	public boolean validatePassword(String password) throws RemoteException {
		return rmi.validatePassword(password);
	}

	public String updateManagerPassword(String password) throws RemoteException {
		return rmi.updateManagerPassword(password);
	}

	public List<String> getPorts() throws RemoteException {
		return rmi.getPorts();
	}

	public SmsInfo getSmsInfo() throws RemoteException {
		return rmi.getSmsInfo();
	}

	public SmsInfo updateSmsInfo(SmsInfo smsInfo) throws RemoteException {
		return rmi.updateSmsInfo(smsInfo);
	}

	public EmailInfo getEmailInfo() throws RemoteException {
		return rmi.getEmailInfo();
	}

	public EmailInfo updateEmailInfo(EmailInfo emailInfo) throws RemoteException {
		return rmi.updateEmailInfo(emailInfo);
	}

	public String testMailConfig(EmailInfo emailInfo, String emails) throws RemoteException {
		return rmi.testMailConfig(emailInfo, emails);
	}

	public String testSms(SmsInfo sms) throws RemoteException {
		return rmi.testSms(sms);
	}

	public ArrayList<Area> selectAreaList() throws RemoteException {
		return rmi.selectAreaList();
	}

	public int getMaxAreaItemNum() throws RemoteException {
		return rmi.getMaxAreaItemNum();
	}

	public boolean setMaxAreaItemNum(int areaItemNum) throws RemoteException {
		return rmi.setMaxAreaItemNum(areaItemNum);
	}

	public ArrayList<DeviceBean> selectDeviceList() throws RemoteException {
		return rmi.selectDeviceList();
	}

	public ArrayList<DeviceBean> selectDeviceListBy(int area, String port, String name) throws RemoteException {
		// The three filters go to the service unchanged; how an empty name or port is treated is
		// up to the service.
		return rmi.selectDeviceListBy(area, port, name);
	}

	public ArrayList<String> selectComputerIps() throws RemoteException {
		return rmi.selectComputerIps();
	}

	public ArrayList<ComputerConfig> selectComputer(String ip) throws RemoteException {
		return rmi.selectComputer(ip);
	}

	public boolean insertComputer(ComputerConfig computer) throws RemoteException {
		return rmi.insertComputer(computer);
	}

	public boolean updateComputer(ComputerConfig computer) throws RemoteException {
		return rmi.updateComputer(computer);
	}

	public boolean deleteComputer(String ip) throws RemoteException {
		return rmi.deleteComputer(ip);
	}

	public List<ModbusSet> queryAllModbusSet(List<String> ports) throws RemoteException {
		// The port list picks which Modbus settings the service returns; it is passed as given.
		return rmi.queryAllModbusSet(ports);
	}

	public boolean addModbusSet(List<ModbusSet> list) throws RemoteException {
		return rmi.addModbusSet(list);
	}

	public ArrayList<EmdInfo> selectEmdInfo() throws RemoteException {
		return rmi.selectEmdInfo();
	}

	public ArrayList<EmdInfo> selectEmdInfo(int node) throws RemoteException {
		return rmi.selectEmdInfo(node);
	}

	public ArrayList<EmdConfig> selectEmdConfig() throws RemoteException {
		return rmi.selectEmdConfig();
	}

	public EMDWarnData getEmdWarnData() throws RemoteException {
		return rmi.getEmdWarnData();
	}

	public String insertEmdInfo(EmdInfo emd) throws RemoteException {
		return rmi.insertEmdInfo(emd);
	}

	public boolean updateEmdInfo(EmdInfo emdInfo) throws RemoteException {
		return rmi.updateEmdInfo(emdInfo);
	}

	public boolean deleteEmdInfo(String id) throws RemoteException {
		return rmi.deleteEmdInfo(id);
	}

	public boolean insertEmdConfig(EmdConfig emdConfig) throws RemoteException {
		return rmi.insertEmdConfig(emdConfig);
	}

	public boolean updateEmdConfig(EmdConfig emdConfig) throws RemoteException {
		return rmi.updateEmdConfig(emdConfig);
	}

	public boolean deleteEmdConfig(String emdId, int node) throws RemoteException {
		return rmi.deleteEmdConfig(emdId, node);
	}

	public List<String> getSNMPIPs() throws RemoteException {
		return rmi.getSNMPIPs();
	}

	public boolean addSNMPIP(String ip) throws RemoteException {
		return rmi.addSNMPIP(ip);
	}

	public boolean delSNMPIP(String ip) throws RemoteException {
		return rmi.delSNMPIP(ip);
	}

	public Object getNewInfos(Object what, Object[] params) throws RemoteException {
		// A generic request: what and params go to the service as they are, and the caller must
		// know the type of the returned object.
		return rmi.getNewInfos(what, params);
	}

	public List<SNMPConfig> qrySNMPConfigs(boolean trap) throws RemoteException {
		return rmi.qrySNMPConfigs(trap);
	}

	public boolean upSNMPConfig(SNMPConfig snmp, String state) throws RemoteException {
		// The state string goes along with the SNMP setting unchanged, and the service decides
		// what it means.
		return rmi.upSNMPConfig(snmp, state);
	}

	public DeviceBean selectDeviceByNo(int frecno) throws RemoteException {
		return rmi.selectDeviceByNo(frecno);
	}

	public boolean updateDevice(DeviceBean device) throws RemoteException {
		return rmi.updateDevice(device);
	}

	public boolean deleteDevice(int frecno) throws RemoteException {
		return rmi.deleteDevice(frecno);
	}

	public boolean updateArea(Area area) throws RemoteException {
		return rmi.updateArea(area);
	}

	public boolean deleteArea(int area) throws RemoteException {
		return rmi.deleteArea(area);
	}

	public boolean checkDeviceIsRunning(int hostId) throws RemoteException {
		return rmi.checkDeviceIsRunning(hostId);
	}

	public boolean updateConfig(String name, String value) throws RemoteException {
		return rmi.updateConfig(name, value);
	}

	public String getMacAddressByIP(String ip) throws RemoteException {
		return rmi.getMacAddressByIP(ip);
	}

	public String loadCurrentXML(String fileName) throws RemoteException {
		return rmi.loadCurrentXML(fileName);
	}

	public EletricEvent getEventConfig(String eventId, String deviceId) throws RemoteException {
		return rmi.getEventConfig(eventId, deviceId);
	}

	public EletricEvent setEventConfig(EletricEvent eletricEvent, String deviceId) throws RemoteException {
		return rmi.setEventConfig(eletricEvent, deviceId);
	}

	public ArrayList<DeviceComboBox> selectDeviceComboBox() throws RemoteException {
		return rmi.selectDeviceComboBox();
	}

	public ArrayList<DeviceComboBox> selectDeviceComboBoxByPTID(String ptid) throws RemoteException {
		return rmi.selectDeviceComboBoxByPTID(ptid);
	}

	public List<String> getEmdIdList() throws RemoteException {
		// Delegates to the stub's getEmdIDList; only the capitalization of the name differs.
		return rmi.getEmdIDList();
	}

	public ArrayList<String> selectDevicePTIDList() throws RemoteException {
		return rmi.selectDevicePtidList();
	}

	/**
	 * EMD warning thresholds (maxTemp, minTemp, maxHumidity, minHumidity)
	 */
	public boolean updateData(String key, String value) throws RemoteException {
		// The key names the threshold to change and is passed unchanged, so rejecting a key it
		// does not know is left to the service.
		return rmi.updateEmdWarnData(key, value);
	}

	public String insertArea(Area area) throws RemoteException {
		// String.valueOf turns the service's answer into text; if the service returns the number
		// 5, the caller gets "5".
		return String.valueOf(rmi.insertArea(area));
	}

	public String areaIsUsed(int area) throws RemoteException {
		// The answer is turned into text the same way, so a boolean reaches the caller as "true"
		// or "false".
		return String.valueOf(rmi.areaIsUsed(area));
	}

	/**
	 * port names of the stored devices
	 */
	public ArrayList<String> getPortData() throws RemoteException {
		// The list is built fresh on each call, with one entry per device in the order the service
		// lists them; a port shared by two devices appears twice.
		ArrayList<String> ports = new ArrayList<String>();
		for (DeviceBean device : rmi.selectDeviceList()) {
			// A device with no port name adds a null entry rather than being skipped.
			ports.add(device.getPortName());
		}
		return ports;
	}

	/**
	 * names of the files in a folder of the web app (area pictures, warning tones)
	 */
	public ArrayList<String> getBackImages(String dir) {
		// File.list gives null when dir is not a directory or cannot be read; the check below then
		// yields an empty list instead of failing.
		String[] names = new File(dir).list();
		ArrayList<String> list = new ArrayList<String>();
		if (names != null) {
			// Names are sorted in String order, which is case-sensitive: "b.png", "A.png" comes
			// out as "A.png", "b.png".
			Arrays.sort(names);
			list.addAll(Arrays.asList(names));
		}
		return list;
	}
}
