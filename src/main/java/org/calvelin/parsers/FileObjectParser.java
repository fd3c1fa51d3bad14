/*
 * Converts a FileObject to and from a "File_Object" element that holds its path, class type, bytes
 * flag, password and contents. Contents are written according to their type: ByteArray values go
 * to ByteArrayParser and Vector values go to VectorParser. When parsing, the same parser is chosen
 * by the name of the nested element. The two directions handle failure differently: parse logs and
 * rethrows, while serialize logs and returns null.
 */
package org.calvelin.parsers;

import java.util.Vector;

import org.calmebex.def.ParserDef;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.calvelin.util.ByteArray;
import org.calvelin.util.FileObject;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.abs.XMLFactory;

public class FileObjectParser implements ParserDef {
	private static Logger logger =  LoggerHandler.getLogger(FileObjectParser.class.getName());
	
	static {
		logger.setDebug(false);
	}
	
	/**
	 * Errors are logged as warnings and then rethrown to the caller.
	 */
	public Object parse(Element pElement) throws Exception {		
			FileObject returnObject = null;
		try {
			
			returnObject = new FileObject();
			ByteArrayParser byteArrayParser = new ByteArrayParser();
			VectorParser vectorParser = new VectorParser();
			
			// For any other element name the method returns an empty FileObject rather than null.
			if (pElement.getName().equals("File_Object")) {

				// The loop walks the element's own child list, not a copy.
				Vector elementProps = (Vector) pElement.getChildren();

				for (int i = 0; i < elementProps.size(); i++) {
					Node nodeProp = (Node) elementProps.elementAt(i);

					if (nodeProp instanceof Element) {
						Element elemProp = (Element) nodeProp;

                        if (elemProp.getName().equals("File_Uri")) {
                        	returnObject.setFilePath(elemProp.getText());
						} else if (elemProp.getName().equals("Class_Name")) {
                        	returnObject.setClassType(elemProp.getText());
						} else if (elemProp.getName().equals("As_Bytes")) {
                        	// Boolean.valueOf gives true only for "true" in any letter case; any
                        	// other text, or none, gives false.
                        	returnObject.setAsBytes(Boolean.valueOf(elemProp.getText()));							
						} else if (elemProp.getName().equals("Password")) {
                        	returnObject.setPassword(elemProp.getText());	
						} else if (elemProp.getName().equals("File_Content")) {
							// Nested content is decoded from its first element child. Content with
							// no children is kept as plain text, and that is also how Element
							// contents written by serialize come back.
							if (elemProp.hasChildren()) {
								Element e = elemProp.getElementChildAtIndex(0);
								Object retContent = null;
								
								if (e.getName().equals("Byte_List")) {
									retContent = 
										byteArrayParser.parse(e);
								} else {
									retContent = 
									    vectorParser.parse(e);
								}
								
								// When the chosen parser does not recognise the element and
								// returns null, the raw element itself is stored, so the content
								// is not lost.
								if (retContent == null)
									retContent = e;
								
								returnObject.setFileContents(retContent);
							} else {
								returnObject.setFileContents(elemProp.getText());	
							}
						}
					}
				}
			}		
		} catch (Exception e) {
			ExceptionHandler.handleException(logger, "Warn", 
					"parse", null, e);
			throw e;
		}

		return returnObject;
	}

	/**
	 * Unlike parse, this method never throws: any failure is logged and null is returned, so
	 * callers must check for null. A null argument also yields null.
	 */
	public Element serialize(Object pObject) {
			Element returnElem = null;
        try {
			ByteArrayParser byteArrayParser = new ByteArrayParser();
			VectorParser vectorParser = new VectorParser();
			
            if (pObject != null) {
                FileObject objectFile = (FileObject) pObject;

                returnElem = (Element) XMLFactory.getInstance()
                        .createElement("File_Object");

				if (objectFile.getFilePath() != null) {
                    Element uriElem = (Element) XMLFactory.getInstance()
                            .createElement("File_Uri");
                    uriElem.setText(objectFile.getFilePath());
                    returnElem.addContent(uriElem);
                }

                if (objectFile.getClassType() != null) {
                    Element classElem = (Element) XMLFactory.getInstance()
                            .createElement("Class_Name");
                    classElem.setText(objectFile.getClassType());
                    returnElem.addContent(classElem);
                }

                // As_Bytes and Password are always written, even when the password is null, while
                // path and class name are skipped when null.
                Element bytesElem = (Element) XMLFactory.getInstance()
                        .createElement("As_Bytes");
                bytesElem.setText(Boolean.toString(objectFile.getAsBytes()));
                returnElem.addContent(bytesElem);
                
                Element passwordElem = (Element) XMLFactory.getInstance()
                .createElement("Password");
                passwordElem.setText(objectFile.getPassword());
                returnElem.addContent(passwordElem);
                
                if (objectFile.getFileContents() != null) {

                    Element contentElem = (Element) XMLFactory.getInstance()
                            .createElement("File_Content");

                    // Content of any type other than the four handled here produces no
                    // File_Content element, so it is dropped from the output.
                    if (objectFile.getFileContents() instanceof ByteArray) {
                        contentElem.addContent(
                        byteArrayParser.serialize(objectFile.getFileContents()));
                        	returnElem.addContent(contentElem);
                    } else if (objectFile.getFileContents() instanceof String) {
                        contentElem.setText((String) objectFile.getFileContents());
	                    returnElem.addContent(contentElem);                    	
                    } else if (objectFile.getFileContents() instanceof Element) {
                        // An Element value is flattened to its serialized text, so parse returns
                        // it as a String rather than an Element.
                        contentElem.setText(ElementParser.serialize((Element) objectFile.getFileContents()));
	                    returnElem.addContent(contentElem);                    	
                    } else if (objectFile.getFileContents() instanceof Vector) {
                        contentElem.addContent(
                        vectorParser.serialize(objectFile.getFileContents()));
	                    returnElem.addContent(contentElem);                    
                    }
                }
            }
        } catch (Exception e) {
            ExceptionHandler.handleException(logger, "Warn", 
                "serialize", null, e);
            return null;
        }
		return returnElem;
	}

}
