/*
 * Parcelable creator shared by many saved-state classes: the kind code fixed at construction
 * selects which type createFromParcel builds and which array type newArray allocates. Kind 0
 * yields the shared AbsSavedState.EMPTY_STATE, codes 1 through 10 map to specific state classes,
 * and any other code falls to SavedStateItem. The two createFromParcel overloads follow the same
 * table; the one without a loader passes null to each constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

public final class ParcelCreator implements Parcelable.ClassLoaderCreator {
    /**
     * Must select the same class in all three switches, or arrays from newArray would be typed
     * differently from the objects createFromParcel builds.
     */
    public final byte kind;

    public ParcelCreator(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader loader) {
        switch (kind) {
            case 0: {
                AbsSavedState state;
                // For kind 0 the parcel holds only a super state, which must be null; the shared
                // empty instance is returned instead of a new object.
                if (parcel.readParcelable(loader) == null) {
                    state = AbsSavedState.EMPTY_STATE;
                } else {
                    // A non-null super state is reported through throwIllegalState with this
                    // message.
                    ResponseConverter.throwIllegalState("superState must be null");
                    state = null;
                }
                return state;
            }
            case 1:
                return new BottomSheetSavedState(parcel, loader);
            case 2:
                return new CheckedSavedState(parcel, loader);
            case 3:
                return new SparseStateSavedState(parcel, loader);
            case 4:
                return new BundleHolder(parcel, loader);
            case 5:
                return new BooleanSavedState(parcel, loader);
            case 6:
                return new WidgetSavedState(parcel, loader);
            case 7:
                return new ParcelableSparseArray(parcel, loader);
            case 8:
                return new LayoutSavedState(parcel, loader);
            case 9:
                return new PanelSavedState(parcel, loader);
            case 10:
                return new ErrorSavedState(parcel, loader);
            default:
                // Covers 11 and every other value, including negative bytes.
                return new SavedStateItem(parcel, loader);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (kind) {
            case 0:
                // Same mapping as createFromParcel, so each array's element type matches the
                // objects built for that kind.
                return new AbsSavedState[size];
            case 1:
                return new BottomSheetSavedState[size];
            case 2:
                return new CheckedSavedState[size];
            case 3:
                return new SparseStateSavedState[size];
            case 4:
                return new BundleHolder[size];
            case 5:
                return new BooleanSavedState[size];
            case 6:
                return new WidgetSavedState[size];
            case 7:
                return new ParcelableSparseArray[size];
            case 8:
                return new LayoutSavedState[size];
            case 9:
                return new PanelSavedState[size];
            case 10:
                return new ErrorSavedState[size];
            default:
                return new SavedStateItem[size];
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Starts as null, so the non-null super state branch returns null if the error call
        // returns.
        AbsSavedState state = null;
        switch (this.kind) {
            case 0:
                // A null loader makes readParcelable use the default class loader.
                if (parcel.readParcelable(null) == null) {
                    state = AbsSavedState.EMPTY_STATE;
                } else {
                    ResponseConverter.throwIllegalState("superState must be null");
                }
                return state;
            case 1:
                return new BottomSheetSavedState(parcel, null);
            case 2:
                return new CheckedSavedState(parcel, null);
            case 3:
                return new SparseStateSavedState(parcel, null);
            case 4:
                return new BundleHolder(parcel, null);
            case 5:
                return new BooleanSavedState(parcel, null);
            case 6:
                return new WidgetSavedState(parcel, null);
            case 7:
                return new ParcelableSparseArray(parcel, null);
            case 8:
                return new LayoutSavedState(parcel, null);
            case 9:
                return new PanelSavedState(parcel, null);
            case 10:
                return new ErrorSavedState(parcel, null);
            default:
                return new SavedStateItem(parcel, null);
        }
    }
}
