/*
 * Wraps one epos2 Printer object, built for a model and language index, to print receipts. The
 * expected order is: construct, connect to a target (which also begins a transaction), queue
 * commands with the add methods, send them with sendToPrinter, then disconnect, which ends the
 * transaction. destroy drops the Printer for good, after which connect, disconnect, destroy and
 * getPrinterStatus only log and return. Failures are handled in three ways: constructors throw a
 * plain Exception carrying the error status, the connection and status methods log it and report
 * through their return value, and the add, send and recovery methods let the library's exception
 * propagate.
 */
package com.zalvalix.epsonsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;

public final class EpsonPrinter {
    /**
     * Shared log tag; PrinterStatus logs under it too.
     */
    public static String TAG = "zalvalix.epson.printer";

    /**
     * Becomes null after destroy. Only the connection, destroy and status methods check for that;
     * the others call it directly.
     */
    private Printer _printer;
    private Context _context = null;
    private int _series = 0;
    private int _language = 0;

    public EpsonPrinter(int modelIndex, Context context) throws Exception {
        this(modelIndex, PrinterValue.LANG_EN, context);
    }

    /**
     * Uses TM_T88 with LANG_EN when no model is given.
     */
    public EpsonPrinter(Context context) throws Exception {
        this(PrinterValue.TM_T88, PrinterValue.LANG_EN, context);
    }

    /**
     * Both indices go to the library unchecked. A rejected pair surfaces as an Exception whose
     * message is the status number as text.
     */
    public EpsonPrinter(int modelIndex, int lang, Context context) throws Exception {
        _series = modelIndex;
        _language = lang;
        _context = context;

        try {
            _printer = new Printer(_series, _language, _context);
        } catch (Epos2Exception e) {
            throw new Exception(logErrorStatus(e.getErrorStatus()));
        }
    }

    /**
     * Package-private so EpsonDiscovery can reuse it. For example, status 3 is logged as "PRINTER
     * ERROR : 3" and returned as "3".
     */
    static String logErrorStatus(int status) {
        String errorMessage = Integer.toString(status);
        Log.e(TAG, "PRINTER ERROR : " + errorMessage);
        return errorMessage;
    }

    public boolean connect(String target) {
        boolean isBeginTransaction = false;

        // -9999 is logged as the status when no Printer exists.
        if (_printer == null) {
            logErrorStatus(-9999);
            return false;
        }

        try {
            _printer.connect(target, Printer.PARAM_DEFAULT);
        } catch (Epos2Exception e) {
            logErrorStatus(e.getErrorStatus());
            return false;
        }

        // The transaction is opened only after a successful connect, so a failed connect returns
        // false without trying it.
        try {
            _printer.beginTransaction();
            isBeginTransaction = true;
        } catch (Epos2Exception e) {
            logErrorStatus(e.getErrorStatus());
        }

        // If the transaction could not begin, the connection is undone so the printer is not left
        // connected without one. A failed disconnect here still yields false.
        if (!isBeginTransaction) {
            try {
                _printer.disconnect();
            } catch (Epos2Exception e) {
                logErrorStatus(e.getErrorStatus());
                return false;
            }
        }
        // Returns true only when the connection is made and its transaction begins.
        return isBeginTransaction;
    }

    public void disconnect() {
        if (_printer == null) {
            logErrorStatus(-9999);
            return;
        }

        // Each step has its own try, so a failed endTransaction is logged and the disconnect is
        // still attempted.
        try {
            _printer.endTransaction();
        } catch (final Epos2Exception e) {
            logErrorStatus(e.getErrorStatus());
        }

        try {
            _printer.disconnect();
        } catch (final Epos2Exception e) {
            logErrorStatus(e.getErrorStatus());
        }
    }

    /**
     * Clears any queued commands and removes the receive listener before dropping the reference.
     * Reuse is impossible afterwards; build a new EpsonPrinter instead.
     */
    public void destroy() {
        if (_printer == null) {
            logErrorStatus(-9999);
            return;
        }

        _printer.clearCommandBuffer();
        _printer.setReceiveEventListener(null);
        _printer = null;
    }

    /**
     * Returns null both when the Printer was destroyed and when the library returns no status.
     */
    public PrinterStatus getPrinterStatus() {
        if (_printer == null) {
            logErrorStatus(-9999);
            return null;
        }

        return PrinterStatus.FromPrinterStatusInfo(_printer.getStatus());
    }

    /**
     * Returns false when either connection or online equals Printer.FALSE, and true for any other
     * values. For example, connection TRUE with online FALSE gives false. status must be non-null,
     * so check the result of getPrinterStatus first.
     */
    public boolean canPrint(PrinterStatus status) {
        return !(status.getConnection() == Printer.FALSE || status.getOnline() == Printer.FALSE);
    }

    /**
     * The add methods only queue commands in the Printer's buffer; nothing prints until
     * sendToPrinter.
     */
    public void addBeginPage() throws Exception {
        _printer.addPageBegin();
    }

    public void addEndPage() throws Exception {
        _printer.addPageEnd();
    }

    public void addPageDirection(int index) throws Exception {
        _printer.addPageDirection(index);
    }

    /**
     * Fixes the image options at one color, mono mode, dither halftone, default brightness and
     * automatic compression. The longer overload takes them explicitly.
     */
    public void addImage(Bitmap imageData, int x, int y, int width, int height) throws Exception {
        int compress = Printer.COMPRESS_AUTO;
        int color = Printer.COLOR_1;
        int mode = Printer.MODE_MONO;
        int halftone = Printer.HALFTONE_DITHER;
        double brightness = Printer.PARAM_DEFAULT;

        _printer.addImage(imageData, x, y, width, height,
                color,
                mode,
                halftone,
                brightness,
                compress);
    }

    public void addFeedLine(int line) throws Exception {
        _printer.addFeedLine(line);
    }

    public void addTextAlign(int align) throws Exception {
        _printer.addTextAlign(align);
    }

    public void addText(String data) throws Exception {
        _printer.addText(data);
    }

    public void addTextSize(int width, int height) throws Exception {
        _printer.addTextSize(width, height);
    }

    public void addBarCode(String data, int type, int hri, int font, int width, int height) throws Exception {
        _printer.addBarcode(data, type, hri, font, width, height);
    }

    public void addCut(int cut) throws Exception {
        _printer.addCut(cut);
    }

    /**
     * The options pass through unchanged, in the same order the library call takes them.
     */
    public void addImage(
            Bitmap imageData,
            int x,
            int y,
            int width,
            int height,
            int color,
            int mode,
            int halftone,
            double brightness,
            int compress) throws Exception {
        _printer.addImage(imageData, x, y, width, height,
                color,
                mode,
                halftone,
                brightness,
                compress);
    }

    /**
     * Sends everything queued since the last send or clear, using the library's default parameter.
     */
    public void sendToPrinter() throws Exception {
        _printer.sendData(Printer.PARAM_DEFAULT);
    }

    public void forceReset() throws Exception {
        _printer.forceReset(Printer.PARAM_DEFAULT);
    }

    public void forceRecover() throws Exception {
        _printer.forceRecover(Printer.PARAM_DEFAULT);
    }

    /**
     * Throws away queued commands without sending them.
     */
    public void clearCommandBuffer() throws Exception {
        _printer.clearCommandBuffer();
    }

}
