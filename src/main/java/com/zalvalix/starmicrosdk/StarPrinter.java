/*
 * Builds Star graphic-emulation receipt commands in an ICommandBuilder and sends them to a printer
 * through SendCommandThread. The constructor creates the builder, then creates and connects a
 * StarIoExtManager for the port, and hasPaper later reads paper status from that manager. The add
 * methods append text (rendered to a bitmap), images, barcodes, cuts and drawer pulses. print
 * hands the accumulated bytes to a new send thread and replaces the builder, so each receipt
 * starts empty. Sends are asynchronous: their outcome reaches _sendCallback on the main thread,
 * and print returns before then.
 */
package com.zalvalix.starmicrosdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import com.starmicronics.stario.PortInfo;
import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;
import com.starmicronics.starioextension.ICommandBuilder;
import com.starmicronics.starioextension.IConnectionCallback;
import com.starmicronics.starioextension.StarIoExt;
import com.starmicronics.starioextension.StarIoExtManager;

import java.util.ArrayList;

/**
 * StarPrinter
 * This module builds receipt printing commands and sends them to Star printers.
  */
public class StarPrinter {
    /**
     * Every add call appends to this builder; print sends whatever it holds at that moment and
     * starts an empty one for the next receipt.
     */
    private ICommandBuilder _builder;
    /**
     * Used as the open timeout for every send thread and as the default for the
     * StarPrinter(Context) constructor; the constructor's own timeout reaches only the manager.
     */
    private static final int TIMEOUT_MS = 10000;
    private static String TAG =  "com.zalvalix.star.printer";
    /**
     * Also serves as the lock object for send threads, so two prints from one StarPrinter never
     * write to the port at the same time.
     */
    private StarIoExtManager _starIoExtManager;
    private final String _portName;
    private Context _context = null;

    /**
     * The port name is used twice: the manager connects with it here, and each send thread later
     * opens the same name again and releases it.
     */
    public StarPrinter(String portName, int timeout, Context context) throws Exception {
        _builder = StarIoExt.createCommandBuilder(StarIoExt.Emulation.StarGraphic);
        _context = context;
        _portName = portName;
        _starIoExtManager = new StarIoExtManager(StarIoExtManager.Type.Standard, portName, "", timeout, context);
        _starIoExtManager.setCashDrawerOpenActiveHigh(true);
        // Connected so that it keeps the printer's paper status, which hasPaper reads.
        _starIoExtManager.connect((IConnectionCallback) null);
    }

    public StarPrinter(Context context) throws Exception {
        this(StarConstant.IF_TYPE_USB, TIMEOUT_MS, context);
    }

    public String getPrinterPortName() throws Exception {
        return getPrinterPortName(StarConstant.IF_TYPE_USB);
    }

    /* Find the first printer on the given port type */
    public String getPrinterPortName(String portType) throws Exception {
        ArrayList<PortInfo> portList;
        String portNameFound = null;

        try {
            portList = StarIOPort.searchPrinter(portType, _context);
            if (portList.size() == 0)
                return null;
            portNameFound = portList.get(0).getPortName();
        } catch (StarIOPortException e) {
            Log.e(TAG, "Error while searching for printer", e);
            portNameFound = null;
        }

        return portNameFound;
    }

    /**
     * StaticLayout wraps the text at printWidth with a line-spacing multiplier of 1 and no extra
     * spacing. The bitmap takes the layout's width and total height, so longer text gives a taller
     * image. The bitmap is filled white before the text is drawn.
     */
    private Bitmap createBitmapFromText(String printText, int textSize, int printWidth, Typeface typeface) {
        Paint paint = new Paint();
        Bitmap bitmap;
        Canvas canvas;

        paint.setTextSize(textSize);
        paint.setTypeface(typeface);

        paint.getTextBounds(printText, 0, printText.length(), new Rect());

        TextPaint textPaint = new TextPaint(paint);
        StaticLayout staticLayout = new StaticLayout(printText, textPaint, printWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);

        bitmap       = Bitmap.createBitmap(staticLayout.getWidth(), staticLayout.getHeight(), Bitmap.Config.ARGB_8888);
        canvas       = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.translate(0, 0);
        staticLayout.draw(canvas);

        return bitmap;
    }

    /*  Reports whether the printer has receipt paper (ready or near empty). */
    public Boolean hasPaper() {
        Boolean result = false;

        // The status comes from the connected manager, not from a fresh port query; every status
        // other than Ready or NearEmpty returns false.
        switch (_starIoExtManager.getPrinterPaperReadyStatus()) {
            case Ready:
            case NearEmpty:
                result = true;
                break;
            default:
                break;
        }

        return  result;
    }

    /* sendCommand */
    private void SendCommandChecked(byte[] commands, Communication.SendCallback callback) {
        new SendCommandThread(
                _starIoExtManager,
                commands,
                _portName,
                "",
                TIMEOUT_MS,
                _context,
                callback)
                .start();
    }

    @SuppressWarnings("unused")
    private void SendCommandUnChecked(byte[] commands, Communication.SendCallback callback) {
        new SendCommandUnCheckedThread(
                _starIoExtManager,
                commands,
                _portName,
                "",
                TIMEOUT_MS,
                _context,
                callback)
                .start();
    }

    /* This command begins a document */
    public void addBeginPage() throws Exception {
        _builder.beginDocument();
    }

    /* This command ends the document. */
    public void addEndPage() throws Exception {
        _builder.endDocument();
    }

    /* This command renders text as a bitmap and appends it. */
    public void addText(String text, int textSize) throws Exception {
        // A size of 0 falls back to 25, so addText("Total", 0) renders at text size 25.
        if (textSize == 0) { // use default value font size
            textSize = 25;
        }
        // The wrapped text fills the full three-inch width.
        Bitmap bitmapText = createBitmapFromText(text, textSize, StarConstant.PAPER_SIZE_THREE_INCH, Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL));

        // The bitmap is as wide as the layout width, which is the three-inch width passed to
        // createBitmapFromText.
        _builder.appendBitmap(
                bitmapText,
                false,
                StarConstant.PAPER_SIZE_THREE_INCH,
                true);
    }

    /**
     *
     * addBarCode This command prints 1D-barcode
     *
     * @param barcodeData barcode content
     * @param symbology 0:UPC-E 1:UPC-A 2:JAN/EAN-8 3:JAN/EAN-13 4:CODE-39 5:ITF
     * 6:Code-128 7:Code-93 8:NW-7
     * @param width     0:Mode-1 1:Mode-2 2:Mode-3 3:Mode-4 4:Mode-5 5:Mode-6
     *                    6:Mode-7 7:Mode-8 8:Mode-9
     *
     * @param height barcode height
     * @param hriVisible
     *
     * @throws Exception
     */
    public void addBarCode(String barcodeData, StarConstant.BarcodeSymbology symbology, StarConstant.BarcodeWidth width, int height, boolean hriVisible)
            throws Exception {
        // The data is converted with the platform default charset, and both enums are converted by
        // the StarConstant helpers.
        _builder.appendBarcode(
                barcodeData.getBytes(),
                StarConstant.BarcodeSymbology.toBarcodeSymbology(symbology),
                StarConstant.BarcodeWidth.toBarcodeWidth(width),
                height,
                hriVisible);
    }

    /* This command prints bitmap data. */
    public void addImage(Bitmap imageData, int width) throws Exception {
        _builder.appendBitmap(
                imageData,
                false,
                width,
                true);
    }

    public void addImageWithAlignment(Bitmap imageData, int width, StarConstant.AlignmentPosition alignment) throws Exception {
        // Unlike addImage, this passes true as the second argument and adds the converted
        // alignment.
        _builder.appendBitmapWithAlignment(
                imageData,
                true,
                width,
                true,
                StarConstant.AlignmentPosition.toAlignmentPosition(alignment)
        );
    }

    // this command partial cut
    public void addCut() throws Exception {
        // Appends a partial cut with feed, in the order of the add calls, so it must come after
        // the content it should cut below.
        _builder.appendCutPaper(ICommandBuilder.CutPaperAction.PartialCutWithFeed);
    }

    // this command can get printer commands
    public byte[] getPrinterCommands() {
        // Reads the current bytes without resetting the builder; further add calls keep appending
        // to the same command list.
        return _builder.getCommands();
    }

    public void addOpenCashDrawer() {
        _builder.appendPeripheral(ICommandBuilder.PeripheralChannel.No1);
    }

    /**
     * Only logs the outcome and ignores the boolean; it runs on the main thread because
     * SendCommandThread posts it there.
     */
    private Communication.SendCallback _sendCallback = new Communication.SendCallback() {
        @Override
        public void onStatus(boolean result, Communication.Result communicateResult) {
            switch (communicateResult) {
                case Success:
                    Log.d(TAG, "Success!");
                    break;
                case ErrorOpenPort:
                    Log.d(TAG, "Fail to openPort");
                    break;
                case ErrorBeginCheckedBlock:
                    Log.d(TAG, "Printer is offline (beginCheckedBlock)");
                    break;
                case ErrorEndCheckedBlock:
                    Log.d(TAG, "Printer is offline (endCheckedBlock)");
                    break;
                case ErrorReadPort:
                    Log.d(TAG, "Read port error (readPort)");
                    break;
                case ErrorWritePort:
                    Log.d(TAG, "Write port error (writePort)");
                    break;
                default:
                    Log.d(TAG, "Unknown error");
                    break;
            }
        }
    };

    public void print() {
        // The commands are taken before the builder is replaced, so anything added after print
        // goes into the next receipt and not into this send.
        SendCommandChecked(_builder.getCommands(), _sendCallback);
        _builder = StarIoExt.createCommandBuilder(StarIoExt.Emulation.StarGraphic);
    }
}
