/*
 * Unchecked exception for this package's common helpers, built from a message, a cause, or both.
 */
package jp.co.alnevik.common.swt;

/**
 * コモンの例外クラス
 * 
 */
public class ChkConvSwtRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 3696915339029655173L;

    public ChkConvSwtRuntimeException(String msg) {
        super(msg);
    }

    public ChkConvSwtRuntimeException(Throwable e) {
        super(e);
    }

    /**
     * The cause comes first in this signature but is passed second to the superclass constructor.
     */
    public ChkConvSwtRuntimeException(Exception e, String msg) {
        super(msg, e);
    }

}
