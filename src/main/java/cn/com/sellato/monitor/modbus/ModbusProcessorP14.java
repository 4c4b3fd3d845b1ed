/*
 * Polls a UPS over Modbus holding registers and turns the readings into a shared WorkInfo snapshot
 * plus device events. queryWorkInfo is the main poll: it reads status flags, measurements, mode,
 * warnings, battery and outlet registers in a fixed order. It compares each reading with state
 * kept from the previous call (first-poll flag, last mode, battery-mode and low-capacity latches,
 * self-test progress) so that events fire on changes, not on every poll. getBypass reads the
 * bypass thresholds separately and derives the allowed setting ranges from the rated voltage and
 * frequency.
 */
package cn.com.sellato.monitor.modbus;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;
import cn.com.sellato.data.bean.Bypass;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.HighEfficiencyVoltage;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.data.dao.EventConfigDao;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.exception.FaultHandler;
import cn.com.sellato.monitor.protocol.ModbusP14;
import cn.com.sellato.work.BatteryTestEndHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.wimpi.modbus.procimg.Register;
import net.wimpi.modbus.util.BitVector;

public class ModbusProcessorP14 extends ModbusProcessor {
	// 上一次产生事件时的工作模式
	private String lastEventWorkMode = "---";

	public ModbusProcessorP14(CommunicateHandlerInterface modbusHandler) {
		super(modbusHandler);
	}

	public ModbusProcessorP14(CommunicateHandlerInterface modbusHandler, IProtocol protocol) {
		super(modbusHandler, protocol);
	}

	@Override
	public void setSelberelProtocol() {
		setSelberelProtocol(new ModbusP14());
	}

	@Override
	public HighEfficiencyVoltage getHighEfficiencyVoltage() throws IOException {
		return null;
	}
	
	@Override
	public Bypass getBypass() throws IOException {
		Bypass bypass = new Bypass();
		try {
			// Reads four consecutive registers from address 846; the two frequencies are stored in
			// tenths, so a raw 515 becomes 51.5, while the voltages are used unscaled.
			Register[] queryQBY = getModBusHandler().readMultipleRegisters(846, 4);
			bypass.setBypassHighFrequency((float)(queryQBY[0].getValue() / 10d));
			bypass.setBypassLowFrequency((float)(queryQBY[1].getValue() / 10d));
			bypass.setBypassHighVoltage(queryQBY[2].getValue());
			bypass.setBypassLowVoltage(queryQBY[3].getValue());
			
			Register[] queryQMD = getModBusHandler().readMultipleRegisters(1014, 1);
			int ratedVoltage = queryQMD[0].getValue();
			// A rated voltage of 200 or more, for example 230, selects the 110 to 209 low window
			// and the 231 to 276 high window; for example 120 falls to the 55 to 138 set.
			if(ratedVoltage >= 200) {
				bypass.setMinBypassLowVoltage(110);
				bypass.setMaxBypassLowVoltage(209);

				bypass.setMinBypassHighVoltage(231);
				bypass.setMaxBypassHighVoltage(276);
			}
			else {
				bypass.setMinBypassLowVoltage(55);
				bypass.setMaxBypassLowVoltage(104);
				bypass.setMinBypassHighVoltage(115);
				bypass.setMaxBypassHighVoltage(138);
			}
			
			Register[] queryQRI = getModBusHandler().readMultipleRegisters(1164, 1);
			// Only exactly 60.0 or 50.0 (raw 600 or 500) set the frequency ranges; any other rated
			// value, such as 55.0, leaves those limits at whatever the new Bypass holds by
			// default.
			double ratedFrequency = queryQRI[0].getValue() / 10d;
			if(ratedFrequency == 60) {
				bypass.setMinBypassLowFrequency(56);
				bypass.setMaxBypassLowFrequency(59);
				bypass.setMinBypassHighFrequency(61);
				bypass.setMaxBypassHighFrequency(64);
			}
			else if(ratedFrequency == 50) {
				bypass.setMinBypassLowFrequency(46);
				bypass.setMaxBypassLowFrequency(49);
				bypass.setMinBypassHighFrequency(51);
				bypass.setMaxBypassHighFrequency(54);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return bypass;
	}
	
	@Override
	public String setBatgn(int value) throws IOException {
		return "failure";
	}
	
	@Override
	public int getOutputSocketDelayTime(String socketNum) throws IOException {
		return -1;
	}

	@Override
	public WorkInfo queryWorkInfo() {
		try {
			// Protocol IDs prefixed with MODBUS are cut to the bare code, e.g. MODBUSP02 becomes
			// P02, which is what the P00, P02 and P13 checks below compare against.
			String ptid = getProtocol().getProtocolID();
			if(ptid.startsWith("MODBUS")) {
				ptid = ptid.substring(6);
			}
			workInfo.setCurrentTime(new Date());
			
			//////// 由[通用状态标志]组成 ////////
			Register[] queryQGS = getModBusHandler().readMultipleRegisters(170, 13);
			
			BitVector status1 = new BitVector(16);
			// toggleAccess(true) is applied after loading the bytes; every bit number read below
			// assumes this access mode.
			status1.setBytes(queryQGS[11].toBytes(), 16);
			status1.toggleAccess(true);

			BitVector status2 = new BitVector(16);
			status2.setBytes(queryQGS[12].toBytes(), 16);
			status2.toggleAccess(true);

			//////// 蜂鸣器控制 ////////
			if(status1.getBit(15)) {
				workInfo.setBuzzerCtrl(false);
			}
			else {
				workInfo.setBuzzerCtrl(true);
			}

			//////// 市电故障产生事件 ////////
			if (workInfo.isFirst()) {
				if (status1.getBit(8)) {
					EventsHandler.putEvent(getDeviceName(), "1001");
				} else {
					EventsHandler.putEvent(getDeviceName(), "1002");
				}
			} else {
				if (status1.getBit(8)) {
					EventsHandler.removeEvent(getDeviceName(), "1002");
					EventsHandler.handleEvent(getDeviceName(), "1001", ptid, true);// 市电恢复
				} else {
					EventsHandler.removeEvent(getDeviceName(), "1001");
					EventsHandler.handleEvent(getDeviceName(), "1002", ptid, true);// 市电异常
				}
			}
			
			//////// 根据市电故障判定是否关机 ////////
			char utilityFail = '0';
			char batLow = '0';
			if(status2.getBit(8)) {
				utilityFail = '1';
			}
			else {
				utilityFail = '0';
			}
			if(status2.getBit(9)) {
				batLow = '1';
			}
			else {
				batLow = '0';
			}
			// The first argument is true when status2 bit 8 is clear, the second when bit 9 is
			// set.
			shutdownOnlowBattery(utilityFail != '1', batLow == '1');
			
			//////// 故障事件处理 ////////
			if(status1.getBit(11)) {
				//出现故障时读取故障信息
				Register[] queryQFS = getModBusHandler().readMultipleRegisters(675, 1);
				// The two bytes of register 675 are turned into a string with the platform default
				// charset and passed on as is.
				String faultKind = new String(queryQFS[0].toBytes());
				FaultHandler.doFaultEvent(faultKind, getDeviceName(), ptid);
				workInfo.setFaultKind(faultKind);
			}
			else {
				FaultHandler.removeFaultEvent(getDeviceName());
				workInfo.setFaultKind(null);
			}
			
			//////// 电池自动测试结果处理 ////////
			if (lastSelfTestProgress && !status1.getBit(13)) {
				boolean testStatus = status2.getBit(1);
				boolean testResult = status2.getBit(0);
				BatteryTestEndHandler.endEvent(getDeviceName(), ptid,testStatus,testResult);
			}
			// Stored after the check so the next poll can detect the edge.
			lastSelfTestProgress = status1.getBit(13);
			
			//////// PFC，inverter NTC相关状态数据获取 ////////
			String morphological = "";
			// Bits 6 and 7 form a two-character code, e.g. bit 6 set and bit 7 clear gives "10".
			if (status1.getBit(6)) {
				morphological = "1";
			}
			else {
				morphological = "0";
			}
			if (status1.getBit(7)) {
				morphological = morphological + "1";
			}
			else {
				morphological = morphological + "0";
			}
			workInfo.setMorphological(queryMorphological(morphological));
			
			//////// Bypass相关的应答处理 ////////
			workInfo.setBypassActive(status1.getBit(10));
			if (ptid.equals("P00")) {
				if (workInfo.isFirst()) {
					if (workInfo.isBypassActive()) {
						EventsHandler.putEvent(getDeviceName(), "1006");
					} else {
						EventsHandler.putEvent(getDeviceName(), "1007");
					}
				} else {
					if (workInfo.isBypassActive()) {
						EventsHandler.removeEvent(getDeviceName(), "1007");
						EventsHandler.handleEvent(getDeviceName(), "1006", ptid, true);// 旁路正常
					} else {
						EventsHandler.removeEvent(getDeviceName(), "1006");
						EventsHandler.handleEvent(getDeviceName(), "1007", ptid, true);// 旁路异常
					}
				}
			} else {
				if (workInfo.isFirst()) {
					if (workInfo.isBypassActive()) {
						EventsHandler.putEvent(getDeviceName(), "2001");
					}
				} else {
					if (workInfo.isBypassActive()) {
						EventsHandler.handleEvent(getDeviceName(), "2001", ptid, true);
					} else {
						EventsHandler.removeEvent(getDeviceName(), "2001");
					}
				}
			}
			
			//////// 输入输出相关数据 ////////
			workInfo.setInputVoltage(String.valueOf(queryQGS[0].getValue() / 10d));// 市电输入电压
			workInfo.setInputFrequency(String.valueOf(queryQGS[1].getValue() / 10d));// 市电输入频率
			workInfo.setOutputVoltage(String.valueOf(queryQGS[2].getValue() / 10d));// 输出电压
			workInfo.setOutputFrequency(String.valueOf(queryQGS[3].getValue() / 10d));// 输出频率
			workInfo.setOutputCurrent(String.valueOf(queryQGS[4].getValue() / 10d));// 输出电流
			workInfo.setLoadLevel(String.valueOf(queryQGS[5].getValue()));// 负载等级
			workInfo.setOutputLoadPercent(String.valueOf(queryQGS[5].getValue()));// 负载容量
			workInfo.setTemperature(String.valueOf(queryQGS[10].getValue() / 10d));// 温度
			
			//////// 如果为P02协议，获取bypass状态 ////////
			if (ptid.equals("P02")) {
				Register[] queryQFLAG = getModBusHandler().readMultipleRegisters(15, 1);
				
				BitVector bits = new BitVector(16);
				bits.setBytes(queryQFLAG[0].toBytes(), 16);
				bits.toggleAccess(true);

				// This changes only the stored flag; the bypass events above were already decided
				// from status bit 10.
				if (bits.getBit(3)) {
					workInfo.setBypassActive(false);
				}
			}
			
			//////// 工作模式 ////////
			Register[] queryQMOD = getModBusHandler().readMultipleRegisters(208, 1);
			// The register's two bytes are trimmed to a single mode letter; a letter matching no
			// branch leaves the work mode from the previous poll in place.
			String modstr = new String(queryQMOD[0].toBytes()).trim();
			if (modstr.equals("P")) {
				workInfo.setWorkMode("Power on mode");
				isBatMod = false;
			} else if (modstr.equals("S")) {
				workInfo.setWorkMode("Standby mode");
				// lastEventWorkMode makes each mode event fire once per change. Power on and Shutdown
				// never update it, so going L to P to L raises no second Line event.
				if (!workInfo.getWorkMode().equals(lastEventWorkMode)) {
					EventsHandler.handleEvent(getDeviceName(), "9003", ptid, true);
					lastEventWorkMode = "Standby mode";
				}
				isBatMod = false;
			} else if (modstr.equals("Y")) {
				workInfo.setWorkMode("Bypass mode");
				if (!workInfo.getWorkMode().equals(lastEventWorkMode)) {
					EventsHandler.handleEvent(getDeviceName(), "9004", ptid, true);
					lastEventWorkMode = "Bypass mode";
				}
				isBatMod = false;
			} else if (modstr.equals("L")) {
				workInfo.setWorkMode("Line mode");
				if (!workInfo.getWorkMode().equals(lastEventWorkMode)) {
					EventsHandler.handleEvent(getDeviceName(), "9006", ptid, true);
					lastEventWorkMode = "Line mode";
				}
				isBatMod = false;
			} else if (modstr.equals("B")) {
				// isBatMod is still false only on the first poll that sees battery mode, so the
				// shutdown handling runs once per entry into battery mode.
				if(!isBatMod) {
					//模式变化时处理
					shutdownOnBatteryMode();
				}
				
				isBatMod = true;
				workInfo.setWorkMode("Battery mode");
				if (!workInfo.getWorkMode().equals(lastEventWorkMode)) {
					EventsHandler.handleEvent(getDeviceName(), "9007", ptid, true);
					lastEventWorkMode = "Battery mode";
				}
			} else if (modstr.equals("T")) {
				workInfo.setWorkMode("Battery test mode");
				if (!workInfo.getWorkMode().equals(lastEventWorkMode)) {
					EventsHandler.handleEvent(getDeviceName(), "9008", ptid, true);
					lastEventWorkMode = "Battery test mode";
				}
				isBatMod = false;
			} else if (modstr.equals("F")) {
				workInfo.setWorkMode("Fault mode");
				if (!workInfo.getWorkMode().equals(lastEventWorkMode)) {
					EventsHandler.handleEvent(getDeviceName(), "9009", ptid, true);
					lastEventWorkMode = "Fault mode";
				}
				isBatMod = false;
			} else if (modstr.equals("E")) {
				workInfo.setWorkMode("ECO mode");
				if (!workInfo.getWorkMode().equals(lastEventWorkMode)) {
					EventsHandler.handleEvent(getDeviceName(), "9010", ptid, true);
					lastEventWorkMode = "ECO mode";
				}
				isBatMod = false;
			} else if (modstr.equals("C")) {
				workInfo.setWorkMode("Converter mode");
				if (!workInfo.getWorkMode().equals(lastEventWorkMode)) {
					EventsHandler.handleEvent(getDeviceName(), "9011", ptid, true);
					lastEventWorkMode = "Converter mode";
				}
				isBatMod = false;
			} else if (modstr.equals("D")) {
				workInfo.setWorkMode("Shutdown mode");
				isBatMod = false;
			}
			
			//根据配置，判定剩余容量的合法性
			EventConfigDao configDao = new EventConfigDao();
			EletricEvent eventConfig = configDao.getEventConfigById("4020");
			int shutdownCapacity = eventConfig.getShutdownCapacity();
			// The capacity compared here is the one stored by the previous poll, because this
			// poll's battery registers are read further down.
			if(workInfo.getWorkMode().equals("Battery mode")) {
				if(workInfo.getBatteryCapacity() <= shutdownCapacity) {
					//当前剩余容量<=配置容量时，产生事件
					if(!isBatCap) {
						EventsHandler.handleEvent(getDeviceName(), "4020", ptid, true);
						isBatCap = true;
					}
				}
				else {
					isBatCap = false;
				}
			}
			else {
				isBatCap = false;
			}
			
			//////// 警告状态查询 ////////
			Register[] queryQWS = getModBusHandler().readMultipleRegisters(0, 4);
			List<Boolean> warnStatus = new ArrayList<Boolean>();
			// Four registers of 16 bits give 64 warning flags in order, so flag n is bit n mod 16
			// of register n / 16.
			for(int item = 0; item < 4; item++) {
				BitVector itemStatus = new BitVector(16);
				itemStatus.setBytes(queryQWS[item].toBytes(), 16);
				itemStatus.toggleAccess(true);
				for(int i = 0; i < 16; i++) {
					warnStatus.add(itemStatus.getBit(i));
				}
			}
			setWarningStatus(warnStatus);
			//第48个警告位表示电池断开
			boolean isBatDisConnected = warnStatus.get(47);
			if(!isBatDisConnected) {
				//////// 电池容量 ////////
				if(ptid.equals("P13")) {
					Register[] queryQBV = getModBusHandler().readMultipleRegisters(178, 1);
					workInfo.setBatteryVoltage(String.valueOf(queryQBV[0].getValue() / 10d));// 电池电压
				}
				else {
					// Of the five registers from 188, entry 0 is voltage in tenths, 2 the group
					// number, 3 capacity and 4 remaining time; entry 1 is not used.
					Register[] queryQBV = getModBusHandler().readMultipleRegisters(188, 5);
					workInfo.setBatteryCapacity(queryQBV[3].getValue());// 电池容量
					workInfo.setBatteryVoltage(String.valueOf(queryQBV[0].getValue() / 10d));// 电池电压
					workInfo.setBatteryRemainTime(queryQBV[4].getValue());// 电池剩余时间
					workInfo.setGroupNum(String.valueOf(queryQBV[2].getValue()));
				}
			}
			else {
				//////// 电池断开(电池电量、时间、电压、节点置为零) ////////
				workInfo.setBatteryCapacity(0);
				workInfo.setBatteryRemainTime(0);
				workInfo.setBatteryVoltage("0");
				workInfo.setGroupNum("0");
			}
			
			//////// Socket1 协议码838表示开关状态，第1位为置1时，socket1接通电源 ////////
			Register[] queryQSK1 = getModBusHandler().readMultipleRegisters(838, 1);
			BitVector qsk = new BitVector(16);
			qsk.setBytes(queryQSK1[0].toBytes(), 16);
			qsk.toggleAccess(true);
			// As with the other events, the first poll only records a baseline; the outlet enable
			// flag is set only from the second poll on.
			if (workInfo.isFirst()) {
				if (qsk.getBit(0)) {
					EventsHandler.putEvent(getDeviceName(), "3001");
				} else {
					EventsHandler.putEvent(getDeviceName(), "3002");
				}
			} else {
				if (qsk.getBit(0)) {
					EventsHandler.removeEvent(getDeviceName(), "3002");
					EventsHandler.handleEvent(getDeviceName(), "3001", ptid, true);
					workInfo.setEnableOutlet1(true);
				} else {
					EventsHandler.removeEvent(getDeviceName(), "3001");
					EventsHandler.handleEvent(getDeviceName(), "3002", ptid, true);
					workInfo.setEnableOutlet1(false);
				}
			}
			
			// Capability is refreshed before formatMonitorData and before the outlet status is
			// read from it, so both see this poll's values.
			this.queryCapability();
			formatMonitorData(this.workInfo, getCapability());
			
			workInfo.setOutlet1Status(getCapability().isEnableJ());
			workInfo.setPtid(ptid);
			// Clearing the first-poll flag last means every first-poll branch above runs for
			// exactly one successful poll.
			workInfo.setFirst(false);
			workInfo.setClear(false);
			
			//重置连接出错次数
			reconnectTimes = 0;
		}
		catch(Exception e) {
			// On any failure the snapshot is cleared and the same WorkInfo object is still
			// returned.
			workInfo.clear();
			
			logingCommunicateException(false);
		}
		return workInfo;
	}
}
