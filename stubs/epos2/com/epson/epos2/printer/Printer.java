// Stand-in for Epson's ePOS2 SDK's printer, which no registry here serves; no printer exists here.
// It connects only to a target that Discovery's setting (the system property epos2.printers) lists.
// The add... calls fill a command buffer as readable lines; sendData "prints" it by logging each
// line under the tag "Epos2Printer[<target>]", so a run shows what the printer received.
// A printer is busy while one connection holds it in a transaction: another's beginTransaction fails.
package com.epson.epos2.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.discovery.Discovery;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Printer {
    public static final int TM_M10 = 0, TM_M30 = 1, TM_P20 = 2, TM_P60 = 3, TM_P60II = 4, TM_P80 = 5,
            TM_T20 = 6, TM_T60 = 7, TM_T70 = 8, TM_T81 = 9, TM_T82 = 10, TM_T83 = 11, TM_T88 = 12,
            TM_T90 = 13, TM_T90KP = 14, TM_U220 = 15, TM_U330 = 16, TM_L90 = 17, TM_H6000 = 18;
    public static final int MODEL_ANK = 0, MODEL_JAPANESE = 1, MODEL_CHINESE = 2, MODEL_TAIWAN = 3,
            MODEL_KOREAN = 4, MODEL_THAI = 5, MODEL_SOUTHASIA = 6;
    public static final int PULSE_100 = 0, PULSE_200 = 1, PULSE_300 = 2, PULSE_400 = 3, PULSE_500 = 4;
    public static final int COLOR_NONE = 0, COLOR_1 = 1, COLOR_2 = 2, COLOR_3 = 3, COLOR_4 = 4;
    public static final int FEED_PEELING = 0, FEED_CUTTING = 1, FEED_CURRENT_TOF = 2, FEED_NEXT_TOF = 3;
    public static final int LAYOUT_RECEIPT = 0, LAYOUT_LABEL = 1, LAYOUT_LABEL_BM = 2, LAYOUT_RECEIPT_BM = 3;
    public static final int MODE_MONO = 0, MODE_GRAY16 = 1, MODE_MONO_HIGH_DENSITY = 2;
    public static final int HALFTONE_DITHER = 0, HALFTONE_ERROR_DIFFUSION = 1, HALFTONE_THRESHOLD = 2;
    public static final int COMPRESS_AUTO = 2;
    public static final int FALSE = 0, TRUE = 1;
    public static final int PARAM_UNSPECIFIED = -1, PARAM_DEFAULT = -2;
    public static final int DIRECTION_LEFT_TO_RIGHT = 0, DIRECTION_BOTTOM_TO_TOP = 1,
            DIRECTION_RIGHT_TO_LEFT = 2, DIRECTION_TOP_TO_BOTTOM = 3;
    public static final int EVENT_RECONNECTING = 0, EVENT_RECONNECT = 1, EVENT_DISCONNECT = 2,
            EVENT_POWER_OFF = 2, EVENT_COVER_CLOSE = 3, EVENT_COVER_OPEN = 4, EVENT_PAPER_OK = 5,
            EVENT_PAPER_NEAR_END = 6, EVENT_PAPER_EMPTY = 7, EVENT_DRAWER_HIGH = 8, EVENT_DRAWER_LOW = 9,
            EVENT_BATTERY_ENOUGH = 10, EVENT_BATTERY_EMPTY = 11, EVENT_ONLINE = 0, EVENT_OFFLINE = 1;
    public static final int BARCODE_UPC_A = 0, BARCODE_UPC_E = 1, BARCODE_EAN13 = 2, BARCODE_JAN13 = 3,
            BARCODE_EAN8 = 4, BARCODE_JAN8 = 5, BARCODE_CODE39 = 6, BARCODE_ITF = 7, BARCODE_CODABAR = 8,
            BARCODE_CODE93 = 9, BARCODE_CODE128 = 10, BARCODE_GS1_128 = 11,
            BARCODE_GS1_DATABAR_OMNIDIRECTIONAL = 12, BARCODE_GS1_DATABAR_TRUNCATED = 13,
            BARCODE_GS1_DATABAR_LIMITED = 14, BARCODE_GS1_DATABAR_EXPANDED = 15;
    public static final int HRI_NONE = 0, HRI_ABOVE = 1, HRI_BELOW = 2, HRI_BOTH = 3;
    public static final int FONT_A = 0, FONT_B = 1, FONT_C = 2, FONT_D = 3, FONT_E = 4;
    public static final int SYMBOL_PDF417_STANDARD = 0, SYMBOL_PDF417_TRUNCATED = 1, SYMBOL_QRCODE_MODEL_1 = 2,
            SYMBOL_QRCODE_MODEL_2 = 3, SYMBOL_QRCODE_MICRO = 4, SYMBOL_MAXICODE_MODE_2 = 5,
            SYMBOL_MAXICODE_MODE_3 = 6, SYMBOL_MAXICODE_MODE_4 = 7, SYMBOL_MAXICODE_MODE_5 = 8,
            SYMBOL_MAXICODE_MODE_6 = 9, SYMBOL_GS1_DATABAR_STACKED = 10,
            SYMBOL_GS1_DATABAR_STACKED_OMNIDIRECTIONAL = 11, SYMBOL_GS1_DATABAR_EXPANDED_STACKED = 12,
            SYMBOL_AZTECCODE_FULLRANGE = 13, SYMBOL_AZTECCODE_COMPACT = 14, SYMBOL_DATAMATRIX_SQUARE = 15,
            SYMBOL_DATAMATRIX_RECTANGLE_8 = 16, SYMBOL_DATAMATRIX_RECTANGLE_12 = 17,
            SYMBOL_DATAMATRIX_RECTANGLE_16 = 18;
    public static final int LEVEL_L = 9, LEVEL_M = 10, LEVEL_Q = 11, LEVEL_H = 12;
    public static final int CUT_NO_FEED = 0, CUT_FEED = 1, CUT_RESERVE = 2;
    public static final int DRAWER_2PIN = 0, DRAWER_5PIN = 1;
    public static final int DRAWER_HIGH = 0, DRAWER_LOW = 1;

    private static final Set<String> targetsInTransaction = new HashSet<>();

    private final List<String> commandBuffer = new ArrayList<>();
    private String target = null;
    private boolean inTransaction = false;
    private ReceiveListener receiveListener;

    public Printer(int series, int lang, Context context) throws Epos2Exception {
        if (series < TM_M10 || series > TM_H6000 || lang < MODEL_ANK || lang > MODEL_SOUTHASIA || context == null) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
    }

    public void connect(String target, int timeout) throws Epos2Exception {
        if (this.target != null) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        if (target == null || !Discovery.listedPrinters().containsValue(target)) {
            throw new Epos2Exception(Epos2Exception.ERR_CONNECT);
        }
        this.target = target;
    }

    public void disconnect() throws Epos2Exception {
        requireConnection();
        if (inTransaction) {
            targetsInTransaction.remove(target);
        }
        target = null;
        inTransaction = false;
    }

    public void beginTransaction() throws Epos2Exception {
        requireConnection();
        if (inTransaction) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        if (!targetsInTransaction.add(target)) {
            throw new Epos2Exception(Epos2Exception.ERR_IN_USE);
        }
        inTransaction = true;
    }

    public void endTransaction() throws Epos2Exception {
        if (!inTransaction) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        targetsInTransaction.remove(target);
        inTransaction = false;
    }

    public PrinterStatusInfo getStatus() {
        // Both values come only from whether connect succeeded; no paper, cover or error state is
        // read, unlike the SDK.
        int connected = target == null ? FALSE : TRUE;
        return new PrinterStatusInfo(connected, connected);
    }

    public void setReceiveEventListener(ReceiveListener listener) {
        receiveListener = listener;
    }

    public void clearCommandBuffer() {
        commandBuffer.clear();
    }

    public void addPageBegin() throws Epos2Exception {
        commandBuffer.add("page begin");
    }

    public void addPageEnd() throws Epos2Exception {
        commandBuffer.add("page end");
    }

    public void addPageDirection(int direction) throws Epos2Exception {
        commandBuffer.add("page direction " + direction);
    }

    /**
     * The add calls check none of their arguments and never fail, while the SDK throws ERR_PARAM
     * for out-of-range values.
     */
    public void addTextAlign(int align) throws Epos2Exception {
        commandBuffer.add("align " + align);
    }

    public void addTextSize(int width, int height) throws Epos2Exception {
        commandBuffer.add("text size " + width + "x" + height);
    }

    public void addText(String data) throws Epos2Exception {
        commandBuffer.add("text " + data);
    }

    public void addFeedLine(int line) throws Epos2Exception {
        commandBuffer.add("feed " + line);
    }

    public void addBarcode(String data, int type, int hri, int font, int width, int height) throws Epos2Exception {
        commandBuffer.add("barcode type " + type + " " + data + " (hri " + hri + ", font " + font
                + ", " + width + "x" + height + ")");
    }

    public void addImage(Bitmap data, int x, int y, int width, int height, int color, int mode,
                         int halftone, double brightness, int compress) throws Epos2Exception {
        if (data == null) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        // Only sizes and two settings are recorded; the pixels, halftone, brightness and
        // compression are never used, whereas the SDK turns the bitmap into print data.
        commandBuffer.add("image " + width + "x" + height + " at " + x + "," + y + " of a "
                + data.getWidth() + "x" + data.getHeight() + " bitmap (color " + color + ", mode " + mode + ")");
    }

    public void addCut(int type) throws Epos2Exception {
        commandBuffer.add("cut " + type);
    }

    public void sendData(int timeout) throws Epos2Exception {
        // The timeout is ignored and the receive listener is never called, whereas the SDK reports
        // each send's outcome through it.
        requireConnection();
        for (String line : commandBuffer) {
            Log.i(tag(), line);
        }
    }

    public void forceReset(int timeout) throws Epos2Exception {
        requireConnection();
        commandBuffer.clear();
        Log.i(tag(), "reset");
    }

    public void forceRecover(int timeout) throws Epos2Exception {
        requireConnection();
        Log.i(tag(), "recovered");
    }

    private String tag() {
        return "Epos2Printer[" + target + "]";
    }

    private void requireConnection() throws Epos2Exception {
        if (target == null) {
            throw new Epos2Exception(Epos2Exception.ERR_DISCONNECT);
        }
    }
}
