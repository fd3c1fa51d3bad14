package org.belnotor.util;

import java.security.SecureRandom;
import java.util.Random;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;

// Class to handle the generation of a UUID (Universal Unique IDentifier)
public class UuidHandler{
    
    // Invariants
    private static Logger logger;
    static{
	logger = LoggerHandler.getLogger(UuidHandler.class.getName());
	logger.setDebug(false);
    }

    // Constructor
    public UuidHandler(){
    }

    // Method to generate a UUID of the length specified
    public static String getUuid(int len) throws Exception{
	// This generator only picks the pauses between blocks.
	Random rnd = new Random(System.currentTimeMillis());	
	SecureRandom seedSource = new SecureRandom();
	String result = "";
	String tmpString = "";
	int c1 = 0;
	int repetitions = 1;

	// Enough blocks of 5 letters to cover the requested length
	if(len > 5)
	    repetitions = (len + 4) / 5;
	    
	// Blocks are 5 letters each, rounded up: len 12 gives 3 blocks, 15 letters, cut back to 12.
	// Each block is seeded from a secure random source, and the pauses inside and after
	// each call are kept.
	for(int i = 0; i < repetitions; i++){		
	    tmpString = getUuid(5, seedSource.nextLong(100000000000000000L, 1000000000000000000L));
	    
	    c1 = rnd.nextInt(100);
	    Thread.sleep(c1);

	    result += tmpString;
	}

	tmpString = "";

	// Re-copy the string if it has been extended with extra letters	
	for(int i = 0; i < len; i++)
	    tmpString += result.charAt(i);

	result = tmpString;
	return result;
    }

    // Method to generate a UUID of the length specified using the specified seed
    public static String getUuid(int len, long seed) throws Exception{
	String result = "";
	String tmpString = "";
	int c1 = 0;
	Random rnd = null;

	try{
	    // The 10 ms wait spaces out clock readings taken by successive callers; an interrupt ends
	    // it early and stays set.
	    Thread.sleep(10);
	}catch(InterruptedException ex){
	    Thread.currentThread().interrupt();
	}
	// The seed is rebuilt from the last half of its decimal digits written twice: 1234567 gives
	// "567", then 567567. A one-digit seed leaves an empty string, and parseLong throws.
	tmpString = String.valueOf(seed);

	// Calculate a new long seed
	int seedHalfLength = tmpString.length() / 2;
	tmpString = tmpString.substring(tmpString.length() - seedHalfLength);
	tmpString += tmpString;            

        seed = Long.parseLong(tmpString);
	rnd = new Random(seed);
	tmpString = "";

	// Randomly pick letters to use in the UUID
	for(int i = 0; i < len; i++){
	    // Each letter is one of the 26 lower-case letters a to z.
	    c1 = rnd.nextInt(26) + 'a';
	    tmpString += (char) c1;
	}

	result = tmpString;
	return result;
    }
}
