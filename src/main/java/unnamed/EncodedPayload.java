/*
 * Declares three ways to produce encoded byte arrays, plus a shared Accept header name.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public interface EncodedPayload {

	String ACCEPT_HEADER = "Accept";

	byte[] encodeChunk(int length) throws UnsupportedEncodingException;

	byte[] encodeAll() throws UnsupportedEncodingException;

	byte[] finish() throws UnsupportedEncodingException;

}
