/*
 * Checks StartActivity's first-run policy dialog: agreeing finishes it, passes through
 * LauncherActivity to MainActivity with its four tabs, and is remembered so that a second start
 * skips the dialog, while refusing finishes without opening anything.
 */
package tai.makingcode.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tai.makingcode.assistant.activty.LauncherActivity;
import tai.makingcode.assistant.activty.StartActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void agreeingToThePolicyLandsOnTheFourTabs() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Screens.clickInDialog("同意");
        assertTrue(start.isFinishing());
        // Each Screens.next builds the screen started by the one before, so LauncherActivity must
        // open MainActivity by itself during setup.
        MainActivity main = Screens.next(Screens.next(start, LauncherActivity.class), MainActivity.class);

        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(tabs.getTab(i).getText()).append(' ');
        }
        System.out.println("Landed on " + main.getClass().getSimpleName() + ": " + titles);
        // Each title is followed by one space, including the last, which matches the builder.
        assertEquals("首页 二维码 知识 我的 ", titles.toString());

        // The agreement is remembered: the next start shows no policy and goes straight on.
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Finishing during setup, with no tap, shows the earlier agreement is read before any
        // dialog appears.
        assertTrue(again.isFinishing());
        assertEquals(LauncherActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusingThePolicyClosesWithoutOpeningAnything() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Screens.clickInDialog("不同意");
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
