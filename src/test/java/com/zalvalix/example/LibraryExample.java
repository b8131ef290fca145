package com.zalvalix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.zalvalix.epsonsdk.EpsonDiscovery;
import com.zalvalix.epsonsdk.EpsonPrinter;
import com.zalvalix.epsonsdk.PrinterValue;
import com.zalvalix.starmicrosdk.StarConstant;
import com.zalvalix.starmicrosdk.StarPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Set;

import standin.StarLanPrinter;

/**
 * The library's example: it does the host's part (sets the stand-ins up under Robolectric), then
 * calls the library as a point-of-sale app would and prints what each call returns. It is run by
 * the README's example command, not by the test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryExample {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        epson();
        star();
    }

    private static void say(String what, Object result) {
        System.out.println("== " + what + " -> " + result);
    }

    private void epson() throws Exception {
        // Host's part: the two Epson printers that the stand-in SDK finds.
        System.setProperty("epos2.printers", "TM-T88V=TCP:127.0.0.1;TM-m30=BT:00:01:90:00:00:01");

        EpsonDiscovery discovery = new EpsonDiscovery(app);
        discovery.startDiscovery();
        say("EpsonDiscovery.getPrinterList", discovery.getPrinterList());
        discovery.restartDiscovery();
        say("after restartDiscovery", discovery.getPrinterList());
        discovery.stopDiscovery();

        Bitmap logo = Bitmap.createBitmap(96, 32, Bitmap.Config.ARGB_8888);
        int line = 1;
        for (HashMap<String, String> found : discovery.getPrinterList()) {
            EpsonPrinter printer = new EpsonPrinter(PrinterValue.TM_T88, PrinterValue.LANG_EN, app);
            say("connect " + found.get("target"), printer.connect(found.get("target")));
            say("getPrinterStatus", printer.getPrinterStatus());
            say("canPrint", printer.canPrint(printer.getPrinterStatus()));
            printer.addBeginPage();
            printer.addPageDirection(PrinterValue.DIRECTION_LEFT_TO_RIGHT);
            printer.addTextAlign(PrinterValue.ALIGN_CENTER);
            printer.addImage(logo, 0, 0, 96, 32);
            printer.addTextSize(2, 1);
            printer.addText("Receipt " + line++ + " for " + found.get("name") + "\n");
            printer.addTextSize(1, 1);
            printer.addTextAlign(PrinterValue.ALIGN_LEFT);
            printer.addText("Coffee        3.50\nMuffin        2.25\n");
            printer.addFeedLine(1);
            printer.addBarCode("012345678905", PrinterValue.BARCODE_EAN13, PrinterValue.HRI_BELOW,
                    PrinterValue.FONT_A, 2, 80);
            printer.addImage(logo, 0, 0, 48, 16, PrinterValue.COLOR_1, PrinterValue.MODE_GRAY16,
                    PrinterValue.HALFTONE_ERROR_DIFFUSION, 1.0, PrinterValue.COMPRESS_AUTO);
            printer.addEndPage();
            printer.addCut(PrinterValue.CUT_FEED);
            printer.sendToPrinter();
            printer.clearCommandBuffer();
            printer.forceRecover();
            printer.forceReset();
            printer.disconnect();
            printer.destroy();
        }
        EpsonPrinter unknown = new EpsonPrinter(app);
        say("connect to a printer not found", unknown.connect("TCP:127.0.0.99"));
        try {
            unknown.sendToPrinter();
        } catch (Exception e) {
            say("sendToPrinter without a connection fails with status", e.getMessage());
        }
    }

    private void star() throws Exception {
        // Host's part: a Star LAN printer on loopback, and a Star printer bonded over Bluetooth.
        try (StarLanPrinter device = new StarLanPrinter("127.0.0.2")) {
            BluetoothDevice bonded = ShadowBluetoothDevice.newInstance("00:11:62:00:00:01");
            shadowOf(bonded).setName("Star Micronics");
            BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
            shadowOf(adapter).setEnabled(true);
            shadowOf(adapter).setBondedDevices(Set.of(bonded));

            StarPrinter printer = new StarPrinter(device.portName(), 10000, app);
            say("StarPrinter.getPrinterPortName (USB, none attached)", printer.getPrinterPortName());
            say("getPrinterPortName(BT:)", printer.getPrinterPortName(StarConstant.IF_TYPE_BLUETOOTH));
            Bitmap logo = Bitmap.createBitmap(96, 32, Bitmap.Config.ARGB_8888);
            new Canvas(logo).drawColor(Color.BLACK);
            printer.addBeginPage();
            printer.addText("Corner Shop\nCoffee        3.50\nMuffin        2.25", 0);
            printer.addBarCode("012345678905", StarConstant.BarcodeSymbology.JAN13,
                    StarConstant.BarcodeWidth.Mode2, 40, true);
            printer.addImageWithAlignment(logo, 96, StarConstant.AlignmentPosition.Center);
            printer.addCut();
            printer.addEndPage();
            say("getPrinterCommands (bytes)", printer.getPrinterCommands().length);
            printer.print();
            say("print, as the send callback logged it", StarLanPrinter.awaitLog("com.zalvalix.star.printer"));
            say("bytes the stand-in printer received (status checks included)", device.received().length);
            say("hasPaper", printer.hasPaper());
        }
    }
}
