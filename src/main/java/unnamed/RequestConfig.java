package unnamed;

/**
 * Mutable settings for one request. Only timeout and retryDelay start at zero; the constructor
 * gives every other field a non-null default.
 */
public final class RequestConfig {
    /** 默认为 "post" */
    public String method;

    /** 默认为空字符串 */
    public String path;

    /** 默认为空字符串 */
    public String query;

    /** 默认为空字符串 */
    public String body;

    public long timeout;

    /** 默认为 true */
    public boolean followRedirects;

    public long retryDelay;

    /**
     * 默认构造函数
     */
    public RequestConfig() {
        this.followRedirects = true;
        this.method = "post";
        this.body = "";
        this.query = "";
        this.path = "";
    }
}
