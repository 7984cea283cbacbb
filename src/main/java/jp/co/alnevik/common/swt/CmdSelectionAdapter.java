/*
 * Selection listener that forwards a fixed command name and argument array to a PBCmdDispatch when
 * a button, menu item or combo is selected; the two-argument constructor passes null arguments.
 */
package jp.co.alnevik.common.swt;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * 自動コマンド呼び出しのためのSelectionAdapter
 * ボタン、メニュー、コンボにこのクラスを登録することで選択のときに指定のコマンドが実行される
 */
public class CmdSelectionAdapter extends SelectionAdapter {

	private String cmd;
	private Object[] args;
	private PBCmdDispatch composit;

	public CmdSelectionAdapter(PBCmdDispatch composit, String cmd) {
		this(composit, cmd, null);
	}

	public CmdSelectionAdapter(PBCmdDispatch composit, String cmd, Object[] args) {
		this.cmd = cmd;
		this.args = args;
		this.composit = composit;
	}

	public void widgetSelected(SelectionEvent e) {
		composit.dispatchCmd(cmd, args);
	}

}
