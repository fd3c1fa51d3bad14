/*
 * Reads the key/value config file once, when the parser is built, then turns its log.* and debug.*
 * keys into channel objects stored in two caller-supplied tables under the keys "std.out",
 * "std.err" and "std.file". initialiseChannels only adds entries, while resetChannels brings
 * tables that are already filled in line with the properties, adding, removing or resizing
 * channels. Both read the same internal Properties object that getProperties hands out, so changes
 * a caller makes to it show up in later calls. writeToFile writes a given property set back to the
 * same config file that ConfigHandler names, after the explanatory header.
 */
package org.belnotor.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Properties;

import org.belnotor.channel.FileChannel;
import org.belnotor.channel.LogChannel;
import org.belnotor.channel.StdErrChannel;
import org.belnotor.channel.StdOutChannel;

// Class to parse the properties in the config file for jlog2
public class PropertiesParser{

    // Invariants
    private final static String HEADING =
	"##################################################################################################################\n" +
	"#\n" +
	"# This file is a configuration file for the logger jlog2. Note that the declared values are not case sensitive.\n" +
	"#\n" +
	"# LOG CHANNELS\n" +
	"# The logger allows logging to the default log channels standard output (O), standard error (E), or a file (F)\n" +
	"#\n" +
	"# Declare the standard channels by specifying the representing characters, for example:\n" +
	"#\t\t1. To log to a file and standard output the instruction is: log.channels = FO\n" +
	"#\t\t2. To debug to a file and standard error the instruction is: debug.channels = FE\n" +
	"#\n" +
	"# The logger can then also log to user defined loggers that are written as part of the code\n" +
	"# and manually added to the logger when the code is initialised. See the documentation for details on this.\n" +
	"#\n" +
	"#\n" +
	"# FILE SIZE\n" +
	"# Each log file has a maximum size as specified by the file size property. This is the maximum number of lines\n" +
	"# allowed in the log file.\n" +
	"#\n" +
	"# Declare the file sizes as follows:\n" +
	"#\t\t1. To log to a file with a maximum number of 100000 lines the instruction is: log.file.size = 100000\n" +
	"#\t\t2. To debug to a file with a maximum number of 10000 lines the instruction is: debug.file.size = 10000\n" +
	"#\n" +
	"# You can also save earlier versions of the log file that would otherwise be overwritten when the maximum size\n" +
	"# is reached. The number of previous files that you keep is declared by the backup property.\n" +
	"#\n" +
	"# Declare the number of backup files to keep as follows:\n" +
	"#\t\t1. log.file.backup = 5 means to keep 5 earlier versions of the log file. These are always the most recent earlier versions.\n" +
	"#\t\t2. debug.file.backup = 1 means to keep one earlier version of the debug file. This is always the most recent earlier version.\n" +
	"#\n" +
	"#\n" +
	"# LOG LEVELS\n" +
	"# Logging can be declared at different levels representing different levels of importance.\n" +
	"# The levels available in order are: All, Info, Warn, Error, Severe, Message\n" +
	"#\n" +
	"# Declare the level for each logger as follows:\n" +
	"#\t\t1. To log to a level of info or higher (Info, Warn, Error, Severe): log.level = Info\n" +
	"#\t\t2. To debug to a level of error or higher (Error, Severe): debug.level = Error\n" +
	"#\n" +
	"# The following additional conditions apply:\n" +
	"#\t\t1. When specifying the level in the config file, the 'All' level specifies to log everything.\n" +
	"#\t\t2. When declaring the log level in your code, the 'LoggerHandler.MESSAGE' level specifies to log the message\n" +
	"#\t\t\tno matter what level is set in the config file. The 'Message' level means to always output the\n" +
	"#\t\t\tmessage, even if it is not associated with any specific problem or level, for example.\n" +
	"#\n" +
	"##################################################################################################################";

    // Attributes
    private Properties props;

    // Constructor
    public PropertiesParser() throws Exception{
	// Loading happens only here. If the file cannot be read, the property set is left empty rather
	// than an error being thrown, so the channel methods then add nothing.
	this.loadProperties();
    }

    // Method to load the properties from the file
    private void loadProperties() throws Exception{
	// Starts as null so the finally block can tell whether a stream was actually opened.
	FileInputStream fis = null;
	this.props = new Properties();

	try{
	    // Any failure while opening or parsing goes to the catch below. That catch swaps in a
	    // fresh empty set, so keys already loaded before the failure are discarded too.
	    fis = new FileInputStream(ConfigHandler.getConfigFile());
	    this.props.load(fis);
	}catch(Exception ex){
	    // Invalid initial properties
	    this.props = new Properties();	    
	}finally{
	    // An exception from close is not caught here, so it propagates out of the constructor.
	    if(fis != null)
		fis.close();
	}
    }

    // Method to get a handle to the internal properties
    public Properties getProperties(){ return this.props; }

    // Method to initialise created logs and debug channels as specified by the properties
    public void initialiseChannels(Hashtable logChannels, Hashtable debugChannels) throws Exception{		
	// Channel letters are matched as substrings after lowercasing, so order and any other
	// characters are ignored. For example, "Fo" becomes "fo" and selects both the file channel and
	// standard output.
	if(this.props.containsKey("log.channels"))
	{
	    String channels = this.props.getProperty("log.channels").toLowerCase();
	   
	    if(channels.indexOf("o") >= 0)
		logChannels.put("std.out", new StdOutChannel());
	    if(channels.indexOf("e") >= 0)
		logChannels.put("std.err", new StdErrChannel());
	    // 'f' only creates a file channel when log.file.path is also set. Without the path, the
	    // letter is silently ignored.
	    if((channels.indexOf("f") >= 0) && (this.props.containsKey("log.file.path")))
	    {
		// The configured path is taken relative to the log folder, joined with a literal "/".
		String path = ConfigHandler.getLogFolder() + "/" + this.props.getProperty("log.file.path");
		int fileSize = 0;
		int numFiles = 0;

		// A value that is not numeric throws NumberFormatException out of the method. The std.out
		// and std.err entries may already have been added by then.
		if(this.props.containsKey("log.file.size"))
		    fileSize = Integer.parseInt(this.props.getProperty("log.file.size"));
		else
		    fileSize = ConfigHandler.getDefaultFileSize();

		// With no backup key, numFiles stays 0.
		if(this.props.containsKey("log.file.backup"))
		    numFiles = Integer.parseInt(this.props.getProperty("log.file.backup"));

		// put replaces any entry already stored under "std.file" in this table.
		logChannels.put("std.file", new FileChannel(path, fileSize, numFiles));
	    }
	}

	// Mirrors the log block with the debug.* keys and fills the second table instead.
	if(this.props.containsKey("debug.channels"))
	{
	    String channels = this.props.getProperty("debug.channels").toLowerCase();
	    
	    if(channels.indexOf("o") >= 0)
		debugChannels.put("std.out", new StdOutChannel());
	    if(channels.indexOf("e") >= 0)
		debugChannels.put("std.err", new StdErrChannel());
	    if((channels.indexOf("f") >= 0) && (this.props.containsKey("debug.file.path")))
	    {
		String path = ConfigHandler.getLogFolder() + "/" + this.props.getProperty("debug.file.path");
		int fileSize = 0;
		int numFiles = 0;

		if(this.props.containsKey("debug.file.size"))
		    fileSize = Integer.parseInt(this.props.getProperty("debug.file.size"));
		else
		    fileSize = ConfigHandler.getDefaultFileSize();

		if(this.props.containsKey("debug.file.backup"))
		    numFiles = Integer.parseInt(this.props.getProperty("debug.file.backup"));

		debugChannels.put("std.file", new FileChannel(path, fileSize, numFiles));
	    }
	}
    }

    // Method to reset created logs and debug channels as specified by the properties
    public void resetChannels(Hashtable logChannels, Hashtable debugChannels) throws Exception{
	// Only used to hold the existing file entry before it is cast to FileChannel.
	LogChannel l = null;

	// When the key is absent, the log table is left exactly as it is, including any file channel.
	if(this.props.containsKey("log.channels"))
	{
	    String channels = this.props.getProperty("log.channels").toLowerCase();
	    
	    // A channel that already exists is kept as the same object rather than recreated. A letter
	    // that is missing removes the entry.
	    if(channels.indexOf("o") >= 0)
	    {
		if(!logChannels.containsKey("std.out"))
		    logChannels.put("std.out", new StdOutChannel());
	    }else
		logChannels.remove("std.out");

	    if(channels.indexOf("e") >= 0)
	    {
		if(!logChannels.containsKey("std.err"))
		    logChannels.put("std.err", new StdErrChannel());
	    }else
		logChannels.remove("std.err");

	    // If 'f' is present but log.file.path is missing, an existing file channel is neither
	    // removed nor reset.
	    if(channels.indexOf("f") >= 0)
	    {
		if(this.props.containsKey("log.file.path"))
		{
		    String path = ConfigHandler.getLogFolder() + "/" + this.props.getProperty("log.file.path");
		    int fileSize = 0;
		    int numFiles = 0;

		    if(this.props.containsKey("log.file.size"))
			fileSize = Integer.parseInt(this.props.getProperty("log.file.size"));
		    else
			fileSize = ConfigHandler.getDefaultFileSize();

		    if(this.props.containsKey("log.file.backup"))
			numFiles = Integer.parseInt(this.props.getProperty("log.file.backup"));

		    // An existing file channel keeps the path it was created with. Only the size and
		    // backup count are passed on through resetChannel.
		    if(!logChannels.containsKey("std.file"))
			logChannels.put("std.file", new FileChannel(path, fileSize, numFiles));
		    else
		    {
			// Assumes the "std.file" entry is a FileChannel. Any other LogChannel stored under
			// that key fails the cast with ClassCastException.
			l = (LogChannel) logChannels.get("std.file");
			((FileChannel) l).resetChannel(fileSize, numFiles);
		    }
		}
	    }else
		logChannels.remove("std.file");
	}

	// Same add, keep or remove logic as the log block, applied to the debug table and the debug.*
	// keys.
	if(this.props.containsKey("debug.channels"))
	{
	    String channels = this.props.getProperty("debug.channels").toLowerCase();
	    
	    if(channels.indexOf("o") >= 0)
	    {
		if(!debugChannels.containsKey("std.out"))
		    debugChannels.put("std.out", new StdOutChannel());
	    }else
		debugChannels.remove("std.out");

	    if(channels.indexOf("e") >= 0)
	    {
		if(!debugChannels.containsKey("std.err"))
		    debugChannels.put("std.err", new StdErrChannel());
	    }else
		debugChannels.remove("std.err");

	    if(channels.indexOf("f") >= 0)
	    {
		if(this.props.containsKey("debug.file.path"))
		{
		    String path = ConfigHandler.getLogFolder() + "/" + this.props.getProperty("debug.file.path");
		    int fileSize = 0;
		    int numFiles = 0;

		    if(this.props.containsKey("debug.file.size"))
			fileSize = Integer.parseInt(this.props.getProperty("debug.file.size"));
		    else
			fileSize = ConfigHandler.getDefaultFileSize();

		    if(this.props.containsKey("debug.file.backup"))
			numFiles = Integer.parseInt(this.props.getProperty("debug.file.backup"));

		    if(!debugChannels.containsKey("std.file"))
			debugChannels.put("std.file", new FileChannel(path, fileSize, numFiles));
		    else
		    {
			l = (LogChannel) debugChannels.get("std.file");
			((FileChannel) l).resetChannel(fileSize, numFiles);
		    }
		}
	    }else
		debugChannels.remove("std.file");
	}	
    }

    // Method to write the received properties to the file
    public void writeToFile(Properties props) throws Exception{
	// Starts as null so the finally block only closes a stream that was opened.
	FileOutputStream fos = null;
	String value = "";
	String line = "";

	try{
	    // Opening the stream truncates the existing config file before any content is built.
	    fos = new FileOutputStream(ConfigHandler.getConfigFile());
	    // The whole file is built as one string and written in a single call after all keys are
	    // appended.
	    line = HEADING + "\n\n";

	    // Only the ten keys checked below are written, always in this fixed order. Any other key
	    // in props is dropped, and each value is trimmed.
	    if(props.containsKey("log.channels"))
	    {
		value = props.getProperty("log.channels");
		line += (("log.channels" + " = ") + (value.trim() + "\n"));
	    }

	    if(props.containsKey("debug.channels"))
	    {
		value = props.getProperty("debug.channels");
		line += (("debug.channels" + " = ") + (value.trim() + "\n"));
	    }

	    if(props.containsKey("log.level"))
	    {
		value = props.getProperty("log.level");
		line += (("log.level" + " = ") + (value.trim() + "\n"));
	    }

	    if(props.containsKey("log.file.path"))
	    {
		value = props.getProperty("log.file.path");
		// Backslashes are doubled because Properties.load treats a backslash as an escape. For
		// example, C:\logs is written as C:\\logs and loads back as C:\logs.
		line += (("log.file.path" + " = ") + (value.trim().replace("\\", "\\\\") + "\n"));
	    }

	    if(props.containsKey("log.file.size"))
	    {
		value = props.getProperty("log.file.size");
		line += (("log.file.size" + " = ") + (value.trim() + "\n"));
	    }

	    if(props.containsKey("log.file.backup"))
	    {
		value = props.getProperty("log.file.backup");
		line += (("log.file.backup" + " = ") + (value.trim() + "\n"));
	    }

	    if(props.containsKey("debug.level"))
	    {
		value = props.getProperty("debug.level");
		line += (("debug.level" + " = ") + (value.trim() + "\n"));
	    }

	    if(props.containsKey("debug.file.path"))
	    {
		value = props.getProperty("debug.file.path");
		// Same escaping as log.file.path, so a debug path with backslashes reads back unchanged.
		line += (("debug.file.path" + " = ") + (value.trim().replace("\\", "\\\\") + "\n"));
	    }

	    if(props.containsKey("debug.file.size"))
	    {
		value = props.getProperty("debug.file.size");
		line += (("debug.file.size" + " = ") + (value.trim() + "\n"));
	    }

	    if(props.containsKey("debug.file.backup"))
	    {
		value = props.getProperty("debug.file.backup");
		line += (("debug.file.backup" + " = ") + (value.trim() + "\n"));
	    }

	    // getBytes uses the platform default charset.
	    fos.write(line.getBytes());
	}finally{
	    // Runs even if the write fails; the write exception still propagates to the caller.
	    if(fos != null)
		fos.close();
	}

    }
}
