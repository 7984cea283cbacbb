/*
 * Mouse listener that sends one fixed command name, with no arguments, to a dispatcher when the
 * control is double-clicked; single presses and releases do nothing.
 */
package jp.co.alnevik.common.swt;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

/**
 * 自動コマンド呼び出しのためのMouseListener
 * テーブルにこのクラスを登録することでダブルクリックのときに指定のコマンドが実行される
 */
public class CmdDoubleClickMouseListener implements MouseListener {

    private String cmd;
    private PBCmdDispatch composit;
    
    public CmdDoubleClickMouseListener(PBCmdDispatch composit, String cmd){
        this.cmd = cmd;
        this.composit = composit;
    }

    public void mouseDoubleClick(MouseEvent e) {
        // Null args make PBComposite look up a command method that takes no parameters.
        composit.dispatchCmd(cmd, null);
    }

    /**
     * Left empty so that a press alone never fires the command.
     */
    public void mouseDown(MouseEvent e) {
    }

    public void mouseUp(MouseEvent e) {
    }

}
