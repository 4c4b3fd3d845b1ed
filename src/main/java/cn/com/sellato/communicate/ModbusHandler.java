package cn.com.sellato.communicate;

import cn.com.sellato.data.bean.ModBusConfig;
import cn.com.sellato.utilities.PropertiesUtils;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

import java.io.IOException;

import net.wimpi.modbus.io.ModbusRTUTransport;
import net.wimpi.modbus.msg.ReadMultipleRegistersRequest;
import net.wimpi.modbus.msg.ReadMultipleRegistersResponse;
import net.wimpi.modbus.procimg.Register;

/**
 * A Modbus RTU device on a serial port, with the port's settings from GlobalConfig.modBusComConfig
 * (PropertiesUtils.getModBusConfigbyComPort). The port is opened here and handed to jamod's RTU
 * transport.
 */
public class ModbusHandler implements CommunicateHandlerInterface {
	private final CommPortIdentifier portId;
	private SerialPort serialPort;
	private ModbusRTUTransport transport;
	private int unitId;

	public ModbusHandler(CommPortIdentifier portId) {
		this.portId = portId;
	}

	public void open() throws Exception {
		ModBusConfig config = PropertiesUtils.getModBusConfigbyComPort(portId.getName());
		// deviceIds may list several units; the first one is asked
		unitId = Integer.parseInt(config.getDeviceIds().split(",")[0].trim());
		serialPort = (SerialPort) portId.open("Arista", 2400);
		serialPort.setSerialPortParams(config.getBaudrate(), config.getDataBit(), config.getStopBit(),
				config.getParity());
		serialPort.enableReceiveTimeout(1000);
		transport = new ModbusRTUTransport();
		transport.setCommPort(serialPort);
	}

	/** Function 3: count holding registers from ref. */
	public synchronized Register[] readMultipleRegisters(int ref, int count) throws Exception {
		ReadMultipleRegistersRequest request = new ReadMultipleRegistersRequest(ref, count);
		request.setUnitID(unitId);
		request.setHeadless();
		transport.writeMessage(request);
		return ((ReadMultipleRegistersResponse) transport.readResponse()).getRegisters();
	}

	/** ASCII commands have no Modbus form: the device refuses them. */
	@Override
	public String excuteCommand(String command, boolean isResponse) throws IOException {
		return isResponse ? "(NAK" : null;
	}

	@Override
	public String excuteSimpleCommand(String command) throws IOException {
		return "(NAK";
	}

	@Override
	public void close() {
		if (serialPort != null) {
			serialPort.close();
		}
	}

	@Override
	public String getDeviceName() {
		String portName = portId.getName();
		return portName.substring(portName.lastIndexOf("/") + 1);
	}
}
