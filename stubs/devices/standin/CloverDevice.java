// Stand-in for a Clover payment device, for the tests and the example (the host's part): no device
// exists here. Under Robolectric it registers what the Clover SDK reaches on a device: the merchant
// account (content://com.clover.merchants/accounts), the order service, the order summaries
// (content://com.clover.orders/summaries), the inventory, printer and merchant services, and it
// reads the print intents that TextPrintJob starts. Orders live in memory: new ids, copies in and
// out, totals from their items. A payment is taken on the device, so recordPayment stands for it.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;

import com.clover.sdk.v1.ResultStatus;
import com.clover.sdk.v1.merchant.IMerchantService;
import com.clover.sdk.v1.merchant.Merchant;
import com.clover.sdk.v1.merchant.Module;
import com.clover.sdk.v1.printer.Category;
import com.clover.sdk.v1.printer.IPrinterService;
import com.clover.sdk.v1.printer.Printer;
import com.clover.sdk.v1.printer.Type;
import com.clover.sdk.v1.printer.job.TextPrintJob;
import com.clover.sdk.v3.base.Reference;
import com.clover.sdk.v3.inventory.IInventoryService;
import com.clover.sdk.v3.order.IOrderServiceV3_1;
import com.clover.sdk.v3.order.LineItem;
import com.clover.sdk.v3.order.LineItemFdParcelable;
import com.clover.sdk.v3.order.Order;
import com.clover.sdk.v3.order.OrderFdParcelable;
import com.clover.sdk.v3.order.PayType;
import com.clover.sdk.v3.payments.Payment;

import org.json.JSONArray;
import org.robolectric.android.controller.ContentProviderController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiFunction;

public class CloverDevice {
    private static final String ENGINE = "com.clover.engine";
    private static final String[] SUMMARY_COLUMNS = {"id", "created_time", "last_modified", "total", "amount_paid"};

    private final Application app;
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Printer> printers = new ArrayList<>();
    private Merchant merchant;
    private int lastId = 0;
    private long lastModified = 0;

    public CloverDevice(Application app, String accountName) {
        this.app = app;
        ContentProviderController.of(new Rows((projection, sort) -> {
            MatrixCursor accounts = new MatrixCursor(new String[]{"account_name"});
            accounts.addRow(new Object[]{accountName});
            return accounts;
        })).create("com.clover.merchants");
        ContentProviderController.of(new Rows(this::summaries)).create("com.clover.orders");
        bind("com.clover.intent.action.ORDER_SERVICE_V3_1", IOrderServiceV3_1.class);
        bind("com.clover.sdk.inventory.intent.action.INVENTORY_SERVICE_V3", IInventoryService.class);
        bind("com.clover.sdk.printer.intent.action.PRINTER_SERVICE", IPrinterService.class);
        bind("com.clover.sdk.merchant.intent.action.MERCHANT_SERVICE", IMerchantService.class);
    }

    public synchronized void setMerchant(String id, String name, String phone, String email,
                                         String address, String city, Module... modules) {
        Bundle data = new Bundle();
        data.putString("id", id);
        data.putString("name", name);
        data.putString("phoneNumber", phone);
        data.putString("supportEmail", email);
        List<String> names = new ArrayList<>();
        for (Module module : modules) {
            names.add(module.name().toLowerCase(Locale.ROOT));
        }
        data.putString("modules", new JSONArray(names).toString());
        Bundle location = new Bundle();
        location.putString("address1", address);
        location.putString("city", city);
        merchant = new Merchant(data, location);
    }

    public synchronized void addReceiptPrinter(String uuid, String name) {
        printers.add(new Printer.Builder().uuid(uuid).name(name).type(new Type("receipt"))
                .category(Category.RECEIPT).build());
    }

    /** A payment taken on the device for the order; it returns what the payment activity hands back. */
    public synchronized Payment recordPayment(String orderId, long amount, PayType payType) {
        Order order = orders.get(orderId);
        List<Payment> payments = order.getPayments() == null ? new ArrayList<>() : new ArrayList<>(order.getPayments());
        Payment payment = new Payment().setId("P" + (++lastId)).setAmount(amount)
                .setOrder(new Reference().setId(orderId));
        payments.add(payment);
        order.setPayments(payments).setPayType(payType).setModifiedTime(tick());
        return payment;
    }

    /** Voids every payment on the order. */
    public synchronized void voidPayments(String orderId) {
        orders.get(orderId).setPayments(new ArrayList<>()).setModifiedTime(tick());
    }

    /**
     * The next job the print service was started with, as "printer: text" (the printer's name, or
     * "default printer" when none was chosen), or null when nothing more was printed.
     */
    public String nextPrint() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if ("com.clover.sdk.printer.intent.action.PRINT_SERVICE".equals(intent.getAction())) {
                TextPrintJob job = intent.getParcelableExtra("clover.intent.extra.PRINT_JOB");
                Printer printer = intent.getParcelableExtra("clover.intent.extra.PRINTER");
                return (printer == null ? "default printer" : printer.getName()) + ": " + String.join("\n", job.lines);
            }
        }
        return null;
    }

    private long tick() {
        lastModified = Math.max(System.currentTimeMillis(), lastModified + 1);
        return lastModified;
    }

    private void bind(String action, Class<? extends IInterface> type) {
        Binder binder = new Binder();
        IInterface service = (IInterface) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> method.getName().equals("asBinder") ? binder : answer(method.getName(), args));
        binder.attachInterface(service, type.getName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(action).setPackage(ENGINE), new ComponentName(ENGINE, action), binder);
    }

    /** Answers a service call; the ResultStatus, when the call has one, is its last argument. */
    private synchronized Object answer(String method, Object[] args) {
        ResultStatus status = args != null && args[args.length - 1] instanceof ResultStatus
                ? (ResultStatus) args[args.length - 1] : new ResultStatus();
        status.setStatus(ResultStatus.OK, "OK");
        Order order = args != null && args[0] instanceof String ? orders.get(args[0]) : null;
        switch (method) {
            case "createOrder":
                Order created = new Order(((OrderFdParcelable) args[0]).getValue())
                        .setId("ORDER" + (++lastId)).setTotal(0L).setCreatedTime(tick()).setModifiedTime(lastModified);
                orders.put(created.getId(), created);
                return new OrderFdParcelable(new Order(created));
            case "getPrintersByCategory":
                List<Printer> found = new ArrayList<>();
                for (Printer printer : printers) {
                    if (printer.category == args[0]) {
                        found.add(printer);
                    }
                }
                return found;
            case "getMerchant":
                return merchant;
            case "getOrder":
            case "deleteOrder":
            case "addCustomLineItem":
                return order == null ? notFound(method, args[0], status) : orderCall(method, order, args);
            default:
                return null;
        }
    }

    private static Object notFound(String method, Object orderId, ResultStatus status) {
        status.setStatus(ResultStatus.NOT_FOUND, "no order " + orderId);
        return method.equals("deleteOrder") ? false : null;
    }

    private Object orderCall(String method, Order order, Object[] args) {
        if (method.equals("getOrder")) {
            return new OrderFdParcelable(new Order(order));
        }
        if (method.equals("deleteOrder")) {
            return orders.remove(order.getId()) != null;
        }
        LineItem item = new LineItem(((LineItemFdParcelable) args[1]).getValue()).setId("ITEM" + (++lastId));
        List<LineItem> items = order.getLineItems() == null ? new ArrayList<>() : new ArrayList<>(order.getLineItems());
        items.add(item);
        long total = 0;
        for (LineItem each : items) {
            // The total is the plain sum of item prices; quantities, modifiers, discounts and tax,
            // which Clover counts, are left out here.
            total += each.getPrice();
        }
        order.setLineItems(items).setTotal(total).setModifiedTime(tick());
        return new LineItemFdParcelable(new LineItem(item));
    }

    /** The order summaries, sorted as "column [ASC|DESC] [LIMIT n]" asks. */
    private synchronized Cursor summaries(String[] projection, String sort) {
        List<Object[]> rows = new ArrayList<>();
        for (Order order : orders.values()) {
            long paid = 0;
            if (order.getPayments() != null) {
                for (Payment payment : order.getPayments()) {
                    paid += payment.getAmount();
                }
            }
            rows.add(new Object[]{order.getId(), order.getCreatedTime(), order.getModifiedTime(), order.getTotal(), paid});
        }
        String[] words = sort == null ? new String[0] : sort.trim().split("\\s+");
        int limit = rows.size();
        if (words.length > 0) {
            int column = List.of(SUMMARY_COLUMNS).indexOf(words[0]);
            @SuppressWarnings("unchecked")
            Comparator<Object[]> order = Comparator.comparing(row -> (Comparable<Object>) row[column]);
            rows.sort(words.length > 1 && words[1].equalsIgnoreCase("DESC") ? order.reversed() : order);
            for (int i = 1; i + 1 < words.length; i++) {
                if (words[i].equalsIgnoreCase("LIMIT")) {
                    limit = Math.min(limit, Integer.parseInt(words[i + 1]));
                }
            }
        }
        String[] columns = projection == null ? SUMMARY_COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows.subList(0, limit)) {
            MatrixCursor.RowBuilder builder = cursor.newRow();
            for (String column : columns) {
                builder.add(row[List.of(SUMMARY_COLUMNS).indexOf(column)]);
            }
        }
        return cursor;
    }

    /** A read-only provider whose query answers from (projection, sort order). */
    private static class Rows extends ContentProvider {
        private final BiFunction<String[], String, Cursor> query;

        Rows(BiFunction<String[], String, Cursor> query) {
            this.query = query;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The uri, selection and selection arguments are ignored, so every query yields all
            // rows, unlike the Clover providers, which filter by them; of the sort order only
            // "column [ASC|DESC] [LIMIT n]" is understood.
            return query.apply(projection, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
