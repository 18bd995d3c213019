package unnamed;

/** Gives a paged list the request path of one page (pages count from 1). */
public interface PageUrlProvider {
    String buildUrl(int page, int pageSize);
}
