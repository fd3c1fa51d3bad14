package org.allatra.json;

import java.io.FileReader;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Parser that casts the top-level JSON value to an object and routes parse failures through the
 * shared exception handler.
 */
public class LicasJSONParser extends JSONParser{

	private static Logger logger = LoggerHandler.getLogger(LicasJSONParser.class.getName());
	static{
		logger.setDebug(false);
	}

	
	public LicasJSONParser() {
		super();
	}
	
	/**
	 * Parse a json formatted text file and return a JSON Object.
	 * @param fr
	 * @return
	 */
	public JSONObject parseToObj(FileReader fr) throws Exception{
		JSONObject result = null;
		try {
			// If the top-level value is an array or scalar, this cast throws and the failure is
			// rethrown like a syntax error.
			result = (JSONObject) this.parse(fr);
		} catch (Exception e) {
			throw ExceptionHandler.handleException(logger, "Error", "parse", null, e);
		}
		return result;
	}
	
	
	/**
	 * Parse a json formatted text and return a JSON Object.
	 * @param str
	 * @return
	 * @throws Exception 
	 */
	public JSONObject parseObj(String str) throws Exception{
		JSONObject result = null;
		try {
			result = (JSONObject) this.parse(str);
		} catch (Exception e) {
			throw ExceptionHandler.handleException(logger, "Error", "parse", null, e);
		}
		return result;
	}

}
