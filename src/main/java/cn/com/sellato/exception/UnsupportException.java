package cn.com.sellato.exception;

/** A control the UPS's protocol has no command for. */
public class UnsupportException extends Exception {
	private static final long serialVersionUID = 1L;

	public UnsupportException(String message) {
		super(message);
	}
}
