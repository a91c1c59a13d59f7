/*
 * Keeps one process-wide JSONArray of trace records, created lazily under a lock.
 */
package app.report.store;

import org.json.JSONArray;

/**
 * The trace reports kept until an upload of them succeeds.
 */
public class ReportStore {

    private static ReportStore instance;

    private JSONArray reports = new JSONArray();

    public static synchronized ReportStore getInstance() {
        if (instance == null) {
            instance = new ReportStore();
        }
        return instance;
    }

    /**
     * Returns the live array: endTrace appends to it directly, and setReports swaps in another
     * one.
     */
    public JSONArray getReports() {
        return reports;
    }

    public void setReports(JSONArray reports) {
        this.reports = reports;
    }
}
