/*
 * Callback with start, success and error hooks for a request. onSuccess receives the adjuster,
 * output and id generator, and onError receives a code and buffer and may throw BaseException.
 */
package unnamed;

public interface RequestCallback {

    void onSuccess(TimestampAdjuster timestampAdjuster, ExtractorOutput extractorOutput, IdGenerator2 idGenerator);


    void onError(int i, ByteBuffer2 byteBuffer2) throws BaseException;


    void onStart();

}
