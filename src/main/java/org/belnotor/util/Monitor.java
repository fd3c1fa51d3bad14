package org.belnotor.util;

/**
 * @purpose This class represents a Singleton Monitor used to lock and release threads.
**/
public class Monitor {
	
	/**
	 * Protected class attribute representing the object on which we syncate.
	**/
	protected static final Object syncOn = new Object();
	
	/**
	 * Singleton pattern use.
	**/
	protected static final Monitor theMonitor = new Monitor();

	/**
	 * Count of release calls that woke waiting threads.
	**/
	private long generation = 0;

	/**
	 * Number of threads currently waiting in lock.
	**/
	private int waiters = 0;

	/**
	 * True when release was called while no thread was waiting.
	**/
	private boolean pending = false;

	/**
	 * Nobody better instantiate a Monitor.
	**/
	private Monitor(){
		super();
	}
	
	/**
	 * Obtain the unique Monitor instance.
	**/
	public static Monitor getMonitor(){
		return theMonitor;
	}
	
	/**
	 * Obtain the Object on which we synchronyze on.
	**/
	public Object getSyncOn(){
		return syncOn;
	}

	/**
	 * Locker for thread.
	**/
	public void lock(){
		// This waits on theMonitor, not on syncOn, until release is called. An interrupt also ends
		// the wait, and the interrupt status is kept. A release with no waiter lets the next lock pass.
		synchronized (theMonitor){
			if (pending) {
				pending = false;
				return;
			}
			long gen = generation;
			waiters++;
			try {
				while (gen == generation) {
					theMonitor.wait();
				}
			}
			catch (InterruptedException ie){
				Thread.currentThread().interrupt();
			}
			finally {
				waiters--;
			}
		}
	}
	
	/**
	 * Release the locked thread.
	**/
	public void release(){
		synchronized (theMonitor){
			try {
				// This wakes every thread waiting in lock.
				if (waiters == 0) {
					pending = true;
				} else {
					generation++;
				}
				theMonitor.notifyAll();
			}
			catch (Exception e){
				// no treatment
			}
		}
	}

	/**
	 * Stop a specific thread.
	 * @param analyzer The thread to be stopped.
	**/
	public static void stopThread(Thread analyzer){
		synchronized (analyzer) {
			try {
				// The calling thread waits on the analyzer's monitor; analyzer itself keeps
				// running. The wait ends when restartThread notifies or the caller is interrupted.
				analyzer.wait();
			}
			catch (InterruptedException ie) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * This method restarts the thread under the Monitor.
	 * @param analyzer The thread to be restarted.
	 * @param alive A flag indicating if the thread may be started when it is not alive.
	**/
	public static void restartThread(Thread analyzer, boolean alive) {
		synchronized (analyzer) {
			// A thread can be started only once, so start on a finished thread throws, and that
			// exception is ignored here.
			if ((alive) && (! analyzer.isAlive()) && (! analyzer.isInterrupted())) {
				try {
					analyzer.start();
				} catch (Exception exc) {
					// no treatment
				}
			}
			else {
				if (analyzer.isAlive()) {
					// notify wakes a single thread waiting in stopThread on this analyzer.
					analyzer.notify();
				}
			}
		}	
	}

}
