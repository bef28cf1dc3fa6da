/*
 * Sends the app's JSON API requests and downloads files, returning each outcome as a JsonObjState
 * that holds either the parsed JSON body or a negative state code. GET, form POST and multipart
 * POST go through one shared Apache HttpClient, whose interceptors request gzip, add a version
 * header and inflate gzip replies. File and avatar downloads use HttpURLConnection instead and
 * write through FileUtil. Each in-flight request is recorded in two structures: allRequstList, to
 * turn away an identical concurrent call, and requestTaskMap, keyed by URL, so abordRequest can
 * cancel it. Both entries are cleared in finally blocks, so a call leaves no trace whether it
 * succeeds or fails.
 */
package ixrolor.com.ixrolor.scavengingCar;

import android.content.Context;
import android.util.Log;

import ixrolor.com.ixrolor.R;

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
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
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
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelNet {
	/**
	 * One client with a thread-safe connection pool, shared by every fetchHttpData call on this
	 * instance, so calls can run on several threads at once.
	 */
	private AbstractHttpClient httpClient;
	/**
	 * Sent as the cc_token request header by the two download methods in this class.
	 */
	static public String cc_token = null;
	public static String SERVER_HOST = "http://203.0.113.10/";
	//配置到自行車
	public static String batchCreateBikeAndLock=SERVER_HOST + "v1/bike/batchCreateBikeAndLock";
	/**
	 * These endpoint strings are concatenated once, when the class initialises, so assigning
	 * SERVER_HOST later does not change them.
	 */
	public static String getLockInfo=SERVER_HOST + "v1/bike/getLockInfo1";

	private static String TAG = "ModelNet";
	private static final String CHARSET = "utf-8";

	/**
	 * Maps a request URL to its live HttpGet or HttpPost so abordRequest can cancel it; a second
	 * request to the same URL replaces the first entry.
	 */
	private ConcurrentHashMap<String, Object> requestTaskMap;
	/**
	 * Marks of the requests now in flight; Vector.contains relies on RequestMark.equals to spot an
	 * identical request.
	 */
	private Vector<RequestMark> allRequstList;

	@SuppressWarnings("unused")
	public ModelNet() {
		// HTTP/1.1 with UTF-8 content, Expect: 100-continue enabled, and the platform's http.agent
		// property as the User-Agent.
		final HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, CHARSET);
		HttpProtocolParams.setUseExpectContinue(params, true);
		HttpProtocolParams.setUserAgent(params,// 设置http客户端的浏览器模式
				System.getProperty("http.agent"));
		// Waits up to 15,000 ms for a free pooled connection and 15,000 ms to connect; the read
		// timeout on the next lines is 15 * 10000 = 150,000 ms.
		org.apache.http.conn.params.ConnManagerParams.setTimeout(params, 15 * 1000);
		HttpConnectionParams.setConnectionTimeout(params, 15 * 1000);// 设置请求超时
		HttpConnectionParams.setSoTimeout(params, 15 * 10000);// 设置等待数据超时
		final SchemeRegistry schReg = new SchemeRegistry();
		// Only plain http on port 80 is registered, so this client can serve only http URLs.
		schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		final ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
		httpClient = new DefaultHttpClient(conMgr, params);
		requestTaskMap = new ConcurrentHashMap<String, Object>();
		allRequstList = new Vector<ModelNet.RequestMark>();
		// The request interceptor runs before each send and the response interceptor runs before
		// the caller sees the entity, so callers read already-inflated text.
		httpClient.addRequestInterceptor(new GzipHttpRequestInterceptor());
		httpClient.addResponseInterceptor(new GzipHttpResponseInterceptor());
	}

	private static class GzipHttpRequestInterceptor implements HttpRequestInterceptor {
		@Override
		public void process(final HttpRequest request, final HttpContext context) {
			// A caller's own Accept-Encoding header is kept; gzip is asked for only when none is
			// set.
			if (!request.containsHeader("Accept-Encoding")) {
				request.addHeader("Accept-Encoding", "gzip");
			}
			// Added on every request, whether or not the header is already there.
			request.addHeader("cc_version", "1.0");
		}
	}

	private static class GzipHttpResponseInterceptor implements HttpResponseInterceptor {
		@Override
		public void process(final HttpResponse response, final HttpContext context) {
			final HttpEntity entity = response.getEntity();
			// Reads the entity's Content-Encoding header; a response with no such header passes
			// through unchanged.
			final Header ceheader = entity.getContentEncoding();
			if (ceheader != null) {
				inflateGzip(response, ceheader);
			}
		}

		private void inflateGzip(HttpResponse response, Header ceheader) {
			for (HeaderElement element : ceheader.getElements()) {
				// A header value may list several codings; the entity is wrapped at most once, as
				// soon as gzip is found.
				if (element.getName().equalsIgnoreCase("gzip")) {
					response.setEntity(new GzipInflatingEntity(response.getEntity()));
					break;
				}
			}
		}
	}

	private static class GzipInflatingEntity extends HttpEntityWrapper {
		public GzipInflatingEntity(final HttpEntity wrapped) {
			super(wrapped);
		}

		@Override
		public InputStream getContent() throws IOException {
			// Each call wraps a fresh content stream from the wrapped entity in a GZIPInputStream,
			// so bytes are inflated as they are read.
			return new GZIPInputStream(wrappedEntity.getContent());
		}

		@Override
		public long getContentLength() {
			// The inflated size can't be known from the compressed Content-Length, so the length
			// is reported as unknown.
			return -1;
		}
	}
	/**
	 * Identifies a request by URL, HTTP method and parameters, so two calls with the same three
	 * values count as one.
	 */
	private class RequestMark {
		private Map<String, String> paramsMap;
		private String whichData;
		private boolean isPost;
		public RequestMark(String whichData, Map<String, String> paramsMap, boolean isPost) {
			this.whichData = whichData;
			this.paramsMap = paramsMap;
			this.isPost = isPost;
		}

		@Override
		public boolean equals(Object o) {
			RequestMark theOne = (RequestMark) o;
			// The URL strings are compared with ==, so matching needs the very same String object
			// and not just equal text.
			if (isPost == theOne.isPost && whichData == theOne.whichData) {
				try {
					if (paramsMap.size() != theOne.paramsMap.size()) {
						return false;
					}
					Iterator<Map.Entry<String, String>> iter = paramsMap.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry<String, String> entry = iter.next();
						String key = entry.getKey();
						String value = entry.getValue();
						// Every key must map to an equal non-null value in the other map; together
						// with the size check this means the two maps hold the same entries.
						if (theOne.paramsMap.get(key) != null && theOne.paramsMap.get(key).equals(value))
							continue;
						else {
							return false;
						}
					}
					return true;
				} catch (NullPointerException e) {
					// A null map on either side, or a null value, ends up here and counts as not
					// equal.
					return false;
				}

			}
			return false;
		}
	}
	/**
	 * Names one file to send as a multipart part, with partName as the form field name and
	 * filePath as its path on disk.
	 */
	public static class FileParm{
		public boolean isCheckFile;
		public String partName;
		public String filePath;
		
		public FileParm(boolean isCheckFile,String partName,String filePath){
			this.isCheckFile=isCheckFile;
			this.partName=partName;
			this.filePath=filePath;
		}
	}
	
	/**
	 * Posts paramsMap as multipart/form-data with one file part, or delegates to the form-POST
	 * overload when filePm is null. A 403 reply counts as STATE_SERVER_FAIL here and not
	 * STATE_NO_PERMISN. HttpHostConnectException is not checked, so a refused connection ends as
	 * STATE_RES_ABORD.
	 */
	public JsonObjState fetchHttpData(String whichData, Map<String, String> paramsMap ,FileParm filePm) {
		if(filePm==null){// 没有上传文件时按普通POST提交
			return fetchHttpData(whichData, paramsMap, true);
		}
		String url=whichData;
		RequestMark aRequestMark=new ModelNet.RequestMark(whichData, paramsMap, true);
		// If an identical request is already in flight, its mark is taken off the list and this
		// call returns null without sending anything, so a third identical call would go out
		// again.
		if (allRequstList.contains(aRequestMark)) {
			allRequstList.remove(aRequestMark);
			return null;
		}
		allRequstList.add(aRequestMark);
		JsonObjState jsonStateObj = new JsonObjState();
		HttpPost request1 = null;
		try {
			HttpClient client = httpClient;
			HttpResponse response=null;
			if(filePm!=null){
				boolean isFileExist=false;
				String filePath=filePm.filePath;
				// When a non-empty tag is present, "$0" in the data parameter is replaced with it
				// and the file part is left out. This changes the caller's map.
				if(filePm.isCheckFile){
					if(jsonStateObj.getTag()!=null && !jsonStateObj.getTag().equals("")){
						isFileExist=true;
						paramsMap.put("data", paramsMap.get("data").replace("$0", jsonStateObj.getTag()));
					}
				}
				MultipartEntity multipart = new MultipartEntity();
				Iterator<Map.Entry<String, String>> iter3 = paramsMap.entrySet().iterator();
				while (iter3.hasNext()) {
					Map.Entry<String, String> entry = iter3.next();
					// Each parameter becomes a UTF-8 text part.
					multipart.addPart(entry.getKey(), new StringBody(entry.getValue(), Charset.forName(CHARSET)));
				}
				request1 = new HttpPost(url);
				Log.i(TAG, url);
				File file=null;
				FileBody fileBody=null;
				if(!isFileExist){
					file=new File(filePath);
					fileBody=new FileBody(file);
					multipart.addPart(filePm.partName, fileBody);
				}
				// Registered only just before execution, so abordRequest can't reach this request
				// while the body is still being built.
				requestTaskMap.put(whichData, request1);
				request1.setEntity(multipart);
				response=client.execute(request1);
				
			}
			// 200 parses the body as JSON, 401 asks for a fresh login, and any other status is a
			// server failure.
			final int statCode = response.getStatusLine().getStatusCode();
			if (statCode == HttpStatus.SC_OK) {
				final HttpEntity resEntity = response.getEntity();
				String result = (resEntity == null) ? null : EntityUtils.toString(resEntity, CHARSET);
				final JSONObject jsonObj = new JSONObject(result);
				jsonStateObj.setJsonObj(jsonObj);
			} else if (statCode == HttpStatus.SC_UNAUTHORIZED) {
				jsonStateObj.setState(JsonObjState.STATE_RES_RELOGIN);
			} else
				jsonStateObj.setState(JsonObjState.STATE_SERVER_FAIL);
		} catch (Exception e) {
			Log.e(TAG, "网络访问错误---->" + e.toString());
			e.printStackTrace();
			// The instanceof checks run in order, so the first matching type decides the state,
			// and any exception not named falls through to STATE_RES_ABORD.
			if (e instanceof JSONException)
				jsonStateObj.setState(JsonObjState.STATE_JSON_FAIL);
			else if (e instanceof ConnectTimeoutException)
				jsonStateObj.setState(JsonObjState.STATE_NET_TIMEOUT);
			else if (e instanceof SocketTimeoutException) {
				jsonStateObj.setState(JsonObjState.STATE_NET_RESPD_OUT);
			} else if (e instanceof UnknownHostException || e instanceof IllegalArgumentException)
				jsonStateObj.setState(JsonObjState.STATE_HOST_ERRO);
			else
				jsonStateObj.setState(JsonObjState.STATE_RES_ABORD);
		} finally {
			// Runs on every path, so the URL and the mark never outlive this call, and the request
			// is aborted even when an exception left the response unread.
			requestTaskMap.remove(whichData);
			allRequstList.remove(aRequestMark);
			if (request1 != null) {
				request1.abort();
			}
		}
		return jsonStateObj;
	}

	/**
	 * Sends a form POST or a GET and fills a JsonObjState from the reply. It returns null when an
	 * identical request is already in flight, so callers must check for null before reading the
	 * state.
	 */
	public JsonObjState fetchHttpData(String whichData, Map<String, String> paramsMap ,boolean isPost){
		String newUrl=whichData;
		RequestMark aRequestMark=new ModelNet.RequestMark(whichData, paramsMap, isPost);
		if (allRequstList.contains(aRequestMark)) {
			allRequstList.remove(aRequestMark);
			return null;
		}
		allRequstList.add(aRequestMark);
		JsonObjState jsonStateObj = new JsonObjState();
		HttpRequestBase request = null;
		try {
			HttpClient client = httpClient;
			HttpResponse response;
			// A POST is registered in requestTaskMap only when paramsMap is non-null; a POST
			// without parameters goes out with no body and can't be cancelled through
			// abordRequest.
			if (isPost) {
				request = new HttpPost(whichData);// 建立HttpPost物件
				if (paramsMap != null) {
					Iterator<Map.Entry<String, String>> iter = paramsMap.entrySet().iterator();
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					while (iter.hasNext()) {
						Map.Entry<String, String> entry = iter.next();
						params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
					}
					Log.i(TAG, "post params is:" + params);
					HttpEntity entity = new UrlEncodedFormEntity(params, CHARSET);
					requestTaskMap.put(whichData, request);
					((HttpPost) request).setEntity(entity);
				}
				response = client.execute(request);
			} else { // GET
				if (paramsMap != null) { // 若參數列不為null
					// The query is built as key=value pairs joined by "&". Values are URL-encoded
					// as UTF-8 but keys are appended as they are.
					Iterator<Map.Entry<String, String>> iter = paramsMap.entrySet().iterator();
					StringBuilder sbuilder = new StringBuilder();
					while (iter.hasNext()) {
						Map.Entry<String, String> entry = iter.next();
						sbuilder.append(entry.getKey());
						sbuilder.append("=" + URLEncoder.encode(entry.getValue(), "UTF-8") + "&");
					}
					// The trailing "&" is cut off; for example {id: "a b", n: "2"} in that
					// iteration order gives url?id=a+b&n=2.
					newUrl = newUrl + "?" + sbuilder.delete(sbuilder.length() - 1, sbuilder.length());
				}
				Log.i(TAG, "getUrl +params is:" + newUrl);
				// The GET is registered only after the URL is built, so a GET is registered even
				// when paramsMap is null.
				request = new HttpGet(newUrl);
				requestTaskMap.put(whichData, request);
				response = client.execute(request);
			}
			// The response URL is recorded only on 200, and 403 gets its own STATE_NO_PERMISN code
			// in this overload.
			final int statCode = response.getStatusLine().getStatusCode();
			if (statCode == HttpStatus.SC_OK) {
				final HttpEntity resEntity = response.getEntity();
				String result = (resEntity == null) ? null : EntityUtils.toString(resEntity, CHARSET);
				Log.w(TAG, result);
				jsonStateObj.setUrl(whichData);
				final JSONObject jsonObj = new JSONObject(result);
				jsonStateObj.setJsonObj(jsonObj);
			}else {
				Log.i(TAG, "statCode:"+statCode);
				if (statCode == HttpStatus.SC_UNAUTHORIZED) {
					jsonStateObj.setState(JsonObjState.STATE_RES_RELOGIN);
				} else if(statCode ==HttpStatus.SC_FORBIDDEN) {//403没有权限
					jsonStateObj.setState(JsonObjState.STATE_NO_PERMISN);
				}else
					jsonStateObj.setState(JsonObjState.STATE_SERVER_FAIL);
			}
		} catch (Exception e) {
			Log.e(TAG, "网络访问错误---->" + e.toString());
			e.printStackTrace();
			// HttpHostConnectException, a refused or failed connect, is checked first and mapped
			// to STATE_NET_FAIL.
			if (e instanceof HttpHostConnectException)
				jsonStateObj.setState(JsonObjState.STATE_NET_FAIL);
			else if (e instanceof JSONException)
				jsonStateObj.setState(JsonObjState.STATE_JSON_FAIL);
			else if (e instanceof ConnectTimeoutException) {
				jsonStateObj.setState(JsonObjState.STATE_NET_TIMEOUT);
			}else if (e instanceof SocketTimeoutException) {
				jsonStateObj.setState(JsonObjState.STATE_NET_RESPD_OUT);
			} else if (e instanceof UnknownHostException || e instanceof IllegalArgumentException)
				jsonStateObj.setState(JsonObjState.STATE_HOST_ERRO);
			else
				jsonStateObj.setState(JsonObjState.STATE_RES_ABORD);
		} finally {
			// The cleanup matches the multipart overload: the URL and mark are dropped and the
			// request is aborted on every path.
			requestTaskMap.remove(whichData);
			allRequstList.remove(aRequestMark);
			if (request != null) {
				request.abort();
			}
		}
		return jsonStateObj;
	}

	private String getHttpurl(int whichData) {
		String url = null;
		Log.i(TAG, "url is:-------->" + url);
		return url;
	}

	/**
	 * Holds one request's outcome. state stays STATE_INIT (0) on success, or is set to one of the
	 * negative codes, and jsonObj is set only when a 200 body parsed as JSON.
	 */
	public class JsonObjState {
		public static final int STATE_INIT = 0;
		public static final int STATE_JSON_FAIL = -3;
		public static final int STATE_NET_FAIL = -1;
		public static final int STATE_NET_TIMEOUT = -4;
		public static final int STATE_NET_RESPD_OUT = -8;
		public static final int STATE_NO_SDCARD = -7;
		public static final int STATE_SERVER_FAIL = -2;
		public static final int STATE_RES_ABORD = -5;
		public static final int STATE_RES_RELOGIN = -6;
		public static final int STATE_NO_PERMISN = -9;  //没有权限,权限不足
		public static final int STATE_HOST_ERRO = -10;
		private int state = STATE_INIT;
		private JSONObject jsonObj;
		String url;
		String tag;// 用来表示Last-Modified

		/**
		 * Turns a failure state into a localized string resource, with several states sharing one
		 * message. When the state is none of these, it falls back to the body: a non-zero "code"
		 * field returns the server's "msg", and zero returns null.
		 */
		public String dealInterctState(Context context) {

			if (state == STATE_NET_FAIL)
				return context.getString(R.string.data_interct_nonet);
			else if (state == STATE_SERVER_FAIL || state == STATE_RES_RELOGIN || state == STATE_NO_PERMISN)
				return context.getString(R.string.data_interct_serverfail);
			else if (state == STATE_JSON_FAIL)
				return context.getString(R.string.data_interct_jsonfail);
			else if (state == STATE_NET_TIMEOUT || state == STATE_RES_ABORD)
				return context.getString(R.string.data_interct_netfail);
			else if (state == STATE_NO_SDCARD)
				return context.getString(R.string.data_interct_nosdcard);
			else if (state == STATE_NET_RESPD_OUT)
				return context.getString(R.string.data_interct_net_resposeout);
			else if (state == STATE_HOST_ERRO)
				return context.getString(R.string.data_host_erro);
			// A body without "code" or "msg" throws JSONException, which is printed, and null is
			// returned as if the call had succeeded.
			try {
				if (getJsonObj().getInt("code") != 0) {
					return getJsonObj().getString("msg");
				}
			} catch (JSONException e) {
				e.printStackTrace();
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

	@SuppressWarnings("deprecation")
	public void abordRequest(String whichData) {
		// Removing the entry first means the request is aborted at most once, and an unknown or
		// finished URL is a no-op.
		Object obj = requestTaskMap.remove(whichData);
		if (obj == null)
			return;
		// Anything registered that is not an HttpPost is treated as an HttpGet, which holds
		// because only those two types are ever stored.
		if (obj instanceof HttpPost)
			((HttpPost) obj).abort();
		else
			((HttpGet) obj).abort();
	}

	/**
	 * Downloads a file by id to external storage through FileUtil. It returns null on success. It
	 * returns STATE_NO_SDCARD without any network call when there is no storage.
	 */
	public JsonObjState downLoadFile(String fileId, boolean isImg) {
		Log.i(TAG, "downLoadFile:" + fileId + ", isImg:" + isImg);
		JsonObjState jsonStateObj = new JsonObjState();
		if (!FileUtil.sdCardIsExsit()) {
			jsonStateObj.setState(JsonObjState.STATE_NO_SDCARD);
			return jsonStateObj;
		}
		InputStream is = null;
		// The id is put into the path with String.format.
		String urlStr = SERVER_HOST + "/pro/chat/getFile/%s";
		urlStr = String.format(urlStr, fileId);
		try {
			URL url = new URL(urlStr);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			// Unlike the HttpClient paths, this connection has no gzip interceptor and no timeouts
			// set here.
			urlConn.setRequestProperty("cc_token", cc_token);
			is = urlConn.getInputStream();
			File resultFile = FileUtil.wrt2SdByInptFile(fileId, is, isImg);
			// When FileUtil returns null, no exception is thrown, so the caller gets a
			// JsonObjState still at STATE_INIT rather than null.
			if (resultFile != null)
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "网络访问错误---->" + e.toString());
			e.printStackTrace();
			if (e instanceof JSONException)
				jsonStateObj.setState(JsonObjState.STATE_JSON_FAIL);
			else if (e instanceof ConnectTimeoutException)
				jsonStateObj.setState(JsonObjState.STATE_NET_TIMEOUT);
			else if (e instanceof SocketTimeoutException) {
				jsonStateObj.setState(JsonObjState.STATE_NET_RESPD_OUT);
			} else if (e instanceof UnknownHostException || e instanceof IllegalArgumentException)
				jsonStateObj.setState(JsonObjState.STATE_HOST_ERRO);
			else
				jsonStateObj.setState(JsonObjState.STATE_SERVER_FAIL);
			// On any failure the partly written file is removed through FileUtil, so it is not
			// left on storage.
			FileUtil.deletFileWhenErro(fileId, isImg);
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return jsonStateObj;
	}

	/**
	 * Downloads a user's avatar to storage. On success it returns a STATE_INIT result whose tag
	 * holds the response's Last-Modified header.
	 */
	public JsonObjState downLoadNick(String userId) {
		Log.i("nickdownld", "downLoadNick userId:" + userId);
		JsonObjState jsonStateObj = new JsonObjState();
		if (!FileUtil.sdCardIsExsit()) {
			jsonStateObj.setState(JsonObjState.STATE_NO_SDCARD);
			return jsonStateObj;
		}
		InputStream is = null;
		String urlStr = SERVER_HOST + "/avatar/%s";
		urlStr = String.format(urlStr, userId);
		try {
			URL url = new URL(urlStr);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setRequestProperty("cc_token", cc_token);
			is = urlConn.getInputStream();
			FileUtil.wrt2SdByInptNick(userId, is);
			// The tag is set only after the write completes, so a failed download leaves it null.
			jsonStateObj.setTag(urlConn.getHeaderField("Last-Modified"));
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "网络访问错误---->" + e.toString());
			e.printStackTrace();
			if (e instanceof JSONException)
				jsonStateObj.setState(JsonObjState.STATE_JSON_FAIL);
			else if (e instanceof ConnectTimeoutException)
				jsonStateObj.setState(JsonObjState.STATE_NET_TIMEOUT);
			else if (e instanceof SocketTimeoutException) {
				// A FileNotFoundException, which HttpURLConnection throws for error statuses such
				// as 404, leaves the state at STATE_INIT, though the cleanup below still runs.
				jsonStateObj.setState(JsonObjState.STATE_NET_RESPD_OUT);
			} else if (e instanceof FileNotFoundException)
				; // 文件不存在时不改变状态
			else if (e instanceof UnknownHostException || e instanceof IllegalArgumentException)
				jsonStateObj.setState(JsonObjState.STATE_HOST_ERRO);
			else
				jsonStateObj.setState(JsonObjState.STATE_SERVER_FAIL);
			// The avatar file is removed through FileUtil on every exception, including the
			// FileNotFoundException case.
			FileUtil.deletFileWhenNack(userId);
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return jsonStateObj;
	}

}
