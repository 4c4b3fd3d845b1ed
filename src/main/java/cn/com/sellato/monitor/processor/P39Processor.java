/*
 * Polls a UPS and its modules over a text command protocol, and maps each reply into the beans
 * held by the base class (workInfo, identity, ratingInfo, bypass, voltage, param, batteryNumber,
 * capability). Each query sends a command through excuteCommand and often repeats it after delay()
 * until the reply has the expected shape, then splits it on spaces and drops the leading character
 * of the first field. queryWorkInfo is the main poll: it reads the unit's status, raises or clears
 * events, calls the capability, bypass, high-efficiency and parameter queries, then refreshes the
 * module map and runs queryModule for each module. The bypass setters compare against ratedVoltage
 * and ratedFrequency, which hold their defaults until queryBypass first reads them from the
 * device.
 */
package cn.com.sellato.monitor.processor;

import cn.com.selberel.util.DateUtils;
import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.data.bean.BatLowVoltage;
import cn.com.sellato.data.bean.Bypass;
import cn.com.sellato.data.bean.HighEfficiencyVoltage;
import cn.com.sellato.data.bean.ParameterSettings;
import cn.com.sellato.data.bean.PhaseAngle;
import cn.com.sellato.data.bean.Shutdownconfigure;
import cn.com.sellato.data.bean.UPSModuleInfo;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.exception.FaultHandler;
import cn.com.sellato.monitor.AbstractMonitorProcessor;
import cn.com.sellato.monitor.protocol.P39;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.utilities.StrConvert;
import cn.com.sellato.work.BatteryTestEndHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.BeanWrapperImpl;

/**
 * Processor for the P39 protocol. Most query methods write into inherited state rather than
 * returning values, and every setter reports "success" only when the reply is exactly "(ACK" (case
 * ignored). Retry loops have no upper bound; they wait 10 ms per try through delay().
 */
public class P39Processor extends AbstractMonitorProcessor {
	private static Logger log = Logger.getLogger(P39Processor.class);
	/**
	 * Default used until queryBypass overwrites it from field 0 of the QRI reply;
	 * setBypassHighVoltage and setBypassLowVoltage accept only values on the matching side of it.
	 */
	private float ratedVoltage = 220f;
	/**
	 * Default used until queryBypass overwrites it from field 3 of QRI; both bypass frequency
	 * setters send their offset from this value.
	 */
	private float ratedFrequency = 50f;

	public P39Processor(CommunicateHandlerInterface handler, IProtocol protocol) {
		super(handler, protocol);
	}

	/**
	 * Fills the base class's capability, on every work-info poll; getCapability returns it as it
	 * stands.
	 */
	public void queryCapability() throws IOException {

		// The loop repeats until the reply has at least four characters, so split and substring
		// below always have text to work on.
		String returnData = this.excuteCommand("QFLAG", true);
		while (returnData.length() < 4) {
			delay();
			returnData = this.excuteCommand("QFLAG", true);
		}

		// enabled flags come before 'D', disabled flags after it
		String[] datas = returnData.split("D");
		// The first two characters are dropped from the enabled part; for example, the reply
		// "(EabcDxy" gives enables "abc" and disables "xy". A reply with no 'D' leaves disables
		// empty.
		String enables = datas[0].substring(2);
		String disables = "";
		if (datas.length > 1) {
			disables = datas[1];
		}
		// BeanWrapperImpl sets properties on capability by name. Each flag letter is upper-cased
		// into two property names; for example, 'a' becomes capableA and enableA.
		BeanWrapperImpl impl = new BeanWrapperImpl(this.capability);
		String ctrlName = null;
		String fieldName = null;
		String enableName = null;
		for (int i = 0; i < enables.length(); i++) {
			ctrlName = enables.substring(i, i + 1).toUpperCase();
			fieldName = new StringBuilder().append("capable").append(ctrlName).toString();
			enableName = new StringBuilder().append("enable").append(ctrlName).toString();
			// The empty catch means a letter with no matching property is skipped, and the loop
			// moves on to the next letter.
			try {
				impl.setPropertyValue(fieldName, true);
				impl.setPropertyValue(enableName, true);
			} catch (Exception e) {
			}
		}
		// Each letter after the 'D' sets its capable property to false.
		for (int i = 0; i < disables.length(); i++) {
			ctrlName = disables.substring(i, i + 1).toUpperCase();
			fieldName = new StringBuilder().append("capable").append(ctrlName).toString();
			enableName = new StringBuilder().append("enable").append(ctrlName).toString();
			try {
				impl.setPropertyValue(fieldName, false);
				impl.setPropertyValue(enableName, true);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Values at or below ratedVoltage fail without sending anything. Otherwise the raw value is
	 * appended; for example, 264 becomes "PHV264".
	 */
	public String setBypassHighVoltage(int value) throws IOException {
		int percent = 0;
		if (value > this.ratedVoltage) {
			percent = Math.round((value - this.ratedVoltage) * 100 / this.ratedVoltage);
			String command = new StringBuilder().append("PHV").append(value).toString();
			String returnData = this.excuteCommand(command, true);
			if (returnData.equalsIgnoreCase("(ACK")) {
				return "success";
			}
			return "failure";
		}
		return "failure";
	}

	/**
	 * Values at or above ratedVoltage fail without sending. Values under 100 get one leading zero,
	 * so 88 becomes "PLV088", while 150 becomes "PLV150".
	 */
	public String setBypassLowVoltage(int value) throws IOException {
		int percent = 0;
		if (value < this.ratedVoltage) {
			percent = (int) ((this.ratedVoltage - value) * 100 / this.ratedVoltage);
			String command = new StringBuilder().append("PLV").append(value).toString();
			if (value < 100) {
				command = new StringBuilder().append("PLV0").append(value).toString();
			}
			String returnData = this.excuteCommand(command, true);
			if (returnData.equalsIgnoreCase("(ACK")) {
				return "success";
			}
			return "failure";
		}
		return "failure";
	}

	/**
	 * The offset above ratedFrequency is truncated to an integer before sending; with the default
	 * of 50, a value of 53.7 gives diff 3 and the command "PSF3".
	 */
	public String setBypassHighFrequency(float value) throws IOException {
		int diff = 0;
		if (value > this.ratedFrequency) {
			diff = (int) (value - this.ratedFrequency);
			String command = new StringBuilder().append("PSF").append(diff).toString();
			String returnData = this.excuteCommand(command, true);
			if (returnData.equalsIgnoreCase("(ACK")) {
				return "success";
			}
			return "failure";
		}
		return "failure";
	}

	/**
	 * The offset below ratedFrequency is truncated the same way; with the default of 50, a value
	 * of 46.5 gives diff 3 and the command "PSF3".
	 */
	public String setBypassLowFrequency(float value) throws IOException {
		int diff = 0;
		if (this.ratedFrequency > value) {
			diff = (int) (this.ratedFrequency - value);
			String command = new StringBuilder().append("PSF").append(diff).toString();
			String returnData = this.excuteCommand(command, true);
			if (returnData.equalsIgnoreCase("(ACK")) {
				return "success";
			}
			return "failure";
		}
		return "failure";
	}

	/**
	 * Reads identity and rating data from QMD, QID, QRI, QBV and QVFW in turn. Only the final QVFW
	 * read is retried; a short reply to any other command surfaces as an index or parse exception
	 * to the caller.
	 */
	public void queryUpsInfo() throws IOException {
		String[] datas = null;
		this.identity.setMorphological("on-line");
		String dataStr = this.excuteCommand("QMD", true);
		datas = dataStr.split(" ");
		// The capacity is the part of field 1 after its last '#' (the whole field if there is
		// none), parsed and turned back into text, so leading zeros drop: "##0010" gives "10".
		this.ratingInfo.setRatedCapacity(new StringBuilder().append(
				Integer.parseInt(datas[1].substring(datas[1].lastIndexOf("#") + 1))).toString());
		// Field 3 of QMD is stored as the I/O phase on both identity and workInfo.
		this.identity.setIoPhase(datas[3]);
		this.workInfo.setIoPhase(datas[3]);
		this.identity.setInputRatingVoltage(datas[4]);
		this.identity.setOutputRatingVoltage(datas[5]);
		String sn = "";
		try {
			// The finally block stores whatever sn holds, so an exception from the sleep or the
			// command still leaves productSN set, to "" if nothing was read.
			Thread.sleep(100L);
			sn = this.excuteCommand("QID", true);
			// "(NAK" becomes "----", a blank reply becomes "", and any other reply loses its first
			// four characters.
			if ("(NAK".equals(sn)) {
				sn = "----";
			} else if (!"".equals(sn.trim()))
				sn = sn.substring(4);
			else
				sn = "";
		} catch (Exception e) {
		} finally {
			this.identity.setProductSN(sn);
		}
		// QRI fields are used as follows: 0 (after the leading character) for voltage, 1 for
		// current, 2 for battery voltage and 3 for frequency. The float round trip normalises the
		// text, so "230" is stored as "230.0".
		datas = this.excuteCommand("QRI", true).split(" ");
		this.ratingInfo.setOutputRatingVoltage(new StringBuilder().append(
				Float.parseFloat(datas[0].substring(1))).toString());
		// Both identity rating voltages are overwritten here with the QRI voltage, replacing the
		// QMD values set above.
		this.identity.setInputRatingVoltage(new StringBuilder().append(
				Float.parseFloat(datas[0].substring(1))).toString());
		this.identity.setOutputRatingVoltage(new StringBuilder().append(
				Float.parseFloat(datas[0].substring(1))).toString());
		this.ratingInfo.setOutputRatingFrequency(new StringBuilder().append(
				Float.parseFloat(datas[3])).toString());
		this.ratingInfo.setOutputRatingCurrent(new StringBuilder().append(
				Integer.parseInt(datas[1])).toString());
		this.ratingInfo.setBatteryVoltage(new StringBuilder().append(
				Float.parseFloat(datas[2])).toString());

		// The firmware number is the text after the first '.' of QVFW, or the whole reply when
		// there is no '.'. Below 50, the battery count comes from QBV field 1; at 50 or above, it
		// is fixed at 10.
		datas = this.excuteCommand("QBV", true).split(" ");
		String qvfw = this.excuteCommand("QVFW", true);
		qvfw = qvfw.substring(qvfw.indexOf(".") + 1);
		int version = StrConvert.toInteger(qvfw);
		if (version < 50)
			this.batteryNumber.setBatn(Integer.parseInt(datas[1]));
		else {
			this.batteryNumber.setBatn(10);
		}
		this.batteryNumber.setBatAHvalue(Integer.parseInt(datas[2]));
		String value = "";
		try {
			// QVFW is asked again until the reply has at least four characters, and the full reply
			// is stored as the firmware version, even if an exception occurs.
			value = this.excuteCommand("QVFW", true);
			while (true) {
				if (value.length() >= 4) {
					break;
				}
				delay();
				value = this.excuteCommand("QVFW", true);
			}
		} catch (Exception e) {
		} finally {
			this.identity.setFwVersion(value);
		}
	}

	private void setWarningStatus(String sn, String warnStatus) {
		// The unit's call clears all warnings on the shared workInfo; the modules, which call this
		// after it, add theirs, so after a full poll the list holds the unit's and every module's.
		if (sn.equals(getDeviceId()))
			this.workInfo.clearWarning();

		log.info("--------p39Processor-----------5-------");

		// Dropping the first character leaves 32 status positions, and positions 0 to 31 are all
		// read. The reply therefore needs at least 33 characters, or charAt throws inside
		// refreshWarningStatus.
		warnStatus = warnStatus.substring(1);
		// Each position maps to a fixed event code; the codes are not in position order, so a code
		// change must keep its index.
		refreshWarningStatus(warnStatus, 0, "3617", sn);
		refreshWarningStatus(warnStatus, 1, "4004", sn);
		refreshWarningStatus(warnStatus, 2, "3602", sn);
		refreshWarningStatus(warnStatus, 3, "3615", sn);
		refreshWarningStatus(warnStatus, 4, "1005", sn);
		refreshWarningStatus(warnStatus, 5, "3603", sn);
		refreshWarningStatus(warnStatus, 6, "3604", sn);
		refreshWarningStatus(warnStatus, 7, "3605", sn);
		refreshWarningStatus(warnStatus, 8, "3606", sn);
		refreshWarningStatus(warnStatus, 9, "3607", sn);
		refreshWarningStatus(warnStatus, 10, "3601", sn);
		refreshWarningStatus(warnStatus, 11, "3005", sn);
		refreshWarningStatus(warnStatus, 12, "3609", sn);
		refreshWarningStatus(warnStatus, 13, "3610", sn);
		refreshWarningStatus(warnStatus, 14, "3611", sn);
		refreshWarningStatus(warnStatus, 15, "3612", sn);
		refreshWarningStatus(warnStatus, 16, "3613", sn);
		refreshWarningStatus(warnStatus, 17, "3614", sn);
		refreshWarningStatus(warnStatus, 18, "5002", sn);
		refreshWarningStatus(warnStatus, 19, "3616", sn);
		refreshWarningStatus(warnStatus, 20, "3006", sn);
		refreshWarningStatus(warnStatus, 21, "3618", sn);
		refreshWarningStatus(warnStatus, 22, "3619", sn);
		refreshWarningStatus(warnStatus, 23, "3620", sn);
		refreshWarningStatus(warnStatus, 24, "3621", sn);
		refreshWarningStatus(warnStatus, 25, "3622", sn);
		refreshWarningStatus(warnStatus, 26, "3623", sn);
		refreshWarningStatus(warnStatus, 27, "3624", sn);
		refreshWarningStatus(warnStatus, 28, "3625", sn);
		refreshWarningStatus(warnStatus, 29, "3626", sn);
		refreshWarningStatus(warnStatus, 30, "3627", sn);
		refreshWarningStatus(warnStatus, 31, "3628", sn);
	}

	/**
	 * A '1' raises the event with sn as its source and adds the warning "a" plus the index, so
	 * index 5 adds "a5". Any other character removes the event by device name and code only,
	 * without sn.
	 */
	private final void refreshWarningStatus(String warnStatus, int index, String eventCode,
			String sn) {
		if (warnStatus.charAt(index) == '1') {
			EventsHandler.handleEvent(getDeviceName(), eventCode, "P39", sn, true);
			this.workInfo.addWarning(new StringBuilder().append("a").append(index).toString());
		} else {
			EventsHandler.removeEvent(getDeviceName(), eventCode);
		}
	}

	/**
	 * Fills bypass with the device's current limits and the allowed ranges for them, and refreshes
	 * ratedVoltage and ratedFrequency. It is called on every queryWorkInfo poll.
	 */
	public void queryBypass() throws IOException {
		if (null == this.bypass) {
			this.bypass = new Bypass();
		}

		String qvfw = this.excuteCommand("QVFW", true);
		qvfw = qvfw.substring(qvfw.indexOf(".") + 1);

		// The loop repeats until there are two fields. Field 0, after its leading character, is
		// the high limit; field 1 is the low limit. The high value is read as a double and
		// truncated, so "264.9" gives 264.
		String[] values = this.excuteCommand("QBYV", true).split(" ");
		while (values.length < 2) {
			delay();
			values = this.excuteCommand("QBYV", true).split(" ");
		}

		System.out.println(new StringBuilder().append("---------------bypass-----------1----values:").append(
				values.length).toString());
		this.bypass.setBypassHighVoltage((int) StrConvert.toDouble(values[0].substring(1)));
		this.bypass.setBypassLowVoltage(Integer.parseInt(values[1]));

		// QBYF follows the same layout, field 0 after its leading character for high and field 1
		// for low, and is kept as float.
		values = this.excuteCommand("QBYF", true).split(" ");
		while (values.length < 2) {
			delay();
			values = this.excuteCommand("QBYF", true).split(" ");
		}

		this.bypass.setBypassHighFrequency(Float.parseFloat(values[0].substring(1)));

		this.bypass.setBypassLowFrequency(Float.parseFloat(values[1]));

		// The loop repeats only while the reply is a single field; reading field 3 still needs at
		// least four fields.
		values = this.excuteCommand("QRI", true).split(" ");
		while (values.length == 1) {
			delay();
			values = this.excuteCommand("QRI", true).split(" ");
		}
		// These updated values are what the bypass setters and the ranges below use.
		this.ratedVoltage = Float.parseFloat(values[0].substring(1));
		this.ratedFrequency = Float.parseFloat(values[3]);

		String qmd = this.excuteCommand("QMD", true);
		// The loop waits only for two fields, but field 4 (the input rating voltage, as
		// queryUpsInfo stores it) needs at least five.
		while (qmd.split(" ").length < 2) {
			delay();
			qmd = this.excuteCommand("QMD", true);
		}

		// A rating below 180 selects the low-voltage ranges. For example, with ratedVoltage 120
		// the low limit may be 88–114 and the high limit 126–155; with 230 they become 110–219 and
		// 241–276.
		boolean isLv = Integer.parseInt(qmd.split(" ")[4]) < 180;
		if (isLv) {
			this.bypass.setMinBypassLowVoltage(88);
			this.bypass.setMaxBypassLowVoltage((int) (this.ratedVoltage - 6.0F));
			this.bypass.setMinBypassHighVoltage((int) (this.ratedVoltage + 6.0F));
			this.bypass.setMaxBypassHighVoltage(155);
		} else {
			this.bypass.setMinBypassLowVoltage(110);
			this.bypass.setMaxBypassLowVoltage((int) (this.ratedVoltage - 11.0F));
			this.bypass.setMinBypassHighVoltage((int) (this.ratedVoltage + 11.0F));
			this.bypass.setMaxBypassHighVoltage(276);
		}

		// The frequency windows sit 1 to 4 units from the rating; with 50, low is 46–49 and high
		// is 51–54.
		this.bypass.setMinBypassLowFrequency(this.ratedFrequency - 4.0F);
		this.bypass.setMaxBypassLowFrequency(this.ratedFrequency - 1.0F);
		this.bypass.setMinBypassHighFrequency(this.ratedFrequency + 1.0F);
		this.bypass.setMaxBypassHighFrequency(this.ratedFrequency + 4.0F);
	}

	/**
	 * The loop repeats until QHE has two fields. Field 0, after its leading character, becomes heh
	 * and field 1 becomes hel, both truncated to int.
	 */
	public void queryHighEfficiencyVoltage() throws IOException {
		if (null == this.voltage) {
			this.voltage = new HighEfficiencyVoltage();
		}
		String[] values = this.excuteCommand("QHE", true).split(" ");
		while (values.length < 2) {
			delay();
			values = this.excuteCommand("QHE", true).split(" ");
		}

		this.voltage.setHeh((int) StrConvert.toDouble(values[0].substring(1)));
		this.voltage.setHel((int) StrConvert.toDouble(values[1]));
	}

	/**
	 * The delay string replaces the 'n', so a delay of "05" sends "S05". The raw reply is returned
	 * instead of a success or failure word.
	 */
	public String offSwitchCtrl() throws IOException {
		String delayShutdownTime = getDelayShutdownTime();
		String command = "Sn".replace("n", delayShutdownTime);
		return this.excuteCommand(command, true);
	}

	/**
	 * Runs one full poll and returns the shared workInfo. Any exception is caught at the end and
	 * logged, so callers always get workInfo back, holding whatever was filled before the failure,
	 * and the remaining steps are skipped.
	 */
	public WorkInfo queryWorkInfo() {
		try {
			HashMap<String, String> snidmap = null;
			this.workInfo.setPtid("P39");
			this.workInfo.setCurrentTime(new Date());
			this.workInfo.setDeviceId(getDeviceId());

			log.info("------workinfo----------1-------");

			// The last Q3GS field is a bit string. Position 2 is read as utility, 3 goes to the
			// low-battery shutdown check, 4 is bypass, 5 is fault, 7 is self-test and 9 is buzzer;
			// queryParameterSettings reads 6.
			String returnData = this.excuteCommand("Q3GS", true);
			while (returnData.split(" ").length < 2) {
				delay();
				returnData = this.excuteCommand("Q3GS", true);
			}
			String[] datas = returnData.split(" ");
			String status = datas[(datas.length - 1)];
			log.info(new StringBuilder()
					.append("-----------p39processor--------1-----status:")
					.append(status).toString());
			// The first argument is true whenever status position 2 is not '1'; the second is true
			// when position 3 is '1'.
			shutdownOnlowBattery(status.charAt(2) != '1', status.charAt(3) == '1');

			// This buzzer value is provisional; the QFLAG check further down sets buzzerCtrl again
			// in the same poll.
			if (status.charAt(9) == '1')
				this.workInfo.setBuzzerCtrl(false);
			else {
				this.workInfo.setBuzzerCtrl(true);
			}

			log.info("------workinfo----------2-------");

			// The output voltage read here is from the previous poll, because this poll's value is
			// only stored further down.
			double outputV = StrConvert.toDouble(this.workInfo.getOutputVoltage());
			char utility = status.charAt(2);
			// On the first poll the current state is just put. Later, utility '1' swaps to event
			// 1001, and '0' swaps to 1002 only when the previous output voltage is above zero. Any
			// other case, such as '0' with zero output, only removes 1001.
			if (this.workInfo.isFirst()) {
				if (utility == '1')
					EventsHandler.putEvent(getDeviceName(), "1001");
				else if (utility == '0')
					EventsHandler.putEvent(getDeviceName(), "1002");
			} else if (utility == '1') {
				EventsHandler.removeEvent(getDeviceName(), "1002");
				EventsHandler.handleEvent(getDeviceName(), "1001", "P39", getDeviceId(), true);
			} else if ((utility == '0') && (outputV > 0.0D)) {
				EventsHandler.removeEvent(getDeviceName(), "1001");
				EventsHandler.handleEvent(getDeviceName(), "1002", "P39", getDeviceId(), true);
			} else {
				EventsHandler.removeEvent(getDeviceName(), "1001");
			}

			log.info(new StringBuilder()
					.append("-----------p39processor--------2-----returnData:")
					.append(returnData).toString());

			// When the fault bit is set, QFS is retried while it answers "(NAK". "(00" means no
			// fault code; otherwise field 0, after its leading character, is the fault kind. When
			// the bit is clear, fault events are removed and faultKind is set to null.
			if (status.charAt(5) == '1') {
				returnData = this.excuteCommand("QFS", true);
				while (returnData.equalsIgnoreCase("(NAK")) {
					delay();
					returnData = this.excuteCommand("QFS", true);
				}
				if (!returnData.equals("(00")) {
					String[] faultDatas = returnData.split(" ");

					log.info(new StringBuilder()
							.append("-----------p39processor--------3----------------status:")
							.append(status).toString());
					String faultKind = faultDatas[0].substring(1);
					FaultHandler.doFaultEventP39(faultKind, getDeviceName(), "P39", getDeviceId());
					this.workInfo.setFaultKind(faultKind);
				}
			} else {
				FaultHandler.removeFaultEvent(getDeviceName());
				this.workInfo.setFaultKind(null);
			}

			log.info("------workinfo----------3-------");

			// lastSelfTestProgress holds position 7 from the previous poll, so the end event fires
			// once, on the poll where it goes from '1' to '0'. It has to be updated after this
			// check.
			if ((this.lastSelfTestProgress == '1') && (status.charAt(7) == '0')) {
				BatteryTestEndHandler.endEvent(getDeviceName(), "P39", getDeviceId());
			}
			this.lastSelfTestProgress = status.charAt(7);
			this.workInfo.setMorphological("on-line");
			this.workInfo.setBypassActive(status.charAt(4) == '1');

			log.info("------workinfo----------4-------");

			// Bypass events follow the same pattern as utility: put on the first poll, then swap
			// between 2001 and 2002.
			if (this.workInfo.isFirst()) {
				if (this.workInfo.isBypassActive())
					EventsHandler.putEvent(getDeviceName(), "2001");
				else
					EventsHandler.putEvent(getDeviceName(), "2002");
			} else if (this.workInfo.isBypassActive()) {
				EventsHandler.removeEvent(getDeviceName(), "2002");
				EventsHandler.handleEvent(getDeviceName(), "2001", "P39", getDeviceId(), true);
			} else {
				EventsHandler.removeEvent(getDeviceName(), "2001");
				EventsHandler.handleEvent(getDeviceName(), "2002", "P39", getDeviceId(), true);
			}

			log.info("------workinfo----------5-------");

			// Q3GS fields 0–13 hold the three-phase input, output and load values, and field 18
			// the temperature. Field 0 loses its leading character, and a reply shorter than 19
			// fields throws here.
			this.workInfo.setInputVoltage(datas[0].substring(1));
			this.workInfo.setInputVoltageS(datas[1]);
			this.workInfo.setInputVoltageT(datas[2]);
			this.workInfo.setInputFrequency(datas[3]);
			this.workInfo.setOutputVoltage(datas[4]);
			this.workInfo.setOutputVoltageS(datas[5]);
			this.workInfo.setOutputVoltageT(datas[6]);
			this.workInfo.setOutputFrequency(datas[7]);
			this.workInfo.setOutputCurrent(datas[8]);
			this.workInfo.setOutputCurrentS(datas[9]);
			this.workInfo.setOutputCurrentT(datas[10]);
			this.workInfo.setLoadLevel(datas[11]);
			this.workInfo.setLoadLevelS(datas[12]);
			this.workInfo.setLoadLevelT(datas[13]);

			log.info("------workinfo----------6-------");

			this.workInfo.setTemperature(datas[18]);

			// Q3LD is not retried; the load percent is stored only when field 3 exists.
			returnData = this.excuteCommand("Q3LD", true);
			datas = returnData.split(" ");
			if (datas.length >= 4)
				this.workInfo.setOutputLoadPercent(datas[3]);
			// Q3YV is retried without delay until it has two fields, but the bypass voltages are
			// stored only when there are three.
			returnData = this.excuteCommand("Q3YV", true);
			datas = returnData.split(" ");
			while (datas.length < 2) {
				returnData = this.excuteCommand("Q3YV", true);
				datas = returnData.split(" ");
			}
			if (datas.length >= 3) {
				this.workInfo.setBypassVoltage(datas[0].substring(1));
				this.workInfo.setBypassVoltageS(datas[1]);
				this.workInfo.setBypassVoltageT(datas[2]);
			}
			returnData = this.excuteCommand("QYF", true);

			log.info(new StringBuilder()
					.append("------workinfo----------7-------QYFN:")
					.append(returnData).toString());
			// QYF is retried while it answers "(NAK" or "AK". The frequency is taken from after
			// the first character, and only when the reply has at least three characters.
			while ((returnData.equalsIgnoreCase("(NAK")) || (returnData.equalsIgnoreCase("AK"))) {
				delay();
				returnData = this.excuteCommand("QYF", true);
			}
			if (returnData.length() >= 3) {
				this.workInfo.setBypassFrequency(returnData.substring(1));
			}
			log.info(new StringBuilder()
					.append("------workinfo----------7---2----QYFN:")
					.append(returnData).toString());
			log.info("------workinfo----------8-------");
			returnData = this.excuteCommand("QMOD", true);
			// QMOD is retried until the reply is exactly two characters and not "AK". A code not
			// listed below leaves workMode and isBatMod unchanged.
			while ((returnData.length() != 2) || (returnData.equalsIgnoreCase("AK"))) {
				delay();
				returnData = this.excuteCommand("QMOD", true);
			}
			if (returnData.equals("(P")) {
				this.workInfo.setWorkMode("Power on mode");
				this.isBatMod = false;
			} else if (returnData.equals("(S")) {
				this.workInfo.setWorkMode("Standby mode");
				this.isBatMod = false;
			} else if (returnData.equals("(Y")) {
				this.workInfo.setWorkMode("Bypass mode");
				this.isBatMod = false;
			} else if (returnData.equals("(L")) {
				this.workInfo.setWorkMode("Line mode");
				this.isBatMod = false;
			} else if (returnData.equals("(B")) {
				this.workInfo.setWorkMode("Battery mode");
				if (!this.isBatMod) {
					shutdownOnBatteryMode();
				}
				this.isBatMod = true;
			} else if (returnData.equals("(T")) {
				this.workInfo.setWorkMode("Battery test mode");
				this.isBatMod = false;
			} else if (returnData.equals("(F")) {
				this.workInfo.setWorkMode("Fault mode");
				this.isBatMod = false;
			} else if (returnData.equals("(E")) {
				this.workInfo.setWorkMode("ECO mode");
				this.isBatMod = false;
			} else if (returnData.equals("(C")) {
				this.workInfo.setWorkMode("Converter mode");
				this.isBatMod = false;
			} else if (returnData.equals("(D")) {
				this.workInfo.setWorkMode("Shutdown mode");
				this.isBatMod = false;
			}
			String qflag = this.excuteCommand("QFLAG", true);
			// QFLAG is retried until it has at least five characters.
			while (qflag.length() < 5) {
				delay();
				qflag = this.excuteCommand("QFLAG", true);
			}
			System.out
					.println(new StringBuilder().append(
							"=============================qflag:").append(qflag)
							.toString());
			// Index 2 is where queryCapability's enabled list starts, so the buzzer counts as
			// enabled only when 'a' is the first enabled flag: "(EaxDy" gives true, but "(ExaDy"
			// gives false.
			boolean buzzerEnabled = qflag.indexOf("a") == 2;
			System.out.println(new StringBuilder().append(
					"=============================a:").append(buzzerEnabled).toString());
			this.workInfo.setBuzzerCtrl(buzzerEnabled);

			log.info("------workinfo----------9-------");

			// This QVFW reply is used twice, first the text before its first '.' and later the
			// text after it. A reply with no '.' makes substring(0, -1) throw.
			String qvfw = this.excuteCommand("QVFW", true);
			while ((qvfw.equalsIgnoreCase("(NAK")) || (qvfw.equalsIgnoreCase("AK"))) {
				delay();
				qvfw = this.excuteCommand("QVFW", true);
			}
			System.out.println(new StringBuilder().append(
					"--------workinfo--------9-----1--qvfw:").append(qvfw)
					.toString());
			// The QVFW text before the first '.' is compared with "03". In bypass or ECO mode, the
			// output currents and temperature are then taken from module 08 instead.
			String qvfw1 = qvfw.substring(0, qvfw.indexOf("."));
			if ((("03".equals(qvfw1))
					&& (("Bypass mode".equals(this.workInfo.getWorkMode())) || ("ECO mode"
							.equals(this.workInfo.getWorkMode()))))) {
				// When that prefix is "03" and the mode is Bypass or ECO, the currents and
				// temperature come from the "Q3GSN,08" reply instead. They are only replaced if
				// that reply has at least 20 fields.
				String v03returnData = this.excuteCommand("Q3GSN,08", true);
				String[] v03Datas = v03returnData.split(" ");
				if (v03Datas.length >= 20) {
					this.workInfo.setOutputCurrent(v03Datas[8]);
					this.workInfo.setOutputCurrentS(v03Datas[9]);
					this.workInfo.setOutputCurrentT(v03Datas[10]);
					this.workInfo.setTemperature(v03Datas[18]);
				}

			}

			log.info("------workinfo----------10-------");

			// The unit's warnings are read before any module's, so its clearWarning call runs
			// first and the module warnings added later are kept.
			String warnStatus = this.excuteCommand("Q3WS", true);
			while (warnStatus.equalsIgnoreCase("(NAK")) {
				delay();
				warnStatus = this.excuteCommand("Q3WS", true);
			}

			setWarningStatus(getDeviceId(), warnStatus);

			// QBV is retried until it has two fields; field 5 is the positive battery current,
			// which needs at least six fields.
			for (returnData = this.excuteCommand("QBV", true); returnData.split(" ").length < 2; returnData = this
					.excuteCommand("QBV", true)) {
				delay();
			}
			datas = returnData.split(" ");
			this.workInfo.setPositiveBatteryCurrent(datas[5]);

			// The same version rule as queryUpsInfo applies: below 50 the group count comes from
			// QBV field 1, otherwise it is 10.
			qvfw = qvfw.substring(qvfw.indexOf(".") + 1);
			int version = StrConvert.toInteger(qvfw);
			if (version < 50) {
				this.workInfo.setGroupNum(datas[1]);
				this.batteryNumber.setBatn(Integer.parseInt(datas[1]));
			} else {
				this.workInfo.setGroupNum("10");
				this.batteryNumber.setBatn(10);
			}

			// This stays 0 when the battery readings are skipped, and that 0 is what the capacity
			// shutdown check below compares.
			int batteryCapacity = 0;
			// Warning position 1 is the bit mapped to event code 4004. When it is '1', QNBV is not
			// sent and every battery reading is zeroed. Otherwise QBV fields 0–4 and QNBV fields 0
			// and 5 are used.
			if (warnStatus.substring(1).charAt(1) != '1') {
				this.workInfo.setPositiveBatteryVoltage(datas[0].substring(1));
				this.workInfo.setBatteryVoltage(this.workInfo.getPositiveBatteryVoltage());

				this.batteryNumber.setBatAHvalue(Integer.parseInt(datas[2]));
				batteryCapacity = Integer.parseInt(datas[3]);
				this.workInfo.setBatteryCapacity(batteryCapacity);
				this.workInfo.setBatteryRemainTime(Integer.parseInt(datas[4]));

				returnData = this.excuteCommand("QNBV", true);
				while (returnData.split(" ").length < 2) {
					delay();
					returnData = this.excuteCommand("QNBV", true);
				}
				datas = returnData.split(" ");
				this.workInfo.setNegativeBatteryVoltage(datas[0].substring(1));

				this.workInfo.setNegativeBatteryCurrent(datas[5]);
			} else {
				this.workInfo.setPositiveBatteryVoltage("0");
				this.workInfo.setBatteryVoltage("0");
				this.workInfo.setBatteryCapacity(0);
				this.workInfo.setBatteryRemainTime(0);
				this.workInfo.setPositiveBatteryCurrent("0");
				this.workInfo.setNegativeBatteryVoltage("0");
				this.workInfo.setNegativeBatteryCurrent("0");
			}

			log.info("------workinfo----------11-------");

			// QBTAH is not retried; the total AH is the text after its first character.
			String totalAH = excuteCommand("QBTAH", true);
			this.batteryNumber.setBatTotalAHValue(StrConvert.toInteger(totalAH.substring(1)));

			// In battery mode at or below the configured capacity, and only for three
			// customization values, a thread sets isBatCap and calls shutdownOnBatteryCapacity.
			// Leaving battery mode or rising above the threshold resets isBatCap, so it can fire
			// again.
			Shutdownconfigure shutdown = PropertiesUtils.getShutdownconfigure();
			int batCapacity = shutdown.getBatCapacity();
			if (("Battery mode".equals(this.workInfo.getWorkMode()))
					&& (batteryCapacity <= batCapacity)) {
				if ((!this.isBatCap)
						&& (("InfoPower".equalsIgnoreCase(MyConstants.Customized))
								|| ("NetGuard".equalsIgnoreCase(MyConstants.Customized)) || ("ATMUSE"
									.equalsIgnoreCase(MyConstants.Customized)))) {
					new Thread() {
						public void run() {
							P39Processor.this.isBatCap = true;
							P39Processor.this.shutdownOnBatteryCapacity();
						}
					}.start();
				}
			} else {
				this.isBatCap = false;
			}

			log.info("------workinfo----------12-------");
			// These queries run on every poll. An exception from any of them skips the module
			// refresh below.
			queryCapability();

			log.info("------workinfo----------12-----1--");
			queryBypass();

			log.info("------workinfo----------12-----2--");
			queryHighEfficiencyVoltage();

			log.info("------workinfo----------12-----3--");
			queryParameterSettings();

			log.info("------workinfo----------12-----4--");
			// Clearing first makes later polls take the handleEvent branches for the utility and
			// bypass events.
			this.workInfo.setFirst(false);
			this.workInfo.setClear(false);
			this.workInfo.setInsertInput(true);
			this.workInfo.setInsertBypass(true);
			this.workInfo.setInsertOutput(true);
			// The protocol refreshes its data over the handler, and then supplies the map from
			// module SN to id. The cast requires the protocol to be a P39.
			this._protocol.refreshData(this._handler);
			snidmap = ((P39) this._protocol).getSNIDMap();

			log.info("------workinfo----------13-------");
			// Modules missing from the map are collected first and removed afterwards, so the list
			// is not changed while it is being iterated.
			List<UPSModuleInfo> removeItems = new ArrayList<>();

			for (UPSModuleInfo info : this.workInfo.getModulesInfo()) {
				if (!snidmap.containsKey(info.getModuleSN())) {
					removeItems.add(info);
				}
			}
			for (UPSModuleInfo info : removeItems) {
				this.workInfo.getModulesInfo().remove(info);
			}

			log.info("------workinfo----------14-------");
			// Each map key is a module SN and each value is the id used in its commands. Unknown
			// SNs get a new UPSModuleInfo, and an exception from one module stops the remaining
			// ones.
			for (Map.Entry<String, String> entry : snidmap.entrySet()) {
				UPSModuleInfo info = this.workInfo.getModuleInfo(entry.getKey());
				if (info == null) {
					info = new UPSModuleInfo();
					info.setModuleSN(entry.getKey());
					this.workInfo.addModules(info);
				}
				queryModule(info, entry.getValue());
			}
		} catch (Exception e) {
			log.error(e.getMessage());
			log.error(e.getLocalizedMessage());

			e.printStackTrace();
		}
		return this.workInfo;
	}

	/**
	 * Fills one module's info using the unit's commands with a "N," and id suffix. It always
	 * returns true; failure reaches the caller only as an exception.
	 */
	private boolean queryModule(UPSModuleInfo info, String id) throws Exception {
		String returnData = this.excuteCommand(new StringBuilder().append("Q3GSN,").append(id)
				.toString(), true);
		// Q3GSN is retried until it has two fields, but its values are stored only when there are
		// at least 20. Fields 16 and 17 hold the battery voltages, and 18 is stored as
		// temperatureView.
		while (returnData.split(" ").length < 2) {
			delay();
			returnData = this.excuteCommand(new StringBuilder().append("Q3GSN,").append(id)
					.toString(), true);
		}
		String[] datas = returnData.split(" ");
		if (datas.length >= 20) {
			info.setInputVoltage(datas[0].substring(1));
			info.setInputVoltageS(datas[1]);
			info.setInputVoltageT(datas[2]);
			info.setInputFrequency(datas[3]);

			info.setOutputVoltage(datas[4]);
			info.setOutputVoltageS(datas[5]);
			info.setOutputVoltageT(datas[6]);
			info.setOutputFrequency(datas[7]);
			info.setOutputCurrent(datas[8]);
			info.setOutputCurrentS(datas[9]);
			info.setOutputCurrentT(datas[10]);
			info.setLoadLevel(datas[11]);
			info.setLoadLevelS(datas[12]);
			info.setLoadLevelT(datas[13]);
			info.setPositiveBatteryVoltage(datas[16]);
			info.setNegativeBatteryVoltage(datas[17]);
			info.setTemperatureView(datas[18]);
		}
		// Q3YVN, QYFN, Q3LDN and QMODN are not retried; size checks guard the stores instead, and
		// an unknown mode code keeps the module's previous mode.
		returnData = this.excuteCommand(new StringBuilder().append("Q3YVN,").append(id).toString(),
				true);
		datas = returnData.split(" ");
		if (datas.length >= 3) {
			info.setBypassVoltage(datas[0].substring(1));
			info.setBypassVoltageS(datas[1]);
			info.setBypassVoltageT(datas[2]);
		}
		returnData = this.excuteCommand(new StringBuilder().append("QYFN,").append(id).toString(),
				true);
		if (returnData.length() >= 3) {
			info.setBypassFrequency(returnData.substring(1));
		}
		returnData = this.excuteCommand(new StringBuilder().append("Q3LDN,").append(id).toString(),
				true);
		datas = returnData.split(" ");
		if (datas.length >= 4) {
			info.setOutputLoadPercent(datas[3]);
		}
		returnData = this.excuteCommand(new StringBuilder().append("QMODN,").append(id).toString(),
				true);
		if (returnData.equals("(P"))
			info.setWorkMode("Power on mode");
		else if (returnData.equals("(S"))
			info.setWorkMode("Standby mode");
		else if (returnData.equals("(Y"))
			info.setWorkMode("Bypass mode");
		else if (returnData.equals("(L"))
			info.setWorkMode("Line mode");
		else if (returnData.equals("(B"))
			info.setWorkMode("Battery mode");
		else if (returnData.equals("(T"))
			info.setWorkMode("Battery test mode");
		else if (returnData.equals("(F"))
			info.setWorkMode("Fault mode");
		else if (returnData.equals("(E"))
			info.setWorkMode("ECO mode");
		else if (returnData.equals("(C"))
			info.setWorkMode("Converter mode");
		else if (returnData.equals("(D")) {
			info.setWorkMode("Shutdown mode");
		}
		// A fault reply, "(00" or a code with its data, ends this loop; a short reply or a NAK is
		// asked again.
		for (returnData = this.excuteCommand(new StringBuilder().append("QFSN,").append(id)
				.toString(), true); (returnData.length() < 3)
				|| (returnData.toUpperCase().endsWith("NAK")); returnData = this.excuteCommand(
				new StringBuilder().append("QFSN,").append(id).toString(), true)) {
			delay();
		}
		// A module fault sets faultKind on the unit's workInfo, so the last faulting module's kind
		// wins. A module reply of "(00" does not reset it.
		if (!returnData.equals("(00")) {
			String[] faultDatas = returnData.split(" ");
			String faultKind = faultDatas[0].substring(1);
			FaultHandler.doFaultEventP39(faultKind, getDeviceName(), "P39", info.getModuleSN());
			this.workInfo.setFaultKind(faultKind);
		}
		String warnStatus = this.excuteCommand(new StringBuilder().append("Q3WSN,").append(id)
				.toString(), true);
		log.info(new StringBuilder().append(
				"--------------p39Processor--------8----------cmd:").append("Q3WSN,")
				.append(id).toString());
		// The loop waits only for four characters, but setWarningStatus reads 33.
		while (warnStatus.length() < 4) {
			delay();
			warnStatus = this.excuteCommand(new StringBuilder().append("Q3WSN,").append(id)
					.toString(), true);
		}
		log.info(new StringBuilder().append(
				"--------------p39Processor--------10----------warnStatus:").append(warnStatus)
				.toString());
		// The module SN is passed here rather than the device id, so the unit's warning list is
		// not cleared and this module's warnings are added to it.
		setWarningStatus(info.getModuleSN(), warnStatus);
		return true;
	}

	/**
	 * Ignores its argument; isSupportBatNum returns false whatever is passed here.
	 */
	public void setSupportBatNum(boolean supportBatNum) {
	}

	public boolean isSupportBatNum() {
		return false;
	}

	/** Reads the battery and output settings into param and returns it, as P74Processor's does. */
	public ParameterSettings queryParameterSettings() throws IOException {
		// QCHGC is retried while it answers "(NAK", and the current is read from the sixth
		// character onwards.
		String chargingCurrent = this.excuteCommand("QCHGC", true);
		while (chargingCurrent.equalsIgnoreCase("(NAK")) {
			delay();
			chargingCurrent = this.excuteCommand("QCHGC", true);
		}
		this.param.setChargingCurrent(StrConvert.toInteger(chargingCurrent.substring(5)));

		// QPST is retried until it has six characters, so substring(5) always has at least one
		// character to read.
		String periodSelf = this.excuteCommand("QPST", true);
		while (periodSelf.length() < 6) {
			delay();
			periodSelf = this.excuteCommand("QPST", true);
		}
		this.param.setPeriodSelfTest(StrConvert.toInteger(periodSelf.substring(5)));

		String returnData = this.excuteCommand("QBCO", true);
		while (returnData.split(" ").length < 2) {
			delay();
			returnData = this.excuteCommand("QBCO", true);
		}
		// Field 1 of QBCO feeds both the minimum cut-off voltage and the PCS cut-off; field 2 is
		// the low voltage and field 3 the low capacity. Reading field 3 needs four fields, but the
		// loop waits only for two.
		String[] cutOffVol = returnData.split(" ");
		this.param.setBatMinCutOffVol(StrConvert.toDouble(cutOffVol[1]));
		this.param.setBatCutOffVolPCS(StrConvert.toDouble(cutOffVol[1]));
		this.param.setBatLowVoltage(StrConvert.toDouble(cutOffVol[2]));
		this.param.setBatLowCapacity(StrConvert.toInteger(cutOffVol[3]));

		String qbdt = this.excuteCommand("QBDT", true);
		// Four partial negative-acknowledgement forms are retried. The remaining reply, after its
		// first character, must be all digits or Integer.parseInt throws.
		while ((qbdt.equalsIgnoreCase("(NAK")) || (qbdt.equalsIgnoreCase("AK"))
				|| (qbdt.equalsIgnoreCase("K")) || (qbdt.equalsIgnoreCase("NAK"))) {
			delay();
			qbdt = this.excuteCommand("QBDT", true);
		}
		this.param.setBatShutdownDelay(Integer.parseInt(qbdt.substring(1)));

		System.out.println(new StringBuilder().append("----000000------qbdt:").append(qbdt)
				.append(" BatShutdownDelay:").append(this.param.getBatShutdownDelay()).toString());

		String returnQGS = this.excuteCommand("Q3GS", true);
		while (returnQGS.split(" ").length < 2) {
			delay();
			returnQGS = this.excuteCommand("Q3GS", true);
		}

		String[] datas = returnQGS.split(" ");
		String status = datas[(datas.length - 1)];
		// Q3GS is read again here so the EPO setting comes from status position 6 even when this
		// method is called on its own.
		if (status.charAt(6) == '1')
			this.param.setEpoFunction(1);
		else {
			this.param.setEpoFunction(0);
		}

		String[] returnQRI;
		// QRI is retried until field 3 exists; its frequency is truncated, so "50.0" gives 50.
		for (returnQRI = this.excuteCommand("QRI", true).split(" "); returnQRI.length < 4; returnQRI = this
				.excuteCommand("QRI", true).split(" ")) {
			delay();
		}

		this.param.setConverterModeOutFre((int) StrConvert.toFloat(returnQRI[3]));
		return this.param;
	}

	public String setBatLowCapacity(int value) throws IOException {
		// The value is appended unpadded, so 20 sends "SBLC20".
		String command = new StringBuilder().append("SBLC").append(value).toString();
		String returnData = this.excuteCommand(command, true);
		if (returnData.equalsIgnoreCase("(ACK"))
			return "success";
		return "failure";
	}

	public String setBatLowVoltage(double value) throws IOException {
		// The width of 3 rarely pads, because a one-digit value with one decimal is already three
		// characters: 5.0 gives "5.0" and 12.5 gives "12.5".
		String str = String.format("%03.01f", new Object[] { Double.valueOf(value) });

		String command = new StringBuilder().append("SBLV").append(str).toString();
		String returnData = this.excuteCommand(command, true);
		if (returnData.equalsIgnoreCase("(ACK"))
			return "success";
		return "failure";
	}

	public String setBatMinCutOffVol(double value) throws IOException {
		// A "0" is added unless the value is above 10: 9.5 gives "09.5", and 10.0 gives "010.0".
		String str = String.format("%3.1f", new Object[] { Double.valueOf(value) });
		str = value > 10.0D ? str : new StringBuilder().append("0").append(str).toString();

		String command = new StringBuilder().append("BATCO").append(str).toString();
		String returnData = this.excuteCommand(command, true);
		if (returnData.equalsIgnoreCase("(ACK"))
			return "success";
		return "failure";
	}

	public String setBatShutdownCapacity(int value) throws IOException {
		String command = new StringBuilder().append("SBSC").append(value).toString();
		String returnData = this.excuteCommand(command, true);
		if (returnData.equalsIgnoreCase("(ACK"))
			return "success";
		return "failure";
	}

	public String setBatShutdownDelay(int value) throws IOException {
		// The value is padded to three digits, so 5 gives "SBDT005"; values of 1000 or more send
		// all their digits.
		String str = String.format("%03d", new Object[] { Integer.valueOf(value) });

		String command = new StringBuilder().append("SBDT").append(str).toString();
		String returnData = this.excuteCommand(command, true);
		if (returnData.equalsIgnoreCase("(ACK"))
			return "success";
		return "failure";
	}

	public String setBatTestStopCapacity(int value) throws IOException {
		String command = new StringBuilder().append("SBTSC").append(value).toString();
		String returnData = this.excuteCommand(command, true);
		if (returnData.equalsIgnoreCase("(ACK"))
			return "success";
		return "failure";
	}

	public String setBatTestStopTime(int value) throws IOException {
		// Padded to three digits: 30 gives "SBTST030".
		String str = String.format("%03d", new Object[] { Integer.valueOf(value) });

		String command = new StringBuilder().append("SBTST").append(str).toString();
		String returnData = this.excuteCommand(command, true);
		if (returnData.equalsIgnoreCase("(ACK"))
			return "success";
		return "failure";
	}

	public String setBatTestStopVol(double value) throws IOException {
		// Padded to five characters with two decimals: 9.5 gives "09.50" and 12.25 gives "12.25".
		String str = String.format("%05.02f", new Object[] { Double.valueOf(value) });

		String command = new StringBuilder().append("SBTSV").append(str).toString();
		String returnData = this.excuteCommand(command, true);
		if (returnData.equalsIgnoreCase("(ACK"))
			return "success";
		return "failure";
	}

	public String setChargingCurrent(int value) throws IOException {
		// Padded to three digits: 10 gives "CHGC010".
		String str = String.format("%03d", new Object[] { Integer.valueOf(value) });

		String command = new StringBuilder().append("CHGC").append(str).toString();
		String returnData = this.excuteCommand(command, true);
		if (returnData.equalsIgnoreCase("(ACK"))
			return "success";
		return "failure";
	}

	public String setConverterModeOutFre(int value) throws IOException {
		String command = new StringBuilder().append("SCVF").append(value).toString();
		String returnData = this.excuteCommand(command, true);
		if (returnData.equalsIgnoreCase("(ACK"))
			return "success";
		return "failure";
	}

	public String setEpoFunction(int value) throws IOException {
		// Padded to two digits, so 1 sends "SEAF01", matching the 0/1 that queryParameterSettings
		// reads back.
		String str = String.format("%02d", new Object[] { Integer.valueOf(value) });

		String command = new StringBuilder().append("SEAF").append(str).toString();
		String returnData = this.excuteCommand(command, true);
		if (returnData.equalsIgnoreCase("(ACK"))
			return "success";
		return "failure";
	}

	public String setPeriodSelfTest(int value) throws IOException {
		// Padded to two digits: 7 gives "PST07".
		String str = String.format("%02d", new Object[] { Integer.valueOf(value) });

		String command = new StringBuilder().append("PST").append(str).toString();
		String returnData = this.excuteCommand(command, true);
		if (returnData.equalsIgnoreCase("(ACK"))
			return "success";
		return "failure";
	}

	public String setTotalCapacity(int value) throws IOException {
		String str = String.format("%03d", new Object[] { Integer.valueOf(value) });

		// Padded to three digits: 65 gives "BATTAH065".
		String command = new StringBuilder().append("BATTAH").append(str).toString();
		String returnData = this.excuteCommand(command, true);
		if (returnData.equalsIgnoreCase("(ACK"))
			return "success";
		return "failure";
	}

	public String setBatn(int value) throws IOException {
		String command = new StringBuilder().append("BATN").append(value).toString();
		String returnData = this.excuteCommand(command, true);
		// After an ACK, queryUpsInfo runs again so batteryNumber reflects the device; an exception
		// from it propagates instead of returning "success".
		if (returnData.equalsIgnoreCase("(ACK")) {
			queryUpsInfo();
			return "success";
		}
		return "failure";
	}

	public String turnToBypass() throws IOException {
		// Returns the raw reply text rather than success or failure.
		return this.excuteCommand("UPSBYP", true);
	}

	public BatLowVoltage getBatLow() throws IOException {
		return null;
	}

	public PhaseAngle getPPD() throws IOException {
		return null;
	}

	public String querySPR() throws IOException {
		// Returns field 0 of QPRI without its first character, while querySCB returns the same
		// field whole.
		String result = excuteCommand("QPRI", true);
		String[] datas = result.split(" ");

		return datas[0].substring(1);
	}

	public String querySCB() throws IOException {
		String result = excuteCommand("QPRI", true);
		String[] datas = result.split(" ");
		return datas[0];
	}

	/**
	 * "08" and "17" select the suffixed commands; any other value, null included, uses plain QBID.
	 * The first three fields, with the first one's leading character dropped, are joined with '-'
	 * and parsed by DateUtils. A reply with fewer than three fields throws.
	 */
	public Date queryBID(String value) throws IOException {
		String result = "";
		if ("08".equals(value))
			result = excuteCommand("QBID08", true);
		else if ("17".equals(value))
			result = excuteCommand("QBID17", true);
		else {
			result = excuteCommand("QBID", true);
		}
		String[] dates = result.split(" ");
		String str = new StringBuilder().append(dates[0].substring(1)).append("-").append(dates[1])
				.append("-").append(dates[2]).toString();

		Date date = null;
		if ("".equals(str))
			date = new Date();
		else {
			date = DateUtils.parseDate(str);
		}
		return date;
	}

	/**
	 * Same reply handling as queryBID, using the QBMD commands.
	 */
	public Date queryBMD(String value) throws IOException {
		String result = "";
		if ("08".equals(value))
			result = excuteCommand("QBMD08", true);
		else if ("17".equals(value))
			result = excuteCommand("QBMD17", true);
		else {
			result = excuteCommand("QBMD", true);
		}
		String[] dates = result.split(" ");
		String str = new StringBuilder().append(dates[0].substring(1)).append("-").append(dates[1])
				.append("-").append(dates[2]).toString();

		Date date = null;
		if ("".equals(str))
			date = new Date();
		else {
			date = DateUtils.parseDate(str);
		}
		return date;
	}

	/**
	 * Same reply handling as queryBID, using the QSID commands.
	 */
	public Date querySID(String value) throws IOException {
		String result = "";
		if ("08".equals(value))
			result = excuteCommand("QSID08", true);
		else if ("17".equals(value))
			result = excuteCommand("QSID17", true);
		else {
			result = excuteCommand("QSID", true);
		}
		String[] dates = result.split(" ");
		String str = new StringBuilder().append(dates[0].substring(1)).append("-").append(dates[1])
				.append("-").append(dates[2]).toString();

		Date date = null;
		if ("".equals(str))
			date = new Date();
		else {
			date = DateUtils.parseDate(str);
		}
		return date;
	}

	/**
	 * Same reply handling as queryBID, using the QSMD commands.
	 */
	public Date querySMD(String value) throws IOException {
		String result = "";
		if ("08".equals(value))
			result = excuteCommand("QSMD08", true);
		else if ("17".equals(value))
			result = excuteCommand("QSMD17", true);
		else {
			result = excuteCommand("QSMD", true);
		}
		String[] dates = result.split(" ");
		String str = new StringBuilder().append(dates[0].substring(1)).append("-").append(dates[1])
				.append("-").append(dates[2]).toString();

		Date date = null;
		if ("".equals(str))
			date = new Date();
		else {
			date = DateUtils.parseDate(str);
		}
		return date;
	}

	public String setBID(String id, Date selectDate) throws IOException {
		// The id is inserted as given between the command prefix and the date text from
		// DateUtils.getFormatyyyyMMdd; setBMD, setSID and setSMD build their commands the same
		// way.
		String value = DateUtils.getFormatyyyyMMdd(selectDate);
		String command = new StringBuilder().append("SBID").append(id).append(value).toString();
		String returnData = excuteCommand(command, true);
		if (returnData.equalsIgnoreCase("(ACK"))
			return "success";
		return "failure";
	}

	public String setBMD(String id, Date selectDate) throws IOException {
		String value = DateUtils.getFormatyyyyMMdd(selectDate);
		String command = new StringBuilder().append("SBMD").append(id).append(value).toString();
		String returnData = excuteCommand(command, true);
		if (returnData.equalsIgnoreCase("(ACK"))
			return "success";
		return "failure";
	}

	public String setSID(String id, Date selectDate) throws IOException {
		String value = DateUtils.getFormatyyyyMMdd(selectDate);
		String command = new StringBuilder().append("SSID").append(id).append(value).toString();
		String returnData = excuteCommand(command, true);
		if (returnData.equalsIgnoreCase("(ACK"))
			return "success";
		return "failure";
	}

	public String setSMD(String id, Date selectDate) throws IOException {
		String value = DateUtils.getFormatyyyyMMdd(selectDate);
		String command = new StringBuilder().append("SSMD").append(id).append(value).toString();
		String returnData = excuteCommand(command, true);
		if (returnData.equalsIgnoreCase("(ACK"))
			return "success";
		return "failure";
	}

	public String setSCB(String value) throws IOException {
		// The value is appended unchanged after "SCB".
		String command = new StringBuilder().append("SCB").append(value).toString();
		String returnData = excuteCommand(command, true);
		if (returnData.equalsIgnoreCase("(ACK")) {
			return "success";
		}
		return "failure";
	}

	/**
	 * Pause used between the retries above. The interrupt is only printed, so the retry loops keep
	 * going.
	 */
	public void delay() {
		try {
			Thread.sleep(10L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
