package cn.com.sellato.data.dao;

import java.util.ArrayList;
import java.util.Date;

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

	/** The records between the two times, of one port unless portName is null, oldest first. */
	public ArrayList<WorkInfo> queryWorkData(Date start, Date end, String portName) {
		String sql = "SELECT * FROM WORKDATA WHERE currentTime BETWEEN ? AND ?";
		return portName == null ? DBConnection.query(WorkInfo.class, sql + " ORDER BY currentTime", start, end)
				: DBConnection.query(WorkInfo.class, sql + " AND portName = ? ORDER BY currentTime", start, end, portName);
	}

	public boolean removeWorkData(int workId) {
		return DBConnection.update("DELETE FROM WORKDATA WHERE workId = ?", workId) == 1;
	}

	/** Keeps the newest n records; n of 0 or less keeps all. */
	public void limitRecord(int n) {
		DBConnection.limitRecord(new DBWorkData(), n);
	}
}
