package cn.tormerio.base.config;

/**
 * 应用开关
 */
public final class AppConfig {

	// 是否开通在线支付（支付宝）：开通时订单显示支付状态、订单详情可去支付
	public static boolean payEnabled = true;
}
