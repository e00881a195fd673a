/*
 * Sets the handler for every thread that has none of its own.
 */
package net.galsabex.pet.crash;

/**
 * Installs the app's handler for uncaught exceptions.
 */
public class CrashGuard {

    public static void install(Thread.UncaughtExceptionHandler handler) {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }
}
