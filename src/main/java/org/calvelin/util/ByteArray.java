package org.calvelin.util;

/**
 * Binary data held as its Base64 text, the form it takes in XML.
 */
public class ByteArray {

    private String byteArray;

    /**
     * @return the bytes as Base64 text
     */
    public String getByteArray() {
        return byteArray;
    }

    /**
     * @param byteArray the bytes as Base64 text
     */
    public void setByteArray(String byteArray) {
        this.byteArray = byteArray;
    }
}
