package org.belnotor.util;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;

/**
 * @purpose This class is used to load a file, read lines from a file or a URL.
**/
public class FileLoader {
	
	private static Logger logger; 

	static {
		// Debug output is switched off for this class's own logger when the class loads.
		logger = LoggerHandler.getLogger(FileLoader.class.getName());
		logger.setDebug(false);
	}

	/**
	* This method is used to read a file or URL and return the content as a String
	* @param filePath The path of the file (or URL).
	**/
	static public String getInputStream(String filePath) throws Exception {
		DataInputStream dataStream;
		try {
			// The path is tried as a URL first. A plain file path is not a valid URL, so it falls
			// to the local file open below. Failure of that open propagates to the caller.
			URL fileURL = new URL(filePath);
			InputStream htmlStream = fileURL.openStream();
			dataStream = new DataInputStream(htmlStream);
		}
		catch (Exception msfuexception) {

			/* the path could not be opened as a URL, read it as a local file. */
			dataStream = new DataInputStream(new FileInputStream(filePath));
		}
		String stringLine;
		String allLines = "";
		BufferedReader br = new BufferedReader(new InputStreamReader(dataStream));
		try {
			while ((stringLine = br.readLine()) != null) {
				// Every line is trimmed and ended with "\n", so indentation and the original line
				// endings are lost. An empty file gives "".
				allLines += stringLine.trim() + "\n";
			}
		} finally {
			br.close();
		}
		return allLines;
	}

	/**
	* This method is used to read a file or URL and return the DataInputStream.
	* @param filePath The path of the file (or URL).
	**/
	static public DataInputStream getDataInputStream(String filePath) throws Exception {
		// The caller owns the returned stream and must close it.
		DataInputStream dataStream = null;
		try {
			URL fileURL = new URL(filePath);
			InputStream htmlStream = fileURL.openStream();
			dataStream = new DataInputStream(htmlStream);
		}
		catch (Exception msfuexception) {

			/* the path could not be opened as a URL, read it as a local file. */
			dataStream = new DataInputStream(new FileInputStream(filePath));
		}
		return dataStream;
	}

	/**
	* This method is used to read a file or URL and return the BufferedReader.
	* @param filePath The path of the file (or URL).
	**/
	static public BufferedReader getBufferedInputStream(String filePath) throws Exception {
		DataInputStream dataStream;
		try {
			URL srcURL = new URL(filePath);
			InputStream rfStream = srcURL.openStream();
			dataStream = new DataInputStream(rfStream);
		} catch (Exception msfuexception) {

			/* the path could not be opened as a URL, read it as a local file. */
			dataStream = new DataInputStream(new FileInputStream(filePath));
		}
		// Bytes are decoded with the platform default charset.
		BufferedReader br = new BufferedReader(new InputStreamReader(dataStream));
		return br;
	}

	/**
	* This method is used to write text to file, return the DataOutputStream.
	* @param filePath The path of the file to write the text to.
	**/
	static public DataOutputStream getDataOutputStream(String filePath) throws Exception {
		DataOutputStream dataStream = null;
		try {
			// When the file cannot be opened, null is returned instead of an exception. An
			// existing file is truncated.
			dataStream = new DataOutputStream(new FileOutputStream(filePath));
		} catch (Exception msfuexception) {
			/* no treatment, null is returned */ 
		}
		return dataStream;
	}

	/**
	* Simple loadFile utility method.
	* @param theFile The file to be loaded.
	**/
	public static BufferedReader loadFile(File theFile) throws Exception {
		BufferedReader in = new BufferedReader(new FileReader(theFile.toString()));
		return in;
	}
	
	/**
	 * This is a static method to obtain the canonical path of the current directory.
	**/
	public static String getCurrentDirectory() throws Exception {
		String stringDir;
		File file = new File(".");
		// The canonical form resolves "." to the absolute working directory. It may throw an
		// IOException.
		stringDir = file.getCanonicalPath();
		return stringDir;
	}

	/**
	 * This is a static method used to obtain a vector with all the directory names (folder names) from the path
	 * received via parameter.
	 * @param thePath The path to be checked for directories.
	**/
	public static Vector getDirectoryList(String thePath) throws Exception {
		Vector resultDirList = new Vector();
		// listFiles gives null when the path is not a readable directory, which yields an empty
		// Vector.
		File fileList[] = (new File(thePath)).listFiles();
		if (fileList != null) {
			for (int i = 0; i < fileList.length; i++) {
				// Only bare names are kept, not paths.
				String fileOrDirName = fileList[i].getName();
				if (fileList[i].isDirectory()) {
					resultDirList.addElement(fileOrDirName);
				}
			}
		}
		return resultDirList;
	}
	
	/**
	 * This is a static method used to obtain a vector with all the directory absolute paths (folder full paths)
	 * from the path received via parameter. Files are not included in the returning vector.
	 * @param thePath The path to be checked for directories.
	**/
	public static Vector getFullDirectoryListPaths(String thePath) throws Exception {
		Vector resultDirList = new Vector();
		File fileList[] = (new File(thePath)).listFiles();
		if (fileList != null) {
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isDirectory()) {
					String fileOrDirPath = fileList[i].getAbsolutePath();
					resultDirList.addElement(fileOrDirPath);
				}
			}
		}
		return resultDirList;
	}

	/**
	 * This is a static method to get a vector with all the file names in the path received via parameter. The
	 * returning vector will have no directories, only file names. Note that the search is not programmed to be
	 * recursive, therefore the list will have no files for directories under the one given by thePath.
	 * @param thePath The path to be checked for directories.
	**/
	public static Vector getFileList(String thePath) throws Exception {
		return getFileList(thePath, false);
	}

	/**
	 * This is a recursive static method to get a vector with all the file names in the path received via parameter. The
	 * returning vector will have no directories, only file names. Note that the return is different if the branches
	 * (subdirectories) are also to be returned or not.
	 * @param thePath The path to be checked for directories.
	 * @param inBranches A flag indicating if the subdirectories must also have their files returned.
	**/
	public static Vector getFileList(String thePath, boolean inBranches) throws Exception {
		Vector resultFileList = new Vector();
		File fileList[] = (new File(thePath)).listFiles();
		if (fileList != null) {
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isFile()) {
					resultFileList.addElement(fileList[i].getName());
				}
			}
		}
		if (inBranches == true) {
			Vector dirList = getDirectoryList(thePath);
			Vector subDirList;
			for (int i = 0; i < dirList.size(); i++) {
				// Names from subfolders carry no path, so the same name in two folders appears
				// twice and the two cannot be told apart.
				subDirList = getFileList(thePath + "/" + (String)dirList.elementAt(i), inBranches);
				resultFileList.addAll(subDirList);
			}
		}
		return resultFileList;
	}

	/**
	 * This is a static method to get a vector with all the file full paths (path + file name) in the path received via
	 * parameter. The returning vector will have no directories, only file name paths (full paths). Note that the search
	 * is not programmed to be recursive, therefore the list will have no files for directories under the one given by thePath.
	 * @param thePath The path to be checked for directories.
	**/
	public static Vector getFullFileListPaths(String thePath) throws Exception {
		return getFullFileListPaths(thePath, false);
	}

	/**
	 * This is a recursive static method to get a vector with all the file full paths (path + file name) in the path received
	 * via parameter. The returning vector will have no directories, only file name paths (full paths). Note that the return
	 * is different if the branches (subdirectories) are also to be returned or not.
	 * @param thePath The path to be checked for directories, ending with a separator.
	 * @param inBranches A flag indicating if the subdirectories must also have their files returned.
	**/
	public static Vector getFullFileListPaths(String thePath, boolean inBranches) throws Exception {
		// thePath must end with a separator, because names are appended directly. Example: "logs/"
		// and "a.txt" give "logs/a.txt", while "logs" would give "logsa.txt".
		try {
			Vector resultFullFilePathList = new Vector();
			// Only the top level is read here; subfolders are walked by getNextFullFileListPaths.
			Vector fileList = getFileList(thePath);
			String fileName, fullFilePath;
			for (int i = 0; i < fileList.size(); i++) {
				fileName = (String)fileList.elementAt(i);
				fullFilePath = thePath + fileName;
				resultFullFilePathList.addElement(fullFilePath);
			}
			if (inBranches == true) {
				getNextFullFileListPaths(thePath, resultFullFilePathList);
			}
			return resultFullFilePathList;
		}
		catch (Exception exc) {
			throw exc;
		}
	}


	/**
	 * This is a recursive method to loop through all subdirectories of the directory received via parameter, looking for
	 * files, returning their paths. Note that the return is a Vector of full file paths (path + file name), including the
	 * sub-branches.
	 * @param thePath The path to be checked for sub directories.
	 * @param resultFullFilePathList A vector that is filled with file paths that are to be returned.
	**/
	private static void getNextFullFileListPaths(String thePath, Vector resultFullFilePathList) throws Exception {
		try {
			Vector subDirList = getDirectoryList(thePath);
			String subDir;
			for (int i = 0; i < subDirList.size(); i++) {
				subDir = (String)subDirList.elementAt(i);
				String fileName, fullFilePath;
				// Subfolder paths always end with "/", so the recursive call can append names
				// directly. Example: "logs/" and "old" give "logs/old/".
				subDir = thePath + subDir + "/";
				if (subDir != null) {
					Vector fileList = getFileList(subDir);
					for (int j = 0; j < fileList.size(); j++) {
						fileName = (String)fileList.elementAt(j);
						fullFilePath = subDir + fileName;
						resultFullFilePathList.addElement(fullFilePath);
					}
				}
				// The walk is depth first: the files of a folder are added before those of its
				// subfolders.
				getNextFullFileListPaths(subDir, resultFullFilePathList);
			}
		}
		catch (Exception exc) {
			throw exc;
		}
	}

	/**
	 * Method to copy a stream into a destination file, if the destination file does not exist, it is created.
	 * @param originFile The origin file to be copied.
	 * @param destinationFile The resulting file.
	**/
	public static void copyStream(File originFile, File destinationFile) throws Exception {
        // An existing destination is overwritten from the start, not appended to.
        if (! destinationFile.exists()) {
        	destinationFile.createNewFile();
		}
        try (InputStream in = new FileInputStream(originFile);
                OutputStream out = new FileOutputStream(destinationFile)) {
            byte[] buf = new byte[1024];
            int len;
            // The copy runs in 1024-byte chunks until read returns -1 at end of stream.
            while ((len = in.read(buf)) > 0){
            	out.write(buf, 0, len);
            }
        }
	}

	/**
	 * Method to check if the file pointed by the parameter exists.
	 * @param filePath The file path to be checked.
	**/
	static public boolean exists(String filePath) {
		File myFile = new File(filePath);
		return myFile.exists();
	}

	/**
	 * Method to delete a file pointed by the parameter.
	 * @param filePath The file path to be deleted.
	**/
	static public void deleteFile(String filePath) throws Exception {
		File myFile = new File(filePath);
		// A missing file is ignored, and a failed delete is not reported.
		if (myFile.exists()) myFile.delete();
	}

	/**
	 * Method to delete recursively all files and folders under the folder given by parameter. Note that the entire
	 * structure is deleted, and then the folder itself.
	 * @param fileDir The file path to be deleted.
	**/
	static public void deleteFolder(String fileDir) throws Exception {
		File myFile = new File(fileDir);
		if (myFile.exists()) {
			String fileFullPath, dirFullPath;
			/* file paths are built by appending the name, so the folder path needs a trailing separator */
			Vector fileFullPaths = getFullFileListPaths(myFile.getAbsolutePath() + File.separator);
			Vector dirFullPaths = getFullDirectoryListPaths(fileDir);
			// Top-level files are deleted first. Each subfolder is then emptied by the recursive
			// call, because File.delete removes a directory only when it is empty.
			for (int i = 0; i < fileFullPaths.size(); i++) {
				fileFullPath = (String)fileFullPaths.elementAt(i);
				myFile = new File(fileFullPath);
				myFile.delete();
			}
			for (int i = 0; i < dirFullPaths.size(); i++) {
				dirFullPath = (String)dirFullPaths.elementAt(i);
				myFile = new File(dirFullPath);
				String directoryPath = myFile.getAbsolutePath();
				deleteFolder(directoryPath);
			}
			myFile = new File(fileDir);
			// The folder itself is deleted last, once empty. A failure here is not reported.
			myFile.delete();
		}
	}

}
