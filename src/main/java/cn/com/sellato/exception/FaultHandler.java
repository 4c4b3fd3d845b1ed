/*
 * Turns two-character fault codes reported for a UPS into event ids and hands each one to
 * EventsHandler.handleEvent, remembering the last id so that removeFaultEvent can clear it.
 * doFaultEvent and doFaultEventP31 use separate tables, and a code found in neither table records
 * nothing. The P39 and P74 entry points put the device id into a thread-local for the length of
 * one lookup, and recordEvent reads it from there. The plain three-argument entry passes on
 * whatever the thread holds, which is null outside those two paths. All state is static, so the
 * remembered id is shared by every caller and thread.
 */
package cn.com.sellato.exception;

public class FaultHandler
{
	/**
	 * Holds the last event id passed to EventsHandler by any call, or null when none is pending;
	 * removeFaultEvent removes only this one id and resets it, so ids recorded before the latest
	 * are not removed through it.
	 */
	private static String s_fault_event = null;

	/** The device id (serial number) the P39 and P74 faults of this thread are recorded with. */
	private static final ThreadLocal<String> s_deviceId = new ThreadLocal<String>();

	/**
	 * A P39 fault (of the unit or one of its modules, sn being the unit's or module's serial): the
	 * codes of doFaultEvent.
	 */
	public static void doFaultEventP39(String s_fault, String s_upsId, String s_inputString, String sn)
	{
		doFaultEvent(s_fault, s_upsId, s_inputString, sn);
	}

	/** A P74 fault, with the codes of doFaultEvent; the HUAWEI variant uses the same codes. */
	public static void doFaultEventP74(String s_fault, String s_upsId, String s_inputString, String deviceId,
			boolean huawei)
	{
		doFaultEvent(s_fault, s_upsId, s_inputString, deviceId);
	}

	private static void doFaultEvent(String s_fault, String s_upsId, String s_inputString, String deviceId)
	{
		// Set before the lookup so that recordEvent, several calls down, can read the id without
		// another parameter; the finally below clears it even when the lookup throws, so a later
		// three-argument call on the same thread does not reuse this device id.
		s_deviceId.set(deviceId);
		try
		{
			doFaultEvent(s_fault, s_upsId, s_inputString);
		}
		finally
		{
			s_deviceId.remove();
		}
	}

	/**
	 * Compares the code by exact, case-sensitive equality, so "1a" records nothing while "1A"
	 * records 3036; a null code throws NullPointerException at the first equals. Codes that are
	 * not listed, such as "07", "30" or "37", fall through every branch and record nothing.
	 */
	public static void doFaultEvent(String s_fault, String s_upsId, String s_inputString)
	{
		if (s_fault.equals("01"))
		{
			recordEvent(s_upsId, s_inputString, "3021");
		}
		else if (s_fault.equals("02"))
		{
			recordEvent(s_upsId, s_inputString, "3022");
		}
		else if (s_fault.equals("03"))
		{
			recordEvent(s_upsId, s_inputString, "3023");
		}
		else if (s_fault.equals("04"))
		{
			recordEvent(s_upsId, s_inputString, "3024");
		}
		else if (s_fault.equals("05"))
		{
			recordEvent(s_upsId, s_inputString, "3025");

		}
		else if (s_fault.equals("06"))
		{
			recordEvent(s_upsId, s_inputString, "3026");
		}
		else if (s_fault.equals("11"))
		{
			recordEvent(s_upsId, s_inputString, "3027");
		}
		else if (s_fault.equals("12"))
		{
			recordEvent(s_upsId, s_inputString, "3028");
		}
		else if (s_fault.equals("13"))
		{
			recordEvent(s_upsId, s_inputString, "3029");
		}
		else if (s_fault.equals("14"))
		{
			recordEvent(s_upsId, s_inputString, "3030");
		}
		else if (s_fault.equals("15"))
		{
			recordEvent(s_upsId, s_inputString, "3031");
		}
		else if (s_fault.equals("16"))
		{
			recordEvent(s_upsId, s_inputString, "3032");

		}
		else if (s_fault.equals("17"))
		{
			recordEvent(s_upsId, s_inputString, "3033");
		}
		else if (s_fault.equals("18"))
		{
			recordEvent(s_upsId, s_inputString, "3034");
		}
		else if (s_fault.equals("19"))
		{
			recordEvent(s_upsId, s_inputString, "3035");
		}
		else if (s_fault.equals("1A"))
		{
			recordEvent(s_upsId, s_inputString, "3036");
		}
		else if (s_fault.equals("1B"))
		{
			recordEvent(s_upsId, s_inputString, "3037");

		}
		else if (s_fault.equals("1C"))
		{
			recordEvent(s_upsId, s_inputString, "3038");
		}
		else if (s_fault.equals("21"))
		{
			recordEvent(s_upsId, s_inputString, "3039");
		}
		else if (s_fault.equals("22"))
		{
			recordEvent(s_upsId, s_inputString, "3040");

		}
		else if (s_fault.equals("23"))
		{
			recordEvent(s_upsId, s_inputString, "3041");
		}
		else if (s_fault.equals("24"))
		{
			recordEvent(s_upsId, s_inputString, "3042");
		}
		else if (s_fault.equals("25"))
		{
			recordEvent(s_upsId, s_inputString, "3043");
		}
		else if (s_fault.equals("26"))
		{
			// From here the ids leave the 30xx run: 26 gives 4005, 29 gives 4018, 31 to 35 give
			// 8027 to 8031, and 36 and 43 give 5001 and 5003.
			recordEvent(s_upsId, s_inputString, "4005");
		}
		else if (s_fault.equals("27"))
		{
			recordEvent(s_upsId, s_inputString, "4007");
		}
		else if (s_fault.equals("28"))
		{
			recordEvent(s_upsId, s_inputString, "4008");
		}
		else if (s_fault.equals("29"))
		{
			recordEvent(s_upsId, s_inputString, "4018");
		}
		else if (s_fault.equals("31"))
		{
			recordEvent(s_upsId, s_inputString, "8027");
		}
		else if (s_fault.equals("32"))
		{
			recordEvent(s_upsId, s_inputString, "8028");
		}
		else if (s_fault.equals("33"))
		{
			recordEvent(s_upsId, s_inputString, "8029");
		}
		else if (s_fault.equals("34"))
		{
			recordEvent(s_upsId, s_inputString, "8030");
		}
		else if (s_fault.equals("35"))
		{
			recordEvent(s_upsId, s_inputString, "8031");
		}
		else if (s_fault.equals("36"))
		{
			recordEvent(s_upsId, s_inputString, "5001");
		}
		else if (s_fault.equals("41"))
		{
			recordEvent(s_upsId, s_inputString, "3044");
		}
		else if (s_fault.equals("42"))
		{
			recordEvent(s_upsId, s_inputString, "3045");
		}
		else if (s_fault.equals("43"))
		{
			recordEvent(s_upsId, s_inputString, "5003");
		}
		else if (s_fault.equals("44"))
		{
			recordEvent(s_upsId, s_inputString, "3046");
		}
		else if (s_fault.equals("45"))
		{
			recordEvent(s_upsId, s_inputString, "3047");
		}
		else if (s_fault.equals("46"))
		{
			recordEvent(s_upsId, s_inputString, "3068");
		}
		else if (s_fault.equals("47"))
		{
			recordEvent(s_upsId, s_inputString, "3069");
		}
	}


	/**
	 * Each listed code maps to its own digits with 99 in front, so "07" records 9907 and "55"
	 * records 9955; codes 11 to 50, and anything else unlisted, record nothing. No device id is
	 * set here, so the event carries the thread's current one, which is null unless this is
	 * reached inside a P39 or P74 call.
	 */
	public static void doFaultEventP31(final String s_fault, final String s_upsId,
			final String s_inputString)
	{
		if (s_fault.equals("01"))
		{
			recordEvent(s_upsId, s_inputString, "9901");
		}
		else if (s_fault.equals("02"))
		{
			recordEvent(s_upsId, s_inputString, "9902");
		}
		else if (s_fault.equals("03"))
		{
			recordEvent(s_upsId, s_inputString, "9903");
		}
		else if (s_fault.equals("04"))
		{
			recordEvent(s_upsId, s_inputString, "9904");
		}
		else if (s_fault.equals("05"))
		{
			recordEvent(s_upsId, s_inputString, "9905");
		}
		else if (s_fault.equals("06"))
		{
			recordEvent(s_upsId, s_inputString, "9906");
		}
		else if (s_fault.equals("07"))
		{
			recordEvent(s_upsId, s_inputString, "9907");
		}
		else if (s_fault.equals("08"))
		{
			recordEvent(s_upsId, s_inputString, "9908");
		}
		else if (s_fault.equals("09"))
		{
			recordEvent(s_upsId, s_inputString, "9909");
		}
		else if (s_fault.equals("10"))
		{
			recordEvent(s_upsId, s_inputString, "9910");
		}
		else if (s_fault.equals("51"))
		{
			recordEvent(s_upsId, s_inputString, "9951");
		}
		else if (s_fault.equals("52"))
		{
			recordEvent(s_upsId, s_inputString, "9952");
		}
		else if (s_fault.equals("53"))
		{
			recordEvent(s_upsId, s_inputString, "9953");
		}
		else if (s_fault.equals("54"))
		{
			recordEvent(s_upsId, s_inputString, "9954");
		}
		else if (s_fault.equals("55"))
		{
			recordEvent(s_upsId, s_inputString, "9955");
		}
		else if (s_fault.equals("56"))
		{
			recordEvent(s_upsId, s_inputString, "9956");
		}
		else if (s_fault.equals("57"))
		{
			recordEvent(s_upsId, s_inputString, "9957");
		}
		else if (s_fault.equals("58"))
		{
			recordEvent(s_upsId, s_inputString, "9958");
		}
		else if (s_fault.equals("59"))
		{
			recordEvent(s_upsId, s_inputString, "9959");
		}
	}

	/**
	 * Stores the id before calling handleEvent, so even if that call throws, removeFaultEvent
	 * still targets this id.
	 */
	private final static void recordEvent(String upsId, final String s_inputString,
			final String eventId)
	{
		s_fault_event = eventId;
		EventsHandler.handleEvent(upsId, eventId, s_inputString, s_deviceId.get(), true);
	}

	/**
	 * The stored id is not tied to a unit, so it is removed under whichever upsId is passed; a
	 * second call in a row finds null and removes nothing.
	 */
	public final static void removeFaultEvent(String upsId)
	{
		if (s_fault_event != null)
		{
			EventsHandler.removeEvent(upsId, s_fault_event);
		}
		s_fault_event = null;
	}

}
