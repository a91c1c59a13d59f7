/*
 * Enumerates three environment kinds: production, development and demo.
 */
package app.config;

public enum Environment {
    PRODUCTION,
    DEVELOPMENT,
    DEMO
}
