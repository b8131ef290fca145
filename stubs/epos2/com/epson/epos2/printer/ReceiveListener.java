// Stand-in for Epson's ePOS2 SDK: the listener type that Printer.setReceiveEventListener takes.
// The library only ever clears it, so it has no members.
package com.epson.epos2.printer;

/**
 * The SDK's interface declares onPtrReceive, and this one declares nothing.
 */
public interface ReceiveListener {
}
