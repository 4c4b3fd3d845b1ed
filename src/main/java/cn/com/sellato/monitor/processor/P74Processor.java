/*
 * Polls a device that answers text query commands, reading each reply by fixed field position,
 * usually after dropping a one-character prefix. The results go into the identity, rating, work,
 * capability and parameter beans inherited from AbstractMonitorProcessor. queryUpsInfo fills
 * identity and rating data, while queryWorkInfo is the per-poll path: it reads live values, picks
 * a customer variant from the QBS reply, raises or clears events from input voltage, work mode,
 * warnings and faults, starts shutdown handling on battery, then refreshes capability flags and
 * parameter settings. customerName, firstTest and the inherited isBatMod carry state from one poll
 * to the next.
 */
package cn.com.sellato.monitor.processor;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;
import cn.com.sellato.data.bean.Capability;
import cn.com.sellato.data.bean.ParameterSettings;
import cn.com.sellato.data.bean.Shutdownconfigure;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.exception.FaultHandler;
import cn.com.sellato.exception.UnsupportException;
import cn.com.sellato.monitor.AbstractMonitorProcessor;
import cn.com.sellato.utilities.PropertiesUtils;

import java.io.IOException;
import java.util.Date;

import org.springframework.beans.BeanWrapperImpl;

public class P74Processor extends AbstractMonitorProcessor {

	public P74Processor(CommunicateHandlerInterface handler, IProtocol protocol) {
		super(handler, protocol);
	}
	/**
	 * Chooses which warning-position table setWarningStatus uses and a flag passed to the fault
	 * handler; it starts at the default and queryWorkInfo may switch it on each poll.
	 */
	private String customerName = "ViewPower";
	/**
	 * Becomes true the first time the QWS test flag is seen under the alternate customer name, and
	 * nothing in this class sets it back to false.
	 */
	private boolean firstTest = false;

	@Override
	public Capability getCapability() throws IOException, UnsupportException {
		return null;
	}

	@Override
	public void queryUpsInfo() throws IOException {

		try {


			// QMD fields are read by index, with field 2 skipped; a reply with fewer than seven
			// fields makes these lookups throw, which the NumberFormatException catch does not
			// handle.
			String[] ret_QMD = excuteCommand("QMD", true).split(" ");
			// Keeps the text after the last '#', so "##ABC" gives "ABC"; with no '#', lastIndexOf
			// returns -1, so the whole field is kept, including its first character.
			identity.setUpsModelName(ret_QMD[0].substring(ret_QMD[0]
					.lastIndexOf("#") + 1));
			ratingInfo.setRatedCapacity(ret_QMD[1].substring(ret_QMD[1]
					.lastIndexOf("#") + 1));
			identity.setIoPhase(ret_QMD[3]);
			workInfo.setIoPhase(ret_QMD[3]);


			ratingInfo.setNominalInputV(ret_QMD[4]);

			ratingInfo.setNominalOutputV(ret_QMD[5]);
			int batnum = Integer.parseInt(ret_QMD[6]);

			batteryNumber.setBatn(batnum);

			String[] ret_QRI = excuteCommand("QRI", true).split(" ");
			// Only field 0 carries the prefix character. The other fields are parsed and printed
			// back as doubles, so "012" becomes "12.0", and rating battery voltage comes from
			// field 2 while frequency comes from field 3.
			ratingInfo.setOutputRatingVoltage(ret_QRI[0].substring(1));
			ratingInfo.setOutputRatingCurrent(""
					+ Double.parseDouble(ret_QRI[1]));
			ratingInfo.setOutputRatingFrequency(""
					+ Double.parseDouble(ret_QRI[3]));
			ratingInfo.setBatteryVoltage(""
					+ Double.parseDouble(ret_QRI[2]));

			String ret_QVFW = excuteCommand("QVFW", true).substring(1);
			identity.setFwVersion(ret_QVFW);

			String ret_QSID;
			try {
				// The two characters at positions 1 and 2 of the reply must parse as an integer, or
				// the serial falls back to "----". The serial is the rest from position 3, cut to 20
				// characters below.
				ret_QSID = excuteCommand("QSID", true).substring(1);
				Integer.parseInt(ret_QSID.substring(0, 2));
				ret_QSID = ret_QSID.substring(2);
			} catch (Exception e) {
				e.printStackTrace();
				ret_QSID = "----";
			}
			// A serial of 25 characters is cut to its first 20, and the "----" fallback passes
			// through unchanged.
			identity.setProductSN(ret_QSID.length() > 20 ? ret_QSID.substring(0, 20) : ret_QSID);

			String[] ret_QGS1 = excuteCommand("QGS", true).split(" ");
			queryMorphological(ret_QGS1[0]);

			// The morphological value is set to "on-line" right after queryMorphological returns,
			// whatever reply field 0 held.
			identity.setMorphological("on-line");
			workInfo.setMorphological("on-line");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	public WorkInfo queryWorkInfo() {
		try {
			workInfo.setPtid("P74");
			workInfo.setCurrentTime(new Date());
			workInfo.setDeviceId(getDeviceId());


			// A QBS reply with more than two fields identifies the HUAWEI variant
			try {
				String[] qbs = excuteCommand("QBS", true).split(" ");
				if (qbs.length > 2) {
					customerName = "HUAWEI";
				}
			} catch (Exception e) {
				// customerName is kept between polls, so a short reply does not reset an earlier
				// HUAWEI result; only a failed command does.
				customerName = "ViewPower";
			}

			String[] ret_QGS = excuteCommand("QGS", true).split(" ");
			// Field 0 carries the prefix character, and the voltage checks further down parse this
			// stored string, so "(230.0" is stored and later read as "230.0".
			workInfo.setInputVoltage(ret_QGS[0].substring(1));
			workInfo.setInputFrequency(ret_QGS[1]);
			workInfo.setOutputVoltage(ret_QGS[2]);

			workInfo.setOutputFrequency(ret_QGS[3]);
			workInfo.setOutputCurrent(ret_QGS[4]);
			workInfo.setOutputLoadPercent(ret_QGS[5]);
			workInfo.setBatteryVoltage(ret_QGS[8]);
			workInfo.setTemperature(ret_QGS[10]);



			String[] ret_QGS2 = excuteCommand("QGS2", true).split(" ");
			workInfo.setBatteryCapacity(Integer.parseInt(ret_QGS2[2]));
			workInfo.setChargeCurr(ret_QGS2[4]);
			workInfo.setDischargeCurr(ret_QGS2[5]);
			workInfo.setInputVoltagePV(ret_QGS2[6]);
			workInfo.setInputPowerPV(ret_QGS2[7]);

			// The last QGS2 field is a string of flag characters where '1' means set; for example
			// "1010" turns output and charging on and solar and setting-changed off, and fewer
			// than four characters throws.
			String status_QGS2 = ret_QGS2[ret_QGS2.length - 1];
			workInfo.setOutputON(status_QGS2.charAt(0) == '1');
			workInfo.setSolarON(status_QGS2.charAt(1) == '1');
			workInfo.setChargeON(status_QGS2.charAt(2) == '1');
			workInfo.setSettingChanged(status_QGS2.charAt(3) == '1');

			// On the first poll the event matching the voltage side is only queued. On later polls
			// the opposite event is removed before the current one is handled, so 230.0 V removes
			// "1001" and handles "1002", while 0 V does the reverse.
			if (workInfo.isFirst()) {
				if (Double.parseDouble(workInfo.getInputVoltage()) <= 20) {
					EventsHandler.putEvent(getDeviceName(), "1001");
				} else if (Double.parseDouble(workInfo.getInputVoltage()) > 20) {
					EventsHandler.putEvent(getDeviceName(), "1002");
				}
			} else {
				if (Double.parseDouble(workInfo.getInputVoltage()) <= 20) {
					EventsHandler.removeEvent(getDeviceName(), "1002");

					EventsHandler.handleEvent(getDeviceName(), "1001", "P74",
							getDeviceId(), true);
				} else if (Double.parseDouble(workInfo.getInputVoltage()) > 20) {
					EventsHandler.removeEvent(getDeviceName(), "1001");
					EventsHandler.handleEvent(getDeviceName(), "1002", "P74",
							getDeviceId(), true);
				}
			}

			// The whole reply is compared, so a reply that matches none of these leaves workMode
			// and isBatMod as the previous poll left them.
			String ret_QMOD = excuteCommand("QMOD", true);
			if (ret_QMOD.equals("(P")) {
				workInfo.setWorkMode("Power on mode");
				isBatMod = false;
			} else if (ret_QMOD.equals("(S")) {
				workInfo.setWorkMode("Standby mode");
				isBatMod = false;
			} else if (ret_QMOD.equals("(Y")) {
				workInfo.setWorkMode("Bypass mode");
				isBatMod = false;
			} else if (ret_QMOD.equals("(L")) {
				workInfo.setWorkMode("Line mode");
				isBatMod = false;
			} else if (ret_QMOD.equals("(B")) {
				workInfo.setWorkMode("Battery mode");
				// shutdownOnBatteryMode runs only on the poll that enters battery mode, because
				// isBatMod stays true on later battery polls and any other listed mode resets it.
				if (!isBatMod) {
					shutdownOnBatteryMode();
				}
				isBatMod = true;
			} else if (ret_QMOD.equals("(T")) {
				workInfo.setWorkMode("Battery test mode");
				isBatMod = false;
			} else if (ret_QMOD.equals("(F")) {
				workInfo.setWorkMode("Fault mode");
				isBatMod = false;
			} else if (ret_QMOD.equals("(E")) {
				workInfo.setWorkMode("ECO mode");
				isBatMod = false;
			} else if (ret_QMOD.equals("(C")) {
				workInfo.setWorkMode("Converter mode");
				isBatMod = false;
			} else if (ret_QMOD.equals("(D")) {
				workInfo.setWorkMode("Shutdown mode");
				isBatMod = false;
			}

			// After the prefix is removed, position 21 is the test flag for the alternate
			// customer; a reply shorter than 22 characters throws at this point.
			String ret_QWS = excuteCommand("QWS", true).substring(1);
			if (customerName.equals("HUAWEI")) {
				if (ret_QWS.charAt(21) == '1') {
					workInfo.setWorkMode("Battery test mode");
					if (!firstTest) {
						EventsHandler.handleEvent(getDeviceName(), "1001",
								"P74", getDeviceId(), true);
						firstTest = true;
					}
					isBatMod = false;
				} else {
					// Because firstTest is never cleared here, every later poll without the test
					// flag handles "4011" again.
					if (firstTest) {
						EventsHandler.handleEvent(getDeviceName(), "4011",
								"P74", getDeviceId(), true);
					}
				}
			}

			Shutdownconfigure shutdown = PropertiesUtils.getShutdownconfigure();
			// This reads the work mode after the HUAWEI override, so battery test mode never
			// starts the thread. A new thread starts on every poll while the capacity is at or
			// below the configured one.
			if (workInfo.getWorkMode().equals("Battery mode")) {
				// For example, a configured 20 and a reading of 15 start a thread that sets the
				// shared isBatCap field before calling shutdownOnBatteryCapacity.
				int cfg_capa = shutdown.getBatCapacity();
				int fact_capa = workInfo.getBatteryCapacity();
				if (fact_capa <= cfg_capa) {
					new Thread() {
						@Override
						public void run() {
							isBatCap = true;
							shutdownOnBatteryCapacity();
						}
					}.start();
				}
			}

			// This has to run after the QBS check earlier in the same poll, because the table of
			// positions it applies depends on customerName.
			setWarningStatus(ret_QWS);

			String ret_QFS = excuteCommand("QFS", true).substring(1);
			// "00" after the prefix means no fault, and it clears faultKind; any other string is
			// handed to FaultHandler along with the customer flag and is also stored.
			if (!ret_QFS.equals("00")) {

				FaultHandler.doFaultEventP74(ret_QFS, getDeviceName(), "P74",
						getDeviceId(), customerName.equals("HUAWEI"));

				workInfo.setFaultKind(ret_QFS);
			} else {
				workInfo.setFaultKind(null);
			}

			// Both helpers call excuteCommand themselves, and queryParameterSettings swallows its
			// own failures, so a bad QPSI reply does not stop the flag resets below.
			queryCapacity();
			queryParameterSettings();

			workInfo.setFirst(false);
			workInfo.setClear(false);
			workInfo.setInsertInput(true);
			workInfo.setInsertBypass(true);
			workInfo.setInsertOutput(true);

			// The counter is reset only when the whole poll succeeds; a NumberFormatException
			// skips everything after it, and that includes this reset.
			reconnectTimes = 0;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			logingCommunicateException(false);
		}
		return workInfo;
	}



	/**
	 * QFLAG's reply is split on "D": the characters of the first part after its first two are
	 * enabled controls, and the characters after the "D" are disabled ones. For example "(Eab"
	 * followed by "Dc" sets capablea and enablea to true, and sets capablec to false with enablec
	 * true. Letters are used as they arrive with no case change, and setting a property the bean
	 * lacks is ignored.
	 */
	public void queryCapacity() {
		String parameter = excuteCommand("QFLAG", true);

		String[] datas = parameter.split("D");
		String enables = datas[0].substring(2);

		String disables = "";
		if (datas.length > 1) {
			disables = datas[1];
		}

		BeanWrapperImpl impl = new BeanWrapperImpl(capability);

		for (int i = 0; i < enables.length(); i++) {
			String ctrlName = enables.substring(i, i + 1);

			String fieldName = "capable" + ctrlName;
			String enableName = "enable" + ctrlName;
			try {
				impl.setPropertyValue(fieldName, true);
				impl.setPropertyValue(enableName, true);
			} catch (Exception e) {
			}
		}

		for (int i = 0; i < disables.length(); i++) {
			String ctrlName = disables.substring(i, i + 1);

			String fieldName = "capable" + ctrlName;
			String enableName = "enable" + ctrlName;

			try {
				impl.setPropertyValue(fieldName, false);
				impl.setPropertyValue(enableName, true);
			} catch (Exception e) {
			}
		}
	}

	public ParameterSettings queryParameterSettings() {

		try {
			// Any exception, such as a short reply or a bad number, leaves param with whatever
			// fields were set before the failure, and the same object is still returned. Fields 3
			// and 9 are stored as doubles, and the remaining used fields are stored as strings.
			String[] ret_QPSI = excuteCommand("QPSI", true).substring(1).split(
					" ");

			param.setOutputFre(Double.parseDouble(ret_QPSI[3]));
			param.setBatReChV(ret_QPSI[8]);
			param.setBatCutOffVolPCS(Double.parseDouble(ret_QPSI[9]));
			param.setBatFV(ret_QPSI[11]);
			param.setBatType(ret_QPSI[12]);

			param.setChCurrMax(ret_QPSI[14]);
			param.setOutPriority(ret_QPSI[15]);
			param.setChPriority(ret_QPSI[16]);
			param.setOutMode(ret_QPSI[18]);
			param.setBatReDisch(ret_QPSI[19]);
			param.setChTimeCV(ret_QPSI[10]);
			param.setOperatLogic(ret_QPSI[21]);


		} catch (Exception e) {

		}
		return param;
	}

	/**
	 * Builds the same QFLAG mapping as queryCapacity, except that each letter is upper-cased, so
	 * "a" becomes capableA and enableA. It also records supportOutlet from whether a 'j' appears
	 * anywhere in the reply.
	 */
	public void queryCapability() throws IOException {
		String returnData = excuteCommand("QFLAG", true);

		if (returnData.indexOf("j") < 0) {
			workInfo.getMaps().put("supportOutlet", "false");
		} else {
			workInfo.getMaps().put("supportOutlet", "true;");
		}

		String[] datas = returnData.split("D");
		String enables = datas[0].substring(2);
		String disables = "";
		if (datas.length > 1) {
			disables = datas[1];
		}

		BeanWrapperImpl impl = new BeanWrapperImpl(capability);

		for (int i = 0; i < enables.length(); i++) {
			String ctrlName = enables.substring(i, i + 1).toUpperCase();

			String fieldName = "capable" + ctrlName;
			String enableName = "enable" + ctrlName;
			try {
				impl.setPropertyValue(fieldName, true);
				impl.setPropertyValue(enableName, true);
			} catch (Exception e) {
			}
		}

		for (int i = 0; i < disables.length(); i++) {
			String ctrlName = disables.substring(i, i + 1).toUpperCase();

			String fieldName = "capable" + ctrlName;
			String enableName = "enable" + ctrlName;

			try {
				impl.setPropertyValue(fieldName, false);
				impl.setPropertyValue(enableName, true);
			} catch (Exception e) {
			}
		}

	}




	/**
	 * Prints characters 1–2 and the rest from position 3 of a sample reply, the same split
	 * queryUpsInfo applies to QSID.
	 */
	public static void main(String[] args) {
		String returnData = "(NNXXXXXXXXXXXXXXXXXXXX";

		System.out.println(returnData.substring(1, 3));
		System.out.println(returnData.substring(3));
	}

	public void setWarningStatus(String warnStatus) {
		// Warnings are cleared first, then rebuilt from the QWS string after its prefix is
		// removed. Each call pairs a position in that string with an event code through the
		// inherited refreshWarningStatus.
		workInfo.clearWarning();
		// The alternate table checks 23 positions from 1 to 26, skipping 4, 6 and 11, and uses a
		// different code at position 2. The default table checks only positions 1, 2, 3, 5, 6 and
		// 7.
		if (customerName.equals("HUAWEI")) {
			refreshWarningStatus(warnStatus, 1, "3008");
			refreshWarningStatus(warnStatus, 2, "3755");
			refreshWarningStatus(warnStatus, 3, "4001");
			refreshWarningStatus(warnStatus, 5, "5002");
			refreshWarningStatus(warnStatus, 7, "4004");
			refreshWarningStatus(warnStatus, 8, "3801");
			refreshWarningStatus(warnStatus, 9, "3802");
			refreshWarningStatus(warnStatus, 10, "3803");
			refreshWarningStatus(warnStatus, 12, "3804");
			refreshWarningStatus(warnStatus, 13, "3806");
			refreshWarningStatus(warnStatus, 14, "3791");
			refreshWarningStatus(warnStatus, 15, "3792");
			refreshWarningStatus(warnStatus, 16, "3617");
			refreshWarningStatus(warnStatus, 17, "3793");
			refreshWarningStatus(warnStatus, 18, "3794");
			refreshWarningStatus(warnStatus, 19, "3795");
			refreshWarningStatus(warnStatus, 20, "3796");
			refreshWarningStatus(warnStatus, 21, "3797");
			refreshWarningStatus(warnStatus, 22, "3798");
			refreshWarningStatus(warnStatus, 23, "3799");
			refreshWarningStatus(warnStatus, 24, "2001");
			refreshWarningStatus(warnStatus, 25, "3808");
			refreshWarningStatus(warnStatus, 26, "3805");
		} else {
			refreshWarningStatus(warnStatus, 1, "3008");
			refreshWarningStatus(warnStatus, 2, "3005");
			refreshWarningStatus(warnStatus, 3, "4001");
			refreshWarningStatus(warnStatus, 5, "5002");
			refreshWarningStatus(warnStatus, 6, "3760");
			refreshWarningStatus(warnStatus, 7, "4004");
		}

	}
}
