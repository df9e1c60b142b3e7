/*
 * A Volley string request that can attach User-Agent and Cookie headers and stores cookies through
 * an AdsHeaderListener, keyed by a cookie key given at construction. Responses are decoded as
 * UTF-8. For URLs containing "x.gif", the Set-Cookie header is handed back to the listener. A
 * request built with status 2 deletes its URL's stored upload-error record from AdDBManagerImpl
 * once a response is delivered. setAdsHeaderListener must be called before Volley sends the
 * request; otherwise default headers are sent and no cookie is saved.
 */
package tv.huan.ad.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import tv.huan.ad.db.manager.AdDBManagerImpl;

public class AdsRequest extends StringRequest {
	
	private static final String TAG = "AdsRequest";
	/**
	 * Only the value 2 is acted on, in deliverResponse: it marks a request whose URL is kept as
	 * upload-error info in the database.
	 */
	private int status = 0;
	private String url;
	/**
	 * Key used both to read the outgoing cookie and to save the received one, so one key pairs
	 * them up.
	 */
	private String mCookieKey = "";
	/**
	 * Null until setAdsHeaderListener is called; while null, getHeaders falls back to Volley's
	 * defaults and Set-Cookie is dropped.
	 */
	private AdsHeaderListener adsHeaderListener;
	private Context mContext;

	/**
	 * @param method      请求类型
	 * @param url         请求地址
	 * @param listener    响应监听
	 * @param errListener 错误监听
	 */
	public AdsRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errListener, int status, Context context, String cookieKey) {
		super(method, url, listener, errListener);
		this.url = url;
		this.status = status;
		this.mContext = context;
		mCookieKey = cookieKey;
	}

	@Override
	public void deliverError(VolleyError error) {
		Log.i(TAG,  "请求错误-->" + error.toString() + "==" + url);
		super.deliverError(error);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			Map headers = response.headers;
			tv.huan.unity.util.Log.i(TAG, "headers-->" + " :" + headers.toString() + ", url=" +  url);
			if(!TextUtils.isEmpty(url)){
				if(url.contains("x.gif")){
					// Yields null when the response has no Set-Cookie header, and that null is
					// passed on to saveCookies as is.
					String cookie = (String) headers.get("Set-Cookie");
					tv.huan.unity.util.Log.e("Tag", "huai ********get cookies for server==" + cookie);
					if(adsHeaderListener != null){
						adsHeaderListener.saveCookies(mCookieKey, cookie);
					}
				}
			}
			// The body is decoded as UTF-8 whatever charset the Content-Type header names.
			String result = new String(response.data, "UTF-8");

			return Response.success(result,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// A decoding failure becomes a ParseError, which Volley reports through the error
			// path, so deliverError logs it.
			return Response.error(new ParseError(e));
		}
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		if(adsHeaderListener != null){
			Map<String,String> headers = new HashMap<String, String>();
			//设置请求头中的特殊内容，这里是将系统设置中获取内容作为user-agent设置到请求中
			headers.put("User-Agent",  adsHeaderListener.getUserAgent());
			String cookie = adsHeaderListener.getCookies(mCookieKey);
			tv.huan.unity.util.Log.e("tag", "huai ********will upload cookies ==" +  cookie + ", the key="+ mCookieKey );
			// Whatever getCookies returns goes in unchanged, including null, since HashMap allows
			// null values.
			headers.put("Cookie", cookie);
			return headers;
		}
		else{
			return super.getHeaders();
		}

	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		// Returns an empty map instead of null, so callers can add to or iterate it directly.
		if (params == null) params = new HashMap<String, String>();
		return params;
	}

	public void setAdsHeaderListener(AdsHeaderListener adsHeaderListener) {
		this.adsHeaderListener = adsHeaderListener;
	}

	@Override
	public Response.ErrorListener getErrorListener(){
		return super.getErrorListener();
	}

	@Override
	public String getUrl() {
		return super.getUrl();
	}

	@Override
	protected void deliverResponse(String response) {
		if(status == 2){
			tv.huan.unity.util.Log.e(TAG, "see 上报失败信息成功==" +url + "从数据库中移除！");
			// The URL itself is the key of the stored error record; this runs before the success
			// listener is called.
			AdDBManagerImpl.getInstance(mContext).removeAdUploadErrorInfo(url);
		}
		super.deliverResponse(response);
	}

}
