/*
 * Builds the main menu from five WindowInfo entries in display order: three open PBMasterMgrSwt
 * for Customer, CustomerGrp and MailConfig, and the others open WebRoundSwt and SendMailSwt.
 */
package jp.co.alnevik.websukui.swt;

import jp.co.alnevik.websukui.model.Customer;
import jp.co.alnevik.websukui.model.CustomerGrp;
import jp.co.alnevik.websukui.model.MailConfig;

public class MainMenuSwt extends PBMainMenuSwt {

	private static final WindowInfo[] WINDOW_INFOS = new WindowInfo[] {
		new WindowInfo("アドレス管理", PBMasterMgrSwt.class, new Object[] {Customer.class}),
		new WindowInfo("アドレスグループ管理", PBMasterMgrSwt.class, new Object[] {CustomerGrp.class}),
		new WindowInfo("WEBから取得", WebRoundSwt.class),
		new WindowInfo("メール配信設定", PBMasterMgrSwt.class, new Object[] {MailConfig.class}),
		new WindowInfo("メール配信", SendMailSwt.class),
	};


	public MainMenuSwt() {
		super(WINDOW_INFOS);
	}
}
