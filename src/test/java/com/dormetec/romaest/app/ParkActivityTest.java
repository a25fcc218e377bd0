package com.dormetec.romaest.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ParkActivityTest {
    private final File saved = new File(Environment.getExternalStorageDirectory(), "parkData.json");

    /** Taps the view and lets the main looper run what the tap posted. */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static ParkActivity start() {
        return Robolectric.buildActivity(ParkActivity.class).setup().get();
    }

    private static String text(ParkActivity park, int id) {
        return ((TextView) park.findViewById(id)).getText().toString();
    }

    /** Checks the step's title and grid, then taps the item at position. */
    private static void choose(ParkActivity park, String title, int count, int position) {
        GridView grid = (GridView) park.findViewById(R.id.wizardGridView);
        if (title != null) {
            assertEquals(title, text(park, R.id.wizardTextView));
        }
        assertEquals(count, grid.getAdapter().getCount());
        assertTrue(grid.getAdapter().getView(position, null, grid) != null);
        grid.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    private static void assertResult(ParkActivity park, String zone, String floor, String color, String letter) {
        TextView colorLetter = (TextView) park.findViewById(R.id.wizardResultColorLetterTextView);
        assertEquals("PARCHEGGIO SELEZIONATO", text(park, R.id.wizardTextView));
        assertEquals(View.INVISIBLE, park.findViewById(R.id.wizardGridView).getVisibility());
        assertEquals(View.VISIBLE, park.findViewById(R.id.newWizardButton).getVisibility());
        assertEquals(zone, text(park, R.id.wizardResultZoneTextView));
        assertEquals(floor, text(park, R.id.wizardResultFloorTextView));
        assertEquals(letter, colorLetter.getText().toString());
        assertEquals(Color.parseColor(color), ((ColorDrawable) colorLetter.getBackground()).getColor());
    }

    @Test
    public void wizardSavesZoneFloorColorAndLetterAndShowsThemAfterRestart() {
        ParkActivity park = start();
        assertEquals(View.INVISIBLE, park.findViewById(R.id.cancelWizard).getVisibility());
        choose(park, "SELEZIONA IL PARCHEGGIO", 2, 0);
        assertEquals(View.VISIBLE, park.findViewById(R.id.cancelWizard).getVisibility());
        choose(park, "SELEZIONA IL PIANO", 2, 0);
        choose(park, "SELEZIONA IL COLORE", 2, 0);
        assertEquals(6, ((GridView) park.findViewById(R.id.wizardGridView)).getNumColumns());
        choose(park, "SELEZIONA LA LETTERA", 4, 1);

        assertResult(park, "ZONA A", "-1", "#D32F2F", "B");
        assertTrue(saved.exists());
        assertResult(start(), "ZONA A", "-1", "#D32F2F", "B");
    }

    @Test
    public void colorWithRangesAsksTheRangeBeforeTheLetter() {
        ParkActivity park = start();
        choose(park, "SELEZIONA IL PARCHEGGIO", 2, 0);
        choose(park, "SELEZIONA IL PIANO", 2, 1);
        choose(park, "SELEZIONA IL COLORE", 2, 1);
        GridView grid = (GridView) park.findViewById(R.id.wizardGridView);
        assertEquals("11-20", ((TextView) grid.getAdapter().getView(1, null, grid)).getText().toString());
        choose(park, "SELEZIONA IL RANGE", 2, 1);
        assertEquals("E", ((TextView) grid.getAdapter().getView(1, null, grid)).getText().toString());
        // the title stays on the range step while the letters show
        choose(park, null, 3, 1);

        assertResult(start(), "ZONA A", "0", "#FBC02D", "E");
    }

    @Test
    public void newParkAsksBeforeDiscardingAndCancelRestartsTheWizard() {
        ParkActivity park = start();
        choose(park, "SELEZIONA IL PARCHEGGIO", 2, 1);
        choose(park, "SELEZIONA IL PIANO", 1, 0);
        choose(park, "SELEZIONA IL COLORE", 1, 0);
        choose(park, "SELEZIONA LA LETTERA", 3, 2);

        click(park.findViewById(R.id.newWizardButton));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertResult(park, "ZONA B", "-1", "#7B1FA2", "C");
        assertTrue(saved.exists());

        click(park.findViewById(R.id.newWizardButton));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(saved.exists());
        assertEquals(View.VISIBLE, park.findViewById(R.id.wizardGridView).getVisibility());
        assertEquals(View.INVISIBLE, park.findViewById(R.id.wizardResultZoneTextView).getVisibility());

        choose(park, "SELEZIONA IL PARCHEGGIO", 2, 0);
        choose(park, "SELEZIONA IL PIANO", 2, 0);
        click(park.findViewById(R.id.cancelWizard));
        choose(park, "SELEZIONA IL PARCHEGGIO", 2, 0);
    }

    @Test
    public void voiceNoteIsRecordedPlayedStoppedAndOverwrittenOnlyAfterAsking() throws Exception {
        ParkActivity park = start();
        View stop = park.findViewById(R.id.stopButton);
        assertEquals(View.INVISIBLE, stop.getVisibility());

        click(park.findViewById(R.id.recButton));
        assertEquals(View.VISIBLE, stop.getVisibility());
        click(stop);
        assertEquals(View.INVISIBLE, stop.getVisibility());

        // what the device's recorder wrote
        File note = new File(Environment.getExternalStorageDirectory(), "park.3gp");
        new FileOutputStream(note).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(note.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        click(park.findViewById(R.id.playButton));
        assertEquals(View.VISIBLE, stop.getVisibility());
        click(stop);
        assertEquals(View.INVISIBLE, stop.getVisibility());

        click(park.findViewById(R.id.playButton));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, stop.getVisibility());

        click(park.findViewById(R.id.recButton));
        assertEquals(View.INVISIBLE, stop.getVisibility());
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(View.VISIBLE, stop.getVisibility());
    }
}
