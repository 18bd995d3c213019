package unnamed;

/** Receives the text confirmed in AppUpdateHelper.showInputSheet. */
public interface InputConfirmCallback {
    void onInputConfirmed(String text);
}
