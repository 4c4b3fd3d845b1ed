package cn.com.sellato.rmiInterface;

import cn.com.sellato.data.bean.BatLowVoltage;
import cn.com.sellato.data.bean.BatteryNumber;
import cn.com.sellato.data.bean.BuyInfo;
import cn.com.sellato.data.bean.Bypass;
import cn.com.sellato.data.bean.Capability;
import cn.com.sellato.data.bean.CapabilityTaurus;
import cn.com.sellato.data.bean.ChargePerameterSet;
import cn.com.sellato.data.bean.HighEfficiencyVoltage;
import cn.com.sellato.data.bean.LineVoltage;
import cn.com.sellato.data.bean.ParameterSettings;
import cn.com.sellato.data.bean.PhaseAngle;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public interface ConfigServiceInterface extends Remote {
	/**
	 * Set Output info setting
	 * 
	 * @param hostId
	 * @param name
	 * @param value
	 * @throws RemoteException
	 */
	public String setCapability(String hostId, String name, boolean value) throws RemoteException;

	/**
	 * setCapabilityTaurus
	 * 
	 * @param hostId
	 * @param value
	 * @throws RemoteException
	 */
	public String setCapabilityTaurus(String hostId, int value) throws RemoteException;

	/**
	 * Set bypass low voltage setting
	 * 
	 * @param hostId
	 * @param value
	 * @throws RemoteException
	 */
	public String setBypassLowVoltage(String hostId, int value) throws RemoteException;

	/**
	 * Set bypass hight voltage setting
	 * 
	 * @param hostId
	 * @param value
	 * @throws RemoteException
	 */
	public String setBypassHighVoltage(String hostId, int value) throws RemoteException;

	/**
	 * Set bypass low frequency
	 * 
	 * @param hostId
	 * @param value
	 * @throws RemoteException
	 */
	public String setBypassLowFrequency(String hostId, float value) throws RemoteException;

	/**
	 * Set battery shutdown delay time
	 * 
	 * @param hostId
	 * @param value
	 * @throws RemoteException
	 */
	public String setbatShutdownDelayTime(String hostId, int value) throws RemoteException;

	/**
	 * setPowerWalkIn
	 * 
	 * @param hostId
	 * @param value
	 * @throws RemoteException
	 */
	public String setPowerWalkIn(String hostId, int value) throws RemoteException;

	/**
	 * Set bypass high frequency
	 * 
	 * @param hostId
	 * @param value
	 * @throws RemoteException
	 */
	public String setBypassHighFrequency(String hostId, float value) throws RemoteException;

	/**
	 * setBatn
	 * 
	 * @param hostId
	 * @param value
	 * @throws RemoteException
	 */
	public String setBatn(String hostId, int value) throws RemoteException;

	/**
	 * setBatgn
	 * 
	 * @param hostId
	 * @param value
	 * @throws RemoteException
	 */
	public String setBatgn(String hostId, int value) throws RemoteException;

	/**
	 * setHeh,High Efficiency High voltage Limited
	 * 
	 * @param hostId
	 * @param value
	 * @throws RemoteException
	 */
	public String setHeh(String hostId, int value) throws RemoteException;

	/**
	 * High Efficiency Low Limited
	 * 
	 * @param hostId
	 * @param value
	 * @throws RemoteException
	 */
	public String setHel(String hostId, int value) throws RemoteException;

	/**
	 * Set Phase angle of process
	 * 
	 * @param hostId
	 * @param value
	 * @throws RemoteException
	 */
	public String setPPD(String hostId, String value) throws RemoteException;

	/**
	 * @param hostId
	 * @param value
	 * @throws RemoteException
	 */
	public String setFrel(String hostId, float value) throws RemoteException;

	/**
	 * Set start up of high efficiency setting
	 * 
	 * @param hostId
	 * @param value
	 * @throws RemoteException
	 */
	public String setFreh(String hostId, float value) throws RemoteException;

	/**
	 * set out of delay time
	 * 
	 * @param hostId
	 * @param type
	 * @param time
	 * @throws RemoteException
	 */
	public String setOutputSocketDelayTime(String hostId, String type, int time) throws RemoteException;

	/**
	 * Get the info of buy
	 * 
	 * @param hostId
	 * @return
	 * @throws RemoteException
	 */
	public BuyInfo getBuyInfo(String hostId) throws RemoteException;

	/**
	 * getBuyInfo
	 * 
	 * @param startDate
	 * @param stopDate
	 * @return
	 * @throws RemoteException
	 */
	public List<BuyInfo> getBuyInfo(Date startDate, Date stopDate) throws RemoteException;

	/**
	 * include Buzzer switch, battery test, serial port communication rate
	 * setting and power output
	 * 
	 * @param hostId
	 * @return
	 * @throws RemoteException
	 */
	public boolean getBuzzerCtrl(String hostId) throws RemoteException;

	/**
	 * @param hostId
	 * @return
	 * @throws RemoteException
	 */
	public Capability getCapability(String hostId) throws RemoteException;

	/**
	 * @param hostId
	 * @return
	 * @throws RemoteException
	 */
	public CapabilityTaurus getCapabilityTaurus(String hostId) throws RemoteException;

	/**
	 * @param hostId
	 * @param area
	 * @return
	 * @throws RemoteException
	 */
	public int getOutputSocketDelayTime(String hostId, String area) throws RemoteException;

	/**
	 * get the battery nuyber of UPS
	 * 
	 * @param hostId
	 * @return
	 * @throws RemoteException
	 */
	public BatteryNumber getBatteryNumber(String hostId) throws RemoteException;

	/**
	 * @param hostId
	 * @return
	 * @throws RemoteException
	 */
	public Bypass getBypass(String hostId) throws RemoteException;

	/**
	 * getHighEfficiencyVoltage
	 * 
	 * @param hostId
	 * @return
	 * @throws RemoteException
	 */
	public HighEfficiencyVoltage getHighEfficiencyVoltage(String hostId) throws RemoteException;

	/**
	 * @param hostId
	 * @return
	 * @throws RemoteException
	 */
	public ChargePerameterSet getChargePerameterSet(String hostId) throws RemoteException;

	/**
	 * Set current charge of rectifier
	 * 
	 * @param hostId
	 * @param value
	 * @throws RemoteException
	 */
	public String setChargeCurrent(String hostId, float value) throws RemoteException;

	/**
	 * setBatTestV
	 * 
	 * @param hostId
	 * @param value
	 * @return
	 * @throws RemoteException
	 */
	public String setBatTestV(String hostId, int value) throws RemoteException;

	/**
	 * Set the super charge voltage of UPS
	 * 
	 * @param hostId
	 * @param value
	 * @throws RemoteException
	 */
	public String setOverChargeV(String hostId, int value) throws RemoteException;

	/**
	 * Get the phase angle of process
	 * 
	 * @param hostId
	 * @return
	 * @throws RemoteException
	 */
	public PhaseAngle getPPD(String hostId) throws RemoteException;

	/**
	 * Set buy information
	 * 
	 * @param hostId
	 * @param buyInfo
	 * @return
	 * @throws RemoteException
	 */
	public boolean setBuyInfo(String hostId, BuyInfo buyInfo) throws RemoteException;

	/**
	 * Set the default value of machine setting
	 * 
	 * @param hostId
	 * @return
	 * @throws RemoteException
	 */
	public String setDefault(String hostId) throws RemoteException;

	/**
	 * set the trap ip of computer
	 * 
	 * @param newIP
	 * @throws RemoteException
	 */
	public void updateIpAddress(String newIP) throws RemoteException;

	/**
	 * get all trap ip
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public ArrayList<String> getIpAddress() throws RemoteException;

	/**
	 * delete ip
	 * 
	 * @param name
	 * @throws RemoteException
	 */
	public void deleteIpAddress(String name) throws RemoteException;

	/**
	 * add ups ip into the trap ip
	 * 
	 * @param ups_ip
	 * @param ips
	 * @throws RemoteException
	 */
	public void addTrapIpAddress(String ups_ip, String ips) throws RemoteException;

	/**
	 * Set low voltage of battery setting
	 * 
	 * @param hostId
	 * @param value
	 * @return
	 * @throws RemoteException
	 */
	public boolean setBatLow(String hostId, int value) throws RemoteException;

	/**
	 * Get low voltage of battery infomation
	 * 
	 * @param hostId
	 * @return
	 * @throws RemoteException
	 */
	public BatLowVoltage getBatLow(String hostId) throws RemoteException;

	/**
	 * Set groud detecting setting
	 * 
	 * @param hostId
	 * @param value
	 * @return
	 * @throws RemoteException
	 */
	public boolean setPGR(String hostId, String value) throws RemoteException;

	/**
	 * Set battery test period setting
	 * 
	 * @param hostId
	 * @param value
	 * @return
	 * @throws RemoteException
	 */
	public boolean setPBT(String hostId, String value) throws RemoteException;

	/**
	 * Query the info of grounding over voltage
	 * 
	 * @param hostId
	 * @return
	 * @throws RemoteException
	 */
	public String queryQGR(String hostId) throws RemoteException;

	/**
	 * Query the info of battery test period
	 * 
	 * @param hostId
	 * @return
	 * @throws RemoteException
	 */
	public String queryQBT(String hostId) throws RemoteException;

	/**
	 * set MaxBatteryBackupTime
	 * 
	 * @param hostId
	 * @param value
	 * @throws RemoteException
	 */
	public String setBatMaxBakTime(String hostId, int value) throws RemoteException;

	/**
	 * getBatMaxBakTime
	 * 
	 * @param hostId
	 * @return
	 * @throws RemoteException
	 */
	public int getBatMaxBakTime(String hostId) throws RemoteException;

	/**
	 * set charging current of battery
	 * 
	 * @param type
	 * @param value
	 * @throws RemoteException
	 */
	public String setChargingCurrent(String type, int value) throws RemoteException;

	/**
	 * set total capacity of battery
	 * 
	 * @param type
	 * @param value
	 * @throws RemoteException
	 */
	public String setTotalCapacity(String type, int value) throws RemoteException;

	/**
	 * set battery shutdown delay time
	 * 
	 * @param type
	 * @param value
	 * @throws RemoteException
	 */
	public String setBatShutdownDelay(String type, int value) throws RemoteException;

	/**
	 * set battery low capacity
	 * 
	 * @param type
	 * @param value
	 * @throws RemoteException
	 */
	public String setBatLowCapacity(String type, int value) throws RemoteException;

	/**
	 * set battery test stop voltage
	 * 
	 * @param type
	 * @param value
	 * @throws RemoteException
	 */
	public String setBatTestStopVol(String type, double value) throws RemoteException;

	/**
	 * set battery test stop time
	 * 
	 * @param type
	 * @param value
	 * @throws RemoteException
	 */
	public String setBatTestStopTime(String type, int value) throws RemoteException;

	/**
	 * set converter mode output frequency
	 * 
	 * @param type
	 * @param value
	 * @throws RemoteException
	 */
	public String setConverterModeOutFre(String type, int value) throws RemoteException;

	/**
	 * set battery min cutoff voltage
	 * 
	 * @param type
	 * @param value
	 * @throws RemoteException
	 */
	public String setBatMinCutOffVol(String type, double value) throws RemoteException;

	/**
	 * set period self test
	 * 
	 * @param type
	 * @param value
	 * @throws RemoteException
	 */
	public String setPeriodSelfTest(String type, int value) throws RemoteException;

	/**
	 * set battery low voltage
	 * 
	 * @param type
	 * @param value
	 * @throws RemoteException
	 */
	public String setBatLowVoltage(String type, double value) throws RemoteException;

	/**
	 * set battery shutdown capacity
	 * 
	 * @param type
	 * @param value
	 * @throws RemoteException
	 */
	public String setBatShutdownCapacity(String type, int value) throws RemoteException;

	/**
	 * set battery test stop capacity
	 * 
	 * @param type
	 * @param value
	 * @throws RemoteException
	 */
	public String setBatTestStopCapacity(String type, int value) throws RemoteException;

	/***
	 * setEPO Function
	 * 
	 * @param type
	 * @param value
	 * @throws RemoteException
	 */
	public String setEpoFunction(String type, int value) throws RemoteException;

	/**
	 * get System Parameter
	 * 
	 * @param type
	 * @throws RemoteException
	 */
	public ParameterSettings getParameterSettings(String type) throws RemoteException;

	/***
	 * set battery installation date
	 * 
	 * @param type
	 * @param terminal
	 * @param value
	 * @throws RemoteException
	 */
	public String setBID(String type, String terminal, Date value) throws RemoteException;

	/***
	 * set battery manufacture date
	 * 
	 * @param type
	 * @param terminal
	 * @param value
	 * @throws RemoteException
	 */
	public String setBMD(String type, String terminal, Date value) throws RemoteException;

	/**
	 * setSID
	 * 
	 * @param type
	 * @param terminal
	 * @param value
	 * @throws RemoteException
	 */
	public String setSID(String type, String terminal, Date value) throws RemoteException;

	/**
	 * set shelf manufacture date
	 * 
	 * @param type
	 * @param terminal
	 * @param value
	 * @throws RemoteException
	 */
	public String setSMD(String type, String terminal, Date value) throws RemoteException;

	/**
	 * 
	 * @param type
	 * @param terminal
	 * @return
	 * @throws RemoteException
	 */
	public Date queryBID(String type, String terminal) throws RemoteException;

	/**
	 * 
	 * @param type
	 * @param terminal
	 * @return
	 * @throws RemoteException
	 */
	public Date queryBMD(String type, String terminal) throws RemoteException;

	/**
	 * 
	 * @param type
	 * @param terminal
	 * @return
	 * @throws RemoteException
	 */
	public Date querySID(String type, String terminal) throws RemoteException;

	/**
	 * 
	 * @param type
	 * @param terminal
	 * @return
	 * @throws RemoteException
	 */
	public Date querySMD(String type, String terminal) throws RemoteException;

	/***
	 * set shelf feed date
	 * 
	 * @param type
	 * @param value
	 * @throws RemoteException
	 */
	public String setSCB(String type, String value) throws RemoteException;

	/**
	 * get Shelf Position Information
	 * 
	 * @param type
	 * @throws RemoteException
	 */
	public String querySPR(String type) throws RemoteException;

	/**
	 * get battery Information
	 * 
	 * @param type
	 * @throws RemoteException
	 */
	public String querySCB(String type) throws RemoteException;

	/**
	 * setBATAH
	 * 
	 * @param type
	 * @param value
	 * @throws RemoteException
	 */
	public String setBATAH(String type, int value) throws RemoteException;

	/***
	 * setBaud
	 * 
	 * @param type
	 * @param value
	 * @throws RemoteException
	 */
	public String setBaud(String type, int value) throws Exception;

	/**
	 * 
	 * @param value
	 * @return
	 * @throws RemoteException
	 */
	public String setCFTD(String value) throws RemoteException;

	/**
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public String setCHMC(String type, float value) throws RemoteException;

	/**
	 * set cold start battery capacity
	 * 
	 * @param value
	 * @return
	 * @throws RemoteException
	 */
	public String setCHTC(String type, int value) throws RemoteException;

	/**
	 * set power clear data log
	 * 
	 * @param type
	 * @return
	 * @throws RemoteException
	 */
	public String setCLDL(String type) throws RemoteException;

	/**
	 * 
	 * @param type
	 * @param value
	 * @return
	 * @throws RemoteException
	 */
	public String setMADD(String type, int value) throws RemoteException;

	/**
	 * 
	 * @param type
	 * @return
	 * @throws RemoteException
	 */
	public String setPFTD(String type) throws RemoteException;

	/**
	 * 
	 * @param type
	 * @param value
	 * @return
	 * @throws RemoteException
	 */
	public String setPLFH(String type, float value) throws RemoteException;

	/**
	 * 
	 * @param type
	 * @param value
	 * @return
	 * @throws RemoteException
	 */
	public String setPLFL(String type, float value) throws RemoteException;

	/**
	 * 
	 * @param type
	 * @param value
	 * @return
	 * @throws RemoteException
	 */
	public String setPLVH(String type, int value) throws RemoteException;

	/**
	 * 
	 * @param type
	 * @param value
	 * @return
	 * @throws RemoteException
	 */
	public String setPLVL(String type, int value) throws RemoteException;

	/**
	 * 
	 * @param type
	 * @return
	 * @throws RemoteException
	 */
	public String setREEP(String type) throws RemoteException;

	/**
	 * 
	 * @param type
	 * @param value
	 * @return
	 * @throws RemoteException
	 */
	public String setSBDT(String type, int value) throws RemoteException;

	/**
	 * 
	 * @param type
	 * @param value
	 * @return
	 * @throws RemoteException
	 */
	public String setSBHV(String type, float value) throws RemoteException;

	/**
	 * 
	 * @param type
	 * @param value
	 * @return
	 * @throws RemoteException
	 */
	public String setSBNV(String type, float value) throws RemoteException;

	/**
	 * 
	 * @param type
	 * @param value
	 * @return
	 * @throws RemoteException
	 */
	public String setSBSV(String type, float value) throws RemoteException;

	/**
	 * 
	 * @param type
	 * @param value
	 * @return
	 * @throws RemoteException
	 */
	public String setSBTT(String type, int value) throws RemoteException;

	/**
	 * 
	 * @param type
	 * @param value
	 * @return
	 * @throws RemoteException
	 */
	public String setSBTV(String type, float value) throws RemoteException;

	/**
	 * 
	 * @param type
	 * @param phase
	 * @param value
	 * @return
	 * @throws RemoteException
	 */
	public String setSIPT(String type, int phase, int value) throws RemoteException;

	/**
	 * 
	 * @param type
	 * @param value
	 * @return
	 * @throws RemoteException
	 */
	public String setSIPV(String type, int value) throws RemoteException;

	/**
	 * 
	 * @param type
	 * @param value
	 * @return
	 * @throws RemoteException
	 */
	public String setSOPF(String type, float value) throws RemoteException;

	/**
	 * 
	 * @param type
	 * @param route
	 * @param value
	 * @return
	 * @throws RemoteException
	 */
	public String setSOPT(String type, int route, int value) throws RemoteException;

	/**
	 * 
	 * @param type
	 * @param phase
	 * @param value
	 * @return
	 * @throws RemoteException
	 */
	public String setSSTN(String type, int phase, int value) throws RemoteException;

	/**
	 * 
	 * @param type
	 * @param start
	 * @param end
	 * @return
	 * @throws RemoteException
	 */
	public String setSTIME(String type, Date start, Date end) throws RemoteException;

	/**
	 * 
	 * @param type
	 * @param value
	 * @return
	 * @throws RemoteException
	 */
	public String setSVOL(String type, int value) throws RemoteException;

	/**
	 * 
	 * @param type
	 * @param value
	 * @return
	 * @throws RemoteException
	 */
	public String setSOPV(String type, int value) throws RemoteException;

	/**
	 * 
	 * @param type
	 * @param value
	 * @return
	 * @throws RemoteException
	 */
	public String setSPWIT(String type, int value) throws RemoteException;

	/**
	 * 
	 * @param type
	 * @param value
	 * @return
	 * @throws RemoteException
	 */
	public String setSPWID(String type, int value) throws RemoteException;

	/**
	 * 
	 * @param type
	 * @param value
	 * @return
	 * @throws RemoteException
	 */
	public String setSBLF(String type, int value) throws RemoteException;

	/**
	 * 
	 * @param type
	 * @param value
	 * @return
	 * @throws RemoteException
	 */
	public String setSMOD(String type, int value) throws RemoteException;

	/**
	 * 
	 * @param type
	 * @param time
	 * @param value
	 * @return
	 * @throws RemoteException
	 */
	public String setSDATE(String type, String time, Date value) throws RemoteException;

	/**
	 * 
	 * @param type
	 * @return
	 * @throws RemoteException
	 */
	public Date queryTIME(String type) throws RemoteException;

	/**
	 * 
	 * @param type
	 * @param Amax
	 * @param Vmax
	 * @param Amin
	 * @param Vmin
	 * @param SOPF
	 * @param SBLF
	 * @return
	 * @throws RemoteException
	 */
	public String setSABTP(String type, int Amax, int Vmax, int Amin, int Vmin, int SOPF, int SBLF)
			throws RemoteException;

	/**
	 * get line voltage
	 * 
	 * @param hostId
	 * @throws RemoteException
	 */
	public LineVoltage getLine(String hostId) throws RemoteException;

	/**
	 * set New Parameter
	 * 
	 * @param type
	 * @param name
	 * @param value
	 * @return
	 * @throws RemoteException
	 */
	public String setNewParameter(String type, String name, String value) throws RemoteException;

}
