/*
 * Handles the environment-choice dialog. Each of the three buttons points AppsDataInfo at one
 * server, reloads the splash screen's data and closes the dialog, while callBack finishes the
 * screen. Every handler casts the context to AppsSplashActivity, so it must be one.
 */
package cn.tormerio.base.utilities;

import android.content.Context;

import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.views.DialogBtClickListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.shell.wuweikongjian.AppsSplashActivity;

/**
 *  自定义选择开发环境
 *
 **/
final class ServerChoiceDialogListener implements DialogBtClickListener {
	private final Context context;
	private final CustomDialog dialog;

	ServerChoiceDialogListener(Context cxt, CustomDialog dialog) {
		context = cxt;
		this.dialog = dialog;
	}
	@Override
	public final void DialogLeftBTOnClick() {
		// 研发118服务器
		AppsDataInfo.getInstance(context).SetDevelopment_118Server();
		((AppsSplashActivity)context).initActivityData();
		// The server is switched before initActivityData runs, so the reload already uses the
		// newly chosen server.
		dialog.DialgCancel();
	}
	@Override
	public final void DialogRigtBTOnClick() {
		// 生产服务器
		AppsDataInfo.getInstance(context).SetProductionServer();
		((AppsSplashActivity)context).initActivityData();
		dialog.DialgCancel();
	}
	@Override
	public final void DialogOneButton() {
		// 研发108服务器
		AppsDataInfo.getInstance(context).SetDevelopment_108Server();
		((AppsSplashActivity)context).initActivityData();
		dialog.DialgCancel();
	}
	@Override
	public final void callBack() {
		((AppsSplashActivity)context).finish();
	}
	
}
