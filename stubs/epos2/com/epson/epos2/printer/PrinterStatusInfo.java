// Stand-in for Epson's ePOS2 SDK: the status that Printer.getStatus reports.
package com.epson.epos2.printer;

public class PrinterStatusInfo {
    private final int connection;
    private final int online;

    /** The stand-in printer has no cover, paper or drawer faults: only its connection changes. */
    PrinterStatusInfo(int connection, int online) {
        this.connection = connection;
        this.online = online;
    }

    public int getConnection() { return connection; }
    public int getOnline() { return online; }
    /**
     * From here on each getter returns a fixed value, unlike the SDK, which reports the printer's
     * actual state.
     */
    public int getCoverOpen() { return Printer.FALSE; }
    public int getPaper() { return 0; }
    public int getPaperFeed() { return Printer.FALSE; }
    public int getPanelSwitch() { return 0; }
    public int getWaitOnline() { return Printer.FALSE; }
    public int getDrawer() { return Printer.DRAWER_LOW; }
    public int getErrorStatus() { return 0; }
    public int getAutoRecoverError() { return 0; }
    public int getBuzzer() { return Printer.FALSE; }
    public int getAdapter() { return Printer.TRUE; }
    public int getBatteryLevel() { return 6; }
}
