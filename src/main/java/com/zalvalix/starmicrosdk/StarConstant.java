/*
 * Holds the shared constants and enums for the printer wrapper: integer language codes,
 * port-interface prefixes, paper widths, and three enums for alignment, barcode symbology and
 * barcode width. Callers use these enums instead of the Star SDK's ICommandBuilder types. Each
 * enum has a static converter that switches on the value and returns the ICommandBuilder constant
 * of the same name. StarPrinter calls these converters just before it appends to its command
 * builder.
 */
package com.zalvalix.starmicrosdk;

public class StarConstant {
    /**
     * Plain int codes numbered 0 to 9 in declaration order; nothing here converts them to an SDK
     * type.
     */
    public static final int LANGUAGE_ENGLISH                  = 0;
    public static final int LANGUAGE_JAPANESE                 = 1;
    public static final int LANGUAGE_FRENCH                   = 2;
    public static final int LANGUAGE_PORTUGUESE               = 3;
    public static final int LANGUAGE_SPANISH                  = 4;
    public static final int LANGUAGE_GERMAN                   = 5;
    public static final int LANGUAGE_RUSSIAN                  = 6;
    public static final int LANGUAGE_SIMPLIFIED_CHINESE       = 7;
    public static final int LANGUAGE_TRADITIONAL_CHINESE      = 8;
    public static final int LANGUAGE_CJK_UNIFIED_IDEOGRAPH    = 9;
    //port interface type
    public static final String IF_TYPE_BLUETOOTH = "BT:";
    /**
     * StarPrinter.getPrinterPortName passes these prefixes to StarIOPort.searchPrinter, and the
     * StarPrinter(Context) constructor uses IF_TYPE_USB directly as the port name.
     */
    public static final String IF_TYPE_ETHERNET  = "TCP:";
    public static final String IF_TYPE_MANUAL    = "Manual:";
    public static final String IF_TYPE_USB       = "USB:";
    //paper size
    public static final int PAPER_SIZE_TWO_INCH = 384;
    /**
     * StarPrinter.addText uses PAPER_SIZE_THREE_INCH both as the wrap width of its text layout and
     * as the width it passes to appendBitmap.
     */
    public static final int PAPER_SIZE_THREE_INCH = 576;
    public static final int PAPER_SIZE_FOUR_INCH = 832;
    public static final int PAPER_SIZE_DOT_THREE_INCH = 210;
    public static final int PAPER_SIZE_ESCPOS_THREE_INCH = 512;

    /**
     * Passed to StarPrinter.addImageWithAlignment, which converts it before calling
     * appendBitmapWithAlignment.
     */
    public enum AlignmentPosition {
        Left,
        Center,
        Right;

        /**
         * Maps the values one to one by name: Center gives
         * ICommandBuilder.AlignmentPosition.Center. A null argument throws NullPointerException
         * when the switch runs.
         */
        public static com.starmicronics.starioextension.ICommandBuilder.AlignmentPosition toAlignmentPosition(
                AlignmentPosition position
        ) {
            // Initial value only; each of the three constants has its own case, so the switch
            // always replaces it for a non-null argument.
            com.starmicronics.starioextension.ICommandBuilder.AlignmentPosition result = com.starmicronics.starioextension.ICommandBuilder.AlignmentPosition.Left;

            switch (position) {
                case Left:
                    result = com.starmicronics.starioextension.ICommandBuilder.AlignmentPosition.Left;
                    break;
                case Center:
                    result = com.starmicronics.starioextension.ICommandBuilder.AlignmentPosition.Center;
                    break;
                case Right:
                    result = com.starmicronics.starioextension.ICommandBuilder.AlignmentPosition.Right;
                    break;
            }

            return result;
        }
    }

    /**
     * The declaration order UPCE through NW7 matches the 0 to 8 numbering in the addBarCode
     * javadoc, so a constant's ordinal equals that documented number.
     */
    public enum BarcodeSymbology {
        UPCE,
        UPCA,
        JAN8,
        JAN13,
        Code39,
        ITF,
        Code128,
        Code93,
        NW7;

        /**
         * Same-name mapping into ICommandBuilder.BarcodeSymbology; for example, JAN13 returns the
         * SDK's JAN13.
         */
        public static com.starmicronics.starioextension.ICommandBuilder.BarcodeSymbology toBarcodeSymbology(
                BarcodeSymbology symbology
        ) {
            // Every one of the nine constants has a case, so this UPCA default is only the
            // starting value before the switch.
            com.starmicronics.starioextension.ICommandBuilder.BarcodeSymbology result = com.starmicronics.starioextension.ICommandBuilder.BarcodeSymbology.UPCA;

            switch (symbology) {
                case UPCE:
                    result = com.starmicronics.starioextension.ICommandBuilder.BarcodeSymbology.UPCE;
                    break;
                case UPCA:
                    result = com.starmicronics.starioextension.ICommandBuilder.BarcodeSymbology.UPCA;
                    break;
                case JAN8:
                    result = com.starmicronics.starioextension.ICommandBuilder.BarcodeSymbology.JAN8;
                    break;
                case JAN13:
                    result = com.starmicronics.starioextension.ICommandBuilder.BarcodeSymbology.JAN13;
                    break;
                case Code39:
                    result = com.starmicronics.starioextension.ICommandBuilder.BarcodeSymbology.Code39;
                    break;
                case ITF:
                    result = com.starmicronics.starioextension.ICommandBuilder.BarcodeSymbology.ITF;
                    break;
                case Code128:
                    result = com.starmicronics.starioextension.ICommandBuilder.BarcodeSymbology.Code128;
                    break;
                case Code93:
                    result = com.starmicronics.starioextension.ICommandBuilder.BarcodeSymbology.Code93;
                    break;
                case NW7:
                    result = com.starmicronics.starioextension.ICommandBuilder.BarcodeSymbology.NW7;
                    break;
            }

            return result;
        }
    }

    /**
     * Mode1 through Mode9 have ordinals 0 to 8, which matches the width numbering in the
     * addBarCode javadoc.
     */
    public enum BarcodeWidth {
        Mode1,
        Mode2,
        Mode3,
        Mode4,
        Mode5,
        Mode6,
        Mode7,
        Mode8,
        Mode9;

        /**
         * Returns the ICommandBuilder.BarcodeWidth of the same name; a null argument throws
         * NullPointerException from the switch.
         */
        public static com.starmicronics.starioextension.ICommandBuilder.BarcodeWidth toBarcodeWidth(
                BarcodeWidth width
        ) {
            // Overwritten by whichever of the nine cases matches; the value stays Mode1 only for
            // Mode1 itself.
            com.starmicronics.starioextension.ICommandBuilder.BarcodeWidth result = com.starmicronics.starioextension.ICommandBuilder.BarcodeWidth.Mode1;

            switch (width) {
                case Mode1:
                    result = com.starmicronics.starioextension.ICommandBuilder.BarcodeWidth.Mode1;
                    break;
                case Mode2:
                    result = com.starmicronics.starioextension.ICommandBuilder.BarcodeWidth.Mode2;
                    break;
                case Mode3:
                    result = com.starmicronics.starioextension.ICommandBuilder.BarcodeWidth.Mode3;
                    break;
                case Mode4:
                    result = com.starmicronics.starioextension.ICommandBuilder.BarcodeWidth.Mode4;
                    break;
                case Mode5:
                    result = com.starmicronics.starioextension.ICommandBuilder.BarcodeWidth.Mode5;
                    break;
                case Mode6:
                    result = com.starmicronics.starioextension.ICommandBuilder.BarcodeWidth.Mode6;
                    break;
                case Mode7:
                    result = com.starmicronics.starioextension.ICommandBuilder.BarcodeWidth.Mode7;
                    break;
                case Mode8:
                    result = com.starmicronics.starioextension.ICommandBuilder.BarcodeWidth.Mode8;
                    break;
                case Mode9:
                    result = com.starmicronics.starioextension.ICommandBuilder.BarcodeWidth.Mode9;
                    break;
            }

            return result;
        }
    }

}
