package org.allatra;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.util.EventReaderDelegate;

/**
 * Reads an XML resource from a URL through StAX.
 */
public abstract class EventStream {
    
    final URL url;
    
    public EventStream(String fileName) {
            try {
                // fileName must be a full URL. A bare path fails, and the MalformedURLException is
                // rethrown unchecked.
                url = new URL(fileName);
            } catch(MalformedURLException e) {
                throw new RuntimeException(e);
            }
    }
    
    public XMLEventReader getStream() {
        
        XMLEventReader eventReader = null;
        
        try {
                XMLInputFactory factory = XMLInputFactory.newInstance();
                // External entities are disabled, so entities declared in the document are not
                // fetched or expanded.
                factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
                // Without namespace processing an event's text is its element as written, e.g. an
                // Atom <feed xmlns=...> rather than the namespace URI joined to its name.
                factory.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, Boolean.FALSE);
                final InputStream is = read();
                eventReader = new EventReaderDelegate(factory.createXMLEventReader(is)) {
                    @Override
                    public void close() throws XMLStreamException {
                        try {
                            super.close();
                        } finally {
                            try {
                                is.close();
                            } catch (IOException e) {
                                throw new XMLStreamException(e);
                            }
                        }
                    }
                };
            } catch (XMLStreamException e) {
                throw new RuntimeException(e);
            }
                
        return eventReader;
    }

    /**
     * Each call opens a new stream, which is not closed here. IO errors are rethrown unchecked.
     */
    protected InputStream read() {
        
        InputStream is = null;
        
        try {
                is = url.openStream();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        
        return is;
    }


}
