package jp.co.alnevik.common.swt;

import java.lang.reflect.Method;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

/**
 * コマンドの自動ディスパッチ機能を提供するためのSWT Composit
 * 子クラスはメソッド名を cmdxxxとするコマンドメソッドを用意すればよい 呼び出される引数はxxxをコマンド名とした値。
 */
public class PBComposite extends Composite implements PBCmdDispatch {

    public PBComposite(Composite parent, int style) {
        super(parent, style);
    }

    public boolean dispatchCmd(String cmd, Object[] args) {
        // The command needs at least two characters. Its first letter is upper-cased and prefixed
        // with "cmd", so "save" calls cmdSave.
        if (cmd != null && cmd.length() > 1) {
            String subname = cmd.substring(0, 1).toUpperCase()
                    + cmd.substring(1);
            this.getShell().setCursor(
                    getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
            try {
                // Null types with null args looks up a no-argument method.
                Class<?>[] types = null;
                if (args != null) {
                    types = new Class[args.length];
                    for (int i = 0; i < args.length; i++) {
                        // Parameter types are the exact runtime classes of the args. A method
                        // declared with a supertype or a primitive parameter is not found, and a
                        // null element throws here, making dispatch return false.
                        types[i] = args[i].getClass();
                    }
                }
                // getMethod finds only public methods, including inherited ones.
                Method method = this.getClass().getMethod(
                        "cmd" + subname, types);
                method.invoke(this, args);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                // Runs on both success and failure, so the wait cursor is always replaced by the
                // arrow. System cursors are shared by the display and never disposed.
                getShell().setCursor(
                        getDisplay().getSystemCursor(SWT.CURSOR_ARROW));
            }
            return true;
        }
        return false;
    }

    /**
     * テーブルのダブルクリック時に呼び出されるコマンド指定する
     * 
     * @param table
     * @param cmd
     */
    protected void setCmdToTableOnDoubleClick(Table table, String cmd){
        // Double clicks dispatch the command to this composite without arguments.
        table.addMouseListener(new CmdDoubleClickMouseListener(this, cmd));
    }

    /**
     * テーブルのシングルクリック時に呼び出されるコマンド指定する
     * 
     * @param table
     * @param cmd
     */
    protected void setCmdToTableOnSingleClick(Table table, String cmd){
        table.addMouseListener(new CmdSingleClickMouseListener(this, cmd));
    }

}
