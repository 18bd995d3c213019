package unnamed;

/**
 * The data source factory handed to media source factories (media3's DataSource.Factory): each
 * getTarget call makes a new data source to load media from.
 */
public interface XsProvider extends MediaLoader {
}
