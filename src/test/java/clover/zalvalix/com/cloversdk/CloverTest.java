/*
 * Runs the Clover wrapper against a CloverDevice set up under Robolectric and checks each call's
 * result: account lookup, orders and line items, payment totals, receipt printing and merchant
 * details. Each test first builds a device so the wrapper can find an account, then connects
 * services before it uses orders or printers. Without a device every call fails or returns null.
 * The device object is also where payments are recorded and printed text is queued, so tests drive
 * and read the wrapper through it.
 */
package clover.zalvalix.com.cloversdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.clover.sdk.v1.merchant.Module;
import com.clover.sdk.v3.order.PayType;
import com.clover.sdk.v3.payments.Payment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import standin.CloverDevice;

/** The Clover SDK refuses the main thread, so the test bodies run off it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class CloverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CloverDevice device;

    /**
     * Creates the device before the Clover instance so that GetCloverAccount finds its account.
     * The device is kept in a field so tests can record payments and read prints.
     */
    private Clover cloverOnADevice() {
        device = new CloverDevice(app, "shop@example.com");
        Clover clover = new Clover();
        assertTrue(clover.GetCloverAccount(app));
        return clover;
    }

    @Test
    public void withoutADeviceThereIsNoAccountAndNothingConnects() {
        Clover clover = new Clover();
        assertFalse(clover.GetCloverAccount(app));
        assertFalse(clover.ConnectOrderAndInventory());
        assertNull(clover.CreateNewOrder());
        assertNull(clover.GetMerchantInformation());
    }

    @Test
    public void ordersAreCreatedFilledFetchedAndDeleted() {
        Clover clover = cloverOnADevice();
        assertTrue(clover.ConnectOrderAndInventory());
        // No order exists yet, so there is no last order id.
        assertNull(clover.GetLastOrderId());

        String first = clover.CreateNewOrder();
        String second = clover.CreateNewOrder();
        assertNotNull(first);
        // The last order id follows the most recently created order, here the second.
        assertEquals(second, clover.GetLastOrderId());
        assertTrue(clover.AddVariablePriceItem(first, "Gift card", 2500L, "PP100", false));
        assertTrue(clover.AddVariablePriceItem(first, "Coffee", 350L, "FOOD1", true));
        assertTrue(clover.AddVariablePriceItem(first, "Top-up", 1000L, "PP200", false));
        // Adding to an unknown order id fails rather than creating that order.
        assertFalse(clover.AddVariablePriceItem("unknown", "Coffee", 350L, "FOOD1", true));
        // Adding items to the first order made it the last order id again, so the id tracks the
        // most recently changed order, not only the newest one.
        assertEquals(first, clover.GetLastOrderId());

        // Only items whose code starts with the prefix come back, each as code|name in the order
        // added. Coffee, with code FOOD1, is left out.
        assertEquals(List.of("PP100|Gift card", "PP200|Top-up"), clover.GetPrepaidLineItems(first, "PP"));
        assertEquals(List.of(), clover.GetPrepaidLineItems(second, "PP"));
        assertEquals(List.of(), clover.GetPrepaidLineItems("unknown", "PP"));

        assertTrue(clover.GetOrderById(first));
        assertFalse(clover.GetOrderById(null));
        assertFalse(clover.GetOrderById("unknown"));

        // After the first order is deleted, the last id falls back to the second, which is the
        // remaining order.
        assertTrue(clover.DeleteOrder(first));
        assertFalse(clover.GetOrderById(first));
        assertEquals(second, clover.GetLastOrderId());
        clover.DisconnectOrderAndInventory();
    }

    @Test
    public void paymentsCountOnlyWhenTheyAddUpExactlyAndUntilVoided() {
        Clover clover = cloverOnADevice();
        String order = clover.CreateNewOrder();
        clover.AddVariablePriceItem(order, "Gift card", 1500L, "PP100", false);
        assertFalse(clover.HasPayments(order));
        assertFalse(clover.IsOrderFullyPaid(order));

        device.recordPayment(order, 1000L, PayType.SPLIT_CUSTOM);
        assertTrue(clover.HasPayments(order));
        assertFalse(clover.IsOrderFullyPaid(order));
        Payment last = device.recordPayment(order, 500L, PayType.SPLIT_CUSTOM);
        // 1000 + 500 equals the 1500 item price, so the order counts as fully paid. A further 100
        // makes 1600, which no longer matches, so the order is then not fully paid.
        assertTrue(clover.IsOrderFullyPaid(order));
        device.recordPayment(order, 100L, PayType.SPLIT_CUSTOM);
        assertFalse(clover.IsOrderFullyPaid(order));
        assertFalse(clover.IsOrderFullyPaid("unknown"));

        // Puts the payment in a result Intent under the extra key the wrapper reads.
        Intent result = new Intent().putExtra("clover.intent.extra.PAYMENT", last);
        assertTrue(clover.PaymentWasSuccessful(result));
        device.voidPayments(order);
        // Once the device voids the order's payments, the same Intent no longer counts as
        // successful, so the check depends on state held by the device and not only on the Intent.
        assertFalse(clover.PaymentWasSuccessful(result));
        assertFalse(clover.PaymentWasSuccessful(new Intent()));
    }

    @Test
    public void textPrintsToTheChosenReceiptPrinterOrTheDefault() {
        Clover clover = cloverOnADevice();
        device.addReceiptPrinter("p-1", "Counter");
        device.addReceiptPrinter("p-2", "Kitchen");
        // The printer connector exists only once the services are connected.
        assertFalse(clover.GetPrinter(0));
        clover.ConnectOrderAndInventory();
        // Index 2 is out of range with two printers, which shows the index is zero-based.
        assertFalse(clover.GetPrinter(2));

        assertTrue(clover.GetPrinter(1));
        clover.PrintTextWithActivePrinter("Order 12\nCoffee 3.50");
        // GetPrinter(1) chose the second printer, Kitchen. The device queues each print prefixed
        // with that printer's name.
        assertEquals("Kitchen: Order 12\nCoffee 3.50", device.nextPrint());
        clover.PrintText("Thank you");
        // PrintText ignores the chosen printer and goes to the default one; after it the queue is
        // empty.
        assertEquals("default printer: Thank you", device.nextPrint());
        assertNull(device.nextPrint());
    }

    @Test
    public void merchantInformationCarriesTheTerminalPlanFlagFromItsModules() {
        Clover clover = cloverOnADevice();
        device.setMerchant("M1", "Corner Shop", "555-0100", "help@example.com", "1 Main St", "Springfield",
                Module.PAYMENTS, Module.PRINTERS);
        MerchantInformation info = clover.GetMerchantInformation();
        assertEquals("Corner Shop", info.getBusinessName());
        assertEquals("M1", info.getId());
        assertEquals("555-0100", info.getPhoneNumber());
        assertEquals("help@example.com", info.getEmailAddress());
        // The account info comes from the device account, not from the merchant record.
        assertEquals("shop@example.com", info.getAccountInfo());
        assertTrue(info.getAddress().contains("1 Main St"));
        assertTrue(info.getIsTerminalPlan());
        assertTrue(info.toString().contains("Name: Corner Shop\nAddress: "));
        // toString writes each field as a "label: value" line and ends with the plan flag, id and
        // account.
        assertTrue(info.toString().endsWith("\nIsTerminalPlan: true\nId: M1\nAccountInfo: shop@example.com"));

        // Pairing PAYMENTS with any of these modules instead of PRINTERS clears the flag, and so
        // does giving no modules at all.
        for (Module module : List.of(Module.ORDERS, Module.ITEMS, Module.DISCOUNTS, Module.CASH, Module.TAX_RATES)) {
            device.setMerchant("M1", "Corner Shop", null, null, null, null, Module.PAYMENTS, module);
            assertFalse(module.name(), clover.GetMerchantInformation().getIsTerminalPlan());
        }
        device.setMerchant("M1", "Corner Shop", null, null, null, null);
        assertFalse(clover.GetMerchantInformation().getIsTerminalPlan());
    }
}
