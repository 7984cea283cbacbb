package jp.co.alnevik.websukui.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

/**
 * 画面テストの補助: ウィジェットの検索と操作、メッセージボックスへのキー入力
 */
class SwtTestSupport {

	/** 画面クラスの非公開フィールド */
	@SuppressWarnings("unchecked")
	static <T> T field(Object obj, String name) {
		try {
			java.lang.reflect.Field f = obj.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(obj);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static Display display() {
		return Display.getDefault();
	}

	/** 最初のシェルを活性化する (ウィンドウマネージャなしでは MsgSwt の親がないため) */
	static void activate(Shell shell) {
		shell.open();
		shell.forceActive();
		long end = System.currentTimeMillis() + 5000;
		while (display().getActiveShell() != shell && System.currentTimeMillis() < end) {
			if (!display().readAndDispatch()) {
				display().sleep();
			}
		}
		pump();
	}

	/** 溜まったイベントを処理する */
	static void pump() {
		while (display().readAndDispatch()) {
		}
	}

	/** モーダルウィンドウのイベントループの中で後から実行する */
	static void later(Runnable r) {
		display().asyncExec(r);
	}

	/**
	 * action の中でメッセージボックスやダイアログが開いたら、text を打って keys を押して答える。
	 * 
	 * @return 開いたとき true (action がそれまでに戻らなかった)
	 */
	static boolean answer(Runnable action, String text, int... keys) {
		boolean[] shown = { false };
		Runnable r = () -> {
			shown[0] = true;
			for (char ch : text.toCharArray()) {
				post(ch, 0);
			}
			for (int key : keys) {
				post('\0', key);
			}
		};
		display().timerExec(Integer.getInteger("answer.ms", 1500), r);
		action.run();
		display().timerExec(-1, r);
		return shown[0];
	}

	private static void post(char ch, int key) {
		for (int type : new int[] { SWT.KeyDown, SWT.KeyUp }) {
			Event e = new Event();
			e.type = type;
			e.character = ch;
			e.keyCode = key;
			display().post(e);
		}
	}

	static Shell shell(String title) {
		for (Shell s : display().getShells()) {
			if (!s.isDisposed() && title.equals(s.getText())) {
				return s;
			}
		}
		throw new AssertionError("no shell " + title);
	}

	static void select(org.eclipse.swt.widgets.Widget w) {
		w.notifyListeners(SWT.Selection, new Event());
	}

	static void menu(Shell shell, String label) {
		for (MenuItem item : shell.getMenuBar().getItems()) {
			if (item.getText().startsWith(label)) {
				select(item);
				return;
			}
		}
		throw new AssertionError("no menu " + label);
	}

	static Button button(Composite parent, String label) {
		for (Control c : parent.getChildren()) {
			if (c instanceof Button && label.equals(((Button) c).getText())) {
				return (Button) c;
			}
			if (c instanceof Composite) {
				try {
					return button((Composite) c, label);
				} catch (AssertionError e) {
					// 次の子へ
				}
			}
		}
		throw new AssertionError("no button " + label);
	}
}
