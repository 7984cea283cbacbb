/*
 * Mouse listener that sends one fixed command name, with no arguments, to a dispatcher on each
 * mouse press; releases and double clicks add nothing further.
 */
package jp.co.alnevik.common.swt;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

/**
 * 自動コマンド呼び出しのためのMouseListener。
 * テーブルやツリーテーブルにこのクラスを登録することで
 * テーブル上でのシングルクリックで指定コマンドが実行される。
 */
public class CmdSingleClickMouseListener implements MouseListener {

    private String cmd;
    private PBCmdDispatch composit;
    
    public CmdSingleClickMouseListener(PBCmdDispatch composit, String cmd){
        this.cmd = cmd;
        this.composit = composit;
    }

    public void mouseDoubleClick(MouseEvent e) {
    }

    public void mouseDown(MouseEvent e) {
        // Null args make PBComposite look up a command method that takes no parameters.
        composit.dispatchCmd(cmd, null);
    }

    public void mouseUp(MouseEvent e) {
    }
}
