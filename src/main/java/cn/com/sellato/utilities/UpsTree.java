/*
 * Keeps one shared dom4j tree of UPS devices grouped under network-type nodes, along with a lookup
 * of remote UPS details and a set of remote computer addresses. The constructor builds the fixed
 * top-level nodes. getUpsTreeDoc rebuilds the CURRENT subtree from the local processors and the
 * SNMP subtree from the SNMP processors, then returns the document. putComputer merges a computer
 * element received for a network type, replaces any earlier node with the same label, and records
 * its ports for getNetworkUps. Nodes are located by their label attribute through XPath.
 */
package cn.com.sellato.utilities;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.data.bean.UpsInfo;
import cn.com.sellato.monitor.MonitorProcessor;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class UpsTree {
	/**
	 * Created when the class loads, so the constructor's Config lookup and constant check happen
	 * at that moment.
	 */
	private static UpsTree upsTree = new UpsTree();
	private Document upsTreeDoc;
	/**
	 * Keyed by the computer label, a '-', and the port label up to its first underscore; it is
	 * filled only by putComputer and never cleared here.
	 */
	private Map<String, UpsInfo> networkUps = new HashMap<String, UpsInfo>();
	// 只保存服务器的地址
	private Set<String> computerAddrs = new HashSet<String>();

	private UpsTree() {
		upsTreeDoc = DocumentHelper.createDocument();
		Element root = upsTreeDoc.addElement("root");
		// Top-level nodes use bool="lan", computer nodes use "computer" and port nodes use "port",
		// giving a three-level tree.
		if (Config.getBoolean("showLocalUPS")) {
			root.addElement("node").addAttribute("label", "CURRENT").addAttribute("bool", "lan");
			root.addElement("node").addAttribute("label", "LAN").addAttribute("bool", "lan");
			root.addElement("node").addAttribute("label", "INTERNET").addAttribute("bool", "lan");
		}
		if (MyConstants.SHOW_NET_SNMP) {
			root.addElement("node").addAttribute("label", "SNMP").addAttribute("bool", "lan");
		}
	}

	private synchronized void refreshLocalPort() {
		// Relies on the CURRENT node built by the constructor; the whole subtree is rebuilt on
		// each call so that processors no longer present disappear.
		Element localEle = (Element) upsTreeDoc.selectSingleNode("//node[@label='CURRENT']");
		Iterator<Element> iter = localEle.elementIterator();
		while (iter.hasNext()) {
			Element subEle = iter.next();
			localEle.remove(subEle);
		}
		// One computer node named after the local host holds one port node per local processor,
		// labelled deviceName_protocolID.
		Element localHostEle = localEle.addElement("node").addAttribute("label", SystemEnv.getLocalHostName())
				.addAttribute("bool", "computer");
		Map<String, MonitorProcessor> upsMaps = CommConnector.getInstance().getProcesserMap();
		for (MonitorProcessor processer : upsMaps.values()) {
			localHostEle.addElement("node")
					.addAttribute("label",
							processer.getDeviceName() + "_"
									+ processer.getProtocol().getProtocolID())
					.addAttribute("bool", "port");
		}
	}

	private synchronized void refreshSNMP() throws UnknownHostException {
		Element snmpEle = (Element) upsTreeDoc.selectSingleNode("//node[@label='SNMP']");
		Iterator<Element> iter = snmpEle.elementIterator();
		while (iter.hasNext()) {
			Element subEle = iter.next();
			snmpEle.remove(subEle);
		}
		// Holds ';'-separated address prefixes; an empty value falls back to the local host
		// address minus its last dotted part, e.g. a.b.c.d becomes a.b.c.
		String ipAddress = PropertiesUtils.getProperty("GlobalConfig.upsTreeIpAddress");
		if (ipAddress.length() == 0) {
			String ip = InetAddress.getLocalHost().getHostAddress();
			int lastPointIndex = ip.lastIndexOf('.');
			ipAddress = ip.substring(0, lastPointIndex);
		}
		Map<String, MonitorProcessor> upsMaps = CommConnector.getInstance().getSnmpProcesserMap();
		String[] ipAddrs = ipAddress.split(";");
		for (int item = 0; item < ipAddrs.length; item++) {
			Element ipAddressEle = snmpEle.addElement("node").addAttribute("label", ipAddrs[item])
					.addAttribute("bool", "computer");
			for (Map.Entry<String, MonitorProcessor> entry : upsMaps.entrySet()) {
				// Matches on a prefix of the processor map key, so prefix a.b.c gathers every SNMP
				// device whose key starts with it; overlapping prefixes list the same device more
				// than once.
				if (entry.getKey().startsWith(ipAddrs[item])) {
					String protocolID = entry.getValue().getProtocol().getProtocolID();
					// The leading 'SNMP' is dropped from the shown protocol, e.g. device UPS1 with
					// protocol SNMPV2 is labelled UPS1_V2.
					if (protocolID.startsWith("SNMP")) {
						protocolID = protocolID.substring(4);
					}
					ipAddressEle
							.addElement("node")
							.addAttribute(
									"label",
									entry.getValue().getDeviceName() + "_"
											+ protocolID).addAttribute("bool", "port");
				}
			}

		}
	}

	public static UpsTree getInstance() {
		return upsTree;
	}

	/**
	 * Returns the same live document on every call, so later refreshes and putComputer calls
	 * change what a caller already holds.
	 */
	public Document getUpsTreeDoc() throws UnknownHostException {
		// Removes the SNMP node when SNMP display is off and re-creates it when it is on, so
		// refreshSNMP finds its parent node.
		if (!MyConstants.SHOW_NET_SNMP) {
			Element root = upsTreeDoc.getRootElement();
			Element localEle = (Element) upsTreeDoc.selectSingleNode("//node[@label='SNMP']");
			if (localEle != null) {
				root.remove(localEle);
			}
		}

		if (Config.getBoolean("showLocalUPS")) {
			refreshLocalPort();
		}

		if (MyConstants.SHOW_NET_SNMP) {
			Element localEle = (Element) upsTreeDoc.selectSingleNode("//node[@label='SNMP']");
			if (localEle == null) {
				Element root = upsTreeDoc.getRootElement();
				root.addElement("node").addAttribute("label", "SNMP").addAttribute("bool", "lan");
			}
			refreshSNMP();
		}

		return upsTreeDoc;
	}

	public UpsInfo getNetworkUps(String computerLabel, String portName) {
		// The key must match the one putComputer builds: the computer label, then the port label
		// cut at its first underscore.
		return networkUps.get(computerLabel + "-" + portName);
	}

	@SuppressWarnings("unchecked")
	public synchronized void putComputer(Element computerEle, String networkType) {
		String ipAddr = computerEle.attributeValue("label");
		// The local host's own entry is skipped, so it never reaches networkUps, the tree or
		// computerAddrs.
		if (SystemEnv.getLocalHostAddress().equals(ipAddr)) {
			return;
		}
		List<Element> portEles = computerEle.elements("node");
		for (Element portEle : portEles) {
			UpsInfo upsInfo = CommConnector.getInstance().convertElement(portEle);
			String portName = portEle.attributeValue("label");
			// A port label without '_' makes indexOf return -1 and substring throw, and ports
			// stored before it stay in the map.
			networkUps.put(ipAddr + "-"
					+ portName.substring(0, portName.indexOf("_")), upsInfo);
		}

		// networkType must be an existing top-level label; otherwise networkEle is null and the
		// next line throws.
		Element networkEle = (Element) upsTreeDoc.selectSingleNode("//node[@label='"
				+ networkType + "']");
		List<Element> computerEles = networkEle.elements("node");
		for (Element ele : computerEles) {
			String addr = ele.attributeValue("label");
			// Drops any older node for the same address, so a repeated report replaces the
			// computer rather than duplicating it.
			if (ipAddr.equals(addr)) {
				networkEle.remove(ele);
			}
		}
		networkEle.add(computerEle);
		computerAddrs.add(ipAddr);
	}

	@SuppressWarnings("unchecked")
	public void removeNetworkUps(String networkType) {
		Element networkEle = (Element) upsTreeDoc.selectSingleNode("//node[@label='"
				+ networkType + "']");
		List<Element> computerEles = networkEle.elements("node");
		for (Element ele : computerEles) {
			networkEle.remove(ele);
		}
	}

	/**
	 * Returns the live set, not a copy; BroadcastHandler iterates it directly.
	 */
	public Set<String> getComputerAddrs() {
		return computerAddrs;
	}
}
