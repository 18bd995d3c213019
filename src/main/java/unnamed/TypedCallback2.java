/*
 * Packs many unrelated roles into one final class: the byte kind picks the role, and the untyped
 * slots holder and payload carry the objects that role works on, as set by whichever constructor
 * built the instance. Network callbacks switch on kind, updating a screen on success or showing an
 * error on failure. Transfer events are mapped through resolveWindowPair and posted to a handler,
 * and fragment lifecycle events walk upward through parent managers. Other kinds collect text
 * spans, scan a peeked byte window for a seek point, freeze a map, or hold parallel int and float
 * arrays. Each method casts the slots to the types its role expects, so it must only be called on
 * an instance built for that role.
 */
package unnamed;

import android.animation.Animator;
import android.app.Activity;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.model.Comment;
import com.galvoto.quanzi.model.FavoriteItem;
import com.galvoto.quanzi.model.Feedback;
import com.galvoto.quanzi.model.LegalDoc;
import com.galvoto.quanzi.model.LikedItem;
import com.galvoto.quanzi.model.Loudspeaker;
import com.galvoto.quanzi.model.Memory;
import com.galvoto.quanzi.model.Notice;
import com.galvoto.quanzi.model.Rb;
import com.galvoto.quanzi.model.User;
import com.galvoto.quanzi.model.UserProfile;
import com.galvoto.quanzi.ui.EditProfileActivity;
import com.galvoto.quanzi.ui.FavorDetailActivity;
import com.galvoto.quanzi.ui.FavoritesActivity;
import com.galvoto.quanzi.ui.FeedbackActivity;
import com.galvoto.quanzi.ui.InviteActivity;
import com.galvoto.quanzi.ui.LegalActivity;
import com.galvoto.quanzi.ui.LikesActivity;
import com.galvoto.quanzi.ui.LoudspeakerListActivity;
import com.galvoto.quanzi.ui.LoudspeakerMineActivity;
import com.galvoto.quanzi.ui.MemoryListActivity;
import com.galvoto.quanzi.ui.NoticeActivity;
import com.galvoto.quanzi.ui.PostDetailActivity;
import com.galvoto.quanzi.ui.ProfileFragment;
import com.galvoto.quanzi.ui.RbHomeActivity;
import com.galvoto.quanzi.util.FeedbackViews;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * No public method checks which constructor ran before casting holder or payload. Calling a method
 * meant for another role fails with ClassCastException, and most methods called after clear() fail
 * on the null slot.
 */
public final class TypedCallback2 implements ResponseCallback, TextFilter, TransferEventListener, TaskListener {

    /**
     * Fixed by each constructor. The response switches handle 0, 4 to 7, 14 to 20 and 24 to 27
     * explicitly. Any other value falls to their default branch, which treats holder as
     * RbHomeActivity; that includes the values set by the EditText, dispatcher, buffer and array
     * constructors.
     */
    public final byte kind;
    /**
     * Second role-specific slot. Besides the constructors, getCachedMap fills it on first use and
     * clear() nulls it.
     */
    public Object holder;
    /**
     * First role-specific slot. accept replaces it with a span builder when it is null, and
     * clear() nulls it.
     */
    public Object payload;

    /**
     * Kind 1 keeps the EditText in payload and the SelectionPreservingWatcher in holder, and
     * registers the watcher as a text listener. It then installs the shared EditableFactory,
     * creating it once with double-checked locking: the second null test inside the lock stops two
     * threads that both saw null from each building a factory.
     */
    public TypedCallback2(EditText editText) {
        this.kind = 1;
        this.payload = editText;
        SelectionPreservingWatcher watcher = new SelectionPreservingWatcher(editText);
        this.holder = watcher;
        editText.addTextChangedListener(watcher);
        if (EditableFactory.instance == null) {
            synchronized (EditableFactory.lock) {
                if (EditableFactory.instance == null) {
                    EditableFactory editableFactory = new EditableFactory();
                    try {
                        // Passing false loads the class without running its static initializer.
                        // Any Throwable is swallowed, so if the lookup fails dynamicLayoutClass
                        // keeps its prior value and the factory is still stored and used.
                        EditableFactory.dynamicLayoutClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, EditableFactory.class.getClassLoader());
                    } catch (Throwable unused) {
                    }
                    EditableFactory.instance = editableFactory;
                }
            }
        }
        // Runs for every constructed instance, whether or not this thread created the factory, so
        // each EditText gets the same shared factory object.
        editText.setEditableFactory(EditableFactory.instance);
    }

    private void logMessage(String string) {
    }

    private void logMessageWithCallback(String string, ApiException exception) {
    }

    /**
     * Transfer-event forwarding: resolveWindowPair maps the index and request into the owner's
     * terms, and a null result drops the event. Otherwise a task is posted to the handler of the
     * CallbackHost in holder, so listeners run later on that handler's thread rather than inside
     * this call. The trailing byte tells DispatchTask3 which event it carries: 2 here, 1 for
     * onResponseBody and 0 for onRequestEnd.
     */
    @Override
    public void onRequestStart(int index, HttpRequest httpRequest, IdGenerator idGenerator, TrackSample trackSample) {
        Pair pair = resolveWindowPair(index, httpRequest);
        if (pair != null) {
            ((CallbackHost) holder).handler.post(new DispatchTask3(this, pair, idGenerator, trackSample, (byte) 2));
        }
    }

    /**
     * When the manager has a parent fragment, the event first goes to its parent manager with onlyRecursive true,
     * and then to this owner's entries. The copy-on-write list lets entries be added or removed
     * during the walk without breaking the iteration.
     */
    public void propagateHidden(boolean onlyRecursive) {
        // holder is the FragmentManager and payload the listener list, as set by the single-Object
        // constructor, which gives kind 11.
        androidx.fragment.app.FragmentManager manager = (androidx.fragment.app.FragmentManager) this.holder;
        if (parentOf(manager) != null) {
            // dispatcherOf builds a fresh dispatcher for the parent fragment's manager, so the
            // call recurses once per level of fragment nesting until parentOf returns null. Each
            // of those upper levels starts with an empty list, so its loop visits nothing and only
            // this instance's entries are walked.
            dispatcherOf(parentOf(manager).getParentFragmentManager()).propagateHidden(true);
        }
        CopyOnWriteArrayList copyOnWriteArrayList = (CopyOnWriteArrayList) this.payload;
        // A copy-on-write iterator reads the snapshot taken when it is created, so an entry added
        // during the walk is seen only by a later call.
        Iterator iterator = copyOnWriteArrayList.iterator();
        while (iterator.hasNext()) {
            ListenerEntry entry = (ListenerEntry) iterator.next();
            if (onlyRecursive) {
                entry.getClass();
            }
            LifecycleCallback callback = entry.item;
        }
    }

    /**
     * With a null request the result is (index + uploadProgress, null). Otherwise the request must
     * match one in listeners.requests by sequenceNumber. The first match yields a copy whose uid
     * is the pair (owner uid, request uid), and no match yields null. Example: with uploadProgress
     * 3 and index 2, a request with sequence 7 found at position 1 gives (5, copy), while sequence
     * 9 absent from the list gives null.
     */
    public Pair resolveWindowPair(int index, HttpRequest httpRequest) {
        PlaylistEventListeners listeners = (PlaylistEventListeners) this.payload;
        HttpRequest resolved = null;
        if (httpRequest != null) {
            int position = 0;
            while (true) {
                // The loop ends either when the list is exhausted, leaving resolved null, or on
                // the first matching sequence number, leaving the copy; both paths then pass
                // through the null check below.
                if (position < listeners.requests.size()) {
                    if (((HttpRequest) listeners.requests.get(position)).sequenceNumber != httpRequest.sequenceNumber) {
                        position++;
                        continue;
                    }
                    Object requestUid = httpRequest.uid;
                    Object ownerUid = listeners.uid;
                    // The copy is made from the incoming request, not from the stored list
                    // element; only the two sequence numbers need to agree.
                    resolved = httpRequest.copyWithUid(Pair.create(ownerUid, requestUid));
                } else {
                    resolved = null;
                }
                // A request that is not tracked by this owner is not forwarded
                if (resolved == null) {
                    return null;
                }
                break;
            }
        }
        // The offset shifts every forwarded index into the owner's index space, with or without a
        // request.
        return Pair.create(index + listeners.uploadProgress, resolved);
    }

    /**
     * Same mapping and posting as onRequestStart, with the exception and the flag carried to a
     * FailedTask.
     */
    @Override
    public void onRequestFailed(int index, HttpRequest httpRequest, IdGenerator idGenerator, TrackSample trackSample, IOException exception, boolean flag) {
        Pair pair = resolveWindowPair(index, httpRequest);
        if (pair != null) {
            ((CallbackHost) holder).handler.post(new FailedTask(this, pair, idGenerator, trackSample, exception, flag, (byte) 1));
        }
    }

    /**
     * Freezes payload lazily. The first call copies the HashMap, wraps the copy as unmodifiable
     * and caches it in holder, and later calls return that cached view, so puts into payload after
     * the first call are not seen. synchronized keeps two concurrent first calls from building two
     * copies. The kind-13 constructor sets up this state, with holder null and payload an empty
     * HashMap.
     */
    public synchronized Map getCachedMap() {
        Map map = (Map) this.holder;
        if (map == null) {
            map = Collections.unmodifiableMap(new HashMap((HashMap) this.payload));
            this.holder = map;
        }
        return map;
    }

    /**
     * Posts a SimpleTask whose byte selects the event: 1 for this start, 2 for onRelease and 0 for
     * onComplete.
     */
    @Override
    public void onStart(int index, HttpRequest httpRequest) {
        Pair pair = resolveWindowPair(index, httpRequest);
        if (pair != null) {
            ((CallbackHost) holder).handler.post(new SimpleTask(this, pair, (byte) 1));
        }
    }

    /**
     * Reports an error message on the screen tied to kind. Most branches first check isFinishing
     * and isDestroyed, or isAlive, because the response can arrive after the screen has closed.
     * Branches 26, 16, 5 and 0 act without such a check, and 27 ignores the error.
     */
    @Override
    public void onError(String string) {
        switch (this.kind) {
            default: {
                // Any kind without its own case lands here and casts holder to RbHomeActivity.
                Activity activity = (RbHomeActivity) this.holder;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ToastUtil.showTip(activity, string);
                }
                return;
            }
            case 27: {
                return;
            }
            case 26: {
                PostDetailActivity postDetailActivity = (PostDetailActivity) this.holder;
                Pattern pattern = PostDetailActivity.HTML_TAG_PATTERN;
                ToastUtil.showTip(postDetailActivity, string);
                return;
            }
            case 25: {
                Notice notice = (Notice) this.payload;
                NoticeActivity noticeActivity = (NoticeActivity) this.holder;
                if (!noticeActivity.isFinishing()) {
                    String[] keys = NoticeActivity.categoryKeys;
                    if (!notice.read) {
                        notice.read = true;
                        // Only the first open of an unread notice rebuilds the tabs and reapplies
                        // the filter, so opening it again skips that work.
                        noticeActivity.buildTabs();
                        noticeActivity.applyFilter();
                    }
                    // On failure the notice's stored link is opened; onSuccess opens the link
                    // string returned by the request instead.
                    noticeActivity.openLink(notice.link);
                }
                return;
            }
            case 24: {
                Activity activity = (MemoryListActivity) this.holder;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ToastUtil.showTip(activity, string);
                }
                return;
            }
            case 20: {
                Object object = (OrderListAdapter) this.holder;
                // For kind 20 holder is the adapter, and the toast goes to its host activity.
                Activity activity = (LoudspeakerMineActivity) ((OrderListAdapter) object).host;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ToastUtil.showTip(activity, string);
                }
                return;
            }
            case 19: {
                LoudspeakerMineActivity loudspeakerMineActivity = (LoudspeakerMineActivity) this.holder;
                int defaultValue = LoudspeakerMineActivity.DEFAULT_VALUE;
                if (loudspeakerMineActivity.isAlive()) {
                    ToastUtil.showTip((Activity) loudspeakerMineActivity, string);
                }
                return;
            }
            case 18: {
                Activity activity = (Activity) this.payload;
                if (activity.isFinishing()) {
                    return;
                }
                ToastUtil.showTip(activity, string);
                return;
            }
            case 17: {
                LoudspeakerListActivity loudspeakerListActivity = (LoudspeakerListActivity) this.holder;
                int defaultValue = LoudspeakerListActivity.DEFAULT_VALUE;
                if (loudspeakerListActivity.isAlive()) {
                    ToastUtil.showTip((Activity) loudspeakerListActivity, string);
                }
                return;
            }
            case 16: {
                Runnable refresher = (Runnable) this.holder;
                // Kind 16 ignores the message and only runs the refresher from holder, the same
                // step onSuccess takes after filling the preview.
                refresher.run();
                return;
            }
            case 15: {
                LegalActivity legalActivity = (LegalActivity) this.holder;
                if (!legalActivity.isFinishing() && !legalActivity.isDestroyed()) {
                    // The payload is the document key, which the retry link reuses.
                    legalActivity.loadingView.setVisibility(View.GONE);
                    legalActivity.addDocumentLink("\u6761\u6b3e\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u70b9\u51fb\u91cd\u8bd5", (String) this.payload);
                }
                return;
            }
            case 14: {
                InviteActivity inviteActivity = (InviteActivity) this.holder;
                int defaultCode = InviteActivity.defaultCode;
                if (inviteActivity.isAlive()) {
                    ToastUtil.showTip(inviteActivity, string);
                    // The empty-state text replaces the list only when no records are loaded, so a
                    // failed refresh over existing records keeps them on screen.
                    if (((ArrayList) ((MultiTypeAdapter) payload).items).isEmpty()) {
                        inviteActivity.emptyRecordsView.setText((CharSequence) "\u9080\u8bf7\u8bb0\u5f55\u52a0\u8f7d\u5931\u8d25\n\u4e0b\u62c9\u53ef\u4ee5\u91cd\u8bd5");
                        inviteActivity.emptyRecordsView.setVisibility(View.VISIBLE);
                        inviteActivity.recordsList.setVisibility(View.GONE);
                    }
                }
                return;
            }
            case 7: {
                Feedback feedback = (Feedback) this.holder;
                BaseActivity baseActivity = (BaseActivity) this.payload;
                if (!baseActivity.isFinishing() && !baseActivity.isDestroyed()) {
                    // Kind 7 shows the feedback held in holder and marks it read even when the
                    // fetch failed, so the held copy is still displayed.
                    FeedbackViews.showFeedbackDetail(baseActivity, feedback);
                    AppUpdateHelper.markFeedbackRead(baseActivity, feedback.id);
                }
                return;
            }
            case 6: {
                FeedbackActivity feedbackActivity = (FeedbackActivity) this.holder;
                // The counter drops before the lifecycle check, here and in onSuccess, so each
                // finished upload is counted even when the screen is closing.
                --feedbackActivity.requestSeq;
                if (!feedbackActivity.isFinishing() && !feedbackActivity.isDestroyed()) {
                    Uri uri = (Uri) this.payload;
                    // The image whose upload failed is removed from the picked list by Uri
                    // equality, then the row is redrawn without it.
                    feedbackActivity.imageUris.remove((Object) uri);
                    feedbackActivity.refreshImageRow();
                    ToastUtil.showTip(feedbackActivity, string);
                }
                return;
            }
            case 5: {
                FavoritesActivity favoritesActivity = (FavoritesActivity) this.holder;
                ToastUtil.showTip(favoritesActivity, string);
                return;
            }
            case 4: {
                FavorDetailActivity favorDetailActivity = (FavorDetailActivity) this.holder;
                if (favorDetailActivity.isFinishing()) return;
                if (favorDetailActivity.isDestroyed()) {
                    return;
                } else {
                    // replying is reset on failure just as on success, before the toast.
                    favorDetailActivity.replying = false;
                    ToastUtil.showTip(favorDetailActivity, string);
                    return;
                }
            }
            case 0: {
                EditProfileActivity editProfileActivity = (EditProfileActivity) this.holder;
                // The save button is enabled again on failure as on success, so another save can
                // be tried.
                editProfileActivity.saveButton.setEnabled(true);
                ToastUtil.showTip(editProfileActivity, string);
                return;
            }
        }

    }

    /**
     * Span filter. When lastIndex has the 4 bit set, the run is accepted with no span. Otherwise a
     * span builder is made when payload is null, reusing the text itself if it is already
     * Spannable or wrapping it in a SpannableString, and a CodepointSpan from comparator to
     * availability is added. The builder stays in payload, so spans from later calls land on the
     * first text seen, and getResult returns it. Example: lastIndex 6 has the 4 bit, so nothing is
     * added; lastIndex 3 does not, so a span is set. The result is always true.
     */
    @Override
    public boolean accept(CharSequence spanned, int comparator, int availability, CodepointRecord apiException) {
        if ((apiException.lastIndex & 4) > 0) {
            return true;
        }
        if (((SpanBuilder) this.payload) == null) {
            this.payload = new SpanBuilder(spanned instanceof Spannable ? (Spannable) spanned : new SpannableString(spanned));
        }
        ((PostFavoriteHelper) this.holder).getClass();
        CodepointSpan span = new CodepointSpan(apiException);
        ((SpanBuilder) this.payload).setSpan(span, comparator, availability, 33);
        return true;
    }

    /**
     * Finds a byte offset to seek to for targetTimestamp by scanning packs in a peeked window,
     * without consuming input. Results: code -1 with the first timestamp when that first timestamp
     * is already past the target; code 0 with an exact offset when a pack past or near the target
     * is found; code -2 with the last timestamp and the end of the last scanned pack when every
     * timestamp is below the target; and NONE when the window has no usable timestamp.
     */
    public SeekResult readSeekPosition(PeekableInput peekableInput, long targetTimestamp) {
        long position = peekableInput.getPosition();
        // Scans at most 20000 bytes from the current position without consuming them. For example,
        // with position 1000 and length 50000 the window is 20000 bytes; with length 6000 it is
        // 5000.
        int length = (int) Math.min(20000L, peekableInput.getLength() - position);
        ByteBuffer2 parsableByteArray = (ByteBuffer2) this.holder;
        parsableByteArray.reset(length);
        peekableInput.peekFully(parsableByteArray.data, 0, length);
        int endOffset = -1;
        // -9223372036854775807L marks an unset timestamp here, and a scrTimestamp equal to it is
        // ignored below.
        long lastTimestamp = -9223372036854775807L;
        int lastOffset = -1;
        // Four bytes are needed to peek a start code. A non-matching position advances one byte,
        // so the scan resynchronises after unrelated data.
        while (parsableByteArray.bytesLeft() >= 4) {
            if (PsTimestamps.peekStartCode(parsableByteArray.data, parsableByteArray.position) != 442) {
                parsableByteArray.skipBytes(1);
                continue;
            }
            parsableByteArray.skipBytes(4);
            long scrTimestamp = PsTimestamps.readScrTimestamp(parsableByteArray);
            if (scrTimestamp != -9223372036854775807L) {
                long timestamp = ((TimestampAdjuster) this.payload).adjustTsTimestamp(scrTimestamp);
                // Worked case with target 1,000,000 and adjusted timestamps 700,000, 850,000 and
                // 960,000. The first two are below the target and not within 100,000 of it, so
                // scanning continues with lastTimestamp 850,000. Then 960,000 + 100,000 exceeds
                // the target, so the offset just after that timestamp is returned. Had the third
                // been 1,200,000, this branch would return the offset saved for 850,000 instead.
                if (timestamp > targetTimestamp) {
                    // No earlier timestamp in the window means the first one found is already past
                    // the target, so the starting position is returned with code -1 and that
                    // timestamp.
                    if (lastTimestamp == -9223372036854775807L) {
                        return new SeekResult(-1, timestamp, position);
                    }
                    return new SeekResult(0, -9223372036854775807L, position + lastOffset);
                }
                // Set only after the past-target test, so inside that test lastOffset still
                // belongs to the previous pack.
                lastOffset = parsableByteArray.position;
                // A pack less than 100,000 below the target is close enough to stop the scan at
                // its own offset.
                if (timestamp + 100000L > targetTimestamp) {
                    return new SeekResult(0, -9223372036854775807L, position + lastOffset);
                }
                lastTimestamp = timestamp;
            }
            // Saved so that any truncated structure below can move the position to the end of
            // the window.
            int limit = parsableByteArray.limit;
            // Skip the rest of the pack header and the packets that follow it
            skipPack: {
                // At least 10 bytes are needed: nine skipped and one read for the stuffing length.
                // Short data jumps to the window end, which also ends the outer loop.
                if (parsableByteArray.bytesLeft() < 10) {
                    parsableByteArray.setPosition(limit);
                } else {
                    parsableByteArray.skipBytes(9);
                    // Only the low three bits count, so between 0 and 7 stuffing bytes follow.
                    int stuffingLength = parsableByteArray.readUnsignedByte() & 7;
                    if (parsableByteArray.bytesLeft() < stuffingLength) {
                        parsableByteArray.setPosition(limit);
                    } else {
                        parsableByteArray.skipBytes(stuffingLength);
                        if (parsableByteArray.bytesLeft() >= 4) {
                            // A 443 start code after the stuffing begins a block whose two-byte
                            // length is skipped whole; if that length runs past the window, the
                            // scan ends at the limit.
                            if (PsTimestamps.peekStartCode(parsableByteArray.data, parsableByteArray.position) == 443) {
                                parsableByteArray.skipBytes(4);
                                int headerLength = parsableByteArray.readUnsignedShort();
                                if (parsableByteArray.bytesLeft() < headerLength) {
                                    parsableByteArray.setPosition(limit);
                                    break skipPack;
                                }
                                parsableByteArray.skipBytes(headerLength);
                            }
                            while (parsableByteArray.bytesLeft() >= 4) {
                                int startCode = PsTimestamps.peekStartCode(parsableByteArray.data, parsableByteArray.position);
                                // The inner walk stops at the next 442 code, at a 441 code, or at
                                // any four bytes whose value shifted right by 8 is not 1; the
                                // outer loop then examines that same spot.
                                if (startCode == 442 || startCode == 441 || startCode >>> 8 != 1) {
                                    break;
                                }
                                parsableByteArray.skipBytes(4);
                                if (parsableByteArray.bytesLeft() < 2) {
                                    parsableByteArray.setPosition(limit);
                                    break;
                                }
                                // Each packet is a 4-byte start code followed by a 2-byte length.
                                // The position moves to the packet end, capped at the limit.
                                int packetLength = parsableByteArray.readUnsignedShort();
                                parsableByteArray.skipBytes(Math.min(parsableByteArray.bytesLeft(), packetLength));
                            }
                        } else {
                            parsableByteArray.setPosition(limit);
                        }
                    }
                }
            }
            // endOffset marks where the last walked pack ended, which the -2 result reports
            // relative to the start position.
            endOffset = parsableByteArray.position;
        }
        if (lastTimestamp != -9223372036854775807L) {
            return new SeekResult(-2, lastTimestamp, position + endOffset);
        }
        return SeekResult.NONE;
    }

    /**
     * Points the kind-28 buffer at the shared empty array so it drops the last window;
     * readSeekPosition resets it to the needed length before each scan.
     */
    public void resetBuffer() {
        ((ByteBuffer2) this.holder).setData(Util.EMPTY_BYTES, Util.EMPTY_BYTES.length);
    }

    /**
     * Drops both references. Afterwards getResult returns null and methods that dereference a slot
     * throw NullPointerException; kind is final and keeps its value.
     */
    public void clear() {
        this.payload = null;
        this.holder = null;
    }

    /**
     * Same upward walk and entry loop as propagateHidden, here for the resumed event; the other
     * propagate methods follow the same pattern, each passing its own event upward.
     */
    public void propagateResumed(boolean onlyRecursive) {
        androidx.fragment.app.FragmentManager manager = (androidx.fragment.app.FragmentManager) this.holder;
        if (parentOf(manager) != null) {
            dispatcherOf(parentOf(manager).getParentFragmentManager()).propagateResumed(true);
        }
        CopyOnWriteArrayList copyOnWriteArrayList = (CopyOnWriteArrayList) this.payload;
        Iterator iterator = copyOnWriteArrayList.iterator();
        while (iterator.hasNext()) {
            ListenerEntry entry = (ListenerEntry) iterator.next();
            if (onlyRecursive) {
                entry.getClass();
            }
            LifecycleCallback callback = entry.item;
        }
    }

    /**
     * Posts a DispatchTask with code 10 carrying the exception; onResponseHeaders uses the same
     * task class with code 9 and the sample.
     */
    @Override
    public void onError(int index, HttpRequest httpRequest, Exception exception) {
        Pair pair = resolveWindowPair(index, httpRequest);
        if (pair != null) {
            ((CallbackHost) holder).handler.post(new DispatchTask(this, pair, exception, (byte) 10));
        }
    }

    @Override
    public void onResponseHeaders(int index, HttpRequest httpRequest, TrackSample trackSample) {
        Pair pair = resolveWindowPair(index, httpRequest);
        if (pair != null) {
            ((CallbackHost) holder).handler.post(new DispatchTask(this, pair, trackSample, (byte) 9));
        }
    }

    /**
     * Returns payload, which accept sets to its span builder; before the first span it is whatever
     * the constructor left there.
     */
    @Override
    public Object getResult() {
        return (SpanBuilder) payload;
    }

    public void propagateStarted(boolean onlyRecursive) {
        androidx.fragment.app.FragmentManager manager = (androidx.fragment.app.FragmentManager) this.holder;
        android.content.Context hostContext = hostContext(manager);
        if (parentOf(manager) != null) {
            dispatcherOf(parentOf(manager).getParentFragmentManager()).propagateStarted(true);
        }
        CopyOnWriteArrayList copyOnWriteArrayList = (CopyOnWriteArrayList) this.payload;
        Iterator iterator = copyOnWriteArrayList.iterator();
        while (iterator.hasNext()) {
            ListenerEntry entry = (ListenerEntry) iterator.next();
            if (onlyRecursive) {
                entry.getClass();
            }
            LifecycleCallback callback = entry.item;
        }
    }

    public void propagateStopped(boolean onlyRecursive) {
        androidx.fragment.app.FragmentManager manager = (androidx.fragment.app.FragmentManager) this.holder;
        if (parentOf(manager) != null) {
            dispatcherOf(parentOf(manager).getParentFragmentManager()).propagateStopped(true);
        }
        CopyOnWriteArrayList copyOnWriteArrayList = (CopyOnWriteArrayList) this.payload;
        Iterator iterator = copyOnWriteArrayList.iterator();
        while (iterator.hasNext()) {
            ListenerEntry entry = (ListenerEntry) iterator.next();
            if (onlyRecursive) {
                entry.getClass();
            }
            LifecycleCallback callback = entry.item;
        }
    }

    public void propagateCreated(boolean onlyRecursive) {
        androidx.fragment.app.FragmentManager manager = (androidx.fragment.app.FragmentManager) this.holder;
        if (parentOf(manager) != null) {
            dispatcherOf(parentOf(manager).getParentFragmentManager()).propagateCreated(true);
        }
        CopyOnWriteArrayList copyOnWriteArrayList = (CopyOnWriteArrayList) this.payload;
        Iterator iterator = copyOnWriteArrayList.iterator();
        while (iterator.hasNext()) {
            ListenerEntry entry = (ListenerEntry) iterator.next();
            if (onlyRecursive) {
                entry.getClass();
            }
            LifecycleCallback callback = entry.item;
        }
    }

    public void propagateDestroyed(boolean onlyRecursive) {
        androidx.fragment.app.FragmentManager manager = (androidx.fragment.app.FragmentManager) this.holder;
        if (parentOf(manager) != null) {
            dispatcherOf(parentOf(manager).getParentFragmentManager()).propagateDestroyed(true);
        }
        CopyOnWriteArrayList copyOnWriteArrayList = (CopyOnWriteArrayList) this.payload;
        Iterator iterator = copyOnWriteArrayList.iterator();
        while (iterator.hasNext()) {
            ListenerEntry entry = (ListenerEntry) iterator.next();
            if (onlyRecursive) {
                entry.getClass();
            }
            LifecycleCallback callback = entry.item;
        }
    }

    @Override
    public void onProgress(int index, HttpRequest httpRequest, int progress) {
        Pair pair = resolveWindowPair(index, httpRequest);
        if (pair != null) {
            ((CallbackHost) holder).handler.post(new ProgressTask(this, pair, progress, (byte) 2));
        }
    }

    @Override
    public void onRelease(int index, HttpRequest httpRequest) {
        Pair pair = resolveWindowPair(index, httpRequest);
        if (pair != null) {
            ((CallbackHost) holder).handler.post(new SimpleTask(this, pair, (byte) 2));
        }
    }

    /**
     * Every listed kind and the default pass only the message to onError(String), dropping the
     * ApiException. Kind 27 returns directly, which matches what onError does for it. Changes to
     * how failures appear therefore belong in onError.
     */
    @Override
    public void onFailure(String string, ApiException exception) {
        switch (this.kind) {
            default: {
                onError(string);
                return;
            }
            case 27: {
                return;
            }
            case 26: {
                onError(string);
                return;
            }
            case 25: {
                onError(string);
                return;
            }
            case 24: {
                onError(string);
                return;
            }
            case 20: {
                onError(string);
                return;
            }
            case 19: {
                onError(string);
                return;
            }
            case 18: {
                onError(string);
                return;
            }
            case 17: {
                onError(string);
                return;
            }
            case 16: {
                onError(string);
                return;
            }
            case 15: {
                onError(string);
                return;
            }
            case 14: {
                onError(string);
                return;
            }
            case 7: {
                onError(string);
                return;
            }
            case 6: {
                onError(string);
                return;
            }
            case 5: {
                onError(string);
                return;
            }
            case 4: {
                onError(string);
                return;
            }
            case 0: {
                onError(string);
                return;
            }
        }

    }

    public void propagateAttached(boolean onlyRecursive) {
        androidx.fragment.app.FragmentManager manager = (androidx.fragment.app.FragmentManager) this.holder;
        if (parentOf(manager) != null) {
            dispatcherOf(parentOf(manager).getParentFragmentManager()).propagateAttached(true);
        }
        CopyOnWriteArrayList copyOnWriteArrayList = (CopyOnWriteArrayList) this.payload;
        Iterator iterator = copyOnWriteArrayList.iterator();
        while (iterator.hasNext()) {
            ListenerEntry entry = (ListenerEntry) iterator.next();
            if (onlyRecursive) {
                entry.getClass();
            }
            LifecycleCallback callback = entry.item;
        }
    }

    @Override
    public void onResponseBody(int index, HttpRequest httpRequest, IdGenerator idGenerator, TrackSample trackSample) {
        Pair pair = resolveWindowPair(index, httpRequest);
        if (pair != null) {
            ((CallbackHost) holder).handler.post(new DispatchTask3(this, pair, idGenerator, trackSample, (byte) 1));
        }
    }

    public void propagateDetached(boolean onlyRecursive) {
        androidx.fragment.app.FragmentManager manager = (androidx.fragment.app.FragmentManager) this.holder;
        android.content.Context hostContext = hostContext(manager);
        if (parentOf(manager) != null) {
            dispatcherOf(parentOf(manager).getParentFragmentManager()).propagateDetached(true);
        }
        CopyOnWriteArrayList copyOnWriteArrayList = (CopyOnWriteArrayList) this.payload;
        Iterator iterator = copyOnWriteArrayList.iterator();
        while (iterator.hasNext()) {
            ListenerEntry entry = (ListenerEntry) iterator.next();
            if (onlyRecursive) {
                entry.getClass();
            }
            LifecycleCallback callback = entry.item;
        }
    }

    public void propagateMenu(boolean onlyRecursive) {
        androidx.fragment.app.FragmentManager manager = (androidx.fragment.app.FragmentManager) this.holder;
        if (parentOf(manager) != null) {
            dispatcherOf(parentOf(manager).getParentFragmentManager()).propagateMenu(true);
        }
        CopyOnWriteArrayList copyOnWriteArrayList = (CopyOnWriteArrayList) this.payload;
        Iterator iterator = copyOnWriteArrayList.iterator();
        while (iterator.hasNext()) {
            ListenerEntry entry = (ListenerEntry) iterator.next();
            if (onlyRecursive) {
                entry.getClass();
            }
            LifecycleCallback callback = entry.item;
        }
    }

    /**
     * Applies a successful response to the screen tied to kind. The type of object depends on
     * kind: a JSONObject for the default, 24, 20, 19, 17, 16 and 4; a User for 27; a Boolean for
     * 26, 18, 5 and 0; a String for 25; a LegalDoc for 15; a List for 14; a Feedback for 7; and an
     * UploadResult for 6.
     */
    @Override
    public void onSuccess(Object object) {
        switch (this.kind) {
            default: {
                JSONObject jSONObject = (JSONObject) object;
                Rb rb = (Rb) this.payload;
                RbHomeActivity rbHomeActivity = (RbHomeActivity) this.holder;
                if (!rbHomeActivity.isFinishing() && !rbHomeActivity.isDestroyed()) {
                    // The user's own vote is cached under the rb id, while both counts are written
                    // into the shared Rb object that the adapter displays.
                    rbHomeActivity.cache.put(rb.id, JsonUtil.getInt("my_vote", jSONObject));
                    rb.upCount = JsonUtil.getInt("up_count", jSONObject);
                    rb.downCount = JsonUtil.getInt("down_count", jSONObject);
                    MultiTypeAdapter adapter = rbHomeActivity.adapter;
                    // indexOf finds the item by equals; if it has left the list meanwhile the
                    // result is -1 and no row is redrawn.
                    int index = ((ArrayList) adapter.items).indexOf(rb);
                    if (index >= 0) {
                        adapter.notifyItemChanged(index);
                    }
                }
                return;
            }
            case 27: {
                User user = (User) object;
                ProfileFragment profileFragment = (ProfileFragment) this.holder;
                if (!profileFragment.isAdded()) {
                    return;
                }
                // A user id of 0 or less counts as no user: nothing is saved or shown, so a blank
                // response cannot overwrite the stored session.
                if (user.id <= 0L) return;
                else {
                    ((SessionManager) this.payload).saveUser(user);
                    ProfileFragment.setMutualCount(profileFragment, user.mutualCount);
                    String string = user.displayName();
                    AvatarLoader.load(ProfileFragment.getAvatar(profileFragment), user.avatar);
                    ProfileFragment.getNickname(profileFragment).setText((CharSequence) string);
                    // An empty bio falls back to a label built from the user id.
                    ProfileFragment.getSubtitle(profileFragment).setText((CharSequence) (user.bio.isEmpty() ? "ID\uff1a" + user.id : user.bio));
                    // The badge shows only for a VIP level above 0.
                    ProfileFragment.getVipBadge(profileFragment).setVisibility(user.vipLevel > 0 ? View.VISIBLE : View.GONE);
                    // The text is set whatever the level, so level 0 writes VIP0 onto the hidden
                    // badge.
                    ProfileFragment.getVipBadge(profileFragment).setText((CharSequence) ("VIP" + user.vipLevel));
                    ProfileFragment.getCountPost(profileFragment).setText((CharSequence) DateUtils2.formatCount(user.postCount));
                    ProfileFragment.getCountFollowing(profileFragment).setText((CharSequence) DateUtils2.formatCount(user.followingCount));
                    ProfileFragment.getCountFollower(profileFragment).setText((CharSequence) DateUtils2.formatCount(user.followerCount));
                    ProfileFragment.getCountPoints(profileFragment).setText((CharSequence) DateUtils2.formatCount(user.points));
                    return;
                }
            }
            case 26: {
                Boolean result = (Boolean) object;
                PostDetailActivity postDetailActivity = (PostDetailActivity) this.holder;
                Pattern pattern = PostDetailActivity.HTML_TAG_PATTERN;
                ToastUtil.showTip(postDetailActivity, "\u8bc4\u8bba\u5df2\u5220\u9664");
                Comment comment = postDetailActivity.replyTarget;
                // The reply target is cleared only when it is the deleted comment, matched by id.
                if (comment != null && comment.id == ((Comment) this.payload).id) {
                    postDetailActivity.clearReplyTarget();
                }
                ApiClient apiClient = ApiClientFactory.create(postDetailActivity);
                long postId = postDetailActivity.postId;
                // The comments are reloaded through a PostDetailCallback of kind 11, and the
                // loading state is shown right after the request is issued.
                PostDetailCallback postDetailCallback = new PostDetailCallback(postDetailActivity, (byte) 11);
                ((HttpClient) apiClient).fetchComments(postId, postDetailCallback);
                postDetailActivity.showLoadingState();
                return;
            }
            case 25: {
                String string = (String) object;
                NoticeActivity noticeActivity = (NoticeActivity) this.holder;
                if (noticeActivity.isFinishing()) return;
                else {
                    Notice notice = (Notice) this.payload;
                    String[] keys = NoticeActivity.categoryKeys;
                    if (!notice.read) {
                        notice.read = true;
                        noticeActivity.buildTabs();
                        noticeActivity.applyFilter();
                    }
                    // The read-marking steps match onError; only the source of the link differs.
                    noticeActivity.openLink(string);
                    return;
                }
            }
            case 24: {
                JSONObject jSONObject = (JSONObject) object;
                MemoryListActivity memoryListActivity = (MemoryListActivity) this.holder;
                if (!memoryListActivity.isFinishing() && !memoryListActivity.isDestroyed()) {
                    MemoryAdapter adapter = memoryListActivity.listAdapter;
                    Memory memory = (Memory) this.payload;
                    ArrayList items = adapter.items;
                    int index = 0;
                    while (index < items.size()) {
                        // Matches by id rather than by reference, so a Memory from another load
                        // still removes the right row; only the first match is removed.
                        if (((Memory) items.get(index)).id != memory.id) {
                            index++;
                            continue;
                        }
                        items.remove(index);
                        adapter.notifyRemoved(index);
                        // Rows after the removed one shift up, so their range is rebound. Example:
                        // with five items, removing index 1 leaves four, so rows 1 to 3 (count 3)
                        // are refreshed; removing the last item leaves a count of 0 and the call
                        // is skipped.
                        int remaining = items.size() - index;
                        if (remaining > 0) {
                            adapter.notifyItemRangeChanged(index, remaining);
                        }
                        break;
                    }
                    ToastUtil.showTipInternal(memoryListActivity, "\u5df2\u5220\u9664", false);
                    // When the last memory is gone, the list is loaded again, which shows the empty
                    // state.
                    if (memoryListActivity.listAdapter.items.size() == 0) {
                        memoryListActivity.refreshList();
                    }
                    return;
                }
                return;
            }
            case 20: {
                JSONObject jSONObject = (JSONObject) object;
                Loudspeaker loudspeaker = (Loudspeaker) this.payload;
                OrderListAdapter recyclerAdapterHolder = (OrderListAdapter) this.holder;
                Activity activity = (LoudspeakerMineActivity) recyclerAdapterHolder.host;
                if (activity.isFinishing()) return;
                if (activity.isDestroyed()) {
                    return;
                } else {
                    // transcript is always overwritten, but transcript_status only when the
                    // response carries a non-empty value, so a missing status keeps the old one;
                    // then the whole adapter is refreshed.
                    loudspeaker.transcript = JsonUtil.getString("transcript", jSONObject);
                    String string = JsonUtil.getString("transcript_status", jSONObject);
                    if (!string.isEmpty()) {
                        loudspeaker.transcriptStatus = string;
                    }
                    recyclerAdapterHolder.refresh();
                    ToastUtil.showTip(activity, "\u5df2\u4fdd\u5b58");
                    return;
                }
            }
            case 19: {
                JSONObject jSONObject = (JSONObject) object;
                LoudspeakerMineActivity loudspeakerMineActivity = (LoudspeakerMineActivity) this.holder;
                int defaultValue = LoudspeakerMineActivity.DEFAULT_VALUE;
                if (!loudspeakerMineActivity.isAlive()) return;
                String string = JsonUtil.getString("transcript", jSONObject);
                String string2 = JsonUtil.getString("transcript_status", jSONObject);
                // An empty transcript leaves the Loudspeaker unchanged; the status none picks one
                // toast and any other status picks the other.
                if (string.isEmpty()) {
                    if ("none".equals(string2)) {
                        ToastUtil.showTip((Activity) loudspeakerMineActivity, "\u670d\u52a1\u5668\u6ca1\u914d\u8bed\u97f3\u8bc6\u522b\uff0c\u8865\u4e0d\u4e86\u6587\u5b57");
                    } else {
                        ToastUtil.showTip((Activity) loudspeakerMineActivity, "\u6ca1\u542c\u6e05\uff0c\u518d\u8bd5\u4e00\u6b21");
                    }
                    return;
                } else {
                    Loudspeaker loudspeaker = (Loudspeaker) this.payload;
                    loudspeaker.transcript = string;
                    loudspeaker.transcriptStatus = string2;
                    int index = loudspeakerMineActivity.adapter.items.indexOf(loudspeaker);
                    if (index >= 0) {
                        loudspeakerMineActivity.adapter.notifyItemChanged(index);
                    }
                    ToastUtil.showTipInternal((Activity) loudspeakerMineActivity, "\u8bc6\u522b\u597d\u4e86", false);
                    return;
                }
            }
            case 18: {
                Boolean result = (Boolean) object;
                Activity activity = (Activity) this.payload;
                if (activity.isFinishing()) return;
                // Kind 18 keeps the activity in payload and the follow-up Runnable in holder, the
                // reverse of most kinds.
                ToastUtil.showTipInternal(activity, "\u5df2\u5220\u9664", false);
                ((Runnable) this.holder).run();
                return;
            }
            case 17: {
                JSONObject jSONObject = (JSONObject) object;
                Loudspeaker loudspeaker = (Loudspeaker) this.payload;
                LoudspeakerListActivity loudspeakerListActivity = (LoudspeakerListActivity) this.holder;
                int defaultValue = LoudspeakerListActivity.DEFAULT_VALUE;
                if (loudspeakerListActivity.isAlive()) {
                    // Both like fields come from the response rather than from flipping the local
                    // state.
                    loudspeaker.liked = JsonUtil.getBoolean("liked", jSONObject);
                    loudspeaker.likeCount = JsonUtil.getInt("like_count", jSONObject);
                    int index = ((ArrayList) loudspeakerListActivity.adapter.items).indexOf(loudspeaker);
                    if (index >= 0) {
                        loudspeakerListActivity.adapter.notifyItemChanged(index);
                    }
                }
                return;
            }
            case 16: {
                JSONObject jSONObject = (JSONObject) object;
                LikedItem likedItem = (LikedItem) this.payload;
                String targetType = likedItem.targetType;
                // The preview is chosen by targetType. Example: a product with an empty title, a
                // 30-character description and price 12.5 gets the description cut by truncate to
                // 24, plus a currency-sign suffix from formatPrice(12.5). A job shows its title or
                // cut description, then its salary or fallback text when the salary is empty.
                // Anything else shows content, or the title when content is empty, cut to 40.
                String preview;
                if ("product".equals(targetType)) {
                    preview = JsonUtil.getString("title", jSONObject);
                    // optDouble is only reached for a non-null object; a null response or a
                    // missing price gives 0.0, so no price is appended.
                    double price = jSONObject != null ? jSONObject.optDouble("price", 0.0) : 0.0;
                    if (preview.isEmpty()) {
                        preview = LikesActivity.truncate(JsonUtil.getString("description", jSONObject), 24);
                    }
                    if (price > 0.0) {
                        preview = preview + "  \u00a5" + DateUtils2.formatPrice(price);
                    }
                } else if ("job".equals(targetType)) {
                    String title = JsonUtil.getString("title", jSONObject);
                    String head = title.isEmpty() ? LikesActivity.truncate(JsonUtil.getString("description", jSONObject), 24) : title;
                    String salary = JsonUtil.getString("salary", jSONObject);
                    preview = head + "  " + (salary.isEmpty() ? "\u9762\u8bae" : salary);
                } else {
                    String content = JsonUtil.getString("content", jSONObject);
                    preview = LikesActivity.truncate(content.isEmpty() ? JsonUtil.getString("title", jSONObject) : content, 40);
                }
                likedItem.preview = preview;
                ((Runnable) this.holder).run();
                return;
            }
            case 15: {
                LegalDoc legalDoc = (LegalDoc) object;
                LegalActivity legalActivity = (LegalActivity) this.holder;
                boolean finishing = legalActivity.isFinishing();
                ArrayList list = legalActivity.entries;
                if (finishing) return;
                if (legalActivity.isDestroyed()) {
                    return;
                } else {
                    legalActivity.loadingView.setVisibility(View.GONE);
                    // A null document or empty content shows the retry link, keyed by the document
                    // key in payload, instead of any content.
                    if (legalDoc == null || legalDoc.content.isEmpty()) {
                        legalActivity.addDocumentLink("\u8fd9\u4efd\u6761\u6b3e\u6682\u65f6\u65e0\u6cd5\u663e\u793a\uff0c\u70b9\u51fb\u91cd\u8bd5", (String) this.payload);
                        return;
                    }
                    legalActivity.titleView.setText((CharSequence) (legalDoc.title.isEmpty() ? "\u6cd5\u5f8b\u6761\u6b3e" : legalDoc.title));
                    legalActivity.versionView.setText((CharSequence) legalDoc.subtitle());
                    // 0 and 8 are View.VISIBLE and View.GONE, so the version line hides when
                    // subtitle() is empty.
                    legalActivity.versionView.setVisibility(!legalDoc.subtitle().isEmpty() ? 0 : 8);
                    // Only a privacy_policy document replaces the entry list, leaving it as the
                    // single entry, and sets currentDocType.
                    if ("privacy_policy".equals((String) legalDoc.type)) {
                        legalActivity.currentDocType = legalDoc.version;
                        list.clear();
                        list.add(legalDoc);
                    }
                    ViewUtil.renderContent(legalActivity, legalDoc.content, legalActivity.bodyLayout);
                    return;
                }
            }
            case 14: {
                List list = (List) object;
                InviteActivity inviteActivity = (InviteActivity) this.holder;
                int defaultCode = InviteActivity.defaultCode;
                if (!inviteActivity.isAlive()) return;
                ((MultiTypeAdapter) payload).setItems(list);
                boolean empty = list == null || list.isEmpty();
                inviteActivity.emptyRecordsView.setVisibility(empty ? View.VISIBLE : View.GONE);
                inviteActivity.recordsList.setVisibility(empty ? View.GONE : View.VISIBLE);
                return;
            }
            case 7: {
                Feedback feedback = (Feedback) object;
                Feedback feedback2 = (Feedback) this.holder;
                BaseActivity baseActivity = (BaseActivity) this.payload;
                if (baseActivity.isFinishing()) return;
                if (baseActivity.isDestroyed()) {
                    return;
                } else {
                    // A null response falls back to the feedback held in holder, and marking read
                    // always uses holder's id.
                    if (feedback == null) {
                        feedback = feedback2;
                    }
                    FeedbackViews.showFeedbackDetail(baseActivity, (Feedback) feedback);
                    AppUpdateHelper.markFeedbackRead(baseActivity, feedback2.id);
                    return;
                }
            }
            case 6: {
                UploadResult uploadResult = (UploadResult) object;
                FeedbackActivity feedbackActivity = (FeedbackActivity) this.holder;
                --feedbackActivity.requestSeq;
                if (feedbackActivity.isFinishing()) return;
                if (feedbackActivity.isDestroyed()) {
                    return;
                } else {
                    // A null result, or one with both urls empty, counts as failure: the picked
                    // image is removed and nothing is attached.
                    if (uploadResult == null || uploadResult.url.isEmpty() && uploadResult.altUrl.isEmpty()) {
                        object = (Uri) this.payload;
                        feedbackActivity.imageUris.remove(object);
                        feedbackActivity.refreshImageRow();
                        return;
                    }
                    // url is preferred over altUrl. A value not starting with a slash or with http
                    // gets a leading slash: img/a.png becomes /img/a.png, while /a.png and values
                    // starting with http stay as they are.
                    object = uploadResult.url.isEmpty() ? uploadResult.altUrl : uploadResult.url;
                    if (!((String) object).startsWith("/") && !((String) object).startsWith("http")) {
                        object = "/" + (String) object;
                    }
                    feedbackActivity.attachments.add((String) object);
                    feedbackActivity.refreshImageRow();
                    return;
                }
            }
            case 5: {
                Boolean result = (Boolean) object;
                FavoritesActivity favoritesActivity = (FavoritesActivity) this.holder;
                boolean alive = favoritesActivity.isAlive();
                ArrayList list = favoritesActivity.favoriteItems;
                if (alive) {
                    // Walks backwards so a removal does not shift the elements still to visit.
                    // Every item matching both targetId and targetType is removed, not just the
                    // first; with matches at indices 4 and 1, index 4 goes first and index 1 is
                    // still at 1.
                    for (int index = list.size() - 1; index >= 0; --index) {
                        FavoriteItem item = (FavoriteItem) list.get(index);
                        long targetId = item.targetId;
                        FavoriteItem removed = (FavoriteItem) this.payload;
                        if (targetId == removed.targetId && item.targetType.equals(removed.targetType)) {
                            list.remove(index);
                        }
                    }
                    // The folder tabs and the filtered view are rebuilt from the trimmed list
                    // before the toast.
                    favoritesActivity.buildFolderTabs();
                    favoritesActivity.filterItems();
                    ToastUtil.showTip(favoritesActivity, "\u5df2\u53d6\u6d88\u6536\u85cf");
                }
                return;
            }
            case 4: {
                JSONObject jSONObject = (JSONObject) object;
                FavorDetailActivity favorDetailActivity = (FavorDetailActivity) this.holder;
                if (favorDetailActivity.isFinishing()) return;
                if (favorDetailActivity.isDestroyed()) {
                    return;
                } else {
                    favorDetailActivity.replying = false;
                    // payload holds the new state: the string done selects one message and any
                    // other value the other, then the detail is reloaded.
                    ToastUtil.showTipInternal(favorDetailActivity, "done".equals((String) this.payload) ? "\u5df2\u6807\u8bb0\u4e3a\u5df2\u89e3\u51b3" : "\u5df2\u91cd\u65b0\u6253\u5f00", false);
                    favorDetailActivity.loadFavor();
                    return;
                }
            }
            case 0: {
                Boolean result = (Boolean) object;
                EditProfileActivity editProfileActivity = (EditProfileActivity) this.holder;
                String[] labels = EditProfileActivity.genderLabels;
                if (!editProfileActivity.isAlive()) {
                    return;
                }
                editProfileActivity.saveButton.setEnabled(true);
                SessionManager sessionManager = SessionManager.getInstance(editProfileActivity);
                String string = (String) this.payload;
                String avatar;
                // The avatar is the newly uploaded url when set, else the loaded profile's avatar,
                // else an empty string when no profile has loaded.
                if (editProfileActivity.avatarUrl.isEmpty()) {
                    UserProfile profile = editProfileActivity.profile;
                    avatar = profile == null ? "" : profile.avatar;
                } else {
                    avatar = editProfileActivity.avatarUrl;
                }
                // A fresh User built from the session's id, VIP level and points plus the new
                // nickname and avatar replaces the stored user; fields not set here keep whatever
                // a new User holds.
                User user = new User();
                user.id = SessionManager.getInstance(editProfileActivity).getUserId();
                user.nickname = string;
                user.avatar = avatar;
                user.vipLevel = SessionManager.getInstance(editProfileActivity).getVipLevel();
                user.points = SessionManager.getInstance(editProfileActivity).getPoints();
                sessionManager.saveUser(user);
                ToastUtil.showTip(editProfileActivity, "\u5df2\u4fdd\u5b58");
                editProfileActivity.finish();
                return;
            }
        }
    }

    public void propagateOptionsMenu(boolean onlyRecursive) {
        androidx.fragment.app.FragmentManager manager = (androidx.fragment.app.FragmentManager) this.holder;
        if (parentOf(manager) != null) {
            dispatcherOf(parentOf(manager).getParentFragmentManager()).propagateOptionsMenu(true);
        }
        CopyOnWriteArrayList copyOnWriteArrayList = (CopyOnWriteArrayList) this.payload;
        Iterator iterator = copyOnWriteArrayList.iterator();
        while (iterator.hasNext()) {
            ListenerEntry entry = (ListenerEntry) iterator.next();
            if (onlyRecursive) {
                entry.getClass();
            }
            LifecycleCallback callback = entry.item;
        }
    }

    @Override
    public void onComplete(int index, HttpRequest httpRequest) {
        Pair pair = resolveWindowPair(index, httpRequest);
        if (pair != null) {
            ((CallbackHost) holder).handler.post(new SimpleTask(this, pair, (byte) 0));
        }
    }

    @Override
    public void onRequestEnd(int index, HttpRequest httpRequest, IdGenerator idGenerator, TrackSample trackSample) {
        Pair pair = resolveWindowPair(index, httpRequest);
        if (pair != null) {
            ((CallbackHost) holder).handler.post(new DispatchTask3(this, pair, idGenerator, trackSample, (byte) 0));
        }
    }

    public void propagateActivityCreated(boolean onlyRecursive) {
        androidx.fragment.app.FragmentManager manager = (androidx.fragment.app.FragmentManager) this.holder;
        if (parentOf(manager) != null) {
            dispatcherOf(parentOf(manager).getParentFragmentManager()).propagateActivityCreated(true);
        }
        CopyOnWriteArrayList copyOnWriteArrayList = (CopyOnWriteArrayList) this.payload;
        Iterator iterator = copyOnWriteArrayList.iterator();
        while (iterator.hasNext()) {
            ListenerEntry entry = (ListenerEntry) iterator.next();
            if (onlyRecursive) {
                entry.getClass();
            }
            LifecycleCallback callback = entry.item;
        }
    }

    public void propagateSaveState(boolean onlyRecursive) {
        androidx.fragment.app.FragmentManager manager = (androidx.fragment.app.FragmentManager) this.holder;
        if (parentOf(manager) != null) {
            dispatcherOf(parentOf(manager).getParentFragmentManager()).propagateSaveState(true);
        }
        CopyOnWriteArrayList copyOnWriteArrayList = (CopyOnWriteArrayList) this.payload;
        Iterator iterator = copyOnWriteArrayList.iterator();
        while (iterator.hasNext()) {
            ListenerEntry entry = (ListenerEntry) iterator.next();
            if (onlyRecursive) {
                entry.getClass();
            }
            LifecycleCallback callback = entry.item;
        }
    }

    public void propagateViewCreated(boolean onlyRecursive) {
        androidx.fragment.app.FragmentManager manager = (androidx.fragment.app.FragmentManager) this.holder;
        if (parentOf(manager) != null) {
            dispatcherOf(parentOf(manager).getParentFragmentManager()).propagateViewCreated(true);
        }
        CopyOnWriteArrayList copyOnWriteArrayList = (CopyOnWriteArrayList) this.payload;
        Iterator iterator = copyOnWriteArrayList.iterator();
        while (iterator.hasNext()) {
            ListenerEntry entry = (ListenerEntry) iterator.next();
            if (onlyRecursive) {
                entry.getClass();
            }
            LifecycleCallback callback = entry.item;
        }
    }

    /**
     * Unlike the other propagate methods, each entry at this level triggers ViewHooks.apply(view).
     * Parent levels reached through dispatcherOf have no entries, so apply runs only for this
     * manager's own entries.
     */
    public void propagateViewVisibility(View view, boolean onlyRecursive) {
        androidx.fragment.app.FragmentManager manager = (androidx.fragment.app.FragmentManager) this.holder;
        if (parentOf(manager) != null) {
            dispatcherOf(parentOf(manager).getParentFragmentManager()).propagateViewVisibility(view, true);
        }
        CopyOnWriteArrayList copyOnWriteArrayList = (CopyOnWriteArrayList) this.payload;
        Iterator iterator = copyOnWriteArrayList.iterator();
        while (iterator.hasNext()) {
            ListenerEntry entry = (ListenerEntry) iterator.next();
            if (onlyRecursive) {
                entry.getClass();
            }
            LifecycleCallback callback = entry.item;
            ViewHooks.apply(view);
        }
    }

    /**
     * Kind 13 leaves holder null and gives payload an empty HashMap for getCachedMap. Every other
     * kind gets a ByteArrayOutputStream with 512 bytes of initial capacity in payload and a
     * DataOutputStream over it in holder, so data written through holder accumulates in payload's
     * buffer.
     */
    public TypedCallback2(byte kind) {
        this.kind = kind;
        switch (kind) {
            default: {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(512);
                this.payload = byteArrayOutputStream;
                this.holder = new DataOutputStream(byteArrayOutputStream);
                return;
            }
            case 13: {
                this.payload = new HashMap();
                return;
            }
        }
    }

    /**
     * Kind 11 lifecycle dispatcher: holder is the FragmentManager, and payload starts as an empty
     * copy-on-write list of ListenerEntry objects.
     */
    public TypedCallback2(Object manager) {
        this.kind = (byte) 11;
        this.payload = new CopyOnWriteArrayList();
        this.holder = manager;
    }

    /**
     * Sets only kind; both slots stay null until something assigns them.
     */
    public TypedCallback2(byte kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * Stores holder and payload in that order; the four-argument constructor takes payload before
     * holder.
     */
    public TypedCallback2(Object holder, Object payload, byte kind) {
        this.kind = kind;
        this.holder = holder;
        this.payload = payload;
    }

    /**
     * Kind 28 seek scanner: the adjuster maps raw timestamps, and a new ByteBuffer2 holds each
     * peeked window.
     */
    public TypedCallback2(TimestampAdjuster timestampAdjuster) {
        this.kind = (byte) 28;
        this.payload = timestampAdjuster;
        this.holder = new ByteBuffer2();
    }

    /**
     * Kind 10 keeps an Animation in payload; the Animator form below uses holder instead, so
     * exactly one slot is set.
     */
    public TypedCallback2(Animation animation) {
        this.kind = 10;
        this.payload = animation;
        this.holder = null;
    }

    public TypedCallback2(Animator animator) {
        this.kind = 10;
        this.payload = null;
        this.holder = animator;
    }

    /**
     * Kind 16 stores only the item and the refresher; the LikesActivity argument is not kept.
     */
    public TypedCallback2(LikesActivity likesActivity, LikedItem likedItem, Runnable refresher) {
        this.kind = 16;
        this.payload = likedItem;
        this.holder = refresher;
    }

    /**
     * Kind 12 copies two parallel lists into an int array in payload and a float array in holder.
     * The length comes from the first list, so the second must have at least that many elements
     * and neither may hold null. Example: [10, 20] with [0.0, 0.7] gives int {10, 20} and float
     * {0.0, 0.7}.
     */
    public TypedCallback2(ArrayList arrayList, ArrayList arrayList2) {
        this.kind = 12;
        int size = arrayList.size();
        this.payload = new int[size];
        this.holder = new float[size];
        int index = 0;
        while (index < size) {
            ((int[]) this.payload)[index] = (Integer) arrayList.get(index);
            ((float[]) this.holder)[index] = ((Float) arrayList2.get(index)).floatValue();
            ++index;
        }
    }

    /**
     * Two values get the positions 0 and 1; the three-value form below adds 0.5 for the middle
     * one.
     */
    public TypedCallback2(int first, int second) {
        this.kind = 12;
        this.payload = new int[]{first, second};
        this.holder = new float[]{0.0f, 1.0f};
    }

    public TypedCallback2(int first, int second, int third) {
        this.kind = 12;
        this.payload = new int[]{first, second, third};
        this.holder = new float[]{0.0f, 0.5f, 1.0f};
    }

    /**
     * Takes payload before holder, the reverse of the three-argument constructor.
     */
    public TypedCallback2(byte kind, Object payload, Object holder, boolean flag) {
        this.kind = kind;
        this.payload = payload;
        this.holder = holder;
    }

    /** FragmentManager.getParent() (package-private): the fragment that hosts the manager, or null. */
    private static androidx.fragment.app.Fragment parentOf(androidx.fragment.app.FragmentManager manager) {
        try {
            // Looked up and made accessible on every call. Any reflective failure returns null,
            // which callers treat as no parent, so the upward walk stops there.
            java.lang.reflect.Method method = androidx.fragment.app.FragmentManager.class.getDeclaredMethod("getParent");
            method.setAccessible(true);
            return (androidx.fragment.app.Fragment) method.invoke(manager);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** FragmentManager.getHost().getContext() (both package-private), or null. */
    private static android.content.Context hostContext(androidx.fragment.app.FragmentManager manager) {
        try {
            java.lang.reflect.Method getHost = androidx.fragment.app.FragmentManager.class.getDeclaredMethod("getHost");
            getHost.setAccessible(true);
            Object host = getHost.invoke(manager);
            java.lang.reflect.Method getContext = androidx.fragment.app.FragmentHostCallback.class.getDeclaredMethod("getContext");
            getContext.setAccessible(true);
            return (android.content.Context) getContext.invoke(host);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /**
     * The kind-11 dispatcher for another manager. The library keeps that manager's own callbacks in
     * its own dispatcher, so this one starts with no entries and only passes the event further up.
     */
    private static TypedCallback2 dispatcherOf(androidx.fragment.app.FragmentManager manager) {
        return new TypedCallback2((Object) manager);
    }
}
