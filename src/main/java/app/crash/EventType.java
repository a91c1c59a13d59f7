package app.crash;

/**
 * Kinds of stored report; the name is the folder that holds them under the app's files.
 */
public enum EventType {
    /**
     * Renaming this constant moves the folder, so reports stored under the old name are no longer
     * found.
     */
    Valdevia_crash
}
