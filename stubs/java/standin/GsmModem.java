package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN, not part of the product: a GSM modem on a socat pty (see {@link Device#openSerial}) that
 * takes SMS with the AT commands of 3GPP TS 27.005 that modem.ModemAdapter sends. Commands end with
 * CR (LF is ignored); "AT" lines may join commands with ';'. Known: {@code AT}, {@code AT+CMGF=0|1}
 * (PDU or text mode, PDU at start), {@code AT+CMGS=<length>} in PDU mode and {@code AT+CMGS="<number>"}
 * (or unquoted) in text mode, each answered with the prompt "&gt; "; the message
 * then runs to Ctrl-Z (ESC drops it). A PDU (SMS-SUBMIT, with or without the SMSC address, as the
 * given length tells) must hold UCS2 text (DCS 08) whose length octet matches, else +CMS ERROR.
 * The modem echoes nothing. {@link #messages()} gives the SMS taken, as "number: text".
 */
public class GsmModem extends Device {
	private final List<String> messages = new ArrayList<>();
	private boolean pduMode = true;

	/** The SMS taken so far, oldest first, each "number: text". */
	public synchronized List<String> messages() {
		return new ArrayList<>(messages);
	}

	@Override
	protected String answer(String command) {
		return null;
	}

	@Override
	protected void serveSerial(InputStream in, OutputStream out) throws IOException {
		StringBuilder line = new StringBuilder();
		ByteArrayOutputStream body = null; // the message being typed after a prompt
		String target = null; // its number (text mode) or its length (PDU mode)
		int b;
		while ((b = in.read()) >= 0) {
			if (body != null) {
				if (b == 0x1B) {
					body = null;
					reply(out, "\r\nOK\r\n");
				} else if (b == 0x1A) {
					reply(out, submit(target, body.toString(StandardCharsets.ISO_8859_1)));
					body = null;
				} else {
					body.write(b);
					if (b == '\r' && !pduMode) {
						reply(out, "\r\n> ");
					}
				}
			} else if (b == '\r') {
				String command = line.toString().trim();
				line.setLength(0);
				if (command.isEmpty()) {
					continue;
				}
				record(command);
				target = command(command);
				if (target == null) {
					reply(out, "\r\nERROR\r\n");
				} else if (target.isEmpty()) {
					reply(out, "\r\nOK\r\n");
				} else {
					body = new ByteArrayOutputStream();
					reply(out, "\r\n> ");
				}
			} else if (b != '\n') {
				line.append((char) b);
			}
		}
	}

	/** Runs one command line: "" = OK, the number or length of an SMS to take next, null = ERROR. */
	private String command(String line) {
		if (!line.toUpperCase().startsWith("AT")) {
			return null;
		}
		String result = "";
		for (String c : line.substring(2).split(";")) {
			c = c.trim();
			String u = c.toUpperCase();
			if (c.isEmpty()) {
				continue;
			} else if (u.matches("\\+CMGF=[01]")) {
				pduMode = u.endsWith("0");
			} else if (u.startsWith("+CMGS=")) {
				String arg = c.substring(6);
				if (pduMode ? !arg.matches("\\d+") : !arg.matches("\"?\\+?\\d+\"?")) {
					return null;
				}
				result = pduMode ? arg : arg.replace("\"", "");
			} else {
				return null;
			}
		}
		return result;
	}

	/** Takes one SMS and gives the modem's final answer. */
	private String submit(String target, String body) {
		String sms;
		if (pduMode) {
			sms = decode(body.replaceAll("\\s", ""), Integer.parseInt(target));
			if (sms == null) {
				return "\r\n+CMS ERROR: 304\r\n";
			}
		} else {
			sms = target + ": " + new String(body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		}
		synchronized (this) {
			messages.add(sms);
			return "\r\n+CMGS: " + messages.size() + "\r\n\r\nOK\r\n";
		}
	}

	/** "number: text" of an SMS-SUBMIT PDU of length TPDU octets, or null when it is malformed. */
	static String decode(String hex, int length) {
		try {
			byte[] o = new byte[hex.length() / 2];
			for (int i = 0; i < o.length; i++) {
				o[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			int p = o.length - length; // the SMSC part: none, or its length octet and address
			if (hex.length() % 2 != 0 || (p != 0 && p != (o[0] & 0xFF) + 1) || (o[p] & 0x03) != 1) {
				return null;
			}
			int vpf = (o[p] >> 3) & 3;
			int digits = o[p + 2] & 0xFF;
			StringBuilder number = new StringBuilder((o[p + 3] & 0xFF) == 0x91 ? "+" : "");
			for (int i = 0; i < digits; i++) {
				int v = o[p + 4 + i / 2] >> (i % 2 * 4) & 0x0F;
				number.append((char) ('0' + v));
			}
			int q = p + 4 + (digits + 1) / 2; // TP-PID
			int dcs = o[q + 1] & 0xFF;
			q += 2 + (vpf == 2 ? 1 : vpf == 0 ? 0 : 7); // TP-UDL
			int udl = o[q] & 0xFF;
			if ((dcs & 0x0C) != 0x08 || udl != o.length - q - 1) {
				return null;
			}
			return number + ": " + new String(o, q + 1, udl, StandardCharsets.UTF_16BE);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Answers after a short pause, as a modem does. */
	private static void reply(OutputStream out, String text) throws IOException {
		sleep(50);
		out.write(text.getBytes(StandardCharsets.ISO_8859_1));
		out.flush();
	}
}
