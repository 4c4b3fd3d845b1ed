/*
 * Scans IP prefixes for hosts that answer a UDP "get ip" request. The prefix list and the
 * SnmpMapping are static, so every instance edits and scans the same state. The constructor drops
 * prefixes absent from its input and registers new ones, and run then starts one probe thread per
 * unsearched entry. Entries stay marked as searched until a pass finishes under the per-run cap,
 * so consecutive runs continue where the last one stopped.
 */
package cn.com.sellato.communicate.snmp;

import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.snmp4j.UdpClient;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class SearchIP implements Runnable{
	
	private volatile ArrayList<Thread> arrayThread;//started search threads
	private final int MAXTHREADNUM=30;
	private int threadNumNow=0;
	public boolean _alreadyCompleted=false;
	public final int MAXIPNUMONCESCAN=128;
	protected static SnmpMapping _maps=new SnmpMapping();// static to view all ip
	protected static ArrayList<String> _snmpPrefix=new ArrayList<String>();
	public static SnmpMapping getMaps() {
		return _maps;
	}
	
	public static void remove(String prefix) {
		_maps.remove(prefix);
		int index = _snmpPrefix.indexOf(prefix);
		if(index>=0)
		{
			_snmpPrefix.remove(index);
			SystemEnv.refreshTree=MyConstants.getRefreshTree();
		}
	}
	protected boolean _searchall;
	public SearchIP(boolean searchall, String ipAddress) throws UnknownHostException {
		_searchall=searchall;
		arrayThread=new ArrayList<Thread>();
		String ip;
        if(ipAddress.length()==0){// default to the local subnet
	        ip = InetAddress.getLocalHost().getHostAddress();
	        int lastPointIndex = ip.lastIndexOf('.');
	        ip = ip.substring(0, lastPointIndex);
        }else{
        	ip=ipAddress;
        }
        for(int item=0;item<_snmpPrefix.size();item++){
        	// A known prefix is kept when it occurs anywhere in the new input as a substring. A
        	// dropped one is blanked rather than removed so the indices stay valid, and run skips
        	// it when getAllIps returns null for it.
        	if(ip.indexOf(_snmpPrefix.get(item))<0){
        		_maps.remove(_snmpPrefix.get(item));
        		_snmpPrefix.set(item, "");
        	}
        }
        String[] ipsPrefix=ip.split(";");
        for(int item=0;item<ipsPrefix.length;item++){        	
        	ipsPrefix[item]=ipsPrefix[item].trim(); // the key SnmpMapping keeps
        	if( _snmpPrefix.indexOf(ipsPrefix[item])<0){
        		_snmpPrefix.add(ipsPrefix[item]);
        		_maps.addIPPrefix(ipsPrefix[item]);        		 
        	}
        }
	}

	@Override
	public void run() {
		synchronized(this) {
			try {
				int count=0;
				for(String ipitem:_snmpPrefix){
					if(_maps.getAllIps(ipitem)==null) continue;
					for(SnmpIP ip:_maps.getAllIps(ipitem)){
						if(_searchall || !ip.issnmp()){
							if(ip.isAlreadySearch()){
								continue;
							}
							// count rises before the check, so the 129th eligible entry ends both
							// loops without being marked and is probed first on the next run.
							if(++count>MAXIPNUMONCESCAN){
								break;
							}
							// When the slots are full, each listed thread gets a 5 ms join and
							// frees a slot whether or not it ended. The list is then cleared, so
							// threads still running are not joined at the end.
							while(threadNumNow>=MAXTHREADNUM){
								for(Thread t:arrayThread){//wait thread
									if(!t.getState().equals(Thread.State.TERMINATED)){//wait thread to terminated
										t.join(5);
									}
									threadNumNow--;
								}					
								arrayThread.clear();
							}
							Thread t = new Thread(new InnerClass(ip));
							ip.setAlreadySearch(true);
							t.start();
							Thread.sleep(10);
							threadNumNow++;
							arrayThread.add(t);
						}
					}
					if(count>MAXIPNUMONCESCAN){
						break;
					}
				}
				for(Thread t:arrayThread){// the last probes end before the run does
					t.join();
				}
				// a complete pass resets the marks so the next scan starts over
				if(count<=MAXIPNUMONCESCAN){
					_maps.clearSearchSigns();
				}
				// Also set when the cap cut the pass short; an exception skips it.
				_alreadyCompleted=true;
			} catch (Exception e) {				
				e.printStackTrace();
			} 	
		}
	}
	private class InnerClass implements Runnable{
		private SnmpIP ip;
		private InnerClass(SnmpIP snmpIp) {
			ip=snmpIp;
		}
		private void isSNMP(SnmpIP ip){
			synchronized(this){
				UdpClient c = null;
				try {
					// The reachable flag is set without any probe, so the next test depends only
					// on _searchall and the SNMP flag.
					if(_searchall || !ip.isReachable()){
						ip.setReachable(true);
					}
					if(ip.isReachable() && (_searchall || !ip.issnmp())){
						c=new UdpClient(ip.getIp());
							c.send("get ip");
							// Only a reply received without IOException marks the host as SNMP; a
							// failed exchange leaves the flag as it was, and the client is
							// disconnected either way.
							c.receive();
						ip.setSnmp(true);
					}
				} catch (IOException e) {
				}finally{
					if(c!=null){
						c.disconnect();
					}
				}
			}
		}
		@Override
		public void run() {
			synchronized(this){
				isSNMP(ip);
			}			
		}		
	}
	/**
	 * Runs four scans of the local subnet one after another, printing the SNMP addresses found and
	 * the elapsed milliseconds, 5 seconds apart.
	 */
	public static void main(String[] args) {
		long starttime = System.currentTimeMillis();
        
		int time_i = 0;
		try {
			while(time_i<4){
        		time_i++;
				SearchIP searchip=new SearchIP(false,"");
				Thread thread=new Thread(searchip);
		        thread.start();
				thread.join();			
				System.out.println(getMaps().getSNMPIps());
				System.out.println(System.currentTimeMillis()-starttime);
				Thread.sleep(5000);
			}
			
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}

}
