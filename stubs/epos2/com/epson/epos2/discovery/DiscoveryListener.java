// Stand-in for Epson's ePOS2 SDK: receives each printer that Discovery finds.
package com.epson.epos2.discovery;

public interface DiscoveryListener {
    void onDiscovery(DeviceInfo deviceInfo);
}
