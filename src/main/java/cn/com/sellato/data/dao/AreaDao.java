/*
 * Reads and writes the AREA table through DBConnection with parameterized SQL; each write reports
 * success only when DBConnection.update returns exactly 1.
 */
package cn.com.sellato.data.dao;

import java.util.ArrayList;

import cn.com.sellato.data.bean.Area;
import cn.com.sellato.data.tools.DBConnection;

/** The groups of UPSs, table AREA (see data.dao.bean.DBArea). */
public class AreaDao {

	public ArrayList<Area> selectAreaList() {
		// Areas come back in f_recno order.
		return DBConnection.query(Area.class, "SELECT * FROM AREA ORDER BY f_recno");
	}

	/** Adds the area under a new number. */
	public boolean insertArea(Area area) {
		// f_recno is not in the column list, so any number set on the passed Area is ignored.
		return DBConnection.update("INSERT INTO AREA (name, bgImage, description) VALUES (?, ?, ?)", area.getName(),
				area.getBgImage(), area.getDescription()) == 1;
	}

	public boolean updateArea(Area area) {
		// f_recno selects the row, and the three other columns are all overwritten from the Area
		// rather than merged with the stored values.
		return DBConnection.update("UPDATE AREA SET name = ?, bgImage = ?, description = ? WHERE f_recno = ?",
				area.getName(), area.getBgImage(), area.getDescription(), area.getF_recno()) == 1;
	}

	public boolean deleteArea(int f_recno) {
		return DBConnection.update("DELETE FROM AREA WHERE f_recno = ?", f_recno) == 1;
	}
}
