package android.support.v4.view.accessibility;

import android.view.accessibility.AccessibilityRecord;

/**
 * Each method casts its argument to AccessibilityRecord, so callers must pass an object created
 * by obtain() or another record.
 */
class AccessibilityRecordIcsImpl extends AccessibilityRecordCompat.AccessibilityRecordStubImpl {
    @Override
    public final Object obtain() {
        // The record comes from the platform's pool of AccessibilityRecord objects and goes back
        // to the setters here through their Object parameter.
        return AccessibilityRecord.obtain();
    }

    public final void setItemCount(Object obj) {
        ((AccessibilityRecord) obj).setItemCount(3);
    }

    /**
     * The index is handed to the platform as given.
     */
    @Override
    public final void setFromIndex(Object obj, int i) {
        ((AccessibilityRecord) obj).setFromIndex(i);
    }

    @Override
    public final void setScrollable(Object obj, boolean scrollable) {
        ((AccessibilityRecord) obj).setScrollable(scrollable);
    }

    @Override
    public final void setToIndex(Object obj, int i) {
        ((AccessibilityRecord) obj).setToIndex(i);
    }
}
