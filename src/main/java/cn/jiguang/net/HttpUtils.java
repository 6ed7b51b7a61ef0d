/*
 * Sends HTTP requests over HttpURLConnection and turns every outcome into an HttpResponse with a
 * status code and body. get and post share one path. openConnection picks a direct or proxied
 * connection, initSsl prepares a shared SSL context for HTTPS, and applyRequest sets headers and
 * timeouts. The body is then read in charset, and readResponse records the status and two headers.
 * Failures map to fixed codes from 2998 to 3007 instead of being thrown, and the static
 * sslHandshakeFailed flag, shared by all calls, changes how later HTTPS calls set up trust and
 * retry.
 */
package cn.jiguang.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import cn.jiguang.log.Logger;
import cn.jiguang.utils.SslTrustManager;
import cn.jiguang.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.TrustManager;

public class HttpUtils {

	/**
	 * Lookup table filled once by the static initializer; log tags, messages, header names, the
	 * protocol, the permission and the request method are all read from it by index, so entries
	 * must keep their positions.
	 */
	private static final String[] strs;
	/**
	 * Used both to decode response bodies and to URL-encode query values.
	 */
	public static final String charset;
	/**
	 * Host of the HTTP proxy that openConnection uses on port 80 for matching non-Wi-Fi networks.
	 */
	public static final String proxyHost;
	private static final SimpleDateFormat dateFormat;
	/**
	 * Static and shared by all calls; set on the first SSL handshake failure and never cleared, it
	 * switches initSsl to default trust and enables the URL-rewrite retry.
	 */
	private static boolean sslHandshakeFailed;
	static {
		// Decodes the string table: the first entry is the charset, the second the proxy host, then the 32 table entries
		String[] table = new String[32];
		String str = "";
		String charsetValue = null;
		String proxyHostValue = null;
		// State starts at 31 so the first two decoded values go to charset and proxyHost; state -1
		// then falls to the default branch, which fills table[0], and states 0 through 30 fill
		// table[1] to table[31].
		int state = 31;
		int index = 0;
		decode:
		while (true) {
			char[] chars = str.toCharArray();
			int length = chars.length;
			// For strings longer than one character, each character takes two passes of the inner
			// loop: one sets decodeNext, the next XORs chars[pos] and advances pos, until the
			// length check ends the string.
			boolean decodeNext = length <= 1;
			int pos = 0;
			while (true) {
				if (decodeNext) {
					// The key cycles with pos % 5 over five fixed values; for example pos 7 gives
					// 7 % 5 = 2, so that character is XORed with 50.
					chars[pos] = (char) (chars[pos] ^ (pos % 5 != 0 ? pos % 5 != 1 ? pos % 5 != 2 ? pos % 5 != 3 ? 70 : 54 : 50 : 77 : 33));
					pos++;
					decodeNext = false;
				} else if (length <= pos) {
					// Interned so equal decoded values share one instance.
					String value = new String(chars).intern();
					switch (state) {
						case 0:
							table[index] = value;
							str = "";
							state = 1;
							index = 2;
							break;
						case 1:
							table[index] = value;
							str = "";
							state = 2;
							index = 3;
							break;
						case 2:
							table[index] = value;
							str = "";
							state = 3;
							index = 4;
							break;
						case 3:
							table[index] = value;
							str = "";
							state = 4;
							index = 5;
							break;
						case 4:
							table[index] = value;
							str = "";
							state = 5;
							index = 6;
							break;
						case 5:
							table[index] = value;
							str = "";
							state = 6;
							index = 7;
							break;
						case 6:
							table[index] = value;
							str = "";
							state = 7;
							index = 8;
							break;
						case 7:
							table[index] = value;
							str = "";
							state = 8;
							index = 9;
							break;
						case 8:
							table[index] = value;
							str = "";
							state = 9;
							index = 10;
							break;
						case 9:
							table[index] = value;
							str = "";
							state = 10;
							index = 11;
							break;
						case 10:
							table[index] = value;
							str = "";
							state = 11;
							index = 12;
							break;
						case 11:
							table[index] = value;
							str = "";
							state = 12;
							index = 13;
							break;
						case 12:
							table[index] = value;
							str = "";
							state = 13;
							index = 14;
							break;
						case 13:
							table[index] = value;
							str = "";
							state = 14;
							index = 15;
							break;
						case 14:
							table[index] = value;
							str = "";
							state = 15;
							index = 16;
							break;
						case 15:
							table[index] = value;
							str = "";
							state = 16;
							index = 17;
							break;
						case 16:
							table[index] = value;
							str = "";
							state = 17;
							index = 18;
							break;
						case 17:
							table[index] = value;
							str = "";
							state = 18;
							index = 19;
							break;
						case 18:
							table[index] = value;
							str = "";
							state = 19;
							index = 20;
							break;
						case 19:
							table[index] = value;
							str = "";
							state = 20;
							index = 21;
							break;
						case 20:
							table[index] = value;
							str = "";
							state = 21;
							index = 22;
							break;
						case 21:
							table[index] = value;
							str = "";
							state = 22;
							index = 23;
							break;
						case 22:
							table[index] = value;
							str = "";
							state = 23;
							index = 24;
							break;
						case 23:
							table[index] = value;
							str = "";
							state = 24;
							index = 25;
							break;
						case 24:
							table[index] = value;
							str = "";
							state = 25;
							index = 26;
							break;
						case 25:
							table[index] = value;
							str = "";
							state = 26;
							index = 27;
							break;
						case 26:
							table[index] = value;
							str = "";
							state = 27;
							index = 28;
							break;
						case 27:
							table[index] = value;
							str = "";
							state = 28;
							index = 29;
							break;
						case 28:
							table[index] = value;
							str = "";
							state = 29;
							index = 30;
							break;
						case 29:
							table[index] = value;
							str = "";
							state = 30;
							index = 31;
							break;
						case 30:
							table[index] = value;
							break decode;
						case 31:
							charsetValue = value;
							str = "";
							state = 32;
							break;
						case 32:
							proxyHostValue = value;
							str = "";
							state = -1;
							break;
						default:
							table[index] = value;
							str = "";
							state = 0;
							index = 1;
							break;
					}
					// Restarts the outer loop on the next string, recomputing its length and
					// resetting pos.
					continue decode;
				} else {
					decodeNext = true;
				}
			}
		}
		charset = charsetValue;
		proxyHost = proxyHostValue;
		strs = table;
		// These fields are also declared further down with initializers, which run after this
		// block because static initialization follows textual order.
		allowSslRetry = true;
		sSSLContext = null;
		sTrustManager = null;
		// The pattern is the last table entry, formatted with the English locale.
		dateFormat = new SimpleDateFormat(strs[31], Locale.ENGLISH);
	}

	/**
	 * Sends the request with the connection's default method.
	 */
	public static HttpResponse get(Context context, HttpRequest request) {
		HttpResponse response = null;
		// A null request yields null rather than an error response.
		if (request == null) {
			return response;
		}
		response = new HttpResponse(request.getUrl());
		HttpURLConnection conn = null;
		try {
			conn = openConnection(context, request.getUrl());
			if (conn instanceof HttpsURLConnection) {
				// Runs on every HTTPS call, rebuilding the shared context according to
				// sslHandshakeFailed.
				initSsl();
				if (null != sSSLContext)
					((HttpsURLConnection) conn).setSSLSocketFactory(sSSLContext.getSocketFactory());
				if (null != sTrustManager)
					((HttpsURLConnection) conn).setHostnameVerifier((HostnameVerifier) sTrustManager);
			}
			// Headers and timeouts must be set before getInputStream opens the connection.
			applyRequest(request, conn);
			if (request.shouldReadResponse()) {
				// getInputStream throws for error statuses such as 404, so those responses end in
				// the IOException branch and never reach readResponse.
				byte[] result = readAll(conn.getInputStream());
				if (result != null) {
					response.setResponseBody(new String(result, charset));
				}
			}
			// Records the real HTTP status only on success; each catch below sets its own code
			// instead.
			readResponse(conn, response);
		} catch (MalformedURLException malformedException) {
			Logger.warn(strs[5], strs[0] + malformedException.getMessage());
			response.setStatusCode(3004);
			response.setResponseBody(strs[2]);
			return response;
		} catch (IOException ioException) {
			// 2998 is the fallback for IOExceptions not matched below; the specific subclasses
			// override it.
			response.setStatusCode(2998);
			response.setResponseBody(strs[13]);
			if (ioException instanceof SocketTimeoutException) {
				response.setStatusCode(3001);
				response.setResponseBody(strs[6]);
			} else if (ioException instanceof UnknownHostException) {
				response.setStatusCode(3003);
				response.setResponseBody(strs[10]);
			} else if (ioException instanceof SSLHandshakeException) {
				response.setStatusCode(3005);
				response.setResponseBody(strs[1]);
				// A second handshake failure retries once with the rewritten URL
				if (sslHandshakeFailed && allowSslRetry && request.getUrl().startsWith(strs[8])) {
					Logger.debug(strs[5], strs[25]);
					request.setUrl(fixUrl(request.getUrl()));
					// Nested calls share the same static flag; a StackOverflowError from deep
					// nesting is mapped to 3007 further down.
					response = get(context, request);
					return response;
				}
				// A first handshake failure only sets the flag, so the next HTTPS call switches
				// trust setup before any retry can happen.
				sslHandshakeFailed = true;
			}
			Logger.warn(strs[5], strs[7] + ioException.getMessage());
			return response;
		} catch (StackOverflowError overflowError) {
			Logger.warn(strs[5], strs[4]);
			response.setStatusCode(3007);
			response.setResponseBody(strs[4]);
		} catch (Exception exception) {
			Logger.warn(strs[5], strs[3] + exception.getMessage());
			response.setStatusCode(3006);
			response.setResponseBody(strs[11] + exception.getMessage());
		} finally {
			// Also runs after the early returns in the catches, so the connection is released on
			// every path.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return response;
	}

	/**
	 * Returns the URL unchanged when it is empty or does not start with strs[19]; otherwise the
	 * first five characters are replaced.
	 */
	private static String fixUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		try {
			if (url.startsWith(strs[19])) {
				// substring(5) keeps everything from index 5 on; a 20-character URL keeps its last
				// 15 characters after the new prefix.
				url = strs[20] + url.substring(5);
			}
		} catch (Exception exception) {
			Logger.debug(strs[5], strs[18] + exception.getMessage());
		}

		return url;
	}

	/**
	 * Writes each entry as key, separator and value URL-encoded in charset, with the entry
	 * separator only between entries; order follows the map's iteration, and an exception during
	 * encoding ends the loop and returns what was built so far.
	 */
	public static String buildQuery(Map<String, String> params) {
		StringBuilder sb = new StringBuilder("");
		if (params != null && params.size() > 0) {
			Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
			try {
				while (iterator.hasNext()) {
					Map.Entry<String, String> e = iterator.next();
					sb.append(e.getKey());
					sb.append("");
					sb.append(URLEncoder.encode(e.getValue(), charset));
					if (iterator.hasNext()) {
						sb.append("");
					}
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		return sb.toString();
	}

	public static boolean allowSslRetry = true;

	/**
	 * Throws MalformedURLException for a bad spec, which get and post map to 3004.
	 */
	public static HttpURLConnection openConnection(Context context, String urlSpec) throws IOException {
		URL url = new URL(urlSpec);
		URLConnection urlc = null;
		// 0 is PackageManager.PERMISSION_GRANTED; without a context or without the permission the
		// connection is always direct.
		if (context != null && context.getPackageManager().checkPermission(strs[29], context.getPackageName()) == 0) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(strs[27]);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			// Type 1 is ConnectivityManager.TYPE_WIFI, so only active non-Wi-Fi networks are
			// checked for a proxy.
			if (ni != null && ni.getType() != 1) {
				String extra = ni.getExtraInfo();
				if (extra != null
						&& (extra.equals(strs[26]) || extra.equals(strs[30]) || extra.equals(strs[28]))) {
					InetSocketAddress sockAddress = new InetSocketAddress(proxyHost, 80);
					Proxy proxy = new Proxy(Proxy.Type.HTTP, sockAddress);
					urlc = url.openConnection(proxy);
				} else {
					urlc = url.openConnection();
				}
			} else {
				urlc = url.openConnection();
			}
		} else {
			urlc = url.openConnection();
		}
		// The cast throws ClassCastException for non-HTTP schemes.
		return (HttpURLConnection) urlc;
	}

	/**
	 * Rebuilt by each initSsl call and read right afterwards by get and post.
	 */
	private static SSLContext sSSLContext = null;
	/**
	 * Assigned only in the branch taken before any handshake failure, so afterwards it keeps its
	 * last value and is still set as the hostname verifier.
	 */
	private static TrustManager sTrustManager = null;

	/**
	 * After a handshake failure, initializes the context with the platform's default trust
	 * managers and a new SecureRandom; before one, uses an SslTrustManager as the only trust
	 * manager; exceptions are only logged.
	 */
	public static void initSsl() {
		try {
			if (sslHandshakeFailed) {
				sSSLContext = SSLContext.getInstance(strs[16]);
				sSSLContext.init(null, null, new SecureRandom());
			} else {
				sTrustManager = new SslTrustManager();
				sSSLContext = SSLContext.getInstance(strs[16]);
				sSSLContext.init(null, new TrustManager[] {
					sTrustManager
				}, null);
			}
		} catch (NoSuchAlgorithmException algorithmException) {
			Logger.warn(strs[5], strs[14] + algorithmException.getMessage());
		} catch (KeyManagementException keyException) {
			Logger.warn(strs[5], strs[17] + keyException.getMessage());
		} catch (Exception exception) {
			Logger.warn(strs[5], strs[15] + exception.getMessage());
		}
	}

	/**
	 * Negative timeouts leave the connection's defaults; zero is passed through, which
	 * HttpURLConnection treats as no timeout.
	 */
	private static void applyRequest(HttpRequest request, HttpURLConnection conn) {
		if (request != null && conn != null) {
			setHeaders(request.getHeaders(), conn);
			if (request.getConnectTimeout() >= 0) {
				conn.setConnectTimeout(request.getConnectTimeout());
			}
			if (request.getReadTimeout() >= 0) {
				conn.setReadTimeout(request.getReadTimeout());
			}
		}
	}

	/**
	 * getResponseCode replaces any status set earlier; two response headers are copied under names
	 * from the table, stored as null when the header is absent.
	 */
	private static void readResponse(HttpURLConnection conn, HttpResponse response) throws IOException {
		if (conn == null) {
			return;
		}
		response.setStatusCode(conn.getResponseCode());
		response.setResponseHeader(strs[23], conn.getHeaderField(strs[22]));
		response.setResponseHeader(strs[24], conn.getHeaderField(strs[21]));
	}

	/**
	 * Entries with empty keys are skipped; values are passed through as given.
	 */
	public static void setHeaders(Map<String, String> headers, HttpURLConnection conn) {
		if (headers != null && headers.size() != 0 && conn != null) {
			Iterator<Map.Entry<String, String>> ite = headers.entrySet().iterator();

			while (ite.hasNext()) {
				Map.Entry<String, String> entry = ite.next();
				if (!StringUtils.isEmpty(entry.getKey())) {
					conn.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
		}
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes it; the result is
	 * never null and is empty for an empty stream.
	 */
	public static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];

		int len;
		while ((len = is.read(buf)) != -1) {
			bos.write(buf, 0, len);
		}
		is.close();
		return bos.toByteArray();
	}

	/**
	 * Sends the request body with the configured request method.
	 */
	public static HttpResponse post(Context context, HttpRequest request) {
		HttpResponse response = null;
		if (request == null) {
			return response;
		}
		response = new HttpResponse(request.getUrl());

		HttpURLConnection conn = null;
		try {
			conn = openConnection(context, request.getUrl());
			if (conn instanceof HttpsURLConnection) {
				initSsl();
				if (null != sSSLContext)
					((HttpsURLConnection) conn).setSSLSocketFactory(sSSLContext.getSocketFactory());
				if (null != sTrustManager)
					((HttpsURLConnection) conn).setHostnameVerifier((HostnameVerifier) sTrustManager);
			}
			applyRequest(request, conn);
			// The method comes from the table and must be set before getOutputStream connects.
			conn.setRequestMethod(strs[9]);
			// Required for getOutputStream; set even when the body is null.
			conn.setDoOutput(true);
			conn.setDoInput(true);
			byte[] body = request.getBody();
			if (body != null) {
				// Writing the body opens the connection, so request settings cannot change after
				// this point.
				conn.getOutputStream().write(body);
			}
			if (request.shouldReadResponse()) {
				byte[] result = readAll(conn.getInputStream());
				if (result != null) {
					response.setResponseBody(new String(result, charset));
				}
			}
			readResponse(conn, response);
		} catch (MalformedURLException malformedException) {
			Logger.warn(strs[5], strs[0] + malformedException.getMessage());
			response.setStatusCode(3004);
			response.setResponseBody(strs[2]);
			return response;
		} catch (IOException ioException) {
			response.setStatusCode(2998);
			response.setResponseBody(strs[13]);
			if (ioException instanceof SocketTimeoutException) {
				response.setStatusCode(3001);
				response.setResponseBody(strs[6]);
			} else if (ioException instanceof UnknownHostException) {
				response.setStatusCode(3003);
				response.setResponseBody(strs[10]);
			} else if (ioException instanceof SSLHandshakeException) {
				response.setStatusCode(3005);
				response.setResponseBody(strs[1]);
				// A second handshake failure retries once with the rewritten URL
				if (sslHandshakeFailed && allowSslRetry && request.getUrl().startsWith(strs[8])) {
					Logger.debug(strs[5], strs[12]);
					request.setUrl(fixUrl(request.getUrl()));
					response = post(context, request);
					return response;
				}
				sslHandshakeFailed = true;
			}
			// Unlike get, this branch falls through to the final return, which hands back the same
			// response.
			Logger.warn(strs[5], strs[7] + ioException.getMessage());
		} catch (StackOverflowError overflowError) {
			Logger.warn(strs[5], strs[4]);
			response.setStatusCode(3007);
			response.setResponseBody(strs[4]);
		} catch (Exception exception) {
			Logger.warn(strs[5], strs[3] + exception.getMessage());
			response.setStatusCode(3006);
			response.setResponseBody(strs[11] + exception.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return response;
	}
}
