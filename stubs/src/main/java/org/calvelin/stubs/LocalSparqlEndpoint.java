// Stand-in (stubs/): a small local SPARQL endpoint on 127.0.0.1, answered by Apache Jena, in place of
// the public SPARQL endpoints that the code names and that cannot be reached here.
package org.calvelin.stubs;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

import org.apache.jena.query.Query;
import org.apache.jena.query.QueryExecution;
import org.apache.jena.query.QueryFactory;
import org.apache.jena.query.ResultSetFormatter;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.riot.RDFDataMgr;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the public SPARQL endpoints, which cannot be reached here: a small HTTP server on
 * 127.0.0.1 that runs each query with Apache Jena over one data file and answers in the SPARQL
 * protocol's forms. The query comes as the "query" parameter of a GET or of a form POST, or as the
 * body of any other POST; "format=json" (any case) or an Accept header asking for JSON gives JSON
 * results, anything else XML. SELECT and ASK give result sets, CONSTRUCT and DESCRIBE RDF/XML.
 * A query that fails gives status 400 with the error text.
 * 
 * Run: LocalSparqlEndpoint [port [data file]], by default 3030 and stubs/data/sparql_data.ttl;
 * the endpoint is then http://127.0.0.1:PORT/sparql.
 */
public class LocalSparqlEndpoint {

	private final Model model;
	private final HttpServer server;

	/**
	 * @param port the port, 0 for any free one
	 * @param dataFile the RDF file queried, in any syntax Jena tells from its extension
	 */
	public LocalSparqlEndpoint(int port, String dataFile) throws Exception {
		model = RDFDataMgr.loadModel(dataFile);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/sparql", this::handle);
		// Requests run on daemon threads, so a query whose SERVICE calls this endpoint again can
		// be answered, and a running endpoint does not keep the JVM alive.
		server.setExecutor(Executors.newCachedThreadPool(task -> {
			Thread thread = new Thread(task);
			thread.setDaemon(true);
			return thread;
		}));
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * @return the endpoint URL, e.g. http://127.0.0.1:3030/sparql
	 */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/sparql";
	}

	private void handle(HttpExchange exchange) throws java.io.IOException {
		int status = 200;
		String type;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			String params = exchange.getRequestURI().getRawQuery();
			String queryText = param(params, "query");
			if (exchange.getRequestMethod().equals("POST")) {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
				if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
					queryText = param(body, "query");
					if (params == null) {
						params = body;
					}
				} else {
					queryText = body;
				}
			}
			String accept = exchange.getRequestHeaders().getFirst("Accept");
			boolean json = "json".equalsIgnoreCase(param(params, "format"))
					|| (accept != null && accept.contains("json"));
			Query query = QueryFactory.create(queryText);
			try (QueryExecution execution = QueryExecution.create().query(query).model(model).build()) {
				if (query.isSelectType()) {
					if (json) {
						ResultSetFormatter.outputAsJSON(out, execution.execSelect());
					} else {
						ResultSetFormatter.outputAsXML(out, execution.execSelect());
					}
				} else if (query.isAskType()) {
					if (json) {
						ResultSetFormatter.outputAsJSON(out, execution.execAsk());
					} else {
						ResultSetFormatter.outputAsXML(out, execution.execAsk());
					}
				} else {
					Model result = query.isConstructType() ? execution.execConstruct() : execution.execDescribe();
					result.write(out, "RDF/XML");
				}
			}
			type = (query.isSelectType() || query.isAskType())
					? (json ? "application/sparql-results+json" : "application/sparql-results+xml")
					: "application/rdf+xml";
		} catch (Exception e) {
			status = 400;
			type = "text/plain";
			out.reset();
			out.write(String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
		}
		byte[] reply = out.toByteArray();
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, reply.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(reply);
		}
	}

	/**
	 * @return the decoded value of the named parameter in an URL-encoded parameter string, or null
	 */
	private static String param(String params, String name) {
		if (params != null) {
			for (String pair : params.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0 && pair.substring(0, eq).equals(name)) {
					return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
				}
			}
		}
		return null;
	}

	public static void main(String[] args) throws Exception {
		int port = (args.length > 0) ? Integer.parseInt(args[0]) : 3030;
		String dataFile = (args.length > 1) ? args[1] : "stubs/data/sparql_data.ttl";
		LocalSparqlEndpoint endpoint = new LocalSparqlEndpoint(port, dataFile);
		endpoint.start();
		System.out.println("SPARQL endpoint at " + endpoint.getUrl() + " over " + dataFile);
	}
}
