/*
 * Contract for objects that run a named command with optional arguments and report success as a
 * boolean.
 */
package jp.co.alnevik.common.swt;

/**
 * コマンド受付のﾄﾚｲﾄ。
 * cmdxxxをメソッド名とするメソッドを用意させるようにする。
 */
public interface PBCmdDispatch {

    /**
     * PBComposite returns false for a null or one-character name, or when the command call fails.
     */
    public boolean dispatchCmd(String cmd, Object[] args);
    
}
