package android.support.v4.view.a;

import android.view.accessibility.AccessibilityRecord;

/**
 * Each override casts its argument to AccessibilityRecord, so callers must pass an object created
 * by a() or another record.
 */
class v extends z {
    @Override
    public final Object a() {
        return AccessibilityRecord.obtain();
    }

    @Override
    public final void a(Object obj) {
        ((AccessibilityRecord) obj).setItemCount(3);
    }

    @Override
    public final void a(Object obj, int i) {
        ((AccessibilityRecord) obj).setFromIndex(i);
    }

    @Override
    public final void a(Object obj, boolean scrollable) {
        ((AccessibilityRecord) obj).setScrollable(scrollable);
    }

    @Override
    public final void b(Object obj, int i) {
        ((AccessibilityRecord) obj).setToIndex(i);
    }
}
