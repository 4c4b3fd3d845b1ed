package cn.com.sellato.data.dao;

import java.util.ArrayList;
import java.util.Date;

import cn.com.sellato.data.bean.EventInfo;
import cn.com.sellato.data.bean.EventStatis;
import cn.com.sellato.data.dao.bean.DBEvent;
import cn.com.sellato.data.tools.DBConnection;

/** The event log, table EVENT (see data.dao.bean.DBEvent). */
public class EventDao {

	/** The events between the two times, of one port unless portName is null, oldest first. */
	public ArrayList<EventInfo> queryEvents(Date start, Date end, String portName) {
		String sql = "SELECT * FROM EVENT WHERE occurTime BETWEEN ? AND ?";
		return portName == null ? DBConnection.query(EventInfo.class, sql + " ORDER BY occurTime", start, end)
				: DBConnection.query(EventInfo.class, sql + " AND devicePortName = ? ORDER BY occurTime", start, end, portName);
	}

	/**
	 * Per event id, how often it occurred from start to end (count) and from startB to endB
	 * (countB), of one port unless portName is null.
	 */
	public ArrayList<EventStatis> queryEventStatis(Date start, Date end, Date startB, Date endB, String portName) {
		String sql = "SELECT eventId, CAST(SUM(CASE WHEN occurTime BETWEEN ? AND ? THEN 1 ELSE 0 END) AS INTEGER) AS count, "
				+ "CAST(SUM(CASE WHEN occurTime BETWEEN ? AND ? THEN 1 ELSE 0 END) AS INTEGER) AS countB FROM EVENT "
				+ "WHERE (occurTime BETWEEN ? AND ? OR occurTime BETWEEN ? AND ?)";
		return portName == null
				? DBConnection.query(EventStatis.class, sql + " GROUP BY eventId ORDER BY eventId", start, end, startB, endB,
						start, end, startB, endB)
				: DBConnection.query(EventStatis.class, sql + " AND devicePortName = ? GROUP BY eventId ORDER BY eventId", start,
						end, startB, endB, start, end, startB, endB, portName);
	}

	public boolean removeEvent(int recordId) {
		return DBConnection.update("DELETE FROM EVENT WHERE recordId = ?", recordId) == 1;
	}

	/** Records an event (its recordId is given by the table). */
	public void addEvent(EventInfo event) {
		DBEvent table = new DBEvent();
		DBConnection.update(table.insertSql(), table.values(event));
	}

	/** Keeps the newest n events; n of 0 or less keeps all. */
	public void limitRecord(int n) {
		DBConnection.limitRecord(new DBEvent(), n);
	}
}
