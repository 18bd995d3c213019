/*
 * Debounces edits to an EditText. Each change cancels any scheduled task, and if the trimmed text
 * differs from lastText, schedules a DeferredUiAction with that text on the main thread after
 * delayMs. flush reports the current trimmed text at once and records it. bind seeds lastText with
 * the starting text so that text is not reported. unbind cancels the pending task and detaches the
 * watcher.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public final class SearchTextWatcher implements TextWatcher {

  public final EditText editText;
  public final View clearView;
  public final short delayMs;
  public final StringCallback listener;
  public final Handler handler = new Handler(Looper.getMainLooper());

  public DeferredUiAction pendingTask;
  public String lastText;

  public SearchTextWatcher(EditText editText, View clearView, long delayMs,
                           StringCallback listener) {
    this.editText = editText;
    this.clearView = clearView;
    // Narrowed to a short, so delays up to 32767 ms keep their value.
    this.delayMs = (short) delayMs;
    this.listener = listener;
  }

  public static SearchTextWatcher bind(EditText editText, View clearView,
                                       long delayMs, StringCallback callback) {
    SearchTextWatcher watcher = new SearchTextWatcher(editText, clearView, delayMs, callback);

    CharSequence initial = watcher.editText.getText();
    watcher.lastText = initial != null ? initial.toString().trim() : "";

    watcher.updateClearVisibility();
    editText.addTextChangedListener(watcher);

    if (clearView != null) {
      clearView.setOnClickListener(new ClickAction(watcher, (byte) 29));
    }

    return watcher;
  }

  public void unbind() {
    DeferredUiAction pending = pendingTask;
    if (pending != null) {
      handler.removeCallbacks(pending);
      pendingTask = null;
    }
    editText.removeTextChangedListener(this);
  }

  public void updateClearVisibility() {
    View cv = clearView;
    if (cv == null) return;
    CharSequence text = editText.getText();
    // Visibility follows the untrimmed text, so a field holding only spaces still shows the clear
    // view.
    cv.setVisibility(text != null && text.length() > 0 ? View.VISIBLE : View.GONE);
  }

  public void flush() {
    DeferredUiAction pending = pendingTask;
    if (pending != null) {
      handler.removeCallbacks(pending);
      pendingTask = null;
    }
    CharSequence current = editText.getText();
    String text = current != null ? current.toString().trim() : "";
    lastText = text;
    listener.onResult(text);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {}

  @Override
  public void afterTextChanged(Editable s) {
    updateClearVisibility();

    CharSequence current = editText.getText();
    String text = current != null ? current.toString().trim() : "";

    DeferredUiAction pending = pendingTask;
    if (pending != null) {
      handler.removeCallbacks(pending);
      pendingTask = null;
    }

    // The pending task was already cancelled above, so typing "ab" after lastText "a" and then
    // deleting back to "a" reports nothing.
    if (text.equals(lastText)) return;

    pendingTask = new DeferredUiAction(this, text, (byte) 1);
    handler.postDelayed(pendingTask, delayMs);
  }
}
