package cn.com.sellato.rmiclass;

import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.data.bean.UpsInfo;
import cn.com.sellato.monitor.MonitorProcessor;
import cn.com.sellato.rmiInterface.SearchServiceInterface;
import cn.com.sellato.utilities.Config;
import cn.com.sellato.utilities.UpsTree;

/**
 * The "search" RMI service: the device tree, the base information of a UPS in it, and the search
 * for other monitors on the LAN. A monitor on another host answers through its web app
 * (initialize_SearchServlet.action, port webPort of config/viewpower.properties) with the XML of its
 * UPSs, which joins the tree under LAN.
 */
public class SearchService implements SearchServiceInterface {

	/** The IPv4 addresses of this host's interfaces that are up, loopback aside. */
	public ArrayList<String> getInterfaces() {
		ArrayList<String> addresses = new ArrayList<String>();
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!ni.isUp() || ni.isLoopback()) {
					continue;
				}
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (address instanceof Inet4Address) {
						addresses.add(address.getHostAddress());
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return addresses;
	}

	public String getUpsTree() {
		try {
			return UpsTree.getInstance().getUpsTreeDoc().asXML();
		} catch (UnknownHostException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** A UPS of this host under CURRENT, else one that a search found on another host. */
	public UpsInfo getUpsInfo(String lanLabel, String computerLabel, String portName) {
		if ("CURRENT".equals(lanLabel)) {
			return getUpsInfo(portName);
		}
		return UpsTree.getInstance().getNetworkUps(computerLabel, portName);
	}

	/** The UPS of this host on the port; null if none. */
	public UpsInfo getUpsInfo(String portName) {
		MonitorProcessor p = CommConnector.getInstance().getCommProcesser(portName);
		if (p == null) {
			p = CommConnector.getInstance().getSNMPProcessers(portName);
		}
		if (p == null) {
			return null;
		}
		return new UpsInfo(p.getProtocol().getProtocolID(), p.getIdentity(), p.getRatingInfo(), p.getBatteryNumber(),
				p.getBuyInfo());
	}

	/** Asks every host from startIp to endIp; "success" when at least one monitor answered. */
	public String searchUps(String startIp, String endIp) {
		long start = toLong(startIp);
		long end = toLong(endIp);
		List<Callable<Boolean>> asks = new ArrayList<Callable<Boolean>>();
		for (long ip = start; ip <= end; ip++) {
			String host = (ip >> 24 & 255) + "." + (ip >> 16 & 255) + "." + (ip >> 8 & 255) + "." + (ip & 255);
			asks.add(() -> ask(host));
		}
		ExecutorService pool = Executors.newFixedThreadPool(32);
		boolean found = false;
		try {
			for (Future<Boolean> answer : pool.invokeAll(asks)) {
				found |= answer.get();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			pool.shutdown();
		}
		return found ? "success" : "failure";
	}

	/** Searches the /24 network of the interface address given. */
	public String autoSearch(String interfaces) {
		String net = interfaces.substring(0, interfaces.lastIndexOf('.') + 1);
		return searchUps(net + "1", net + "254");
	}

	/** The UPSs of this host as XML, for the monitor at destIP that searches. */
	public String getLocalUpsInfoXML(String destIP) {
		return CommConnector.getInstance().getLocalUpsInfoXML().asXML();
	}

	private static long toLong(String ip) {
		long value = 0;
		for (String part : ip.trim().split("\\.")) {
			value = value << 8 | Integer.parseInt(part);
		}
		return value;
	}

	/** Adds the UPSs of the monitor on host to the tree; false when none answers there. */
	private static boolean ask(String host) {
		try {
			URLConnection con = new URL("http://" + host + ":" + Config.getString("webPort") + "/"
					+ Config.getString("serverName") + "/initialize_SearchServlet.action?destIP="
					+ URLEncoder.encode(SystemEnv.getLocalHostAddress(), StandardCharsets.UTF_8)).openConnection();
			con.setConnectTimeout(1000);
			con.setReadTimeout(5000);
			try (InputStream in = con.getInputStream()) {
				Document doc = DocumentHelper.parseText(new String(in.readAllBytes(), StandardCharsets.UTF_8).trim());
				UpsTree.getInstance().putComputer(doc.getRootElement().createCopy(), "LAN");
				return true;
			}
		} catch (Exception e) {
			return false;
		}
	}
}
