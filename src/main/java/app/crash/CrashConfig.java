package app.crash;

public class CrashConfig {

    public static int socketTimeout = 30000;
    public static int connectTimeout = 10000;

    public static int lastSentTime = 0;

    public static int sentCount = 0;
    public static int errorCount = 0;

    /**
     * Upper bound on report files kept in the reports directory; once reached, new reports are
     * dropped rather than written.
     */
    public static Integer maxStoredReports = 50; // Max number of stored reports
}
