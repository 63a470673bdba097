/*
 * Stand-in for a class of the UnionPay payment plugin host, which no registry serves: the plugin
 * init request and its reply.
 */
package unnamed;

import com.unionpay.upomp.lthj.plugin.model.HeadData;

public class PluginInitMessage extends BaseResponse {
	public HeadData headData;
	public String configVersion;
	public String merchantId;
	public boolean localConfig;
	public String configData;
	public String configHash;
	public String lastAnchor;

	public PluginInitMessage(int messageType) {
		super(messageType);
	}

	public void setHeadData(HeadData headData) {
		this.headData = headData;
	}

	public void setConfigVersion(String configVersion) {
		this.configVersion = configVersion;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public boolean useLocalConfig() {
		return localConfig;
	}

	public String getConfigData() {
		return configData;
	}

	public String getConfigHash() {
		return configHash;
	}

	public String getLastAnchor() {
		return lastAnchor;
	}
}
