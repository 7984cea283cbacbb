package jp.co.alnevik.common.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableTree;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public final class PBControlUtil {

    private PBControlUtil() {
        // utility class
    }

    /**
     * テーブルを作成する。
     * 
     * @param composit 親Composit
     * @param cols カラム名
     * @param wids カラム幅
     * @param colspan 所属グリッドでのグリッド連結数
     * @return Table
     */
    public static Table createSimpleTable(Composite composit, String[] cols, int[] wids, int colspan) {
        return createSimpleTable(composit, cols, wids, colspan, 0);
    }

    /**
     * テーブルを作成する。
     * 
     * @param composit 親Composit
     * @param cols カラム名
     * @param wids カラム幅
     * @param colspan 所属グリッドでのグリッド連結数
     * @param height 最低高さピクセル数
     * @return Table
     */
    public static Table createSimpleTable(Composite composit, String[] cols, int[] wids, int colspan, int height) {
        // Column names and widths must pair one-to-one, since the loop below indexes both arrays
        // with the same counter.
        ChkConvSwt.assertEquals(cols.length, wids.length);
        Table table = new Table(composit, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
        GridData tableGrid = new GridData(GridData.FILL_BOTH);
        tableGrid.horizontalSpan = colspan;
        // A height of 0 or less keeps the default minimum height.
        if (height > 0) {
            tableGrid.minimumHeight = height;
        }
        table.setLayoutData(tableGrid);
        table.setLinesVisible(true);
        table.setHeaderVisible(true);
        for (int i = 0; i < cols.length; i++) {
            TableColumn col = new TableColumn(table, SWT.LEFT);
            col.setText(cols[i]);
            col.setWidth(wids[i]);
        }
        return table;
    }

    /**
     * テーブルを作成する。
     * 
     * @param composit 親Composit
     * @param cols カラム名
     * @param wids カラム幅
     * @param colspan 所属グリッドでのグリッド連結数
     * @return TableTree
     */
    public static TableTree createTreeTable(Composite composit, String[] cols, int[] wids, int colspan) {
        ChkConvSwt.assertEquals(cols.length, wids.length);
        // The same setup as createSimpleTable, but columns, lines and headers go on the inner
        // Table of the TableTree.
        TableTree table = new TableTree(composit, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
        GridData tableGrid = new GridData();
        tableGrid.horizontalSpan = colspan;
        tableGrid.horizontalAlignment = GridData.FILL;
        tableGrid.verticalAlignment = GridData.FILL;
        tableGrid.grabExcessHorizontalSpace = true;
        tableGrid.grabExcessVerticalSpace = true;
        // A fixed minimum of 200 pixels, unlike createSimpleTable, where it is optional.
        tableGrid.minimumHeight = 200;
        table.setLayoutData(tableGrid);
        table.getTable().setLinesVisible(true);
        table.getTable().setHeaderVisible(true);
        for (int i = 0; i < cols.length; i++) {
            TableColumn col = new TableColumn(table.getTable(), SWT.LEFT);
            col.setText(cols[i]);
            col.setWidth(wids[i]);
        }
        return table;
    }

    /**
     * シンプルなボタンを追加する。
     * 
     * @param composit 親Composit
     * @param label ボタンのテキスト
     * @return Button
     */
    public static Button createSimpleButton(PBComposite composit, String label, String cmd) {
        return createSimpleButton(composit, label, cmd, null);
    }

    /**
     * シンプルなボタンを追加する。
     * 
     * @param composit 親Composit
     * @param label ボタンのテキスト
     * @param cmd ボタン押下時のコマンド
     * @return Button
     */
    public static Button createSimpleButton(PBComposite composit, String label, String cmd, Object[] args) {
        GridData gridData = new GridData();
        // gridData is changed after setLayoutData. It is the same object, so the later fields
        // still apply.
        Button button = new Button(composit, SWT.NULL);
        button.setText(label);
        button.setLayoutData(gridData);
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        // On selection, cmd is dispatched through composit with args, so composit needs a public
        // cmd method whose parameters match the runtime classes of args.
        button.addSelectionListener(new CmdSelectionAdapter(composit, cmd, args));
        return button;
    }

    /**
     * チェックボックスを追加する。
     * 
     * @param composit
     * @param label
     * @return Button
     */
    public static Button createCheckBox(Composite composit, String label) {
        GridData gridData = new GridData();
        Button button = new Button(composit, SWT.CHECK);
        button.setText(label);
        button.setLayoutData(gridData);
        return button;
    }

    /**
     * テーブルに行を追加する。
     * 
     * @param table Table
     * @param data 各項目列
     */
    public static void addRow(Table table, String[] data) {
        TableItem item = new TableItem(table, SWT.NULL);
        item.setText(data);
    }

    /**
     * テーブルの先頭に行を追加する。
     * 
     * @param table Table
     * @param data 各項目列
     */
    public static void insertRowTop(Table table, String[] data) {
        insertRow(table, data, 0);
    }

    /**
     * テーブルに行を追加する。
     * 
     * @param table Table
     * @param data 各項目列
     */
    public static void insertRow(Table table, String[] data, int index) {
        // index must lie between 0 and the current item count; insertRowTop passes 0.
        TableItem item = new TableItem(table, SWT.NULL, index);
        item.setText(data);
    }

    /**
     * ラベルを追加する。
     * 
     * @param composit Composit
     * @param label ラベルのテキスト
     * @return Label
     */
    public static Label createLabel_forceCenter(Composite composit, String label) {
        Label l = new Label(composit, SWT.CENTER);
        l.setText(label);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = SWT.CENTER;
        gridData.verticalAlignment = SWT.CENTER;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        l.setLayoutData(gridData);
        return l;
    }

    /**
     * ラベルを追加する。
     * 
     * @param composit Composit
     * @param label ラベルのテキスト
     * @param hstyle 横のアラインメント
     * @param vstyle 縦のアラインメント
     * @param colspan 所属グリッドでのグリッド連結数
     * @return Label
     */
    public static Label createLabel(Composite composit, String label, int hstyle, int vstyle, int colspan) {
        // hstyle and vstyle serve both as Label style bits and as GridData alignment values.
        Label l = new Label(composit, hstyle | vstyle);
        l.setText(label);
        // When both are 0, no layout data is set, and colspan is ignored.
        if (hstyle != 0 || vstyle != 0) {
            GridData gridData = new GridData();
            gridData.horizontalAlignment = hstyle;
            gridData.verticalAlignment = vstyle;
            gridData.horizontalSpan = colspan;
            l.setLayoutData(gridData);
        }
        return l;
    }

    /**
     * ラベルを追加する。
     * 
     * @param composit Composit
     * @param label ラベルのテキスト
     * @param hstyle 横のアラインメント
     * @param vstyle 縦のアラインメント
     * @return Label
     */
    public static Label createLabel(Composite composit, String label, int hstyle, int vstyle) {
        return createLabel(composit, label, hstyle, vstyle, 1);
    }

    /**
     * ラベルを追加する。横方向のアラインメントを指定し、縦は上寄せ
     * 
     * @param composit Composit
     * @param label ラベルのテキスト
     * @param hstyle 横のアラインメント
     * @return Label
     */
    public static Label createLabel(Composite composit, String label, int hstyle) {
        // The vertical alignment defaults to the top (BEGINNING).
        return createLabel(composit, label, hstyle, SWT.BEGINNING);
    }

    /**
     * ラベルを追加する。縦横ともセンタリングされる
     * 
     * @param composit Composit
     * @param label ラベルのテキスト
     * @return Label
     */
    public static Label createLabel_hvcenter(Composite composit, String label) {
        return createLabel(composit, label, SWT.CENTER, SWT.CENTER);
    }

    /**
     * ラベルを追加する。
     * 
     * @param composit Composit
     * @param label ラベルのテキスト
     * @return Label
     */
    public static Label createLabel_left(Composite composit, String label) {
        return createLabel(composit, label, SWT.LEFT);
    }

    /**
     * ラベルを追加する。右よせ
     * 
     * @param composit Composit
     * @param label ラベルのテキスト
     * @return Label
     */
    public static Label createLabel_right(Composite composit, String label) {
        return createLabel(composit, label, SWT.RIGHT);
    }

    public static void addSeparator(Menu menu) {
        new MenuItem(menu, SWT.SEPARATOR);
    }

    /**
     * 全N行1列グリッドのコンポジットを作成する
     * 
     * @param shell
     * @return Composit
     */
    public static Composite createNRow1ColComposit(Shell shell) {
        Composite comp = new Composite(shell, SWT.NO_FOCUS);
        comp.setLayout(new GridLayout(1, true));
        GridData compGrid = new GridData();
        compGrid.horizontalAlignment = GridData.FILL;
        compGrid.verticalAlignment = GridData.FILL;
        compGrid.grabExcessHorizontalSpace = true;
        compGrid.grabExcessVerticalSpace = true;
        comp.setLayoutData(compGrid);
        return comp;
    }

    /**
     * 全N行2列グリッドのコンポジットを作成する
     * 
     * @param shell
     * @return Composit
     */
    public static Composite createNRow2ColComposit(Shell shell) {
        Composite comp = new Composite(shell, SWT.NO_FOCUS);
        comp.setLayout(new GridLayout(2, true));
        GridData compGrid = new GridData();
        compGrid.horizontalAlignment = GridData.FILL;
        compGrid.verticalAlignment = GridData.FILL;
        compGrid.grabExcessHorizontalSpace = true;
        compGrid.grabExcessVerticalSpace = true;
        comp.setLayoutData(compGrid);
        return comp;
    }

    /**
     * 全N行3列グリッドのコンポジットを作成する
     * 
     * @param shell
     * @return Composit
     */
    public static Composite createNRow3ColComposit(Shell shell) {
        Composite comp = new Composite(shell, SWT.NO_FOCUS);
        comp.setLayout(new GridLayout(3, true));
        GridData compGrid = new GridData();
        compGrid.horizontalAlignment = GridData.FILL;
        compGrid.verticalAlignment = GridData.FILL;
        compGrid.grabExcessHorizontalSpace = true;
        compGrid.grabExcessVerticalSpace = true;
        comp.setLayoutData(compGrid);
        return comp;
    }

    /**
     * テキストボックスを追加する。
     * 
     * @param composite Composite
     * @param flags SWTのスタイル
     * @param colspan 所属グリッドでのグリッド連結数
     * @param height 縦の高さ hintとして使う
     * @return Text
     */
    public static Text addTextBox(Composite composite, int flags, int colspan, int height) {
        Text text = new Text(composite, SWT.BORDER | flags);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.BEGINNING;
        gridData.horizontalSpan = colspan;
        gridData.grabExcessHorizontalSpace = true;
        // A height of 0 or less leaves the height to the control's preferred size.
        if (height > 0) {
            gridData.heightHint = height;
        }
        text.setLayoutData(gridData);
        return text;
    }

    /**
     * シンプルなボタンを追加する。
     * 
     * @param shell Shell
     * @param label ボタンのテキスト
     * @return Button
     */
    public static Button addSimpleButton(Shell shell, String label) {
        GridData gridData = new GridData();
        Button button = new Button(shell, SWT.NULL);
        button.setText(label);
        button.setLayoutData(gridData);
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.BEGINNING;
        gridData.grabExcessHorizontalSpace = true;
        return button;
    }

    /**
     * ラジオボタンを追加する
     * 
     * @param shell Shell
     * @param labels ラベル
     * @param vals 値
     * @return Button
     */
    public static Button[] addRadioButtons(Shell shell, String[] labels, int[] vals) {
        // vals must be at least as long as labels.
        Button[] bnts = new Button[labels.length];
        for (int i = 0; i < bnts.length; i++) {
            GridData gridData = new GridData();
            Button button = new Button(shell, SWT.RADIO);
            button.setText(labels[i]);
            button.setLayoutData(gridData);
            gridData.horizontalAlignment = GridData.FILL;
            gridData.grabExcessHorizontalSpace = true;
            // The value is stored as a String, so readers must parse getData() back to an int.
            button.setData("" + vals[i]);
            bnts[i] = button;
        }
        return bnts;
    }

    /**
     * コンポボックスを追加する
     * 
     * @param shell Shell
     * @param flgs コンポのスタイル
     * @param width 幅
     * @return コンポ
     */
    public static Combo createComboBox(Shell shell, int flgs, int width) {
        // shell serves as the parent Composite, with a colspan of 1.
        return createComboBox(shell, flgs, 1, width);
    }

    /**
     * コンポボックスを追加する。
     * 
     * @param composit Composit
     * @param flags コンポのスタイル
     * @param colspan 所属グリッドでのグリッド連結数
     * @param width 幅
     * @return Combo
     */
    public static Combo createComboBox(Composite composit, int flags, int colspan, int width) {
        Combo combo = new Combo(composit, flags | 0x81);
        GridData gridData = new GridData();
        // A width of 0 or less leaves the width to the control's preferred size.
        if (width > 0) {
            gridData.widthHint = width;
        }
        gridData.horizontalSpan = colspan;
        gridData.verticalAlignment = GridData.BEGINNING;
        gridData.horizontalAlignment = GridData.BEGINNING;
        combo.setLayoutData(gridData);
        return combo;
    }

    /**
     * シェルにグリッドレイアウトを設定する
     * 
     * @param shell Shell
     * @param col N列で1行
     */
    public static void setGridLayout(Shell shell, int col) {
        // The equal-width flag passed here is overridden below, so columns size independently.
        GridLayout layout = new GridLayout(col, true);
        layout.numColumns = col;
        layout.makeColumnsEqualWidth = false;
        shell.setLayout(layout);
    }

    /**
     * シェルにグリッドレイアウトを設定する。
     * 
     * @param co Composit
     * @param col N列で1行
     */
    public static void setGridLayout(Composite co, int col) {
        // The layout goes on the composite's shell, not on co itself.
        setGridLayout(co.getShell(), col);
    }

}
