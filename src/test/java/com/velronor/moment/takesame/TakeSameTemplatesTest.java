package com.velronor.moment.takesame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.bridge.CompatDelegate;
import com.velronor.network.bean.TakeSameStyleModel;
import com.velronor.network.bean.TakeSameStyleShot;
import com.velronor.network.bean.TakeSameStyleShotGroup;
import com.velronor.network.bean.TakeSameStyleTemplate;
import databinding.PlayerItemBinding;
import start.AppProcess;
import start.Backend;

/**
 * The camera screen opens template shooting: the screen loads the back end's templates and shows
 * its styles and the first style's templates; picking another template shows its title and
 * description, its shot list is fetched and kept on the device, and the shot strip lists its shots.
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

        TakeSameExportViewModel model = activity.takeSameStyleSelFragment.viewModel;
        TakeSameStyleTemplate beach = ((TakeSameStyleModel) model.errorMessage.getValue()).getTemplates().get(1);
        // The platform reads the size of the templates' sample videos (the host's part).
        for (TakeSameStyleTemplate t : ((TakeSameStyleModel) model.errorMessage.getValue()).getTemplates()) {
            String video = CompatDelegate.getLocalSampleVideo(activity, t).getAbsolutePath();
            ShadowMediaMetadataRetriever.addMetadata(video, 18, "160");
            ShadowMediaMetadataRetriever.addMetadata(video, 19, "90");
        }
        screen.tlTemplates.getTabAt(1).select();
        assertEquals("Beach sunset", screen.tvTemplateTitle.getText().toString());
        assertEquals("Two slow shots at the shore.", screen.tvTemplateDescription.getText().toString());

        // The picked template's shot list comes from the back end and is kept on the device.
        List<String> expected = List.of("Waves", "Sun on the water");
        waitFor(() -> expected.equals(shotTitles(model)), () -> "shot list " + shotTitles(model));
        String saved = new String(Files.readAllBytes(CompatDelegate.getLocalTemplateJson(activity, beach).toPath()), StandardCharsets.UTF_8);
        assertTrue(saved, saved.contains("\"Sun on the water\""));

        TakeSameStyleAdapter strip = (TakeSameStyleAdapter) screen.actionsRecycler.getAdapter();
        // The shot strip lists the template's shots once its sample video and shot list are both here.
        waitFor(() -> strip.getShots().size() == 2, () -> "shot strip " + strip.getShots());
    }

    private static List<String> shotTitles(TakeSameExportViewModel model) {
        List<String> titles = new ArrayList<>();
        TakeSameStyleShotGroup group = (TakeSameStyleShotGroup) model.cancelSignal.getValue();
        if (group != null && group.getStoryboards() != null) {
            for (TakeSameStyleShot shot : group.getStoryboards()) {
                titles.add(shot.getTitle());
            }
        }
        return titles;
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
