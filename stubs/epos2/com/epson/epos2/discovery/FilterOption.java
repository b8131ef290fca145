// Stand-in for Epson's ePOS2 SDK: what Discovery searches for. The stand-in lists printers only.
package com.epson.epos2.discovery;

public class FilterOption {
    /**
     * Discovery never reads either setting, unlike the SDK's filter.
     */
    private int deviceType;
    private int epsonFilter;

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setEpsonFilter(int epsonFilter) {
        this.epsonFilter = epsonFilter;
    }
}
