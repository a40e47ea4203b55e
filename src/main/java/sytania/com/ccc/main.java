/*
 * Builds a one-screen calculator and hands its inputs to procedures, which schedules the alarm.
 * onCreate keeps one BA per process and runs each module's _process_globals once. It then raises
 * activity_create, which puts ten level rows, four number fields, five check boxes, a volume bar
 * and three buttons inside a ScrollView. Each button raises <name>_click through processBA, which
 * reaches the static sub of that name in this class. Emptied buttons stamp the time into the
 * emptied-time arrays; Set alarm copies every widget into statics of procedures and main, then
 * calls procedures._calculatealarmtime, so the tables from _process_globals must exist before the
 * screen is built.
 */
package sytania.com.ccc;

import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class main extends android.app.Activity {
	/**
	 * The latest created instance; the static subs below reach the widgets only through it, so a
	 * new activity instance replaces the one they act on.
	 */
	public static main mostCurrent;
	public static BA processBA;
	/**
	 * Tests reset it together with processBA so the globals run again.
	 */
	static boolean processGlobalsRun = false;

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// Null only before the first activity of this process; an activity recreated in the same
		// process reuses the BA and reports isFirst false.
		boolean isFirst = processBA == null;
		if (isFirst) {
			processBA = new BA(this, null, null, "sytania.com.ccc", "sytania.com.ccc.main");
			// Registers this class's subs by name so that event strings such as activity_create or
			// setalarm_click find their methods.
			processBA.loadHtSubs(this.getClass());
		}
		// Has to run before activity_create: levelRow reads _goldlevels.length and the Emptied
		// buttons capture the emptied-time arrays, and all of these are null until
		// _process_globals runs.
		initializeProcessGlobals();
		BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
		// allowDuringPause is true and a missing sub is not an error; isFirst arrives as
		// _activity_create's _firsttime, which that sub does not read.
		processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
	}

	/** Runs the process globals of every module once per process. */
	public static void initializeProcessGlobals() {
		if (processGlobalsRun == false) {
			// Set before the calls, so an exception from any module still leaves the flag true and
			// later creations skip all three.
			processGlobalsRun = true;
			try {
				main._process_globals();
				procedures._process_globals();
				alarmservice._process_globals();
			} catch (Exception e) {
				// The _process_globals subs declare Exception, so a checked failure is rethrown
				// unchecked and aborts onCreate.
				throw new RuntimeException(e);
			}
		}
	}

	/** A row of the list: a label, a level spinner ("-" is not built) and an Emptied button. */
	private Spinner levelRow(LinearLayout list, String label, int[][] levels, long[] emptiedTimes, int index) {
		LinearLayout row = new LinearLayout(this);
		TextView name = new TextView(this);
		name.setText(label);
		row.addView(name);
		// One entry per table row: an 11-row table gives "-" and "1" to "10", so a spinner's
		// position is the table row of its level.
		String[] entries = new String[levels.length];
		entries[0] = "-";
		for (int level = 1; level < levels.length; level++)
			entries[level] = String.valueOf(level);
		Spinner spinner = new Spinner(this);
		spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, entries));
		row.addView(spinner);
		// The array and the index become the click's arguments, so pressing Emptied writes into
		// this very array at this row's slot.
		row.addView(button("Emptied", "emptied", emptiedTimes, index));
		list.addView(row);
		return spinner;
	}

	private Button button(String text, String eventName, Object... params) {
		Button button = new Button(this);
		button.setText(text);
		// Raises <eventName>_click with the arguments fixed at creation; the three buttons built
		// without arguments reach subs that take none.
		button.setOnClickListener(v -> processBA.raiseEvent(v, eventName + "_click", params));
		return button;
	}

	private EditText numberField(LinearLayout list, String hint) {
		EditText field = new EditText(this);
		field.setHint(hint);
		// Digits only, with no sign or decimal point, so number() gets plain digits; more digits
		// than a long holds still make Long.parseLong throw.
		field.setInputType(InputType.TYPE_CLASS_NUMBER);
		list.addView(field);
		return field;
	}

	private CheckBox checkBox(LinearLayout list, String text) {
		CheckBox box = new CheckBox(this);
		box.setText(text);
		list.addView(box);
		return box;
	}

	/** An empty field counts as 0. */
	private static long number(EditText field) {
		String text = field.getText().toString();
		// For example "" gives 0 and "150" gives 150.
		return text.length() == 0 ? 0 : Long.parseLong(text);
	}

public static String _apptitle = "";
public static long _tijdnu = 0L;
public static int[][] _goldlevels = null;
public static int[][] _manalevels = null;
public static int[][] _mana = null;
/**
 * Per building, the time in ms of its last Emptied press; _process_globals starts every slot at
 * the process start.
 */
public static long[] _goldemptyminetime = null;
public static long[] _manaemptymilltime = null;
public static long _currentgoldvar = 0L;
/**
 * Filled from the four fields by _setalarm_click; unlike the levels and check boxes, these stay in
 * main and are not copied to procedures.
 */
public static long _targetgoldvar = 0L;
public static long _currentmanavar = 0L;
public static long _targetmanavar = 0L;
/**
 * Index i is the row of building i + 1; these are instance fields, set on each creation and read
 * through mostCurrent.
 */
public Spinner[] _goldspinner = new Spinner[5];
public Spinner[] _manaspinner = new Spinner[5];
public EditText _currentgold = null;
public EditText _targetgold = null;
public EditText _currentmana = null;
public EditText _targetmana = null;
public CheckBox _goldalarm = null;
public CheckBox _goldguard = null;
public CheckBox _manaalarm = null;
public CheckBox _managuard = null;
public CheckBox _sound = null;
public SeekBar _volume = null;

/**
 * Builds the whole screen on every creation, first or not, and keeps each widget in a field of
 * mostCurrent for _setalarm_click.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
LinearLayout list = new LinearLayout(mostCurrent);
list.setOrientation(LinearLayout.VERTICAL);
for (int i = 0; i < 5; i++) {
mostCurrent._goldspinner[i] = mostCurrent.levelRow(list, "Gold mine " + (i + 1), _goldlevels, _goldemptyminetime, i);
}
for (int i = 0; i < 5; i++) {
mostCurrent._manaspinner[i] = mostCurrent.levelRow(list, "Mana mill " + (i + 1), _manalevels, _manaemptymilltime, i);
}
mostCurrent._currentgold = mostCurrent.numberField(list, "Current gold");
mostCurrent._targetgold = mostCurrent.numberField(list, "Target gold");
mostCurrent._currentmana = mostCurrent.numberField(list, "Current mana");
mostCurrent._targetmana = mostCurrent.numberField(list, "Target mana");
mostCurrent._goldalarm = mostCurrent.checkBox(list, "Gold alarm");
mostCurrent._goldguard = mostCurrent.checkBox(list, "Gold guard");
mostCurrent._manaalarm = mostCurrent.checkBox(list, "Mana alarm");
mostCurrent._managuard = mostCurrent.checkBox(list, "Mana guard");
mostCurrent._sound = mostCurrent.checkBox(list, "Sound");
// volume 0..10
mostCurrent._volume = new SeekBar(mostCurrent);
// Progress runs from 0 to 10 and is passed on unchanged as procedures._mpvolume.
mostCurrent._volume.setMax(10);
list.addView(mostCurrent._volume);
list.addView(mostCurrent.button("Set alarm", "setalarm"));
list.addView(mostCurrent.button("Cancel alarm", "cancelalarm"));
list.addView(mostCurrent.button("Cancel mana alarm", "cancelmanaalarm"));
// A ScrollView takes one direct child, so every widget sits in the single vertical list.
ScrollView scroll = new ScrollView(mostCurrent);
scroll.addView(list);
mostCurrent.setContentView(scroll);
return "";
}
public static String  _cancelalarm_click() throws Exception{
// The cancelling is done in procedures; this sub only passes it the process BA.
return procedures._cancelalarm_click(processBA);
}
public static String  _cancelmanaalarm_click() throws Exception{
return procedures._cancelmanaalarm_click(processBA);
}
public static String  _emptied_click(long[] _emptiedtimes,int _index) throws Exception{
// The params captured by levelRow pick the array and the slot; a later press overwrites the time,
// so the building counts as emptied now.
_emptiedtimes[_index] = Common.DateTime.getNow();
return "";
}
/**
 * Run by initializeProcessGlobals once per process, so the tables and emptied times survive
 * activity recreation.
 */
public static String  _process_globals() throws Exception{
_apptitle = "CCC";
_tijdnu = 0L;
// The app's own level tables: row n is level n as [rate per hour, capacity]; row 0 is not built.
_goldlevels = new int[][] {{0, 0}, {300, 1500}, {400, 2200}, {500, 3000}, {650, 4000}, {800, 5200},
		{1000, 6500}, {1200, 8000}, {1450, 10000}, {1700, 12500}, {2000, 15000}};
// Same shape as the gold table: row n is mana level n as [rate per hour, capacity], and row 0 is
// zeroed for the "-" entry.
_manalevels = new int[][] {{0, 0}, {150, 750}, {200, 1100}, {260, 1500}, {330, 2000}, {410, 2600},
		{500, 3300}, {600, 4100}, {720, 5000}, {850, 6100}, {1000, 7500}};
// Rows 1 to 5 hold the [rate, capacity] of each mana mill's level, like procedures._gold.
_mana = new int[(int) (6)][(int) (2)];
_goldemptyminetime = new long[(int) (5)];
_manaemptymilltime = new long[(int) (5)];
// A building never marked as emptied counts from the process start.
java.util.Arrays.fill(_goldemptyminetime, Common.DateTime.getNow());
java.util.Arrays.fill(_manaemptymilltime, Common.DateTime.getNow());
_currentgoldvar = 0L;
_targetgoldvar = 0L;
_currentmanavar = 0L;
_targetmanavar = 0L;
return "";
}
/** Copies the screen into the globals that procedures reads, then schedules the alarm. */
public static String  _setalarm_click() throws Exception{
// Positions run from 0 to 10 as chosen, and 0 means "-".
procedures._spinnerindex1 = mostCurrent._goldspinner[0].getSelectedItemPosition();
procedures._spinnerindex2 = mostCurrent._goldspinner[1].getSelectedItemPosition();
procedures._spinnerindex3 = mostCurrent._goldspinner[2].getSelectedItemPosition();
procedures._spinnerindex4 = mostCurrent._goldspinner[3].getSelectedItemPosition();
procedures._spinnerindex5 = mostCurrent._goldspinner[4].getSelectedItemPosition();
procedures._mspinnerindex1 = mostCurrent._manaspinner[0].getSelectedItemPosition();
procedures._mspinnerindex2 = mostCurrent._manaspinner[1].getSelectedItemPosition();
procedures._mspinnerindex3 = mostCurrent._manaspinner[2].getSelectedItemPosition();
procedures._mspinnerindex4 = mostCurrent._manaspinner[3].getSelectedItemPosition();
procedures._mspinnerindex5 = mostCurrent._manaspinner[4].getSelectedItemPosition();
// Row i takes the table row chosen by building i's spinner, starting from 1, so row 0 is left as
// it is; for example, gold mine 1 at position 2 gets {400, 2200}. clone keeps the level tables
// from being shared with the copies.
for (int i = 1; i <= 5; i++) {
procedures._gold[i] = _goldlevels[mostCurrent._goldspinner[i - 1].getSelectedItemPosition()].clone();
_mana[i] = _manalevels[mostCurrent._manaspinner[i - 1].getSelectedItemPosition()].clone();
}
// Read through number(), so an empty field counts as 0.
_currentgoldvar = number(mostCurrent._currentgold);
_targetgoldvar = number(mostCurrent._targetgold);
_currentmanavar = number(mostCurrent._currentmana);
_targetmanavar = number(mostCurrent._targetmana);
procedures._goldalarmset = mostCurrent._goldalarm.isChecked();
procedures._goldguardset = mostCurrent._goldguard.isChecked();
procedures._manaalarmset = mostCurrent._manaalarm.isChecked();
procedures._managuardset = mostCurrent._managuard.isChecked();
procedures._mpsound = mostCurrent._sound.isChecked();
procedures._mpvolume = mostCurrent._volume.getProgress();
procedures._iconstring = "alarmccc";
// Comes last so that every value above is set before procedures works out the alarm time.
procedures._calculatealarmtime(processBA);
return "";
}
}
