/*
 * Collects the int codes that EpsonPrinter's methods take and that PrinterStatus and library
 * errors report, so callers can use them without importing the library's classes. Most constants
 * read the library's Printer or Epos2Exception field, so their values follow the library; some
 * groups, such as MODEL, LINE, PATTERN, ALIGN, SWITCH and the status codes near the end, are
 * literal ints defined here. Several literal groups reuse the same small numbers, so an int is
 * only meaningful next to the field or argument it came from.
 */
package com.zalvalix.epsonsdk;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;

public final class PrinterValue {
    /**
     * The ERR codes are the statuses carried by Epos2Exception. EpsonPrinter and EpsonDiscovery
     * put such a status into their Exception message as decimal text, so a caller can match a
     * message against Integer.toString of one of these.
     */
    public static final int ERR_PARAM = Epos2Exception.ERR_PARAM;  // 1
    public static final int ERR_CONNECT = Epos2Exception.ERR_CONNECT;  // 2
    public static final int ERR_TIMEOUT = Epos2Exception.ERR_TIMEOUT;  // 3
    public static final int ERR_MEMORY = Epos2Exception.ERR_MEMORY;  // 4
    public static final int ERR_ILLEGAL = Epos2Exception.ERR_ILLEGAL;  // 5
    public static final int ERR_PROCESSING = Epos2Exception.ERR_PROCESSING;  // 6
    public static final int ERR_NOT_FOUND = Epos2Exception.ERR_NOT_FOUND;  // 7
    public static final int ERR_IN_USE = Epos2Exception.ERR_IN_USE; // 8
    public static final int ERR_TYPE_INVALID = Epos2Exception.ERR_TYPE_INVALID; // 9
    public static final int ERR_DISCONNECT = Epos2Exception.ERR_DISCONNECT; // 10
    public static final int ERR_ALREADY_OPENED = Epos2Exception.ERR_ALREADY_OPENED; // 11
    public static final int ERR_ALREADY_USED = Epos2Exception.ERR_ALREADY_USED; // 12
    public static final int ERR_BOX_COUNT_OVER = Epos2Exception.ERR_BOX_COUNT_OVER; // 13
    public static final int ERR_BOX_CLIENT_OVER = Epos2Exception.ERR_BOX_CLIENT_OVER; // 14
    public static final int ERR_UNSUPPORTED = Epos2Exception.ERR_UNSUPPORTED; //15
    public static final int ERR_FAILURE = Epos2Exception.ERR_FAILURE; //255

    /**
     * Model indices passed as modelIndex to EpsonPrinter. The no-model constructor uses TM_T88.
     */
    public static final int TM_M10 = Printer.TM_M10;  // 0
    public static final int TM_M30 = Printer.TM_M30;  // 1
    public static final int TM_P20 = Printer.TM_P20;  // 2
    public static final int TM_P60 = Printer.TM_P60;  // 3
    public static final int TM_P60II = Printer.TM_P60II;  // 4
    public static final int TM_P80 = Printer.TM_P80;  // 5
    public static final int TM_T20 = Printer.TM_T20;  // 6
    public static final int TM_T60 = Printer.TM_T60;  // 7
    public static final int TM_T70 = Printer.TM_T70;  // 8
    public static final int TM_T81 = Printer.TM_T81;  // 9
    public static final int TM_T82 = Printer.TM_T82;  // 10
    public static final int TM_T83 = Printer.TM_T83;  // 11
    public static final int TM_T88 = Printer.TM_T88;  // 12
    public static final int TM_T90 = Printer.TM_T90;  // 13
    public static final int TM_T90KP = Printer.TM_T90KP;  // 14
    public static final int TM_U220 = Printer.TM_U220;  // 15
    public static final int TM_U330 = Printer.TM_U330;  // 16
    public static final int TM_L90 = Printer.TM_L90;  // 17
    public static final int TM_H6000 = Printer.TM_H6000;  // 18

    /**
     * These are the language values for the lang argument of the three-argument EpsonPrinter
     * constructor; the shorter constructors always use LANG_EN. Each reads the library's MODEL
     * constant directly.
     */
    public static final int LANG_EN = Printer.MODEL_ANK;  // 0
    public static final int LANG_JA = Printer.MODEL_JAPANESE;  // 1
    public static final int LANG_ZH_CN = Printer.MODEL_CHINESE;  // 2
    public static final int LANG_ZH_TW = Printer.MODEL_TAIWAN;  // 3
    public static final int LANG_KO = Printer.MODEL_KOREAN;  // 4
    public static final int LANG_TH = Printer.MODEL_THAI;  // 5
    public static final int LANG_VI = Printer.MODEL_SOUTHASIA;  // 6

    /**
     * Literal copies of the language codes. Only the LANG names above track the library's values,
     * so these suit comparisons more than calls.
     */
    public static final int MODEL_ANK = 0;
    public static final int MODEL_JAPANESE = 1;
    public static final int MODEL_CHINESE = 2;
    public static final int MODEL_TAIWAN = 3;
    public static final int MODEL_KOREAN = 4;
    public static final int MODEL_THAI = 5;
    public static final int MODEL_SOUTHASIA = 6;

    /**
     * Pulse options copied straight from Printer.
     */
    public static final int PULSE_100 = Printer.PULSE_100;
    public static final int PULSE_200 = Printer.PULSE_200;
    public static final int PULSE_300 = Printer.PULSE_300;
    public static final int PULSE_400 = Printer.PULSE_400;
    public static final int PULSE_500 = Printer.PULSE_500;

    /**
     * COLOR_1 is the color the short addImage overload always uses. Pass another one through the
     * long overload's color argument.
     */
    public static final int COLOR_NONE = Printer.COLOR_NONE; // 0
    public static final int COLOR_1 = Printer.COLOR_1; // 1
    public static final int COLOR_2 = Printer.COLOR_2; // 2
    public static final int COLOR_3 = Printer.COLOR_3; // 3
    public static final int COLOR_4 = Printer.COLOR_4; // 4

    /**
     * Feed positions copied from Printer.
     */
    public static final int FEED_PEELING = Printer.FEED_PEELING; // 0
    public static final int FEED_CUTTING = Printer.FEED_CUTTING; // 1
    public static final int FEED_CURRENT_TOF = Printer.FEED_CURRENT_TOF; // 2
    public static final int FEED_NEXT_TOF = Printer.FEED_NEXT_TOF; // 3

    /**
     * Paper layout kinds copied from Printer.
     */
    public static final int LAYOUT_RECEIPT = Printer.LAYOUT_RECEIPT; // 0
    public static final int LAYOUT_LABEL = Printer.LAYOUT_LABEL; // 1
    public static final int LAYOUT_LABEL_BM = Printer.LAYOUT_LABEL_BM; // 2
    public static final int LAYOUT_RECEIPT_BM = Printer.LAYOUT_RECEIPT_BM; // 3

    /**
     * Line styles, defined here as literals 0 to 5 rather than read from the library.
     */
    public static final int LINE_THIN = 0;
    public static final int LINE_MEDIUM = 1;
    public static final int LINE_THICK = 2;
    public static final int LINE_THIN_DOUBLE = 3;
    public static final int LINE_MEDIUM_DOUBLE = 4;
    public static final int LINE_THICK_DOUBLE = 5;

    /**
     * Pattern codes, defined here as literals 0 to 17. Unlike most groups they do not read
     * Printer, so they will not follow any change in the library.
     */
    public static final int PATTERN_NONE = 0;
    public static final int PATTERN_A = 1;
    public static final int PATTERN_B = 2;
    public static final int PATTERN_C = 3;
    public static final int PATTERN_D = 4;
    public static final int PATTERN_E = 5;
    public static final int PATTERN_ERROR = 6;
    public static final int PATTERN_PAPER_EMPTY = 7;
    public static final int PATTERN_1 = 8;
    public static final int PATTERN_2 = 9;
    public static final int PATTERN_3 = 10;
    public static final int PATTERN_4 = 11;
    public static final int PATTERN_5 = 12;
    public static final int PATTERN_6 = 13;
    public static final int PATTERN_7 = 14;
    public static final int PATTERN_8 = 15;
    public static final int PATTERN_9 = 16;
    public static final int PATTERN_10 = 17;

    /**
     * MODE_MONO is the fixed mode of the short addImage overload. The others need the long
     * overload.
     */
    public static final int MODE_MONO = Printer.MODE_MONO; // 0
    public static final int MODE_GRAY16 = Printer.MODE_GRAY16; // 1
    public static final int MODE_MONO_HIGH_DENSITY = Printer.MODE_MONO_HIGH_DENSITY; // 2

    /**
     * The short addImage overload always dithers; pick error diffusion or threshold through the
     * long overload.
     */
    public static final int HALFTONE_DITHER = Printer.HALFTONE_DITHER; // 0
    public static final int HALFTONE_ERROR_DIFFUSION = Printer.HALFTONE_ERROR_DIFFUSION; // 1
    public static final int HALFTONE_THRESHOLD = Printer.HALFTONE_THRESHOLD; // 2

    /**
     * NONE and DEFLATE are literals while AUTO reads the library. The short addImage overload
     * always uses AUTO.
     */
    public static final int COMPRESS_NONE = 0;
    public static final int COMPRESS_DEFLATE = 1;
    public static final int COMPRESS_AUTO = Printer.COMPRESS_AUTO; // 2

    /**
     * canPrint treats a connection or online value equal to FALSE as not printable.
     */
    public static final int FALSE = Printer.FALSE; // 0
    public static final int TRUE = Printer.TRUE; // 1

    /**
     * PARAM_DEFAULT is what connect, sendToPrinter, forceReset and forceRecover pass for their
     * library parameter, and it is also the brightness of the short addImage overload.
     */
    public static final int PARAM_UNSPECIFIED = Printer.PARAM_UNSPECIFIED; // -1
    public static final int PARAM_DEFAULT = Printer.PARAM_DEFAULT; // -2

    /**
     * Page directions accepted by EpsonPrinter.addPageDirection, which passes its int on
     * unchecked.
     */
    public static final int DIRECTION_LEFT_TO_RIGHT = Printer.DIRECTION_LEFT_TO_RIGHT; // 0
    public static final int DIRECTION_BOTTOM_TO_TOP = Printer.DIRECTION_BOTTOM_TO_TOP; // 1
    public static final int DIRECTION_RIGHT_TO_LEFT = Printer.DIRECTION_RIGHT_TO_LEFT; // 2
    public static final int DIRECTION_TOP_TO_BOTTOM = Printer.DIRECTION_TOP_TO_BOTTOM; // 3

    // Events
    public static final int EVENT_RECONNECTING = Printer.EVENT_RECONNECTING;        // 0
    public static final int EVENT_RECONNECT = Printer.EVENT_RECONNECT;              // 1
    public static final int EVENT_DISCONNECT = Printer.EVENT_DISCONNECT;            // 2
    public static final int EVENT_POWER_OFF = Printer.EVENT_POWER_OFF;              // 2
    public static final int EVENT_COVER_CLOSE = Printer.EVENT_COVER_CLOSE;          // 3
    public static final int EVENT_COVER_OPEN = Printer.EVENT_COVER_OPEN;            // 4
    public static final int EVENT_PAPER_OK = Printer.EVENT_PAPER_OK;                // 5
    public static final int EVENT_PAPER_NEAR_END = Printer.EVENT_PAPER_NEAR_END;    // 6
    public static final int EVENT_PAPER_EMPTY = Printer.EVENT_PAPER_EMPTY;          // 7
    public static final int EVENT_DRAWER_HIGH = Printer.EVENT_DRAWER_HIGH;          // 8
    public static final int EVENT_DRAWER_LOW = Printer.EVENT_DRAWER_LOW;            // 9
    public static final int EVENT_BATTERY_ENOUGH = Printer.EVENT_BATTERY_ENOUGH;    // 10
    public static final int EVENT_BATTERY_EMPTY = Printer.EVENT_BATTERY_EMPTY;      // 11
    /**
     * Online and offline events come as their own pair, separate from the reconnect, cover, paper,
     * drawer and battery events above. Each reads Printer directly, so its number is whatever the
     * library defines.
     */
    public static final int EVENT_ONLINE = Printer.EVENT_ONLINE;                    // 0
    public static final int EVENT_OFFLINE = Printer.EVENT_OFFLINE;                  // 1

    // Text Align

    public static final int ALIGN_LEFT = 0;
    /**
     * ALIGN_LEFT to ALIGN_RIGHT are the literals 0 to 2, for EpsonPrinter.addTextAlign, which
     * hands its int to the library without a range check.
     */
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;


    // Barcode
    public static final int BARCODE_UPC_A = Printer.BARCODE_UPC_A; // 0
    public static final int BARCODE_UPC_E = Printer.BARCODE_UPC_E; // 1
    public static final int BARCODE_EAN13 = Printer.BARCODE_EAN13; // 2
    public static final int BARCODE_JAN13 = Printer.BARCODE_JAN13; // 3
    public static final int BARCODE_EAN8 = Printer.BARCODE_EAN8; // 4
    public static final int BARCODE_JAN8 = Printer.BARCODE_JAN8; // 5
    public static final int BARCODE_CODE39 = Printer.BARCODE_CODE39; // 6
    public static final int BARCODE_ITF = Printer.BARCODE_ITF; // 7
    public static final int BARCODE_CODABAR = Printer.BARCODE_CODABAR; // 8
    public static final int BARCODE_CODE93 = Printer.BARCODE_CODE93; // 9
    public static final int BARCODE_CODE128 = Printer.BARCODE_CODE128; // 10
    public static final int BARCODE_GS1_128 = Printer.BARCODE_GS1_128; // 11
    public static final int BARCODE_GS1_DATABAR_OMNIDIRECTIONAL = Printer.BARCODE_GS1_DATABAR_OMNIDIRECTIONAL; // 12
    public static final int BARCODE_GS1_DATABAR_TRUNCATED = Printer.BARCODE_GS1_DATABAR_TRUNCATED; // 13
    public static final int BARCODE_GS1_DATABAR_LIMITED = Printer.BARCODE_GS1_DATABAR_LIMITED; // 14
    public static final int BARCODE_GS1_DATABAR_EXPANDED = Printer.BARCODE_GS1_DATABAR_EXPANDED; // 15

    /**
     * HRI and FONT values fill the hri and font arguments of EpsonPrinter.addBarCode, next to a
     * BARCODE type. All of them pass through unchanged.
     */
    public static final int HRI_NONE = Printer.HRI_NONE; // 0
    public static final int HRI_ABOVE = Printer.HRI_ABOVE; // 1
    public static final int HRI_BELOW = Printer.HRI_BELOW; // 2
    public static final int HRI_BOTH = Printer.HRI_BOTH; // 3

    public static final int FONT_A = Printer.FONT_A; // 0
    public static final int FONT_B = Printer.FONT_B; // 1
    public static final int FONT_C = Printer.FONT_C; // 2
    public static final int FONT_D = Printer.FONT_D; // 3
    public static final int FONT_E = Printer.FONT_E; // 4

    // Symbol and Barcode
    public static final int SYMBOL_PDF417_STANDARD = Printer.SYMBOL_PDF417_STANDARD; // 0
    /**
     * Two-dimensional symbol types copied from Printer. No EpsonPrinter method shown here takes
     * one.
     */
    public static final int SYMBOL_PDF417_TRUNCATED = Printer.SYMBOL_PDF417_TRUNCATED; // 1
    public static final int SYMBOL_QRCODE_MODEL_1 = Printer.SYMBOL_QRCODE_MODEL_1; // 2
    public static final int SYMBOL_QRCODE_MODEL_2 = Printer.SYMBOL_QRCODE_MODEL_2; // 3
    public static final int SYMBOL_QRCODE_MICRO = Printer.SYMBOL_QRCODE_MICRO; // 4
    public static final int SYMBOL_MAXICODE_MODE_2 = Printer.SYMBOL_MAXICODE_MODE_2; // 5
    public static final int SYMBOL_MAXICODE_MODE_3 = Printer.SYMBOL_MAXICODE_MODE_3; // 6
    public static final int SYMBOL_MAXICODE_MODE_4 = Printer.SYMBOL_MAXICODE_MODE_4; // 7
    public static final int SYMBOL_MAXICODE_MODE_5 = Printer.SYMBOL_MAXICODE_MODE_5; // 8
    public static final int SYMBOL_MAXICODE_MODE_6 = Printer.SYMBOL_MAXICODE_MODE_6; // 9
    public static final int SYMBOL_GS1_DATABAR_STACKED = Printer.SYMBOL_GS1_DATABAR_STACKED; // 10
    public static final int SYMBOL_GS1_DATABAR_STACKED_OMNIDIRECTIONAL = Printer.SYMBOL_GS1_DATABAR_STACKED_OMNIDIRECTIONAL; // 11
    public static final int SYMBOL_GS1_DATABAR_EXPANDED_STACKED = Printer.SYMBOL_GS1_DATABAR_EXPANDED_STACKED; // 12
    public static final int SYMBOL_AZTECCODE_FULLRANGE = Printer.SYMBOL_AZTECCODE_FULLRANGE; // 13
    public static final int SYMBOL_AZTECCODE_COMPACT = Printer.SYMBOL_AZTECCODE_COMPACT; // 14
    public static final int SYMBOL_DATAMATRIX_SQUARE = Printer.SYMBOL_DATAMATRIX_SQUARE; // 15
    public static final int SYMBOL_DATAMATRIX_RECTANGLE_8 = Printer.SYMBOL_DATAMATRIX_RECTANGLE_8; // 16
    public static final int SYMBOL_DATAMATRIX_RECTANGLE_12 = Printer.SYMBOL_DATAMATRIX_RECTANGLE_12; // 17
    public static final int SYMBOL_DATAMATRIX_RECTANGLE_16 = Printer.SYMBOL_DATAMATRIX_RECTANGLE_16; // 18

    // QR
    public static final int LEVEL_L = Printer.LEVEL_L; // 9
    /**
     * Error-correction levels copied from Printer.
     */
    public static final int LEVEL_M = Printer.LEVEL_M; // 10
    public static final int LEVEL_Q = Printer.LEVEL_Q; // 11
    public static final int LEVEL_H = Printer.LEVEL_H; // 12

    // Cut
    public static final int CUT_NO_FEED = Printer.CUT_NO_FEED;
    /**
     * Cut modes for EpsonPrinter.addCut, read from Printer.
     */
    public static final int CUT_FEED = Printer.CUT_FEED;
    public static final int CUT_RESERVE = Printer.CUT_RESERVE;

    // Drawer
    public static final int DRAWER_2PIN = Printer.DRAWER_2PIN;
    /**
     * Drawer connector choices copied from Printer.
     */
    public static final int DRAWER_5PIN = Printer.DRAWER_5PIN;

    /**
     * Drawer signal states read from Printer.
     */
    public static final int DRAWER_HIGH = Printer.DRAWER_HIGH;
    public static final int DRAWER_LOW = Printer.DRAWER_LOW;

    /**
     * Switch states, defined here as the literals 0 and 1.
     */
    public static final int SWITCH_OFF = 0;
    public static final int SWITCH_ON = 1;

    /**
     * Literal error kinds 0 to 4. The auto-recover list that follows reuses the same 0 to 4, so it
     * matters which field a value came from.
     */
    public static final int NO_ERR = 0; //no error
    public static final int MECHANICAL_ERR = 1; //mechanical error
    public static final int AUTOCUTTER_ERR = 2; //auto cutter error
    public static final int UNRECOVER_ERR = 3; //unrecover error
    public static final int AUTORECOVER_ERR = 4; //auto recover error
    /**
     * Auto-recover error kinds as literals. HEAD_OVERHEAT shares the value 0 with NO_ERR above, so
     * these are not interchangeable with that list.
     */
    public static final int HEAD_OVERHEAT = 0; //Head overheat
    public static final int MOTOR_OVERHEAT = 1; //Motor overheat
    public static final int BATTERY_OVERHEAT = 2; //Battery overheat
    public static final int WRONG_PAPER = 3; //Wrong paper
    public static final int COVER_OPEN = 4; //Cover open
    /**
     * Paper states as literals 0 to 2.
     */
    public static final int PAPER_OK = 0; //paper ok
    public static final int PAPER_NEAR_END = 1; //paper near end
    public static final int PAPER_EMPTY = 2; //paper empty
    /**
     * Battery levels as literals 0 to 6.
     */
    public static final int BATTERY_LEVEL_0 = 0;
    public static final int BATTERY_LEVEL_1 = 1;
    public static final int BATTERY_LEVEL_2 = 2;
    public static final int BATTERY_LEVEL_3 = 3;
    public static final int BATTERY_LEVEL_4 = 4;
    public static final int BATTERY_LEVEL_5 = 5;
    public static final int BATTERY_LEVEL_6 = 6;
    /**
     * -3 is the literal for an unknown value; it lies outside every non-negative range in this
     * class.
     */
    public static final int UNKNOWN = -3;
    /**
     * Generic levels 0 to 8 as literals. They overlap BATTERY_LEVEL for 0 to 6, so a bare number
     * cannot say which set it belongs to.
     */
    public static final int LEVEL_0 = 0;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_5 = 5;
    public static final int LEVEL_6 = 6;
    public static final int LEVEL_7 = 7;
    public static final int LEVEL_8 = 8;
}
