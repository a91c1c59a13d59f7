/*
 * Saves one JSON report as a uniquely named .json file in a subdirectory of the app's internal
 * files directory. CrashHandler calls doInBackground directly on the crashing thread, so the write
 * finishes before the previous handler runs. Any exception goes to SdkUtils.reportError, and null
 * is returned in every case.
 */
package app.crash;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Simple task that saves a JSON report to local storage
 */
public class CrashReportWriteTask extends AsyncTask<Object, Void, Boolean> {

    private JSONObject report;
    Context context;
    private String directoryName;

    public CrashReportWriteTask(JSONObject report, Context context, String directoryName) {
        this.report = report;
        this.context = context;
        this.directoryName = directoryName;
    }


    @Override
    protected void onPostExecute(Boolean result) {
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        try {

            // Getting the reports directory
            String crashReportsPath = context.getFilesDir()
                    + File.separator + directoryName;
            File crashReportsDir = new File(crashReportsPath);


            // If the directory doesn't exists create it
            if (!crashReportsDir.exists()) {
                crashReportsDir.mkdir();
            }


            // The file is written only when SdkUtils.hasMinFiles returns false for the
            // maxStoredReports limit (50 by default); otherwise the report is dropped.
            if (!SdkUtils.hasMinFiles(context, CrashConfig.maxStoredReports, directoryName)) {
                // Creating the report
                File reportFile = new File(crashReportsPath + File.separator
                        + UUID.randomUUID() + ".json");


                BufferedWriter writer = new BufferedWriter(
                        new FileWriter(reportFile));


                // Writing the report to the file
                try {
                    writer.write(report.toString());
                } finally {
                    // Closing in finally releases the file handle even if write throws; that
                    // exception still reaches the outer catch.
                    writer.close();
                }
            }
        } catch (Exception e) {
            SdkUtils.reportError(e);
        }
        return null;
    }
}
