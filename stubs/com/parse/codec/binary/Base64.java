// Stand-in for Parse's repackaged Apache Commons Codec Base64 (com.parse.codec.binary.Base64):
// hands on to commons-codec's Base64 (served, on the class path through httpclient).
package com.parse.codec.binary;

public class Base64 extends org.apache.commons.codec.binary.Base64 {
}
