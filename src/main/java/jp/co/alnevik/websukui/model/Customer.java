/*
 * Serializable bean for one mail recipient: its key, the key of its group, name, company, email
 * and URL, each with a plain getter and setter.
 */
package jp.co.alnevik.websukui.model;

import java.io.Serializable;

/**
 * 顧客 (メール配信先)
 */
public class Customer implements Serializable {

	private final static long serialVersionUID = 2718531960740937421L;

	/**
	 * Named as simple class name plus Id, the form ChkConvSwt.getSelectObjectPK reads, so the
	 * class name and this field must stay in step.
	 */
	private int customerId;
	private int customerGrpId;
	private String name;
	private String companyName;
	private String email;
	private String url;

	public int getCustomerId() {
		return customerId;
	}

	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}

	public int getCustomerGrpId() {
		return customerGrpId;
	}

	public void setCustomerGrpId(int customerGrpId) {
		this.customerGrpId = customerGrpId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
