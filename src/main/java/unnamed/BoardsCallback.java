package unnamed;

import com.galvoto.quanzi.ui.BoardFragment;

import java.util.List;

/**
 * Result of a boards request of BoardFragment. seq is the load sequence at request time: a reply
 * is applied only while no newer load started and the fragment is attached. emptyMessage shows
 * when the list comes back empty.
 */
public final class BoardsCallback implements ResponseCallback {
    public final BoardFragment fragment;
    public final int seq;
    public final String emptyMessage;
    public final byte kind;

    public BoardsCallback(BoardFragment fragment, int seq, String emptyMessage, byte kind) {
        this.fragment = fragment;
        this.seq = seq;
        this.emptyMessage = emptyMessage;
        this.kind = kind;
    }

    private boolean current() {
        return seq == BoardFragment.getLoadSeq(fragment) && fragment.isAdded();
    }

    @Override
    public void onSuccess(Object result) {
        if (!current()) return;
        BoardFragment.getRefresh(fragment).setRefreshing(false);
        BoardListAdapter adapter = BoardFragment.getAdapter(fragment);
        adapter.setItems((List) result);
        ViewUtils2.setEmptyText(BoardFragment.getEmpty(fragment), emptyMessage);
        ViewUtils2.setVisible(BoardFragment.getEmpty(fragment), adapter.items.isEmpty());
    }

    @Override
    public void onError(String message) {
        if (!current()) return;
        BoardFragment.getRefresh(fragment).setRefreshing(false);
        BoardFragment.showToast(fragment, message);
    }

    @Override
    public void onFailure(String message, ApiException error) {
        onError(error != null && error.getMessage() != null ? error.getMessage() : "加载失败");
    }
}
