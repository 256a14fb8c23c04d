/*
 * Holds a log tag, a message prefix built from optional labels, and the lowest log level enabled
 * for the tag. Everything is computed once in the constructor.
 */
package unnamed;

import android.util.Log;

public final class LogTag {
  public final String prefix;
  public final String tag;
  public final int loggableLevel;

  /**
   * The prefix joins args in brackets, for example ("a","b") gives "[a,b] " and none gives "". The
   * comma is only added once the builder has passed "[", so a leading empty arg drops it: ("",
   * "b") gives "[b] ".
   */
  public LogTag(String tag, String... args) {
    String str;
    int length = args.length;
    if (length == 0) {
      str = "";
    } else {
      StringBuilder sb = new StringBuilder();
      sb.append('[');
      for (int i = 0; i < length; i++) {
        String str2 = args[i];
        if (sb.length() > 1) {
          sb.append(",");
        }
        sb.append(str2);
      }
      sb.append("] ");
      str = sb.toString();
    }
    this.prefix = str;
    this.tag = tag;
    // Tags over 23 characters throw IllegalArgumentException. Otherwise the loop stores the first
    // level from 2 to 7 that Log.isLoggable accepts. If only 4 and above are enabled, the result
    // is 4. If none are enabled, it is 8.
    if (tag.length() <= 23) {
      int i2 = 2;
      while (true) {
        if (i2 <= 7) {
          if (Log.isLoggable(this.tag, i2)) {
            this.loggableLevel = i2;
            return;
          }
          i2++;
        } else {
          this.loggableLevel = i2;
          return;
        }
      }
    } else {
      Object[] objArr = {tag, 23};
      throw new IllegalArgumentException(String.format("tag \"%s\" is longer than the %d character maximum", objArr));
    }
  }

}
