package cn.com.sellato.data.dao;

import java.util.ArrayList;
import java.util.Date;

import cn.com.sellato.data.bean.EmdConfig;
import cn.com.sellato.data.bean.EmdData;
import cn.com.sellato.data.bean.EmdInfo;
import cn.com.sellato.data.tools.DBConnection;

/**
 * The environment monitoring devices (EMD): their messages (EMDINFO), the message of each node
 * (EMDCONFIG) and their readings (EMDDATA); see data.dao.bean.DBEmdInfo, DBEmdConfig, DBEmdData.
 */
public class EmdDao {

	/** All messages, or those of one node when node is not null. */
	public ArrayList<EmdInfo> selectEmdInfo(Integer node) {
		return node == null ? DBConnection.query(EmdInfo.class, "SELECT * FROM EMDINFO ORDER BY node, messageId")
				: DBConnection.query(EmdInfo.class, "SELECT * FROM EMDINFO WHERE node = ? ORDER BY messageId", node);
	}

	/** Adds the message under the next free number. */
	public boolean insertEmdInfo(EmdInfo info) {
		return DBConnection.update("INSERT INTO EMDINFO (messageId, message, node, level) SELECT "
				+ "CAST(COALESCE(MAX(CAST(messageId AS INTEGER)), 0) + 1 AS VARCHAR), ?, ?, ? FROM EMDINFO",
				info.getMessage(), info.getNode(), info.getLevel()) == 1;
	}

	public boolean updateEmdInfo(EmdInfo info) {
		return DBConnection.update("UPDATE EMDINFO SET message = ?, node = ?, level = ? WHERE messageId = ?",
				info.getMessage(), info.getNode(), info.getLevel(), info.getMessageId()) == 1;
	}

	public boolean deleteEmdInfo(String messageId) {
		return DBConnection.update("DELETE FROM EMDINFO WHERE messageId = ?", messageId) == 1;
	}

	/** Whether a node of a device is bound to the message. */
	public boolean emdInfoIsUsed(String messageId) {
		return DBConnection.first(String.class, "SELECT emdId FROM EMDCONFIG WHERE messageId = ?", messageId) != null;
	}

	public ArrayList<EmdConfig> selectEmdConfig() {
		return DBConnection.query(EmdConfig.class, "SELECT * FROM EMDCONFIG ORDER BY emdId, node");
	}

	public boolean insertEmdConfig(EmdConfig config) {
		return DBConnection.update("INSERT INTO EMDCONFIG (emdId, node, messageId, message) VALUES (?, ?, ?, ?)",
				config.getEmdId(), config.getNode(), config.getMessageId(), config.getMessage()) == 1;
	}

	public boolean updateEmdConfig(EmdConfig config) {
		return DBConnection.update("UPDATE EMDCONFIG SET messageId = ?, message = ? WHERE emdId = ? AND node = ?",
				config.getMessageId(), config.getMessage(), config.getEmdId(), config.getNode()) > 0;
	}

	public boolean deleteEmdConfig(String emdId, int node) {
		return DBConnection.update("DELETE FROM EMDCONFIG WHERE emdId = ? AND node = ?", emdId, node) > 0;
	}

	/** The devices that have readings. */
	public ArrayList<String> selectEmdIds() {
		return DBConnection.query(String.class, "SELECT DISTINCT emdId FROM EMDDATA ORDER BY emdId");
	}

	/** The readings of the device between the two times, oldest first. */
	public ArrayList<EmdData> selectEmdData(Date start, Date end, String emdId) {
		return DBConnection.query(EmdData.class,
				"SELECT * FROM EMDDATA WHERE emdId = ? AND recordTime BETWEEN ? AND ? ORDER BY recordTime", emdId, start, end);
	}

	public boolean deleteEmdData(int recordId) {
		return DBConnection.update("DELETE FROM EMDDATA WHERE recordId = ?", recordId) == 1;
	}
}
