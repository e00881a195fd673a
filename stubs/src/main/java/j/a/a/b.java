// Stand-in for the launcher-badge helper (ShortcutBadger, scrambled as j.a.a.*, not served here): the exception it may throw.
package j.a.a;

public class b extends RuntimeException {
    public b(String message) { super(message); }
}
