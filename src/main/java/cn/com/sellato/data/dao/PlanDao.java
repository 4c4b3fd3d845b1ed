package cn.com.sellato.data.dao;

import java.util.ArrayList;

import cn.com.sellato.data.bean.PowerPlan;
import cn.com.sellato.data.bean.TestPlan;
import cn.com.sellato.data.bean.WakeupPlan;
import cn.com.sellato.data.dao.bean.DBPowerPlan;
import cn.com.sellato.data.dao.bean.DBTestPlan;
import cn.com.sellato.data.dao.bean.DBWakeupPlan;
import cn.com.sellato.data.tools.DBConnection;

/**
 * The power, battery-test and wake-up plans, tables POWERPLAN, TESTPLAN and WAKEUPPLAN, stored as
 * the web pages and the desktop panel give them and read back the same way by the scheduler.
 * Their form: cycle is "once", "day", "week" or (test plans) "month"; a weekday is
 * Calendar.DAY_OF_WEEK (1 = Sunday ... 7 = Saturday); planMonth is the day of the month; a date
 * (onDate, offDate, planDate) counts by its day, a time (onTime, offTime, planTime) by its hour and
 * minute. A plan names its UPS by port name (ports) or by device number (deviceId).
 */
public class PlanDao {

	/** Stores the plan and gives it its number. */
	public PowerPlan addPowerPlan(PowerPlan plan) {
		DBPowerPlan table = new DBPowerPlan();
		plan.setPlanId(DBConnection.insert(table, table.values(plan)));
		return plan;
	}

	/** The number of plans removed. */
	public int removePowerPlan(int planId) {
		return DBConnection.update("DELETE FROM POWERPLAN WHERE planId = ?", planId);
	}

	public ArrayList<PowerPlan> getPowerPlans() {
		return DBConnection.query(PowerPlan.class, "SELECT * FROM POWERPLAN ORDER BY planId");
	}

	public TestPlan addTestPlan(TestPlan plan) {
		DBTestPlan table = new DBTestPlan();
		plan.setPlanId(DBConnection.insert(table, table.values(plan)));
		return plan;
	}

	public int removeTestPlan(int planId) {
		return DBConnection.update("DELETE FROM TESTPLAN WHERE planId = ?", planId);
	}

	public ArrayList<TestPlan> getTestPlans() {
		return DBConnection.query(TestPlan.class, "SELECT * FROM TESTPLAN ORDER BY planId");
	}

	/** Stores one plan for the computer of ipAddress and macAddress and gives it its number. */
	public WakeupPlan addWakeupPlan(String ipAddress, String macAddress, WakeupPlan plan) {
		DBWakeupPlan table = new DBWakeupPlan();
		Object[] values = table.values(plan);
		values[0] = ipAddress;
		values[1] = macAddress;
		plan.setF_recno(DBConnection.insert(table, values));
		return plan;
	}

	public boolean removeWakeupPlan(int f_recno) {
		return DBConnection.update("DELETE FROM WAKEUPPLAN WHERE f_recno = ?", f_recno) > 0;
	}

	public ArrayList<WakeupPlan> getWakeupPlans() {
		return DBConnection.query(WakeupPlan.class, "SELECT * FROM WAKEUPPLAN ORDER BY f_recno");
	}
}
