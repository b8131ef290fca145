/*
 * Walks through the library the way a point-of-sale app would, printing each call and its result
 * to standard output through say. The printers test sets up two Epson printers through a system
 * property, plus a Star LAN printer and a bonded Bluetooth device. It then runs discovery, prints
 * a full receipt on each printer and exercises the error paths. The clover test sets up a
 * CloverDevice with a merchant and two receipt printers, then creates orders, records payments,
 * prints and reads merchant details. Nothing is asserted, so the output must be read to see what
 * each call returned.
 */
package com.zalvalix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.clover.sdk.v1.merchant.Module;
import com.clover.sdk.v3.order.PayType;
import com.clover.sdk.v3.payments.Payment;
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
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Set;

import clover.zalvalix.com.cloversdk.Clover;
import standin.CloverDevice;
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
    public void printers() throws Exception {
        // Sends Android log output to standard output, so the lines each printer logs appear
        // between the say lines.
        ShadowLog.stream = System.out;
        epson();
        star();
    }

    /**
     * Prefixes each result with == so it stands out among the log lines.
     */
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
        // The loop below reads the list after stopDiscovery, so it relies on the list outliving
        // the discovery run.
        discovery.stopDiscovery();

        Bitmap logo = Bitmap.createBitmap(96, 32, Bitmap.Config.ARGB_8888);
        int line = 1;
        for (HashMap<String, String> found : discovery.getPrinterList()) {
            // Every found printer is driven with the TM_T88 model and English, whatever its listed
            // name; only the target changes.
            EpsonPrinter printer = new EpsonPrinter(PrinterValue.TM_T88, PrinterValue.LANG_EN, app);
            say("connect " + found.get("target"), printer.connect(found.get("target")));
            say("getPrinterStatus", printer.getPrinterStatus());
            say("canPrint", printer.canPrint(printer.getPrinterStatus()));
            printer.addBeginPage();
            printer.addPageDirection(PrinterValue.DIRECTION_LEFT_TO_RIGHT);
            printer.addTextAlign(PrinterValue.ALIGN_CENTER);
            printer.addImage(logo, 0, 0, 96, 32);
            printer.addTextSize(2, 1);
            // line counts receipts from 1, so each printer's receipt carries its own number.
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
            // The buffer is sent and then cleared, and the printer is recovered and reset while
            // still connected, because those calls throw once disconnected. destroy comes last.
            printer.sendToPrinter();
            printer.clearCommandBuffer();
            printer.forceRecover();
            printer.forceReset();
            printer.disconnect();
            printer.destroy();
        }
        // A target not in the property cannot connect, so sendToPrinter throws and its message
        // holds the numeric status.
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
            // Enabling the adapter and bonding a device named Star Micronics lets the Bluetooth
            // lookup return a port name for it.
            BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
            shadowOf(adapter).setEnabled(true);
            shadowOf(adapter).setBondedDevices(Set.of(bonded));

            // Uses the LAN printer's own port name, so print goes to that printer while the two
            // lookups below only report port names.
            StarPrinter printer = new StarPrinter(device.portName(), 10000, app);
            // No USB device is attached, so the plain lookup returns null.
            say("StarPrinter.getPrinterPortName (USB, none attached)", printer.getPrinterPortName());
            say("getPrinterPortName(BT:)", printer.getPrinterPortName(StarConstant.IF_TYPE_BLUETOOTH));
            Bitmap logo = Bitmap.createBitmap(96, 32, Bitmap.Config.ARGB_8888);
            // Painting the bitmap black gives the image command non-blank content to send.
            new Canvas(logo).drawColor(Color.BLACK);
            printer.addBeginPage();
            printer.addText("Corner Shop\nCoffee        3.50\nMuffin        2.25", 0);
            printer.addBarCode("012345678905", StarConstant.BarcodeSymbology.JAN13,
                    StarConstant.BarcodeWidth.Mode2, 40, true);
            printer.addImageWithAlignment(logo, 96, StarConstant.AlignmentPosition.Center);
            printer.addCut();
            // The commands are read after addEndPage, so the byte count covers the whole receipt.
            printer.addEndPage();
            say("getPrinterCommands (bytes)", printer.getPrinterCommands().length);
            printer.print();
            // print does not return the outcome, so it is read by waiting for the line the send
            // callback logs under this tag.
            say("print, as the send callback logged it", StarLanPrinter.awaitLog("com.zalvalix.star.printer"));
            say("bytes the stand-in printer received (status checks included)", device.received().length);
            say("hasPaper", printer.hasPaper());
        }
    }

    @Test
    @LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST) // the Clover SDK refuses the main thread
    public void clover() {
        ShadowLog.stream = System.out;
        // Host's part: a Clover device with a merchant and two receipt printers.
        CloverDevice device = new CloverDevice(app, "corner.shop@example.com");
        device.setMerchant("MERCHANT1", "Corner Shop", "555-0100", "help@example.com", "1 Main St",
                "Springfield", Module.PAYMENTS, Module.PRINTERS);
        device.addReceiptPrinter("printer-1", "Counter printer");
        device.addReceiptPrinter("printer-2", "Kitchen printer");

        // GetCloverAccount must succeed and ConnectOrderAndInventory must run before the order,
        // payment and printer calls below, which otherwise fail or return null.
        Clover clover = new Clover();
        say("Clover.GetCloverAccount", clover.GetCloverAccount(app));
        say("ConnectOrderAndInventory", clover.ConnectOrderAndInventory());
        say("GetLastOrderId before any order", clover.GetLastOrderId());

        String first = clover.CreateNewOrder();
        say("CreateNewOrder", first);
        say("AddVariablePriceItem Gift card", clover.AddVariablePriceItem(first, "Gift card", 2500L, "PP100", false));
        say("AddVariablePriceItem Coffee", clover.AddVariablePriceItem(first, "Coffee", 350L, "FOOD1", true));
        say("AddVariablePriceItem Phone top-up", clover.AddVariablePriceItem(first, "Phone top-up", 1000L, "PP200", false));
        String second = clover.CreateNewOrder();
        say("CreateNewOrder", second);
        say("AddVariablePriceItem Muffin", clover.AddVariablePriceItem(second, "Muffin", 225L, "FOOD2", true));
        say("AddVariablePriceItem Gift card", clover.AddVariablePriceItem(second, "Gift card", 5000L, "PP100", false));
        say("GetLastOrderId", clover.GetLastOrderId());
        say("GetPrepaidLineItems " + first + " PP", clover.GetPrepaidLineItems(first, "PP"));
        say("GetOrderById " + first, clover.GetOrderById(first));
        say("HasPayments " + first, clover.HasPayments(first));

        // The customer pays on the device: 3000 by card, then the remaining 850.
        device.recordPayment(first, 3000L, PayType.SPLIT_CUSTOM);
        // 3000 of the 3850 total (2500 + 350 + 1000) is not enough, so this reports false. The
        // next 850 reaches the exact total.
        say("IsOrderFullyPaid after 3000 of 3850", clover.IsOrderFullyPaid(first));
        Payment payment = device.recordPayment(first, 850L, PayType.SPLIT_CUSTOM);
        say("IsOrderFullyPaid after 3850 of 3850", clover.IsOrderFullyPaid(first));
        say("HasPayments " + first, clover.HasPayments(first));
        // Puts the device's payment under the extra key that PaymentWasSuccessful reads.
        Intent paymentResult = new Intent().putExtra("clover.intent.extra.PAYMENT", payment);
        say("PaymentWasSuccessful", clover.PaymentWasSuccessful(paymentResult));

        // Index 1 selects the second printer, Kitchen printer, so the active-printer print goes
        // there, while PrintText goes to the default printer.
        say("GetPrinter(1)", clover.GetPrinter(1));
        clover.PrintTextWithActivePrinter("Corner Shop\nOrder " + first + "\nTotal 38.50");
        say("the print service received", device.nextPrint());
        clover.PrintText("Thank you for shopping");
        say("the print service received", device.nextPrint());
        // The leading newline puts the multi-line merchant text on lines of its own.
        say("GetMerchantInformation", "\n" + clover.GetMerchantInformation());

        // Deleting the second order leaves the first in place; the lookup of the deleted order
        // then returns false.
        say("DeleteOrder " + second, clover.DeleteOrder(second));
        say("GetOrderById " + second, clover.GetOrderById(second));
        // Voiding the first order's payments turns the same Intent's result to false.
        device.voidPayments(first);
        say("PaymentWasSuccessful after the payments were voided", clover.PaymentWasSuccessful(paymentResult));
        // Disconnects the services connected at the start.
        clover.DisconnectOrderAndInventory();
    }
}
