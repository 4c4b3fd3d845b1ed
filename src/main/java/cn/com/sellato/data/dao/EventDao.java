package cn.com.sellato.data.dao;

import cn.com.sellato.data.bean.EventInfo;
import cn.com.sellato.data.dao.bean.DBEvent;
import cn.com.sellato.data.tools.DBConnection;

/** The event log, table EVENT (see data.dao.bean.DBEvent). */
public class EventDao {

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
