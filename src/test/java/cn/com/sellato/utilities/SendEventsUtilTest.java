/*
 * Each test gets a temporary working folder with copies of the shipped settings files, fresh
 * database tables, a GreenMail SMTP server with user monitor on a dynamic port, and a GsmModem on
 * a pty path. The mail settings go into the database and the modem's port into ups.properties.
 * Tests add lines through settings, which appends them and reloads both config readers. send then
 * runs SendEventsUtil as a thread, and the test checks what the SMTP server, the modem or a
 * loopback HTTP server received. Two tests call lower pieces directly: the private message
 * splitter through reflection, and the PDU builder of ModemAdapter.
 */
package cn.com.sellato.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.EmailInfo;
import cn.com.sellato.data.bean.EmailSelection;
import cn.com.sellato.data.bean.MobileSelection;
import cn.com.sellato.data.dao.ConfigDao;
import cn.com.sellato.data.tools.DBCreate;
import cn.com.sellato.mail.EmailSendUtil;
import cn.com.sellato.modem.ModemAdapter;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.GsmModem;

/**
 * An event sent as EventsHandler sends it (a SendEventsUtil thread): mail to GreenMail, SMS to the
 * modem stand-in on a pty or to an HTTP gateway on loopback, with the settings the program reads
 * (DBCONFIG EmailInfo.*, ups.properties SmsInfo.*, viewpower.properties Customized/smsHttpUrl).
 */
class SendEventsUtilTest {
	/**
	 * Read once at class load, before any test moves user.dir, so every test copies from it and
	 * restores it.
	 */
	private static final String HOME = System.getProperty("user.dir");
	@TempDir
	Path dir;
	private GreenMail smtp;
	private GsmModem modem = new GsmModem();

	@BeforeEach
	void start() throws Exception {
		Files.createDirectories(dir.resolve("config"));
		Files.createDirectories(dir.resolve("log"));
		for (String name : new String[] { "ups.properties", "viewpower.properties" }) {
			Files.copy(Path.of(HOME, "config", name), dir.resolve("config").resolve(name));
		}
		System.setProperty("user.dir", dir.toString());
		// Tables are set up after user.dir points at the temporary folder.
		DBCreate.inittables();
		DBCreate.createTables();
		// dynamicPort avoids a fixed port; the port actually used is read back for the mail
		// settings.
		smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		smtp.start();
		smtp.setUser("ups@localhost", "monitor", "secret");
		// Key and value pairs, each stored as EmailInfo.<key>; the password is stored encrypted
		// with encryptLocal.
		String[] mail = { "smtp", "127.0.0.1", "port", "" + smtp.getSmtp().getPort(), "sender", "ups@localhost",
				"account", "monitor", "password", AES128CBC.encryptLocal("secret"), "needAuth", "true", "encrypt", "none" };
		// Steps by two: mail[i] is the key and mail[i + 1] its value.
		for (int i = 0; i < mail.length; i += 2) {
			new ConfigDao().updateValue("EmailInfo." + mail[i], mail[i + 1]);
		}
		String port = modem.openSerial("/tmp/ups/ttyGSM");
		// The pty path must be both in the RXTX port list and in SmsInfo.comPort for the sender to
		// reach the modem.
		System.setProperty("gnu.io.rxtx.SerialPorts", port);
		settings("ups.properties", "SmsInfo.comPort=" + port);
	}

	@AfterEach
	void stop() {
		smtp.stop();
		modem.close();
		System.setProperty("user.dir", HOME);
		Config.refreshProperties();
		PropertiesUtils.initProperties();
	}

	/** Appends settings to a config file and reloads both files. */
	private void settings(String file, String... lines) throws Exception {
		// APPEND writes after the copied content; when Properties loads a key set twice, the later
		// value wins.
		Files.write(dir.resolve("config").resolve(file), List.of(lines), StandardOpenOption.APPEND);
		Config.refreshProperties();
		PropertiesUtils.initProperties();
	}

	private static EletricEvent event() {
		MobileSelection mobile = new MobileSelection();
		mobile.setMobile("13800000000");
		mobile.setSelected(true);
		EmailSelection email = new EmailSelection();
		email.setEmail("admin@localhost");
		email.setSelected(true);
		// Event 1001 with one selected mobile number and one selected mail address.
		EletricEvent event = new EletricEvent("1001");
		event.setMobileSelections(List.of(mobile));
		event.setEmailSelections(List.of(email));
		return event;
	}

	private static void send(String eventName, EletricEvent event) throws Exception {
		// Source USB_COM1, level Warning and serial SN1; the mail shows them as USB_COM1_SN1 and
		// the SMS as COM1_SN1.
		SendEventsUtil util = new SendEventsUtil("USB_COM1", "Warning", eventName, event, PropertiesUtils.globalConfig,
				"SN1");
		util.start();
		// join waits at most 2 minutes, then the asserts check whatever has arrived.
		util.join(120000);
	}

	/** The SMS the modem took, all to the number, joined; waits up to 10 s for their count. */
	private String sms(int count, String number) throws InterruptedException {
		// Up to 100 waits of 100 ms for count messages; a wrong count fails with the modem log as
		// the message.
		for (int i = 0; i < 100 && modem.messages().size() < count; i++) {
			Thread.sleep(100);
		}
		List<String> sms = modem.messages();
		assertEquals(count, sms.size(), modem.log().toString());
		String text = "";
		for (String s : sms) {
			assertTrue(s.startsWith(number + ": "), s);
			// The number and ": " are cut off before joining; for example, "+8613800000000: abc"
			// adds abc.
			text += s.substring(number.length() + 2);
		}
		return text;
	}

	@Test
	void eventGoesOutByMailAndPduSms() throws Exception {
		// In PDU mode the modem reports the number as +8613800000000; in text mode it reports the
		// number as given.
		settings("ups.properties", "SmsInfo.pdu=true");
		send("Utility failure", event());

		MimeMessage[] mails = smtp.getReceivedMessages();
		assertEquals(1, mails.length);
		assertEquals("admin@localhost", mails[0].getAllRecipients()[0].toString());
		assertEquals("Utility failure", mails[0].getSubject());
		assertTrue(GreenMailUtil.getBody(mails[0]).contains("From USB_COM1_SN1;  \r\nEvent: Utility failure;"));
		// 70 characters at most in UCS2: the message goes out in two parts, cut at a space
		String sms = sms(2, "+8613800000000");
		assertTrue(sms.startsWith("Send from: COM1_SN1\r\nEvent:Utility failure\r\nDate_Time:"), sms);
	}

	@Test
	void textModeSplitsALongMessageAndMailTakesTheUsersSubjectAndBody() throws Exception {
		settings("ups.properties", "SmsInfo.pdu=false");
		// The name is 11 + 4 × 38 = 163 characters, which takes two SMS parts.
		String name = "Battery low" + " the UPS will soon turn its output off".repeat(4);
		EletricEvent event = event();
		// With editEmail set, the mail carries the given header and body in place of the event
		// text.
		event.setEditEmail(true);
		event.setEmailHeader("UPS on battery");
		event.setEmailBody("Save your work now");
		send(name, event);

		MimeMessage[] mails = smtp.getReceivedMessages();
		assertEquals("UPS on battery", mails[0].getSubject());
		assertEquals("Save your work now", GreenMailUtil.getBody(mails[0]));
		String sms = sms(2, "13800000000").replace("\r", "");
		assertTrue(sms.contains("Event:" + name), sms);
	}

	@Test
	void httpGatewayTakesTheSmsOfTheHttpVariant() throws Exception {
		List<String> requests = new ArrayList<>();
		// Port 0 picks a free port, which is then read back into smsHttpUrl.
		HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		gateway.createContext("/sms", exchange -> {
			// Each request body is URL-decoded and kept; the handler answers 200 with the 2-byte
			// body OK.
			requests.add(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
					StandardCharsets.UTF_8));
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("OK".getBytes());
			exchange.close();
		});
		gateway.start();
		try {
			// With these two settings the SMS goes to the HTTP gateway: exactly one request
			// arrives, and the modem receives nothing.
			settings("viewpower.properties", "Customized=LADIS",
					"smsHttpUrl=http://127.0.0.1:" + gateway.getAddress().getPort() + "/sms");
			send("Utility failure", event());
		} finally {
			gateway.stop(0);
		}
		assertEquals(1, requests.size());
		assertTrue(requests.get(0).startsWith("phones=13800000000&content="), requests.get(0));
		assertTrue(requests.get(0).contains("Send from: COM1_SN1\r\nEvent:Utility failure\r\n"), requests.get(0));
		assertTrue(modem.messages().isEmpty());
	}

	@Test
	void mailWithAWrongPasswordFails() {
		EmailInfo info = new EmailInfo();
		info.setSmtp("127.0.0.1");
		info.setPort(smtp.getSmtp().getPort());
		info.setSender("ups@localhost");
		info.setAccount("monitor");
		info.setPassword("wrong");
		info.setNeedAuth(true);
		// GreenMail knows the password secret, so send returns false with wrong, and no message is
		// stored.
		assertFalse(new EmailSendUtil(info).send(info, "admin@localhost", "test", "test"));
		assertEquals(0, smtp.getReceivedMessages().length);
	}

	@Test
	void smsSplitsAtWordsOrWholeCharactersWithinTheLength() throws Exception {
		// smsMessage is private and reached by reflection; it takes the text and a length limit.
		Method split = SendEventsUtil.class.getDeclaredMethod("smsMessage", String.class, int.class);
		split.setAccessible(true);
		PropertiesUtils.globalConfig.setLanguage("en_US");
		SendEventsUtil util = new SendEventsUtil("COM1", "", "", event(), PropertiesUtils.globalConfig, "");
		// With en_US and limit 10, the text splits after spaces; the 16-letter word is longer than
		// the limit, so it is kept whole with its space rather than cut.
		assertEquals(List.of("one two ", "three ", "fourfivesixseven ", "eight "),
				split.invoke(util, "one two three fourfivesixseven eight", 10));

		PropertiesUtils.globalConfig.setLanguage("zh_CN");
		String chinese = "市电异常，UPS正在使用电池供电".repeat(5);
		// With zh_CN and limit 40, the parts join back to the text, and each part is at most 38
		// UTF-8 bytes, so no 3-byte character is split.
		List<?> parts = (List<?>) split.invoke(util, chinese, 40);
		assertEquals(chinese, String.join("", (List<String>) parts));
		for (Object part : parts) {
			assertTrue(((String) part).getBytes(StandardCharsets.UTF_8).length <= 38, (String) part);
		}
	}

	@Test
	void pduHoldsTheNumberAndUcs2TextWithTheirLength() {
		ModemAdapter modem = new ModemAdapter("COM1", 9600, new String[0], "");
		// SMS-SUBMIT, number +86 13800000000 with its digits swapped, UCS2 text of 4 characters,
		// then the decimal length of all but the SMSC part: 14 + 1 + 8 octets
		assertEquals("11000D91683108000000F0000800" + "08" + "0048006900E94E2D" + "23",
				modem.smsDecodedsms("", "", "13800000000", "Hié中"));
	}
}
