// Stand-in for iFlytek MSC's SpeechError (com.iflytek.cloud): why synthesis failed (the stand-in
// engine never fails, so onCompleted gets null).
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
