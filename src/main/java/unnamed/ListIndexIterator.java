/*
 * Walks an AbstractReadOnlyList by index in both directions, with next, previous and the index
 * queries all sharing one cursor. The bound is the size read once at construction, so later size
 * changes are not seen.
 */
package unnamed;

import com.google.common.base.Preconditions;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * 按索引位置双向迭代只读列表.
 * <p>该迭代器只支持{@link ListIterator}接口中的读取功能, {@code add}与{@code set}会抛出{@link UnsupportedOperationException}.
 * <p>迭代范围为构造时列表的大小.
 */
@SuppressWarnings("rawtypes")
public final class ListIndexIterator extends ReadOnlyIterator implements ListIterator {
	public final AbstractReadOnlyList list;
	public final int size;
	public int cursor;

	/**
	 * 构造索引列表迭代器.
	 * @param list 原始列表实例
	 * @param index 起始索引位置
	 */
	public ListIndexIterator(AbstractReadOnlyList list, int index) {
		int size = list.size();
		// The index may equal the size, which starts the cursor after the last element; size 3
		// allows 0 through 3.
		Preconditions.checkPositionIndex(index, size);
		this.size = size;
		cursor = index;
		this.list = list;
	}

	public final Object getElement(int index) {
		return list.get(index);
	}

	@Override
	public final void add(Object o) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean hasNext() {
		return cursor < size;
	}

	@Override
	public final boolean hasPrevious() {
		return cursor > 0;
	}

	@Override
	public final Object next() {
		if (!hasNext()) throw new NoSuchElementException();
		return getElement(cursor++);
	}

	@Override
	public final int nextIndex() {
		return cursor;
	}

	@Override
	public final Object previous() {
		if (!hasPrevious()) throw new NoSuchElementException();
		// Decrementing first makes previous return the element next just returned: after next at
		// 2, previous returns index 2.
		return getElement(--cursor);
	}

	@Override
	public final int previousIndex() {
		return cursor - 1;
	}

	@Override
	public final void set(Object o) {
		throw new UnsupportedOperationException();
	}
}
