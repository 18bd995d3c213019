package unnamed;

/** Told when the audio output capabilities change (an HDMI sink plugged in or out). */
public interface CapabilitiesReceiver {
    void onNewCapabilities(DeviceCapabilities capabilities);
}
