/*
 * AppsHttpRequest.post calls exactly one of these per request, passing itself as request.
 */
package cn.tormerio.base.utilities;

/**
 * HTTP 请求回调，均在主线程调用
 */
public interface HttpRequestListener {

	/**
	 * @param url 请求地址
	 */
	void httpRequestDidFail(AppsHttpRequest request, String url);

	void httpRequestDidFinish(AppsHttpRequest request, String url, String body);
}
