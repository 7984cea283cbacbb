/*
 * Contract for objects that take a named command with arguments and return a boolean.
 */
package jp.co.alnevik.websukui.swt;

public interface PBCmdDispatch {
	boolean dispatchCmd(String cmd, Object[] args);
}
