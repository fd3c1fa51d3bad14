package org.calvelin.parsers.network;

/**
 * The parser of the passwords part of a SOA document. SoaParserMeta is given one when it is made;
 * nothing in the program reads passwords through it yet.
 */
public class SoaParserPasswords {
}
