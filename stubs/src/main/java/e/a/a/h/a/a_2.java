// Stand-in for the unidentified image-picker library that App.initImagePicker configures (scrambled
// as e.a.a.*, not served here): the singleton (b() = its instance) and the setters App calls; they
// keep nothing, because no picker of this library is ever opened.
package e.a.a.h.a;

import e.a.a.a.c_2;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 b() { return INSTANCE; }

    public void a(int value) {}
    public void a(boolean value) {}
    public void b(boolean value) {}
    public void c(boolean value) {}
    public void d(boolean value) {}
    public void b(int value) {}
    public void a(Integer value) {}
    public void a(c_2 imageLoader) {}
    public void a() {}
}
