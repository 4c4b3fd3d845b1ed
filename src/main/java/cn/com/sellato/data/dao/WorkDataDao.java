package cn.com.sellato.data.dao;

import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.data.dao.bean.DBWorkData;
import cn.com.sellato.data.tools.DBConnection;

/** The recorded UPS data, table WORKDATA (see data.dao.bean.DBWorkData). */
public class WorkDataDao {

	/** Records the readings of the UPS on the port, at the WorkInfo's current time. */
	public void addWorkData(WorkInfo workInfo, String portName) {
		DBWorkData table = new DBWorkData();
		Object[] values = table.values(workInfo);
		values[0] = portName;
		DBConnection.update(table.insertSql(), values);
	}

	/** Keeps the newest n records; n of 0 or less keeps all. */
	public void limitRecord(int n) {
		DBConnection.limitRecord(new DBWorkData(), n);
	}
}
