/*
 * Reads status and measurements from a UPS over a simplified PMV protocol and maps them into the
 * inherited workInfo, identity and ratingInfo beans. Each query goes through handleQS, which sends
 * QS, turns the reply into hex fields split on spaces and restores escaped bytes. One field is
 * then expanded into an eight-character bit string whose index 0 is the most significant bit.
 * queryUpsInfo should run first, because it stores the UPS type ("P" or "T") that queryWorkInfo,
 * the buzzer controls and the battery-test poller read to pick the status field; without it, a
 * non-ZTE build sees status "00000000". queryWorkInfo also raises and clears events and triggers
 * inherited shutdown actions on state changes, tracked by isBatMod and isBatCap.
 */
package cn.com.sellato.monitor.processor;

import cn.com.selberel.util.VolStr;
import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.data.bean.Shutdownconfigure;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.utilities.StrConvert;
import cn.com.sellato.work.BatteryTestEndHandler;

import java.io.IOException;
import java.util.Date;
import java.util.Locale;

import org.apache.log4j.Logger;

public class PMV_SimplifyProcessor extends PMVProcessor {

	protected static final Logger logger = Logger
			.getLogger(PMV_SimplifyProcessor.class);
	public  PMV_SimplifyProcessor(CommunicateHandlerInterface handler, IProtocol protocol) {
		super(handler, protocol);
	}
	

	@Override
	public void queryUpsInfo() throws IOException {
		String type = _handler.excuteSimpleCommand("M");
		String[] datas=handleQS();
		int info = 0;
		int statusByte = 0;
		// For type "T" the last field holds rating bits and the status byte moves one field left;
		// for "P" the status byte is the last field; any other reply leaves statusByte at 0.
		if ("P".equals(type)) {
			statusByte = VolStr.hexStringToInteger(datas[datas.length -1]);
			
			
		} else if ("T".equals(type)) {
			info = VolStr.hexStringToInteger(datas[datas.length - 1]);
			queryRatingInfo(info);
			statusByte = VolStr.hexStringToInteger(datas[datas.length - 2]);
		}
		workInfo.setUpsType(type);

		// The bits become a fixed-width string by reading the binary digits as a decimal number
		// and zero-padding it: 0x25 gives "100101", then 100101, then "00100101". For a one-byte
		// field char k is bit 7-k, so index 4 is the 0x08 bit.
		String status = Integer.toBinaryString(statusByte);
		int binaryNum = Integer.parseInt(status);
		status = String.format("%08d", binaryNum);
		

		if (MyConstants.Customized.equals("ZTE")) { // the bits of the second to last field
			status = String.format("%08d", Integer.parseInt(Integer.toBinaryString(VolStr.hexStringToInteger(datas[datas.length - 2]))));
		}
		identity.setMorphological(queryMorphological(status));
		identity.setIoPhase("1/1");
		workInfo.setIoPhase("1/1");

		identity.setProductSN("----");
		identity.setFwVersion("----");
		
		
		ratingInfo.setOutputRatingCurrent("----");
		ratingInfo.setRatedCapacity("----");

	}

	/**
	 * Decodes the rating byte as a bit string: index 0 picks 60 or 50 Hz, indexes 1-2 the battery
	 * voltage, indexes 5-7 one rated voltage used for input and output alike. Example: 0x4A gives
	 * "01001010", so 50 Hz, 36 V ("10") and 220 V ("010"); unlisted patterns fall to the last
	 * branch (48 V, 240 V).
	 */
	private void queryRatingInfo(int info) {
		String infos = Integer.toBinaryString(info);
		int binaryNum = Integer.parseInt(infos);
		infos = String.format("%08d", binaryNum);
		if (infos.charAt(0) == '1') {
			ratingInfo.setOutputRatingFrequency( String.valueOf(StrConvert.toFloat("60")));
		} else {
			ratingInfo.setOutputRatingFrequency( String.valueOf(StrConvert.toFloat("50")));
		}

		String ratBatVol = infos.substring(1, 3);
		if ("00".equals(ratBatVol)) {
			ratingInfo.setBatteryVoltage(  String.valueOf(StrConvert.toFloat("12")));
		} else if ("01".equals(ratBatVol)) {
			ratingInfo.setBatteryVoltage( String.valueOf(StrConvert.toFloat("24")));
		} else if ("10".equals(ratBatVol)) {
			ratingInfo.setBatteryVoltage( String.valueOf(StrConvert.toFloat("36")));
		} else {
			ratingInfo.setBatteryVoltage( String.valueOf(StrConvert.toFloat("48")));
		}

		String ratVol = infos.substring(5);
		if ("000".equals(ratVol)) {
			identity.setInputRatingVoltage(String.valueOf(StrConvert.toFloat("110")));
			identity.setOutputRatingVoltage(String.valueOf(StrConvert.toFloat("110")));
			ratingInfo.setOutputRatingVoltage( String.valueOf(StrConvert.toFloat("110")));
		} else if ("001".equals(ratVol)) {
			identity.setInputRatingVoltage(String.valueOf(StrConvert.toFloat("120")));
			identity.setOutputRatingVoltage( String.valueOf(StrConvert.toFloat("120")));
			ratingInfo.setOutputRatingVoltage(String.valueOf(StrConvert.toFloat("120")));
		} else if ("010".equals(ratVol)) {
			identity.setInputRatingVoltage( String.valueOf(StrConvert.toFloat("220")));
			identity.setOutputRatingVoltage(String.valueOf(StrConvert.toFloat("220")));
			ratingInfo.setOutputRatingVoltage( String.valueOf(StrConvert.toFloat("220")));
		} else if ("011".equals(ratVol)) {
			identity.setInputRatingVoltage( String.valueOf(StrConvert.toFloat("230")));
			identity.setOutputRatingVoltage( String.valueOf(StrConvert.toFloat("230")));
			ratingInfo.setOutputRatingVoltage( String.valueOf(StrConvert.toFloat("230")));
		} else {
			identity.setInputRatingVoltage( String.valueOf(StrConvert.toFloat("240")));
			identity.setOutputRatingVoltage( String.valueOf(StrConvert.toFloat("240")));
			ratingInfo.setOutputRatingVoltage(String.valueOf(StrConvert.toFloat("240")));
		}
	}
	// 将 QS 应答转成十六进制字段, 并还原转义字节
	private String[] handleQS(){
		String dataStr =excuteCommand("QS",true);
		// The first reply character is dropped; each remaining character becomes two lowercase hex
		// digits, and a space (0x20) becomes the field separator, so "(AB C" yields the fields
		// "4142" and "43".
		dataStr = dataStr.substring(1);
		String str="";
		for (int i = 0; i < dataStr.length(); i++) {
	        int ch = dataStr.charAt(i);
	        String hexStr =Integer.toHexString(ch);
	        if (hexStr.length()==1) {
				hexStr="0"+hexStr;
			}
	        if ("20".equals(hexStr)) {
				hexStr=" ";
			}
	        str+=hexStr;
		}
		String [] strs  =str.split(" ");
		String [] datas=new String [strs.length];
		for (int i = 0; i < strs.length; i++) {
			// Only one escape sequence is restored per field, checked in this order, though every
			// occurrence of that sequence is replaced; a field holding two different sequences
			// keeps the later one unrestored.
			if (strs[i].contains("2800")) {
				strs[i]=strs[i].replace("2800", "0D");
			}else if (strs[i].contains("2801")) {
				strs[i]=strs[i].replace("2801", "11");
			}else if (strs[i].contains("2802")) {
				strs[i]=strs[i].replace("2802", "13");
				}else if (strs[i].contains("2803")) {
					strs[i]=strs[i].replace("2803", "0A");
					}else if (strs[i].contains("2804")) {
						strs[i]=strs[i].replace("2804", "20");
			}
			datas[i]=strs[i];
		}
		return datas;
	}

	/**
	 * Captured when the instance is created; queryWorkInfo switches to Locale.US so "%.1f" writes
	 * a dot that Float.parseFloat can read back, and restores this value in its finally block.
	 */
	Locale locale = Locale.getDefault();
	@Override
	public WorkInfo queryWorkInfo() {
		try {
			workInfo.setPtid("PMV");
			workInfo.setCurrentTime(new Date());
			workInfo.setDeviceId(getDeviceId());
			Locale.setDefault(Locale.US); 
			String[] datas=handleQS();
			int statusByte = 0;// 状态数据
			// The type is the one stored by queryUpsInfo; this method never sends "M" itself.
			String type=workInfo.getUpsType();
			if ("P".equals(type)) {
				statusByte = VolStr.hexStringToInteger(datas[datas.length -1]);
				
				
			} else if ("T".equals(type)) {
				statusByte = VolStr.hexStringToInteger(datas[datas.length - 2]);
			}

			String status = Integer.toBinaryString(statusByte);
			int binaryNum = Integer.parseInt(status);
			status = String.format("%08d", binaryNum);
		
			// For ZTE, status is the bits of the second to last field, and bit 0 of the last field
			// drives event 3008.
			if (MyConstants.Customized.equals("ZTE")) {
				 status = String.format("%08d", Integer.parseInt(Integer.toBinaryString(VolStr.hexStringToInteger(datas[datas.length -2]))));
				 int data2 = VolStr.hexStringToInteger(datas[datas.length - 1]);
					String statusV = Integer.toBinaryString(data2);
					if (statusV.charAt(statusV.length() - 1) == '1') {
						EventsHandler.handleEvent(getDeviceName(), "3008","PMV",getDeviceId(),true);
					}else{
						EventsHandler.removeEvent(getDeviceName(), "3008");	
					}
			}
			// Guards the charAt calls below.
			if (status.length() < 8) {
				return workInfo;
			}

			// Index 4 (0x08) gives the topology, index 3 (0x10) raises or clears event 3009 and
			// later forces "Fault mode", and index 7 (0x01) is the buzzer state.
			if (status.charAt(4) == '1') {
				workInfo.setMorphological("line-interactive");
			} else if (status.charAt(4) == '0') {
				workInfo.setMorphological("on-line");
			}
			if (status.charAt(3) == '1') {
				EventsHandler.handleEvent(getDeviceName(), "3009","PMV",getDeviceId(),true);
			}else{
				EventsHandler.removeEvent(getDeviceName(), "3009");
			}
			
			if (status.charAt(7) == '1') {
				workInfo.setBuzzerCtrl(true);
			} else {
				workInfo.setBuzzerCtrl(false);
			}
			
			// Each voltage takes the first two bytes (four hex chars) of one field as the reading
			// and the next field as the factor for calcVoltage; a shorter field throws and ends
			// the poll in the catch below.
			String inputHighVol = datas[0].substring(0, 2);
			String inputLowVol = datas[0].substring(2, 4);
			String inputVol = calcVoltage(inputHighVol, inputLowVol, datas[1]);
			workInfo.setInputVoltage(inputVol);
			
			String outputHighVol = datas[2].substring(0, 2);
			String outputLowVol = datas[2].substring(2, 4);
			String outputVol = calcVoltage(outputHighVol, outputLowVol,
					datas[3]);
			workInfo.setOutputVoltage(outputVol);
			
			// The load is the field value zero-padded to three digits, e.g. 0x32 gives "050".
			String loadPercent = String.format("%03d",
					VolStr.hexStringToInteger(datas[4]));
			workInfo.setOutputLoadPercent(loadPercent);
			
			// The frequency divisor is the two bytes of field 5; the count is the first three
			// bytes of field 6.
			String freqHigh1 = datas[5].substring(0, 2);
			String freqHigh2 = datas[5].substring(2, 4);
			String freqHigh = freqHigh1 + freqHigh2;
			String freqMid = datas[6].substring(0, 2);
			String freqLow1 = datas[6].substring(2, 4);
			String freqLow2 = datas[6].substring(4, 6);
			String freqLow = freqLow1 + freqLow2;
			String outFre = calcFrequency(freqHigh, freqMid, freqLow);
			// Values above 99.9, including "Infinity" from a zero divisor, are stored as 99.9.
			if (Float.parseFloat(outFre) > 99.9) {
				workInfo.setOutputFrequency("99.9");
			}else{
				workInfo.setOutputFrequency(outFre);
			}

			
			String batVol = calcBatVoltage(datas[7],datas[8]);
			workInfo.setBatteryVoltage(batVol);

			// vBat divides the pack voltage by 1 to 4 by range, e.g. 26.4 V gives 13.2 and 40 V
			// gives 13.3; above 60 V it stays undivided. Only calculateBatteryCapacity uses it,
			// while workInfo keeps the measured value.
			float batteryVoltage = Float.parseFloat(batVol);
			float vBat = batteryVoltage;
			if (batteryVoltage < 15f) {
				vBat = batteryVoltage * 1;
			} else if (batteryVoltage <= 30f) {
				vBat = batteryVoltage / 2;
			} else if (batteryVoltage <= 45f) {
				vBat = batteryVoltage / 3;
			} else if (batteryVoltage <= 60f) {
				vBat = batteryVoltage / 4;
			}
			workInfo.setTemperature("999");
			
			
			
			String outputVoltage = workInfo.getOutputVoltage();
			double outputVoltageValue = 0;
			try {
				outputVoltageValue = Double.parseDouble(outputVoltage);
			} catch (Exception e) {
				outputVoltageValue = 0.0;
			}

			// Below 20 V output the mode becomes standby only when the 0x10 bit is clear;
			// otherwise the previous workMode is kept until the fault check further down.
			if (outputVoltageValue < 20) {

				if (status.charAt(3) == '0') {
					workInfo.setWorkMode("Standby mode");
					workInfo.setOutputFrequency("0");
				}
			} else {
				// With output present, index 0 (0x80) means battery; with it clear, index 5 (0x04)
				// separates battery test from line mode.
				if (status.charAt(0) == '0' && status.charAt(5) == '0') {
					workInfo.setWorkMode("Line mode");
					isBatMod = false;
				} else if (status.charAt(0) == '0' && status.charAt(5) == '1') {
					workInfo.setWorkMode("Battery test mode");
					isBatMod = false;
				}

				else if (status.charAt(0) == '1') {
					// isBatMod makes shutdownOnBatteryMode run only on the transition into battery
					// mode, not on every poll while on battery.
					if (!isBatMod) {
						shutdownOnBatteryMode();
					}
					isBatMod = true;
					workInfo.setWorkMode("Battery mode");
					float outfre = Float.parseFloat(outFre);
					// On battery the measured frequency is snapped to nominal: below 58 reads
					// "50", 58 or more reads "60", so 59.7 becomes "60".
					if (outfre <= 50 || (outfre > 50 && outfre < 58)) {
						workInfo.setOutputFrequency("50");
					} else if (outfre >= 58) {
						workInfo.setOutputFrequency("60");
					}
				} else if (status.charAt(3) == '1') {
					workInfo.setWorkMode("Fault mode");
					isBatMod = false;
				}
			}
			// The first argument is true when not on battery, the second when index 1 (0x40) is
			// set.
			shutdownOnlowBattery(status.charAt(0) != '1', status.charAt(1)=='1');
			
			// Capacity uses the mode as set so far, before the fault override below.
			int batteryCapacity = calculateBatteryCapacity(vBat, workInfo.getWorkMode());
			Shutdownconfigure shutdown = PropertiesUtils.getShutdownconfigure();
			int batCapacity = shutdown.getBatCapacity(); 
			
			// isBatCap latches so shutdownOnBatteryCapacity runs once per low-capacity episode,
			// and only for the InfoPower and NetGuard customizations; the latch is set for others
			// too and clears once the mode leaves battery or capacity rises above the configured
			// threshold.
			if ("Battery mode".equals(workInfo.getWorkMode()) && batteryCapacity <= batCapacity) {
				if (!isBatCap) {
					if ("InfoPower".equals(MyConstants.Customized) || "NetGuard".equals(MyConstants.Customized)) {
						shutdownOnBatteryCapacity();
					}  
						isBatCap = true;
				}
			}else{
				isBatCap = false;
			}
			workInfo.setBatteryCapacity(batteryCapacity);
			
			if (status.charAt(3) == '1') {
				workInfo.setWorkMode("Fault mode");
			}
			
			// On the first poll the battery or line event is only recorded with putEvent; later
			// polls remove the opposite event and pass the current one to handleEvent, so 1001 and
			// 1002 replace each other.
			if (workInfo.isFirst()) {
				if (status.charAt(0) == '1') {
					EventsHandler.putEvent(getDeviceName(), "1001");
				}else{
					EventsHandler.putEvent(getDeviceName(), "1002");
				}
			}else{
				if (status.charAt(0) == '1') {
					EventsHandler.removeEvent(getDeviceName(), "1002");
					EventsHandler.handleEvent(getDeviceName(), "1001","PMV",getDeviceId(),true);
				}else{
					EventsHandler.removeEvent(getDeviceName(), "1001");
					EventsHandler.handleEvent(getDeviceName(), "1002","PMV",getDeviceId(),true);
				}
			}

	    
			
			// Fields this protocol does not report are refilled with "----" on each poll that gets
			// this far.
			workInfo.setInputFrequency("----");

			workInfo.setOutputCurrent("----");

			workInfo.clearWarning();
			workInfo.addWarning("----");
			workInfo.setAutoReboot("----");
			workInfo.setConverterMode("----");
			workInfo.setEcomode("----");
			
			workInfo.setBypassOff("----");

			workInfo.setBypassNotAllowed("----");

			workInfo.setFaultType("----");
			workInfo.setP1outlet("----");
			workInfo.setFirst(false);
			workInfo.setClear(false);
			
		
	
		}
		catch (Exception e) {
			// An exception, such as a reply too short for the field indexes above, is only logged;
			// the caller still gets workInfo with whatever was set before the failure.
			logger.error("====An exception has occurred: " + e);
		}finally{
			Locale.setDefault(locale);
		}
		return workInfo;
	}
	

	
	

	@Override
	public String queryMorphological(String status) {
		
		// Index 4 is the 0x08 bit of the status byte; unlike queryWorkInfo, no length check
		// precedes it.
		if (status.charAt(4) == '1') {
			return "line-interactive";
		} else if (status.charAt(4) == '0') {
			return "on-line";
		}
		return "";
	}

	@Override
	public String offBuzzerCtrl() throws IOException {
		String[] datas = handleQS();
		int statusByte = 0;
		String type=workInfo.getUpsType();
		if ("P".equals(type)) {
			statusByte = VolStr.hexStringToInteger(datas[datas.length -1]);
			
			
		} else if ("T".equals(type)) {
			statusByte = VolStr.hexStringToInteger(datas[datas.length - 2]);
		}

		String status = Integer.toBinaryString(statusByte);
		int binaryNum = Integer.parseInt(status);
		status = String.format("%08d", binaryNum);
	
		if (MyConstants.Customized.equals("ZTE")) {
			statusByte = VolStr.hexStringToInteger(datas[datas.length - 2]);
			 status = Integer.toBinaryString(statusByte);
			 binaryNum = Integer.parseInt(status);
			status = String.format("%08d", binaryNum);
		}
		// The same "Q" command switches the buzzer either way, so it is sent only when the 0x01
		// bit shows the buzzer on; otherwise "(NAK" returns without contacting the device.
		if (status.charAt(7) == '1') {
			excuteCommand("Q",false);
			return "(ACK";
		}
		return "(NAK";
	}

	@Override
	public String onBuzzerCtrl() throws IOException {
		String[] datas = handleQS();
		int statusByte = 0;
		String type=workInfo.getUpsType();
		if ("P".equals(type)) {
			statusByte = VolStr.hexStringToInteger(datas[datas.length -1]);
			
			
		} else if ("T".equals(type)) {
			statusByte = VolStr.hexStringToInteger(datas[datas.length - 2]);
		}

		String status = Integer.toBinaryString(statusByte);
		int binaryNum = Integer.parseInt(status);
		status = String.format("%08d", binaryNum);
		
		if (MyConstants.Customized.equals("ZTE")) {
			statusByte = VolStr.hexStringToInteger(datas[datas.length - 2]);
			 status = Integer.toBinaryString(statusByte);
			 binaryNum = Integer.parseInt(status);
			status = String.format("%08d", binaryNum);
		}
		// Mirror of offBuzzerCtrl: "Q" is sent only when the 0x01 bit is clear.
		if (status.charAt(7) == '0') {
			excuteCommand("Q",false);
			return "(ACK";
		}
		return "(NAK";
	}

	@Override
	public String tenSencondsBatteryTestCtrl() throws IOException {
		// A "P" type UPS refuses the test with "(NAK"; any other reply starts the test and the
		// background poll that reports its end.
		String dataStr = _handler.excuteSimpleCommand("M");
		if (dataStr.equals("P")) {
			return "(NAK";
		} else {
			excuteCommand("T",false);
			calcTime();
			return "(ACK";
		}
	}
	// 后台轮询, 直到电池测试结束后发出结束事件
	private void calcTime() {
		// The thread polls QS about once a second while index 5 (0x04) stays set, then sends the
		// end event. The check follows the first sleep, so a clear bit on the first poll ends it
		// after about a second; an exception from handleQS ends the thread without the end event.
		Thread t = new Thread() {
			public void run() {
				String status="";
				do {
					
				
					String[] datas=handleQS();
					int statusByte = 0;// 状态数据
					String type=workInfo.getUpsType();
					if ("P".equals(type)) {
						statusByte = VolStr.hexStringToInteger(datas[datas.length -1]);
						
						
					} else if ("T".equals(type)) {
						statusByte = VolStr.hexStringToInteger(datas[datas.length - 2]);
					}

					status = Integer.toBinaryString(statusByte);
					int binaryNum = Integer.parseInt(status);
					status = String.format("%08d", binaryNum);
					try {
						Thread.sleep(950);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
				} while (status.charAt(5) == '1');
				BatteryTestEndHandler.endEvent(getDeviceName(),"PMV", getDeviceId());
				
			};
		};
		t.start();
	}

	// 计算电压: (高字节+低字节) * 系数 / 51, 按 8 位小数部分的定点数换算, 保留一位小数
	private String calcVoltage(String highByte, String lowByte, String rawValue) {
		// Splitting the hex string into all but its last two digits and those two equals scaled /
		// 256 for up to six digits; longer results leave both parts 0 and give "0.0". Example: raw
		// "DC80" (56448) with factor "33" (51) gives scaled 56448 = "dc80", so 220 + 128/256 =
		// "220.5".
		int raw = VolStr.hexStringToInteger(highByte + lowByte);
		int factor = VolStr.hexStringToInteger(rawValue);
		int scaled = raw * factor / 51;
		String value=Integer.toHexString(scaled);
		int value1=0;
		int value2=0;
		float value3=0.0f;
		if (value.length()==6) {
			value1 = VolStr.hexStringToInteger(value.substring(0, 4));
			value2 = VolStr.hexStringToInteger(value.substring(4, 6));
		}if (value.length()==5) {
			value1 = VolStr.hexStringToInteger(value.substring(0, 3));
			value2 = VolStr.hexStringToInteger(value.substring(3, 5));
		}else if (value.length()==4) {
			value1 = VolStr.hexStringToInteger(value.substring(0, 2));
			value2 = VolStr.hexStringToInteger(value.substring(2, 4));
		}else if (value.length()==3) {
			value1 = VolStr.hexStringToInteger("0"+value.substring(0, 1));
			value2 = VolStr.hexStringToInteger(value.substring(1, 3));
		}else if (value.length()==2) {
			value1 = VolStr.hexStringToInteger("00");
			value2 = VolStr.hexStringToInteger(value.substring(0, 2));
		}else if (value.length()==1) {
			value1 = VolStr.hexStringToInteger("00");
			value2 = VolStr.hexStringToInteger("0"+value.substring(0, 1));
		}
		value3= value1+(float)value2/256;
		return String.format("%.1f", value3);
	}

	// 计算频率 , 频率 = (中字节+低字节) / 高字节
	private String calcFrequency(String freqHigh, String freqMid,
			String freqLow) {
		// Example: "0064" with "00" + "1388" gives 5000 / 100 = "50.0"; a zero divisor yields
		// "Infinity", or "NaN" when the count is also 0.
		int divisor = VolStr.hexStringToInteger(freqHigh);
		int count = VolStr.hexStringToInteger(freqMid + freqLow);
		float frequency = (float) count / divisor;
		return String.format("%.1f", frequency);
	}

	// 计算蓄电池电压, 电池电压=bat1 * bat2 / 510
	private String calcBatVoltage(String first, String second) {
		int firstValue = VolStr.hexStringToInteger(first);
		int secondValue = VolStr.hexStringToInteger(second);
		// Float division keeps the fraction: "F0" (240) and "33" (51) give 12240 / 510 = "24.0".
		float voltage = firstValue * secondValue / 510f;
		return String.format("%.1f", voltage);
	}
}
