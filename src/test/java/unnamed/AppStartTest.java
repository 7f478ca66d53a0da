/*
 * Boots the cloud server, launches HomeTabActivity and reads back every text on the window. It
 * checks that the home tab lists the sample home's own and shared devices with the share tip, then
 * switches to the second tab and checks the personal center. Both screens are captured through
 * Screens only after the main looper is drained, so what is printed and saved reflects finished
 * loads.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.cloud.CloudServer;
import com.tuya.smart.homepage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

import static org.junit.Assert.assertTrue;

/**
 * The start: the launcher on the sample store (stubs/cloud.json). Prints what its two tabs show and
 * saves them as target/start.png and target/start-personal.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h1000dp-mdpi")
public class AppStartTest {

    @Test
    public void theLauncherShowsTheCurrentHome() throws IOException {
        // Removes any cloud.store value an earlier test in the same JVM may have set, before the
        // server starts.
        System.clearProperty("cloud.store");
        CloudServer.start();
        Activity launcher = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        // Lets the posted home loading and list updates run; without it the texts would be read
        // from an unfilled screen.
        ShadowLooper.idleMainLooper();
        View screen = launcher.getWindow().getDecorView();
        String shown = Screens.texts(screen);
        System.out.println("The launcher shows:\n" + shown);
        Screens.save(screen, "start");
        assertTrue(shown.contains("My Home"));
        assertTrue(shown.contains("Desk lamp") && shown.contains("Living room lights") && shown.contains("Shared fan"));
        assertTrue(shown.contains("homepage_share_tip"));

        ((ViewGroup) launcher.findViewById(R.id.ll_tab_bar)).getChildAt(1).performClick();
        // The click on the second child of the tab bar is handled through posted work, so the
        // looper is drained before the texts are read again.
        ShadowLooper.idleMainLooper();
        shown = Screens.texts(screen);
        System.out.println("The personal center tab shows:\n" + shown);
        Screens.save(screen, "start-personal");
        assertTrue(shown.contains("personal_center"));
    }
}
