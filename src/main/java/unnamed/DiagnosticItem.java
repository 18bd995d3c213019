package unnamed;

/**
 * One endpoint checked by the diagnostics screen. path has no /api/v1/ prefix. status is 0 while
 * not checked, the HTTP code once answered, or negative when the request failed; result is the
 * text shown under it.
 */
public final class DiagnosticItem {
    public final String method;
    public final String path;
    public final String label;
    public final boolean needsLogin;
    public int status;
    public String result = "";

    public DiagnosticItem(String method, String path, String label, boolean needsLogin) {
        this.method = method;
        this.path = path;
        this.label = label;
        this.needsLogin = needsLogin;
    }
}
