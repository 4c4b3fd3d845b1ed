/*
 * A background thread that sends each computer's non-empty script string, prefixed with
 * "executescript#", over UDP to port 31234 at that computer's address.
 */
package cn.com.sellato.utilities;

import cn.com.sellato.data.bean.ComputerConfig;
import cn.com.sellato.snmp4j.UdpClient;

import java.util.List;

public class ScriptUtil extends Thread {
	
	private List<ComputerConfig> _list;

	public ScriptUtil(List<ComputerConfig> list) {
		this._list = list;
	}
	
	@Override
	public void run() {
		for(ComputerConfig config : _list) {
			if(config.getExecuteStr() != null && !"".equals(config.getExecuteStr())) {
				UdpClient udp = null;
				try {
					udp = new UdpClient(config.getIpAddress(), 31234);
					udp.send("executescript#" + config.getExecuteStr());
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					// udp stays null when the constructor throws, so only a client that was opened
					// gets disconnected.
					if (udp != null) {
						udp.disconnect();
					}
				}
			}
		}
	}
}
