/*
 * Test helpers that find widgets by label, title or type in the default display's widget tree,
 * fire Selection events directly, and answer modal dialogs by posting real key and mouse events
 * from a timer. Because a modal window runs its own event loop, work meant for it is queued with
 * later or a timer before the call that opens it; whileOpen cancels that timer if the action
 * returns first.
 */
package jp.co.alnevik.websukui.swt;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import jp.co.alnevik.common.db.DBManager;
import jp.co.alnevik.websukui.model.CustomerGrp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * 画面テストの補助: ウィジェットの検索と操作、メッセージボックスへのキー入力
 */
class SwtTestSupport {

	/** 画面クラスの非公開フィールド */
	@SuppressWarnings("unchecked")
	static <T> T field(Object obj, String name) {
		try {
			// Only fields declared on the runtime class are found, not inherited ones.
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
		// Spins the event loop for up to 5 seconds until the shell becomes active.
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
		// Runs at the next readAndDispatch, which inside a modal window comes from that window's
		// loop.
		display().asyncExec(r);
	}

	/**
	 * action の中でメッセージボックスやダイアログが開いたら、text を打って keys を押して答える。
	 * 
	 * @return 開いたとき true (action がそれまでに戻らなかった)
	 */
	static boolean answer(Runnable action, String text, int... keys) {
		return whileOpen(action, center -> {
			for (char ch : text.toCharArray()) {
				post(ch, 0);
			}
			for (int i = 0; i < keys.length; i++) {
				int key = keys[i];
				// Keys follow at 200 ms steps, the first at 200 ms and the second at 400 ms, each
				// posted as a down and up pair.
				display().timerExec(200 * (i + 1), () -> post('\0', key));
			}
		});
	}

	/**
	 * action の中で開いた確認 (No/Yes) の Yes を押す。ウィンドウマネージャなしでは Enter は
	 * No になるため、親の中央に開く確認の Yes をクリックする。
	 */
	static boolean answerYes(Runnable action) {
		return whileOpen(action, center -> {
			mouse(SWT.MouseMove, center.x + 26, center.y + 22);
			mouse(SWT.MouseDown, 0, 0);
			mouse(SWT.MouseUp, 0, 0);
		});
	}

	private static boolean whileOpen(Runnable action, Consumer<Point> respond) {
		boolean[] shown = { false };
		// Bounds are taken before action runs, so the center is that of the shell that was active
		// beforehand.
		Rectangle b = display().getActiveShell().getBounds();
		Runnable r = () -> {
			shown[0] = true;
			respond.accept(new Point(b.x + b.width / 2, b.y + b.height / 2));
		};
		display().timerExec(1500, r);
		action.run();
		// Cancels the timer if action returned before it fired, in which case shown stays false.
		display().timerExec(-1, r);
		return shown[0];
	}

	private static void mouse(int type, int x, int y) {
		Event e = new Event();
		e.type = type;
		e.x = x;
		e.y = y;
		e.button = 1;
		display().post(e);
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
		// Only listeners run; the widget's own state is unchanged, so callers set a selection
		// first.
		w.notifyListeners(SWT.Selection, new Event());
	}

	static void menu(Shell shell, String label) {
		for (MenuItem item : shell.getMenuBar().getItems()) {
			// Prefix match on top-level menu bar items; the first match wins.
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
				// Searches children depth first; a subtree without the button throws, and that is
				// caught to try the next child.
				try {
					return button((Composite) c, label);
				} catch (AssertionError e) {
					// 次の子へ
				}
			}
		}
		throw new AssertionError("no button " + label);
	}

	/** 最初に見つかった cls のコントロール */
	static <T extends Control> T find(Composite parent, Class<T> cls) {
		// Throws IndexOutOfBoundsException when none exists.
		return all(parent, cls).get(0);
	}

	/** cls のコントロールを並び順に全部 */
	static <T extends Control> List<T> all(Composite parent, Class<T> cls) {
		List<T> list = new ArrayList<T>();
		for (Control c : parent.getChildren()) {
			if (cls.isInstance(c)) {
				list.add(cls.cast(c));
			}
			if (c instanceof Composite) {
				// Pre-order: a matching composite comes before its own matching children.
				list.addAll(all((Composite) c, cls));
			}
		}
		return list;
	}

	/** ラベルの次に置かれた入力欄 (画面は ラベル, 入力欄 の順に並ぶ) */
	static Control input(Composite parent, String label) {
		for (Label l : all(parent, Label.class)) {
			Control[] cs = l.getParent().getChildren();
			int i = java.util.Arrays.asList(cs).indexOf(l);
			// The label must not be its parent's last child, since the field is the next sibling.
			if (label.equals(l.getText()) && i + 1 < cs.length) {
				return cs[i + 1];
			}
		}
		throw new AssertionError("no input " + label);
	}

	/** 一覧の行ごとの文字列 */
	static List<List<String>> rows(Table table) {
		List<List<String>> rows = new ArrayList<List<String>>();
		for (TableItem item : table.getItems()) {
			List<String> row = new ArrayList<String>();
			for (int c = 0; c < table.getColumnCount(); c++) {
				row.add(item.getText(c));
			}
			rows.add(row);
		}
		return rows;
	}

	/** グループを登録してキーを返す */
	static int group(String name) {
		CustomerGrp grp = new CustomerGrp();
		grp.setGroupName(name);
		// insert fills in the key that is read back below; the display order is left unset.
		DBManager.insert(grp);
		return grp.getCustomerGrpId();
	}
}
