package jp.co.alnevik.websukui.model;

import java.io.Serializable;

/**
 * Serializable bean that pairs a config id with a root URL.
 */
public class Config implements Serializable {

    private int configId;
    
    private String rootUrl;
    
	public int getConfigId() {
		return configId;
	}
	public void setConfigId(int configId) {
		this.configId = configId;
	}
	public String getRootUrl() {
		return rootUrl;
	}
	public void setRootUrl(String rootUrl) {
		this.rootUrl = rootUrl;
	}
    
    

}
