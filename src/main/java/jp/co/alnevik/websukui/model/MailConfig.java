package jp.co.alnevik.websukui.model;

import java.io.Serializable;

/**
 * メール設定情報
 * 
 */
public class MailConfig implements Serializable{
	
	/**
	 * Fixed so that serialized instances stay readable after recompiling. Change it only when the
	 * field layout becomes incompatible.
	 */
	private final static long serialVersionUID = 7597013063289352215L;

    private int mailConfigId;
    
    private String mailName;
    private String mailEmail;
    private String mailAccount;
    /**
     * The password is held as a plain String and is serialized together with the rest of the bean.
     */
    private String mailPasswordLH;
    private String mailPop3;
    private String mailSmtp;
    /**
     * Whether SMTP authentication is used; false by default.
     */
    private boolean mailUseSmtpAuth;
    /**
     * Port numbers stay 0 until they are set, since an int field has no separate unset state.
     */
    private int mailPop3PortLH;
    private int mailSmtpPortLH;
    
	public String getMailAccount() {
		return mailAccount;
	}
	public void setMailAccount(String mailAccount) {
		this.mailAccount = mailAccount;
	}
	public int getMailConfigId() {
		return mailConfigId;
	}
	public void setMailConfigId(int mailConfigId) {
		this.mailConfigId = mailConfigId;
	}
	public String getMailEmail() {
		return mailEmail;
	}
	public void setMailEmail(String mailEmail) {
		this.mailEmail = mailEmail;
	}
	public String getMailName() {
		return mailName;
	}
	public void setMailName(String mailName) {
		this.mailName = mailName;
	}
	public String getMailPasswordLH() {
		return mailPasswordLH;
	}
	public void setMailPasswordLH(String mailPassword) {
		this.mailPasswordLH = mailPassword;
	}
	public String getMailPop3() {
		return mailPop3;
	}
	public void setMailPop3(String mailPop3) {
		this.mailPop3 = mailPop3;
	}
	public int getMailPop3PortLH() {
		return mailPop3PortLH;
	}
	public void setMailPop3PortLH(int mailPop3Port) {
		this.mailPop3PortLH = mailPop3Port;
	}
	public String getMailSmtp() {
		return mailSmtp;
	}
	public void setMailSmtp(String mailSmtp) {
		this.mailSmtp = mailSmtp;
	}
	public int getMailSmtpPortLH() {
		return mailSmtpPortLH;
	}
	public void setMailSmtpPortLH(int mailSmtpPort) {
		this.mailSmtpPortLH = mailSmtpPort;
	}
	public boolean isMailUseSmtpAuth() {
		return mailUseSmtpAuth;
	}
	public void setMailUseSmtpAuth(boolean mailUseSmtpAuth) {
		this.mailUseSmtpAuth = mailUseSmtpAuth;
	}

}
