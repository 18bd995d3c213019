package unnamed;

/**
 * Gets the text entered in an input sheet once it is confirmed: the same callback as
 * InputConfirmCallback (AppUpdateHelper.showInputSheet), under the name its implementers use.
 */
public interface ActionCallback extends InputConfirmCallback {
}
