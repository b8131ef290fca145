/*
 * Holds the result codes and the one-method callback through which a send thread reports whether
 * it succeeded and at which stage it failed.
 */
package com.zalvalix.starmicrosdk;

/**
 * The outcome of one send: SendCommandThread reports it once through SendCallback.
 */
public class Communication {
    public enum Result {
        Success,
        ErrorOpenPort,
        ErrorBeginCheckedBlock,
        ErrorEndCheckedBlock,
        ErrorReadPort,
        ErrorWritePort
    }

    public interface SendCallback {
        void onStatus(boolean result, Result communicateResult);
    }
}
