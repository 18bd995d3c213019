package unnamed;

// Listener for page selection, scroll progress and scroll state changes.
public interface PageChangeListener {

  /**
   * Each of the three callbacks arrives separately, so implementers handle each one on its own.
   */
  void onPageSelected(int position);

  void onScrolled(int position, float positionOffset);

  void onScrollStateChanged(int state);
}
