/*
 * Converts text one line at a time between tag form and word form. tagsToWords pads '<', '</' and
 * '>' with spaces so tags become separate tokens, and wordsToTags strips that padding again. The
 * remaining helpers count the non-blank characters or words in a line, and read a file into a
 * Vector of trimmed lines.
 */
package org.allatra.util;

import java.io.BufferedReader;
import java.io.File;
import java.util.Vector;

import org.belnotor.util.FileLoader;
import org.belnotor.util.StringHandler;

public final class WordHandler {

  /**
   * Pads tag brackets with spaces so that tags become separate words.
   */
  public static String tagsToWords(String text) throws Exception{
    String buff = "";
    Vector lines = StringHandler.tokenize(text, "\n", false);
    for (int i = 0; i < lines.size(); i++) {
      String line = ((String)lines.elementAt(i));
      line = StringHandler.replaceAll(line, "<", " < ");
      // The order matters. After the first padding, "</p>" becomes " < /p>", and this step rejoins
      // it to "</" before it is padded as a unit. Example: "<p>x</p>" ends as "< p > x </ p >".
      line = StringHandler.replaceAll(line, "< /", "</");
      line = StringHandler.replaceAll(line, "</", " </ ");
      line = StringHandler.replaceAll(line, ">", " > ");
      line = StringHandler.replaceAll(line, "  ", " ");
      buff += line.trim()+"\n";
    }
    return buff.trim();
  }

  /**
   * Removes the spacing added by tagsToWords around tag brackets.
   */
  public static String wordsToTags(String text) throws Exception{
    String buff = "";
    Vector lines = StringHandler.tokenize(text, "\n", false);
    for (int i = 0; i < lines.size(); i++) {
      String line = ((String)lines.elementAt(i));
      // Longer patterns are replaced before their shorter forms. Example: "< p > x </ p >" becomes
      // "<p>x</p>", so the call reverses tagsToWords.
      line = StringHandler.replaceAll(line, " > ", ">");
      line = StringHandler.replaceAll(line, " >", ">");
      line = StringHandler.replaceAll(line, " </ ", "</");
      line = StringHandler.replaceAll(line, "</ ", "</");
      line = StringHandler.replaceAll(line, " < ", "<");
      line = StringHandler.replaceAll(line, "< ", "<");
      line = StringHandler.replaceAll(line, "  ", " ");
      buff += line.trim()+"\n";
    }
    // Unlike tagsToWords, the result is not trimmed, so it keeps a trailing newline.
    return buff;
  }

  /**
   * Counts the characters of the line that are not spaces or tabs.
   */
  public static int removeLineWhitespaceCount(String line) {
    // trim removes any leading or trailing control characters, but inside the line only spaces and
    // tabs are removed.
    line = line.trim();
    line = StringHandler.replaceAll(line, " ", "");
    line = StringHandler.replaceAll(line, "\t", "");
    return line.length();
  }

  public static int getLineWordNumber(String line){
    int count = 0;
    line = line.trim();
    // Words are split on spaces, then each piece on tabs. Example: "a\tb c" counts 3.
    Vector words = StringHandler.tokenize(line, " ", false);
    for (int i = 0; i < words.size(); i++) {
      count += StringHandler.tokenize((String)words.elementAt(i),"\t",false).size();
    }
    return count;
  }

  public static Vector loadWordFile(File wordFile)throws Exception{
    Vector lines = new Vector();
    // A null file yields an empty Vector instead of an exception.
    if(wordFile != null){
      new FileLoader();
      BufferedReader br = FileLoader.getBufferedInputStream(wordFile.getPath());
      try {
        String temp = null;
        while ( (temp = br.readLine()) != null) {
          // Blank lines are kept as empty strings, so the Vector's size equals the file's line
          // count.
          lines.add(temp.trim());
        }
      } finally {
        br.close();
      }
    }
    return lines;
  }

}
