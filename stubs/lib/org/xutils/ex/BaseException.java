// Stand-in for xUtils' BaseException (the library is not served): the base of StateException.
package org.xutils.ex;

public class BaseException extends Exception {
    private static final long serialVersionUID = 1L;

    public BaseException() {
    }

    public BaseException(String detailMessage) {
        super(detailMessage);
    }

    public BaseException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }

    public BaseException(Throwable cause) {
        super(cause);
    }
}
