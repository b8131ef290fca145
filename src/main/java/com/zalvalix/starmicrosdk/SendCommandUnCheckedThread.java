/*
 * Opens a StarIO port, writes the whole command buffer once and releases the port, all while
 * holding a lock shared with other senders. It then reports a boolean and a result code through
 * SendCommandThread.resultSendCallback. The result code is moved forward before each step, so a
 * failure leaves it naming the step that threw.
 */
package com.zalvalix.starmicrosdk;

import android.content.Context;
import android.util.Log;

import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;

/**
 * Sends one command buffer on its own thread without the begin/end checked-block status checks,
 * and reports the outcome once through the callback, as SendCommandThread does.
 */
class SendCommandUnCheckedThread extends Thread {
    private final Object _lock;
    private byte[] _commands;
    private String _portName;
    private String _portSettings;
    private int _timeout;
    private Communication.SendCallback _sendCallback;
    private Context _context;

    SendCommandUnCheckedThread(Object lock, byte[] commands, String portName, String portSettings, int timeout, Context context, Communication.SendCallback sendCallback) {
        _commands = commands;
        _portName = portName;
        _portSettings = portSettings;
        _timeout = timeout;
        _context = context;
        _sendCallback = sendCallback;
        _lock = lock;
    }

    @Override
    public void run() {
        StarIOPort ioPort = null;
        boolean result = false;
        // Starts at ErrorOpenPort so that a failing getPort reports it. It becomes ErrorWritePort
        // just before the write, and Success only after the write returns.
        Communication.Result communicateResult = Communication.Result.ErrorOpenPort;
        String TAG = "com.zalvalix.starprinter";

        // Holding the shared lock across open, write, release and callback keeps threads built
        // with the same lock from using the port at once.
        synchronized (_lock) {
            try {
                ioPort = StarIOPort.getPort(_portName, _portSettings, _timeout, _context);

                communicateResult = Communication.Result.ErrorWritePort;
                ioPort.writePort(_commands, 0, _commands.length);

                result = true;
                communicateResult = Communication.Result.Success;
            } catch (StarIOPortException e) {
                Log.e(TAG, e.getMessage());
            }

            // Release runs whether or not the write failed, since ioPort is set as soon as getPort
            // returns. A release failure is only logged and does not change the reported result.
            if (ioPort != null) {
                try {
                    StarIOPort.releasePort(ioPort);
                } catch (StarIOPortException e) {
                    Log.e(TAG, e.getMessage());
                }
            }

            SendCommandThread.resultSendCallback(result, communicateResult, _sendCallback);
        }
    }
}
