/*
 * Declares EVENTCONFIG for DBTable and seeds it from getDefaultDataRows rather than from SQL. Each
 * id of EVENT_IDS becomes one row shaped by the fields initFields adds, so fields must be filled
 * before the rows are built. With no primary key, one row per id holds only because EventConfigDao
 * deletes an id's row before inserting its replacement.
 */
package cn.com.sellato.data.dao.bean;

import cn.com.sellato.data.tools.DBField;
import cn.com.sellato.data.tools.DBTable;

import java.util.ArrayList;
import java.util.List;

/**
 * What is done when an event occurs, one row per event id (bean EletricEvent). It starts with a
 * row for each event the program raises: recorded and shown, nothing else.
 */
public class DBEventConfig extends DBTable {

	/** Every event id the monitor, its processors and handlers raise. */
	private static final String EVENT_IDS = "1001 1002 1003 1004 1005 1006 1007 2001 2002 2003 2004 3001 3002 "
			+ "3005 3006 3007 3008 3009 3010 3011 3012 3013 3014 3015 3016 3017 3018 3019 3020 3021 3022 3023 3024 "
			+ "3025 3026 3027 3028 3029 3030 3031 3032 3033 3034 3035 3036 3037 3038 3039 3040 3041 3042 3043 3044 "
			+ "3045 3046 3047 3048 3049 3050 3051 3052 3053 3054 3055 3056 3057 3058 3059 3061 3063 3064 3065 3066 "
			+ "3067 3068 3069 3101 3102 3601 3602 3603 3604 3605 3606 3607 3609 3610 3611 3612 3613 3614 3615 3616 "
			+ "3617 3618 3619 3620 3621 3622 3623 3624 3625 3626 3627 3628 3755 3760 3791 3792 3793 3794 3795 3796 "
			+ "3797 3798 3799 3801 3802 3803 3804 3805 3806 3808 4001 4002 4003 4004 4005 4006 4007 4008 4009 4010 4011 4018 "
			+ "4020 5001 5002 5003 6001 6002 6003 7001 7002 7003 8001 8002 8003 8004 8005 8006 8007 8008 8009 8010 "
			+ "8011 8012 8013 8014 8015 8016 8017 8018 8019 8020 8021 8022 8023 8024 8025 8026 8027 8028 8029 8030 "
			+ "8031 8032 8033 8034 8035 8036 8037 8038 8039 8040 8041 9003 9004 9006 9007 9008 9009 9010 9011 9901 "
			+ "9902 9903 9904 9905 9906 9907 9908 9909 9910 9951 9952 9953 9954 9955 9956 9957 9958 9959";

	@Override
	public List<String> getDefaultDataSqlList() {
		// Empty because the seed rows come from getDefaultDataRows instead.
		return new ArrayList<String>();
	}

	@Override
	public List<Object[]> getDefaultDataRows() {
		List<Object[]> rows = new ArrayList<Object[]>();
		// Splitting on a single space means the ids must be separated by exactly one space; two
		// spaces in a row would yield an empty id.
		for (String eventId : EVENT_IDS.split(" ")) {
			// Sized from fields, so a column added to initFields gets a default value here without
			// further changes.
			Object[] row = new Object[fields.size()];
			for (int i = 0; i < row.length; i++) {
				DBField field = fields.get(i);
				// Position 0 takes the id, which relies on eventId being the first field declared.
				if (i == 0) {
					row[i] = eventId;
				} else if (field.getType() == DBField.BOOLEAN) {
					// Only recordMethod and warningMethod start true; for example, id 1001 gets
					// both of them on and every other boolean column off.
					row[i] = field.getName().equals("recordMethod") || field.getName().equals("warningMethod");
				} else {
					// Integer columns start at 0, and every other type, text included, starts as
					// the empty string.
					row[i] = field.getType() == DBField.INTEGER ? (Object) 0 : "";
				}
			}
			rows.add(row);
		}
		return rows;
	}

	@Override
	public String getTablename() {
		return "EVENTCONFIG";
	}

	@Override
	public void initFields() {
		fields.add(new DBField("eventId", 1, 10, 0, false, ""));
		fields.add(new DBField("recordMethod", 4, 0, 0, true, ""));
		fields.add(new DBField("warningMethod", 4, 0, 0, true, ""));
		fields.add(new DBField("dialogMethod", 4, 0, 0, true, ""));
		fields.add(new DBField("buzzerMethod", 4, 0, 0, true, ""));
		fields.add(new DBField("buzzerStr", 1, 64, 0, true, ""));
		fields.add(new DBField("shutdownMethod", 4, 0, 0, true, ""));
		fields.add(new DBField("delayTime", 0, 0, 0, true, ""));
		fields.add(new DBField("beforeTime", 0, 0, 0, true, ""));
		fields.add(new DBField("intervalTime", 0, 0, 0, true, ""));
		fields.add(new DBField("shutdownCapacity", 0, 0, 0, true, ""));
		fields.add(new DBField("upsShutdownMethod", 4, 0, 0, true, ""));
		fields.add(new DBField("upsDelayTime", 0, 0, 0, true, ""));
		fields.add(new DBField("wakeupMethod", 4, 0, 0, true, ""));
		fields.add(new DBField("scriptMethod", 4, 0, 0, true, ""));
		fields.add(new DBField("mobileSelections", 1, 4096, 0, true, ""));
		fields.add(new DBField("emailSelections", 1, 4096, 0, true, ""));
		fields.add(new DBField("editEmail", 4, 0, 0, true, ""));
		fields.add(new DBField("emailHeader", 1, 256, 0, true, ""));
		fields.add(new DBField("emailBody", 1, 2048, 0, true, ""));
	}

	@Override
	public String getPrimaryKey() {
		return null;
	}

	@Override
	public void initIndecies() {

	}

}
