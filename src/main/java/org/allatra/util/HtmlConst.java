package org.allatra.util;

/**
 * Tag strings and lookup helpers. Each start and end helper lowercases the document before
 * searching, so the tag constants it uses must stay lower case or they will never match.
 */
public class HtmlConst {

  /**
   * HTML Extension names
   */
  public static final String HTML = "HTML";
  public static final String HTM = "HTM";
  public static final String XHTML = "XHTML";
  public static final String XHTM = "XHTM";
  public static final String MHT = "MHT";
  
  /**
   * HTML anchor start
   */
  public static final String HREFTAG = "href";
  public static final String HTTPADDRESS = "http://";
  public static final String HTTPSADDRESS = "https://";
  public static final String HTTPLINKTYPE = "HttpLinkType";
  public static final String IMAGELINKTYPE = "ImageLinkType";
  
  /**
   * HTML/XML page start and end
   */
  public static final String STARTTITLE = "<title>";
  /**
   * The OPEN forms end in a space, so they only match the tag name followed by attributes; "<p "
   * cannot match "<pre>". A tag name followed by a tab or newline matches neither form.
   */
  public static final String STARTTITLEOPEN = "<title ";
  public static final String ENDTITLE = "</title>";
  public static final String STARTHEAD = "<head>";
  public static final String STARTHEADOPEN = "<head ";
  public static final String ENDHEAD = "</head>";
  public static final String STARTBODY = "<body>";
  public static final String STARTBODYOPEN = "<body ";
  public static final String ENDBODY = "</body>";

  /**
   * HTML style section start and end
   */
  public static final String STARTSTYLE = "<style>";
  public static final String STARTSTYLEOPEN = "<style ";
  public static final String ENDSTYLE = "</style>";

  /**
   * HTML script section start and end
   */
  public static final String STARTSCRIPT = "<script>";
  public static final String STARTSCRIPTOPEN = "<script ";
  public static final String ENDSCRIPT = "</script>";
  public static final String STARTNOSCRIPT = "<noscript>";
  public static final String STARTNOSCRIPTOPEN = "<noscript ";
  public static final String ENDNOSCRIPT = "</noscript>";

  /**
   * HTML paragraph start and end
   */
  public static final String STARTHTMLPARAGRAPH = "<p>";
  public static final String STARTHTMLPARAGRAPHOPEN = "<p ";
  public static final String ENDHTMLPARAGRAPH = "</p>";
  public static final String HTMLLINEBREAK = "<br/>";

  /**
   * HTML section start and end
   */
  public static final String STARTHTMLDIV = "<div>";
  public static final String STARTHTMLDIVOPEN = "<div ";
  public static final String ENDHTMLDIV = "</div>";

  /**
   * HTML list start and end
   */
  public static final String STARTUNORDEREDHTMLLIST = "<ul>";
  public static final String STARTUNORDEREDHTMLLISTOPEN = "<ul ";
  public static final String ENDUNORDEREDHTMLLIST = "</ul>";
  public static final String STARTORDEREDHTMLLIST = "<ol>";
  public static final String STARTORDEREDHTMLLISTOPEN = "<ol ";
  public static final String ENDORDEREDHTMLLIST = "</ol>";
  public static final String STARTHTMLLISTITEM = "<li>";
  public static final String STARTHTMLLISTITEMOPEN = "<li ";
  public static final String ENDHTMLLISTITEM = "</li>";

  /**
   * HTML table start and end
   */
  public static final String STARTHTMLTABLEDATA = "<td>";
  public static final String STARTHTMLTABLEDATAOPEN = "<td ";
  public static final String ENDHTMLTABLEDATA = "</td>";
  public static final String STARTHTMLTABLE = "<table>";
  public static final String STARTHTMLTABLEOPEN = "<table ";
  public static final String ENDHTMLTABLE = "</table>";

  /**
   * HTML definition list start and end
   */
  public static final String STARTHTMLDEFINITIONLIST = "<dl>";
  public static final String STARTHTMLDEFINITIONLISTOPEN = "<dl ";
  public static final String ENDHTMLDEFINITIONLIST = "</dl>";
  public static final String STARTHTMLDEFINITIONDATA = "<dd>";
  public static final String ENDHTMLDEFINITIONDATA = "</dd>";
  public static final String STARTHTMLDEFINITIONTERM = "<dt>";
  public static final String ENDHTMLDEFINITIONTERM = "</dt>";
  public static final String STARTHTMLMENU = "<menu>";
  public static final String ENDHTMLMENU = "</menu>";
  public static final String STARTHTMLDIRECTORY = "<directory>";
  public static final String ENDHTMLDIRECTORY = "</directory>";

  /**
   * HTML anchor start and end
   */
  public static final String STARTHTMLANCHOR = "<a>";
  public static final String STARTHTMLANCHOROPEN = "<a ";
  public static final String ENDHTMLANCHOR = "</a>";
  /**
   * Requires exactly one space between "a" and "href", but accepts any spacing or quoting after
   * "href".
   */
  public static final String HTMLANCHORHREFSTART = "<a href";
  public static final String IMAGESTART = "<img ";
  public static final String SOURCE = "src";

  /**
   * HTML HEADING start and end
   */
  public static final String HEADINGPEN = "<h ";

  /**
   * HTML Emphasis text tags start and end
   */
  public static final String SIU = "<I>";
  /**
   * Upper- and lower-case spellings are separate constants because a case-sensitive search finds
   * only one of them; mixed case such as "<Strong>" matches none.
   */
  public static final String SIL = "<i>";
  public static final String EIU = "</I>";
  public static final String EIL = "</i>";
  public static final String SBU = "<B>";
  public static final String SBL = "<b>";
  public static final String EBU = "</B>";
  public static final String EBL = "</b>";
  public static final String SUU = "<U>";
  public static final String SUL = "<u>";
  public static final String EUU = "</U>";
  public static final String EUL = "</u>";

  /**
   * HTML BR and HR tags start and end
   */
  public static final String BRU = "<BR/>";
  /**
   * Same value as HTMLLINEBREAK.
   */
  public static final String BRL = "<br/>";
  /**
   * Forms without the self-closing slash are listed separately, since "<br>" does not contain
   * "<br/>" and "<br/>" does not contain "<br>".
   */
  public static final String BRU2 = "<BR>";
  public static final String BRL2 = "<br>";
  public static final String HRU = "<HR/>";
  public static final String HRL = "<hr/>";

  /**
   * HTML Strong text tags start and end
   */
  public static final String SSTRONGU = "<STRONG>";
  public static final String SSTRONGL = "<strong>";
  public static final String ESTRONGU = "</STRONG>";
  public static final String ESTRONGL = "</strong>";
  /**
   * HTML Comment tags start and end
   */
  public static final String COMMSTART = "<!--";
  public static final String COMMEND = "-->";

  /**
   * HTML Special Character tags start and end
   */
  public static final String BLNKSP = "&nbsp;";
  /**
   * Named entity references, each running from STARTCODE to ENDCODE.
   */
  public static final String GTTAG = "&gt;";
  public static final String LTTAG = "&lt;";
  public static final String AMPTAG = "&amp;";
  public static final String QUOTTAG = "&quot;";
  public static final String APOSTAG = "&apos;";
  public static final String POUNDTAG = "&pound;";
  public static final String APOSNUM = "&#8217;";

  public static final String LQUOTNUM = "&#8220;";
  public static final String RQUOTNUM = "&#8221;";

  /**
   * Numeric references here are zero-padded to three digits, e.g. "&#033;", so a search for an
   * unpadded spelling will not find them.
   */
  public static final String EXCLNUM = "&#033;";
  public static final String QUOTNUM = "&#034;";
  public static final String HASHNUM = "&#035;";
  public static final String DLRNUM = "&#036;";
  public static final String PRCNTNUM = "&#037;";
  public static final String AMPNUM = "&#038;";
  public static final String APOSNUM2 = "&#039;";
  public static final String RBNUM = "&#040;";
  public static final String LBNUM = "&#041;";
  public static final String STARNUM = "&#042;";
  public static final String PLUSNUM = "&#043;";
  public static final String COMMNUM = "&#044;";
  public static final String MINUSNUM = "&#045;";
  public static final String STOPNUM = "&#046;";
  public static final String STRKNUM = "&#047;";

  /**
   * Cdata start and end
   */
  public static final String CDATASTART = "[cdata";
  public static final String CDATAEND = "]!";

  /**
   * XML Documentation tags
   */
  public static final String DOCUMENTATION = "documentation";

  /**
   * Constants for quote characters
   */
  public static final String DBLQUOTE = "\"";
  public static final String SGLQUOTE = "'";

  /**
   * Constants for HTML start and end codes
   */
  public static final String STARTCODE = "&";
  public static final String ENDCODE = ";";

  /***************************************
   * Produces the index of the string <p>Title
   * @param htmlDoc the first line of the html document
   * @return the starting index of the starting title tag, or -1
   *
   *********************************************************/
  public static int startTitleIndex(String htmlDoc){
    // The bare tag is searched first and the attributed form only when the bare one is absent, so
    // the bare tag wins even when an attributed one comes earlier; for "<title
    // lang=x>a</title><title>b" this returns 23, not 0. Indices refer to the lowercased copy, and
    // a null htmlDoc throws NullPointerException.
    int index = htmlDoc.toLowerCase().indexOf(STARTTITLE);
    if(index==-1) index = htmlDoc.toLowerCase().indexOf(STARTTITLEOPEN);
    return index;
  }
  
  /***************************************
   * Produces the index of the string <p>/Title
   * @param htmlDoc the first line of the html document
   * @return the index of the ending title tag
   *
   *********************************************************/
  public static int endTitleIndex(String htmlDoc){
    // Returns -1 when absent. The search is not started from the opening tag, so a closing tag
    // that precedes the opening one yields an index below the start index.
    return htmlDoc.toLowerCase().indexOf(ENDTITLE);
  }
  
  /***************************************
   * Produces the index of the string <p>Head
   * @param htmlDoc the first line of the html document
   * @return the starting index of the starting head tag, or -1
   *
   *********************************************************/
  public static int startHeadIndex(String htmlDoc){
    int index = htmlDoc.toLowerCase().indexOf(STARTHEAD);
    if(index==-1) index = htmlDoc.toLowerCase().indexOf(STARTHEADOPEN);
    return index;
  }
  
  /***************************************
   * Produces the index of the string <p>/Head
   * @param htmlDoc the first line of the html document
   * @return the index of the ending head tag
   *
   *********************************************************/
  public static int endHeadIndex(String htmlDoc){
    return htmlDoc.toLowerCase().indexOf(ENDHEAD);
  }
  
  /***************************************
   * Produces the index of the string <p>Body
   * @param htmlDoc the first line of the html document
   * @return the starting index of the starting body tag, or -1
   *
   *********************************************************/
  public static int startBodyIndex(String htmlDoc){
    int index = htmlDoc.toLowerCase().indexOf(STARTBODY);
    if(index==-1) index = htmlDoc.toLowerCase().indexOf(STARTBODYOPEN);
    return index;
  }
  
  /***************************************
   * Produces the index of the string <p>/Body
   * @param htmlDoc the first line of the html document
   * @return the index of the last ending body tag
   *
   *********************************************************/
  public static int endBodyIndex(String htmlDoc){
    // Unlike the other end helpers this takes the last closing tag, so an earlier "</body>" inside
    // the text does not cut the body short.
    return htmlDoc.toLowerCase().lastIndexOf(ENDBODY);
  }

  /***************************************
   * Produces the index of the string <p>Style
   * @param htmlDoc the first line of the html document
   * @return the starting index of the starting style tag, or -1
   *
   *********************************************************/
  public static int startStyleIndex(String htmlDoc){
    int index = htmlDoc.toLowerCase().indexOf(STARTSTYLE);
    if(index==-1) index = htmlDoc.toLowerCase().indexOf(STARTSTYLEOPEN);
    return index;
  }

  /***************************************
   * Produces the index of the string <p>/Style
   * @param htmlDoc the first line of the html document
   * @return the index of the ending style tag
   *
   *********************************************************/
  public static int endStyleIndex(String htmlDoc){
    return htmlDoc.toLowerCase().indexOf(ENDSTYLE);
  }

  /***************************************
   * Produces the index of the string <p>OL
   * @param htmlDoc the first line of the html document
   * @return the starting index of the starting OL tag, or -1
   *
   *********************************************************/
  public static int startOrderedListIndex(String htmlDoc){
    int index = htmlDoc.toLowerCase().indexOf(STARTORDEREDHTMLLIST);
    if(index==-1) index = htmlDoc.toLowerCase().indexOf(STARTORDEREDHTMLLISTOPEN);
    return index;
  }

  /***************************************
   * Produces the index of the string <p>/OL
   * @param htmlDoc the first line of the html document
   * @return the index of the ending OL tag
   *
   *********************************************************/
  public static int endOrderedListIndex(String htmlDoc){
    return htmlDoc.toLowerCase().indexOf(ENDORDEREDHTMLLIST);
  }
 
  /***************************************
   * Produces the index of the string <p>UL
   * @param htmlDoc the first line of the html document
   * @return the starting index of the starting UL tag, or -1
   *
   *********************************************************/
  public static int startUnorderedListIndex(String htmlDoc){
    int index = htmlDoc.toLowerCase().indexOf(STARTUNORDEREDHTMLLIST);
    if(index==-1) index = htmlDoc.toLowerCase().indexOf(STARTUNORDEREDHTMLLISTOPEN);
    return index;
  }

  /***************************************
   * Produces the index of the string <p>/UL
   * @param htmlDoc the first line of the html document
   * @return the index of the ending UL tag
   *
   *********************************************************/
  public static int endUnorderedListIndex(String htmlDoc){
    return htmlDoc.toLowerCase().indexOf(ENDUNORDEREDHTMLLIST);
  }
   
  /***************************************
   * Produces the index of the string <p>Table
   * @param htmlDoc the first line of the html document
   * @return the starting index of the starting table tag, or -1
   *
   *********************************************************/
  public static int startTableIndex(String htmlDoc){
    int index = htmlDoc.toLowerCase().indexOf(STARTHTMLTABLE);
    if(index==-1) index = htmlDoc.toLowerCase().indexOf(STARTHTMLTABLEOPEN);
    return index;
  }

  /***************************************
   * Produces the index of the string <p>/Table
   * @param htmlDoc the first line of the html document
   * @return the index of the ending table tag
   *
   *********************************************************/
  public static int endTableIndex(String htmlDoc){
    return htmlDoc.toLowerCase().indexOf(ENDHTMLTABLE);
  }
  
  /***************************************
   * Produces the index of the string <p>Script
   * @param htmlDoc the first line of the html document
   * @return the starting index of the starting script tag, or -1
   *
   *********************************************************/
  public static int startScriptIndex(String htmlDoc){
    int index = htmlDoc.toLowerCase().indexOf(STARTSCRIPT);
    if(index==-1) index = htmlDoc.toLowerCase().indexOf(STARTSCRIPTOPEN);
    return index;
  }

  /***************************************
   * Produces the index of the string <p>/Script
   * @param htmlDoc the first line of the html document
   * @return the index of the ending script tag
   *
   *********************************************************/
  public static int endScriptIndex(String htmlDoc){
    return htmlDoc.toLowerCase().indexOf(ENDSCRIPT);
  }
  
  /***************************************
   * Produces the index of the string <p>NoScript
   * @param htmlDoc the first line of the html document
   * @return the starting index of the starting noscript tag, or -1
   *
   *********************************************************/
  public static int startNoScriptIndex(String htmlDoc){
    int index = htmlDoc.toLowerCase().indexOf(STARTNOSCRIPT);
    if(index==-1) index = htmlDoc.toLowerCase().indexOf(STARTNOSCRIPTOPEN);
    return index;
  }

  /***************************************
   * Produces the index of the string <p>/NoScript
   * @param htmlDoc the first line of the html document
   * @return the index of the ending noscript tag
   *
   *********************************************************/
  public static int endNoScriptIndex(String htmlDoc){
    return htmlDoc.toLowerCase().indexOf(ENDNOSCRIPT);
  }
  
  /***************************************
   * Produces the index of the string <p>Anchor
   * @param htmlDoc the first line of the html document
   * @return the starting index of the starting anchor tag, or -1
   *
   *********************************************************/
  public static int startAnchorIndex(String htmlDoc){
    // "<a>" first, then "<a " with its space, which keeps tags such as "<abbr>" from matching.
    int index = htmlDoc.toLowerCase().indexOf(STARTHTMLANCHOR);
    if(index==-1) index = htmlDoc.toLowerCase().indexOf(STARTHTMLANCHOROPEN);
    return index;
  }

  /***************************************
   * Produces the index of the first closing bracket
   * @param htmlDoc the first line of the html document
   * @return the index of the first '>' character
   *
   *********************************************************/
  public static int endStartAnchorIndex(String htmlDoc){
    // Finds the first '>' anywhere in the string, so it marks the end of an anchor's opening tag
    // only when htmlDoc starts at that anchor.
    return htmlDoc.toLowerCase().indexOf(">");
  }

  /***************************************
   * Produces the index of the string <p>/Anchor
   * @param htmlDoc the first line of the html document
   * @return the index of the ending anchor tag
   *
   *********************************************************/
  public static int endAnchorIndex(String htmlDoc){
    return htmlDoc.toLowerCase().indexOf(ENDHTMLANCHOR);
  }

}
