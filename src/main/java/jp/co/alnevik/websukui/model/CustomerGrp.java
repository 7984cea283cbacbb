package jp.co.alnevik.websukui.model;

import java.io.Serializable;

/**
 * Customer group bean. The fixed serialVersionUID keeps serialized forms compatible as long as the
 * fields stay unchanged.
 */
public class CustomerGrp implements Serializable {

	private final static long serialVersionUID = -1491243613822235384L;

    private int customerGrpId;
    private String groupName;

    private int displayOrder;
    
	public int getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public int getCustomerGrpId() {
		return customerGrpId;
	}

	/**
	 * Sets customerGrpId, whatever the parameter name says.
	 */
	public void setCustomerGrpId(int groupId) {
		this.customerGrpId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	
}
