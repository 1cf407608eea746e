package ru.talvenix.direct.free;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.InputStream;

import host.DeviceContactsProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the launcher in Robolectric, its host: `mvn -q -o -B test -Dtest=StartLauncher`. It does
 * only the host's part: a signing certificate for the package, the contacts stand-in, HomeMain
 * built to resumed as the HOME intent starts it; then it prints the toast and the pages' texts and
 * saves target/launcher.png. Not named *Test, so `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {

    /** The device's part before HomeMain starts: signing certificate and contacts provider. */
    public static void prepareHost() throws Exception {
        // Null when launcher-cert.der is missing from the test resources, and then the next line
        // throws.
        InputStream in = StartLauncher.class.getResourceAsStream("/launcher-cert.der");
        byte[] cert = new byte[in.available()];
        in.read(cert);
        in.close();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The signatures Robolectric keeps for this package become this single certificate, set
        // before HomeMain is built.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg).signatures = new Signature[] {new Signature(cert)};
        // Each call makes a separate provider instance with its own in-memory database, so rows
        // added under one authority are not seen under the others.
        Robolectric.setupContentProvider(DeviceContactsProvider.class, "com.android.contacts");
        Robolectric.setupContentProvider(DeviceContactsProvider.class, "call_log");
        Robolectric.setupContentProvider(DeviceContactsProvider.class, "icc");
    }

    /** The HOME intent a device sends to its launcher. */
    public static Intent homeIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
    }

    /**
     * Appends every non-empty TextView text in depth-first child order; a null view, as from a
     * page without a view, adds nothing.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void start() throws Exception {
        prepareHost();
        // setup() runs create, start, postCreate, resume and visible, so the activity is resumed
        // and its window attached.
        HomeMain main = Robolectric.buildActivity(HomeMain.class, homeIntent()).setup().get();
        // Prints "null" when no toast was shown.
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast()
                + (main.isFinishing() ? " (the launcher called finish())" : ""));
        String[] names = {"Left page:", "Centre page:", "Right page:"};
        android.support.v4.app.Fragment[] pages = {main.pagerAdapter.leftFragment,
                main.pagerAdapter.centerFragment, main.pagerAdapter.rightFragment};
        for (int p = 0; p < 3; p++) {
            StringBuilder out = new StringBuilder(names[p]);
            texts(pages[p].getView(), out);
            System.out.println(out);
        }
        View decor = main.getWindow().getDecorView();
        // A zero width or height here would make createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        canvas.drawColor(0xFF2A3A4A); // the device's wallpaper behind the launcher
        decor.draw(canvas);
        FileOutputStream png = new FileOutputStream("target/launcher.png");
        // PNG is lossless, so the quality 100 is ignored.
        shot.compress(Bitmap.CompressFormat.PNG, 100, png);
        png.close();
        System.out.println("Screenshot: target/launcher.png (" + shot.getWidth() + "x" + shot.getHeight() + ")");
    }
}
