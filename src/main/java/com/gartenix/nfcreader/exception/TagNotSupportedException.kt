/*
 * Exception signalling that a discovered tag cannot be read as NDEF.
 */
package com.gartenix.nfcreader.exception

class TagNotSupportedException :
    Exception("Tag is not NDEF-formatted or NDEF-A is not supported")
