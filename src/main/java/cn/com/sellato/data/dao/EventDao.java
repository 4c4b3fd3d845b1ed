package cn.com.sellato.data.dao;

import cn.com.sellato.data.dao.bean.DBEvent;
import cn.com.sellato.data.tools.DBConnection;

/** The event log, table EVENT (see data.dao.bean.DBEvent). */
public class EventDao {

	/** Keeps the newest n events; n of 0 or less keeps all. */
	public void limitRecord(int n) {
		DBConnection.limitRecord(new DBEvent(), n);
	}
}
