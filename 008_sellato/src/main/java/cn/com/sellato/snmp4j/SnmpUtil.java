package cn.com.sellato.snmp4j;

import java.io.IOException;
import java.util.List;

import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.TransportMapping;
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

public abstract class SnmpUtil {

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
	public static final OctetString AUTH_PASS = new OctetString("<AUTH_PASSWORD>");
	public static final OID PRIV_PROTOCOL = PrivDES.ID;
	public static final OctetString PRIV_PASS = new OctetString("<PRIV_PASSWORD>");

	public static String NOTSUPPORT = "999999999";

	public abstract void initComm(String ip, int port, String mac)
			throws IOException;

	public abstract Target getTarget();

	public abstract Object get(String oid) throws IOException;

	public abstract boolean set(String oid, String value, int dataType);

	public abstract List<Object> getTable(String oid);

	public Variable getDatatypeVariable(String value, int dataType) {
		switch (dataType) {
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
		}
		return null;
	}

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

	public static boolean isSupport(String value) {
		return !value.equals(NOTSUPPORT);
	}

}
