/*
 * Plain mutable holder of view-related fields with no behavior; fields start as 0, false or null.
 */
package unnamed;

import android.view.View;

public final class ViewState {
  public int count;
  public boolean enabled;
  public int end;
  public Object extra;
  public int index;
  public Object payload;
  public int start;
  public Object tag;
  public View view;
}
