/*
 * Reads JSON text from a file reader or a string into a JSONObject, writes a JSONObject back out
 * as text, and edits its entries in place. Each read builds a fresh LicasJSONParser for that call.
 * Every method catches any failure and rethrows what ExceptionHandler returns, tagged with the
 * method name, so callers deal with a single exception path.
 */
package org.allatra.json;

import java.io.FileReader;
import java.io.FileWriter;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ReadWriteJSON {

	private static Logger logger = LoggerHandler.getLogger(ReadWriteJSON.class.getName());
	static{
		logger.setDebug(false);
	}

	
	public ReadWriteJSON() {
		super();
	}

	
	public JSONObject readData(FileReader fr) throws Exception{
		JSONObject result = null;
		try {
			LicasJSONParser parser = new LicasJSONParser();
			// The parse result is cast to JSONObject, so JSON text whose top level is an array
			// fails the cast and is rethrown like a parse error.
			result = (JSONObject) parser.parse(fr);
		} catch (Exception e) {
			throw ExceptionHandler.handleException(logger, "Error", "readData", null, e);
		}
		return result;
	}
	
	
	// Parses the given JSON text itself.
	public JSONObject readData(String str) throws Exception{
		JSONObject result = null;
		try {
			LicasJSONParser parser = new LicasJSONParser();
			result = (JSONObject) parser.parse(str);
		} catch (Exception e) {
			throw ExceptionHandler.handleException(logger, "Error", "readData", null, e);
		}
		return result;
	}
	
	
	public void writeData(JSONObject json, String fileName) throws Exception{
		try {
			try (FileWriter writer = new FileWriter(fileName)) {
				writer.write(json.toJSONString());
				writer.flush();
			}
		} catch (Exception e) {
			throw ExceptionHandler.handleException(logger, "Error", "writeData", null, e);
		}
	}

	
	/**
	 * This closes the writer it is given, so the caller cannot write to it afterwards.
	 */
	public void writeData(JSONObject json, FileWriter fileWriter) throws Exception{
		try {
			fileWriter.write(json.toJSONString());
			fileWriter.flush();
			fileWriter.close();
		} catch (Exception e) {
			throw ExceptionHandler.handleException(logger, "Error", "writeData", null, e);
		}
	}
	
	
	public void changeValue(String key, Object value, JSONObject json) throws Exception{
		try {
			json.put(key, value);
		} catch (Exception e) {
			throw ExceptionHandler.handleException(logger, "Error", "changeValue", null, e);
		}
	}
	
	
	/**
	 * Turns a repeated key into a growing array: with {"a":1}, setValue("a",2) gives {"a":[1,2]},
	 * and then setValue("a",3) appends to that same array, giving [1,2,3]. A key mapped to null
	 * becomes [null, value].
	 */
	public void setValue(String key, Object value, JSONObject json) throws Exception{
		try {
			if(json.containsKey(key))
			{
				if(json.get(key) instanceof JSONArray)
				{
					JSONArray dd = (JSONArray)json.get(key);
					dd.add(value);
				}
				else
				{
					JSONArray arr = new JSONArray();
					arr.add(json.get(key));
					arr.add(value);
					json.put(key, arr);
				}
			}
			else
			{
				json.put(key, value);
			}
		} catch (Exception e) {
			throw ExceptionHandler.handleException(logger, "Error", "setValue", null, e);
		}
	}
	
	
	public Object getValue(String key, JSONObject json) throws Exception{
		Object result = null;
		try {
			// Returns null both when the key is absent and when it maps to null, so callers cannot
			// tell these apart from the result.
			if(json.containsKey(key)) result =  json.get(key);
		} catch (Exception e) {
			throw ExceptionHandler.handleException(logger, "Error", "getValue", null, e);
		}
		return result;
	}
}
