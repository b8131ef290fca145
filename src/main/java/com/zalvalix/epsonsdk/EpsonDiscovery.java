/*
 * Finds devices on the network or bus through the epos2 Discovery API and collects each one as a
 * map holding its "name" and "target" strings. startDiscovery empties the list and starts
 * discovery with the filter built in the constructor; the listener then appends one map per
 * reported device. getPrinterList hands out that same list, so it keeps growing while discovery
 * runs and is emptied on the next start. Library errors come back as a plain Exception whose
 * message is the decimal error status, built by EpsonPrinter.logErrorStatus.
 */
package com.zalvalix.epsonsdk;

import android.content.Context;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.discovery.DeviceInfo;
import com.epson.epos2.discovery.Discovery;
import com.epson.epos2.discovery.DiscoveryListener;
import com.epson.epos2.discovery.FilterOption;

import java.util.ArrayList;
import java.util.HashMap;

public class EpsonDiscovery {

    private Context _context = null;
    private FilterOption _filter = null;
    private ArrayList<HashMap<String, String>> _printerList = new ArrayList<>();

    /**
     * Nothing is de-duplicated here: a device reported twice appears twice in the list.
     */
    private final DiscoveryListener _listener = new DiscoveryListener() {
        @Override
        public void onDiscovery(DeviceInfo deviceInfo) {
            HashMap<String, String> item = new HashMap<String, String>();
            item.put("name", deviceInfo.getDeviceName());
            item.put("target", deviceInfo.getTarget());
            _printerList.add(item);
        }
    };

    public EpsonDiscovery(Context context) {
        _context = context;
        _filter = new FilterOption();
        // Printers only, filtered by device name
        _filter.setDeviceType(1);
        _filter.setEpsonFilter(0);
    }

    public ArrayList<HashMap<String, String>> getPrinterList() {
        return _printerList;
    }

    public void startDiscovery() throws Exception {
        // Clearing before the start means the list only ever holds results from the current run.
        _printerList.clear();
        try {
            Discovery.start(_context, _filter, _listener);
        } catch (Epos2Exception e) {
            throw new Exception(EpsonPrinter.logErrorStatus(e.getErrorStatus()));
        }
    }

    public void stopDiscovery() throws Exception {
        try {
            Discovery.stop();
        } catch (Epos2Exception e) {
            throw new Exception(EpsonPrinter.logErrorStatus(e.getErrorStatus()));
        }
    }

    /**
     * If stop fails, the exception propagates and start is never reached, so the old list
     * survives.
     */
    public void restartDiscovery() throws Exception {
        stopDiscovery();
        startDiscovery();
    }
}
