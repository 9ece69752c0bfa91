/*
 * Holds hex colour strings. getUserAgent appends each accent colour, in array order and without
 * its leading '#', to a fixed prefix.
 */
package app.ui.list;

public class PulseTheme {
  public static String[] accentColors =
          {"#4490c7", "#81ad3d"};

  public static String[] chartColors =
          {"#3b96be", "#8edcfb", "#9183df", "#017cb1", "#dfceba", "#2e0000"};

  public static String getUserAgent() {
    StringBuilder userAgent = new StringBuilder("ANDROID-EXAMPLE-APP-");
    for (String color : PulseTheme.accentColors) {
      userAgent.append(color.substring(1));
    }
    return userAgent.toString();
  }
}
