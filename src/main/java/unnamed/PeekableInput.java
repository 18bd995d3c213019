package unnamed;

/**
 * Input source for extractors that supports peeking ahead of the read position.
 */
public interface PeekableInput extends DataSource {

	/**
	 * Peek calls and read calls track separate positions, reported by getPeekPosition and
	 * getPosition.
	 */
	void peekFully(byte[] target, int offset, int length);

	boolean peekFullyOrEnd(byte[] target, int offset, int length, boolean allowEndOfInput);

	void skipFully(int lengthBytes);

	int read(byte[] target, int offset, int length);

	void readFully(byte[] target, int offset, int length);

	boolean readFullyOrEnd(byte[] target, int offset, int length, boolean allowEndOfInput);

	/**
	 * @return The number of bytes skipped.
	 */
	int skip(int length);

	void advancePeekPosition(int lengthBytes);

	/** Resets the peek position to the current read position. */
	void resetPeekPosition();

	/** Returns the peek position in bytes. */
	long getPeekPosition();

	/** Returns the current read position in bytes. */
	long getPosition();

	/** Returns the length of the input in bytes. */
	long getLength();
}
