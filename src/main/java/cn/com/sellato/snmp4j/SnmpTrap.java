/*
 * Receives SNMP traps and hands each one to the monitor processor registered for the sending
 * device's IP. run calls init, which builds a two-thread dispatcher, opens a UDP transport on the
 * configured trap port, registers the v1, v2c and v3 models plus a USM, and starts listening; only
 * then does run add this object as the responder. processPdu handles the traps one binding at a
 * time: the 999.0 bindings pass an integer code to processTrap, the 998.0 bindings pass text to
 * refreshTrap, and coldStart or warmStart notices from configured addresses go to
 * SearchSNMPInternal.addIP. close needs init to have run first.
 */
package cn.com.sellato.snmp4j;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.snmp.SNMPHandler;
import cn.com.sellato.communicate.snmp.SearchSNMPInternal;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.monitor.ISNMPProcesser;
import cn.com.sellato.monitor.MonitorProcessor;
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

public class SnmpTrap implements CommandResponder {
	private MultiThreadedMessageDispatcher dispatcher;
	private ThreadPool threadPool;
	private TransportMapping transport = null;
	private Snmp _snmp = null;

	public void init() throws IOException {
		// With two pool threads, processPdu can run for two traps at the same time.
		threadPool = ThreadPool.create("Trap", 2);
		dispatcher = new MultiThreadedMessageDispatcher(threadPool, new MessageDispatcherImpl());
		// listens on every interface, on GlobalConfig.trapPort (162 when it is empty)
		String trapPort = PropertiesUtils.globalConfig.getTrapPort();
		transport = new DefaultUdpTransportMapping(new UdpAddress("0.0.0.0/"
				+ (trapPort == null || trapPort.isEmpty() ? "162" : trapPort)));
		_snmp = new Snmp(dispatcher, transport);
		_snmp.getMessageDispatcher().addMessageProcessingModel(new MPv1());
		_snmp.getMessageDispatcher().addMessageProcessingModel(new MPv2c());
		_snmp.getMessageDispatcher().addMessageProcessingModel(new MPv3());

		USM usm = new USM(SecurityProtocols.getInstance(), new OctetString(MPv3.createLocalEngineID()), 0);
		// The USM is registered in the process-wide SecurityModels singleton, not only in this
		// session.
		SecurityModels.getInstance().addSecurityModel(usm);
		// Listening starts here, but traps are handled only once run has added the responder after
		// init returns.
		_snmp.listen();
	}

	/**
	 * Any failure is only printed, so trap reception stays off and the caller is not told.
	 */
	public void run() {
		try {
			init();
			_snmp.addCommandResponder(this);
			System.out.println("开始监听Trap信息!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Precondition: init has run; before that _snmp is null.
	 */
	public void close() {
		try {
			_snmp.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public SNMPHandler getSNMPHandler(CommunicateHandlerInterface obj){
		// Throws ClassCastException if the processor's handler is not an SNMPHandler.
		return (SNMPHandler)obj;
	}
	
	@Override
	public void processPdu(CommandResponderEvent respEvnt) {
		if (respEvnt != null && respEvnt.getPDU() != null) {
			String ipAddress = respEvnt.getPeerAddress().toString();
			ipAddress = ipAddress.substring(0, ipAddress.indexOf("/"));
			Vector<VariableBinding> recVBs = (Vector<VariableBinding>) respEvnt.getPDU().getVariableBindings();
			Map<String, MonitorProcessor> snmpmaps = CommConnector.getInstance().getSnmpProcesserMap();
			String oidstr = "";
			for (int i = 0; i < recVBs.size(); i++) {
				VariableBinding recVB = recVBs.elementAt(i);
				oidstr = recVB.getOid().toString();
				if (oidstr.equals("1.3.6.1.4.1.21111.1.1.12.999.0")) {
					if(snmpmaps.containsKey(ipAddress)) {
						String version = this.getSNMPHandler(snmpmaps.get(ipAddress).getHandler()).getSNMPFWVersion();
						// Empty version gives false; otherwise the comparison is by string: "1-02"
						// gives true, "1-04" false, and "1-10" also false because '1' sorts after
						// '0'.
						boolean processAll = "".equals(version) ? false : version.compareTo("1-03")<0 ? true : false;
						((ISNMPProcesser) snmpmaps.get(ipAddress)).processTrap(StrConvert.toInteger(recVB.getVariable().toString()),processAll);
					}
				}else if(oidstr.equals("1.3.6.1.4.1.43943.1.1.12.999.0")){
					if (snmpmaps.containsKey(ipAddress)) {
						boolean processAll = true;
						// The code is the first space-separated token, e.g. "17 abc" gives 17; for
						// this OID processAll is always true.
						String[] recVBstrs = recVB.getVariable().toString().split(" ");
						String rec = recVBstrs[0];
						((ISNMPProcesser) snmpmaps.get(ipAddress)).processTrap(StrConvert.toInteger(rec),processAll);
					}
				}
				// This is a separate if, not an else, and acts only for a non-empty firmware
				// version of "1-03" or later.
				if (oidstr.equals("1.3.6.1.4.1.21111.1.1.12.998.0")
						|| oidstr.equals("1.3.6.1.4.1.43943.1.1.12.998.0")) {
					if (snmpmaps.containsKey(ipAddress)) {
						String version = this.getSNMPHandler(snmpmaps.get(ipAddress).getHandler()).getSNMPFWVersion();
						if(!"".equals(version) && version.compareTo("1-03")>=0)
							((ISNMPProcesser) snmpmaps.get(ipAddress)).refreshTrap(recVB.getVariable().toString());
					}
				}
				// Standard snmpTrapOID.0 binding whose value is coldStart or warmStart.
				if("1.3.6.1.6.3.1.1.4.1.0".equals(recVB.getOid().toString())
						&& ("1.3.6.1.6.3.1.1.5.1".equals(recVB.getVariable().toString())
								|| "1.3.6.1.6.3.1.1.5.2".equals(recVB.getVariable().toString()))){
					String configIp = PropertiesUtils.getProperty("GlobalConfig.upsTreeIpAddress");
					if(configIp!=null && !"".equals(configIp)){
						String entries = ";" + configIp.replace(" ", "") + ";"; // prefixes a.b.c and addresses
						if(entries.contains(";" + ipAddress.substring(0, ipAddress.lastIndexOf(".")) + ";") || entries.contains(";" + ipAddress + ";")){
							SearchSNMPInternal.addIP(ipAddress);
						}
					}
				}
			}
		}
	}
	
	public static void main(String[] args){
		// Prints 1, showing that "1-04" sorts after "1-03" in the version comparison used above.
		System.out.println("1-04".compareTo("1-03"));
	}
}
