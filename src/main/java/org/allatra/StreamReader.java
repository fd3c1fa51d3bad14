package org.allatra;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

/**
 * Reads the whole XML resource back as one string built from its events.
 */
public class StreamReader extends EventStream {
    
    public StreamReader(String fileName) {
        super(fileName);
    }
    
    public String readStream() {
        String inStream = "";
        XMLEventReader reader = null;
        InputStream in = null;
        try {
                XMLInputFactory factory = XMLInputFactory.newInstance();
                // As in getStream, external entities are not resolved.
                factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
                in = read();
                reader = factory.createXMLEventReader(in);
                
                while (reader.hasNext()) {
                    XMLEvent xmlEvent = reader.nextEvent();
                    // Document start and end events are skipped. The text comes from each event's
                    // toString, not the source bytes.
                    if (!(xmlEvent.isStartDocument() || xmlEvent.isEndDocument() )) {
                        inStream += xmlEvent.toString();
                    }
                }
            
            
            } catch (XMLStreamException e) {
                throw new RuntimeException(e);
            } finally {
                closeQuietly(reader, in);
            }
        
        return inStream;
    }

    private static void closeQuietly(XMLEventReader reader, InputStream in) {
        try {
            if (reader != null) {
                reader.close();
            }
        } catch (XMLStreamException e) {
            // ignored on close
        }
        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException e) {
            // ignored on close
        }
    }

}
