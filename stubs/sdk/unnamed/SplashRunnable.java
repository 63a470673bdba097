/*
 * Stand-in for a class of the UnionPay payment plugin host, which no registry serves: after the
 * splash, takes the merchant's call and runs the plugin's checks and init in order.
 */
package unnamed;

import android.content.Intent;

import com.unionpay.upomp.lthj.plugin.ui.MainActivity;

public class SplashRunnable implements Runnable {
	private final MainActivity activity;

	public SplashRunnable(MainActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		PluginState state = PluginState.reset();
		Intent intent = activity.getIntent();
		state.actionCmd = intent.getStringExtra("action_cmd");
		state.merchantPackageName = intent.getStringExtra("merchantPackageName");
		byte[] order = intent.getByteArrayExtra("xml");
		MainActivity.setResourceStore(activity, new ResourceStore(activity));
		MainActivity.setConfigPath(activity, activity.getFilesDir() + "/upomp_lthj_config");
		if (!MainActivity.runResourceCheck(activity)) {
			activity.showInitDialog("插件资源校验失败");
			return;
		}
		if (!MainActivity.runCommandValidation(activity, order, state.actionCmd)) {
			return;
		}
		MainActivity.runCarrierDetection(activity);
		activity.initBottomData(null);
		MainActivity.runPluginInit(activity);
	}
}
