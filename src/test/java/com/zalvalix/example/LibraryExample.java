package com.zalvalix.example;

import android.app.Application;
import android.graphics.Bitmap;

import com.zalvalix.epsonsdk.EpsonDiscovery;
import com.zalvalix.epsonsdk.EpsonPrinter;
import com.zalvalix.epsonsdk.PrinterValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

/**
 * The library's example: it does the host's part (sets the stand-ins up under Robolectric), then
 * calls the library as a point-of-sale app would and prints what each call returns. It is run by
 * the README's example command, not by the test command.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        epson();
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
}
