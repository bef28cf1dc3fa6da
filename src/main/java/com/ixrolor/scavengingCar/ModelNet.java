/*
 * Sends requests to the lock server and downloads files from it, with the server's base address
 * read from the "lockURL" setting each time an instance is built. fetchHttpData sends form POSTs,
 * query-string GETs or multipart uploads through one shared Apache HttpClient, and downLoadFile
 * and downLoadNick stream files through plain HttpURLConnection. Each call returns a JsonObjState
 * holding either the parsed JSON reply or a negative state code chosen from the HTTP status or the
 * exception type. A Vector of RequestMark entries holds back a request equal to one already in
 * flight, and a URL-keyed map of live requests lets abordRequest cancel a fetch from another
 * thread. Interceptors on the client ask for gzip, add a version header to each request and
 * inflate gzip replies.
 */
package com.ixrolor.scavengingCar;

import android.content.Context;
import android.util.Log;

import com.ixrolor.GlobalApplication;
import com.ixrolor.R;
import com.ixrolor.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelNet {
	private static String TAG = "ModelNet";
	/**
	 * Static and overwritten by every constructor, so all instances and the endpoint strings below
	 * use the address loaded by the most recent construction.
	 */
	public static String SERVER_HOST = "http://203.0.113.10/";
	// 锁服务器地址取自设置 "lockURL", 未设置时用上面的地址
	private static final String DEFAULT_HOST = SERVER_HOST;
	private static final String CHARSET = "utf-8";
	/**
	 * Sent as a request header only by the two download methods; nothing in this class assigns it.
	 */
	public static String cc_token;
	/**
	 * Endpoint URLs built from SERVER_HOST; the constructor rebuilds both after reloading the
	 * host, so read them only after an instance exists.
	 */
	public static String batchCreateBikeAndLock = SERVER_HOST + "v1/bike/batchCreateBikeAndLock";
	public static String getLockInfo = SERVER_HOST + "v1/bike/getLockInfo1";

	/**
	 * Maps a request URL to the live HttpPost or HttpGet so abordRequest can abort it. Keyed by
	 * URL alone, so a second concurrent request to the same URL replaces the first entry, and
	 * whichever finishes first removes it.
	 */
	private ConcurrentHashMap<String, Object> requestTaskMap;

	private AbstractHttpClient httpClient;
	/**
	 * Marks of requests in flight, searched with RequestMark.equals to hold back duplicates.
	 */
	private Vector<RequestMark> allRequstList;

	public ModelNet() {
		SERVER_HOST = new SharedPreferencesUtil(GlobalApplication.getInstance()).getString("lockURL", DEFAULT_HOST);
		batchCreateBikeAndLock = SERVER_HOST + "v1/bike/batchCreateBikeAndLock";
		getLockInfo = SERVER_HOST + "v1/bike/getLockInfo1";
		BasicHttpParams params = new BasicHttpParams();

		// 设置一些基本参数
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, CHARSET);
		// With expect-continue on, a POST with a body sends "Expect: 100-continue" and waits for
		// the server's reply before sending the body.
		HttpProtocolParams.setUseExpectContinue(params, true);

		HttpProtocolParams.setUserAgent(params,
				System.getProperty("http.agent"));
		// 超时设置
		/* 从连接池中取连接的超时时间 */
		ConnManagerParams.setTimeout(params, 15000);
		/* 连接超时 */
		HttpConnectionParams.setConnectionTimeout(params, 15000);
		/* 请求超时 */
		HttpConnectionParams.setSoTimeout(params, 150000);

		// 设置我们的HttpClient支持HTTP模式
		SchemeRegistry schReg = new SchemeRegistry();
		// Only the "http" scheme on port 80 is registered with this client.
		schReg.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		// 使用线程安全的连接管理来创建HttpClient
		ThreadSafeClientConnManager conMgr = new ThreadSafeClientConnManager(
				params, schReg);

		// The thread-safe connection manager lets this one client serve fetchHttpData calls from
		// several threads at once.
		httpClient = new DefaultHttpClient(conMgr, params);
		requestTaskMap = new ConcurrentHashMap<String, Object>();
		allRequstList = new Vector<RequestMark>();

		httpClient.addRequestInterceptor(new GzipHttpRequestInterceptor());
		httpClient.addResponseInterceptor(new GzipHttpResponseInterceptor());
	}

	/**
	 * 自动匹配url地址与参数进行HTTP请求,数据使用POST方式提交,使用UTF-8
	 * 
	 * @param whichData 请求地址
	 * @param paramsMap 请求参数
	 * @param parm 上传文件参数，为null时按普通POST提交
	 * @return 请求结果，相同请求正在进行时返回null
	 */
	public JsonObjState fetchHttpData(final String whichData,
			Map<String, String> paramsMap, FileParm parm) {
		// Without a file parameter the request goes out as an ordinary url-encoded POST.
		if (parm == null) {
			return fetchHttpData(whichData, paramsMap, true);
		}

		// Marked as a POST, so a multipart upload and a plain POST with the same URL and
		// parameters count as the same request.
		RequestMark myRM = new RequestMark(whichData, paramsMap, true);
		// When an equal mark is already listed, the listed mark is removed and null is returned
		// without sending, so callers must handle null; an identical third call then goes through,
		// because the list no longer holds the mark.
		if (allRequstList.contains(myRM)) {
			allRequstList.remove(myRM);
			return null;
		}
		allRequstList.add(myRM);

		JsonObjState jsonState = new JsonObjState();
		HttpPost httpPost = null;

		try {
			HttpClient myHttpClient = httpClient;
			HttpResponse response = null;
			boolean hasFile = false;
			if (parm != null) {
				String filePath = parm.filePath;
				if (parm.isCheckFile) {
					// 有tag时替换data中的$0，否则上传文件
					if (jsonState.getTag() != null && !jsonState.getTag().equals("")) {
						String data = paramsMap.get("data");
						data = data.replace("$0", jsonState.getTag());
						paramsMap.put("data", data);
					} else {
						hasFile = true;
					}
				} else {
					hasFile = true;
				}
				MultipartEntity entity = new MultipartEntity();
				// Each parameter becomes a UTF-8 text part; the file part, when present, is added
				// after them under parm.partName.
				for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
					entity.addPart(entry.getKey(), new StringBody(entry
							.getValue(), Charset.forName(CHARSET)));
				}

				httpPost = new HttpPost(whichData);
				Log.i(TAG, whichData);
				if (hasFile) {
					File file = new File(filePath);
					FileBody bin = new FileBody(file);
					entity.addPart(parm.partName, bin);
				}
				// Registered before execute so abordRequest can reach the request while execute
				// blocks.
				requestTaskMap.put(whichData, httpPost);
				httpPost.setEntity(entity);
				response = myHttpClient.execute(httpPost);
			}

			int statCode = response.getStatusLine().getStatusCode();
			if (statCode == HttpStatus.SC_OK) {
				HttpEntity resEntity = response.getEntity();

				String result = null;
				if (resEntity != null) {
					result = EntityUtils.toString(resEntity, CHARSET);
				}
				jsonState.setJsonObj(new JSONObject(result));
			} else if (statCode == HttpStatus.SC_UNAUTHORIZED) {
				jsonState.setState(JsonObjState.STATE_RES_RELOGIN);
			} else {
				jsonState.setState(JsonObjState.STATE_SERVER_FAIL);
			}
		} catch (Exception e) {
			Log.e(TAG, "网络访问错误---->" + e.toString());
			e.printStackTrace();
			// HttpHostConnectException has no branch here, so a refused connection falls through
			// to STATE_RES_ABORD, whereas the other overload reports STATE_NET_FAIL.
			if (e instanceof JSONException) {
				jsonState.setState(JsonObjState.STATE_JSON_FAIL);
			} else if (e instanceof ConnectTimeoutException) {
				jsonState.setState(JsonObjState.STATE_NET_TIMEOUT);
			} else if (e instanceof SocketTimeoutException) {
				jsonState.setState(JsonObjState.STATE_NET_RESPD_OUT);
			} else if (e instanceof UnknownHostException
					|| e instanceof IllegalArgumentException) {
				jsonState.setState(JsonObjState.STATE_HOST_ERRO);
			} else {
				jsonState.setState(JsonObjState.STATE_RES_ABORD);
			}

		} finally {

			// Runs on success, failure and early return alike; abort releases the request's
			// connection even when the response body was never read.
			requestTaskMap.remove(whichData);
			allRequstList.remove(myRM);
			if (httpPost != null) {
				httpPost.abort();
			}
		}

		return jsonState;
	}

	/**
	 * Sends a url-encoded POST when isPost is true, otherwise a GET with the parameters in the
	 * query string, and maps the outcome to a JsonObjState; returns null when an equal request is
	 * already in flight.
	 */
	public JsonObjState fetchHttpData(final String whichData,
			Map<String, String> paramsMap, boolean isPost) {
		// With a null paramsMap, equals throws inside its try and returns false, so such requests
		// are never held back as duplicates.
		RequestMark myRM = new RequestMark(whichData, paramsMap, isPost);
		if (allRequstList.contains(myRM)) {
			allRequstList.remove(myRM);
			return null;
		}
		allRequstList.add(myRM);
		HttpRequestBase request = null;
		String result = null;
		JsonObjState jsonState = new JsonObjState();
		try {
			HttpClient myHttpClient = httpClient;
			HttpResponse response = null;
			String urlPart = whichData;
			if (isPost) {
				request = new HttpPost(whichData);
				// Only a POST with parameters is put into requestTaskMap, so a POST with null
				// paramsMap cannot be cancelled through abordRequest.
				if (paramsMap != null) {
					// 使用NameValuePair来保存要传递的Post参数
					Iterator<Map.Entry<String, String>> iter = paramsMap.entrySet()
							.iterator();
					List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
					while (iter.hasNext()) {
						Map.Entry<String, String> entry = iter.next();
						params.add(new BasicNameValuePair(entry.getKey(), entry
								.getValue()));
					}
					// 设置字符集
					Log.i(TAG, "post params is:" + params);
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
							params, CHARSET);
					// 请求HttpRequest
					requestTaskMap.put(whichData, request);
					((HttpPost) request).setEntity(entity);
				}
				response = myHttpClient.execute(request);
			} else {
				String getUrl = urlPart;
				if (paramsMap != null) {
					Iterator<Map.Entry<String, String>> iter = paramsMap.entrySet()
							.iterator();
					// Values are URL-encoded but keys are not; for example {a="1 2", b="x"} gives
					// "a=1+2&b=x", in the map's iteration order.
					StringBuilder getBuilder = new StringBuilder();
					while (iter.hasNext()) {
						Map.Entry<String, String> entry = iter.next();
						String key = entry.getKey();
						String value = entry.getValue();
						value = URLEncoder.encode(value, "UTF-8");
						getBuilder.append(key).append("=").append(value)
								.append("&");
					}
					// 去掉末尾的"&"
					if (getBuilder.length() > 0) {
						getBuilder.delete(getBuilder.length() - 1, getBuilder
								.length());
					}
					getUrl = urlPart + "?" + getBuilder.toString();
				}
				Log.i(TAG, "getUrl +params is:" + getUrl);
				request = new HttpGet(getUrl);
				requestTaskMap.put(whichData, request);
				response = myHttpClient.execute(request);
			}
			int statCode = response.getStatusLine().getStatusCode();
			// Any status other than 200 returns early with its state and no JSON; the finally
			// block still clears the mark and aborts the request.
			if (statCode != HttpStatus.SC_OK) {
				Log.i(TAG, "statCode:" + statCode);
				if (statCode == HttpStatus.SC_UNAUTHORIZED) {
					jsonState.setState(JsonObjState.STATE_RES_RELOGIN);
				} else if (statCode == HttpStatus.SC_FORBIDDEN) {
					jsonState.setState(JsonObjState.STATE_NO_PERMISN);
				} else {
					jsonState.setState(JsonObjState.STATE_SERVER_FAIL);
				}
				return jsonState;
			}
			HttpEntity resEntity = response.getEntity();

			if (resEntity != null) {
				result = EntityUtils.toString(resEntity, CHARSET);
			}
			Log.w(TAG, result);

			// The URL is recorded only on this success path, so failed states carry a null url.
			jsonState.setUrl(whichData);
			jsonState.setJsonObj(new JSONObject(result));
		} catch (Exception e) {
			Log.e(TAG, "网络访问错误---->" + e.toString());
			e.printStackTrace();
			// The exception is matched in this order; any type not listed, such as the one thrown
			// when abordRequest aborts the call, becomes STATE_RES_ABORD.
			if (e instanceof HttpHostConnectException) {
				jsonState.setState(JsonObjState.STATE_NET_FAIL);
			} else if (e instanceof JSONException) {
				jsonState.setState(JsonObjState.STATE_JSON_FAIL);
			} else if (e instanceof ConnectTimeoutException) {
				jsonState.setState(JsonObjState.STATE_NET_TIMEOUT);
			} else if (e instanceof SocketTimeoutException) {
				jsonState.setState(JsonObjState.STATE_NET_RESPD_OUT);
			} else if (e instanceof UnknownHostException
					|| e instanceof IllegalArgumentException) {
				jsonState.setState(JsonObjState.STATE_HOST_ERRO);
			} else {
				jsonState.setState(JsonObjState.STATE_RES_ABORD);
			}
		} finally {
			requestTaskMap.remove(whichData);
			allRequstList.remove(myRM);
			if (request != null) {
				request.abort();
			}
		}

		return jsonState;
	}

	private String getHttpurl(int which) {
		String part1 = null;

		Log.i(TAG, "url is:" + "-------->" + part1);
		return part1;

	}

	/**
	 * 取消网络请求操作
	 * 
	 * @param whichData 请求地址
	 */
	public void abordRequest(final String whichData) {
		// Removing first means the fetch's own finally block finds no entry; aborting makes the
		// blocked execute throw, which that fetch's catch turns into a state.
		Object obj = requestTaskMap.remove(whichData);
		if (obj == null) {
			return;
		}
		if (obj instanceof HttpPost) {
			((HttpPost) obj).abort();
		} else {
			((HttpGet) obj).abort();
		}
	}

	/**
	 * 自动匹配url地址进行帖子,聊天图片及头像下载
	 * 
	 * @param filename
	 * @param isTopic
	 * @return 下载成功时返回null
	 */
	public JsonObjState downLoadFile(final String filename,
			final boolean isTopic) {
		Log.i(TAG, "downLoadFile:" + filename + ", isImg:" + isTopic);
		JsonObjState jsonState = new JsonObjState();
		InputStream inptStream = null;
		// Checked before any network access, so without external storage no connection is opened.
		if (!FileUtil.sdCardIsExsit()) {
			jsonState.setState(JsonObjState.STATE_NO_SDCARD);
			return jsonState;
		}

		String urlPart = null;
		// The filename goes into the path as given, without URL encoding.
		urlPart = String.format(SERVER_HOST + "/pro/chat/getFile/%s",
				filename);
		File inptFile = null;
		try {
			URL u = new URL(urlPart);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			conn.setRequestProperty("cc_token", cc_token);
			inptStream = conn.getInputStream();
			// FileUtil consumes the stream; the finally block closes it whether or not writing
			// succeeded.
			inptFile = FileUtil.wrt2SdByInptFile(filename, inptStream,
					isTopic);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "网络访问错误---->" + e.toString());
			e.printStackTrace();
			if (e instanceof JSONException) {
				jsonState.setState(JsonObjState.STATE_JSON_FAIL);
			} else if (e instanceof ConnectTimeoutException) {
				jsonState.setState(JsonObjState.STATE_NET_TIMEOUT);
			} else if (e instanceof SocketTimeoutException) {
				jsonState.setState(JsonObjState.STATE_NET_RESPD_OUT);
			} else if (e instanceof UnknownHostException
					|| e instanceof IllegalArgumentException) {
				jsonState.setState(JsonObjState.STATE_HOST_ERRO);
			} else {
				jsonState.setState(JsonObjState.STATE_SERVER_FAIL);
			}

			// Removes whatever FileUtil may have written for this name, after any caught
			// exception.
			FileUtil.deletFileWhenErro(filename, isTopic);
		} finally {
			if (inptStream != null) {
				try {
					inptStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Success is signalled by null; if FileUtil returns null without throwing, the caller
		// instead gets the state object still at STATE_INIT.
		if (inptFile != null) {
			return null;
		}
		return jsonState;

	}

	/**
	 * 自动匹配url地址进行头像下载
	 * 
	 * @param filename
	 * @return
	 */
	public JsonObjState downLoadNick(final String filename) {
		// Unlike downLoadFile, the state object is returned on success too, with its tag set to
		// the reply's Last-Modified header.
		Log.i("nickdownld", "downLoadNick userId:" + filename);
		JsonObjState jsonState = new JsonObjState();
		InputStream inptStream = null;
		if (!FileUtil.sdCardIsExsit()) {
			jsonState.setState(JsonObjState.STATE_NO_SDCARD);
			return jsonState;
		}

		String urlPart = SERVER_HOST + "/avatar/%s";
		urlPart = String.format(urlPart, filename);

		try {
			URL u = new URL(urlPart);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			conn.setRequestProperty("cc_token", cc_token);
			inptStream = conn.getInputStream();
			// 写入文件
			FileUtil.wrt2SdByInptNick(filename, inptStream);
			// 获取服务器返回的最后一次修改的时间
			String lastmodified = conn.getHeaderField("Last-Modified");
			// Null when the server sends no Last-Modified header.
			jsonState.setTag(lastmodified);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "网络访问错误---->" + e.toString());
			e.printStackTrace();
			if (e instanceof JSONException) {
				jsonState.setState(JsonObjState.STATE_JSON_FAIL);
			} else if (e instanceof ConnectTimeoutException) {
				jsonState.setState(JsonObjState.STATE_NET_TIMEOUT);
			} else if (e instanceof SocketTimeoutException) {
				jsonState.setState(JsonObjState.STATE_NET_RESPD_OUT);
			} else if (e instanceof FileNotFoundException) {
				// 如果下载的头像不存在，则删除本地同名头像文件
			} else if (e instanceof UnknownHostException
					|| e instanceof IllegalArgumentException) {
				jsonState.setState(JsonObjState.STATE_HOST_ERRO);
			} else {
				jsonState.setState(JsonObjState.STATE_SERVER_FAIL);
			}
			// Runs for every caught exception, including FileNotFoundException, whose branch sets
			// no state, so a missing remote avatar leaves STATE_INIT with a null tag and deletes
			// the local copy.
			FileUtil.deletFileWhenNack(filename);
		} finally {
			if (inptStream != null) {
				try {
					inptStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return jsonState;

	}

	/**
	 * Result of one request: state stays STATE_INIT (0) unless a failure was detected, and any
	 * failure is a negative code. As a non-static inner class, each instance belongs to a
	 * ModelNet.
	 */
	public class JsonObjState {
		/**
		 * 初始值
		 */
		public static final int STATE_INIT = 0;
		/**
		 * 网络访问失败
		 */
		public static final int STATE_NET_FAIL = -1;
		/**
		 * 服务器端返回失败
		 */
		public static final int STATE_SERVER_FAIL = -2;
		/**
		 * 返回数据，无法JSON化
		 */
		public static final int STATE_JSON_FAIL = -3;
		/**
		 * 网络连接超时
		 */
		public static final int STATE_NET_TIMEOUT = -4;
		/**
		 * 请求被取消
		 */
		public static final int STATE_RES_ABORD = -5;
		/**
		 * 授权过期
		 */
		public static final int STATE_RES_RELOGIN = -6;
		/**
		 * 无SD卡
		 */
		public static final int STATE_NO_SDCARD = -7;
		/**
		 * 响应超时
		 */
		public static final int STATE_NET_RESPD_OUT = -8;

		/**
		 * 没有权限
		 */
		public static final int STATE_NO_PERMISN = -9;
		/**
		 * 远程主机性错误
		 */
		public static final int STATE_HOST_ERRO = -10;


		/**
		 * 状态
		 */
		private int state = STATE_INIT;

		/**
		 * Set only when the reply was 200 and its body parsed as JSON.
		 */
		private JSONObject jsonObj;

		String url;

		/**
		 * Carries the Last-Modified value from downLoadNick and is read by the multipart fetch to
		 * decide whether to attach the file.
		 */
		String tag;

		/**
		 * Turns the state into a message for display: each failure code maps to a string resource;
		 * for any other state the JSON "code" is read, and a non-zero code returns the server's
		 * "msg", e.g. {"code":3,"msg":"busy"} gives "busy", while code 0 or a missing "code" gives
		 * null.
		 */
		public String dealInterctState(Context context) {
			if (state == STATE_NET_FAIL) {
				return context.getString(R.string.data_interct_nonet);
			} else if (state == STATE_SERVER_FAIL || state == STATE_RES_RELOGIN || state == STATE_NO_PERMISN) {
				return context.getString(R.string.data_interct_serverfail);
			} else if (state == STATE_JSON_FAIL) {
				return context.getString(R.string.data_interct_jsonfail);
			} else if (state == STATE_NET_TIMEOUT || state == STATE_RES_ABORD) {
				return context.getString(R.string.data_interct_netfail);
			} else if (state == STATE_NO_SDCARD) {
				return context.getString(R.string.data_interct_nosdcard);
			} else if (state == STATE_NET_RESPD_OUT) {
				return context.getString(R.string.data_interct_net_resposeout);
			} else if (state == STATE_HOST_ERRO) {
				return context.getString(R.string.data_host_erro);
			} else {
				try {
					// Needs jsonObj to be set here; only JSONException is caught.
					int code = getJsonObj().getInt("code");

					if (code != 0) {
						return getJsonObj().getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public int getState() {
			return state;
		}

		public void setState(int state) {
			this.state = state;
		}

		public JSONObject getJsonObj() {
			return jsonObj;
		}

		public void setJsonObj(JSONObject jsonObj) {
			this.jsonObj = jsonObj;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}

	}

	/**
	 * Identity of a request for duplicate detection, compared only through equals, as
	 * Vector.contains and remove do.
	 */
	private class RequestMark {
		private String whichData;
		private Map<String, String> paramsMap;
		private boolean isPost;

		public RequestMark(String whichData, Map<String, String> paramsMap,
				boolean isPost) {
			this.whichData = whichData;
			this.paramsMap = paramsMap;
			this.isPost = isPost;
		}

		public boolean equals(Object rm2) {
			RequestMark rm = (RequestMark) rm2;
			// The URL is compared by reference, so two marks match only when built from the same
			// String instance, such as the same endpoint constant.
			if (isPost != rm.isPost || whichData != rm.whichData) {
				return false;
			}
			try {
				// Equal only with the same size and every key mapped to an equal non-null value on
				// the other side; a null map on either side throws and is caught as not equal.
				if (paramsMap.size() != rm.paramsMap.size()) {
					return false;
				}
				Iterator<Map.Entry<String, String>> iter = paramsMap.entrySet()
						.iterator();
				while (iter.hasNext()) {
					Map.Entry<String, String> entry = iter.next();
					String key = entry.getKey();
					String val = entry.getValue();
					if (rm.paramsMap.get(key) != null
							&& rm.paramsMap.get(key).equals(val)) {
						continue;
					}
					return false;
				}
			} catch (NullPointerException ne) {
				return false;
			}

			return true;
		}
	}

	/**
	 * Wraps a gzip reply so reading getContent yields the inflated bytes.
	 */
	private static class GzipInflatingEntity extends HttpEntityWrapper {
		public GzipInflatingEntity(HttpEntity wrapped) {
			super(wrapped);
		}

		@Override
		public InputStream getContent() throws IOException {
			return new GZIPInputStream(wrappedEntity.getContent());
		}

		@Override
		public long getContentLength() {
			// -1 means unknown length, since the inflated size differs from the Content-Length of
			// the compressed body.
			return -1;
		}
	}

	private static class GzipHttpResponseInterceptor implements
			HttpResponseInterceptor {
		@Override
		public void process(final HttpResponse response,
				final HttpContext context) {
			final HttpEntity entity = response.getEntity();
			// Any Content-Encoding header triggers the scan, but only a "gzip" element wraps the
			// entity.
			final Header encoding = entity.getContentEncoding();
			if (encoding != null) {
				inflateGzip(response, encoding);
			}
		}

		private void inflateGzip(HttpResponse response, Header encoding) {
			final HeaderElement[] codecs = encoding.getElements();
			for (HeaderElement codec : codecs) {
				// Matched case-insensitively; break ensures the entity is wrapped only once even
				// if "gzip" is listed twice.
				if (codec.getName().equalsIgnoreCase("gzip")) {
					response.setEntity(new GzipInflatingEntity(response
							.getEntity()));
					break;
				}
			}
		}
	}

	/**
	 * Runs before each request sent by httpClient; the download methods use HttpURLConnection and
	 * get neither header.
	 */
	private static class GzipHttpRequestInterceptor implements
			HttpRequestInterceptor {
		@Override
		public void process(final HttpRequest request,
				final HttpContext context) {
			// Keeps an Accept-Encoding header that the caller already set.
			if (!request.containsHeader("Accept-Encoding")) {
				request.addHeader("Accept-Encoding", "gzip");
			}
			// 添加版本信息
			request.addHeader("cc_version", "1.0");
		}
	}
	/**
	 * Describes a file to upload; when isCheckFile is true the file is attached only if the
	 * request's tag is empty.
	 */
	public static class FileParm {
		public boolean isCheckFile;
		// 上传文件对应的表单字段名
		public String partName;
		public String filePath;

		public FileParm(boolean isCheckFile, String partName, String filePath) {
			super();
			this.isCheckFile = isCheckFile;
			this.partName = partName;
			this.filePath = filePath;
		}

	}

}
