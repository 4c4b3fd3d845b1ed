package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.wimpi.modbus.msg.ReadMultipleRegistersResponse;
import net.wimpi.modbus.procimg.Register;
import net.wimpi.modbus.procimg.SimpleRegister;
import net.wimpi.modbus.util.ModbusUtil;

/**
 * STAND-IN, not part of the product: a Modbus RTU slave UPS on the stand-in's end of a socat pty
 * pair, holding the holding-register map ModbusProcessorP14 reads (shared/gaps/monitor.md §6.5).
 * It answers function 3 (read holding registers, any unit id, registers 0..1199; other functions:
 * exception 1, other addresses: exception 2). jamod 1.2 builds the reply and its CRC; jamod 1.2's
 * RTU transport cannot read requests (readRequest is "not supported"), so this class reads the
 * 8-byte request frames itself and skips stray bytes such as an ASCII probe.
 * <p>
 * Registers (mode line / battery / low, see {@link Device#mode(String)}): 0-3 warning bits 0;
 * 15 QFLAG 0; 170 input V x10 2300 / 0; 171 input Hz x10 500 / 0; 172 output V 2300; 173 output Hz
 * 500; 174 output A x10 10; 175 load 15; 178 battery V x10; 180 temperature x10 300; 181 status1:
 * on-line (index 6) and, off mains, index 8; 182 status2: index 8 utility fail, index 9 battery low;
 * 188-192 battery V x10 960 / 912 / 840, 0, group 1, capacity 100 / 80 / 20, minutes 120 / 96 / 10;
 * 208 'L' or 'B'; 675 "00"; 838 socket 1 on; 846-849 54.0 Hz, 46.0 Hz, 264 V, 176 V; 1014 230 V;
 * 1164 50.0 Hz. "Index" counts from the most significant bit, as BitVector reads it. Every request
 * is logged as "READ <first> <count>" (function 3) or "FC<n>".
 * <p>
 * Start and control as for every stand-in ({@link Device}): {@code new ModbusUps().openSerial(link)},
 * {@code stubs/ups.sh Modbus <link>}; the TCP port takes only control lines.
 */
public class ModbusUps extends Device {
	static final int REGISTERS = 1200;

	/** The value of one holding register in the current mode. */
	public int register(int address) {
		boolean bat = !"line".equals(mode);
		boolean low = "low".equals(mode);
		int batV = low ? 840 : bat ? 912 : 960;
		switch (address) {
		case 170:
			return bat ? 0 : 2300;
		case 171:
			return bat ? 0 : 500;
		case 172:
			return 2300;
		case 173:
			return 500;
		case 174:
			return 10;
		case 175:
			return 15;
		case 178:
		case 188:
			return batV;
		case 180:
			return 300;
		case 181:
			return 0x0200 | (bat ? 0x0080 : 0);
		case 182:
			return (bat ? 0x0080 : 0) | (low ? 0x0040 : 0);
		case 190:
			return 1;
		case 191:
			return low ? 20 : bat ? 80 : 100;
		case 192:
			return low ? 10 : bat ? 96 : 120;
		case 208:
			return bat ? 'B' : 'L';
		case 675:
			return 0x3030;
		case 838:
			return 0x8000;
		case 846:
			return 540;
		case 847:
			return 460;
		case 848:
			return 264;
		case 849:
			return 176;
		case 1014:
			return 230;
		case 1164:
			return 500;
		default:
			return 0;
		}
	}

	@Override
	protected String answer(String command) {
		return "(NAK";
	}

	@Override
	protected void serveSerial(InputStream in, OutputStream out) throws IOException {
		byte[] frame = new byte[512];
		int len = 0;
		long last = 0;
		int n;
		while ((n = in.read(frame, len, frame.length - len)) > 0) {
			long now = System.currentTimeMillis();
			if (now - last > 200 && len > 0) { // a pause ends whatever came before
				System.arraycopy(frame, len, frame, 0, n);
				len = 0;
			}
			last = now;
			len += n;
			while (len >= 8) {
				int[] crc = ModbusUtil.calculateCRC(frame, 0, 6);
				if ((frame[6] & 0xFF) == crc[0] && (frame[7] & 0xFF) == crc[1]) {
					byte[] reply = reply(frame);
					if (!silent) {
						out.write(reply);
						out.flush();
					}
					System.arraycopy(frame, 8, frame, 0, len - 8);
					len -= 8;
				} else {
					System.arraycopy(frame, 1, frame, 0, len - 1);
					len--;
				}
			}
		}
	}

	private byte[] reply(byte[] request) throws IOException {
		int unit = request[0] & 0xFF;
		int function = request[1] & 0xFF;
		int first = ((request[2] & 0xFF) << 8) | (request[3] & 0xFF);
		int count = ((request[4] & 0xFF) << 8) | (request[5] & 0xFF);
		record(function == 3 ? "READ " + first + " " + count : "FC" + function);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (function != 3 || count < 1 || count > 125 || first + count > REGISTERS) {
			bytes.write(new byte[] { (byte) unit, (byte) (function | 0x80), (byte) (function != 3 ? 1 : 2) });
		} else {
			Register[] registers = new Register[count];
			for (int i = 0; i < count; i++) {
				registers[i] = new SimpleRegister(register(first + i));
			}
			ReadMultipleRegistersResponse response = new ReadMultipleRegistersResponse(registers);
			response.setUnitID(unit);
			response.setHeadless();
			response.writeTo(new DataOutputStream(bytes));
		}
		byte[] body = bytes.toByteArray();
		int[] crc = ModbusUtil.calculateCRC(body, 0, body.length);
		bytes.write(crc[0]);
		bytes.write(crc[1]);
		return bytes.toByteArray();
	}
}
