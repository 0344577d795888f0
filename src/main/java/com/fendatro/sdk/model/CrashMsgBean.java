package com.fendatro.sdk.model;

/**
 * Holds one crash record as nineteen String fields, from the stack text and thread name to device,
 * memory and storage figures. Every value, including times and flags such as isRoot, is kept as
 * text, so any number or flag must be formatted before it is set and parsed after it is read.
 * There is no validation.
 */
public class CrashMsgBean {
    /**
     * The fields are package-private, so code in this package can set them directly as well as
     * through the setters.
     */
    String backStack;
    String api;
    String cpu;
    String device;
    String explain;
    String exceptioNname;
    String exceptionType;
    String frontback;
    /**
     * Stored as a String, not a boolean, so its value is whatever text the caller sets.
     */
    String isRoot;
    String memoryAvailable;
    String netWorkState;
    /**
     * occurTime and onlineTime are text as well. Comparing them needs parsing first, since string
     * order differs from numeric order for values of different length, for example 9 sorts after
     * 10.
     */
    String occurTime;
    String onlineTime;
    String rom;
    String sdAvailable;
    String stack;
    String storageAvailable;
    String systemVirson;
    String threadName;

    /**
     * Declared explicitly, it does the same as the implicit default: every field stays null.
     */
    public CrashMsgBean() {
    }

    public String getApi() {
        return api;
    }

    public String getBackStack() {
        return backStack;
    }

    public String getCpu() {
        return cpu;
    }

    public String getDevice() {
        return device;
    }

    public String getExceptioNname() {
        return exceptioNname;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    public String getExplain() {
        return explain;
    }

    public String getFrontback() {
        return frontback;
    }

    public String getIsRoot() {
        return isRoot;
    }

    public String getMemoryAvailable() {
        return memoryAvailable;
    }

    public String getNetWorkState() {
        return netWorkState;
    }

    public String getOccurTime() {
        return occurTime;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public String getRom() {
        return rom;
    }

    public String getSdAvailable() {
        return sdAvailable;
    }

    public String getStack() {
        return stack;
    }

    public String getStorageAvailable() {
        return storageAvailable;
    }

    public String getSystemVirson() {
        return systemVirson;
    }

    public String getThreadName() {
        return threadName;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setBackStack(String backStack) {
        this.backStack = backStack;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    /**
     * The setter and getter keep the field's own spelling, exceptioNname, so anything that maps by
     * property name sees exactly that spelling.
     */
    public void setExceptioNname(String exceptioNname) {
        this.exceptioNname = exceptioNname;
    }

    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setFrontback(String frontback) {
        this.frontback = frontback;
    }

    public void setIsRoot(String isRoot) {
        this.isRoot = isRoot;
    }

    public void setMemoryAvailable(String memoryAvailable) {
        this.memoryAvailable = memoryAvailable;
    }

    public void setNetWorkState(String netWorkState) {
        this.netWorkState = netWorkState;
    }

    public void setOccurTime(String occurTime) {
        this.occurTime = occurTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setRom(String rom) {
        this.rom = rom;
    }

    public void setSdAvailable(String sdAvailable) {
        this.sdAvailable = sdAvailable;
    }

    public void setStack(String stack) {
        this.stack = stack;
    }

    public void setStorageAvailable(String storageAvailable) {
        this.storageAvailable = storageAvailable;
    }

    /**
     * systemVirson is spelled here as in the field, and a name-based mapper looks for that exact
     * key.
     */
    public void setSystemVirson(String systemVirson) {
        this.systemVirson = systemVirson;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }
}
