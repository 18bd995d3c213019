/*
 * Keeps a window's status bar appearance in step with a bottom sheet as it moves. The constructor
 * reads the sheet's fill, tint or background colour to decide whether light status bars suit the
 * sheet. setWindow records the window's existing appearance. Every state change, slide or settle
 * calls updateInsets. Once the sheet rises above the offset provider's top, updateInsets applies
 * the sheet's hint and pads the sheet by the overlap. When the sheet moves back down, it restores
 * the recorded appearance and zero top padding. Nothing touches the status bar until setWindow has
 * supplied a window.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.shape.MaterialShapeDrawable;

import java.util.WeakHashMap;

public final class EdgeToEdgeCallback extends BottomSheetCallback {

  /**
   * Null when no colour could be read; updateInsets then falls back to the recorded
   * isLightStatusBars.
   */
  public final Boolean lightBarsHint;

  public Window window;

  public final InsetsCompat sheetOffsetProvider;

  public boolean isLightStatusBars;

  public EdgeToEdgeCallback(View bottomSheet, InsetsCompat sheetOffsetProvider) {
    this.sheetOffsetProvider = sheetOffsetProvider;
    ColorStateList bgColor;
    MaterialShapeDrawable style;
    // The behaviour's shape drawable has no public getter, so it is read by reflection.
    try {
      java.lang.reflect.Field field = BottomSheetBehavior.class.getDeclaredField("materialShapeDrawable");
      field.setAccessible(true);
      style = (MaterialShapeDrawable) field.get(BottomSheetBehavior.from(bottomSheet));
    } catch (ReflectiveOperationException e) {
      // A reflection failure, such as the field being absent, aborts construction instead of going
      // on without a colour.
      throw new IllegalStateException(e);
    }
    // Colour sources are tried in order: the behaviour's shape drawable fill, then the view's
    // background tint, then a colour list made from the background drawable.
    if (style != null) {
      bgColor = style.getFillColor();
    } else {
      WeakHashMap weakMap = ViewCompat.viewMap;
      bgColor = ViewInsetsHelper.getBackgroundTint(bottomSheet);
    }
    if (bgColor != null) {
      this.lightBarsHint = AvatarLoader.isLightColor(bgColor.getDefaultColor());
    } else {
      ColorStateList backgroundList = ResourceUtils.colorListOf(bottomSheet.getBackground());
      Integer backgroundColor = backgroundList != null ? backgroundList.getDefaultColor() : null;
      if (backgroundColor != null) {
        this.lightBarsHint = AvatarLoader.isLightColor(backgroundColor);
      } else {
        this.lightBarsHint = null;
      }
    }
  }

  @Override
  public void onStateChanged(int newState, View sheet) {
    updateInsets(sheet);
  }

  @Override
  public void onSlide(View view) {
    updateInsets(view);
  }

  @Override
  public void onSettled(View view) {
    updateInsets(view);
  }

  public void updateInsets(View sheet) {
    // Example: a provider top of 72 and a sheet top of 30 give a top padding of 42, so the content
    // stays clear of the status bar.
    if (sheet.getTop() < sheetOffsetProvider.getTop()) {
      // Expanded under status bar
      Window window = this.window;
      if (window != null) {
        Boolean hint = lightBarsHint;
        boolean lightStatusBars = hint == null ? isLightStatusBars : hint.booleanValue();
        View decorView = window.getDecorView();
        ListUtils wrapper = new ListUtils(decorView);
        int sdkInt = Build.VERSION.SDK_INT;
        StatusBarControllerBase controller;
        // The same controller choice, by SDK level 30, 26, 23 or older, is repeated in each method
        // that touches the status bar.
        if (sdkInt >= 30) {
          Api30StatusBarController controller30 =
              new Api30StatusBarController(window.getInsetsController(), wrapper);
          controller = controller30;
          controller30.window = window;
        } else {
          controller = sdkInt >= 26 ? new Api26WindowInsets(window, wrapper)
              : sdkInt >= 23 ? new Api23WindowInsets(window, wrapper)
              : new LegacyLightStatusBarController(window, wrapper);
        }
        controller.setLightStatusBar(lightStatusBars);
      }
      sheet.setPadding(
          sheet.getPaddingLeft(),
          sheetOffsetProvider.getTop() - sheet.getTop(),
          sheet.getPaddingRight(),
          sheet.getPaddingBottom());
    } else if (sheet.getTop() != 0) {
      // The sheet sits below the bar but not at the very top, so the appearance saved by setWindow
      // is restored and the extra padding removed. A sheet whose top is exactly 0 while not above
      // the provider is left untouched.
      Window window = this.window;
      if (window != null) {
        boolean lightStatusBars = isLightStatusBars;
        View decorView = window.getDecorView();
        ListUtils wrapper = new ListUtils(decorView);
        int sdkInt = Build.VERSION.SDK_INT;
        StatusBarControllerBase controller;
        if (sdkInt >= 30) {
          Api30StatusBarController controller30 =
              new Api30StatusBarController(window.getInsetsController(), wrapper);
          controller = controller30;
          controller30.window = window;
        } else {
          controller = sdkInt >= 26 ? new Api26WindowInsets(window, wrapper)
              : sdkInt >= 23 ? new Api23WindowInsets(window, wrapper)
              : new LegacyLightStatusBarController(window, wrapper);
        }
        controller.setLightStatusBar(lightStatusBars);
      }
      sheet.setPadding(
          sheet.getPaddingLeft(), 0, sheet.getPaddingRight(), sheet.getPaddingBottom());
    }
  }

  public void setWindow(Window window) {
    // Passing the same window again is ignored, so the recorded appearance is not replaced by one
    // this callback applied itself.
    if (this.window != window) {
      this.window = window;
      if (window != null) {
        View decorView = window.getDecorView();
        ListUtils wrapper = new ListUtils(decorView);
        int sdkInt = Build.VERSION.SDK_INT;
        StatusBarControllerBase controller;
        if (sdkInt >= 30) {
          Api30StatusBarController controller30 =
              new Api30StatusBarController(window.getInsetsController(), wrapper);
          controller = controller30;
          controller30.window = window;
        } else {
          controller = sdkInt >= 26 ? new Api26WindowInsets(window, wrapper)
              : sdkInt >= 23 ? new Api23WindowInsets(window, wrapper)
              : new LegacyLightStatusBarController(window, wrapper);
        }
        // Read before any change is made, so the lower branch of updateInsets can put the window
        // back as it was.
        isLightStatusBars = controller.isLightStatusBar();
      }
    }
  }
}
