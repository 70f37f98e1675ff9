// Stand-in for the afinal library's AjaxCallBack: the callbacks FinalHttp delivers on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	/** count = total bytes, current = bytes read so far. */
	public void onLoading(long count, long current) {
	}

	/** t is the response body as a String. */
	public void onSuccess(T t) {
	}

	/** errorNo is the HTTP status (0 when no reply came), strMsg the reason. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
