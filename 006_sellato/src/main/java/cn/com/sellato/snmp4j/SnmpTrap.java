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

/**
 * Snmp4j TrapListen部分
 * @Title: SnmpTrap.java
 * @Package cn.com.sellato.snmp4j
 * @Description: 处理Trap部分
 */
public class SnmpTrap implements CommandResponder{
	private MultiThreadedMessageDispatcher dispatcher;
	private TransportMapping transport = null;// UDP协议
	private Snmp _snmp = null;
	private ThreadPool threadPool;
	
	/**
	 * 初始化Trap监听：传输、消息处理模型及USM
	 * @Title: init
	 * @return void
	 * @throws IOException
	 */
	public void init() throws IOException {
		threadPool = ThreadPool.create("Trap", 2);
		dispatcher = new MultiThreadedMessageDispatcher(threadPool,
				new MessageDispatcherImpl());
		// 监听本机所有网卡上配置的Trap端口
		// 由于是使用UDP所以地址为UdpAddress。
		transport = new DefaultUdpTransportMapping(new UdpAddress(
				"0.0.0.0/" + PropertiesUtils.globalConfig.getTrapPort()));
		_snmp = new Snmp(dispatcher, transport);
		// 支持V1,V2C,V3版本
		_snmp.getMessageDispatcher().addMessageProcessingModel(new MPv1());
		_snmp.getMessageDispatcher().addMessageProcessingModel(new MPv2c());
		_snmp.getMessageDispatcher().addMessageProcessingModel(new MPv3());
		// USM（user-based Security Model）：基于用户身份安全的模型
		USM usm = new USM(SecurityProtocols.getInstance(), new OctetString(
				MPv3.createLocalEngineID()), 0);
		SecurityModels.getInstance().addSecurityModel(usm);
		_snmp.listen();
	}

	/**
	 * 初始化并启动Trap监听
	 */
	public void run() {
		try {
			this.init();
			_snmp.addCommandResponder(this);
			System.out.println("开始监听Trap信息!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	
	/**
	 * 关闭Trap监听
	 * @Title: close
	 * @return void
	 */
	public void close() {
	    try {
			_snmp.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取SNMPHandler处理类
	 * @Title: getSNMPHandler
	 * @param handler
	 * @return SNMPHandler
	 */
	public SNMPHandler getSNMPHandler(CommunicateHandlerInterface handler) {
		return (SNMPHandler) handler;

	}

	/**
	 * 获取Trap数据
	 * Trap 数值：负载分区，温度，环境类的报警
	 * 通知OID 1.3.6.1.6.3.1.1.5.1 或 1.3.6.1.6.3.1.1.5.2 时将来源IP加入搜索
	 */
	@SuppressWarnings("unchecked")
	public void processPdu(CommandResponderEvent respEvnt) {
		// 解析Response
		if (respEvnt != null && respEvnt.getPDU() != null) {
			String ipAddress = respEvnt.getPeerAddress().toString();
			ipAddress = ipAddress.substring(0, ipAddress.indexOf("/"));
			Vector<VariableBinding> recVBs = (Vector<VariableBinding>) respEvnt
					.getPDU().getVariableBindings();
			Map<String, MonitorProcessor> snmpmaps = CommConnector.getInstance()
					.getProcesserMap();
			for (int i = 0; i < recVBs.size(); i++) {
				VariableBinding recVB = recVBs.elementAt(i);
				if (recVB.getOid()
						.toString()
						.equals("1.3.6.1.4.1.21111.1.1.12.999.0")) {
					// 一级报警 负载分区,温度,环境
					if (snmpmaps.containsKey(ipAddress)) {
						String version = getSNMPHandler(
								snmpmaps.get(ipAddress).getHandler())
								.getSNMPFWVersion();
						boolean processAll = !"".equals(version)
								&& version.compareTo("1-03")<0 ? true : false;
						((ISNMPProcesser) snmpmaps.get(ipAddress))
								.processTrap(StrConvert.toInteger(recVB
										.getVariable().toString()),
										processAll);
					}
				} 
				
				if (recVB.getOid()
						.toString()
						.equals("1.3.6.1.4.1.21111.1.1.12.998.0")) {
					// 固件版本1-03及以上时刷新Trap
					if (snmpmaps.containsKey(ipAddress)) {
						String version = getSNMPHandler(
								snmpmaps.get(ipAddress).getHandler())
								.getSNMPFWVersion();
						if (!"".equals(version)
								&& version.compareTo("1-03") >= 0) {
							((ISNMPProcesser) snmpmaps.get(ipAddress))
									.refreshTrap(((String) recVB.getVariable()
											.toString()));
						}
					}
				} 
				
				if("1.3.6.1.6.3.1.1.4.1.0".equals(recVB.getOid().toString()))
				{
					if("1.3.6.1.6.3.1.1.5.1".equals(recVB.getVariable().toString())||
							"1.3.6.1.6.3.1.1.5.2".equals(recVB.getVariable().toString()))
					{
						//冷启动，热启动
						String configIp = PropertiesUtils.globalConfig.getUpsTreeIpAddress();
						if(configIp!=null&& !"".equals(configIp))
						{
							if(configIp.contains(ipAddress.substring(0,ipAddress.lastIndexOf("."))))
							{
								SearchSNMPInternal.addIP(ipAddress);
							}
						}
					}
				}
			}
		}
	}
	
	public static void main(String[] args) {
		String s1 = "1-04";
		System.out.println(s1.compareTo("1-03"));
	}

}
