package android.support.v4.view.a;

/**
 * Stand-in for the support library's obfuscated accessibility-record base class, which the
 * published support-v4 jar holds under another name. It declares just the five methods that v
 * overrides.
 */
abstract class z {
    public abstract Object a();

    public abstract void a(Object obj);

    public abstract void a(Object obj, int i);

    public abstract void a(Object obj, boolean scrollable);

    public abstract void b(Object obj, int i);
}
