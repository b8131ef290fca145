/*
 * Checks the Star wrapper under Robolectric: finding a USB or Bluetooth port name, how each added
 * command grows the buffer, how its enums map to the SDK's, printing to a StarLanPrinter, and
 * reading paper state. Printing runs on a separate thread and reports through a callback that logs
 * under one tag, so the tests wait for that log line with StarLanPrinter.awaitLog. Each
 * StarLanPrinter answers on its own address and is closed by try-with-resources, so one test's
 * printer cannot affect another's.
 */
package com.zalvalix.starmicrosdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import standin.StarLanPrinter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StarPrinterTest {
    /**
     * The tag under which the send callback logs its outcome; awaitLog waits on it.
     */
    private static final String TAG = "com.zalvalix.star.printer";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the same receipt every time, so the bytes sent can be compared with a fresh
     * composition.
     */
    private static StarPrinter receipt(StarPrinter printer) throws Exception {
        printer.addBeginPage();
        printer.addText("Coffee 3.50", 0);
        printer.addBarCode("012345678905", StarConstant.BarcodeSymbology.JAN13, StarConstant.BarcodeWidth.Mode2, 40, true);
        printer.addImage(Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888), 64);
        printer.addCut();
        printer.addEndPage();
        return printer;
    }

    /**
     * ISO-8859-1 maps each byte to one char and back, so a substring search on the two strings
     * finds one byte sequence inside the other.
     */
    private static boolean contains(byte[] received, byte[] commands) {
        return new String(received, StandardCharsets.ISO_8859_1).contains(new String(commands, StandardCharsets.ISO_8859_1));
    }

    @Test
    public void findsTheFirstUsbOrBluetoothPrinterAndNullWhenNone() throws Exception {
        // With no USB device and no bonded Bluetooth printer, both lookups return null.
        StarPrinter printer = new StarPrinter(app);
        assertNull(printer.getPrinterPortName());
        assertNull(printer.getPrinterPortName(StarConstant.IF_TYPE_BLUETOOTH));

        UsbInterface usbInterface = new UsbInterface(0, 0, "printer", 7, 1, 2);
        UsbConfiguration configuration = new UsbConfiguration(1, "default", 0, 0);
        configuration.setInterfaces(new UsbInterface[]{usbInterface});
        // The serial given to the builder and returned by the reader is what the port name carries
        // after USB:SN:.
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0519, 0x0003, 0, 0, 0,
                "Star Micronics", "TSP100", "1.0", new UsbConfiguration[]{configuration}, "SN1234",
                false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "SN1234";
                    }
                });
        // Registering the device with permission granted lets the lookup see it.
        shadowOf(app.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(device, true);
        assertEquals("USB:SN:SN1234", printer.getPrinterPortName());

        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        BluetoothDevice bonded = ShadowBluetoothDevice.newInstance("00:11:62:00:00:01");
        shadowOf(bonded).setName("Star Micronics");
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Set.of(bonded));
        // The Bluetooth port name is BT: followed by the bonded device's name, not its hardware
        // address.
        assertEquals("BT:Star Micronics", printer.getPrinterPortName(StarConstant.IF_TYPE_BLUETOOTH));
    }

    @Test
    public void composedCommandsGrowWithEachCallAndFollowTheContent() throws Exception {
        StarPrinter printer = new StarPrinter(app);
        // The starting length is the baseline. Each call must then make the buffer strictly
        // longer, so no listed command may add nothing.
        int size = printer.getPrinterCommands().length;
        Bitmap image = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        List<ThrowingCall> calls = List.of(
                printer::addBeginPage,
                () -> printer.addText("Coffee 3.50", 0),
                () -> printer.addBarCode("012345678905", StarConstant.BarcodeSymbology.JAN13, StarConstant.BarcodeWidth.Mode2, 40, true),
                () -> printer.addImage(image, 64),
                () -> printer.addImageWithAlignment(image, 64, StarConstant.AlignmentPosition.Center),
                printer::addOpenCashDrawer,
                printer::addCut,
                printer::addEndPage);
        for (ThrowingCall call : calls) {
            call.run();
            int grown = printer.getPrinterCommands().length;
            assertTrue(grown > size);
            size = grown;
        }

        // Text is drawn into a bitmap: 0 selects the default size of 25, other texts give other bytes.
        assertArrayEquals(text("Coffee", 25), text("Coffee", 0));
        assertFalse(Arrays.equals(text("Coffee", 40), text("Coffee", 0)));
        assertFalse(Arrays.equals(text("Muffin", 0), text("Coffee", 0)));
    }

    /**
     * Uses a fresh printer so the bytes come from this text alone.
     */
    private byte[] text(String text, int size) throws Exception {
        StarPrinter printer = new StarPrinter(app);
        printer.addText(text, size);
        return printer.getPrinterCommands();
    }

    private interface ThrowingCall {
        void run() throws Exception;
    }

    @Test
    public void everyBarcodeAndAlignmentChoiceMapsToTheSdksOfTheSameName() {
        // Each wrapper enum value converts to the SDK value with the same name, so any value added
        // to the wrapper needs a matching SDK name.
        for (StarConstant.BarcodeSymbology symbology : StarConstant.BarcodeSymbology.values()) {
            assertEquals(symbology.name(), StarConstant.BarcodeSymbology.toBarcodeSymbology(symbology).name());
        }
        for (StarConstant.BarcodeWidth width : StarConstant.BarcodeWidth.values()) {
            assertEquals(width.name(), StarConstant.BarcodeWidth.toBarcodeWidth(width).name());
        }
        for (StarConstant.AlignmentPosition position : StarConstant.AlignmentPosition.values()) {
            assertEquals(position.name(), StarConstant.AlignmentPosition.toAlignmentPosition(position).name());
        }
    }

    @Test
    public void printSendsTheReceiptToAHealthyPrinter() throws Exception {
        try (StarLanPrinter device = new StarLanPrinter("127.0.0.2")) {
            StarPrinter printer = receipt(new StarPrinter(device.portName(), 1000, app));
            byte[] first = printer.getPrinterCommands();
            // print hands the buffer to a send thread, and awaitLog waits for the callback's
            // outcome.
            printer.print();
            assertEquals("Success!", StarLanPrinter.awaitLog(TAG));
            // The received bytes also include status checks, so the test only asks that the
            // composed buffer appear somewhere within them.
            assertTrue(contains(device.received(), first));

            // The next receipt from the same instance holds only what was added after the first print.
            printer.addText("Muffin 2.25", 0);
            byte[] second = printer.getPrinterCommands();
            printer.print();
            assertEquals("Success!", StarLanPrinter.awaitLog(TAG));
            String received = new String(device.received(), StandardCharsets.ISO_8859_1);
            String firstSent = new String(first, StandardCharsets.ISO_8859_1);
            assertTrue(contains(device.received(), second));
            // An equal indexOf and lastIndexOf mean the first receipt's bytes occur only once
            // across both sends.
            assertEquals(received.indexOf(firstSent), received.lastIndexOf(firstSent));
        }
    }

    @Test
    public void printReportsTheStageAtWhichAFaultyPrinterFails() throws Exception {
        try (StarLanPrinter offline = new StarLanPrinter("127.0.0.3");
             StarLanPrinter coverOpen = new StarLanPrinter("127.0.0.4");
             StarLanPrinter paperOut = new StarLanPrinter("127.0.0.5")) {
            offline.offline = true;
            coverOpen.coverOpen = true;
            paperOut.paper = StarLanPrinter.Paper.EMPTY;
            // Offline fails at the opening status check, before any receipt bytes go out. Cover
            // open and paper out pass that check and fail only at the closing one.
            assertEquals("Printer is offline (beginCheckedBlock)", printTo(offline));
            // A fresh printer composes the same receipt bytes, which the offline printer never
            // received.
            assertFalse(contains(offline.received(), receipt(new StarPrinter(app)).getPrinterCommands()));
            assertEquals("Printer is offline (endCheckedBlock)", printTo(coverOpen));
            assertEquals("Printer is offline (endCheckedBlock)", printTo(paperOut));
            // With nothing answering at the address, the port cannot be opened.
            assertEquals("Fail to openPort", printTo(null));
        }
    }

    /** Prints a receipt to the device, or to an address where nothing answers, and returns the outcome. */
    private String printTo(StarLanPrinter device) throws Exception {
        // null selects an address where no printer answers.
        String portName = device == null ? "TCP:127.0.0.6" : device.portName();
        receipt(new StarPrinter(portName, 1000, app)).print();
        return StarLanPrinter.awaitLog(TAG);
    }

    @Test
    public void hasPaperWhileThePaperIsReadyOrNearEmpty() throws Exception {
        try (StarLanPrinter device = new StarLanPrinter("127.0.0.7")) {
            StarPrinter printer = new StarPrinter(device.portName(), 1000, app);
            // awaitPaper polls, so the first paper status has time to arrive.
            assertEquals(true, awaitPaper(printer, true));
            device.paper = StarLanPrinter.Paper.NEAR_EMPTY;
            // Sleeping 2000 ms gives the status polling time to see the change, so the check shows
            // NEAR_EMPTY still counts as paper.
            Thread.sleep(2000);
            assertEquals(true, printer.hasPaper());
            device.paper = StarLanPrinter.Paper.EMPTY;
            assertEquals(false, awaitPaper(printer, false));
        }
    }

    /**
     * Polls hasPaper every 100 ms, up to 50 times (about five seconds), and stops early once it
     * matches. It returns a fresh reading, so after a timeout the assert shows the value that did
     * not match.
     */
    private static Boolean awaitPaper(StarPrinter printer, boolean expected) throws InterruptedException {
        for (int i = 0; i < 50 && printer.hasPaper() != expected; i++) {
            Thread.sleep(100);
        }
        return printer.hasPaper();
    }
}
