/*
 * Holds a copy of one printer status reading, taken field by field from the library's
 * PrinterStatusInfo so callers can inspect it without the library type. Every field is the raw int
 * the library reported; nothing is translated into PrinterValue names here. FromPrinterStatusInfo
 * is the path EpsonPrinter.getPrinterStatus uses, and it turns a missing reading into null. The
 * setters change only this copy, never the printer, and toString prints all thirteen fields for
 * logs.
 */
package com.zalvalix.epsonsdk;

import android.util.Log;

import com.epson.epos2.printer.PrinterStatusInfo;

public class PrinterStatus {
    /**
     * connection and online are the two fields canPrint compares against Printer.FALSE.
     */
    private int connection;
    private int online;
    private int coverOpen;
    private int paper;
    private int paperFeed;
    private int panelSwitch;
    private int waitOnline;
    private int drawer;
    private int errorStatus;
    private int autoRecoverError;
    private int buzzer;
    private int adapter;
    /**
     * Kept as the library's raw level value, not a percentage.
     */
    private int batteryLevel;

    /**
     * All thirteen parameters are ints, so swapping two of them still compiles. The order must
     * match the call in FromPrinterStatusInfo exactly.
     */
    public PrinterStatus(
            int connection,
            int online,
            int coverOpen,
            int paper,
            int paperFeed,
            int panelSwitch,
            int waitOnline,
            int drawer,
            int errorStatus,
            int autoRecoverError,
            int buzzer,
            int adapter,
            int batteryLevel
    ) {
        this.connection = connection;
        this.online = online;
        this.coverOpen = coverOpen;
        this.paper = paper;
        this.paperFeed = paperFeed;
        this.panelSwitch = panelSwitch;
        this.waitOnline = waitOnline;
        this.drawer = drawer;
        this.errorStatus = errorStatus;
        this.autoRecoverError = autoRecoverError;
        this.buzzer = buzzer;
        this.adapter = adapter;
        this.batteryLevel = batteryLevel;
    }

    public int getConnection() {
        return connection;
    }

    /**
     * Setters alter this snapshot only; a new getPrinterStatus call reads fresh values from the
     * printer.
     */
    public void setConnection(int connection) {
        this.connection = connection;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getCoverOpen() {
        return coverOpen;
    }

    public void setCoverOpen(int coverOpen) {
        this.coverOpen = coverOpen;
    }

    public int getPaper() {
        return paper;
    }

    public void setPaper(int paper) {
        this.paper = paper;
    }

    public int getPaperFeed() {
        return paperFeed;
    }

    public void setPaperFeed(int paperFeed) {
        this.paperFeed = paperFeed;
    }

    public int getPanelSwitch() {
        return panelSwitch;
    }

    public void setPanelSwitch(int panelSwitch) {
        this.panelSwitch = panelSwitch;
    }

    public int getWaitOnline() {
        return waitOnline;
    }

    public void setWaitOnline(int waitOnline) {
        this.waitOnline = waitOnline;
    }

    public int getDrawer() {
        return drawer;
    }

    public void setDrawer(int drawer) {
        this.drawer = drawer;
    }

    public int getErrorStatus() {
        return errorStatus;
    }

    public void setErrorStatus(int errorStatus) {
        this.errorStatus = errorStatus;
    }

    public int getAutoRecoverError() {
        return autoRecoverError;
    }

    public void setAutoRecoverError(int autoRecoverError) {
        this.autoRecoverError = autoRecoverError;
    }

    public int getBuzzer() {
        return buzzer;
    }

    public void setBuzzer(int buzzer) {
        this.buzzer = buzzer;
    }

    public int getAdapter() {
        return adapter;
    }

    public void setAdapter(int adapter) {
        this.adapter = adapter;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    /**
     * A null reading is logged and returned as null, and getPrinterStatus passes that null on to
     * its caller. Otherwise each getter of the library object fills the matching constructor
     * argument in declaration order.
     */
    static PrinterStatus FromPrinterStatusInfo(PrinterStatusInfo status) {
        if (status == null) {
            Log.e(EpsonPrinter.TAG, "Printer status null");
            return null;
        }

        return new PrinterStatus(
                status.getConnection(),
                status.getOnline(),
                status.getCoverOpen(),
                status.getPaper(),
                status.getPaperFeed(),
                status.getPanelSwitch(),
                status.getWaitOnline(),
                status.getDrawer(),
                status.getErrorStatus(),
                status.getAutoRecoverError(),
                status.getBuzzer(),
                status.getAdapter(),
                status.getBatteryLevel()
        );
    }

    /**
     * Values print as raw ints, for example "online=0", so read them against the PrinterValue
     * constants.
     */
    @Override
    public String toString() {
        return "PrinterStatus {" +
                "connection=" + connection +
                ", online=" + online +
                ", coverOpen=" + coverOpen +
                ", paper=" + paper +
                ", paperFeed=" + paperFeed +
                ", panelSwitch=" + panelSwitch +
                ", waitOnline=" + waitOnline +
                ", drawer=" + drawer +
                ", errorStatus=" + errorStatus +
                ", autoRecoverError=" + autoRecoverError +
                ", buzzer=" + buzzer +
                ", adapter=" + adapter +
                ", batteryLevel=" + batteryLevel +
                '}';
    }
}
