/*
 * Guides the user through picking a parking spot on a grid, one level of a tree read from the
 * park.json asset at a time. The finished pick is kept in parkData.json on external storage, so it
 * is shown again on the next visit. The item click handler walks down the tree by replacing
 * wizardStructure with the clicked item's "child" list and switching wizardState, and
 * WizardAdapter redraws from both fields. Picks pile up in selectedPark until a non-map leaf
 * arrives, which saves and displays the result. A voice memo is recorded to one file and played
 * back from it, with one stop button for both.
 */
package com.dormetec.romaest.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ParkActivity extends Activity {

    /**
     * Steps of the wizard in the order the click handler moves through them: zone, floor, color,
     * then either range followed by letter, or letter directly when the color's children are plain
     * strings. The cell layout in the adapter and the grid's column count both depend on the
     * current value.
     */
    enum SGParkWizardState {
        SGParkWizardStateZone, SGParkWizardStateFloor, SGParkWizardStateColor, SGParkWizardStateLetter, SGParkWizardStateRange
    }

    GridView wizardGridView;
    TextView wizardTextView;
    Button newWizardButton;
    Button cancelButton;
    TextView wizardResultZoneTextView;
    TextView wizardResultFloorTextView;
    TextView wizardResultColorLetterTextView;

    /**
     * Current step. The click handler must update it before the adapter is notified, because
     * getView picks the cell layout from it.
     */
    SGParkWizardState wizardState;

    /**
     * The list shown at the current step: the whole parsed tree at the zone step, then the "child"
     * list of each clicked item. Items are maps with "text" or "color" plus "child", except at the
     * letter step, where they are the leaf values themselves.
     */
    List wizardStructure;
    /**
     * Picks made so far, in the order zone, floor, color and final letter, which is the order
     * showWizardResult reads by index 0 to 3. A range pick adds nothing, so the letter still lands
     * at index 3. Null means no saved result, which makes setupWizard start the wizard.
     */
    List selectedPark;


    /**
     * Non-null only while a recording runs; stop checks it first to decide whether the stop button
     * ends a recording or a playback.
     */
    MediaRecorder mRecorder;
    /**
     * Non-null while a playback is prepared or running; cleared on completion, on failure and by
     * stop.
     */
    MediaPlayer mPlayer;

    /**
     * Path of the one memo file on external storage; each recording overwrites it and play reads
     * it.
     */
    String mFileName;

    /**
     * Shown when a recording or playback starts and hidden again when it ends, whichever of the
     * two it was.
     */
    Button stopButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park);

        NavigationBarManager.attachToActivity(this, NavigationBarManager.NAVIGATION_BAR_NORMAL);

        setupAudio();
        setupWizard();
    }

    private void setupWizard() {
        wizardGridView = (GridView) findViewById(R.id.wizardGridView);
        wizardTextView = (TextView) findViewById(R.id.wizardTextView);
        newWizardButton = (Button) findViewById(R.id.newWizardButton);
        cancelButton = (Button) findViewById(R.id.cancelWizard);
        wizardResultColorLetterTextView = (TextView) findViewById(R.id.wizardResultColorLetterTextView);
        wizardResultFloorTextView = (TextView) findViewById(R.id.wizardResultFloorTextView);
        wizardResultZoneTextView = (TextView) findViewById(R.id.wizardResultZoneTextView);

        // Fills selectedPark from the saved file if it can be read and parsed; otherwise
        // selectedPark keeps its value, which is null on first launch and after
        // deleteWizardResult.
        loadWizardResult();

        if (selectedPark == null) {
            wizardGridView.setVisibility(View.VISIBLE);
            wizardTextView.setText("SELEZIONA IL PARCHEGGIO");
            cancelButton.setVisibility(View.INVISIBLE);

            // A fresh list that collects the picks of this run of the wizard.
            selectedPark = new ArrayList<Map<String,String>>();

            wizardState = SGParkWizardState.SGParkWizardStateZone;

            // Sets wizardStructure to the top level of the tree; if the asset can't be read or
            // parsed, the field is left unchanged.
            loadWizardStructure();

            // Zone cells take the full width in one column; later steps use the counts in
            // getColumnsForWizardState.
            wizardGridView.setNumColumns(getColumnsForWizardState(SGParkWizardState.SGParkWizardStateZone));

            wizardGridView.setAdapter(new WizardAdapter());

            wizardGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The position indexes the current level list, the same list the adapter draws
                    // from.
                    Object object = wizardStructure.get(i);
                    // A map is a branch to descend into; any other item is a leaf value and ends
                    // the wizard.
                    if (object instanceof Map) {
                        if (wizardState == SGParkWizardState.SGParkWizardStateZone) {
                            // Only the "text" entry is stored, so each pick is a one-entry map
                            // whose printed form getCleanSavedValue later splits.
                            HashMap itemMap = new HashMap<String,String>();
                            itemMap.put("text", ((Map)object).get("text").toString());
                            selectedPark.add(itemMap);

                            cancelButton.setVisibility(View.VISIBLE);

                            wizardTextView.setText("SELEZIONA IL PIANO");
                            wizardState = SGParkWizardState.SGParkWizardStateFloor;
                        } else if (wizardState == SGParkWizardState.SGParkWizardStateFloor) {
                            HashMap itemMap = new HashMap<String,String>();
                            itemMap.put("text", ((Map)object).get("text").toString());
                            selectedPark.add(itemMap);

                            wizardTextView.setText("SELEZIONA IL COLORE");
                            wizardState = SGParkWizardState.SGParkWizardStateColor;
                        } else if (wizardState == SGParkWizardState.SGParkWizardStateColor) {
                            // At the color step the "color" hex string is stored instead of a
                            // text.
                            HashMap itemMap = new HashMap<String,String>();
                            itemMap.put("color", ((Map)object).get("color").toString());
                            selectedPark.add(itemMap);

                            //Se secondo livello è un intervallo procedo con gli intervalli altrimenti con le lettere
                            ArrayList childObject = (ArrayList) ((Map)object).get("child");

                            Log.i("Park","class: " + childObject.get(0).getClass().getSimpleName());
                            // Only the first child is looked at. A string there means the color's
                            // children are the letters themselves, so the range step is skipped; a
                            // map means they are ranges whose own children hold the letters.
                            if (childObject.get(0) instanceof String) {
                                cancelButton.setVisibility(View.INVISIBLE);
                                wizardTextView.setText("SELEZIONA LA LETTERA");
                                wizardState = SGParkWizardState.SGParkWizardStateLetter;
                            }
                            else {
                                wizardTextView.setText("SELEZIONA IL RANGE");
                                wizardState = SGParkWizardState.SGParkWizardStateRange;
                            }
                        } else if (wizardState == SGParkWizardState.SGParkWizardStateRange) {
                            wizardState = SGParkWizardState.SGParkWizardStateLetter;
                        }

                        // Runs for every map click, after wizardState is set, so the next level
                        // and its layout change together.
                        wizardStructure = (List) ((Map)object).get("child");
 
                        WizardAdapter adapter = (WizardAdapter) wizardGridView.getAdapter();
                        // Column count and cell layout both follow the new state; notifying the
                        // same adapter makes the grid redraw every cell from the replaced list.
                        wizardGridView.setNumColumns(getColumnsForWizardState(wizardState));
                        adapter.notifyDataSetChanged();

                    }
                    else {
                        // The leaf is stored as it is, without a key, which is why
                        // showWizardResult prints index 3 directly instead of cleaning it.
                        selectedPark.add(object);

                        // Saving comes before showing. A failed save only shows a toast, and the
                        // result is still displayed.
                        saveWizardResult();
                        showWizardResult();
                    }
                }
            });
        }

        else {
           // A saved result exists, so the wizard grid isn't set up and the stored pick is shown
           // instead.
           showWizardResult();
        }
    }

    /**
     * Gives the grid's column count for a step, for example 6 for letters and 1 for zones. The
     * switch covers all five states, so the starting 0 is never returned.
     */
    int getColumnsForWizardState(SGParkWizardState wizardState) {
        int columns = 0;
        switch (wizardState) {
            case SGParkWizardStateZone:
                columns = 1;
                break;
            case SGParkWizardStateFloor:
                columns = 3;
                break;
            case SGParkWizardStateColor:
                columns = 3;
                break;
            case SGParkWizardStateRange:
                columns = 3;
                break;
            case SGParkWizardStateLetter:
                columns = 6;
                break;

        }

        return columns;

    }

    /**
     * Feeds the grid from the shared wizardStructure and wizardState fields rather than from its
     * own copy, so notifyDataSetChanged after changing those fields is enough to show a new step.
     */
    private class WizardAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return wizardStructure.size();
        }

        @Override
        public Object getItem(int i) {
            return wizardStructure.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Log.i("Park", "wizardState: " + wizardState);
            Log.i("Park", "wizardStructure: " + wizardStructure);
            // The passed-in view is never reused; a new cell is inflated on each call, so a cell
            // from an earlier step with another layout is never shown at the current one.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = null;
            if (wizardState == SGParkWizardState.SGParkWizardStateZone) {
                rowView = inflater.inflate(R.layout.park_zone_table, viewGroup, false);

                TextView parkZoneTextView = (TextView) rowView.findViewById(R.id.parkZoneTextView);
                parkZoneTextView.setText(((Map) wizardStructure.get(i)).get("text").toString());
            } else
            if (wizardState == SGParkWizardState.SGParkWizardStateFloor) {
                rowView = inflater.inflate(R.layout.park_floor_table, viewGroup, false);

                TextView parkFloorTextView = (TextView) rowView.findViewById(R.id.parkFloorTextView);
                parkFloorTextView.setText(((Map) wizardStructure.get(i)).get("text").toString());
            } else
            if (wizardState == SGParkWizardState.SGParkWizardStateColor) {
                rowView = inflater.inflate(R.layout.park_color_table, viewGroup, false);

                View parkColorView = rowView.findViewById(R.id.parkColorView);
                Log.i("PARK", "Color: #" + ((Map) wizardStructure.get(i)).get("color").toString());
                // Colors are stored without the hash sign, so it is added before parsing: "FF8800"
                // becomes "#FF8800". Color.parseColor throws IllegalArgumentException for a value
                // it can't read.
                parkColorView.setBackgroundColor(Color.parseColor("#" + ((Map) wizardStructure.get(i)).get("color").toString()));
            } else
            if (wizardState == SGParkWizardState.SGParkWizardStateRange) {
                rowView = inflater.inflate(R.layout.park_range_table, viewGroup, false);

                TextView parkRangeTextView = (TextView) rowView.findViewById(R.id.parkRangeTextView);
                // Range items are cast to HashMap rather than Map, so the parsed tree must hold
                // HashMap instances at this level.
                parkRangeTextView.setText(((HashMap) wizardStructure.get(i)).get("text").toString());
            } else
            if (wizardState == SGParkWizardState.SGParkWizardStateLetter) {
                rowView = inflater.inflate(R.layout.park_letter_table, viewGroup, false);

                TextView parkLetterTextView = (TextView) rowView.findViewById(R.id.parkLetterTextView);
                // Letter items are leaves, printed with toString whatever their type.
                parkLetterTextView.setText(wizardStructure.get(i).toString());
            }

            return rowView;
        }
    }


    /**
     * Reads the whole asset in one read sized by available(), decodes it as UTF-8 and turns the
     * JSON array into the list held in wizardStructure through JsonHelper. Both exceptions are
     * swallowed, leaving wizardStructure unchanged.
     */
    private void loadWizardStructure() {
        try {
            InputStream is = getAssets().open("park.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            String json = new String(buffer, "UTF-8");

            JSONArray jsonArray = new JSONArray(json);
            wizardStructure = JsonHelper.toList(jsonArray);


        } catch (IOException ex) {

        } catch (JSONException ex) {

        }

    }

    /**
     * Reads parkData.json the same way. A missing file throws FileNotFoundException, which is an
     * IOException, so selectedPark keeps its old value and setupWizard starts the wizard.
     */
    private void loadWizardResult() {
        String fileName = Environment.getExternalStorageDirectory().getAbsolutePath();
        fileName += "/parkData.json";

        try {
            FileInputStream fis = new FileInputStream(fileName);

            int size = fis.available();

            byte[] buffer = new byte[size];

            fis.read(buffer);

            fis.close();

            String json = new String(buffer, "UTF-8");

            Log.i("PARK", "json: " + json);

            JSONArray jsonArray = new JSONArray(json);
            selectedPark = JsonHelper.toList(jsonArray);


        } catch (IOException ex) {

        } catch (JSONException ex) {

        }


    }

    /**
     * Switches the screen from grid to result. Zone, floor and color come from the first three
     * picks and the letter from the fourth, and the letter's label is painted in the picked color.
     * It needs at least four entries in selectedPark.
     */
    private void showWizardResult() {
        wizardGridView.setVisibility(View.INVISIBLE);
        newWizardButton.setVisibility(View.VISIBLE);
        // Cancel deletes without asking, so only newPark is offered here.
        cancelButton.setVisibility(View.INVISIBLE);
        wizardResultColorLetterTextView.setVisibility(View.VISIBLE);
        wizardResultFloorTextView.setVisibility(View.VISIBLE);
        wizardResultZoneTextView.setVisibility(View.VISIBLE);

        wizardTextView.setText("PARCHEGGIO SELEZIONATO");
        String zone = getCleanSavedValue(selectedPark.get(0).toString());
        String floor = getCleanSavedValue(selectedPark.get(1).toString());
        String hexColor = "#" + getCleanSavedValue(selectedPark.get(2).toString());
        String letter = selectedPark.get(3).toString();

        wizardResultZoneTextView.setText(zone);
        wizardResultFloorTextView.setText(floor);

        int color = Color.parseColor(hexColor);
        Log.i("PARK", "color: " + color);
        wizardResultColorLetterTextView.setBackgroundColor(color);
        wizardResultColorLetterTextView.setText(letter);

    }

    /**
     * Takes the value out of a printed one-entry map: "{color=FF8800}" loses its braces to
     * "color=FF8800", and splitting on "=" gives "FF8800" at index 1. Anything after a second "="
     * in the value is dropped.
     */
    private String getCleanSavedValue(String originalValue) {
        return originalValue.replace("{","").replace("}","").split("=")[1];
    }

    /**
     * Asks before wiping the saved pick; only the SI answer restarts the wizard, and NO just
     * closes the dialog.
     */
    public void newPark(View view)
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("ATTENZIONE");
        builder.setMessage("Sei sicuro di voler cancellare il vecchio salvataggio?");

        builder.setPositiveButton("SI" , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The result views are hidden here, since setupWizard only shows the grid and
                // doesn't touch them.
                wizardGridView.setVisibility(View.VISIBLE);
                newWizardButton.setVisibility(View.INVISIBLE);
                wizardResultColorLetterTextView.setVisibility(View.INVISIBLE);
                wizardResultFloorTextView.setVisibility(View.INVISIBLE);
                wizardResultZoneTextView.setVisibility(View.INVISIBLE);
                // The file must be gone before setupWizard runs; otherwise its loadWizardResult
                // would read the old pick back and show it again.
                deleteWizardResult();
                setupWizard();
            }
        });

        builder.setNegativeButton("NO" , null);

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Restarts without a confirmation dialog, dropping the partial picks and any saved file, and
     * goes back to the zone step.
     */
    public void cancelWizard(View view) {
        deleteWizardResult();
        setupWizard();
    }

    private void saveWizardResult() {
        try {
            // Written as a JSON array so loadWizardResult can parse it back. A failure is shown,
            // since the result then lives only on this screen.
            String s = ((JSONArray) JsonHelper.toJSON(selectedPark)).toString();
            // Same path that loadWizardResult reads and deleteWizardResult removes.
            String fileName = Environment.getExternalStorageDirectory().getAbsolutePath();

            fileName += "/parkData.json";

            Log.i("PARK", "json: " + s);

            FileOutputStream fos = new FileOutputStream(fileName);
            fos.write(s.getBytes());

            fos.flush();
            fos.close();
        } catch (IOException | JSONException ex) {
            Toast.makeText(this, "Impossibile salvare il parcheggio", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The result of delete is ignored, so a missing file raises no error. Clearing selectedPark
     * makes setupWizard show the wizard, provided the file really went away.
     */
    private void deleteWizardResult()
    {
    String fileName = Environment.getExternalStorageDirectory().getAbsolutePath();

    fileName += "/parkData.json";

    File file = new File(fileName);
    file.delete();
        selectedPark = null;

    }







    /**
     * Only looks up the stop button and builds the memo path; no recorder or player exists until
     * rec or play.
     */
    private void setupAudio() {
        stopButton = (Button) findViewById(R.id.stopButton);
        mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
        mFileName += "/park.3gp";

    }

    /**
     * Plays the memo file from the start. A missing file fails in setDataSource or prepare with an
     * IOException, which releases the player and leaves the stop button hidden.
     */
    public void play(View view)
    {

        // A playback still running is ended first, so that its completion can't release this one.
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // The field still holds the player that just finished; clearing it lets stop and
                // onDestroy see that no playback is left.
                mPlayer.release();
                mPlayer = null;

                stopButton.setVisibility(View.INVISIBLE);
            }
        });
        try {

            mPlayer.setDataSource(mFileName);
            mPlayer.prepare();
            mPlayer.start();

            stopButton.setVisibility(View.VISIBLE);
        } catch (IOException e) {
            Log.e("PARK", "prepare() failed");
            mPlayer.release();
            mPlayer = null;
        }


    }

    private void startRecording() {
        // A recording still running is stopped first: the microphone takes one recorder.
        if (mRecorder != null) {
            stop(null);
        }
        mRecorder = new MediaRecorder();
        // The MediaRecorder calls must keep this order: source, then output format, then file and
        // encoder, then prepare and start. Calling them out of order throws IllegalStateException.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setOutputFile(mFileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            mRecorder.prepare();
            mRecorder.start();

            // The stop button shows only once start has succeeded.
            stopButton.setVisibility(View.VISIBLE);
        } catch (IOException e) {
            Log.e("PARK", "prepare() failed");
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * Asks before a recording overwrites an existing memo; without a file it records straight
     * away.
     */
    public void rec(View view)
    {

        File file = new File(mFileName);
        if (file.exists()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("ATTENZIONE");
            builder.setMessage("Sei sicuro di voler cancellare il vecchio salvataggio?");

            builder.setPositiveButton("SI" , new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startRecording();
                }
            });

            builder.setNegativeButton("NO" , null);

            AlertDialog alert = builder.create();
            alert.show();
        }
        else {
            startRecording();
        }
    }

    /**
     * Ends whichever of the two is active, checking the recorder first. A recorder is stopped
     * before release so the file is finished, while the player is only released. One of them is
     * expected to be active, as the stop button is only visible then.
     */
    public void stop(View view)
    {
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        } else {
            mPlayer.release();
            mPlayer = null;
        }

        stopButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen ends a recording and a playback still running, one stop each.
        if (mRecorder != null) {
            // The first call ends the recording and nulls mRecorder, so the second call, if a
            // player is left, falls through to the player branch.
            stop(null);
        }
        if (mPlayer != null) {
            stop(null);
        }
    }

}
