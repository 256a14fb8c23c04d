/*
 * A Dialog that acts as its own lifecycle owner and back-press dispatcher owner. Every
 * setContentView and addContentView first tags the window's decor view with this dialog, so views
 * in its tree can find both owners. The lifecycle registry is created lazily and fed events from
 * onCreate, onStart and onStop. onStop drops the registry, so a dialog shown again gets a new one.
 * Back presses go through the dispatcher, which falls back to Dialog's own handling via the static
 * bridge.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.lifecycle.LifecycleOwner;

import com.sulitvpn.app.R;

public final class ComponentDialog extends Dialog implements LifecycleOwner, LifecycleOwnerCompat {
  /**
   * Every onBackPressed call is routed through this dispatcher instead of straight to Dialog.
   */
  public final androidx.activity.OnBackPressedDispatcher onBackPressedDispatcher;
  /**
   * Null until first needed and reset to null in onStop, so each read goes through a
   * create-if-null check.
   */
  public LifecycleRegistry localLifecycleRegistry;

  public ComponentDialog(Context context, int themeResId) {
    super(context, themeResId);
    // Falls back to the dialog's default back handling
    this.onBackPressedDispatcher = new androidx.activity.OnBackPressedDispatcher(new TaskRunnable(this, (byte) 1));
  }

  /**
   * Static entry point that the dispatcher's fallback runnable can call to reach the private super
   * call.
   */
  public static final void callSuperOnBackPressed(ComponentDialog dialog) {
    dialog.superOnBackPressed();
  }

  /**
   * The getClass calls are null checks that throw NullPointerException if there is no window or
   * decor view. The tags must be set before content is attached, so views added afterwards can
   * look up the owners.
   */
  public final void updateViewTreeOwners() {
    Window window = getWindow();
    window.getClass();
    window.getDecorView().setTag(R.id.view_tree_lifecycle_owner, this);
    Window window2 = getWindow();
    window2.getClass();
    View decorView = window2.getDecorView();
    decorView.getClass();
    decorView.setTag(R.id.view_tree_on_back_pressed_dispatcher_owner, this);
  }

  @Override
  public final void addContentView(View view, ViewGroup.LayoutParams params) {
    // Throws NullPointerException on a null view before any tags are set.
    view.getClass();
    updateViewTreeOwners();
    super.addContentView(view, params);
  }

  @Override
  public final androidx.activity.OnBackPressedDispatcher getOnBackPressedDispatcher() {
    return this.onBackPressedDispatcher;
  }

  /**
   * Lazily creates the registry, so getLifecycle can be called before onCreate or after onStop.
   */
  @Override
  public final LifecycleRegistry getLifecycle() {
    LifecycleRegistry localLifecycleRegistry = this.localLifecycleRegistry;
    LifecycleRegistry rhs = localLifecycleRegistry;
    if (localLifecycleRegistry == null) {
      LifecycleRegistry registry = new LifecycleRegistry(this);
      this.localLifecycleRegistry = registry;
      rhs = registry;
    }
    return rhs;
  }

  @Override
  public final void onBackPressed() {
    this.onBackPressedDispatcher.onBackPressed();
  }

  /**
   * After the platform's onCreate, dispatches ON_CREATE, creating the registry first if onStop had
   * cleared it.
   */
  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    LifecycleRegistry registry = this.localLifecycleRegistry;
    LifecycleRegistry rhs = registry;
    if (registry == null) {
      LifecycleRegistry registry2 = new LifecycleRegistry(this);
      this.localLifecycleRegistry = registry2;
      rhs = registry2;
    }
    rhs.handleLifecycleEvent(LifecycleEvent.ON_CREATE);
  }

  /**
   * On start, the registry receives ON_RESUME.
   */
  @Override
  public final void onStart() {
    super.onStart();
    LifecycleRegistry registry = this.localLifecycleRegistry;
    LifecycleRegistry rhs = registry;
    if (registry == null) {
      LifecycleRegistry registry2 = new LifecycleRegistry(this);
      this.localLifecycleRegistry = registry2;
      rhs = registry2;
    }
    rhs.handleLifecycleEvent(LifecycleEvent.ON_RESUME);
  }

  /**
   * Dispatches ON_DESTROY while the registry is still set, then nulls it, and only then calls the
   * platform's onStop.
   */
  @Override
  public final void onStop() {
    LifecycleRegistry registry = this.localLifecycleRegistry;
    LifecycleRegistry rhs = registry;
    if (registry == null) {
      LifecycleRegistry registry2 = new LifecycleRegistry(this);
      this.localLifecycleRegistry = registry2;
      rhs = registry2;
    }
    rhs.handleLifecycleEvent(LifecycleEvent.ON_DESTROY);
    this.localLifecycleRegistry = null;
    super.onStop();
  }

  /**
   * Owners are tagged before inflation, so views inflated from the layout already see them.
   */
  @Override
  public final void setContentView(int layoutResID) {
    updateViewTreeOwners();
    super.setContentView(layoutResID);
  }

  @Override
  public final void setContentView(View view) {
    view.getClass();
    updateViewTreeOwners();
    super.setContentView(view);
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params) {
    view.getClass();
    updateViewTreeOwners();
    super.setContentView(view, params);
  }

  // Lets the static callback reach Dialog's own back handling
  private void superOnBackPressed() {
    super.onBackPressed();
  }
}
