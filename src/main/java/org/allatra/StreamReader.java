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
        try (InputStream in = read()) {
                XMLInputFactory factory = XMLInputFactory.newInstance();
                // As in getStream, external entities are not resolved.
                factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
                XMLEventReader reader = factory.createXMLEventReader(in);
                
                while (reader.hasNext()) {
                    XMLEvent xmlEvent = reader.nextEvent();
                    // Document start and end events are skipped. The text comes from each event's
                    // toString, not the source bytes.
                    if (!(xmlEvent.isStartDocument() || xmlEvent.isEndDocument() )) {
                        inStream += xmlEvent.toString();
                    }
                }
            
            
            } catch (XMLStreamException | IOException e) {
                throw new RuntimeException(e);
            }
        
        return inStream;
    }

}
