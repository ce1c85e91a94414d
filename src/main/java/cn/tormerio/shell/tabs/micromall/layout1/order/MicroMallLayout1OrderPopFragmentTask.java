/*
 * Runnable posted by the payment-success dialog handler. It pops
 * MicroMallLayout1OrderDetailFragment's navigation stack, reached through the listener chain back
 * to the fragment.
 */
package cn.tormerio.shell.tabs.micromall.layout1.order;

// pop 回上一页
final class MicroMallLayout1OrderPopFragmentTask implements Runnable {
	final MicroMallLayout1OrderPaySuccessDialogListener listener;

	MicroMallLayout1OrderPopFragmentTask(
			MicroMallLayout1OrderPaySuccessDialogListener microMallLayout1OrderPaySuccessDialogListener) {
		listener = microMallLayout1OrderPaySuccessDialogListener;
	}

	@Override
	public void run() {
		listener.listener.fragment.navigationFragment.pop();
	}

}
