package unnamed;

/** Turns one page of a list response into its items. */
public interface ModelConverterSource {
    java.util.List parseList(Object response);
}
