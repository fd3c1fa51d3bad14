package org.melrafen.abs;

import java.util.Stack;

public abstract class XMLBuilder
{

    /** This stack contains all opened elements. */
    protected Stack stack;

    /** The root element, which will be returned to the reader */
    protected Element root;
    protected Element prototype;
    
    public XMLBuilder() {
       // The default prototype comes from the XMLFactory singleton's createElement.
       this(XMLFactory.getInstance().createElement()); 
    }
    
    public XMLBuilder(Element prototype) {
        stack = null;
        root = null;
        this.prototype = prototype;
    }   
    
    protected void finalize() throws Throwable { 
        prototype = null;
        root = null;
        // The stack stays null until a subclass starts building, so check it before clearing.
        if (stack != null) {
            stack.removeAllElements();
        }
        stack = null;        
    }
    
    public abstract Object getResult();
    
}
