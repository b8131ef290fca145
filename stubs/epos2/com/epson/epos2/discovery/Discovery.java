// Stand-in for Epson's ePOS2 SDK's printer search. No printer exists here: the printers "on the
// network" are the ones the system property epos2.printers lists, as name=target pairs separated by
// ';' (for example "TM-T88V=TCP:127.0.0.1;TM-m30=BT:00:01:90:00:00:01"). None is built in.
package com.epson.epos2.discovery;

import android.content.Context;

import com.epson.epos2.Epos2Exception;

import java.util.LinkedHashMap;
import java.util.Map;

public class Discovery {
    public static final String PRINTERS_PROPERTY = "epos2.printers";

    private static boolean running = false;

    /** The listed printers, target by name, in the order given. */
    public static Map<String, String> listedPrinters() {
        Map<String, String> printers = new LinkedHashMap<>();
        for (String pair : System.getProperty(PRINTERS_PROPERTY, "").split(";")) {
            int separator = pair.indexOf('=');
            if (separator > 0) {
                printers.put(pair.substring(0, separator).trim(), pair.substring(separator + 1).trim());
            }
        }
        return printers;
    }

    public static synchronized void start(Context context, FilterOption filter, DiscoveryListener listener)
            throws Epos2Exception {
        if (context == null || filter == null || listener == null) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        if (running) {
            throw new Epos2Exception(Epos2Exception.ERR_PROCESSING);
        }
        running = true;
        // Every listed printer is reported at once, on the calling thread, instead of by a search
        // of the network as in the SDK.
        for (Map.Entry<String, String> printer : listedPrinters().entrySet()) {
            listener.onDiscovery(new DeviceInfo(printer.getKey(), printer.getValue()));
        }
    }

    public static synchronized void stop() throws Epos2Exception {
        running = false;
    }
}
