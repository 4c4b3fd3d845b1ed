package cn.com.sellato.snmp4j;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.communicate.snmp.SearchSNMPInternal;
import cn.com.sellato.monitor.ISNMPProcesser;
import cn.com.sellato.monitor.MonitorProcesser;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.utilities.StrConvert;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.MultiThreadedMessageDispatcher;
import org.snmp4j.util.ThreadPool;

/**
 * Snmp实现trap信息的接收
 */
public class SnmpTrap implements CommandResponder {

	/**
	 * Two pooled threads dispatch incoming messages, so processPdu may run on two threads at once.
	 */
	private MultiThreadedMessageDispatcher dispatcher;

	private ThreadPool threadPool;

	private TransportMapping transport = null;
	private Snmp _snmp = null;

	public void init() throws IOException {
		threadPool = ThreadPool.create("Trap", 2);
		dispatcher = new MultiThreadedMessageDispatcher(threadPool,
				new MessageDispatcherImpl());

		// 监听所有地址上的trap端口162
		transport = new DefaultUdpTransportMapping(new UdpAddress("0.0.0.0/162"));
		_snmp = new Snmp(dispatcher, transport);
		_snmp.getMessageDispatcher().addMessageProcessingModel(
				new MPv1());
		_snmp.getMessageDispatcher().addMessageProcessingModel(
				new MPv2c());
		_snmp.getMessageDispatcher().addMessageProcessingModel(
				new MPv3());
		// The USM goes into the process-wide SecurityModels singleton, not just into this Snmp
		// instance.
		USM usm = new USM(SecurityProtocols.getInstance(), new OctetString(
				MPv3.createLocalEngineID()), 0);

		SecurityModels.getInstance().addSecurityModel(usm);
		_snmp.listen(); // 用于监听trap信息
	}

	public void run() {
		try {

			init(); // 初始化trap
			_snmp.addCommandResponder(this);

			System.out.println("开始监听Trap信息!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Valid only after run has got past init; until then _snmp is still null.
	 */
	public void close(){
		try {
			_snmp.close();
		} catch (IOException e) {			
			e.printStackTrace();
		}
	}
	public void processPdu(CommandResponderEvent respEvnt) {
		// 解析Response
		if (respEvnt != null && respEvnt.getPDU() != null) {
			String ipAddress = respEvnt.getPeerAddress().toString();
			ipAddress = ipAddress.substring(0, ipAddress.indexOf("/"));
			Vector<VariableBinding> recVBs = (Vector<VariableBinding>) respEvnt
					.getPDU().getVariableBindings();
			for (int i = 0; i < recVBs.size(); i++) {
				VariableBinding recVB = (VariableBinding) recVBs.elementAt(i);
				String oid=recVB.getOid().toString();
				
				if (oid.equals("1.3.6.1.4.1.21111.1.1.12.999.0")) {
					Map<String, MonitorProcesser> snmpmaps=CommConnector.getInstance().getSnmpProcesserMap();						
					if(snmpmaps.containsKey(ipAddress)){
						// Values in the processor map must implement ISNMPProcesser, or this cast
						// throws.
						ISNMPProcesser pro=(ISNMPProcesser) snmpmaps.get(ipAddress);
						pro.processTrap(StrConvert.toInteger(recVB.getVariable().toString()));
					}
				}
				
				// coldStart / warmStart trap
				if("1.3.6.1.6.3.1.1.4.1.0".equals(recVB.getOid().toString())){
					String objId=recVB.getVariable().toString();
					if("1.3.6.1.6.3.1.1.5.1".equals(objId) || "1.3.6.1.6.3.1.1.5.2".equals(objId)){
						System.out.println("trap ip 1 address:"+ipAddress);
						String configIp=PropertiesUtils.getProperty("GlobalConfig.upsTreeIpAddress");
						if(configIp!=null && !"".equals(configIp) && configIp.contains(ipAddress.substring(0, ipAddress.lastIndexOf(".")))){
							SearchSNMPInternal.addIP(ipAddress);
						}
					} 
				}
			}
		}
	}

	public static void main(String[] args) {
		SnmpTrap trap = new SnmpTrap();
		trap.run();
	}

}
