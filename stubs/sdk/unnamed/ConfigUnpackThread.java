/*
 * Stand-in for a class of the UnionPay payment plugin host, which no registry serves: takes a new
 * config from the server, then asks for plugin init again on the main thread.
 */
package unnamed;

import com.unionpay.upomp.lthj.plugin.ui.MainActivity;

public class ConfigUnpackThread extends Thread {
	private final MainActivity activity;
	private byte[] configData;

	public ConfigUnpackThread(MainActivity activity) {
		this.activity = activity;
	}

	public void setConfigData(byte[] configData) {
		this.configData = configData;
	}

	@Override
	public void run() {
		activity.initBottomData(configData);
		MainActivity.getHandler(activity).sendEmptyMessage(PluginMessageHandler.PLUGIN_INIT);
	}
}
