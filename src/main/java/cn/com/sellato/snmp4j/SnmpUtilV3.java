/*
 * Sends SNMPv3 requests using the user-based security model. The SNMPConfig constructor maps the
 * authentication and privacy flags to one of the preset users, security levels and context names.
 * initComm registers that user and opens UDP, and get, set and getTable then send requests through
 * getTarget. The required order is constructor, then initComm, then requests, because the user
 * must be registered before any send can authenticate.
 */
package cn.com.sellato.snmp4j;

import cn.com.sellato.data.bean.SNMPConfig;
import cn.com.sellato.constants.MyConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.UserTarget;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.DefaultPDUFactory;
import org.snmp4j.util.PDUFactory;
import org.snmp4j.util.TableEvent;
import org.snmp4j.util.TableUtils;

public class SnmpUtilV3 extends SnmpUtil {
    /**
     * Kept only for the constructor's branch choice.
     */
    private SNMPConfig _snmpConfig;

    /**
     * Must equal the name under which initComm registers the user, because getTarget sends it to
     * select that user.
     */
    public OctetString securityName = null;
    /**
     * Set on the scoped PDUs in get and set.
     */
    public OctetString contextName = null;

    public OID authProtocol = null;
    public OID privProtocol = null;
    public OctetString authPassword = null;
    public OctetString privPassword = null;

    /**
     * The initial value stays in effect when the no-argument constructor is used or when no
     * constructor branch matches.
     */
    public int securityLevel = SecurityLevel.AUTH_PRIV;

    /**
     * Leaves every security field null and the level at AUTH_PRIV; main uses this form.
     */
    public SnmpUtilV3() {
    }

    public SnmpUtilV3(SNMPConfig snmpConfig) {
        this._snmpConfig = snmpConfig;
        // Privacy without authentication matches none of the three branches, so the fields keep
        // their initial values.
        if (_snmpConfig.isPrivacy() && _snmpConfig.isAuthentication()) {
            securityName = SnmpUtil.PRIV;
            contextName = SnmpUtil.PRIV_CONTEXT_NAME;

            authProtocol = SnmpUtil.AUTH_PROTOCOL;
            authPassword = new OctetString(_snmpConfig.getAuthPassword());

            privProtocol = SnmpUtil.PRIV_PROTOCOL;
            privPassword = new OctetString(_snmpConfig.getPriPassword());

            securityLevel = SecurityLevel.AUTH_PRIV;
        } else if (!_snmpConfig.isPrivacy() && _snmpConfig.isAuthentication()) {
            securityName = SnmpUtil.AUTH;
            contextName = SnmpUtil.AUTH_CONTEXT_NAME;

            authProtocol = SnmpUtil.AUTH_PROTOCOL;
            authPassword = new OctetString(_snmpConfig.getAuthPassword());

            privProtocol = null;
            privPassword = null;

            securityLevel = SecurityLevel.AUTH_NOPRIV;
        } else if (!_snmpConfig.isPrivacy() && !_snmpConfig.isAuthentication()) {
            securityName = SnmpUtil.NO_AUTH;
            contextName = SnmpUtil.NO_AUTH_CONTEXT_NAME;

            authProtocol = null;
            authPassword = null;
            privProtocol = null;
            privPassword = null;

            securityLevel = SecurityLevel.NOAUTH_NOPRIV;
        }
    }

    /**
     * The mac argument is not used here. The new USM gets a freshly generated local engine ID and
     * zero engine boots. It is added to the process-wide SecurityModels singleton, so it is shared
     * beyond this instance.
     */
    public void initComm(String ip, int port,String mac) throws IOException {
        targetAddress = GenericAddress.parse("udp:" + ip + "/" + port);
        transport = new DefaultUdpTransportMapping();
        _snmp = new Snmp(transport);

        USM usm = new USM(SecurityProtocols.getInstance(),
                new OctetString(MPv3.createLocalEngineID()), 0);
        SecurityModels.getInstance().addSecurityModel(usm);
        UsmUser user = new UsmUser(securityName, authProtocol, authPassword,
                privProtocol, privPassword);
        // The user is stored under securityName, the same value getTarget puts on the target.
        _snmp.getUSM().addUser(securityName, user);

        transport.listen();
    }

    /**
     * Retries are left at the library default, and only the 5000 ms timeout is set. The level and
     * name must match the registered user's protocols, or the agent will reject the request.
     */
    public Target getTarget() {
        UserTarget target = new UserTarget();
        target.setAddress(targetAddress);
        target.setSecurityLevel(securityLevel);
        target.setSecurityName(securityName);

        target.setVersion(SnmpConstants.version3);
        target.setTimeout(5000);
        return target;
    }

    /**
     * Works like the community-based get: ".0" is appended, there are up to three attempts, and
     * the last binding's text is returned. The PDU also carries contextName, and null comes back
     * if every attempt times out.
     */
    public Object get(String oid) throws IOException {
        String result = null;
        Target target = getTarget();
        // 以PDU发送请求
        ScopedPDU pdu = new ScopedPDU();
        pdu.add(new VariableBinding(new OID(oid + ".0")));
        pdu.setType(PDU.GET);
        pdu.setContextName(contextName);
        ResponseEvent respEvnt = null;
        int num = 0;
        while (result == null && num < 3) {
            num++;
            respEvnt = _snmp.send(pdu, target);
            if (respEvnt != null && respEvnt.getResponse() != null) {
                Vector<VariableBinding> recVBs = (Vector<VariableBinding>) respEvnt
                        .getResponse().getVariableBindings();
                for (int i = 0; i < recVBs.size(); i++) {
                    VariableBinding recVB = recVBs
                            .elementAt(i);
                    if (recVB == null) {
                        result = "----";
                    } else
                        result = recVB.getVariable().toString();
                }
            }
        }

        return result;
    }

    /**
     * The PDU factory here gets no context name, unlike get and set. Apart from that, the retry
     * and flattening rules match the other getTable: the list returned is never null and is empty
     * after three failed walks.
     */
    @Override
    public List<Object> getTable(String oid) {
        List<Object> result = null;
        Target target = getTarget();
        PDUFactory pf = new DefaultPDUFactory(PDU.GET);
        TableUtils tu = new TableUtils(_snmp, pf);
        OID[] columns = new OID[1];
        columns[0] = new VariableBinding(new OID(oid)).getOid();
        int num = 0;
        while (result == null || result.size() <= 0) {
            if (num >= 3)
                break;
            result = new ArrayList<Object>();
            num++;
            List<?> list = tu.getTable(target, columns, null, null);

            for (int i = 0; i < list.size(); i++) {
                TableEvent te = (TableEvent) list.get(i);
                VariableBinding[] vb = te.getColumns();
                if (vb != null) {
                    for (int j = 0; j < vb.length; j++) {
                        result.add(vb[j].getVariable());
                    }
                }
            }
        }
        if (result == null || result.size() == 0)
            System.err.println("gettable 网络中断...." + oid);
        return result;
    }

    /**
     * As in the community-based set, the value is typed through getDatatypeVariable and sent once
     * with contextName. Any error status, event error or exception yields false.
     */
    public boolean set(String oid, String value, int dataType) {
        boolean result = false; // true only when the agent answered without an error
        Target target = getTarget();
        // 以PDU发送请求
        ScopedPDU pdu = new ScopedPDU();
        pdu.add(new VariableBinding(new OID(oid + ".0"),
                getDatatypeVariable(value, dataType)));
        pdu.setType(PDU.SET);
        pdu.setContextName(contextName);
        try {
            ResponseEvent respEvnt = _snmp.send(pdu, target);
            if (respEvnt != null && respEvnt.getResponse() != null) {
                result = true;
                if (respEvnt.getError() != null) {
                    result = false;
                }
                if (respEvnt.getResponse().getErrorStatus() != PDU.noError) {
                    System.out.println("error status:"
                            + respEvnt.getResponse().getErrorStatus());
                    result = false;
                }
            }
        } catch (Exception e) {
            System.err.println("set 网络中断...." + e.getMessage());
        }

        return result;
    }

    /**
     * Uses the no-argument constructor, so the user is registered with the initial security field
     * values.
     */
    public static void main(String[] args) {
        try {
            SnmpUtilV3 util = new SnmpUtilV3();
            util.initComm("192.168.107.55", 161,"");
            System.out.println(util.get(MyConstants.enterpriseOid + ".1.1.8.1").toString());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
