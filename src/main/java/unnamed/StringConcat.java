package unnamed;

/**
 * Small string builders for request paths and thread names.
 */
public final class StringConcat {
    private StringConcat() {
    }

    /** Appends id and suffix to sb and returns the whole text, e.g. "posts/" + 12 + "/poll/vote". */
    public static String appendAndBuild(StringBuilder sb, long id, String suffix) {
        sb.append(id);
        sb.append(suffix);
        return sb.toString();
    }

    /** prefix followed by id, e.g. "posts/12". */
    public static String prefixed(long id, String prefix) {
        return prefix + id;
    }

    public static String concat(String prefix, int value) {
        return prefix + value;
    }
}
