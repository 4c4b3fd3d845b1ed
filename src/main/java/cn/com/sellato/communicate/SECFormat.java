package cn.com.sellato.communicate;

/**
 * The frame of the SEC handlers. No SEC device and no description of its frame is at hand, so a
 * command goes out as given and a reply is taken as it comes.
 */
public class SECFormat {

	public static String addSetHeader(String command) {
		return command;
	}

	/** The data of a reply; "" for none. */
	public static String getNodeData(String reply) {
		return reply == null ? "" : reply;
	}
}
