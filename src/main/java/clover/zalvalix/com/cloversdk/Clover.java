/*
 * Wraps the Clover SDK connectors in one stateful object that finds the device account and opens
 * order, inventory and printer connectors. It then reads or changes orders, checks payments,
 * prints receipts and fetches merchant details. GetCloverAccount must run first, because it stores
 * the context and account that every connector and query uses. Most order methods connect on first
 * use when the order connector is missing, fetch an order into the shared order field, and then
 * read it. Failures are logged under a fixed tag and returned as false, null or an empty list
 * instead of being thrown.
 */
package clover.zalvalix.com.cloversdk;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.clover.sdk.util.CloverAccount;
import com.clover.sdk.v1.merchant.Merchant;
import com.clover.sdk.v1.merchant.MerchantConnector;
import com.clover.sdk.v1.printer.Category;
import com.clover.sdk.v1.printer.Printer;
import com.clover.sdk.v1.printer.PrinterConnector;
import com.clover.sdk.v1.printer.job.TextPrintJob;
import com.clover.sdk.v3.inventory.InventoryConnector;
import com.clover.sdk.v3.order.LineItem;
import com.clover.sdk.v3.order.Order;
import com.clover.sdk.v3.order.OrderConnector;
import com.clover.sdk.v3.order.OrderContract;
import com.clover.sdk.v3.payments.Payment;

import java.util.ArrayList;
import java.util.List;

/**
 * Class used to communicate with the Clover Payment Device
 *
 */
public class Clover {
    /**
     * Set only by GetCloverAccount; every connector, query and print job is built from it.
     */
    private Context context;
    /**
     * Cached after the first successful lookup, so later calls to GetCloverAccount keep this
     * account even when given another context.
     */
    private Account account;
    private OrderConnector orderConnector = null;
    private InventoryConnector inventoryConnector = null;
    private PrinterConnector printerConnector = null;
    private MerchantConnector merchantConnector = null;
    /**
     * Holds the last order fetched or created; GetOrderById and CreateNewOrder overwrite it, and
     * the payment and line item checks read it straight after.
     */
    private Order order = null;
    /**
     * Chosen by GetPrinter and used only by PrintTextWithActivePrinter; it stays null when no
     * receipt printer was found.
     */
    private Printer printer = null;

    /**
     * Returns true once an account is known; if the lookup returns null the field stays null, so
     * the next call tries again.
     */
    public boolean GetCloverAccount(Context pContext){
        context = pContext;
        if (account == null) {
            account = CloverAccount.getAccount(context);
        }
        return !(account == null);
    }

    /**
     * Closes any open connectors first, so a reconnect never leaves the previous ones bound. With
     * no account nothing is created and the result is false; the printer connector is opened too
     * but does not affect the result.
     */
    public boolean ConnectOrderAndInventory() {
        DisconnectOrderAndInventory();

        if (account != null) {
            orderConnector = new OrderConnector(context, account, null);
            orderConnector.connect();
            inventoryConnector = new InventoryConnector(context, account, null);
            inventoryConnector.connect();
            printerConnector = new PrinterConnector(context,account,null);
            printerConnector.connect();
        }

        return ((orderConnector != null) && (inventoryConnector != null));
    }

    public void DisconnectOrderAndInventory() {
        if (orderConnector != null) {
            orderConnector.disconnect();
            orderConnector = null;
        }

        if (inventoryConnector != null) {
            inventoryConnector.disconnect();
            inventoryConnector = null;
        }

        if (printerConnector != null) {
            printerConnector.disconnect();
            printerConnector = null;
        }
    }

    /**
     * A null id, a missing account (the connector stays null and the call throws) or an unknown
     * order all give false. When getOrder returns null, the order field is left null.
     */
    public boolean GetOrderById(String OrderId) {
        try {
            if (OrderId == null) {
                throw new Exception("Order Id cannot be null");
            }

            if (orderConnector == null) {
                ConnectOrderAndInventory();
            }

            order = orderConnector.getOrder(OrderId);
            if (order == null) {
                throw new Exception("Count not get order id " + OrderId);
            }
            return true;
        }
        catch (Exception ex) {
            Log.e("PPMInfo","GetOrderById: There was an exception: "+ex.getMessage());
            return false;
        }
    }

    /**
     * Method that Creates a new order on the Clover
     * @return Order Id if successful, null otherwise
     */
    public String CreateNewOrder() {
        try {
            if (orderConnector == null) {
                ConnectOrderAndInventory();
            }
            // Stores the new order in the shared field, so the returned id and later reads refer
            // to it.
            order = orderConnector.createOrder(new Order());
            if (order == null) {
                throw new Exception("Cannot create order");
            }
        }
        catch (Exception ex) {
            Log.e("PPMInfo","CreateNewOrder: There was an exception: "+ex.getMessage());
            return null;
        }
        return order.getId();
    }

    /**
     * Method that deletes an order on the Clover
     * @param orderId Order Id of order to delete
     * @return boolean true if successful
     */
    public Boolean DeleteOrder(String orderId) {
        try {
            if (orderConnector == null) {
                ConnectOrderAndInventory();
            }
            // True is returned whenever this call does not throw.
            orderConnector.deleteOrder(orderId);
            Log.e("PPMInfo","DeletedOrder "+orderId);
            return true;
        }
        catch (Exception ex) {
            Log.e("PPMInfo","DeleteOrder: There was an exception: "+ex.getMessage());
            return false;
        }
    }

    /**
     * Method that Gets the last order id on the Clover
     * @return Order id if successful or null otherwise
     */
    public String GetLastOrderId() {
        Cursor c = null;
        String lastOrderId = null;
        try {

            if (orderConnector == null) {
                ConnectOrderAndInventory();
            }

            // Reads the order summaries provider directly through the content resolver; the LIMIT
            // added to the sort clause keeps only the most recently modified row.
            c = context.getContentResolver().query(
                    OrderContract.Summaries.contentUriWithAccount(account),
                    new String[]{"id"},
                    null,
                    null,
                    "last_modified DESC LIMIT 1");

            // With no rows or a null cursor the method returns null, the same as the failure path.
            if (c != null) {
                if (c.moveToFirst()) {
                    int indexID =  c.getColumnIndex("id");
                    lastOrderId = c.getString(indexID);
                }
            }

            return lastOrderId;
        }
        catch (Exception ex) {
            Log.e("PPMInfo", "GetLastOrderId: There was an exception: " + ex.getMessage());
            return null;
        }finally {
            // Closing in finally releases the cursor on both the normal path and the exception
            // path.
            if(c != null){
                c.close();
            }
        }
    }


    /**
     * Each entry is "code|name". For example, a header of "PP" and a line item whose alternate
     * name is "PP100" and name is "Gift" gives "PP100|Gift". Any lookup failure yields an empty
     * list rather than null.
     */
    public List<String> GetPrepaidLineItems(String orderId, String productCodeHeader) {
        List<String> response = new ArrayList<String>();

        if (!GetOrderById(orderId)) {
            Log.i("PPMInfo","GetPrepaidLineItems: could not find order");
            return response;
        }

        if (order.getLineItems() == null) {
            Log.i("PPMInfo","GetPrepaidLineItems: line items is null");
            return response;
        }

        for (LineItem lineItem : order.getLineItems()) {
            if (lineItem == null) {
                Log.e("PPMInfo","GetPrepaidLineItems: A line item was null");
                continue;
            }

            // The product code is carried in the line item's alternate name, as
            // AddVariablePriceItem writes it.
            String productCode = lineItem.getAlternateName();
            if (productCode != null) {
                if (productCode.startsWith(productCodeHeader)) {

                    response.add(productCode+ "|"+lineItem.getName());
                }
            }
        }

        return response;
    }

    /**
     * The product code is saved as the alternate name so GetPrepaidLineItems can later filter it
     * by prefix; the discount is set to zero.
     */
    public boolean AddVariablePriceItem(String orderId, String productName, Long price, String productCode, boolean isTaxable){
        try{
            if (orderConnector == null) {
                ConnectOrderAndInventory();
            }

            LineItem lineitem = new LineItem();
            lineitem.setPrice(price);
            lineitem.setName(productName);
            lineitem.setDiscountAmount(0L);
            lineitem.setAlternateName(productCode);

            // An unknown order gives no line item back.
            if (orderConnector.addCustomLineItem(orderId, lineitem, isTaxable) == null) {
                throw new Exception("Cannot add line item to order " + orderId);
            }

            return true;
        }catch (Exception e) {
            Log.e("PPMInfo","AddVariablePriceItem: Exception: "+e.getMessage());
            return false;
        }
    }

    /**
     * Sums the payment amounts and requires an exact match with the order total. For example, a
     * total of 1500 with payments of 1000 and 500 gives true, while payments of 1000 and 600 give
     * false. An order with no payments gives false.
     */
    public boolean IsOrderFullyPaid(String orderId) {
        if (!GetOrderById(orderId)) {
            return false;
        }

        Long paidAmount = 0L;

        List<Payment> payments = order.getPayments();
        if (payments == null) {
            return false;
        }

        for(Payment p: payments) {
            paidAmount += p.getAmount();
        }

        return order.getTotal().equals(paidAmount);
    }

    /**
     * Checks only whether the order has a pay type set, not the payments list or the amounts.
     */
    public boolean HasPayments(String orderId) {
        if (!GetOrderById(orderId)) {
            return false;
        }

        return (order.getPayType() == null ? false: true);

    }

    /**
     * Uses its own short-lived order connector, separate from the shared one, and disconnects it
     * in finally. The order is fetched again through the payment carried in the intent. At least
     * one payment on it means success, while an empty list is logged as voided. A missing extra or
     * any other exception yields false.
     */
    public boolean PaymentWasSuccessful(Intent intentPayment){
        boolean response = false;
        OrderConnector OC = null;
        try {
            Payment payment = intentPayment.getParcelableExtra("clover.intent.extra.PAYMENT");
            OC = new OrderConnector(context, account, null);
            OC.connect();
            List<Payment> payments = OC.getOrder(payment.getOrder().getId()).getPayments();
            if (payments.size() < 1){
                Log.i("payments", "payment was voided");
            }else{
                Log.i("payments", "payment was successful");
                response = true;
            }
        }catch (Exception e){
            Log.e("PPMInfo","HasPayments from Intent Result: Exception: "+e.getMessage());
        }finally {
            if (OC != null){
                OC.disconnect();
            }
        }
        return response;
    }

    /**
     * Does not connect by itself, so ConnectOrderAndInventory must have run first. The number
     * indexes the receipt printers, so 0 picks the first. An index past the end throws and gives
     * false, while an empty or null list still gives true with the printer left null.
     */
    public boolean GetPrinter(int printerNumber) {
        printer=null;
        try {
            if (printerConnector == null) {
                throw new Exception("printerConnector is null");
            }
            List<Printer> res = printerConnector.getPrinters(Category.RECEIPT);
            if (res!= null && !res.isEmpty()) {
                printer = res.get(printerNumber);
            }
            return true;
        }
        catch (Exception ex) {
            Log.e("PPMInfo","GetPrinter: There was an exception: "+ex.getMessage());
            return false;
        }
    }

    public void PrintText(String textToPrint) {
        // Leaves the choice of printer to the SDK for this account.
        TextPrintJob tpj = new TextPrintJob.Builder().text(textToPrint).build();
        tpj.print(context, account);
    }

    public void PrintTextWithActivePrinter(String textToPrint) {
        TextPrintJob tpj = new TextPrintJob.Builder().text(textToPrint).build();
        // Prints on the printer chosen by GetPrinter, which may be null.
        tpj.print(context, account, printer);
    }

    /**
     * Method that gets the Merchant information from the clover such as address, phone, etc...
     * @return MerchantInformation object
     */
    public MerchantInformation GetMerchantInformation(){
        Merchant merchant;
        try
        {
            if (account == null){
                return null;
            }
            // A new connector is made on each call and stored in the field, then disconnected in
            // finally whether or not the read succeeds.
            merchantConnector = new MerchantConnector(context, account, null);
            if (merchantConnector == null){
                return null;
            }

            merchantConnector.connect();
            merchant = merchantConnector.getMerchant();
            // The address is flattened with toString, and the account name is passed as the
            // account info. Any exception raised while reading the merchant returns null.
            return (new MerchantInformation(
                    merchant.getName(),
                    merchant.getAddress().toString(),
                    merchant.getPhoneNumber(),
                    merchant.getSupportEmail(),
                    merchant.getModules(),
                    merchant.getId(),
                    account.name));

        }catch (Exception e){
            Log.e("GettingMerchantInfo", e.getMessage());
            return null;
        }finally {
            if (merchantConnector != null){
                merchantConnector.disconnect();
            }
        }
    }
}
