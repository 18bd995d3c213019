/*
 * Serves as one adapter for many interfaces: it holds a single target object and a byte flags
 * value, and each interface method casts target to the type it needs. For onRefresh and run, flags
 * also decides which activity type target must be, so a caller must pair a flags value with a
 * matching target, or the cast throws ClassCastException. The other methods ignore flags and
 * depend only on the target's type. No state is kept beyond these two final fields.
 */
package unnamed;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Display;
import android.view.View;

import com.galvoto.quanzi.ui.LoudspeakerMineActivity;
import com.galvoto.quanzi.ui.ModerationActivity;
import com.galvoto.quanzi.ui.MyFeedbackActivity;
import com.galvoto.quanzi.ui.MyRecordsActivity;
import com.galvoto.quanzi.ui.PrivacyActivity;
import com.galvoto.quanzi.ui.ProductDetailActivity;
import com.galvoto.quanzi.ui.ProfileFragment;
import com.galvoto.quanzi.ui.RadarMerchantActivity;
import com.galvoto.quanzi.ui.RadarMineActivity;
import com.galvoto.quanzi.ui.RbDetailActivity;
import com.galvoto.quanzi.ui.SearchActivity;
import com.galvoto.quanzi.ui.SetPasswordActivity;
import com.galvoto.quanzi.ui.ShopMapActivity;
import com.galvoto.quanzi.ui.ShopWorkbenchActivity;
import com.galvoto.quanzi.ui.TagListActivity;
import com.galvoto.quanzi.ui.UserListActivity;

import java.util.ArrayList;

public final class DrmProvider implements ActionCallback2, Indexer, Converter2, DeleteAction, ActionListener, WindowInsetsListener, StringCallback, ResultMatcher, SubtitleOutputCallback {
    public final byte flags;
    public final Object target;

    public DrmProvider(final Object target, final byte flags) {
        this.flags = flags;
        this.target = target;
    }

    @Override
    public int indexOf(final Object o) {
        // Returns 1 only when the codec's mime type equals the payload tag or its resolved tag,
        // and matches(payload, false) is also true. In every other case it returns 0.
        final ControlPayload controlPayload = (ControlPayload)this.target;
        final CodecInfo adGroup = (CodecInfo)o;
        final String tag = adGroup.mimeType;
        if (tag.equals(controlPayload.tag) || tag.equals(TagResolver.resolve(controlPayload))) {
            int n2;
            if (adGroup.matches(controlPayload, false)) {
                n2 = 1;
            }
            else {
                n2 = 0;
            }
            return n2;
        }
        return 0;
    }

    @Override
    public void accept(final Object o) {
        ((LazyValue) this.target).append((LongHolder)o);
    }

    /**
     * Turns an IME content commit into a receive-content call on the target view. Returns true
     * when performReceiveContent returns null, which means the view took all the content. Returns
     * false when the permission request throws.
     */
    public boolean commitContent(final MultiTargetCallback onCommitContentListener, final int contentFlags, final Bundle bundle) {
        final View view = (View) this.target;
        final int sdkInt = Build.VERSION.SDK_INT;
        Bundle bundle2 = bundle;
        // On API 25+ flag 1 asks for a permission grant before the content is used
        if (sdkInt >= 25 && (contentFlags & 0x1) != 0x0) {
            try {
                ((ClipContentSource)onCommitContentListener.target).requestPermission();
            }
            catch (final Exception ex) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", (Throwable)ex);
                return false;
            }
            final Parcelable parcelable = (Parcelable) ((ClipContentSource)onCommitContentListener.target).getPayload();
            // A copy is used so the caller's bundle is never modified when the extra is added.
            if (bundle == null) {
                bundle2 = new Bundle();
            }
            else {
                bundle2 = new Bundle(bundle);
            }
            bundle2.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        final ClipContentSource source = (ClipContentSource)onCommitContentListener.target;
        final ClipData clipData = new ClipData(source.getDescription(), new ClipData.Item(source.getContentUri()));
        MetadataBuilder builder;
        // API 31 and higher use the platform-backed builder, while older versions fill the
        // fallback's fields directly. Both get source 2, the link URI and the extras.
        if (sdkInt >= 31) {
            builder = new DispatchWrapper(clipData, 2);
        }
        else {
            final ClipContentBuilder fallback = new ClipContentBuilder();
            builder = fallback;
            fallback.clip = clipData;
            fallback.source = 2;
        }
        builder.setArtworkUri(source.getLinkUri());
        builder.setExtras(bundle2);
        return ViewCompat.performReceiveContent(view, builder.build()) == null;
    }

    @Override
    public Object convert(final Object value) {
        // Parsing is delegated to the list listener of the PagedListLoader held as target.
        return ((PagedListLoader)this.target).listener.parseList(value);
    }

    @Override
    public void onOptionSelected(final int n) {
        ((Runnable)((ArrayList)this.target).get(n)).run();
    }

    @Override
    public void onRefresh() {
        // Each flags value calls the reload method of its own activity type. Any value not listed,
        // 0 included, assumes a UserListActivity.
        switch (this.flags) {
            case 1: {
                final LoudspeakerMineActivity loudspeakerMineActivity = (LoudspeakerMineActivity) this.target;
                int defaultValue = LoudspeakerMineActivity.DEFAULT_VALUE;
                loudspeakerMineActivity.loadMine();
                break;
            }
            case 3: {
                final ModerationActivity moderationActivity = (ModerationActivity) this.target;
                String[] statusKeys = ModerationActivity.statusKeys;
                moderationActivity.loadPosts();
                break;
            }
            case 4: {
                final MyFeedbackActivity myFeedbackActivity = (MyFeedbackActivity) this.target;
                myFeedbackActivity.loadFeedback();
                break;
            }
            case 5: {
                final MyRecordsActivity myRecordsActivity = (MyRecordsActivity) this.target;
                myRecordsActivity.loadData(true);
                break;
            }
            case 12: {
                final RadarMerchantActivity radarMerchantActivity = (RadarMerchantActivity) this.target;
                final int defaultFlag = RadarMerchantActivity.DEFAULT_FLAG;
                radarMerchantActivity.loadMerchant();
                break;
            }
            case 13: {
                final RadarMineActivity radarMineActivity = (RadarMineActivity) this.target;
                int initialFlag = RadarMineActivity.initialFlag;
                radarMineActivity.loadMine();
                break;
            }
            case 17: {
                final ShopMapActivity shopMapActivity = (ShopMapActivity) this.target;
                shopMapActivity.loadNearbyShops();
                break;
            }
            case 18: {
                final ShopWorkbenchActivity shopWorkbenchActivity = (ShopWorkbenchActivity) this.target;
                shopWorkbenchActivity.load();
                break;
            }
            case 21: {
                final TagListActivity tagListActivity = (TagListActivity) this.target;
                tagListActivity.loadTags();
                break;
            }
            default: {
                final UserListActivity userListActivity = (UserListActivity) this.target;
                userListActivity.loadUsers();
                break;
            }
        }
    }

    public void updateRefreshRate(final Display display) {
        final FrameReleaseHelper frameReleaseHelper = (FrameReleaseHelper) this.target;
        // getClass() throws NullPointerException right away if target is null.
        frameReleaseHelper.getClass();
        if (display != null) {
            // The frame period is in nanoseconds, and the adjusted time is 80% of it. At 60 Hz,
            // 1e9 / 60 truncates to 16666666, then 16666666 * 80 / 100 = 13333332. Multiplying
            // before dividing keeps the precision.
            frameReleaseHelper.lastAdjustedTimeNs = (frameReleaseHelper.lastFrameTimeNs = (long)(1.0E9 / display.getRefreshRate())) * 80L / 100L;
            return;
        }
        ApiClientFactory.logWarning("VideoFrameReleaseHelper", "Unable to query display refresh rate");
        // With no display, both fields get the same negative value after a warning is logged.
        frameReleaseHelper.lastFrameTimeNs = -9223372036854775807L;
        frameReleaseHelper.lastAdjustedTimeNs = -9223372036854775807L;
    }

    @Override
    public void onResult(final String s) {
        final SearchActivity searchActivity = (SearchActivity) this.target;
        final String[][] search_TYPES = SearchActivity.SEARCH_TYPES;
        // An empty query clears the results instead of searching. A null s would throw here.
        if (s.isEmpty()) {
            searchActivity.clearSearch();
            return;
        }
        searchActivity.search(s);
    }

    @Override
    public InsetsCompat onApplyWindowInsets(final View view, final InsetsCompat insets) {
        // The target is the root view passed to the fragment's insets handler, along with the view
        // that received the insets.
        return ProfileFragment.onApplyInsets((View)this.target, view, insets);
    }

    @Override
    public void run() {
        // Flags 7 finishes the activity, 9 clears the session, and 14 deletes the post. Any other
        // value goes to the main screen of a SetPasswordActivity.
        switch (this.flags) {
            case 7: {
                ((PrivacyActivity) this.target).finish();
                break;
            }
            case 9: {
                ProfileFragment.clearSession((ProfileFragment) this.target);
                break;
            }
            case 14: {
                final RbDetailActivity rbDetailActivity = (RbDetailActivity) this.target;
                // isVoting is set before the request is sent, so further runs do nothing while it
                // stays true. This stops a second DELETE for the same rbId.
                if (!rbDetailActivity.isVoting) {
                    rbDetailActivity.isVoting = true;
                    ((HttpApiClient) ApiClientFactory.getClient(rbDetailActivity)).request("DELETE", "rb/posts/" + rbDetailActivity.rbId, null, new ModelParserDispatch((byte)21), new RbDetailCallback(rbDetailActivity, (byte)3));
                    break;
                }
                break;
            }
            default: {
                final SetPasswordActivity setPasswordActivity = (SetPasswordActivity) this.target;
                setPasswordActivity.goToMain();
                break;
            }
        }
    }
}
