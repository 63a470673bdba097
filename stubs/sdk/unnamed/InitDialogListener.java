/*
 * Stand-in for a class of the UnionPay payment plugin host, which no registry serves: closes the
 * plugin after an init or order error.
 */
package unnamed;

import com.unionpay.upomp.lthj.plugin.ui.MainActivity;

public class InitDialogListener extends ErrorDialogListener {
	public InitDialogListener(MainActivity activity) {
		super(activity);
	}
}
