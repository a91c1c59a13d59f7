package app.crash;

import android.content.Context;
import android.os.Build;

import app.report.store.model.CrashReportBuilder;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Context context = null;

    // Saves the previous default exception handler
    private Thread.UncaughtExceptionHandler defaultHandler = Thread
            .getDefaultUncaughtExceptionHandler();


    /**
     * Constructor
     */
    public CrashHandler(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        // Generating stack trace
        StackTraceElement[] stackTrace = exception.getStackTrace();
        // Retrieving exception and cause message
        String error = exception.toString() + "\n\n";
        error += "--------- Stack trace ---------\n\n";
        for (int i = 0; i < stackTrace.length; i++) {
            error += "    " + stackTrace[i].toString() + "\n";
        }

        error += "-------------------------------\n\n";

        // Process the cause
        String causeText = "--------- Cause ---------\n\n";
        Throwable cause = exception.getCause();
        // Without a cause only the section header is kept
        if (cause != null) {

            // Same header as the default, so a report always has a Cause section even without a
            // cause.
            causeText = "--------- Cause ---------\n\n";
            causeText += cause.toString() + "\n\n";
            stackTrace = cause.getStackTrace();

            for (int i = 0; i < stackTrace.length; i++) {
                causeText += "    " + stackTrace[i].toString() + "\n";
            }


        }
        causeText += "-------------------------------\n\n";


        CrashReportBuilder builder = new CrashReportBuilder();
        builder.setExceptionMessage(exception.toString());
        builder.setStackTrace(error);
        builder.setCause(causeText);
        builder.setType(0);
        builder.setAppVersion("2.1.15");
        builder.setDeviceModel(Build.MODEL);
        builder.setOsVersion(Build.VERSION.RELEASE);
        builder.setTimestamp(System.currentTimeMillis());
        // The report is written on this thread before the previous handler, which may end the
        // process, is called.
        new CrashReportWriteTask(
                builder.build(),
                context,
                EventType.Valdevia_crash.toString()).doInBackground();

        // Mandatory invocation of the default exception handler
        defaultHandler.uncaughtException(thread, exception);
    }
}
