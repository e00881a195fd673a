// Stand-in for the unidentified image-picker library that App.initImagePicker configures (scrambled
// as e.a.a.*, not served here): its image-loader interface; the app only ever passes null.
package e.a.a.a;

public interface c_2 {
}
