package cn.com.sellato.data.dao;

import java.util.List;

import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.dao.bean.DBEventConfig;
import cn.com.sellato.data.tools.DBConnection;

/** What is done on each event, table EVENTCONFIG (see data.dao.bean.DBEventConfig). */
public class EventConfigDao {

	public List<EletricEvent> getEventAllConfig() {
		return DBConnection.query(EletricEvent.class, "SELECT * FROM EVENTCONFIG ORDER BY eventId");
	}

	/** The setting of the event; null if the event has none. */
	public EletricEvent getEventConfigById(String eventId) {
		return DBConnection.first(EletricEvent.class, "SELECT * FROM EVENTCONFIG WHERE eventId = ?", eventId);
	}

	public void deleteAll() {
		DBConnection.update("DELETE FROM EVENTCONFIG");
	}

	/** Replaces the setting of the event. */
	public void updateEventConfig(EletricEvent event) {
		DBConnection.update("DELETE FROM EVENTCONFIG WHERE eventId = ?", event.getEventId());
		importEletricEvent(event);
	}

	/** Adds a setting as an export holds it. */
	public void importEletricEvent(EletricEvent event) {
		DBEventConfig table = new DBEventConfig();
		DBConnection.update(table.insertSql(), table.values(event));
	}
}
