/*
 * Wraps one SNMP session to a device. The constructor opens a SnmpUtil on the given address and
 * port, and get, getTable and set pass OIDs through it until close releases it. The
 * firmware-version and MAC queries bypass SNMP: each sends a text command over a new UdpClient to
 * the same host and collects reply bytes up to a carriage return. The stored address also serves
 * as the device name, and the two command methods of the interface return null.
 */
package cn.com.sellato.communicate.snmp;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.snmp4j.SnmpUtil;
import cn.com.sellato.snmp4j.UdpClient;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

/**
 *
 * SNMP handler
 */
public class SNMPHandler implements CommunicateHandlerInterface{
	/**
	 * Set only by the constructor, which throws if initComm fails, so a built handler holds a
	 * session whose initComm returned normally.
	 */
	private SnmpUtil _snmp;
    private String _snmpIP;
	/**
	 * If initComm throws IOException, the stack trace is printed and no handler is built.
	 */
	public SNMPHandler(String ip,int port){

        try {
            _snmp=new SnmpUtil();
            _snmp.initComm(ip, port);
            _snmpIP=ip;
        } catch (IOException e) {
            e.printStackTrace();
            throw new UncheckedIOException(e);
        }
	}
	
	public List<Object> getTable(String oid){
		return _snmp.getTable(oid);
	}
	
	public Object get(String oid){
        Object result=null;
        try {
            // Any exception is reduced to its message on stderr and null is returned, so callers
            // cannot tell a failed read from a null value.
            result=_snmp.get(oid);
        } catch (Exception e) {
            System.err.println(e.getMessage());
        }
        return result;
	}
	
	public boolean set(String oid, String value, int dataType) {
		return _snmp.set(oid, value, dataType);
	}
	

	public void close(){
		try {
			_snmp.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public String getSNMPFWVersion(){
        String result="";
        try {
            UdpClient c = new UdpClient(_snmpIP);
            c.setPort("51220");
            c.send("get version");
            StringBuffer str=new StringBuffer();
            byte[] temp;
            boolean find13=false;
            // read until a carriage return ends the reply
            while(!find13){
                temp=c.receive();
                for(int i=0;i<temp.length;i++){
                    // Bytes are signed, so zero and values from 128 up (negative here) are
                    // skipped, and the first 13 drops the rest of that datagram; for example the
                    // bytes '1', '.', '2', 0, 13, 'x' give "1.2".
                    if(temp[i]>0&&temp[i]!=13){
                        str.append((char)temp[i]);
                    }else if(temp[i]==13){
                        find13=true;
                        break;
                    }
                }                
                    
            }
            result=str.toString().trim();            
            return result;
        } catch (Exception e) {
            // On any failure the empty string is returned, because result is only assigned after a
            // complete read.
            e.printStackTrace();
        }
        return result;
	}
    
    public String getMacAddress(){
        String result="";
        try {
            UdpClient c = new UdpClient(_snmpIP);
            c.setPort("51220");
            c.send("get mac");
            StringBuffer str=new StringBuffer();
            byte[] temp;
            boolean find13=false;
            // Same read loop as getSNMPFWVersion; only the command text differs.
            while(!find13){
                temp=c.receive();
                for(int i=0;i<temp.length;i++){
                    if(temp[i]>0&&temp[i]!=13){
                        str.append((char)temp[i]);
                    }else if(temp[i]==13){
                        find13=true;
                        break;
                    }
                }                
                    
            }
            result=str.toString().trim();            
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String excuteCommand(String oid,boolean isGet) {
        return null;
    }

    

    @Override
    public String excuteSimpleCommand(String command) {
        
        return null;
    }
    
    @Override
    public String getDeviceName() {
        return _snmpIP;
    }


}
