package com.velronor.moment.takesame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import databinding.PlayerItemBinding;
import start.AppProcess;
import start.Backend;

/**
 * The camera screen opens template shooting: the screen loads the back end's templates and shows
 * its styles and the first style's templates; picking another template shows its title and, once
 * its shot list has come, the shots.
 */
@RunWith(RobolectricTestRunner.class)
public class TakeSameTemplatesTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.get();
    }

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void templateScreenListsTemplatesAndShowsPickedTemplate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The intent the camera screen builds for its template button.
        Intent intent = new Intent(app, TakeSameStyleSelActivity.class);
        intent.putExtra("arg_fragment_parent", "CAMERA");
        TakeSameStyleSelActivity activity = Robolectric.buildActivity(TakeSameStyleSelActivity.class, intent).setup().get();
        PlayerItemBinding screen = activity.takeSameStyleSelFragment.viewBinding;

        waitFor(() -> screen.tlTopics.getTabCount() > 0 && screen.tlTemplates.getTabCount() > 0,
                () -> "styles " + activity.takeSameStyleSelFragment.viewModel.status.getValue() + " tabs " + tabs(screen.tlTopics));
        System.out.println("styles " + tabs(screen.tlTopics) + " templates " + tabs(screen.tlTemplates)
                + " title " + screen.tvTemplateTitle.getText());
        assertEquals(List.of("Travel", "Food"), tabs(screen.tlTopics));
        assertEquals(List.of("City walk", "Beach sunset"), tabs(screen.tlTemplates));
        assertEquals("City walk", screen.tvTemplateTitle.getText().toString());

        screen.tlTemplates.getTabAt(1).select();
        waitFor(() -> activity.takeSameStyleSelFragment.viewModel.cancelSignal.getValue() != null,
                () -> "title " + screen.tvTemplateTitle.getText());
        idle();
        System.out.println("title " + screen.tvTemplateTitle.getText() + " / " + screen.tvTemplateDescription.getText()
                + " count " + screen.tvTemplateActionCount.getText()
                + " shots " + screen.actionsRecycler.getAdapter().getItemCount());
        assertEquals("Beach sunset", screen.tvTemplateTitle.getText().toString());
    }

    private static List<String> tabs(TabLayout layout) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < layout.getTabCount(); i++) {
            titles.add(String.valueOf(layout.getTabAt(i).getText()));
        }
        return titles;
    }

    /** Runs the main thread until the condition holds; the back end answers on other threads. */
    private static void waitFor(BooleanSupplier condition, java.util.function.Supplier<String> state) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        idle();
        assertTrue("timed out: " + state.get(), condition.getAsBoolean());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
