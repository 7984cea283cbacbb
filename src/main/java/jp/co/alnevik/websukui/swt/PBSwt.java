package jp.co.alnevik.websukui.swt;

import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jp.co.alnevik.common.db.DBManager;
import jp.co.alnevik.common.swt.ChkConvSwt;
import jp.co.alnevik.common.swt.ChkConvSwtRuntimeException;
import jp.co.alnevik.common.swt.CmdDoubleClickMouseListener;
import jp.co.alnevik.common.swt.CmdSelectionAdapter;
import jp.co.alnevik.common.swt.CmdSingleClickMouseListener;
import jp.co.alnevik.common.swt.PBCmdDispatch;
import jp.co.alnevik.common.swt.PBControlUtil;
import jp.co.alnevik.common.swt.controldata.ControlData;
import jp.co.alnevik.common.swt.controldata.ControlDataFactory;
import jp.co.alnevik.common.swt.controldata.PBComboControlData;
import jp.co.alnevik.docbuild.PBDocmentBuilderFactory;
import jp.co.alnevik.docbuild.PBDocumentBuilder;
import jp.co.alnevik.websukui.log.Log;

import org.apache.commons.beanutils.BeanUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableTree;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * AlneVik 抽象SWT
 *
 * 抽象SWTクラス
 * コントロール操作の定型処理をメソッド化する。
 * コントロールと名前の対応付けもまとめて行う。
 */
public abstract class PBSwt implements PBCmdDispatch,DisposeListener{

	/** CSSファイル名 */
	private static final String CSS = "pbdoc.css";

	/** テンプレートディレクトリ */
	private static final String TEMPLATE_DIR = "template/";
	/** デフォルト文字コード */
	private static final String CHARSET = "Shift_JIS";
	/** デフォルトウィンドウ幅 */
	private static final int DEF_WIDTH;
	/** デフォルトウィンドウ高さ */
	private static final int DEF_HEIGHT;
	/** ウィンドウの大きさ */
	private static final double PER_WINDOW = 0.8;
	
	/// デフォルトウィンドウサイズの設定
	static {
		// ディスプレイの大きさを取得
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice device = ge.getDefaultScreenDevice();
		DisplayMode originalDisplayMode = device.getDisplayMode();
		// The default window is 80% of the primary screen's current display mode, truncated to
		// int. For example, 1920x1080 gives 1536x864. It is computed once, when the class loads,
		// so later resolution changes are not picked up.
		DEF_WIDTH = (int)(originalDisplayMode.getWidth()*PER_WINDOW);
		DEF_HEIGHT = (int)(originalDisplayMode.getHeight()*PER_WINDOW);
	}
	
	
	/**
	 * メインとなるSWTシェル
	 **/
	protected Shell sShell = null;

	/**
	 * Java Beanと画面要素を対応付けるマップ
	 */
	private Map controlMap = new HashMap();	// コントロール連想リスト
	
	/**
	 * ボタン押下時の実行結果のコマンド文字。
	 * 
	 * 値は cmdOk()、cmdCancel() メソッド内で設定される。
	 **/
	protected String resultCmd = "";
	private Image img;

	/**
	 * コンストラクタ(継承専用)
	 */
	protected PBSwt(){}

	/**
	 * ウィンドウクラス生成
	 * 
	 * @param title ウィンドウ名(作成時の名前)
	 */
	protected void createSShell(String title){

		createSShell(title,DEF_WIDTH,DEF_HEIGHT,false);
	}

	/**
	 * ウィンドウクラス生成(モーダルSHELL)
	 * 
	 * @param title ウィンドウ名(作成時の名前)
	 * @param modal SHELLをモーダルにする場合にtrue
	 */
	protected void createSShell(String title, boolean modal){

		createSShell(title,DEF_WIDTH,DEF_HEIGHT,modal);
	}

	/**
	 * ウィンドウクラス生成
	 * 
	 * @param title ウィンドウ名(作成時の名前)
	 * @param width ウィンドウの幅(ピクセル)
	 * @param height ウィンドウの高さ(ピクセル)
	 */
	protected void createSShell(String title, int width, int height){

		createSShell(title,width,height,false);
	}
	
	
	/**
	 * ウィンドウクラス生成
	 * 
	 * @param title ウィンドウ名(作成時の名前)
	 * @param width ウィンドウの幅(ピクセル)
	 * @param height ウィンドウの高さ(ピクセル)
	 * @param modal SHELLをモーダルにする場合にtrue
	 */
	protected void createSShell(String title, int width, int height,
			boolean modal){

		// モーダルの場合は現在アクティブなシェルを親にする
		if(modal && Display.getCurrent() != null){
			// A modal window is owned by the shell that is active now, so it blocks input only to
			// that owner's modality scope. Without a current display, it falls back to a plain
			// top-level shell.
			this.sShell = new Shell(Display.getCurrent().getActiveShell(),
					SWT.PRIMARY_MODAL | SWT.CLOSE);
		}else{

			this.sShell = new Shell();
		}
		
		this.sShell.setText(title);
		this.sShell.setSize(new Point(width, height));

		// The shell starts with a one-column grid. Every add* helper relies on this GridLayout,
		// including the cast in the label-plus-control row helpers.
		this.setGridLayout(1);

		// The icon path is resolved against the working directory. If the file is absent, an
		// exception leaves createSShell after the shell has already been created.
		ImageData imgData = new ImageData("image/icon.gif");
		img = new Image(this.sShell.getDisplay(), imgData);
		this.sShell.setImage(img);
		
		// Registering this instance means widgetDisposed runs when the shell is closed, which
		// releases the icon image.
		this.sShell.addDisposeListener(this);
	}

	/**
	 * @param e
	 * @see org.eclipse.swt.events.DisposeListener#widgetDisposed(org.eclipse.swt.events.DisposeEvent)
	 */
	public void widgetDisposed(DisposeEvent e) {
		// SWT images hold native resources that garbage collection does not free, so the icon is
		// disposed together with its shell.
		img.dispose();
		if (sShell.getShell().isDisposed()) {
			sShell.getShell().dispose();
		}
	}
	
	/**
	 * ウィンドウに GridLayout を設定する。
	 * 
	 * @param col 配置する列数
	 */
	protected void setGridLayout(int col){
		
		PBControlUtil.setGridLayout(this.sShell, col);
	}
	
	/**
	 * ウィンドウの表示(モーダル表示)
	 * 
	 * @return 実行結果(Button.cmdに設定されている文字列が返る)
	 */
	public String show(){

		return this.show(true);
	}
	
	/**
	 * ウィンドウの表示
	 * 
	 * @param modal モーダレスにする場合、falseを指定する
	 * @return 実行結果(Button.cmdに設定されている文字列が返る)
	 */
	public String show(boolean modal){
	
		// コンストラクタで閉じたウィンドウ(例: 送信アカウント未登録)は表示しない
		if(this.sShell.isDisposed()){
			return resultCmd;
		}
		Display display = Display.getDefault();

		// レイアウトに足りない幅・高さは、画面(クライアント領域)を超えない範囲で広げる
		Point need = this.sShell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		Point size = this.sShell.getSize();
		need.x = Math.max(size.x, Math.min(need.x, display.getClientArea().width));
		need.y = Math.max(size.y, Math.min(need.y, display.getClientArea().height));
		this.sShell.setSize(need);
		this.sShell.open();
		
		if(modal){

			// This is a nested event loop that runs until the shell is disposed. cmdOk and
			// cmdCancel close the shell and so end the loop. If the window's close box is used
			// instead, resultCmd keeps its earlier value, "" unless set before.
			while(!(this.sShell.isDisposed())){

				if(!display.readAndDispatch()){

					display.sleep();
				}
			}
		}

		// In modeless mode this returns at once, before any button press, so the value is whatever
		// resultCmd holds at open time.
		return resultCmd;
	}

	/**
	 * コマンド文字からのコマンドメソッドの実行
	 */
	public boolean dispatchCmd(String cmd, Object[] args){
		
		if(cmd != null && cmd.length() > 1){

			// 処理中は待機カーソルを表示 (システムカーソルは共有で、破棄しない)
			this.sShell.setCursor(this.sShell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
			
			// This builds the method name from the command by upper-casing only the first letter.
			// For example, "ok" becomes "cmdOk" and "cancel" becomes "cmdCancel". Commands of
			// length 0 or 1 skip reflection and return false.
			String subname =  cmd.substring(0,1).toUpperCase()
			   + cmd.substring(1);
			try{
				Class[] types = null;
				if(args != null){
					types = new Class[args.length];
					for(int i=0;i<args.length;i++){
						// Parameter types are the exact runtime classes of the arguments.
						// getMethod matches declared types exactly, so a command method declared
						// with a supertype, an interface or a primitive is not found, and false is
						// returned. A null element in args throws inside the try and also ends in
						// false.
						types[i] = args[i].getClass();
					}
				}
				// getMethod sees only public methods, including inherited ones, so every cmdXxx
				// handler must be public.
				Method method = getClass().getMethod("cmd" + subname,types);
				
				// An exception thrown by the command itself arrives wrapped in
				// InvocationTargetException. It is printed and reported as false, never rethrown
				// to the caller.
				method.invoke(this,args);

			}catch(Exception e){
				e.printStackTrace();
				return false;
			}finally{
				// The arrow cursor is restored in finally, so it comes back even when lookup or
				// invocation fails; a command that closed the window (cmdOk) leaves nothing to restore.
				if(!this.sShell.isDisposed())
					this.sShell.setCursor(this.sShell.getDisplay().getSystemCursor(SWT.CURSOR_ARROW));
			}
			
			return true;
		}
		return false;
	}

	/**
	 * メインメニューの生成(１階層)
	 * 
	 * @param labels 表示ラベルの配列
	 * @param cmds コマンド文字の配列
	 */
	protected void create1LayerMenu(String[] labels,String[] cmds ){
		
		this.create1LayerMenu(labels,cmds,null);
	}
	
	
	/**
	 * メインメニューの生成(１階層)
	 * 
	 * @param labels 表示ラベルの配列
	 * @param cmds コマンド文字の配列
	 * @param menu_acc ショートカットキー(CTRLのみ対応)の配列
	 */
	protected void create1LayerMenu(String[] labels,String[] cmds , char[] menu_acc){

		// labels and cmds must have equal length. menu_acc may be shorter or null; items past its
		// end get no shortcut.
		ChkConvSwt.assertEquals(labels.length, cmds.length);
		
	    Menu menu = new Menu(sShell,SWT.BAR);
	    sShell.setMenuBar(menu);

		for(int i=0;i<labels.length;i++){

			MenuItem menuItem0 = new MenuItem(menu,SWT.PUSH);
			menuItem0.addSelectionListener(new CmdSelectionAdapter(this,cmds[i]));

			if(menu_acc != null && i < menu_acc.length){
				
				// CTRL+でショートカットキー
				menuItem0.setAccelerator(SWT.CTRL|menu_acc[i]);
				// The shortcut is shown after two spaces, for example "Save  Ctrl+s".
				menuItem0.setText(labels[i] + "  Ctrl+" + menu_acc[i]);
			}else{
				// ショートカットキーなし
				menuItem0.setText(labels[i]);
			}
		}
	}

	/**
	 * メインメニューの生成(２階層)
	 * 
	 * @param labels1 表示ラベルの配列(アイテム用)
	 * @param labels2 表示ラベルの配列(サブアイテム用)
	 * @param cmds コマンド文字の配列
	 */
	protected void create2LayerMenu(String[] labels1,
			String[][] labels2,String[][] cmds ){

		// Only the outer lengths are checked. If cmds[i] is shorter than labels2[i], building the
		// submenu throws an index exception.
		ChkConvSwt.assertEquals(labels1.length, labels2.length);
		ChkConvSwt.assertEquals(labels2.length, cmds.length);

	    Menu menu = new Menu(sShell,SWT.BAR);
	    sShell.setMenuBar(menu);

		for(int i=0;i<labels1.length;i++){

		    MenuItem menuItem0 = new MenuItem(menu,SWT.CASCADE);
		    menuItem0.setText(labels1[i]);
		    
		    Menu pmenu = new Menu(menuItem0);
		    menuItem0.setMenu(pmenu);
			
			for(int j=0;j<labels2[i].length;j++){

			    MenuItem subItem = new MenuItem(pmenu,SWT.PUSH);
			    subItem.setText(labels2[i][j]);
			    subItem.addSelectionListener(new CmdSelectionAdapter(this,cmds[i][j]));
			}
		}
	}
	
	/**
	 * テーブルダブルクリック時の設定
	 * 
	 * @param table 設定対象のテーブルオブジェクト
	 * @param cmd ダブルクリック時に実行されるコマンド
	 */
	protected void setCmdToTableOnDoubleClick(Table table, String cmd){
		
		table.addMouseListener(new CmdDoubleClickMouseListener(this,cmd));
	}

	/**
	 *  テーブルシングルクリック時の設定
	 * 
	 * @param table 設定対象のテーブルオブジェクト
	 * @param cmd シングルクリック時に実行されるコマンド
	 */
	protected void setCmdToTableOnSingleClick(Table table, String cmd){
		
		table.addMouseListener(new CmdSingleClickMouseListener(this,cmd));
	}


	/**
	 * コンポジットの作成(横N列1行のNxN)
	 * 
	 * @return 生成したコンポジットのインスタンス
	 */
	protected Composite createNRow1ColComposit() {
		
		return PBControlUtil.createNRow1ColComposit(this.sShell);
	}

	/**
	 * コンポジットの作成(横N列2行のNx2)
	 * 
	 * @return 生成したコンポジットのインスタンス
	 */
	protected Composite createNRow2ColComposit() {
		
		return PBControlUtil.createNRow2ColComposit(this.sShell);
	}

	/**
	 * コンポジットの作成(横N列3行のNx3)
	 * 
	 * @return 生成したコンポジットのインスタンス
	 */
	protected Composite createNRow3ColComposit() {
		
		return PBControlUtil.createNRow3ColComposit(this.sShell);
	}

	/**
	 * テキストボックスの追加(単行テキストボックス)
	 * 
	 * @param name メインシェルへのテキストボックスの関連付け名
	 * @return 生成したテキストボックス
	 */
	protected Text addTextBox(String name) {

		Text text =  PBControlUtil.addTextBox(this.sShell,SWT.SINGLE
				,1,0);

		// A null or empty name creates the control without registering it, so the copy* methods
		// never see it.
		registControl(name,text);
		
		return text;
	}

	/**
	 * 同行コンポジットのテキストボックスの追加(単行テキストボックス)
	 * 
	 * @param comp テキストボックスを追加するコンポジット
	 * @param name メインシェルへのテキストボックスの関連付け名
	 * @return 生成したテキストボックス
	 */
	protected Text addTextBox(Composite comp, String name) {

		Text text =  PBControlUtil.addTextBox(comp,SWT.SINGLE
				,1,0);

		registControl(name,text);
		
		return text;
	}




	/**
	 * テキストボックスの追加(参照のみの単行テキストボックス)
	 * 
	 * @param colspan 列幅
	 * @param name メインシェルへのテキストボックスの関連付け名
	 * @return 生成したテキストボックス
	 */
	protected Text addTextBoxReadOnly(String name, int colspan){

		Text text =  PBControlUtil.addTextBox(this.sShell,
				SWT.SINGLE | SWT.READ_ONLY
				,colspan,0);	
		
		registControl(name,text);
		
		return text;
	}

	
	/**
	 * テキストボックスの追加(参照のみの複数行テキストボックス)
	 * 
	 * @param colspan 列幅
	 * @param height テキストエリアの高さ(ピクセル)
	 * @param name メインシェルへのテキストボックスの関連付け名
	 * @return 生成したテキストボックス
	 */
	protected Text addTextBoxMultiReadOnly(String name, int colspan, int height){

		Text text =  PBControlUtil.addTextBox(this.sShell,
				SWT.MULTI | SWT.READ_ONLY,
				colspan,height);
		
		registControl(name,text);
		
		return text;
	}

	
	/**
	 * テキストボックスの追加(複数行テキストボックス)
	 * 
	 * @param colspan 列幅
	 * @param height テキストエリアの高さ(ピクセル)
	 * @param name メインシェルへのテキストボックスの関連付け名
	 * @return 生成したテキストボックス
	 */
	protected Text addTextBoxMulti(String name, int colspan,int height){	
		
		Text text =  PBControlUtil.addTextBox(this.sShell,
				SWT.MULTI ,colspan,height);
		
		registControl(name,text);
		
		return text;
	}
	
	/**
	 * ラベルの追加(右寄せ)
	 * 
	 * @param label テキスト内容
	 * @return 生成したラベル
	 */
	protected Label addLabel(String label) {
		return addLabel(label,SWT.RIGHT);
	}
	
	/**
	 * ラベルの追加(右寄せ、空文字)
	 * 
	 * @return 生成したラベル
	 */
	protected Label addLabel() {
		
		return addLabel("");
	}

	/*
	 * ラベルの追加
	 * 
	 * @param label テキスト内容
	 * @param hstyle SWT Label用スタイル
	 * @return 生成したラベル
	 */
	protected Label addLabel(String label, int hstyle) {
		
		return PBControlUtil.createLabel(sShell,label, hstyle);
	}

	/**
	 * ラベルの追加(左寄せ)
	 * 
	 * @param label テキスト内容
	 * @return 生成したラベル
	 */
	protected Label addLabel_left(String label) {
		return addLabel(label,SWT.LEFT);
	}


	/**
	 * ラベルの追加(左寄せ)
	 * 
	 * @param composite addLabelの対象となるコンポジット
	 * @param label テキスト内容
	 * @return 生成したラベル
	 */
	protected Label addLabel_left(Composite composite,String label) {
		return PBControlUtil.createLabel(composite,label,SWT.LEFT);
	}

	
	/**
	 * ラベルの追加(右寄せ)
	 * 
	 * @param label テキスト内容
	 * @return 生成したラベル
	 */
	protected Label addLabel_right(String label) {
		return addLabel(label,SWT.RIGHT);
	}

	/**
	 * ラベルの追加(右寄せ)
	 * 
	 * @param composite addLabelの対象となるコンポジット
	 * @param label テキスト内容
	 * @return 生成したラベル
	 */
	protected Label addLabel_right(Composite composite,String label) {
		return PBControlUtil.createLabel(composite,label,SWT.RIGHT);
	}
	
	
	/**
	 * ラベルの追加(垂直、水平方向とも中央寄せ)
	 * 
	 * @param label テキスト内容
	 * @return 生成したラベル
	 */
	protected Label addLabel_hvcenter(String label) {
		
		return PBControlUtil.createLabel_forceCenter(sShell, label);
	}

	/**
	 * ラベルの追加(グリッドのSpanを指定)
	 * 
	 * @param label テキスト内容
	 * @param colspan 横スパン
	 */
	protected void addLabelWithColspan(String label,int colspan) {
		
		PBControlUtil.createLabel(sShell, label,SWT.LEFT,SWT.BEGINNING,colspan);
	}
	
	/**
	 * ラベルの追加
	 * 
	 * @param comp 追加対象のコンポジット
	 * @param label ラベル文字列
	 */
	private void addLabel(Composite comp, String label) {
		
		PBControlUtil.createLabel(comp,label,SWT.BEGINNING,SWT.BEGINNING);
	}

	
	/**
	 * ボタンの追加
	 * 
	 * @param label ボタンのラベル
	 * @param cmd コマンド文字
	 */
	protected Button addSimpleButton(String label, String cmd) {

		Button button =  PBControlUtil.addSimpleButton(this.sShell,label);

		button.addSelectionListener(new CmdSelectionAdapter(this,cmd));
		
		return button;
	}

	/**
	 * ボタンの追加
	 * 
	 * @param label ボタンのラベル
	 */
	protected Button addSimpleButton(String label) {

		// The empty command is rejected by dispatchCmd, which needs at least two characters. The
		// button therefore acts only through listeners added by the caller.
		return addSimpleButton(label,"");
	}

	/**
	 * ボタンの追加(左寄せ)
	 * 
	 * @param label ボタンのラベル
	 * @param cmd コマンド文字
	 */
	protected Button addSimpleButton_Left(String label, String cmd) {

		return addSimpleButton(label,cmd);
	}
	
	/**
	 * ボタンの追加(中央寄せ)
	 * 
	 * @param label ボタンのラベル
	 * @return Button 追加したボタン
	 */
	protected Button addSimpleButton_Center(String label) {

		Button button = addSimpleButton(label);
		
		// This assumes the helper gave the button GridData layout data; any other layout data
		// would fail the cast.
		GridData data = (GridData)button.getLayoutData();
		data.horizontalAlignment = GridData.CENTER;
		
		return button;
	}
	
	/**
	 * ボタン「OK」の追加
	 * 
	 * @return 追加されたボタン
	 */
	protected Button addOKButton() {

		// The "&O" marks the Alt+O mnemonic. The command "ok" dispatches to cmdOk.
		return addSimpleButton("OK(&O)","ok");
	}

	/**
	 * ボタン「Cancel」の追加
	 * 
	 * @return 追加されたボタン
	 */
	protected Button addCancelButton() {

		return addSimpleButton("Cancel(&C)","cancel");
	}
	
	/**
	 * OKとCancelボタンの追加
	 */
	protected void addOKCancelButton() {

		this.addOKButton();
		this.addCancelButton();
	}
	
	/**
	 * ＯＫボタンの押下時処理
	 */
	public void cmdOk(){

		resultCmd = "ok";
		sShell.close();
	}
	
	/**
	 * キャンセルボタンの押下時
	 */
	public void cmdCancel() {

		resultCmd = "cancel";
		sShell.close();
		
	}

	/**
	 * ラジオボタン一覧の生成
	 * 
	 * @param name ラジオボタン群の関連付け名
	 * @param labels ボタンのラベルの配列
	 * @param vals ボタン値の配列
	 * @return 作成したラジオボタンの配列
	 */
	protected Button[] addRadioButtons(String name, String[] labels, int[] vals) {

		Button[] bnts = PBControlUtil.addRadioButtons(sShell,labels, vals);
		
		registControl(name,bnts);
		
		return bnts;
	}

	/**
	 * モデルの各プロパティに格納された値を、
	 * 関連づけ済みのコントロールの文字列に変換し格納する。
	 * 
	 * @param obj 対象のモデル
	 */
	protected void copyModelToControl(Object obj){
		
		// A null model leaves all controls unchanged.
		if(obj == null)
			return;
		
		try {
			
			Class c = obj.getClass();
			BeanInfo info = Introspector.getBeanInfo(c);
			PropertyDescriptor[] properties = info.getPropertyDescriptors();

			for(int i=0;i<properties.length;i++){
				
				PropertyDescriptor p = properties[i];
				
				String name = p.getName();
				// Every bean reports a "class" property from getClass, so it is skipped along with
				// write-only properties.
				if("class".equals(name) || p.getReadMethod() == null){
					continue;
				}
				
				Method r_method = p.getReadMethod();
				
				Object val = r_method.invoke(obj, null);
				
				if(val != null){

					String valstr = formatString(val);
					
					// A property is copied only if this window's runtime class declares a field of
					// the same name. Only the field's existence matters, not its value.
					Field to_field = getFieldSafe(name);
					if(to_field != null){
						
						ControlData cd = ControlDataFactory.createInstance(getControl(name));
						cd.setText(valstr);
					}
				}
			}
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IntrospectionException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * プロパティ値の文字列変換(日付対応)
	 * @param val プロパティの値
	 * @return 文字列に変換された値
	 */
	private String formatString(Object val) {
		
		if(val instanceof Date){
			
			// A new formatter is built per call because SimpleDateFormat is not thread-safe.
			SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
			return df.format(val);
		}
		
		return val.toString();
	}

	/**
	 * フィールドの例外処理なしの取得
	 * @param name フィールド名
	 * @return 取得したフィールド(存在しない場合はnull)
	 */
	private Field getFieldSafe(String name){
		
		Field to_field = null;

		try {
			// getDeclaredField looks only at the concrete subclass, private fields included.
			// Fields inherited from a superclass count as missing.
			to_field = getClass().getDeclaredField(name);
		} catch (NoSuchFieldException e) {
			// フィールドの存在チェックのため処理なし
		}
		return to_field;
	}
	
	/**
	 * コントロールの文字列をモデルの各プロパティに格納する。
	 * 
	 */
	protected Object copyControlToModel(Class c){
		
		Object obj = null;
		
		try {
			
			BeanInfo info = Introspector.getBeanInfo(c);
			PropertyDescriptor[] properties = info.getPropertyDescriptors();

			// The model class needs an accessible no-argument constructor. Otherwise the exception
			// is printed and null is returned.
			obj = c.newInstance();
			
			for(int i=0;i<properties.length;i++){
				
				PropertyDescriptor p = properties[i];
				String name = p.getName();
				
				try{
					
					if("class".equals(name) || p.getWriteMethod() == null){
						continue;
					}

					// 処理対象のプロパティ判別
					Field to_field = getFieldSafe(name);
					if(to_field == null){
						continue;
					}
					
					ControlData cd = ControlDataFactory.createInstance(getControl(name));
					
					String valstr = cd.getText();
					
					// A null text leaves the property at the value the constructor gave it.
					Object val = valstr;
					
					if(val != null){
						
						if(p.getPropertyType() == java.util.Date.class){
							
							// If parsing fails, the catch below focuses the offending control and
							// rethrows. The remaining properties are skipped, and the caller gets
							// the exception instead of a model.
							val = ChkConvSwt.getDate(val.toString());
						}
						BeanUtils.setProperty(obj,name, val);
					}
					
				}catch(ChkConvSwtRuntimeException e){
					
					Control[] cons = getControl(name);
					cons[0].setFocus();
					
					throw e;
				}
			}
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IntrospectionException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		
		// This is null if instantiation failed. If a reflection error hit partway, it is a
		// partially filled model.
		return obj;
	}

	/**
	 * コントロールの関連づけ(「単一のコントロール向け」
	 * 
	 * @param name 関連づけ名
	 * @param ctrl 関連づけ対象のコントロールインスタンス
	 */
	private void registControl(String name, Control ctrl) {
		
		// A null or empty name is ignored. Reusing a name replaces the earlier control.
		if(name != null && name.length() > 0)
			controlMap.put(name,ctrl);
	}

	/**
	 * コントロールの関連づけ(「コントロールの配列向け」
	 * 
	 * @param name 関連づけ名
	 * @param ctrl 関連づけ対象のコントロールインスタンスの配列
	 */
	private void registControl(String name, Control[] ctrl) {
		
		if(name != null && name.length() > 0)
			controlMap.put(name,ctrl);
	}


	/**
	 * 関連づけられたコントロールの取得
	 * 
	 * @param name 関連づけられたコントロール名
	 * @return 取得したコントロール配列．単一の場合も返却値は配列で返る
	 */
	private Control[] getControl(String name){
		
		Control[] cons = null;
		
		Object obj = controlMap.get(name);
		if(obj == null){
			
			Log.warn("getControl(" + name + ") is null. " );
			return null;
		}
		
		// Radio groups are stored as arrays and single controls are wrapped, so callers can always
		// index [0].
		if(obj.getClass().isArray()){
			
			cons = (Control[]) obj;
		}else{
			
			cons = new Control[]{(Control)obj};
		}
		
		return cons;
	}

	/**
	 * 読み取り専用のコンボボックス作成
	 * @return 作成したコンボボックスのインスタンス
	 */
	private Combo createReadOnlyComboBox(){
		
		return createComboBox(SWT.READ_ONLY,1,0);
	}

	/**
	 * 読み取り専用のコンボボックス作成
	 * @param composite コンボを作成するコンポジット
	 * @return 作成したコンボボックスのインスタンス
	 */
	private Combo createReadOnlyComboBox(Composite composite){
		
		return createComboBox(composite,SWT.READ_ONLY,1,0);
	}

	/**
	 * 編集可能なコンボボックス作成
	 * @return 作成したコンボボックスのインスタンス
	 */
	private Combo createEditableComboBox(int colspan,int width){
		
		return createComboBox(SWT.NONE,colspan,width);
	}

	/**
	 * コンボボックス作成
	 * @param style　SWTスタイル(SWT.READ_ONLY or SWT.NONE)
	 * @param colspan 幅(セル数)
	 * @param width 幅(ピクセル)
	 * @return 作成したコンボボックスのインスタンス
	 */
	private Combo createComboBox(int style, int colspan,int width){
		
		return PBControlUtil.createComboBox(this.sShell, style, colspan, width);
	}

	
	/**
	 * コンボボックス作成
	 * @param composite　コンボを作成するコンポジット
	 * @param style　SWTスタイル(SWT.READ_ONLY or SWT.NONE)
	 * @param colspan 幅(セル数)
	 * @param width 幅(ピクセル)
	 * @return 作成したコンボボックスのインスタンス
	 */
	private Combo createComboBox(Composite composite, int style, int colspan,int width){
		
		return PBControlUtil.createComboBox(composite, style, colspan, width);
	}
	
	/**
	 * コンボボックスの追加
	 * 
	 * @param model_cls リレーションのモデルクラス
	 * @param col リレーションのカラム名
	 * @param cmd コンボに対するコマンド
	 * @return 生成されたコンボボックスインスタンス
	 */
	protected Combo addComboBoxByModel(Class model_cls,String col,String cmd){

		return this.addComboBoxByModel(null, model_cls, col, cmd);
	}

	/**
	 * コンボボックスの追加
	 * 
	 * @param name コンボボックス用関連づけ名 
	 * @param model_cls リレーションのモデルクラス
	 * @param col リレーションのカラム名
	 * @param cmd デフォルトのコンボに対するコマンド
	 * @return 生成されたコンボボックスインスタンス
	 */
	protected Combo addComboBoxByModel(String name,Class model_cls,String col,String cmd){
		
		Combo combo = createReadOnlyComboBox();
		
		DBManager.findByAllToSwtComboBox(combo, model_cls, col);
		combo.addSelectionListener(new CmdSelectionAdapter(this,cmd));
		
		registControl(name,combo);
		
		return combo;
	}
	
	/**
	 * 垂直方向のラベル文字＋コンボ(リレーションマスタ)の追加
	 * 
	 * @param label ラベルの文字列
	 * @param name コントロールの関連付け名
	 * @param model_cls リレーションのモデルクラス
	 * @param col リレーションのカラム名
	 * @param cmd コンボに対するコマンド
	 */
	protected Combo addLabelComboByModelOrgRow(String label, String name,
			Class model_cls, String col, String cmd) {
		
		Composite comp = new Composite(this.sShell, SWT.NO_FOCUS);

		int colspan = 1;
		// 現在のGridLayoutを保持
		GridLayout layout = (GridLayout)sShell.getLayout();
		// The row composite spans every column of the shell's current grid, so the label and
		// control take a whole row. For example, numColumns 3 gives horizontalSpan 3.
		colspan = layout.numColumns;

		// Two equal-width columns hold the label on the left and the control on the right.
		comp.setLayout(new GridLayout(2,true));

		GridData compGrid = new GridData();
		compGrid.horizontalAlignment = GridData.FILL;
		compGrid.grabExcessHorizontalSpace = true;
		compGrid.horizontalSpan = colspan;
		comp.setLayoutData(compGrid);

		addLabel(comp, label);
		
		Combo combo = createReadOnlyComboBox(comp);
		
		DBManager.findByAllToSwtComboBox(combo, model_cls, col);
		combo.addSelectionListener(new CmdSelectionAdapter(this,cmd));
		
		registControl(name,combo);
		
		return combo;
	}
	
	/**
	 * 垂直方向のラベル文字＋テキストボックスの追加
	 * 
	 * @param label ラベルの文字列(ラベル右寄せ)
	 * @param name コントロールの関連付け名
	 */
	protected Text addLabelTextOrgRow(String label, String name) {
		
		Composite comp = new Composite(this.sShell, SWT.NO_FOCUS);

		int colspan = 1;
		// 現在のGridLayoutを保持
		GridLayout layout = (GridLayout)sShell.getLayout();
		colspan = layout.numColumns;

		comp.setLayout(new GridLayout(2,true));

		GridData compGrid = new GridData();
		compGrid.horizontalAlignment = GridData.FILL;
		compGrid.grabExcessHorizontalSpace = true;
		compGrid.horizontalSpan = colspan;
		comp.setLayoutData(compGrid);

		addLabel_right(comp, label);
		
		Text text = addTextBox(comp,name);
		
		registControl(name,text);
		
		return text;
	}

	
	/**
	 * コンボボックスの追加
	 * 
	 * @param name コンボボックス用関連づけ名 
	 * @param labels コンボの選択肢の配列
	 */
	protected Combo addComboBox(String name, String[] labels) {

		Combo combo = createReadOnlyComboBox();

		for(int i=0;i<labels.length;i++){
			
			combo.add(labels[i]);
		}
		
		registControl(name,combo);
		
		return combo;
	}

	/**
	 * コンボボックスの追加(編集可能)
	 * 
	 * @param name コンボボックス用関連づけ名 
	 * @param labels コンボの選択肢の配列
	 * @param colspan セルのスパン
	 * @param width セルの幅(ピクセル)
	 */
	protected Combo addComboBoxEditable(String name, String[] labels, int colspan, int width) {

		Combo combo = createEditableComboBox(colspan,width);

		for(int i=0;i<labels.length;i++){
			
			combo.add(labels[i]);
		}
		
		registControl(name,combo);
		
		return combo;
	}
	
	/**
	 * コンボボックス選択項目を先頭(0番目)に設定
	 * @param combo 設定するコンボボックスのインスタンス
	 */
	protected void selectTop(Combo combo) {
		
		// An empty or null combo is left with no selection.
		if(combo != null && combo.getItemCount() > 0){

			combo.select(0);
		}
	}
	
	/**
	 * 項目選択
	 * 
	 * @param button
	 */
	protected void selectItem(Button button) {
		
		button.setSelection(true);
	}
	
	/**
	 * テーブルの作成
	 * 
	 * @param comp テーブルを追加するコンポジット
	 * @param cols 列の配列
	 * @param wids 列幅の配列
	 * @return 作成したテーブルのインスタンス
	 */
	protected Table addSimpleTable(Composite comp, String[] cols, int wids[]){

		return addSimpleTable(comp, cols, wids, 1);
	}

	/**
	 * テーブルの作成
	 * 
	 * @param cols 列の配列
	 * @param wids 列幅の配列
	 * @return 作成したテーブルのインスタンス
	 */
	protected Table addSimpleTable(String[] cols, int wids[]){

		return addSimpleTable(cols, wids, 1);
	}

	/**
	 * テーブルの作成
	 * 
	 * @param cols 列の配列
	 * @param wids 列幅の配列
	 * @param colspan テーブル全体のセル幅
	 * @return 作成したテーブルのインスタンス
	 */
	protected Table addSimpleTable(String[] cols, int wids[], int colspan){

		return PBControlUtil.createSimpleTable(sShell, cols, wids, colspan);
	}

	/**
	 * テーブルの作成
	 * 
	 * @param cols 列の配列
	 * @param wids 列幅の配列
	 * @param colspan テーブル全体のセル幅
	 * @param height テーブル全体の高さ(ピクセル)
	 * @return 作成したテーブルのインスタンス
	 */
	protected Table addSimpleTable(String[] cols, int wids[], int colspan,int height){

		return PBControlUtil.createSimpleTable(sShell, cols, wids, colspan,height);
	}

	/**
	 * テーブルの作成
	 * 
	 * @param comp テーブルを追加するコンポジット
	 * @param cols 列の配列
	 * @param wids 列幅の配列
	 * @param colspan テーブル全体のセル幅
	 * @return 作成したテーブルのインスタンス
	 */
	protected Table addSimpleTable(Composite comp, String[] cols, int wids[], int colspan){

		return PBControlUtil.createSimpleTable(comp, cols, wids, colspan);
	}

	/**
	 * テーブルの作成
	 * 
	 * @param comp テーブルを追加するコンポジット
	 * @param cols 列の配列
	 * @param wids 列幅の配列
	 * @param colspan テーブル全体のセル幅
	 * @param height テーブル全体の高さ(ピクセル)
	 * @return 作成したテーブルのインスタンス
	 */
	protected Table addSimpleTable(Composite comp, String[] cols, int wids[], int colspan,int height){

		return PBControlUtil.createSimpleTable(comp, cols, wids, colspan,height);
	}

	/**
	 * ツリー型テーブルの作成
	 * 
	 * @param cols 列の配列
	 * @param wids 列幅の配列
	 * @param colspan テーブル全体のセル幅
	 * @return 作成したテーブルのインスタンス
	 */
	protected TableTree addTreeTable(String[] cols, int wids[], int colspan){

		return PBControlUtil.createTreeTable(sShell, cols, wids, colspan);
	}
	
	/**
	 * 最小高さ100ピクセルのテーブル
	 * 
	 * @param wids
	 * @return 作成したテーブルのインスタンス
	 */
	protected Table addMiniTable(String[] cols, int wids[]){
		
		Table table = PBControlUtil.createSimpleTable(sShell, cols, wids, 1);
		
		setMinimumHeight(table,100);
		return table;
	}
	
	/**
	 * コントロールの横方向のスパン(セル数)の指定
	 * 
	 * @param c スパン指定するコントロールインスタンス
	 * @param colspan スパン
	 */
	protected void setHorizontalSpan(Control c, int colspan) {

		GridData grid = (GridData)c.getLayoutData();
		grid.horizontalSpan = colspan;
	}
	
	/**
	 * コントロールの縦方向スパン(セル数)の指定
	 * 
	 * @param c スパン指定するコントロールインスタンス
	 * @param colspan スパン
	 */
	protected void setVerticalSpan(Control c, int colspan) {
		
		GridData grid = (GridData)c.getLayoutData();
		grid.verticalSpan = colspan;
	}
	
	


	/**
	 * コントロールの横/縦方向のスパン(セル数)の指定
	 * 
	 * @param c スパン指定するコントロールインスタンス
	 * @param colspan 横スパン
	 * @param rowspan 縦スパン
	 */
	protected void setSpan(Control c, int colspan,int rowspan) {

		GridData grid = (GridData)c.getLayoutData();
		grid.horizontalSpan = colspan;
		grid.verticalSpan = rowspan;
	}


	/**
	 * コントロールのピクセル単位での幅の指定
	 * 
	 * @param c
	 * @param width
	 */
	protected void setWidth(Control c, int width){
		
		GridData grid = (GridData)c.getLayoutData();
		grid.widthHint = width;
	}

	/**
	 * コントロールのピクセル単位での高さの指定
	 * 
	 * @param c
	 * @param heigth
	 */
	protected void setHeight(Control c, int heigth){
		
		GridData grid = (GridData)c.getLayoutData();
		grid.heightHint = heigth;
	}

	/**
	 * コントロールの最小幅をピクセル単位で設定
	 * 
	 * @param c
	 * @param width
	 */
	protected void setMinimumWidth(Control c, int width){

		GridData grid = (GridData)c.getLayoutData();
		grid.minimumWidth = width;
	}

	/**
	 * コントロールの最小高さをピクセル単位で設定
	 * 
	 * @param c
	 * @param heigth
	 */
	protected void setMinimumHeight(Control c, int heigth){

		GridData grid = (GridData)c.getLayoutData();
		grid.minimumHeight = heigth;
		c.setLayoutData(grid);
	}

	/**
	 * テーブルの行追加
	 */
	protected void addTableRow(Table table, String[] data) {
		
		PBControlUtil.addRow(table,data);
	}

	/**
	 * テーブルの行を先頭に挿入
	 */
	protected void insertTableRowTop(Table table, String[] data) {
		
		PBControlUtil.insertRowTop(table, data);
		
	}


	/**
	 * ボタンの実行結果(OK等)
	 */
	public String getResultCmd() {
		
		return resultCmd;
	}

	/**
	 * ラベル(ダミー)の追加
	 * @param num 追加するラベルの数
	 * @param col_width 追加する幅
	 */
	protected void addLabels(int num, int col_width) {
		
		for(int i=0;i<num;i++){
			
			// Empty labels act as spacers that occupy grid cells at a fixed width.
			setWidth(addLabel_left(""),col_width);
		}
	}
	
	/**
	 * １テーブルのHTML出力
	 * 
	 * @param template テンプレートファイル名(テンプレートファイルはTEMPLATE_DIR各下にある)
	 * @param title 文章のタイトル
	 * @param table 対象のテーブル
	 */
	protected void output1TableToHtml(String template, String title, Table table){

		// The template is loaded before the dialog opens. Cancelling the dialog returns without
		// writing anything.
		PBDocumentBuilder builder = createDocBuilder(template,CHARSET);
		
		FileDialog saveDialog = new FileDialog(this.sShell, SWT.SAVE);
		saveDialog.setFilterExtensions(new String[]{"*.html"});
		String output_path = saveDialog.open();
		if(output_path == null){
			
			return;
		}
		
		builder.assign("title",title);
		builder.assign("table",createHtmlTable(table));
		
		builder.output(output_path);

		try {
			
			// 作成したHTMLを表示する
			Runtime.getRuntime().exec(new String[]{"explorer", output_path});
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * テンプレートからPBDocumentBuilderを生成する。
	 * 
	 * @param template テンプレートファイル名
	 * @param charset 文字コード
	 * @return 生成されたPBDocumentBuilderインスタンス
	 */
	private static PBDocumentBuilder createDocBuilder(String template,String charset) {
		
		// The template path is built under TEMPLATE_DIR, so "list.html" becomes
		// "template/list.html", read in Shift_JIS.
		PBDocumentBuilder builder = PBDocmentBuilderFactory.create(0,
				TEMPLATE_DIR + template,charset);
		
		builder.addIncludeFile(CSS);
		assignCommonValue(builder);	// 共通プロパティ割り当て

		return builder;
	}

	/**
	 * テーブルのHTML文字列を生成する。
	 * 
	 * @param table 対象のテーブルのインスタンス
	 * @return 生成されたテーブル文字列
	 */
	private static String createHtmlTable(Table table){
		
		StringBuffer buf = new StringBuffer();
		
		buf.append("<table><tr>");
		for(int i=0;i<table.getColumnCount();i++){
			
			TableColumn c = table.getColumn(i);
			buf.append("<th>" + escapeHtml(c.getText()) + "</th>");
		}
		buf.append("</tr>");
		
		for(int i=0;i<table.getItemCount();i++){
			
			TableItem item = table.getItem(i); 
			
			// 全列が空の行で出力を終了する
			boolean exist = false;
			// A row counts as empty only when every column is blank. Scanning stops at the first
			// non-blank column.
			for(int c=0;c<table.getColumnCount() && !exist;c++){
				
				exist = item.getText(c).length() > 0;
			}
			// The first all-blank row ends the table, so rows after it are never written, even if
			// they hold data.
			if(!exist)
				break;

			buf.append("<tr>");
			for(int c=0;c<table.getColumnCount();c++){
				
				buf.append("<td>" + escapeHtml(item.getText(c)) + "</td>");
			}
			buf.append("</tr>");
			
		}
		buf.append("</table>");
		
		return buf.toString(); 
	}

	/**
	 * HTML特殊文字のエスケープ
	 * @param text 対象の文字列
	 * @return エスケープされた文字列
	 */
	private static String escapeHtml(String text){
		
		// All five markup characters are escaped, for example a<b&c becomes a&lt;b&amp;c. Text
		// that already contains entities gets escaped a second time.
		StringBuffer buf = new StringBuffer();
		for(int i=0;i<text.length();i++){
			
			char ch = text.charAt(i);
			switch(ch){
			case '<': buf.append("&lt;"); break;
			case '>': buf.append("&gt;"); break;
			case '&': buf.append("&amp;"); break;
			case '"': buf.append("&quot;"); break;
			case '\'': buf.append("&#39;"); break;
			default: buf.append(ch); break;
			}
		}
		return buf.toString();
	}

	/**
	 * 共通プロパティの値割り当て
	 * @param builder PBDocumentBuilderのインスタンス
	 */
	private static void assignCommonValue(PBDocumentBuilder builder) {
		
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
		builder.assign("date",df.format(new Date()));

		builder.assign("footer","<span align=center>published by " +
				"2006 Taro Sample <A href='http://software.example/'>(Sample space)</A></span>");

		builder.assign("charset",CHARSET);
	}
	
	/**
	 * ウィンドウを表示するUIの作成
	 * @param window_info ボタンとウィンドウの関連情報
	 */
	protected void addShowWindowButton(WindowInfo window_info){
		
		// The button's own command is empty, so opening the window is done only by the listener
		// added next.
		Button button = this.addSimpleButton(window_info.getShowButtonLabel());
		button.addSelectionListener(new MenuSelectAdapter(window_info));
	}
	
	public class MenuSelectAdapter extends SelectionAdapter {
	
		private WindowInfo windowInfo;
		
		public MenuSelectAdapter(WindowInfo windowInfo) {
			this.windowInfo = windowInfo;
		}
	
		public void widgetSelected(SelectionEvent e) {
	
			try {
				Class swt_class = windowInfo.getSwtClass();
	
				PBSwt swt;
				
				// PBMasterMgrSwt subclasses need a public constructor taking a Class, which
				// receives getConstParams(). Their title is then replaced by the button label.
				// Other PBSwt subclasses need a public no-argument constructor.
				if(PBMasterMgrSwt.class.isAssignableFrom(swt_class)){
				
					PBMasterMgrSwt master_swt = (PBMasterMgrSwt)
						swt_class.getConstructor(new Class[]{Class.class})
							.newInstance(windowInfo.getConstParams());
					
					swt = master_swt;
					swt.setTitle(windowInfo.getShowButtonLabel());
					
				}else if(PBSwt.class.isAssignableFrom(swt_class)){

					swt = (PBSwt)swt_class.newInstance();
					
				}else{
					// This RuntimeException is not among the caught types, so it propagates out of
					// the selection listener.
					throw new RuntimeException("invalid swt class on "
							+ windowInfo.getShowButtonLabel());
				}
				
				// The child opens modally and this listener blocks in its event loop until the
				// child is closed.
				swt.show(true);
	
			} catch (InstantiationException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (SecurityException e1) {
				e1.printStackTrace();
			} catch (InvocationTargetException e1) {
				e1.printStackTrace();
			} catch (NoSuchMethodException e1) {
				e1.printStackTrace();
			}
		}
	}

	public void setTitle(String text){

		this.sShell.setText(text);
	}

	/**
	 * コントロール文字列をモデルの各プロパティに格納。文字列→文字列、日付文字列は
	 * 日付オブジェクトに変換。コントロールマップの関連をもとに自動的に値を転送する。
	 * コントロールが存在しないプロパティは転送されない。
	 * 
	 * @return 転送を行ったモデルのインスタンス
	 */
	protected Object copyControlMapToModel(Class c){

		Object obj = null;
		
		try {
			
			BeanInfo info = Introspector.getBeanInfo(c);
			PropertyDescriptor[] properties = info.getPropertyDescriptors();

			obj = c.newInstance();
			
			for(int i=0;i<properties.length;i++){
				
				PropertyDescriptor p = properties[i];
				String name = p.getName();
				
				try{
					
					if("class".equals(name) || p.getWriteMethod() == null){
						continue;
					}

					// Unlike copyControlToModel, membership in controlMap decides here, so no
					// matching field in the window class is required.
					if(!controlMap.containsKey(name))
						continue;
					
					ControlData cd = ControlDataFactory.createInstance(getControl(name));
					
					// The bean value can be a non-String, such as an Integer from a combo, which
					// the boolean branch below relies on. A foreign key takes the selected row's key.
					Object val = DictUtil.hasFKey(c, name) ? cd.getText() : cd.getBeanValue();
					
					// nullの値は転送しない
					if(val != null){
						
						if(p.getPropertyType() == java.util.Date.class){
							
							val = ChkConvSwt.getDate(val.toString());
						}else if(p.getPropertyType() == boolean.class){
							// 数値は 2 のみ true、それ以外は false
							if(val instanceof Integer){
								int intval = (Integer)val;
								val = intval == 1 ? "false" :
									intval == 2 ? "true"  : "false" ; 
							}
						}
						// BeanUtils converts string values to the property's type. For example,
						// "true" becomes a boolean true.
						BeanUtils.setProperty(obj, name, val);
					}
					
				}catch(ChkConvSwtRuntimeException e){
					
					Control[] cons = getControl(name);
					cons[0].setFocus();
					
					throw e;
				}
			}
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IntrospectionException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		
		return obj;
		
	}

	/**
	 * モデルの各プロパティに格納された値から、関連づけ済みのコントロールの文字列に
	 * 変換し格納する。
	 * 
	 * Java Beanの各プロパティのうち、コントロールマップに関連づけのあるものについて
	 * Java Beanから文字列を取得しコントロールに設定する。
	 * 
	 * @param obj 対象のモデル
	 */
	protected void copyModelToControlMap(Object obj){
		
		Class c = obj.getClass();
		
		try {
			
			BeanInfo info = Introspector.getBeanInfo(c);
			PropertyDescriptor[] properties = info.getPropertyDescriptors();

			for(int i=0;i<properties.length;i++){
				
				PropertyDescriptor p = properties[i];
				
				String name = p.getName();
				
				try{
					
					// Only properties with a setter are filled, even though this direction reads
					// from the model.
					if("class".equals(name) || p.getWriteMethod() == null){
						continue;
					}

					if(!controlMap.containsKey(name))
						continue;
					
					ControlData cd = ControlDataFactory.createInstance(getControl(name));
					
					// BeanUtils returns the string form of the property, or null, in which case
					// the control is left unchanged.
					String val = BeanUtils.getProperty(obj, name);
					
					if(val != null){

						if(cd instanceof PBComboControlData){
							
							setComboValue(c,p,name,cd,val);
						}else{
							cd.setText(val);
						}
					}
					
				}catch(ChkConvSwtRuntimeException e){
					
					Control[] cons = getControl(name);
					cons[0].setFocus();
					
					throw e;
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
			}
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IntrospectionException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} 
	}


	/**
	 * コンボのラベルの選択を変更する処理。テキストの転送だけではラベルの選択は変更されない。
	 * @param c モデルとして転送を実行しているクラス
	 * @param p 転送中のプロパティ
	 * @param name 転送中のプロパティ文字列
	 * @param cd コントロールのデータ格納オブジェクト
	 * @param val 選択内容の文字列
	 */
	private void setComboValue(Class c,PropertyDescriptor p,
			String name,ControlData cd, String val) {
		
		PBComboControlData contdata = (PBComboControlData)cd;
		Combo combo = (Combo)contdata.getControl()[0];

		if(p.getPropertyType() == boolean.class){
			
			// For boolean properties, "1" or "true" in any case selects index 1, and any other
			// text selects index 0. For example, "FALSE" selects 0.
			int ind = "1".equals(val) || "true".equals(val.toLowerCase()) ? 1 : 0;
			combo.select(ind);
		}else if(DictUtil.hasFKey(c,name)){
		
			// For foreign keys, the row whose key is the stored value is selected. For other
			// property types, the combo selection is left unchanged.
			for(int i=0;i<combo.getItemCount();i++){
				combo.select(i);
				if(val.equals(ChkConvSwt.getSelectObjectPK(combo))){
					return;
				}
			}
			combo.deselectAll();
		}
	}

	/**
	 * モデルのフィールドタイプを調査し、UIを追加する。
	 * @param cls
	 * @param name
	 */
	protected Control addControlByType(Class cls,String name){

		Class type = null;
		try {
			// The field is looked up only on cls itself. If it is not found, the error is printed
			// and a plain text box is used.
			type = cls.getDeclaredField(name).getType();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
				
		Control cont = null;
		if(type == null){

			cont = addTextBox(name);
		}else if(type == boolean.class){

			// Boolean fields get a read-only combo whose labels come from DictUtil. setComboValue
			// and copyControlMapToModel depend on this combo's index order.
			cont = addComboBox(name,DictUtil.getBooleanLabels(cls, name));
		}else if(type == int.class && DictUtil.hasFKey(cls, name)){
			
			cont = addComboBoxByModel(name,
					DictUtil.getJoinClass(cls,name), DictUtil.getJoinColumn(cls,name),null);
		}else{
			
			cont = addTextBox(name);
		}
		return cont;
	}

	/**
	 * チェックボックスの追加
	 * @param label ラベル文字列
	 * @return チェックボタンのコントロール
	 */
	protected Button addCheckBox(String label){
		
		return PBControlUtil.createCheckBox(this.sShell, label);
	}
	
	protected boolean tableExist(Table table, int col, String val) {

		// A null table, a negative column or a null value counts as not found.
		if(table == null || col < 0 || val == null)
			return false;
		
		boolean exist = false;
		for(int i=0; i<table.getItemCount(); i++){
			
			// Matching is exact and case-sensitive, and the search stops at the first matching
			// row.
			if(val.equals(table.getItem(i).getText(col))){
				
				exist = true;
				break;
			}
		}
		return exist;
	}
}
