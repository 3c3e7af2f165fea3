/*
 * Exception for failed operations that carries a numeric code and an optional display message kept
 * apart from the detail message given to the xUtils BaseException parent.
 */
package net.tallavia.hkgs.base;

import org.xutils.ex.BaseException;

public class StateException extends BaseException {

	private static final long serialVersionUID = 1L;

	public StateException(long exceptionCode, Throwable cause) {
		super(cause);
		this.exceptionCode = exceptionCode;
	}

	public StateException(long exceptionCode, String detailMessage, Throwable cause) {
		super(detailMessage, cause);
		this.exceptionCode = exceptionCode;
	}

	public StateException(long exceptionCode,String exceptionMessage,String detailMessage, Throwable cause) {
		super(detailMessage, cause);
		this.exceptionMessage = exceptionMessage;
		this.exceptionCode = exceptionCode;
	}
	
	/**
	 * Only this constructor uses the parent's no-argument constructor, so it has neither a detail
	 * message nor a cause.
	 */
	public StateException(long exceptionCode) {
		this.exceptionCode = exceptionCode;
	}

	public StateException(long exceptionCode, String detailMessage) {
		super(detailMessage);
		this.exceptionCode = exceptionCode;
	}
	public StateException(long exceptionCode,String exceptionMessage,String detailMessage) {
		super(detailMessage);
		this.exceptionMessage = exceptionMessage;
		this.exceptionCode = exceptionCode;
	}


	public long getExceptionCode() {
		return exceptionCode;
	}

	/**
	 * Set by every constructor and with no setter, so it is fixed after construction.
	 */
	private long exceptionCode;



	/**
	 * Null unless a constructor taking it or setExceptionMessage has set it.
	 */
	private String exceptionMessage;

	public String getExceptionMessage() {
		return exceptionMessage;
	}

	public void setExceptionMessage(String exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}


}
