package unnamed;

import android.media.MediaDrmException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The platform DRM of one scheme, session by session (media3's ExoMediaDrm). */
public interface DrmBackend {
    void setEventListener(ListenerHolder2 listener);

    /** Opens a session; returns its id. */
    byte[] openSession() throws MediaDrmException;

    void closeSession(byte[] session);

    /** Ties the session to a playback log session. */
    void attachLog(byte[] session, LogSessionHolder holder);

    /** The key request for the session: init data schemes, key type and optional parameters. */
    NamedBytes buildRequest(byte[] scope, List schemes, int type, HashMap params) throws Exception;

    /** Hands the license server's response to the session; returns key set id bytes or null. */
    byte[] provideResponse(byte[] scope, byte[] response) throws Exception;

    /** The provisioning request of the device. */
    ByteBundle getRequest();

    /** Hands the provisioning server's response to the device. */
    void applyResponse(byte[] response) throws Exception;

    /** The key status of the session. */
    Map query(byte[] session);

    boolean requiresSecure(String mimeType, byte[] session);

    void restore(byte[] session, byte[] keySetId);

    /** The crypto type (a C.CRYPTO_TYPE_* value) of sessions of this DRM. */
    int getDrmCryptoType();

    /** The crypto configuration decoders use for the session. */
    SchemeInitData createSession(byte[] session) throws Exception;
}
