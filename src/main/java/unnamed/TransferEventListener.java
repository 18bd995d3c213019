package unnamed;

import java.io.IOException;

public interface TransferEventListener {
    void onTransferStarted(int index, TransferId id, TransferInfo info, TransferData data);

    void onTransferFailed(int index, TransferId id, TransferInfo info, TransferData data, IOException error,
            boolean canceled);

    void onDataUpdated(int index, TransferId id, TransferData data);

    void onTransferCompleted(int index, TransferId id, TransferInfo info, TransferData data);

    void onTransferCanceled(int index, TransferId id, TransferInfo info, TransferData data);
}
