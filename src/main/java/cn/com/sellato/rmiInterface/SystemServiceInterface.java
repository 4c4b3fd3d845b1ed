package cn.com.sellato.rmiInterface;

import cn.com.sellato.data.bean.Area;
import cn.com.sellato.data.bean.ComputerConfig;
import cn.com.sellato.data.bean.DeviceBean;
import cn.com.sellato.data.bean.DeviceComboBox;
import cn.com.sellato.data.bean.EMDWarnData;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.EmailInfo;
import cn.com.sellato.data.bean.EmdConfig;
import cn.com.sellato.data.bean.EmdInfo;
import cn.com.sellato.data.bean.LocalComs;
import cn.com.sellato.data.bean.ModbusSet;
import cn.com.sellato.data.bean.SNMPConfig;
import cn.com.sellato.data.bean.SmsInfo;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public interface SystemServiceInterface extends Remote {

	/**
	 * User login
	 * 
	 * @param username
	 * @param password
	 * @return
	 * @throws RemoteException
	 */
	public String userLogin(String username, String password) throws RemoteException;

	/**
	 * validate password
	 * 
	 * @param password
	 * @return
	 * @throws RemoteException
	 */
	public boolean validatePassword(String password) throws RemoteException;

	/**
	 * Update manager password
	 * 
	 * @param password
	 * @return
	 * @throws RemoteException
	 */
	public String updateManagerPassword(String password) throws RemoteException;

	/**
	 * Get SMS alarm info
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public SmsInfo getSmsInfo() throws RemoteException;

	/**
	 * Update SMS alarm info
	 * 
	 * @param smsInfo
	 * @return
	 * @throws RemoteException
	 */
	public SmsInfo updateSmsInfo(SmsInfo smsInfo) throws RemoteException;

	/**
	 * Get Email alarm info
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public EmailInfo getEmailInfo() throws RemoteException;

	/**
	 * Update email alarm info setting
	 * 
	 * @param emailInfo
	 * @return
	 * @throws RemoteException
	 */
	public EmailInfo updateEmailInfo(EmailInfo emailInfo) throws RemoteException;

	/**
	 * Test email alarm info
	 * 
	 * @param emailInfo
	 * @param email
	 * @throws RemoteException
	 */
	public String testMailConfig(EmailInfo emailInfo, String email) throws RemoteException;

	/**
	 * Get event setting
	 * 
	 * @param hostId
	 * @param hostState
	 * @return
	 * @throws RemoteException
	 */
	public EletricEvent getEventConfigById(String hostId, int hostState) throws RemoteException;

	/**
	 * Set event setting
	 * 
	 * @param eletricEvent
	 * @return
	 * @throws RemoteException
	 */
	public EletricEvent setEventConfig(EletricEvent eletricEvent) throws RemoteException;

	/**
	 * get event configure
	 * 
	 * @param eventId
	 * @param categories
	 * @return
	 * @throws RemoteException
	 */
	public EletricEvent getEventConfigSameData(String eventId, String categories) throws RemoteException;

	/**
	 * Test network wake
	 * 
	 * @param hostids
	 * @throws RemoteException
	 */
	public String testNetworkWake(String[] hostids) throws RemoteException;

	/**
	 * list all port in the computer
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public ArrayList<String> getPorts() throws RemoteException;

	/**
	 * test sms info
	 * 
	 * @param sms
	 * @return
	 * @throws RemoteException
	 */
	public String testSms(SmsInfo sms) throws RemoteException;

	/**
	 * get local communication mode
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public ArrayList<LocalComs> getLocalComs() throws RemoteException;

	/**
	 * get showExchangeValue
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public String getShowExchangeValue() throws RemoteException;

	/**
	 * update show exchange value
	 * 
	 * @param value
	 * @throws RemoteException
	 */
	public void updateShowExchangeValue(String value) throws RemoteException;

	/**
	 * get customer
	 * 
	 * @return customer
	 * @throws RemoteException
	 */
	public String getCustomer() throws RemoteException;

	/**
	 * load current xml
	 * 
	 * @param customer
	 * @return
	 * @throws RemoteException
	 */
	public String loadCurrentXML(String customer) throws RemoteException;

	/**
	 * insert emd information
	 * 
	 * @param emd
	 * @return
	 * @throws RemoteException
	 */
	public String insertEmdInfo(EmdInfo emd) throws RemoteException;

	/**
	 * insert emd configuration
	 * 
	 * @param emdConfig
	 * @return
	 * @throws RemoteException
	 */
	public boolean insertEmdConfig(EmdConfig emdConfig) throws RemoteException;

	/**
	 * delete EMD Info
	 * 
	 * @param id
	 * @return
	 * @throws RemoteException
	 */
	public boolean deleteEmdInfo(String id) throws RemoteException;

	/**
	 * check emd info is used
	 * 
	 * @param id
	 * @return
	 * @throws RemoteException
	 */
	public boolean emdInfoIsUsed(String id) throws RemoteException;

	/**
	 * deleteEmdConfig
	 *
	 * @param id
	 * @param eid
	 * @return
	 * @throws RemoteException
	 */
	public boolean deleteEmdConfig(String id, int eid) throws RemoteException;

	/**
	 * update Emd Info
	 * 
	 * @param emdInfo
	 * @return
	 * @throws RemoteException
	 */
	public boolean updateEmdInfo(EmdInfo emdInfo) throws RemoteException;

	/**
	 * update Emd Config
	 * 
	 * @param emdConfig
	 * @return
	 * @throws RemoteException
	 */
	public boolean updateEmdConfig(EmdConfig emdConfig) throws RemoteException;

	/**
	 * select all Emd Info
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public ArrayList<EmdInfo> selectEmdInfo() throws RemoteException;

	/**
	 * select Emd Info
	 * 
	 * @param emdId
	 * @return
	 * @throws RemoteException
	 */
	public ArrayList<EmdInfo> selectEmdInfo(int emdId) throws RemoteException;

	/**
	 * select Emd Config
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public ArrayList<EmdConfig> selectEmdConfig() throws RemoteException;

	/**
	 * select Emd Id
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public ArrayList<String> getEmdIDList() throws RemoteException;

	/**
	 * get Emd Warning Data
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public EMDWarnData getEmdWarnData() throws RemoteException;

	/**
	 * update Emd Warning Data
	 * 
	 * @param ccCode
	 * @param warnData
	 * @return
	 * @throws RemoteException
	 */
	public boolean updateEmdWarnData(String ccCode, String warnData) throws RemoteException;

	/**
	 * query modbus set
	 * 
	 * @param hostIds
	 * @return
	 * @throws RemoteException
	 */
	public ArrayList<ModbusSet> queryAllModbusSet(List<String> hostIds) throws RemoteException;

	/**
	 * add modbus set
	 * 
	 * @param list
	 * @return
	 * @throws RemoteException
	 */
	public boolean addModbusSet(List<ModbusSet> list) throws RemoteException;

	/**
	 * select computer config
	 * 
	 * @param computer
	 * @return
	 * @throws RemoteException
	 */
	public ArrayList<ComputerConfig> selectComputer(String computer) throws RemoteException;

	/**
	 * list all ip address of computers
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public ArrayList<String> selectComputerIps() throws RemoteException;

	/**
	 * delete computer
	 * 
	 * @param ip
	 * @return
	 * @throws RemoteException
	 */
	public boolean deleteComputer(String ip) throws RemoteException;

	/**
	 * insert computer
	 * 
	 * @param computer
	 * @return
	 * @throws RemoteException
	 */
	public boolean insertComputer(ComputerConfig computer) throws RemoteException;

	/**
	 * update Computer
	 * 
	 * @param computer
	 * @return
	 * @throws RemoteException
	 */
	public boolean updateComputer(ComputerConfig computer) throws RemoteException;

	/**
	 * list all devices
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public ArrayList<DeviceBean> selectDeviceList() throws RemoteException;

	/**
	 * select Device List By
	 * 
	 * @param type
	 * @param language
	 * @param local
	 * @return
	 * @throws RemoteException
	 */
	public ArrayList<DeviceBean> selectDeviceListBy(int type, String language, String local) throws RemoteException;

	/**
	 * select Device Ptid List
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public ArrayList<String> selectDevicePtidList() throws RemoteException;

	/**
	 * select Device by Frecno
	 * 
	 * @param frecno
	 * @return
	 * @throws RemoteException
	 */
	public DeviceBean selectDeviceByNo(int frecno) throws RemoteException;

	/**
	 * update Device
	 * 
	 * @param device
	 * @return
	 * @throws RemoteException
	 */
	public boolean updateDevice(DeviceBean device) throws RemoteException;

	/**
	 * check Max Num
	 * 
	 * @param device
	 * @return
	 * @throws RemoteException
	 */
	public boolean checkMaxNum(DeviceBean device) throws RemoteException;

	/**
	 * select All Area
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public ArrayList<Area> selectAreaList() throws RemoteException;

	/**
	 * select Frecno
	 * 
	 * @param ptid
	 * @return
	 * @throws RemoteException
	 */
	public int selectFrecno(String ptid) throws RemoteException;

	/**
	 * insert Area
	 * 
	 * @param area
	 * @return
	 * @throws RemoteException
	 */
	public boolean insertArea(Area area) throws RemoteException;

	/**
	 * delete Area
	 * 
	 * @param area
	 * @return
	 * @throws RemoteException
	 */
	public boolean deleteArea(int area) throws RemoteException;

	/**
	 * check Area is used
	 * 
	 * @param area
	 * @return
	 * @throws RemoteException
	 */
	public boolean areaIsUsed(int area) throws RemoteException;

	/**
	 * update Area
	 * 
	 * @param area
	 * @return
	 * @throws RemoteException
	 */
	public boolean updateArea(Area area) throws RemoteException;

	/**
	 * get Back Images
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public ArrayList<String> getBackImages() throws RemoteException;

	/**
	 * set MaxAreaItemNum
	 * 
	 * @param areaItemNum
	 * @return
	 * @throws RemoteException
	 */
	public boolean setMaxAreaItemNum(int areaItemNum) throws RemoteException;

	/**
	 * getMaxAreaItemNum
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public int getMaxAreaItemNum() throws RemoteException;

	/**
	 * get mac address of computer by ip
	 * 
	 * @param ip
	 * @return
	 * @throws RemoteException
	 */
	public String getMacAddressByIP(String ip) throws RemoteException;

	/**
	 * delete device
	 * 
	 * @param frecno
	 * @return
	 * @throws RemoteException
	 */
	public boolean deleteDevice(int frecno) throws RemoteException;

	/**
	 * check Device is running
	 * 
	 * @param hostId
	 * @return
	 * @throws RemoteException
	 */
    public boolean checkDeviceIsRunning(int hostId) throws RemoteException;

    /**
     * set monitor model
     * @param monitorModel
     * @throws RemoteException
     */
	public void setMonitorModel(String monitorModel) throws RemoteException;

	/**
	 * get snmp ips
	 * @return
	 * @throws RemoteException
	 */
	public ArrayList<String> getSNMPIPs() throws RemoteException;

	/**
	 * add snmp ip
	 * @param newip
	 * @return
	 * @throws RemoteException
	 */
	public boolean addSNMPIP(String newip) throws RemoteException;

	/**
	 * delete snmp ip
	 * @param delip
	 * @return
	 * @throws RemoteException
	 */
	public boolean delSNMPIP(String delip) throws RemoteException;

	/**
	 * get new infos
	 * @param what
	 * @param params
	 * @return
	 * @throws RemoteException
	 */
	public Object getNewInfos(Object what,Object[] params) throws RemoteException;
	
	/**
	 * update config by c_name and c_value
	 * @param name
	 * @param value
	 * @return
	 * @throws RemoteException
	 */
	public boolean updateConfig(String name, String value) throws RemoteException;

	/**
	 * query ups by snmp
	 * @param isScan
	 * @return
	 * @throws RemoteException
	 */
	public List<SNMPConfig> qrySNMPConfigs(boolean isScan) throws RemoteException;

	/**
	 * update snmpconfig
	 * @param snmp
	 * @param state
	 * @return
	 * @throws RemoteException
	 */
	public boolean upSNMPConfig(SNMPConfig snmp,String state) throws RemoteException;

	/**
	 * get the event setting of one device
	 * 
	 * @param eventId
	 * @param deviceId
	 * @return
	 * @throws RemoteException
	 */
	public EletricEvent getEventConfig(String eventId, String deviceId) throws RemoteException;

	/**
	 * set the event setting of one device
	 * 
	 * @param eletricEvent
	 * @param deviceId
	 * @return
	 * @throws RemoteException
	 */
	public EletricEvent setEventConfig(EletricEvent eletricEvent, String deviceId) throws RemoteException;

	/**
	 * devices as combo box items (label, data = device f_recno)
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public ArrayList<DeviceComboBox> selectDeviceComboBox() throws RemoteException;

	/**
	 * devices of one protocol id as combo box items
	 * 
	 * @param ptid
	 * @return
	 * @throws RemoteException
	 */
	public ArrayList<DeviceComboBox> selectDeviceComboBoxByPTID(String ptid) throws RemoteException;
}
