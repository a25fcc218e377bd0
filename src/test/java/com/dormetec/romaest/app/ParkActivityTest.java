/*
 * Drives ParkActivity under Robolectric the way a user would. The tests tap through the grid
 * wizard, answer its confirmation dialogs and press the voice-note buttons, then check titles,
 * visibilities, the saved file and the media objects. Each step is a click followed by idling the
 * main looper, so any work the activity posts after a tap has run before the asserts. A restart is
 * modelled by calling start() again, which builds a fresh activity that must read back what the
 * previous one wrote to the external-storage file. Playback depends on recordedNote registering a
 * clip with ShadowMediaPlayer before the play button is pressed.
 */
package com.dormetec.romaest.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ParkActivityTest {
    /**
     * Points at the file the tests treat as the saved park: it must exist once a park is chosen
     * and be gone after the user confirms starting a new one.
     */
    private final File saved = new File(Environment.getExternalStorageDirectory(), "parkData.json");

    /** Taps the view and lets the main looper run what the tap posted. */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static ParkActivity start() {
        // setup() runs the activity through create, start and resume and makes it visible, so its
        // views can be found and clicked at once; each call yields a new instance.
        return Robolectric.buildActivity(ParkActivity.class).setup().get();
    }

    private static String text(ParkActivity park, int id) {
        return ((TextView) park.findViewById(id)).getText().toString();
    }

    /** Checks the step's title and grid, then taps the item at position. */
    private static void choose(ParkActivity park, String title, int count, int position) {
        GridView grid = (GridView) park.findViewById(R.id.wizardGridView);
        // A null title skips the heading check, for a step where the heading stays unchanged while
        // the grid content changes.
        if (title != null) {
            assertEquals(title, text(park, R.id.wizardTextView));
        }
        assertEquals(count, grid.getAdapter().getCount());
        // Building the item's view first checks that the adapter can render that position before
        // the tap is simulated.
        assertTrue(grid.getAdapter().getView(position, null, grid) != null);
        // No row view is passed, and the position doubles as the item id.
        grid.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    private static void assertResult(ParkActivity park, String zone, String floor, String color, String letter) {
        TextView colorLetter = (TextView) park.findViewById(R.id.wizardResultColorLetterTextView);
        assertEquals("PARCHEGGIO SELEZIONATO", text(park, R.id.wizardTextView));
        assertEquals(View.INVISIBLE, park.findViewById(R.id.wizardGridView).getVisibility());
        assertEquals(View.VISIBLE, park.findViewById(R.id.newWizardButton).getVisibility());
        assertEquals(View.INVISIBLE, park.findViewById(R.id.cancelWizard).getVisibility());
        assertEquals(zone, text(park, R.id.wizardResultZoneTextView));
        assertEquals(floor, text(park, R.id.wizardResultFloorTextView));
        assertEquals(letter, colorLetter.getText().toString());
        // The cast requires the letter's background to be a plain ColorDrawable, so any other
        // drawable fails the test with a ClassCastException rather than a mismatch.
        assertEquals(Color.parseColor(color), ((ColorDrawable) colorLetter.getBackground()).getColor());
    }

    @Test
    public void wizardSavesZoneFloorColorAndLetterAndShowsThemAfterRestart() {
        ParkActivity park = start();
        // The cancel button only appears once the first choice has been made.
        assertEquals(View.INVISIBLE, park.findViewById(R.id.cancelWizard).getVisibility());
        choose(park, "SELEZIONA IL PARCHEGGIO", 2, 0);
        assertEquals(View.VISIBLE, park.findViewById(R.id.cancelWizard).getVisibility());
        choose(park, "SELEZIONA IL PIANO", 2, 0);
        choose(park, "SELEZIONA IL COLORE", 2, 0);
        // After the colour is picked, the grid is on the letter step and laid out in six columns.
        assertEquals(6, ((GridView) park.findViewById(R.id.wizardGridView)).getNumColumns());
        // Index 1 of the four letters is the B checked in the result.
        choose(park, "SELEZIONA LA LETTERA", 4, 1);

        assertResult(park, "ZONA A", "-1", "#D32F2F", "B");
        assertTrue(saved.exists());
        // A fresh activity must show the same result, so it can only come from what was written to
        // the saved file.
        assertResult(start(), "ZONA A", "-1", "#D32F2F", "B");
    }

    @Test
    public void colorWithRangesAsksTheRangeBeforeTheLetter() {
        ParkActivity park = start();
        choose(park, "SELEZIONA IL PARCHEGGIO", 2, 0);
        // Floor index 1 is the one shown as 0 in the result.
        choose(park, "SELEZIONA IL PIANO", 2, 1);
        choose(park, "SELEZIONA IL COLORE", 2, 1);
        GridView grid = (GridView) park.findViewById(R.id.wizardGridView);
        // The second colour leads to a range step instead of letters, and its second range reads
        // 11-20.
        assertEquals("11-20", ((TextView) grid.getAdapter().getView(1, null, grid)).getText().toString());
        choose(park, "SELEZIONA IL RANGE", 2, 1);
        // Choosing that range fills the grid with three letters, the second being E.
        assertEquals("E", ((TextView) grid.getAdapter().getView(1, null, grid)).getText().toString());
        // the title stays on the range step while the letters show
        choose(park, null, 3, 1);

        assertResult(park, "ZONA A", "0", "#FBC02D", "E");
        assertResult(start(), "ZONA A", "0", "#FBC02D", "E");
    }

    @Test
    public void parkThatCannotBeSavedIsReported() throws Exception {
        // Storage is broken before the activity starts, so the save at the end of the wizard
        // fails.
        DeviceApps.breakExternalStorage();
        ParkActivity park = start();
        choose(park, "SELEZIONA IL PARCHEGGIO", 2, 1);
        // The second park offers a single floor and a single colour, then three letters.
        choose(park, "SELEZIONA IL PIANO", 1, 0);
        choose(park, "SELEZIONA IL COLORE", 1, 0);
        choose(park, "SELEZIONA LA LETTERA", 3, 2);

        // The failure surfaces as a toast; the test makes no claim about the screen state.
        assertEquals("Impossibile salvare il parcheggio", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newParkAsksBeforeDiscardingAndCancelRestartsTheWizard() {
        ParkActivity park = start();
        choose(park, "SELEZIONA IL PARCHEGGIO", 2, 1);
        choose(park, "SELEZIONA IL PIANO", 1, 0);
        choose(park, "SELEZIONA IL COLORE", 1, 0);
        choose(park, "SELEZIONA LA LETTERA", 3, 2);

        click(park.findViewById(R.id.newWizardButton));
        // Declining keeps the chosen park on screen and its file on disk.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertResult(park, "ZONA B", "-1", "#7B1FA2", "C");
        assertTrue(saved.exists());

        click(park.findViewById(R.id.newWizardButton));
        // Confirming deletes the file and brings the grid back with the result fields hidden.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(saved.exists());
        assertEquals(View.VISIBLE, park.findViewById(R.id.wizardGridView).getVisibility());
        assertEquals(View.INVISIBLE, park.findViewById(R.id.wizardResultZoneTextView).getVisibility());

        choose(park, "SELEZIONA IL PARCHEGGIO", 2, 0);
        choose(park, "SELEZIONA IL PIANO", 2, 0);
        // Cancelling part-way, after two steps, returns the wizard to its first step.
        click(park.findViewById(R.id.cancelWizard));
        choose(park, "SELEZIONA IL PARCHEGGIO", 2, 0);
    }

    @Test
    public void voiceNoteIsRecordedPlayedStoppedAndOverwrittenOnlyAfterAsking() throws Exception {
        ParkActivity park = start();
        View stop = park.findViewById(R.id.stopButton);
        // Stop is hidden while nothing is being recorded or played.
        assertEquals(View.INVISIBLE, stop.getVisibility());

        click(park.findViewById(R.id.recButton));
        assertEquals(View.VISIBLE, stop.getVisibility());
        click(stop);
        assertEquals(View.INVISIBLE, stop.getVisibility());

        // Without registered media info the shadow player cannot prepare the file, so the note is
        // faked before the first play.
        recordedNote();
        click(park.findViewById(R.id.playButton));
        assertEquals(View.VISIBLE, stop.getVisibility());
        // Kept so the test can check that the second tap ends this player rather than the new one.
        MediaPlayer first = park.mPlayer;
        click(park.findViewById(R.id.playButton));
        // playing again ends the first playback
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        click(stop);
        assertEquals(View.INVISIBLE, stop.getVisibility());

        click(park.findViewById(R.id.playButton));
        // The registered clip lasts 1000 ms, so idling two seconds lets playback complete, and
        // completion alone must hide stop.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, stop.getVisibility());

        // With a note already on disk, recording waits for confirmation, and stop stays hidden
        // until the positive button is pressed.
        click(park.findViewById(R.id.recButton));
        assertEquals(View.INVISIBLE, stop.getVisibility());
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(View.VISIBLE, stop.getVisibility());

        // recording again stops the recording that runs
        MediaRecorder recording = park.mRecorder;
        click(park.findViewById(R.id.recButton));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // The earlier recorder must be released, while stop stays shown for the new recording.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recording).getState());
        assertEquals(View.VISIBLE, stop.getVisibility());
    }

    /** What the device's recorder wrote, as its player reads it. */
    private static void recordedNote() throws IOException {
        // An empty file is enough, because the shadow player reads only the media info registered
        // for its path.
        File note = new File(Environment.getExternalStorageDirectory(), "park.3gp");
        new FileOutputStream(note).close();
        // MediaInfo takes the duration, 1000 ms, and a preparation delay of zero, so prepare
        // completes without waiting.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(note.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void leavingTheScreenReleasesTheRecorderAndThePlayer() throws Exception {
        ActivityController<ParkActivity> controller = Robolectric.buildActivity(ParkActivity.class).setup();
        ParkActivity park = controller.get();
        click(park.findViewById(R.id.recButton));
        recordedNote();
        click(park.findViewById(R.id.playButton));
        MediaRecorder recorder = park.mRecorder;
        MediaPlayer player = park.mPlayer;

        // Pause, stop and destroy run in the order Android uses when the screen is left, and both
        // the recorder and the player captured earlier must be released afterwards.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /** The device's recorder when it can't be prepared, e.g. with the microphone taken. */
    @Implements(MediaRecorder.class)
    public static class RecorderThatFailsToPrepare extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void prepare() {
            // The RuntimeException type argument makes the compiler treat the checked IOException
            // as unchecked, since the overriding prepare does not declare it.
            ParkActivityTest.<RuntimeException>raise(new IOException("microphone taken"));
        }
    }

    /** Throws the IOException that MediaRecorder.prepare declares and its shadow does not. */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> void raise(Throwable checked) throws E {
        // The cast to E is erased at runtime, so the given exception is thrown unchanged whatever
        // E was inferred as.
        throw (E) checked;
    }

    @Test
    @Config(shadows = RecorderThatFailsToPrepare.class)
    public void failedRecordingLeavesStopToThePlayback() throws Exception {
        ParkActivity park = start();
        View stop = park.findViewById(R.id.stopButton);
        click(park.findViewById(R.id.recButton));
        // A recorder that fails to prepare must leave stop hidden.
        assertEquals(View.INVISIBLE, stop.getVisibility());

        recordedNote();
        click(park.findViewById(R.id.playButton));
        MediaPlayer player = park.mPlayer;
        // Stop then has to end the playback, releasing the player and hiding itself.
        click(stop);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals(View.INVISIBLE, stop.getVisibility());
    }
}
