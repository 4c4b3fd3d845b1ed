package cn.com.sellato.data.dao;

import cn.com.sellato.data.tools.DBConnection;

/** The recorded UPS data, table WORKDATA (see data.dao.bean.DBWorkData). */
public class WorkDataDao {

	/** Keeps the newest n records; n of 0 or less keeps all. */
	public void limitRecord(int n) {
		DBConnection.limitRecord("WORKDATA", n);
	}
}
