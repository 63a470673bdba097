/*
 * Stand-in for a class of the UnionPay payment plugin host, which no registry serves: closes the plugin.
 */
package unnamed;

import android.content.DialogInterface;

import com.unionpay.upomp.lthj.plugin.ui.MainActivity;

public class ErrorDialogListener implements DialogInterface.OnClickListener {
	private final MainActivity activity;

	public ErrorDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
