/*
 * Performs one synchronous remote call over HTTP. The MethodInfo is serialized into a POST body
 * and sent over a connection borrowed from the SocketHandler for the target host, and the response
 * body is parsed back into an object. execute builds fresh HTTP/1.1 parameters, an interceptor
 * chain and a context on every call, so calls share no HTTP state beyond what SocketHandler keeps.
 * The handler is released in a finally block. Only a read timeout in async mode is swallowed;
 * every other failure is rethrown through ExceptionHandler.
 */
package org.calvelin.call;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.DefaultHttpClientConnection;
import org.apache.http.message.BasicHttpEntityEnclosingRequest;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestExecutor;
import org.apache.http.protocol.RequestConnControl;
import org.apache.http.protocol.RequestContent;
import org.apache.http.protocol.RequestExpectContinue;
import org.apache.http.protocol.RequestTargetHost;
import org.apache.http.protocol.RequestUserAgent;
import org.apache.http.util.EntityUtils;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.parsers.Parsers;
import org.velvarix.conn.ConnectionInfo;
import org.velvarix.conn.HttpConnection;
import org.velvarix.conn.SocketHandler;

public class BlockingClientHandler{
 
    private static Logger logger = LoggerHandler.getLogger(BlockingClientHandler.class.getName());
    
    static {
        logger.setDebug(false);
    }
    
    /**
     * When true, a socket timeout counts as an accepted outcome of the call, and execute returns
     * null instead of throwing.
     */
    private boolean async;
    
    public BlockingClientHandler(boolean async){
        this.async = async;
    }
 
    public Object execute(MethodInfo methodInfo) throws Exception{
        DefaultHttpClientConnection conn                = null;
        SocketHandler handler                           = null;
        Object ret                                      = null;
        
        try{
            String url                                  = methodInfo.getServerURL();
            URL serverurl                               = new URL(url);
            BasicHttpParams params                      = new BasicHttpParams();
                
            // These parameters go both to the connection setup, through cioproxy.hParams, and to
            // the request, so this charset matches the ISO-8859-1 encoding of the body below.
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
            HttpProtocolParams.setUserAgent(params, "Jakarta-HttpComponents/1.1");
            HttpProtocolParams.setUseExpectContinue(params, true);
   
            BasicHttpProcessor httpproc                 = new BasicHttpProcessor();
              
            httpproc.addInterceptor(new RequestContent());
            httpproc.addInterceptor(new RequestTargetHost());
            httpproc.addInterceptor(new RequestConnControl());
            httpproc.addInterceptor(new RequestUserAgent());
            httpproc.addInterceptor(new RequestExpectContinue());
                
            HttpContext context                         = new BasicHttpContext(null);
            // URL.getPort returns -1 when the URL gives no explicit port, and that value is passed
            // to HttpHost unchanged.
            HttpHost host                           = new HttpHost(serverurl.getHost(), serverurl.getPort());
                
            context.setAttribute("http.connection", conn);
            context.setAttribute("http.target_host", host);
            
            ConnectionInfo cioproxy                 = new ConnectionInfo();
                
            cioproxy.connectionType                 = "http_conn";            
            cioproxy.timeout                        = methodInfo.getCallTimeout();                
            cioproxy.hParams                        = params;
            cioproxy.setHostAddresses(host);
            
            handler                                 = SocketHandler.getSocketHandler(cioproxy);
            
            // This SocketException is caught by the generic catch below and rethrown through
            // ExceptionHandler, and the finally block skips release because no handler was
            // obtained.
            if (handler == null) {
                throw new SocketException("RPC Error: socket is null");
            }
             
            // The cast relies on the "http_conn" type yielding an HttpConnection that wraps a
            // DefaultHttpClientConnection; a ClassCastException would also be wrapped and
            // rethrown.
            conn                                    = (DefaultHttpClientConnection)((HttpConnection)handler.getConnection()).getConn();
            
            HttpRequestExecutor httpexecutor        = new HttpRequestExecutor();
    
            BasicHttpEntityEnclosingRequest request = new BasicHttpEntityEnclosingRequest("POST" , url);
            
            request.setEntity(new StringEntity(Parsers.serializeToString(methodInfo), "ISO-8859-1"));
           
            request.setParams(params);
            
            // This must run before execute so the interceptors registered above can add the
            // content-length, Host, Connection, User-Agent and Expect headers to the request.
            httpexecutor.preProcess(request, httpproc, context);
                    
            HttpResponse response                   = httpexecutor.execute(request, conn, context);
             
                    
            ret                = Parsers.parse(EntityUtils.toString(response.getEntity()));
                 
            return ret;
        }catch(SocketTimeoutException e2){
            // ret is still null here, because it is set only after the whole response body has
            // been read and parsed.
            if (!async){
                throw ExceptionHandler.handleException(logger, "Error", "execute", null, e2);
            }
            return ret;
        }catch(Exception e){
            throw ExceptionHandler.handleException(logger, "Error", "execute", null, e);
        }finally{
            // Runs on success and on every failure.
            if (handler != null)
                handler.releaseConnection();
        }
    }

}
