/*
 * Holds the mutable SnmpIP entries that scans mark as searched, reachable or SNMP, keyed by prefix
 * or by single address. Scanners add keys and reset marks, and the query methods walk every entry,
 * or one key's entries, to collect reachable or SNMP hosts. remove and clearSigns(String) also
 * reach into CommConnector to close or drop the processers of the affected hosts.
 */
package cn.com.sellato.communicate.snmp;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.monitor.MonitorProcessor;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Maps a prefix such as "192.168.1" to SnmpIP entries for hosts .1 through .254, and an address
 * such as "192.168.1.20" to the entry of that one host.
 */
public class SnmpMapping {

	// the 254 host addresses of each IP prefix
	protected volatile HashMap<String, SnmpIP[]> _maps;
	public SnmpMapping(){
		this._maps=new HashMap<String, SnmpIP[]>();
	}
	public void addIPPrefix(String ipPrefix){
		ipPrefix=ipPrefix.trim();
		// A key already present is left as it is, keeping its entries and their marks.
		if(!this._maps.containsKey(ipPrefix)){
			if(isAddress(ipPrefix)){
				this._maps.put(ipPrefix, new SnmpIP[]{new SnmpIP(ipPrefix)});
				return;
			}
			SnmpIP[] snmpips = new SnmpIP[254];
			for(int item=0;item<254;item++){
				snmpips[item]=new SnmpIP(ipPrefix+"."+(item+1));
			}
			this._maps.put(ipPrefix, snmpips);
		}else{
			return;
		}
	}
	/** Whether the entry is one host's address (four parts) rather than a prefix. */
	private static boolean isAddress(String ipPrefix){
		return ipPrefix.split("\\.").length==4;
	}
	public SnmpIP[] getIps(String ipPrefix){
		if(this._maps.containsKey(ipPrefix)){
			return this._maps.get(ipPrefix);
		}else{
			// Unknown keys give null here and in getAllIps, but an empty list from getReachableIps
			// and getSNMPIps.
			return null;
		}
	}
	public void clearSigns(){
		for(SnmpIP[]ips:this._maps.values()){
			for(SnmpIP ip:ips){
				ip.setAlreadySearch(false);
				ip.setReachable(false);
				ip.setSnmp(false);
			}
		}
	}
	
	/**
	 * Unlike clearSigns, this resets only the searched mark, so reachable and SNMP results outlive
	 * a finished scan pass.
	 */
	public void clearSearchSigns(){
		for(SnmpIP[]ips:this._maps.values()){
			for(SnmpIP ip:ips){
				ip.setAlreadySearch(false);				
			}
		}
	}
	
	public void clearSigns(String ip){
		for(SnmpIP[]ips:this._maps.values()){
			for(SnmpIP snmp:ips){
				// An address can sit both under its prefix and under its own key; each match
				// resets the marks and removes the processer again.
				if(ip.equals(snmp.getIp())){
	    			CommConnector.getInstance().removeSnmpProcesser(ip);
	    			System.out.println("remove processer:"+ip);
					snmp.setAlreadySearch(false);
					snmp.setReachable(false);
					snmp.setSnmp(false);
				}
			}
		}
	}
	
	/**
	 * Closes and drops processers for hosts .1 to .254 (for an address: that host) even when the
	 * prefix was not mapped.
	 */
	public void remove(String ipPrefix) {
		if(this._maps.containsKey(ipPrefix)){			
			this._maps.remove(ipPrefix) ;
		}
		for (int item = 0; item < (isAddress(ipPrefix) ? 1 : 254); item++) {
			String ip = isAddress(ipPrefix) ? ipPrefix : ipPrefix+"."+(item+1);
			MonitorProcessor processor = CommConnector.getInstance().getSNMPProcessers(ip);
			if(processor!=null){
				// The work info is cleared before close, and the processer is removed from
				// CommConnector only after it is closed.
				processor.getWorkInfo().clear();
				processor.close();
				CommConnector.getInstance().removeSnmpProcesser(ip);
			}
		}
		
	}
	public SnmpIP[] getAllIps(String ipPrefix) {
		return _maps.get(ipPrefix);
	}

	public ArrayList<SnmpIP> getReachableIps(){
		ArrayList<SnmpIP> list = new ArrayList<SnmpIP>();
		for(SnmpIP[]ips:this._maps.values()){
			for(SnmpIP ip:ips){
				if(ip.isReachable()){
					list.add(ip);
				}
			}
		}
		return list;
	}
	
	public ArrayList<SnmpIP> getReachableIps(String ipPrefix) {
		ArrayList<SnmpIP> list = new ArrayList<SnmpIP>();
		if(this._maps.containsKey(ipPrefix)){
			for(SnmpIP ip: this._maps.get(ipPrefix)){
				if(ip.isReachable()){
					list.add(ip);
				}
			}
			return list;
		}else{
			return list;
	}}
	
	public String[] getIPPrefixs(){
		String[] retStr=null;
		// Returns null, not an empty array, when no key is mapped; key order follows the HashMap
		// and is unspecified.
		if(this._maps.size()>0){
			retStr=new String[this._maps.size()];
			Object[] keys=this._maps.keySet().toArray();
			for(int item=0;item<keys.length;item++){
				retStr[item]=keys[item].toString();
			}
		}
		
		return retStr;
	}
	
	public ArrayList<String> getSNMPIps(){
		ArrayList<String> list = new ArrayList<String>();
		for(SnmpIP[]ips:this._maps.values()){
			for(SnmpIP ip:ips){
				if(ip.issnmp()){
					list.add(ip.getIp());
				}
			}
		}
		return list;
	}

	public ArrayList<String> getSNMPIps(String ipPrefix) {
		ArrayList<String> list = new ArrayList<String>();
		if(this._maps.containsKey(ipPrefix)){
			for(SnmpIP ip: this._maps.get(ipPrefix)){
				if(ip.issnmp()){
					list.add(ip.getIp());
				}
			}
			return list;
		}else{
			return list;
		}
}
}
