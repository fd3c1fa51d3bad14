/*
 * Deserializes Java objects, resolving each class through a given class loader when one is
 * supplied and through LoadObject.getClass otherwise.
 */
package org.calvelin.parsers;

public class MyObjectInputStream extends java.io.ObjectInputStream{
	private static org.belnotor.Logger logger = org.belnotor.LoggerHandler.getLogger(MyObjectInputStream.class.getName());
	static {
		logger.setDebug(false);
	}
	protected ClassLoader myLoader = null;
	
	public MyObjectInputStream(java.io.InputStream in) throws Exception {
		super(in);
	}
	
	public MyObjectInputStream(ClassLoader myLoader, java.io.InputStream is) throws Exception {
		super(is);
		this.myLoader = myLoader;
	}

	
	protected java.lang.Class resolveClass(java.io.ObjectStreamClass v)throws java.io.IOException, ClassNotFoundException{	
		java.lang.Class xClass = null;
		try{
			// Passing false to Class.forName loads the class without running its static
			// initializers.
			xClass = (myLoader != null) ? java.lang.Class.forName(v.getName(), false, myLoader) : org.calvelin.util.classloader.LoadObject.getClass(v.getName());
		}catch(Exception e){
			// Any failure to find the class is logged as a warning and rethrown as
			// ClassNotFoundException, carrying the class name and the original cause.
			org.belnotor.exception.ExceptionHandler.handleException(logger, "Warn", "resolveClass", null, e);
			throw new ClassNotFoundException(v.getName(), e);
		}	
		return xClass;
	}
}
