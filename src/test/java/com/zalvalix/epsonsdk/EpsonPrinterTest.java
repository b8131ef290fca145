/*
 * Checks the Epson wrapper under Robolectric: discovery, connecting, constructor checks, the
 * commands a print sends, and the reset and recover calls. Before each test the printers discovery
 * can find are listed in the epos2.printers system property, and the property is cleared after.
 * Each connected printer writes every command it prints to the Android log under a tag built from
 * its target, and the tests read those lines back through ShadowLog. A failing SDK call throws an
 * exception whose message is the numeric error status.
 */
package com.zalvalix.epsonsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EpsonPrinterTest {
    private static final String COUNTER = "TCP:127.0.0.1";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void listPrinters() {
        // Lists two printers as model=target pairs separated by semicolons; only these targets can
        // be connected.
        System.setProperty("epos2.printers", "TM-T88V=" + COUNTER + ";TM-m30=BT:00:01:90:00:00:01");
    }

    @After
    public void clearPrinters() {
        // Clearing the property keeps one test's printer list from leaking into the next test.
        System.clearProperty("epos2.printers");
    }

    /**
     * Collects the log messages under the target's tag, one per command that reached the printer,
     * in order.
     */
    private List<String> printed(String target) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Epos2Printer[" + target + "]")) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * Passes only if the call throws and the message equals the status as decimal text. If the
     * call returns normally, fail throws an AssertionError, which is an Error and so is not caught
     * here.
     */
    private static void assertFailsWith(int status, ThrowingCall call) {
        try {
            call.run();
            fail("expected error status " + status);
        } catch (Exception e) {
            assertEquals(Integer.toString(status), e.getMessage());
        }
    }

    /**
     * Lets method references and lambdas that throw checked exceptions be passed to
     * assertFailsWith.
     */
    private interface ThrowingCall {
        void run() throws Exception;
    }

    @Test
    public void discoveryListsEachPrinterFoundOncePerRun() throws Exception {
        EpsonDiscovery discovery = new EpsonDiscovery(context);
        discovery.startDiscovery();
        ArrayList<HashMap<String, String>> printers = discovery.getPrinterList();
        // Each listed printer appears once, in property order, with name and target keys.
        assertEquals(2, printers.size());
        assertEquals("TM-T88V", printers.get(0).get("name"));
        assertEquals(COUNTER, printers.get(0).get("target"));
        assertEquals("BT:00:01:90:00:00:01", printers.get(1).get("target"));

        discovery.restartDiscovery();
        // restartDiscovery does not add duplicates to the list.
        assertEquals(2, discovery.getPrinterList().size());
        // A second start while running is refused with the SDK's status as the message.
        assertFailsWith(PrinterValue.ERR_PROCESSING, discovery::startDiscovery);
        discovery.stopDiscovery();
    }

    @Test
    public void connectsOnlyToAPrinterThatWasFound() throws Exception {
        EpsonPrinter printer = new EpsonPrinter(context);
        // A target that discovery did not list fails to connect, and the status then reports no
        // connection.
        assertFalse(printer.connect("TCP:127.0.0.9"));
        assertEquals(PrinterValue.FALSE, printer.getPrinterStatus().getConnection());

        assertTrue(printer.connect(COUNTER));
        PrinterStatus status = printer.getPrinterStatus();
        assertEquals(PrinterValue.TRUE, status.getConnection());
        assertTrue(printer.canPrint(status));
        // While this printer holds the counter printer, another can connect but not begin a transaction.
        EpsonPrinter busy = new EpsonPrinter(context);
        assertFalse(busy.connect(COUNTER));
        assertEquals(PrinterValue.FALSE, busy.getPrinterStatus().getConnection());

        // After disconnect the status no longer allows printing. After destroy there is no status
        // at all, and connecting fails.
        printer.disconnect();
        assertFalse(printer.canPrint(printer.getPrinterStatus()));
        printer.destroy();
        assertNull(printer.getPrinterStatus());
        assertFalse(printer.connect(COUNTER));
    }

    @Test
    public void constructorsRejectAnUnknownModelOrLanguage() throws Exception {
        new EpsonPrinter(PrinterValue.TM_M30, context).destroy();
        new EpsonPrinter(PrinterValue.TM_T20, PrinterValue.LANG_JA, context).destroy();
        // An unknown model or language code throws ERR_PARAM from the constructor itself.
        assertFailsWith(PrinterValue.ERR_PARAM, () -> new EpsonPrinter(99, context));
        assertFailsWith(PrinterValue.ERR_PARAM, () -> new EpsonPrinter(PrinterValue.TM_T88, 42, context));
    }

    @Test
    public void printerReceivesTheWholeReceipt() throws Exception {
        EpsonPrinter printer = new EpsonPrinter(PrinterValue.TM_T88, PrinterValue.LANG_EN, context);
        assertTrue(printer.connect(COUNTER));
        Bitmap logo = Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888);

        printer.addBeginPage();
        printer.addPageDirection(PrinterValue.DIRECTION_LEFT_TO_RIGHT);
        printer.addTextAlign(PrinterValue.ALIGN_CENTER);
        printer.addTextSize(2, 2);
        printer.addText("Corner Shop\n");
        printer.addFeedLine(1);
        printer.addImage(logo, 0, 0, 120, 40);
        printer.addImage(logo, 0, 0, 60, 20, PrinterValue.COLOR_2, PrinterValue.MODE_GRAY16,
                PrinterValue.HALFTONE_THRESHOLD, 1.0, PrinterValue.COMPRESS_DEFLATE);
        printer.addBarCode("012345678905", PrinterValue.BARCODE_EAN13, PrinterValue.HRI_BELOW,
                PrinterValue.FONT_A, 2, 100);
        printer.addEndPage();
        printer.addCut(PrinterValue.CUT_FEED);
        printer.sendToPrinter();

        List<String> lines = printed(COUNTER);
        // Eleven add calls give eleven log lines, one per command in call order, from the begin
        // page at index 0 to the cut at index 10.
        assertEquals(11, lines.size());
        assertEquals("page begin", lines.get(0));
        assertEquals("align 1", lines.get(2));
        assertEquals("text size 2x2", lines.get(3));
        assertEquals("text Corner Shop\n", lines.get(4));
        assertTrue(lines.get(6).startsWith("image 120x40"));
        assertTrue(lines.get(7).startsWith("image 60x20"));
        assertTrue(lines.get(8).contains("012345678905"));
        assertEquals("cut 1", lines.get(10));
        printer.disconnect();
    }

    @Test
    public void recoveryNeedsAConnectionAndClearingEmptiesTheJob() throws Exception {
        EpsonPrinter printer = new EpsonPrinter(context);
        // Without a connection each of these throws ERR_DISCONNECT.
        assertFailsWith(PrinterValue.ERR_DISCONNECT, printer::forceReset);
        assertFailsWith(PrinterValue.ERR_DISCONNECT, printer::forceRecover);
        assertFailsWith(PrinterValue.ERR_DISCONNECT, printer::sendToPrinter);

        assertTrue(printer.connect(COUNTER));
        printer.forceReset();
        printer.forceRecover();
        printer.addText("never printed");
        // Clearing the buffer drops the queued text, so the send prints nothing. The log holds
        // only the reset and the recovery, which are not kept in the command buffer.
        printer.clearCommandBuffer();
        printer.sendToPrinter();
        assertEquals(List.of("reset", "recovered"), printed(COUNTER));
        printer.disconnect();
    }
}
