/*
 * Stand-in for a class of the UnionPay payment plugin host, which no registry serves: runs plugin
 * init on the main thread when asked.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.unionpay.upomp.lthj.plugin.ui.MainActivity;

public class PluginMessageHandler extends Handler {
	public static final int PLUGIN_INIT = 1;
	private final MainActivity activity;

	public PluginMessageHandler(MainActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == PLUGIN_INIT) {
			MainActivity.runPluginInit(activity);
		}
	}
}
