/*
 * Sends a prepared byte command to a Star printer on a background thread and reports the outcome
 * on the main thread. The thread either uses a port handed in by the caller or opens one from a
 * port name, settings, timeout and context. While holding the shared lock, run moves through these
 * steps in order: open, beginCheckedBlock, writePort, endCheckedBlock. Before each step it records
 * which step it is on, so a failure reports the step that failed. It releases only a port it
 * opened itself, and then passes the result to resultSendCallback.
 */
package com.zalvalix.starmicrosdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;
import com.starmicronics.stario.StarPrinterStatus;

class SendCommandThread extends Thread {
    /**
     * Shared monitor held for the whole of run, so threads given the same object send one at a
     * time.
     */
    private final Object _lock;
    private byte[] _commands;
    private StarIOPort _ioPort = null;
    private String _portName = null;
    private String _portSettings;
    private int _timeout;
    private Communication.SendCallback _sendCallback;
    private Context _context;


    /**
     * With a caller-supplied port, _portName stays null, so run never releases the port and the
     * caller keeps ownership of it.
     */
    SendCommandThread(Object lock, byte[] commands, StarIOPort ioPort, Communication.SendCallback sendCallback) {
        _commands = commands;
        _ioPort = ioPort;
        _sendCallback = sendCallback;
        _lock = lock;
    }

    /**
     * Name-based form: run opens the port itself, and releases and clears it when done.
     */
    SendCommandThread(Object lock, byte[] commands, String portName, String portSettings, int timeout, Context context, Communication.SendCallback sendCallback) {
        _commands = commands;
        _portName = portName;
        _portSettings = portSettings;
        _timeout = timeout;
        _context = context;
        _sendCallback = sendCallback;
        _lock = lock;
    }

    /**
     * Posts onto the main looper, so onStatus runs on the UI thread and not on this worker; a null
     * callback means nothing is posted.
     */
    static void resultSendCallback(final boolean result, final Communication.Result communicateResult, final Communication.SendCallback callback) {
        if (callback != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                             @Override
                             public void run() {
                                 callback.onStatus(result, communicateResult);
                             }
                         }
            );
        }
    }

    @Override
    public void run() {
        StarPrinterStatus beginStatus;
        StarPrinterStatus endStatus;
        boolean result = false;
        // Starts at ErrorOpenPort so that an early return with no port reports the open step.
        Communication.Result communicateResult = Communication.Result.ErrorOpenPort;
        String TAG = "com.zalvalix.starprinter";

        synchronized (_lock) {
            try {
                if (_ioPort == null) {
                    if (_portName == null) {
                        resultSendCallback(false, communicateResult, _sendCallback);
                        return;
                    }

                    //接続待機時間を設定する。
                    _ioPort = StarIOPort.getPort(_portName, _portSettings, _timeout, _context);
                }

                if (_ioPort == null) {
                    communicateResult = Communication.Result.ErrorOpenPort;
                    resultSendCallback(false, communicateResult, _sendCallback);
                    return;
                }

                // Each result code is assigned just before its step, so an exception reaches the
                // catch with the code of the step that threw; for example, a writePort failure
                // yields false with ErrorWritePort.
                communicateResult = Communication.Result.ErrorBeginCheckedBlock;
                //プリンター情報の取得。プリンターの状態を監視する時に実行。
                beginStatus = _ioPort.beginCheckedBlock();

                // An offline printer at this point reports ErrorBeginCheckedBlock, because that is
                // the code already recorded.
                if (beginStatus.offline) {
                    throw new StarIOPortException("Printer is offline.");
                }

                communicateResult = Communication.Result.ErrorWritePort;
                _ioPort.writePort(_commands, 0, _commands.length);

                communicateResult = Communication.Result.ErrorEndCheckedBlock;
                _ioPort.setEndCheckedBlockTimeoutMillis(30000);// 30秒の印刷待ち時間。endCheckedBlockのタイムアウト延長

                //プリンター情報の取得。プリンターの状態を監視する時に実行。
                endStatus = _ioPort.endCheckedBlock();

                // Only the first matching condition is thrown (cover, then paper, then offline),
                // and all of them report ErrorEndCheckedBlock.
                if (endStatus.coverOpen) {
                    throw new StarIOPortException("Printer cover is open");
                } else if (endStatus.receiptPaperEmpty) {
                    throw new StarIOPortException("Receipt paper is empty");
                } else if (endStatus.offline) {
                    throw new StarIOPortException("Printer is offline");
                }

                result = true;

                communicateResult = Communication.Result.Success;
            } catch (StarIOPortException e) {
                Log.e(TAG, e.getMessage());
            }

            if (_ioPort != null) {
                // Release happens only for a port opened from _portName; a port passed in through
                // the first constructor stays open.
                if (_portName != null) {
                    try {
                        StarIOPort.releasePort(_ioPort);
                    } catch (StarIOPortException e) {
                        Log.e(TAG, e.getMessage());
                    }

                    _ioPort = null;
                }
            }

            // Still inside the lock, so the callback is queued before another thread on the same
            // lock can start sending.
            resultSendCallback(result, communicateResult, _sendCallback);
        }
    }
}
