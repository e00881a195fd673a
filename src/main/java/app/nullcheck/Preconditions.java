/*
 * Returns the given reference unchanged, or throws NullPointerException carrying the caller's
 * message when it is null.
 */
package app.nullcheck;

public final class Preconditions {
    public static <T> T requireNonNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        // Returning the argument lets callers check and assign in one expression.
        return reference;
    }
}
