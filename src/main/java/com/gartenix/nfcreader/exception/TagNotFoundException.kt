/*
 * Exception raised when NFC tag discovery yields no tag object.
 */
package com.gartenix.nfcreader.exception

class TagNotFoundException : Exception("Discovered tag is null")
