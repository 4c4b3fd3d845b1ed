package cn.com.sellato.rmiclass;

import java.util.ArrayList;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.communicate.IProtocol;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.data.bean.Area;
import cn.com.sellato.data.bean.MonitorData;
import cn.com.sellato.data.dao.AreaDao;
import cn.com.sellato.data.dao.DeviceDao;
import cn.com.sellato.monitor.MonitorProcessor;
import cn.com.sellato.rmiInterface.MonitorServiceInterface;

/**
 * The "monitor" RMI service: the live data of the UPS of a port (serial/USB/Modbus port name or
 * SNMP card address), and the areas of the area map.
 */
public class MonitorService implements MonitorServiceInterface {

	/** What the pages show of the UPS; with no UPS on the port, protocolType stays "". */
	public MonitorData getMonitorData(String portName) {
		MonitorData data = new MonitorData();
		data.setCustomized(MyConstants.Customized);
		MonitorProcessor p = CommConnector.getInstance().getCommProcesser(portName);
		if (p == null) {
			p = CommConnector.getInstance().getSNMPProcessers(portName);
		}
		if (p == null) {
			return data;
		}
		IProtocol protocol = p.getProtocol();
		data.setPortName(p.getDeviceName());
		data.setProtocolType(protocol.getProtocolID());
		data.setWorkInfo(p.getWorkInfo());
		data.setSnmpInfo(p.getSnmpInfo());
		if (protocol.getStatusPowerFlow() != null) {
			data.setStatuspowerflow(protocol.getStatusPowerFlow());
		}
		data.setModules(protocol.getStatusUPSInfo());
		if (protocol.getMenuList() != null) {
			data.setMenuList(protocol.getMenuList());
		}
		protocol.formatMonitorData(data);
		return data;
	}

	public ArrayList<Area> getAreaMonitor() {
		return new AreaDao().selectAreaList();
	}

	/** Places the device numbered deviceId at x, y of its area's picture. */
	public void updateAreaXY(String deviceId, int x, int y) {
		new DeviceDao().updateAreaXY(Integer.parseInt(deviceId), x, y);
	}
}
