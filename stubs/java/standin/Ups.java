package standin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * STAND-IN, not part of the product: a UPS that speaks one of the ASCII protocols the monitor's
 * processors parse (P39, P74, PMV, PMV_H, PMV_Simplify), with the reply layouts of
 * shared/gaps/monitor.md §6. {@code QPI} answers "(" + the protocol id; a command the protocol
 * does not know answers "(NAK". Front ends (serial pty, TCP for the USB library) and the control
 * lines common to all stand-ins: see {@link Device}.
 * <p>
 * State: the mode (line: 230 V in and out, 50 Hz, load 15 %, battery 100 %; battery: input 0 V,
 * utility-fail bit, QMOD "B", battery 80 %; low: also the battery-low bit, battery 20 %); a battery
 * test of {@link #testSeconds(int)} (10) seconds after {@code T} (test bit set, QMOD "T"); the
 * buzzer ({@code PDA}/{@code PEA}, PMV {@code Q} toggles); the values setters store and queries read
 * back (P39: PHV/PLV-QBYV, PGF/PSF-QBYF, HEH/HEL-QHE, PE/PD&lt;flag&gt;-QFLAG, BATN-QBV (P74: QMD),
 * CHGC-QCHGC, PST-QPST, BATTAH-QBTAH, BATCO/SBLV/SBLC-QBCO, SBDT-QBDT, SEAF-EPO bit). P-family set commands answer "(ACK";
 * PMV controls (C, Q, T, S..R..) get no reply.
 * <p>
 * Extra control (Java API in brackets): {@code !reply <command> [text]} fixes (or, without text,
 * frees) one command's reply ({@link #reply(String, String)}; "" = no reply);
 * {@code !type P|T} the PMV_Simplify type answered to {@code M} ({@link #type(char)});
 * {@code !off} the UPS-off commands received ({@link #offCommands()}).
 */
public class Ups extends Device {
	public static final List<String> PROTOCOLS = List.of("P39", "P74", "PMV", "PMV_H", "PMV_Simplify");
	private static final String ACK = "(ACK";
	/** The data bytes PMV_Simplify's QS sends as 0x28 followed by their index here. */
	private static final String ESCAPED = "\r\u0011\u0013\n ";
	/** P-family set commands that only answer "(ACK". */
	private static final List<String> ACCEPTED = List.of("SKON", "SKOFF", "PE", "PD", "BATGN", "FREH", "FREL",
			"PPD", "PSK", "W0E", "SBSC", "SBTSC", "SBTST", "SBTSV", "SCVF", "SCB", "SBID", "SBMD", "SSID", "SSMD");

	private final String protocol;
	private final Map<String, String> values = new HashMap<>();
	private final Map<String, String> replies = new ConcurrentHashMap<>();
	private boolean buzzer = true;
	/** The QFLAG letters besides the buzzer's 'a': enabled ones before 'D', disabled ones after it. */
	private String flags = "jDbo";
	private char type = 'T';
	private int testSeconds = 10;
	private long testEnd;

	public Ups(String protocol) {
		if (!PROTOCOLS.contains(protocol)) {
			throw new IllegalArgumentException("protocol " + protocol);
		}
		this.protocol = protocol;
		String[] defaults = { "PHV", "264", "PLV", "176", "PGF", "54.0", "PSF", "46.0", "HEH", "242", "HEL", "218",
				"BATN", "P74".equals(protocol) ? "4" : "20", "CHGC", "010", "PST", "01", "BATTAH", "100",
				"BATCO", "10.5", "SBLV", "11.0", "SBLC", "20", "SBDT", "010", "SEAF", "00" };
		for (int i = 0; i < defaults.length; i += 2) {
			values.put(defaults[i], defaults[i + 1]);
		}
	}

	/** Fixes the reply to one command (null frees it, "" = no reply). */
	public void reply(String command, String text) {
		if (text == null) {
			replies.remove(command);
		} else {
			replies.put(command, text);
		}
	}

	public synchronized void type(char type) {
		this.type = type;
	}

	public synchronized void testSeconds(int seconds) {
		testSeconds = seconds;
	}

	/** The UPS-off commands received (S<delay>[R<minutes>], S.2R<minutes>, SOFF). */
	public List<String> offCommands() {
		return log().stream().filter(c -> c.matches("S[.\\d].*|SOFF")).collect(Collectors.toList());
	}

	@Override
	public String control(String line) {
		String[] w = line.trim().split(" ", 3);
		switch (w[0]) {
		case "reply":
			reply(w[1], w.length > 2 ? w[2] : null);
			return "OK";
		case "type":
			type(w[1].charAt(0));
			return "OK";
		case "off":
			return String.join(";", offCommands());
		default:
			return super.control(line);
		}
	}

	@Override
	protected synchronized String answer(String c) {
		String r = replies.get(c);
		if (r != null) {
			return r;
		}
		if ("QPI".equals(c)) {
			return "(" + protocol;
		}
		try {
			if ("P39".equals(protocol)) {
				r = p39(c);
			} else if ("P74".equals(protocol)) {
				r = p74(c);
			}
			if (r == null) {
				r = protocol.startsWith("PMV") ? pmv(c) : pControl(c);
			}
		} catch (RuntimeException e) {
			r = null; // a set command with a value that does not parse
		}
		return r == null ? "(NAK" : r;
	}

	private boolean battery() {
		return !"line".equals(mode);
	}

	private boolean low() {
		return "low".equals(mode);
	}

	private boolean testing() {
		return System.currentTimeMillis() < testEnd;
	}

	private String pick(String line, String battery, String low) {
		return low() ? low : battery() ? battery : line;
	}

	private String modeReply() {
		return testing() ? "(T" : battery() ? "(B" : "(L";
	}

	private static String bits(boolean... bits) {
		StringBuilder s = new StringBuilder();
		for (boolean b : bits) {
			s.append(b ? '1' : '0');
		}
		return s.toString();
	}

	private String qflag() {
		return buzzer ? "(Ea" + flags : "(E" + flags + "a";
	}

	private String p39(String c) {
		if (c.matches("(Q3GS|Q3YV|QYF|Q3LD|QMOD|QFS|Q3WS)N,\\d+")) {
			c = c.substring(0, c.indexOf('N')); // a module answers like the unit
		}
		String in = battery() ? "000.0" : "230.0";
		String hz = battery() ? "00.0" : "50.0";
		String bat = pick("240.0", "228.0", "216.0");
		switch (c) {
		case "QMD":
			return "(#####P39MODEL ####10000 80 3/3 230 230 20 12";
		case "QID":
			return "(0001234567890123";
		case "QRI":
			return "(230.0 015 240.0 50.0";
		case "QVFW":
			return "(VERFW:00322.02";
		case "QBV":
		case "QNBV":
			return "(" + bat + " " + values.get("BATN") + " 09 " + pick("100 120", "080 096", "020 010")
					+ (battery() ? " 005.0" : " 000.0");
		case "Q3GS":
			return "(" + in + " " + in + " " + in + " " + hz + " 230.0 230.0 230.0 50.0 010 010 010 015 015 015 380.0 380.0 "
					+ bat + " " + bat + " 030.0 " + bits(false, false, battery(), low(), false, false,
							Integer.parseInt(values.get("SEAF")) == 1, testing(), false, !buzzer);
		case "Q3LD":
			return "(001500 001500 001500 015";
		case "Q3YV":
			return "(" + in + " " + in + " " + in;
		case "QYF":
			return "(" + hz;
		case "QMOD":
			return modeReply();
		case "QFLAG":
			return qflag();
		case "Q3WS":
			return "(" + "0".repeat(32);
		case "QFS":
			return "(00";
		case "QBTAH":
			return "(" + values.get("BATTAH");
		case "QBYV":
			return "(" + values.get("PHV") + " " + values.get("PLV");
		case "QBYF":
			return "(" + values.get("PGF") + " " + values.get("PSF");
		case "QHE":
			return "(" + values.get("HEH") + " " + values.get("HEL");
		case "QCHGC":
			return "(CHGC" + values.get("CHGC");
		case "QPST":
			return "(PST" + values.get("PST");
		case "QBCO":
			return "(" + values.get("BATCO") + " " + values.get("BATCO") + " " + values.get("SBLV") + " "
					+ values.get("SBLC");
		case "QBDT":
			return "(" + values.get("SBDT");
		default:
			return null;
		}
	}

	private String p74(String c) {
		boolean bat = battery();
		switch (c) {
		case "QMD":
			return "(#####P74MODEL ####5000 90 1/1 230 230 " + values.get("BATN");
		case "QRI":
			return "(230.0 021.7 048.0 50.0";
		case "QVFW":
			return "(VERFW:00074.10";
		case "QSID":
			return "(1412345678901234";
		case "QGS":
			return "(" + (bat ? "000.0 00.0" : "230.0 50.0") + " 230.0 50.0 002.1 015 000.0 000.0 "
					+ pick("052.0", "049.0", "044.0") + " 000.0 030.0";
		case "QGS2":
			return "(000 000 " + pick("100", "080", "020") + " 000 " + (bat ? "000.0 005.0" : "010.0 000.0")
					+ " 000.0 0000 " + (bat ? "1000" : "1010");
		case "QMOD":
			return modeReply();
		case "QWS": // flag 3 (after the "(") is the battery-low warning 4001
			return "(" + bits(false, false, false, low()) + "0".repeat(28);
		case "QFS":
			return "(00";
		case "QFLAG":
			return qflag();
		case "QPSI":
			return "(230.0 50.0 230.0 50.0 0 0 0 0 46.0 42.0 10 54.0 1 0 30 0 0 0 0 54.0 0 0";
		default:
			return null;
		}
	}

	/** The controls P39 and P74 share (the P-family forms of the base processor). */
	private String pControl(String c) {
		switch (c) {
		case "PDA":
			buzzer = false;
			return ACK;
		case "PEA":
			buzzer = true;
			return ACK;
		case "T":
			testEnd = System.currentTimeMillis() + testSeconds * 1000L;
			return ACK;
		case "CT":
			testEnd = 0;
			return ACK;
		case "CS":
		case "SON":
		case "SOFF":
		case "TL":
		case "PF":
		case "UPSBYP":
			return ACK;
		default:
		}
		if (c.matches("S[.\\d]+(R\\d+)?|T[.\\d]+")) {
			return ACK; // UPS off (recorded in the log), timed battery tests
		}
		for (String key : values.keySet()) {
			if (c.startsWith(key) && c.length() > key.length()) {
				store(key, c.substring(key.length()));
				return ACK;
			}
		}
		if (c.matches("P[ED][a-z]")) {
			String rest = flags.replace(c.substring(2), "");
			flags = c.charAt(1) == 'E' ? c.charAt(2) + rest : rest + c.charAt(2);
			return ACK;
		}
		return ACCEPTED.stream().anyMatch(c::startsWith) ? ACK : null;
	}

	private void store(String key, String value) {
		if ("PSF".equals(key) && !value.contains(".")) {
			// P39 sends PSF<distance from the rated 50 Hz> for both limits
			int d = Integer.parseInt(value);
			values.put("PGF", (50 + d) + ".0");
			values.put("PSF", (50 - d) + ".0");
		} else {
			Double.parseDouble(value); // a value that does not parse answers "(NAK"
			values.put(key, value);
		}
	}

	private String pmv(String c) {
		boolean simplify = "PMV_Simplify".equals(protocol);
		switch (c) {
		case "QS":
			if (simplify) {
				return simplifyQs();
			}
			String in = battery() ? "000.0" : "230.0";
			return "(" + in + " " + in + " 230.0 015 50.0 " + pick("13.6", "12.6", "10.8") + " 30.0 "
					+ bits(battery(), low(), false, false, true, testing(), false, buzzer);
		case "F":
			return "#230.0 004 12.00 50.0";
		case "QI":
			return "PMV_H".equals(protocol) ? "(" + pick("100 7200", "080 5760", "020 600") + " 0 0 170 280 h" : null;
		case "M":
			return simplify ? String.valueOf(type) : null;
		case "Q":
			buzzer = !buzzer;
			return "";
		case "T":
			if (!simplify || type == 'T') {
				testEnd = System.currentTimeMillis() + testSeconds * 1000L;
			}
			return "";
		case "C":
			return "";
		default:
			return c.matches("S[.\\d]+R\\d+") ? "" : null;
		}
	}

	/**
	 * PMV_Simplify's binary QS: "(" and fields of raw bytes separated by 0x20; input V E6 00 with
	 * factor 0x33 (230.0), output the same, load 0x0F, frequency 03E8 / 00C350 (50.0 Hz), battery
	 * 0x33 * b / 510 V, the status byte (bit 7 utility fail, 6 battery low, 3 line-interactive, 2 test,
	 * 0 beeper) and, for type T, the rating byte 0x03 (50 Hz, 12 V, 230 V).
	 */
	private String simplifyQs() {
		int status = (battery() ? 0x80 : 0) | (low() ? 0x40 : 0) | 0x08 | (testing() ? 0x04 : 0) | (buzzer ? 1 : 0);
		int[][] fields = { battery() ? new int[] { 0, 0 } : new int[] { 0xE6, 0 }, { 0x33 }, { 0xE6, 0 }, { 0x33 },
				{ 15 }, { 0x03, 0xE8 }, { 0, 0xC3, 0x50 }, { 0x33 }, { low() ? 108 : battery() ? 126 : 136 },
				{ status }, type == 'T' ? new int[] { 0x03 } : null };
		StringBuilder r = new StringBuilder("(");
		for (int[] field : fields) {
			if (field == null) {
				continue;
			}
			if (r.length() > 1) {
				r.append(' ');
			}
			for (int b : field) {
				int e = ESCAPED.indexOf(b);
				r.append(e < 0 ? String.valueOf((char) b) : "(" + (char) e);
			}
		}
		return r.toString();
	}
}
