/*
 * Holds the action settings of one event as plain fields, and derives two recipient strings from
 * its selection lists. getMobileStr and getEmailStr walk their list, keep the entries marked
 * selected, and join their values with commas in list order. Each returns an empty string when its
 * list is null. The two constructors differ only in whether eventId is set; every other field
 * starts at 0, false or null.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

/**
 * What the monitor does when one event occurs: record it, sound the buzzer, warn, mail, send SMS,
 * run a script, shut computers and the UPS down, wake computers. delayTime is in minutes,
 * beforeTime and intervalTime (the warning countdown) in seconds.
 */
public class EletricEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private String eventId;
	private int shutdownCapacity;
	private int beforeTime;
	private int delayTime;
	private int intervalTime;
	private int upsDelayTime;
	private boolean buzzerMethod;
	private boolean dialogMethod;
	private boolean shutdownMethod;
	private boolean editEmail;
	private boolean recordMethod;
	private boolean scriptMethod;
	private boolean upsShutdownMethod;
	private boolean wakeupMethod;
	private boolean warningMethod;
	private String buzzerStr;
	private String emailBody;
	private String emailHeader;
	/**
	 * Both lists are stored by reference, so toggling an entry in the caller's list changes what
	 * getEmailStr or getMobileStr returns on the next call.
	 */
	private List<EmailSelection> emailSelections;
	private List<MobileSelection> mobileSelections;

	public EletricEvent() {
	}

	public EletricEvent(String eventId) {
		this.eventId = eventId;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public int getShutdownCapacity() {
		return shutdownCapacity;
	}

	public void setShutdownCapacity(int shutdownCapacity) {
		this.shutdownCapacity = shutdownCapacity;
	}

	public int getBeforeTime() {
		return beforeTime;
	}

	public void setBeforeTime(int beforeTime) {
		this.beforeTime = beforeTime;
	}

	public int getDelayTime() {
		return delayTime;
	}

	public void setDelayTime(int delayTime) {
		this.delayTime = delayTime;
	}

	public int getIntervalTime() {
		return intervalTime;
	}

	public void setIntervalTime(int intervalTime) {
		this.intervalTime = intervalTime;
	}

	public int getUpsDelayTime() {
		return upsDelayTime;
	}

	public void setUpsDelayTime(int upsDelayTime) {
		this.upsDelayTime = upsDelayTime;
	}

	public boolean isBuzzerMethod() {
		return buzzerMethod;
	}

	public void setBuzzerMethod(boolean buzzerMethod) {
		this.buzzerMethod = buzzerMethod;
	}

	public boolean isDialogMethod() {
		return dialogMethod;
	}

	public void setDialogMethod(boolean dialogMethod) {
		this.dialogMethod = dialogMethod;
	}

	public boolean isShutdownMethod() {
		return shutdownMethod;
	}

	public void setShutdownMethod(boolean shutdownMethod) {
		this.shutdownMethod = shutdownMethod;
	}

	public boolean isEditEmail() {
		return editEmail;
	}

	public void setEditEmail(boolean editEmail) {
		this.editEmail = editEmail;
	}

	public boolean isRecordMethod() {
		return recordMethod;
	}

	public void setRecordMethod(boolean recordMethod) {
		this.recordMethod = recordMethod;
	}

	public boolean isScriptMethod() {
		return scriptMethod;
	}

	public void setScriptMethod(boolean scriptMethod) {
		this.scriptMethod = scriptMethod;
	}

	public boolean isUpsShutdownMethod() {
		return upsShutdownMethod;
	}

	public void setUpsShutdownMethod(boolean upsShutdownMethod) {
		this.upsShutdownMethod = upsShutdownMethod;
	}

	public boolean isWakeupMethod() {
		return wakeupMethod;
	}

	public void setWakeupMethod(boolean wakeupMethod) {
		this.wakeupMethod = wakeupMethod;
	}

	public boolean isWarningMethod() {
		return warningMethod;
	}

	public void setWarningMethod(boolean warningMethod) {
		this.warningMethod = warningMethod;
	}

	public String getBuzzerStr() {
		return buzzerStr;
	}

	public void setBuzzerStr(String buzzerStr) {
		this.buzzerStr = buzzerStr;
	}

	public String getEmailBody() {
		return emailBody;
	}

	public void setEmailBody(String emailBody) {
		this.emailBody = emailBody;
	}

	public String getEmailHeader() {
		return emailHeader;
	}

	public void setEmailHeader(String emailHeader) {
		this.emailHeader = emailHeader;
	}

	public List<EmailSelection> getEmailSelections() {
		return emailSelections;
	}

	public void setEmailSelections(List<EmailSelection> emailSelections) {
		this.emailSelections = emailSelections;
	}

	public List<MobileSelection> getMobileSelections() {
		return mobileSelections;
	}

	public void setMobileSelections(List<MobileSelection> mobileSelections) {
		this.mobileSelections = mobileSelections;
	}

	/**
	 * The selected mobile numbers, comma-separated, as the SMS senders read them.
	 */
	public String getMobileStr() {
		// A null list gives an empty string instead of throwing. An empty list goes through the
		// stream and also gives an empty string, so a caller cannot tell the two cases apart.
		if (mobileSelections == null) {
			return "";
		}
		// Example: entries m1 (selected), m2 (not selected) and m3 (selected) give "m1,m3", and
		// with none selected the result is "". A selected entry whose mobile is null is joined as
		// the text "null".
		return mobileSelections.stream().filter(MobileSelection::isSelected).map(MobileSelection::getMobile)
				.collect(Collectors.joining(","));
	}

	/**
	 * The selected mail addresses, comma-separated, as the mail senders read them.
	 */
	public String getEmailStr() {
		// Same rule as getMobileStr, applied to emailSelections. Introspection also sees emailStr
		// and mobileStr as read-only properties with no field behind them.
		if (emailSelections == null) {
			return "";
		}
		return emailSelections.stream().filter(EmailSelection::isSelected).map(EmailSelection::getEmail)
				.collect(Collectors.joining(","));
	}
}
