package unnamed;

/** Told the index of the item a wheel settled on, when it changes. */
public interface OnSelectedListener {
    void onSelected(int index);
}
