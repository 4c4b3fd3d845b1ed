/*
 * Sends SNMP v2c requests over UDP to one agent. initComm must run first: it stores the device MAC
 * and creates the inherited targetAddress, transport and _snmp that every request uses. Each get,
 * set or getTable call builds a fresh target through getTarget, which looks up the device's
 * community string, and then sends. get and getTable retry up to three times, while set sends once
 * and reports success as a boolean.
 */
package cn.com.sellato.snmp4j;

import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.data.bean.DeviceBean;
import cn.com.sellato.data.dao.DeviceDao;
import cn.com.sellato.utilities.StrConvert;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.DefaultPDUFactory;
import org.snmp4j.util.PDUFactory;
import org.snmp4j.util.TableEvent;
import org.snmp4j.util.TableUtils;

public class SnmpUtilV2 extends SnmpUtil {

    /**
     * Lookup key for the device row; initComm stores it, and every getTarget call reads it.
     */
    private String macAddress = "";
    
    /**
     * Created on first use in getTarget and reused by later calls.
     */
    private DeviceDao deviceDao = null;

    /**
     * Must run before get, set or getTable, because they use _snmp and targetAddress from here;
     * listen() starts receiving responses on the UDP mapping.
     */
    public void initComm(String ip, int port, String mac) throws IOException {
        this.macAddress = mac;
        targetAddress = GenericAddress.parse("udp:" + ip + "/" + port);
        transport = new DefaultUdpTransportMapping();
        _snmp = new Snmp(transport);
        transport.listen();

    }

    /**
     * Queries the database on every request, because each public request method calls this. If no
     * device matches the MAC, the community string stays "public".
     */
    public Target getTarget() {
        CommunityTarget target = new CommunityTarget();
        if(deviceDao == null) {
            deviceDao = new DeviceDao();
        }
        DeviceBean device = deviceDao.selectDeviceByMacAddress(macAddress);
        String communityStr = "public";
        if(device != null) {
            communityStr = device.getSnmpCommunityStr();
        }
        target.setCommunity(new OctetString(communityStr));
        target.setAddress(targetAddress);

        // Two retries with a 5000 ms timeout means up to three transmissions, so one send can
        // block for about 15 s before an empty response.
        target.setRetries(2);
        target.setTimeout(5000);
        target.setVersion(SnmpConstants.version2c);
        return target;
    }

    /**
     * The OID gets ".0" appended, which addresses the scalar instance. The loop sends at most
     * three times and stops once any binding arrives. The result is the text of the last binding
     * in the response, or "----" if that binding is null. If all three attempts time out, the
     * method returns null.
     */
    public Object get(String oid) throws IOException {
        String result = null;
        Target target = getTarget();
        PDU pdu = new PDU();
        pdu.add(new VariableBinding(new OID(oid + ".0")));
        pdu.setType(PDU.GET);
        ResponseEvent respEvnt = null;
        int num = 0;
        while (result == null && num < 3) {
            num++;
            respEvnt = _snmp.send(pdu, target);
            // A timed-out send gives an event whose response is null, so that attempt is counted
            // and the loop tries again.
            if (respEvnt != null && respEvnt.getResponse() != null) {
                Vector<VariableBinding> recVBs = (Vector<VariableBinding>) respEvnt.getResponse().getVariableBindings();
                for (int i = 0; i < recVBs.size(); i++) {
                    VariableBinding recVB = recVBs.elementAt(i);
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
     * dataType chooses the variable type through the inherited getDatatypeVariable. An agent
     * error, an error status or any exception gives false, and exceptions are only printed, never
     * rethrown.
     */
    public boolean set(String oid, String value, int dataType) {
        boolean result = false; // true only when the agent answered without an error
        Target target = getTarget();
        PDU pdu = new PDU();
        pdu.add(new VariableBinding(new OID(oid + ".0"), getDatatypeVariable(value, dataType)));
        pdu.setType(PDU.SET);
        try {
            ResponseEvent respEvnt = _snmp.send(pdu, target);
            if (respEvnt != null && respEvnt.getResponse() != null) {
                result = true;
                if (respEvnt.getError() != null) {
                    result = false;
                }
                if (respEvnt.getResponse().getErrorStatus() != PDU.noError) {
                    System.out.println("error status:" + respEvnt.getResponse().getErrorStatus());
                    result = false;
                }
            }
        } catch (Exception e) {
            System.err.println("set 网络中断...." + e.getMessage());
        }

        return result;
    }

    /**
     * Walks the single column under oid and flattens every row's variables into one list. The
     * first pass always assigns a new list, so the return value is never null; after three empty
     * attempts it is empty.
     */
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
            // Each attempt starts a fresh list, so values from a failed partial walk are not kept.
            result = new ArrayList<Object>();
            num++;
            List<?> list = tu.getTable(target, columns, null, null);

            for (int i = 0; i < list.size(); i++) {
                TableEvent te = (TableEvent) list.get(i);
                VariableBinding[] vb = te.getColumns();
                // Rows that carry no columns are skipped rather than added as nulls.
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

    public static void main(String[] args) {

        try {
            SnmpUtilV2 util = new SnmpUtilV2();
            util.initComm("192.168.107.235", 162, "");
            // The enterprise OID prefix is chosen by whether the agent's description text contains
            // "Linux"; the later reads build on that prefix.
            if (util.get(".1.3.6.1.2.1.1.1").toString().contains("Linux"))
                MyConstants.enterpriseOid = ".1.3.6.1.4.1.43943";
            else
                MyConstants.enterpriseOid = ".1.3.6.1.4.1.21111";
            System.out.println(util.get(".1.3.6.1.2.1.1.1").toString().contains("Linux"));
            System.out.println(MyConstants.enterpriseOid);
            // The scalar reply is converted to an int count; for example, a count of 3 makes the
            // lookup below read list index 3.
            int bypasslinnum = StrConvert.toInteger(util.get(MyConstants.enterpriseOid + ".1.1.14.2.1").toString());
            System.out.println("bypass linnum: " + bypasslinnum);
            List<Object> bypassentries = util.getTable(MyConstants.enterpriseOid + ".1.1.14.2");
            for (int i = 0; i < bypassentries.size(); i++)
                System.out.println(bypassentries.get(i * bypasslinnum + i));
            String inputByPassRmsVoltage = bypassentries.get(1 * bypasslinnum).toString();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
