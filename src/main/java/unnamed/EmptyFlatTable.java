package unnamed;

/**
 * Final, so no further subclass can change FlatTable's inherited behaviour.
 */
public final class EmptyFlatTable extends FlatTable {
    // 无内容，仅继承自 FlatTable，没有覆写或额外的逻辑
}
