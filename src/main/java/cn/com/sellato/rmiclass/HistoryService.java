package cn.com.sellato.rmiclass;

import cn.com.sellato.communicate.IProtocol;
import cn.com.sellato.data.bean.DeviceBean;
import cn.com.sellato.data.bean.EmdData;
import cn.com.sellato.data.bean.EventInfo;
import cn.com.sellato.data.bean.EventStatis;
import cn.com.sellato.data.bean.HistoryDataColumns;
import cn.com.sellato.data.bean.HistoryMonitorColumns;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.data.dao.DeviceDao;
import cn.com.sellato.data.dao.EmdDao;
import cn.com.sellato.data.dao.EventDao;
import cn.com.sellato.data.dao.WorkDataDao;
import cn.com.sellato.monitor.MonitorProcessor;
import cn.com.sellato.rmiInterface.HistoryServiceInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The "history" RMI service: recorded data, events and EMD readings, filtered by time and device.
 * A device is its number (DeviceBean.f_recno); 0 stands for all devices.
 */
public class HistoryService implements HistoryServiceInterface {

	/** Event types by the first digit of the event id, by the names the history page groups them under. */
	private static final String[] EVENT_TYPES = { "", "Input event", "Bypass event", "UPS internal event", "Battery event",
			"Load event", "Software event", "Software event", "UPS external event", "UPS internal event" };

	private final WorkDataDao workDataDao = new WorkDataDao();
	private final EventDao eventDao = new EventDao();
	private final EmdDao emdDao = new EmdDao();

	@Override
	public ArrayList<String> selectEmdIds() {
		return emdDao.selectEmdIds();
	}

	@Override
	public HistoryMonitorColumns getMonitorColumns(int deviceId) {
		IProtocol protocol = protocol(portName(deviceId));
		return protocol == null ? null : protocol.getHistoryMonitorColumns();
	}

	@Override
	public HistoryMonitorColumns getMonitorColumns(String portName, String ptId) {
		IProtocol protocol = protocol(portName);
		return protocol == null ? null : protocol.getHistoryMonitorColumns();
	}

	@Override
	public HistoryDataColumns getColumns(int deviceId) {
		IProtocol protocol = protocol(portName(deviceId));
		return protocol == null ? null : protocol.getHistoryColumns();
	}

	@Override
	public ArrayList<WorkInfo> queryCommLogs(Date start, Date end, int deviceId) {
		return workData(start, end, deviceId);
	}

	@Override
	public ArrayList<EventInfo> queryPortEvents(Date start, Date end, int deviceId) {
		String portName = portName(deviceId);
		return "".equals(portName) ? new ArrayList<EventInfo>() : eventDao.queryEvents(start, end, portName);
	}

	@Override
	public ArrayList<EventStatis> queryPortEventStatis(Date start, Date end, Date startB, Date endB, int deviceId) {
		String portName = portName(deviceId);
		if ("".equals(portName)) {
			return new ArrayList<EventStatis>();
		}
		ArrayList<EventStatis> list = eventDao.queryEventStatis(start, end, startB, endB, portName);
		for (EventStatis statis : list) {
			statis.setEnType(EVENT_TYPES[Character.digit(statis.getEventId().charAt(0), 10)]);
		}
		return list;
	}

	@Override
	public ArrayList<EmdData> selectEmdData(Date start, Date end, String emdId) {
		return emdDao.selectEmdData(start, end, emdId);
	}

	/** The records of the day. */
	@Override
	public ArrayList<WorkInfo> queryWorkDayChart(Date day, int deviceId) {
		Calendar from = Calendar.getInstance();
		from.setTime(day);
		from.set(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DATE), 0, 0, 0);
		return period(from, Calendar.DATE, deviceId);
	}

	/** The records of the hour of the day. */
	@Override
	public ArrayList<WorkInfo> queryWorkHourChart(Date day, int hour, int deviceId) {
		Calendar from = Calendar.getInstance();
		from.setTime(day);
		from.set(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DATE), hour, 0, 0);
		return period(from, Calendar.HOUR_OF_DAY, deviceId);
	}

	/** The records of the month (1 to 12). */
	@Override
	public ArrayList<WorkInfo> queryWorkMonthChart(int year, int month, int deviceId) {
		Calendar from = Calendar.getInstance();
		from.set(year, month - 1, 1, 0, 0, 0);
		return period(from, Calendar.MONTH, deviceId);
	}

	@Override
	public ArrayList<WorkInfo> queryWorkYearChart(int year, int deviceId) {
		Calendar from = Calendar.getInstance();
		from.set(year, 0, 1, 0, 0, 0);
		return period(from, Calendar.YEAR, deviceId);
	}

	@Override
	public boolean removeWorkData(int id) {
		return workDataDao.removeWorkData(id);
	}

	@Override
	public boolean removeEvent(int id) {
		return eventDao.removeEvent(id);
	}

	@Override
	public boolean deleteEmdData(int id) {
		return emdDao.deleteEmdData(id);
	}

	/** The records from the start of the period given by from to the start of the next one. */
	private ArrayList<WorkInfo> period(Calendar from, int field, int deviceId) {
		from.set(Calendar.MILLISECOND, 0);
		Date start = from.getTime();
		from.add(field, 1);
		from.add(Calendar.MILLISECOND, -1);
		return workData(start, from.getTime(), deviceId);
	}

	private ArrayList<WorkInfo> workData(Date start, Date end, int deviceId) {
		String portName = portName(deviceId);
		return "".equals(portName) ? new ArrayList<WorkInfo>() : workDataDao.queryWorkData(start, end, portName);
	}

	/** The port of the device: null for all devices (0), "" for an unknown device. */
	private static String portName(int deviceId) {
		if (deviceId == 0) {
			return null;
		}
		DeviceBean device = new DeviceDao().selectDeviceByNo(deviceId);
		return device == null ? "" : device.getPortName();
	}

	/** The protocol of the port's processor; null if it has none. */
	private static IProtocol protocol(String portName) {
		MonitorProcessor processor = portName == null ? null : SystemService.processor(portName);
		return processor == null ? null : processor.getProtocol();
	}
}
