package app.printer;

import com.sollavik.mobile.library.v4.object.printjob.PONPrintJobInfo;

/**
 * A list that the loading tasks fill: {@link #clear()} before a load, {@link #onRecord} for each
 * item, {@link #onPrintJobInfo} for a print job shown on its own. Lists receive the calls under the
 * name they override: each name hands the call on to the next one until an implementation takes
 * it.
 */
public interface PrinterSelector<T> extends MenuActionListener {

    default void onRecord(T item) {
        addItem(item);
    }

    default void addItem(T item) {
        addAccount(item);
    }

    default void addAccount(T item) {
        addJob(item);
    }

    default void addJob(T item) {
        addService(item);
    }

    default void addService(T item) {
        onRecordLoaded(item);
    }

    default void onRecordLoaded(T item) {
        onPrintJobUpdate(item);
    }

    default void onPrintJobUpdate(T item) {
    }

    default void clear() {
        clearRecords();
    }

    default void clearRecords() {
        clearItems();
    }

    default void clearItems() {
        clearAccounts();
    }

    default void clearAccounts() {
        clearJobs();
    }

    default void clearJobs() {
        clearList();
    }

    default void clearList() {
        onDataCleared();
    }

    default void onDataCleared() {
        onDataDone();
    }

    default void onDataDone() {
    }

    default void onPrintJobInfo(PONPrintJobInfo info) {
        onJobInfo(info);
    }

    default void onJobInfo(PONPrintJobInfo info) {
        onPrintJobInfoLoaded(info);
    }

    default void onPrintJobInfoLoaded(PONPrintJobInfo info) {
        replaceJob(info);
    }

    default void replaceJob(PONPrintJobInfo info) {
    }
}
