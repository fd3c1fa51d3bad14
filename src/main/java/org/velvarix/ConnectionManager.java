/*
 * Static helpers for reaching network hosts: an HTTP HEAD probe, an operating-system ping, a
 * request sender that dispatches on a connection type string, and a small pool of socket handlers.
 * Requests get a SocketHandler from getSocketHandler, use its underlying connection, read the
 * whole reply into a String and disconnect in a finally block; failures give null rather than an
 * exception. The pool is a class-wide Vector; returnSocketConnector and getSocketConnector lock on
 * the class while changing it, and resetConnections runs inside that lock.
 */
package org.velvarix;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.DefaultHttpClientConnection;
import org.apache.http.message.BasicHttpEntityEnclosingRequest;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestExecutor;
import org.apache.http.protocol.RequestConnControl;
import org.apache.http.protocol.RequestContent;
import org.apache.http.protocol.RequestExpectContinue;
import org.apache.http.protocol.RequestTargetHost;
import org.apache.http.protocol.RequestUserAgent;
import org.apache.http.util.EntityUtils;
import org.velvarix.conn.ConnectionInfo;
import org.velvarix.conn.HttpConnection;
import org.velvarix.conn.SocketHandler;
import org.velvarix.conn.UrlConnection;
import org.velvarix.util.HttpConst;

public class ConnectionManager {
	
	/**
	 * Upper bound on pooled handlers; returnSocketConnector refuses a sixth.
	 */
	private static final int poolSize = 5;
	
	private static Vector connectionPool = new Vector();
	
	public static boolean pingURL(String url, int timeout) {
		url = url.replaceFirst("^https", "http");
	    try {
	        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
	        connection.setConnectTimeout(timeout);
	        connection.setReadTimeout(timeout);
	        connection.setRequestMethod("HEAD");
	        int responseCode = connection.getResponseCode();
	        return (200 <= responseCode && responseCode < 500);
	    } catch (Exception e) {
	        return false;
	    }
	}
	
	/**
	 * Gives every HTTPS URL connection the process opens from then on a new SSL context that checks
	 * the server certificate against the certificates the JVM trusts; host names stay checked.
	 */
	public static void overrideSSL_Certs() throws Exception {
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init((KeyStore) null);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, factory.getTrustManagers(), new SecureRandom());
		HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
	}

	public static boolean ping(String url) {
		boolean toReturn = false;
		String ip = url.toLowerCase();
		if (HttpConst.startsWithHttp(ip)) {
			ip = HttpConst.removeHttp(ip);
		}
		int addEnd = ip.indexOf(":");
		if (addEnd > 0) {
			ip = ip.substring(0, addEnd);
		}
		// An empty host or one starting with "-" returns false before any process runs, so ping
		// never reads the host as an option.
		if (ip.length() == 0 || ip.startsWith("-")) {
			return toReturn;
		}
		try {
			String[] pingCmd;
			// Windows ping counts echo requests with -n, other systems with -c; either way exactly
			// one is sent.
			if (System.getProperty("os.name").startsWith("Windows")) {
				pingCmd = new String[] {"ping", "-n", "1", ip};
			}
			else {
				pingCmd = new String[] {"ping", "-c", "1", ip};
			}
			// The command is passed as an array, so no shell parses the host; waitFor blocks this
			// thread until ping exits, and exit code 0 alone means reachable.
			Process process_for_ping = Runtime.getRuntime().exec(pingCmd);
			process_for_ping.waitFor();
			if (process_for_ping.exitValue()==0) {
				toReturn = true;
			}
		}
		catch(Exception e) {
			;
		}
		return toReturn;
	}

	/**
	 * Dispatches on the literal type: "http_conn" posts data as the request body, "url_conn" sends
	 * it as a query string; any other type returns null without contacting the host.
	 */
	public static String sendGetRequest(String connectionType, String parsedAddress, String data, int timeout) {
		String toReturn = null;
		if (connectionType.equals("http_conn")) {
			toReturn = sendHttpRequest(parsedAddress, data, timeout);
		}
		else if (connectionType.equals("url_conn")) {
			toReturn = sendUrlRequest(parsedAddress, data, timeout);
		}
		return toReturn;
	}

	/**
	 * Returns null for an address HttpConst does not see as http, when no socket handler is
	 * available, or on any exception, which is swallowed.
	 */
	private static String sendHttpRequest(String address, String data, int timeout) {
		URL url = null;
		HttpResponseInterceptor responseInterceptor = null;
		String response = null;
		SocketHandler socketConnector = null;
		if (HttpConst.startsWithHttp(address)) {
			try {
				url = new URL(address);
				HttpParams params = new BasicHttpParams();
				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
				HttpProtocolParams.setUserAgent(params, "Jakarta-HttpComponents/1.1");
				HttpProtocolParams.setUseExpectContinue(params, true);
				BasicHttpProcessor httpproc = new BasicHttpProcessor();
				httpproc.addInterceptor(new RequestContent());
				httpproc.addInterceptor(new RequestTargetHost());
				httpproc.addInterceptor(new RequestConnControl());
				httpproc.addInterceptor(new RequestUserAgent());
				httpproc.addInterceptor(new RequestExpectContinue());
				HttpContext context = new BasicHttpContext(null);
				HttpHost host = new HttpHost(url.getHost(), url.getPort());
				context.setAttribute(ExecutionContext.HTTP_CONNECTION, responseInterceptor);
				context.setAttribute(ExecutionContext.HTTP_TARGET_HOST, host);
				socketConnector = getSocketHandler("http_conn", url, timeout);
				if (socketConnector!=null) {
					HttpConnection hConn = (HttpConnection)socketConnector.getConnection();
					DefaultHttpClientConnection conn = (DefaultHttpClientConnection)hConn.getConn();
					HttpRequestExecutor httpexecutor = new HttpRequestExecutor();
					BasicHttpEntityEnclosingRequest request = new BasicHttpEntityEnclosingRequest("POST", address);
					StringEntity myEntity = new StringEntity(data, HTTP.ISO_8859_1);
					request.setEntity(myEntity);
					request.setParams(params);
					// preProcess runs the added interceptors, which set headers such as
					// Content-Length, Host, Connection, User-Agent and Expect before execute sends
					// the request.
					httpexecutor.preProcess(request, httpproc, context);
					HttpResponse httpResponse = httpexecutor.execute(request, conn, context);
					response = EntityUtils.toString(httpResponse.getEntity());
				}
			} catch (Exception e) {
			} finally {
				// The connection is disconnected after every attempt, success or failure, rather
				// than handed back through returnSocketConnector.
				if (socketConnector!=null) {
					try {
						socketConnector.getConnection().disconnect();
					} catch (Exception e) {
					}
				}
			}
		}
		return response;
	}

	/**
	 * Reads the reply line by line and joins the lines with no separator, so a body of "a\nb"
	 * comes back as "ab"; as with the POST path, failures give null.
	 */
	private static String sendUrlRequest(String address, String data, int timeout) {
		URL url = null;
		String response = null;
		SocketHandler socketHandler = null;
		BufferedReader reader = null;
		if (HttpConst.startsWithHttp(address)) {
			try {
				String parsedAddress = address;
				if (data!=null && data.length()>0) {
					parsedAddress += "?"+data;
				}
				url = new URL(parsedAddress);
				socketHandler = getSocketHandler("url_conn", url, timeout);
				if (socketHandler!=null) {
					UrlConnection uConn = (UrlConnection)socketHandler.getConnection();
					URLConnection conn = (URLConnection)uConn.getConn();
					reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					StringBuffer responseBuffer = new StringBuffer();
					String line = null;
					while ((line = reader.readLine()) !=null) {
						responseBuffer.append(line);  
					}
					reader.close();
					response = new String(responseBuffer.toString());	
				}
			} catch (Exception e) {
			} finally {
				try {
					if (reader!=null) {
						reader.close();
					}
				} catch (Exception e) {
				}
				if (socketHandler!=null) {
					try {
						socketHandler.getConnection().disconnect();
					} catch (Exception e) {
					}
				}
			}
		}
		return response;
	}
	
	/**
	 * The target host joins host and file part, e.g. "h" plus "/a?b" gives "h/a?b", with the URL's
	 * port (-1 when none is given); for a URL connection it is the whole URL, so that its scheme
	 * and port hold. Exceptions propagate to the caller.
	 */
	public static SocketHandler getSocketHandler(String connectionType, URL url, int timeout) throws Exception {
		URL origUrl = null;
		HttpResponseInterceptor responseInterceptor = null;
		try {
			origUrl = url;
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
			HttpProtocolParams.setUserAgent(params, "Jakarta-HttpComponents/1.1");
			HttpProtocolParams.setUseExpectContinue(params, true);
			BasicHttpProcessor httpproc = new BasicHttpProcessor();
			httpproc.addInterceptor(new RequestContent());
			httpproc.addInterceptor(new RequestTargetHost());
			httpproc.addInterceptor(new RequestConnControl());
			httpproc.addInterceptor(new RequestUserAgent());
			httpproc.addInterceptor(new RequestExpectContinue());
			HttpContext context = new BasicHttpContext(null);
			HttpHost host = new HttpHost(connectionType.equals(HttpConst.URLCONN) ? origUrl.toString()
					: origUrl.getHost()+origUrl.getFile(), origUrl.getPort());
			context.setAttribute(ExecutionContext.HTTP_CONNECTION, responseInterceptor);
			context.setAttribute(ExecutionContext.HTTP_TARGET_HOST, host);
			// Only type, timeout, params and host reach SocketHandler.getSocketHandler, which
			// builds the handler from this ConnectionInfo.
			ConnectionInfo connectionInput = new ConnectionInfo();
			connectionInput.connectionType = connectionType;
			connectionInput.timeout = timeout;
			connectionInput.hParams = params;
			connectionInput.setHostAddresses(host);
			return SocketHandler.getSocketHandler(connectionInput);
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Accepts a handler only if its connection is an HTTP one and fewer than five are pooled; it
	 * is then disconnected and appended, and true tells the caller the pool now owns it. On false,
	 * as with a full pool, the caller keeps it.
	 */
	public static synchronized boolean returnSocketConnector(SocketHandler socketHandler) throws Exception {
		boolean toReturn = false;
		try {
			if (socketHandler.getConnection().isHttpConnection()
				&& connectionPool.size()<poolSize) {
				socketHandler.getConnection().disconnect();
				connectionPool.addElement(socketHandler);
				toReturn = true;
			}
		} catch (Exception e) {
			throw e;
		}
		return toReturn;
	}
	
	/**
	 * Drops closed handlers first, then removes and returns the oldest remaining one, so handlers
	 * come out in the order they were returned; null when the pool is empty.
	 */
	public static synchronized SocketHandler getSocketConnector() {
		SocketHandler toReturn = null;
		resetConnections();
		if (connectionPool.size()>0) {
			toReturn = (SocketHandler)connectionPool.elementAt(0);
			connectionPool.removeElementAt(0);
		}
		return toReturn;
	}
	
	private static void resetConnections() {
		SocketHandler conn = null;
		int i = 0;
		// The index only moves on when a handler is kept, because removeElementAt shifts later
		// entries down: for [closed A, open B], A is removed at 0, B moves to 0 and is checked
		// next.
		while (i < connectionPool.size()) {
			conn = (SocketHandler)connectionPool.elementAt(i);
			if (!conn.connectionIsOpen()) {
				connectionPool.removeElementAt(i);
			}
			else {
				i++;
			}
		}
	}

	/**
	 * Collecting any instance clears the class-wide pool and sets it to null; any Throwable raised
	 * meanwhile is ignored.
	 */
	@Override
	public void finalize() {
		try {
			connectionPool.clear();
			connectionPool = null;
		} catch (Throwable e) { }
	}

}
