/*
 * Talks SNMP v2c to one device over UDP. initComm parses the device address, opens a UDP transport
 * and starts it listening, and stores the Snmp session, transport and address in public fields.
 * get, set and getTable read those fields, so initComm must run first; close releases them and
 * sets them back to null. Each request builds its own community target through getTarget.
 */
package cn.com.sellato.snmp4j;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.TransportMapping;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.PrivDES;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.DefaultPDUFactory;
import org.snmp4j.util.PDUFactory;
import org.snmp4j.util.TableEvent;
import org.snmp4j.util.TableUtils;

/**
 * Snmp实现类,用来实现与设备的Snmp通讯.
 */
public class SnmpUtil {

	/**
	 * Set by initComm and cleared by close; get, set and getTable dereference it, so calling them
	 * before initComm or after close throws NullPointerException.
	 */
	public Snmp _snmp = null;
	public TransportMapping transport = null;
	public Address targetAddress = null;

	public static final OctetString NO_AUTH = new OctetString("admin");
	public static final OctetString NO_AUTH_CONTEXT_NAME = new OctetString(
			"admin");
	public static final OctetString AUTH = new OctetString("admin");
	public static final OctetString AUTH_CONTEXT_NAME = new OctetString(
			"admin");
	public static final OctetString PRIV = new OctetString("admin");
	public static final OctetString PRIV_CONTEXT_NAME = new OctetString(
			"admin");
	public static final OID AUTH_PROTOCOL = AuthMD5.ID;
	public static final OID PRIV_PROTOCOL = PrivDES.ID;
	public static String NOTSUPPORT="999999999";

	/**
	 * @param ip
	 *            target device address.
	 * @param port
	 *            target SNMP port.
	 * @throws IOException
	 */
	public void initComm(String ip, int port) throws IOException {
		// The address text has the form "udp:<ip>/<port>", for example "udp:host/161" for port
		// 161.
		targetAddress = GenericAddress.parse("udp:" + ip + "/" + port);

		transport = new DefaultUdpTransportMapping();
		_snmp = new Snmp(transport);
		// Starts receiving on the transport so that responses to sent requests reach the Snmp
		// session.
		transport.listen();
	}

	/**
	 * The device's MAC address is used by SnmpUtilV2 (per-device community); here it is unused.
	 */
	public void initComm(String ip, int port, String mac) throws IOException {
		initComm(ip, port);
	}

	/**
	 * A new target is built on every call. With 2 retries and a 1000 ms timeout, one unanswered
	 * send waits about 3 s (1 try plus 2 retries).
	 */
	public Target getTarget() {

		CommunityTarget target = new CommunityTarget();
		target.setCommunity(new OctetString("public"));
		target.setAddress(targetAddress);
		target.setRetries(2);
		target.setTimeout(1000);
		target.setVersion(SnmpConstants.version2c);
		return target;
	}

	/**
	 * Asks for the scalar instance by appending ".0", so ".1.3.6.1.2.1.1.5" is requested as
	 * ".1.3.6.1.2.1.1.5.0". It sends up to 3 times while no answer arrives, about 9 s in the worst
	 * case, and returns null if all attempts fail.
	 */
	public Object get(String oid) throws IOException {
		
		String result=null;
		Target target = getTarget();
		PDU pdu = new PDU();		
		pdu.add(new VariableBinding(new OID(oid+".0")));
		pdu.setType(PDU.GET);
		ResponseEvent respEvnt=null;
		
		int num=0;
		
		while(result==null && num<3){
			num++;
			// A timeout gives an event with a null response, so the loop sends again.
			respEvnt = _snmp.send(pdu, target);
			if(respEvnt!=null && respEvnt.getResponse()!=null){
				Vector<VariableBinding> recVBs = (Vector<VariableBinding>) respEvnt
						.getResponse().getVariableBindings();
				for (int i = 0; i < recVBs.size(); i++) {
					VariableBinding recVB = recVBs.elementAt(i);
					// A null binding is reported as the text "----". If there are several
					// bindings, the last one decides the result.
					if(recVB==null){
						result="----";
					}else{
						result=recVB.getVariable().toString();
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Sends once with no retry, using the same ".0" suffix. The value is converted before the try
	 * block, so a bad number reaches the caller as NumberFormatException. Exceptions thrown by
	 * send are caught, and the method then returns false.
	 */
	public boolean set(String oid,String value,int dataType){
		boolean result=false; // true only when the agent answered without an error
		Target target = getTarget();
		PDU pdu = new PDU();		
		pdu.add(new VariableBinding(new OID(oid+".0"),getDatatypeVariable(value,dataType)));
		
		pdu.setType(PDU.SET);
		try{
			ResponseEvent respEvnt = _snmp.send(pdu, target);
			if(respEvnt!=null && respEvnt.getResponse()!=null){
				result=true;
				// A non-null error here is a transport or processing error, not an agent error
				// status.
				if(respEvnt.getError()!=null){
					System.out.println("error 1");
					result=false;
				}
				// A nonzero status means the agent refused the set.
				if(respEvnt.getResponse().getErrorStatus()!=0){
					System.out.println("error status:"+respEvnt.getResponse().getErrorStatus());
					result=false;
				}
			}
		}catch(Exception e){
			System.err.println("set 网络中断...."+e.getMessage());
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public List<Object> getTable(String oid) {

		List<Object> result=null;
		Target target = getTarget();
		PDUFactory pf = new DefaultPDUFactory(PDU.GET);
		TableUtils tu = new TableUtils(_snmp, pf);
		OID[] columns = new OID[1];
		columns[0]=new VariableBinding(new OID(oid)).getOid();
		int num=0;
		while((result==null || result.size()<=0) && num<3){
			// Each attempt starts with a new list, so a retry keeps only its own rows.
			result=new ArrayList<Object>();
			num++;
			List<?> list = tu.getTable(target, columns, null, null);		
			for (int i = 0; i < list.size(); i++) {
				TableEvent te = (TableEvent) list.get(i);
				VariableBinding[] vb = te.getColumns();
				// Events without columns are skipped, so they add nothing to the result.
				if (vb != null) {
					for (int j = 0; j < vb.length; j++) {					
						result.add(vb[j].getVariable());
					}
				}
			}
		}
		if( result==null || result.size()==0 ){
			System.err.println("gettable 网络中断...."+oid);
		}
		return result;
	}
	
	/**
	 * Maps dataType codes to SMI types. For example, ("42", 4) gives Integer32 42 and ("x", 7)
	 * gives OctetString "x". Code 3 ignores the value. Code 5 and any unknown code return null.
	 * Numeric codes with non-numeric text throw NumberFormatException.
	 */
	public Variable getDatatypeVariable(String value,int dataType){
		switch(dataType){
			case 0:
				return new Counter32(Long.parseLong(value));	
			case 1:
				return new Counter64(Long.parseLong(value));
			case 2:
				return new Gauge32(Long.parseLong(value));
			case 3:
				return new GenericAddress();
			case 4:
				return new Integer32(Integer.parseInt(value));
			case 6:
				return new IpAddress(value);
			case 7:
				return new OctetString(value);
			case 8:
				return new TimeTicks(Long.parseLong(value));
			case 9:
				return new UnsignedInteger32(Long.parseLong(value));
			default:
				return null;
		}
	}

	/**
	 * Closes the session before its transport. Because both fields are nulled, a second call does
	 * nothing.
	 */
	public void close() throws IOException {
		if (_snmp != null) {
			_snmp.close();
			_snmp = null;
		}

		if (transport != null) {
			transport.close();
			transport = null;
		}
	}

	/**
	 * Polls two scalars and one table column once a second until the process is stopped.
	 */
	public static void main(String[] args) {
		try {
			SnmpUtil util = new SnmpUtil();
			util.initComm("192.168.102.230",161);

			while (true) {
				System.out.println("-----protocol id:--------@"+util.get(".1.3.6.1.4.1.21111.1.1.1.2").toString());
				System.out.println(util.get(".1.3.6.1.4.1.21111.1.1.6.2"));
				System.out.println(util.getTable(".1.3.6.1.4.1.21111.1.1.6.3.1").size());
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns false only when the value equals NOTSUPPORT. A null value throws
	 * NullPointerException.
	 */
	public static boolean isSupport(String value){
		return !value.equals(NOTSUPPORT);
	}

}
