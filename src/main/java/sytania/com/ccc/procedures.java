/*
 * Computes when gold and mana stores will fill up or reach a target, and schedules one alarm
 * service start for the earliest enabled case. Per-mine hourly rates and capacities come from
 * main's level tables, picked by the spinner indices held here, together with the time since each
 * mine or mill was emptied. _calculatealarmtime turns these into seconds, folds them into one gold
 * and one mana delay, and passes the chosen delay to _settimealarm. That method starts the alarm
 * service at that time and posts notification 1, which the cancel handlers remove along with the
 * schedule. All state is static and is reset by _process_globals.
 */
package sytania.com.ccc;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.NotificationWrapper;

public class procedures {
/**
 * The static methods reach main and alarmservice through this single instance's fields.
 */
private static procedures mostCurrent = new procedures();
public static NotificationWrapper _noti = null;
public static long _goldaantal = 0L;
/**
 * Six rows of two ints. The gold target calculation sums column 0 of rows 1 to 5, so row 0 is not
 * read there.
 */
public static int[][] _gold = null;
/**
 * One entry per gold mine, holding the seconds until that mine is full, as computed in
 * _calculatealarmtime.
 */
public static long[] _goldseconden = null;
/**
 * The earliest full time across the gold mines, in seconds. It may later be lowered to the target
 * time and then used as the gold delay.
 */
public static long _goldsecondenminimum = 0L;
public static long _goldtargetminimum = 0L;
public static long[] _manaseconden = null;
public static long _manasecondenminimum = 0L;
public static long _manatargetminimum = 0L;
public static int[] _goldpercentage = null;
public static int[] _manapercentage = null;
/**
 * The amount stored in each of the five gold mines at the last calculation.
 */
public static long _gstore1 = 0L;
public static long _gstore2 = 0L;
public static long _gstore3 = 0L;
public static long _gstore4 = 0L;
public static long _gstore5 = 0L;
public static long _mstore1 = 0L;
public static long _mstore2 = 0L;
public static long _mstore3 = 0L;
public static long _mstore4 = 0L;
public static long _mstore5 = 0L;
/**
 * The selected row of main's level table for each gold mine, cast to int when used as an index.
 */
public static long _spinnerindex1 = 0L;
public static long _spinnerindex2 = 0L;
public static long _spinnerindex3 = 0L;
public static long _spinnerindex4 = 0L;
public static long _spinnerindex5 = 0L;
public static long _mspinnerindex1 = 0L;
public static long _mspinnerindex2 = 0L;
public static long _mspinnerindex3 = 0L;
public static long _mspinnerindex4 = 0L;
public static long _mspinnerindex5 = 0L;
public static boolean _isalarm = false;
public static String _iconstring = "";
/**
 * The alarmset flags enable the target alarm and the guardset flags enable the full-store alarm.
 * _calculatealarmtime reads all four.
 */
public static boolean _goldalarmset = false;
public static boolean _manaalarmset = false;
public static boolean _goldguardset = false;
public static boolean _managuardset = false;
public static boolean _manaflag = false;
public static boolean _goldflag = false;
public static boolean _alarmactive = false;
/**
 * _mpvolume is on a 0 to 10 scale and _mpsound turns playback on; the alarm service reads both.
 */
public static float _mpvolume = 0f;
public static boolean _mpsound = false;
public Common __c = null;
public sytania.com.ccc.main _main = null;
public sytania.com.ccc.slidingpanels _slidingpanels = null;
public sytania.com.ccc.alarmservice _alarmservice = null;

/**
 * The class has only static members that are reached directly, so this always throws.
 */
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
    
/**
 * Reads main's level tables, empty times and current and target amounts, so main must have filled
 * them first. Each call recomputes every value and may schedule a new alarm.
 */
public static String  _calculatealarmtime(anywheresoftware.b4a.BA _ba) throws Exception{
// The current time is taken through date and time strings and stored in main's _tijdnu for the
// elapsed-time terms below.
mostCurrent._main._tijdnu = anywheresoftware.b4a.keywords.Common.DateTime.DateTimeParse(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
// amount produced by each mine since it was last emptied
_gstore1 = anywheresoftware.b4a.keywords.Common.Round(((mostCurrent._main._goldlevels[(int) (_spinnerindex1)][(int) (0)]/(double)3600)*((mostCurrent._main._tijdnu-mostCurrent._main._goldemptyminetime[(int) (0)])/(double)1000)));
// Each store is the hourly rate in column 0 divided by 3600, times the seconds since emptying. For
// example, 3600 per hour after 1800000 ms gives 3600 / 3600 * 1800 = 1800.
_gstore2 = anywheresoftware.b4a.keywords.Common.Round(((mostCurrent._main._goldlevels[(int) (_spinnerindex2)][(int) (0)]/(double)3600)*((mostCurrent._main._tijdnu-mostCurrent._main._goldemptyminetime[(int) (1)])/(double)1000)));
_gstore3 = anywheresoftware.b4a.keywords.Common.Round(((mostCurrent._main._goldlevels[(int) (_spinnerindex3)][(int) (0)]/(double)3600)*((mostCurrent._main._tijdnu-mostCurrent._main._goldemptyminetime[(int) (2)])/(double)1000)));
_gstore4 = anywheresoftware.b4a.keywords.Common.Round(((mostCurrent._main._goldlevels[(int) (_spinnerindex4)][(int) (0)]/(double)3600)*((mostCurrent._main._tijdnu-mostCurrent._main._goldemptyminetime[(int) (3)])/(double)1000)));
_gstore5 = anywheresoftware.b4a.keywords.Common.Round(((mostCurrent._main._goldlevels[(int) (_spinnerindex5)][(int) (0)]/(double)3600)*((mostCurrent._main._tijdnu-mostCurrent._main._goldemptyminetime[(int) (4)])/(double)1000)));
// seconds until each mine is full
_goldseconden[(int) (0)] = (long) (anywheresoftware.b4a.keywords.Common.Round(((mostCurrent._main._goldlevels[(int) (_spinnerindex1)][(int) (1)]-_gstore1)/(double)mostCurrent._main._goldlevels[(int) (_spinnerindex1)][(int) (0)])*3600));
// Seconds to full are the capacity in column 1 minus the stored amount, divided by the hourly
// rate, times 3600. With capacity 5000 and 1800 stored at 3600 per hour, that is 3200 seconds. A
// mine already past capacity gives a negative value.
_goldseconden[(int) (1)] = (long) (anywheresoftware.b4a.keywords.Common.Round(((mostCurrent._main._goldlevels[(int) (_spinnerindex2)][(int) (1)]-_gstore2)/(double)mostCurrent._main._goldlevels[(int) (_spinnerindex2)][(int) (0)])*3600));
_goldseconden[(int) (2)] = (long) (anywheresoftware.b4a.keywords.Common.Round(((mostCurrent._main._goldlevels[(int) (_spinnerindex3)][(int) (1)]-_gstore3)/(double)mostCurrent._main._goldlevels[(int) (_spinnerindex3)][(int) (0)])*3600));
_goldseconden[(int) (3)] = (long) (anywheresoftware.b4a.keywords.Common.Round(((mostCurrent._main._goldlevels[(int) (_spinnerindex4)][(int) (1)]-_gstore4)/(double)mostCurrent._main._goldlevels[(int) (_spinnerindex4)][(int) (0)])*3600));
_goldseconden[(int) (4)] = (long) (anywheresoftware.b4a.keywords.Common.Round(((mostCurrent._main._goldlevels[(int) (_spinnerindex5)][(int) (1)]-_gstore5)/(double)mostCurrent._main._goldlevels[(int) (_spinnerindex5)][(int) (0)])*3600));
// The start value for the minimum. It stays 99999999 when every selected level has a zero rate.
_goldsecondenminimum = (long) (99999999);
// A zero hourly rate makes the quotient above a division by zero, so that mine is left out of the
// minimum.
if (mostCurrent._main._goldlevels[(int) (_spinnerindex1)][(int) (0)]!=0) { 
if (_goldsecondenminimum>_goldseconden[(int) (0)]) { 
_goldsecondenminimum = _goldseconden[(int) (0)];
 };
 };
if (mostCurrent._main._goldlevels[(int) (_spinnerindex2)][(int) (0)]!=0) { 
if (_goldsecondenminimum>_goldseconden[(int) (1)]) { 
_goldsecondenminimum = _goldseconden[(int) (1)];
 };
 };
if (mostCurrent._main._goldlevels[(int) (_spinnerindex3)][(int) (0)]!=0) { 
if (_goldsecondenminimum>_goldseconden[(int) (2)]) { 
_goldsecondenminimum = _goldseconden[(int) (2)];
 };
 };
if (mostCurrent._main._goldlevels[(int) (_spinnerindex4)][(int) (0)]!=0) { 
if (_goldsecondenminimum>_goldseconden[(int) (3)]) { 
_goldsecondenminimum = _goldseconden[(int) (3)];
 };
 };
if (mostCurrent._main._goldlevels[(int) (_spinnerindex5)][(int) (0)]!=0) { 
if (_goldsecondenminimum>_goldseconden[(int) (4)]) { 
_goldsecondenminimum = _goldseconden[(int) (4)];
 };
 };
// seconds until the target amount is reached
_goldtargetminimum = (long) (anywheresoftware.b4a.keywords.Common.Round(((mostCurrent._main._targetgoldvar-(mostCurrent._main._currentgoldvar+_gstore1+_gstore2+_gstore3+_gstore4+_gstore5))/(double)(_gold[(int) (1)][(int) (0)]+_gold[(int) (2)][(int) (0)]+_gold[(int) (3)][(int) (0)]+_gold[(int) (4)][(int) (0)]+_gold[(int) (5)][(int) (0)]))*3600));
// The mana block repeats the gold steps using main's mana levels, the mill empty times and the
// mspinner indices.
_mstore1 = anywheresoftware.b4a.keywords.Common.Round(((mostCurrent._main._manalevels[(int) (_mspinnerindex1)][(int) (0)]/(double)3600)*((mostCurrent._main._tijdnu-mostCurrent._main._manaemptymilltime[(int) (0)])/(double)1000)));
_mstore2 = anywheresoftware.b4a.keywords.Common.Round(((mostCurrent._main._manalevels[(int) (_mspinnerindex2)][(int) (0)]/(double)3600)*((mostCurrent._main._tijdnu-mostCurrent._main._manaemptymilltime[(int) (1)])/(double)1000)));
_mstore3 = anywheresoftware.b4a.keywords.Common.Round(((mostCurrent._main._manalevels[(int) (_mspinnerindex3)][(int) (0)]/(double)3600)*((mostCurrent._main._tijdnu-mostCurrent._main._manaemptymilltime[(int) (2)])/(double)1000)));
_mstore4 = anywheresoftware.b4a.keywords.Common.Round(((mostCurrent._main._manalevels[(int) (_mspinnerindex4)][(int) (0)]/(double)3600)*((mostCurrent._main._tijdnu-mostCurrent._main._manaemptymilltime[(int) (3)])/(double)1000)));
_mstore5 = anywheresoftware.b4a.keywords.Common.Round(((mostCurrent._main._manalevels[(int) (_mspinnerindex5)][(int) (0)]/(double)3600)*((mostCurrent._main._tijdnu-mostCurrent._main._manaemptymilltime[(int) (4)])/(double)1000)));
_manaseconden[(int) (0)] = (long) (anywheresoftware.b4a.keywords.Common.Round(((mostCurrent._main._manalevels[(int) (_mspinnerindex1)][(int) (1)]-_mstore1)/(double)mostCurrent._main._manalevels[(int) (_mspinnerindex1)][(int) (0)])*3600));
_manaseconden[(int) (1)] = (long) (anywheresoftware.b4a.keywords.Common.Round(((mostCurrent._main._manalevels[(int) (_mspinnerindex2)][(int) (1)]-_mstore2)/(double)mostCurrent._main._manalevels[(int) (_mspinnerindex2)][(int) (0)])*3600));
_manaseconden[(int) (2)] = (long) (anywheresoftware.b4a.keywords.Common.Round(((mostCurrent._main._manalevels[(int) (_mspinnerindex3)][(int) (1)]-_mstore3)/(double)mostCurrent._main._manalevels[(int) (_mspinnerindex3)][(int) (0)])*3600));
_manaseconden[(int) (3)] = (long) (anywheresoftware.b4a.keywords.Common.Round(((mostCurrent._main._manalevels[(int) (_mspinnerindex4)][(int) (1)]-_mstore4)/(double)mostCurrent._main._manalevels[(int) (_mspinnerindex4)][(int) (0)])*3600));
_manaseconden[(int) (4)] = (long) (anywheresoftware.b4a.keywords.Common.Round(((mostCurrent._main._manalevels[(int) (_mspinnerindex5)][(int) (1)]-_mstore5)/(double)mostCurrent._main._manalevels[(int) (_mspinnerindex5)][(int) (0)])*3600));
_manasecondenminimum = (long) (99999999);
if (mostCurrent._main._manalevels[(int) (_mspinnerindex1)][(int) (0)]!=0) { 
if (_manasecondenminimum>_manaseconden[(int) (0)]) { 
_manasecondenminimum = _manaseconden[(int) (0)];
 };
 };
if (mostCurrent._main._manalevels[(int) (_mspinnerindex2)][(int) (0)]!=0) { 
if (_manasecondenminimum>_manaseconden[(int) (1)]) { 
_manasecondenminimum = _manaseconden[(int) (1)];
 };
 };
if (mostCurrent._main._manalevels[(int) (_mspinnerindex3)][(int) (0)]!=0) { 
if (_manasecondenminimum>_manaseconden[(int) (2)]) { 
_manasecondenminimum = _manaseconden[(int) (2)];
 };
 };
if (mostCurrent._main._manalevels[(int) (_mspinnerindex4)][(int) (0)]!=0) { 
if (_manasecondenminimum>_manaseconden[(int) (3)]) { 
_manasecondenminimum = _manaseconden[(int) (3)];
 };
 };
if (mostCurrent._main._manalevels[(int) (_mspinnerindex5)][(int) (0)]!=0) { 
if (_manasecondenminimum>_manaseconden[(int) (4)]) { 
_manasecondenminimum = _manaseconden[(int) (4)];
 };
 };
// Target seconds are the missing amount divided by the summed hourly rates of rows 1 to 5, times
// 3600. For example, target 10000, current 2000 and 3000 stored leave 5000, which at 2500 per hour
// in total is 7200 seconds. Gold sums this class's _gold, while mana sums main's _mana.
_manatargetminimum = (long) (anywheresoftware.b4a.keywords.Common.Round(((mostCurrent._main._targetmanavar-(mostCurrent._main._currentmanavar+_mstore1+_mstore2+_mstore3+_mstore4+_mstore5))/(double)(mostCurrent._main._mana[(int) (1)][(int) (0)]+mostCurrent._main._mana[(int) (2)][(int) (0)]+mostCurrent._main._mana[(int) (3)][(int) (0)]+mostCurrent._main._mana[(int) (4)][(int) (0)]+mostCurrent._main._mana[(int) (5)][(int) (0)]))*3600));
// disabled alarms get a value far in the future
if (_goldguardset==anywheresoftware.b4a.keywords.Common.False) { 
_goldsecondenminimum = (long) (999999999);
 };
if (_managuardset==anywheresoftware.b4a.keywords.Common.False) { 
_manasecondenminimum = (long) (999999999);
 };
if (_goldalarmset==anywheresoftware.b4a.keywords.Common.False) { 
_goldtargetminimum = (long) (999999999);
 };
if (_manaalarmset==anywheresoftware.b4a.keywords.Common.False) { 
_manatargetminimum = (long) (999999999);
 };
// The flags record which kinds have at least one alarm enabled, and every call recomputes them.
_manaflag = anywheresoftware.b4a.keywords.Common.False;
_goldflag = anywheresoftware.b4a.keywords.Common.False;
// Since == binds before &&, this tests that both mana flags are true. The earlier of full time and
// target time then wins: full in 3200 s and target in 7200 s keeps 3200.
if (_manaalarmset && _managuardset==anywheresoftware.b4a.keywords.Common.True) { 
if (_manasecondenminimum>_manatargetminimum) { 
_manasecondenminimum = _manatargetminimum;
 };
_manaflag = anywheresoftware.b4a.keywords.Common.True;
 }else {
// With only the target alarm on, its time replaces the full-store minimum. With only the guard on,
// the full-store minimum stays as computed.
if (_manaalarmset) { 
_manasecondenminimum = _manatargetminimum;
_manaflag = anywheresoftware.b4a.keywords.Common.True;
 };
if (_managuardset) { 
_manaflag = anywheresoftware.b4a.keywords.Common.True;
 };
 };
// Gold follows the same three cases as mana.
if (_goldalarmset && _goldguardset==anywheresoftware.b4a.keywords.Common.True) { 
if (_goldsecondenminimum>_goldtargetminimum) { 
_goldsecondenminimum = _goldtargetminimum;
 };
_goldflag = anywheresoftware.b4a.keywords.Common.True;
 }else {
if (_goldalarmset) { 
_goldsecondenminimum = _goldtargetminimum;
_goldflag = anywheresoftware.b4a.keywords.Common.True;
 };
if (_goldguardset) { 
_goldflag = anywheresoftware.b4a.keywords.Common.True;
 };
 };
// schedule the earliest of the active alarms
if (_goldflag && _manaflag==anywheresoftware.b4a.keywords.Common.True) { 
// When both kinds are active, the smaller delay is scheduled after seconds are turned into
// milliseconds. Equal values take the mana branch with the same result.
if (_manasecondenminimum>_goldsecondenminimum) { 
_settimealarm(_ba,(long) (1000*_goldsecondenminimum));
 }else {
_settimealarm(_ba,(long) (1000*_manasecondenminimum));
 };
 }else {
// Only one flag can be true in this branch, so at most one schedule call is made. With neither
// flag set, no new alarm is scheduled.
if (_goldflag) { 
_settimealarm(_ba,(long) (1000*_goldsecondenminimum));
 };
if (_manaflag) { 
_settimealarm(_ba,(long) (1000*_manasecondenminimum));
 };
 };
return "";
}
/**
 * Removes notification 1, stops the alarm service and cancels its pending scheduled start.
 */
public static String  _cancelalarm_click(anywheresoftware.b4a.BA _ba) throws Exception{
_noti.Cancel((int) (1));
anywheresoftware.b4a.keywords.Common.StopService(_ba,mostCurrent._alarmservice.getObject());
anywheresoftware.b4a.keywords.Common.CancelScheduledService(_ba,mostCurrent._alarmservice.getObject());
return "";
}
public static String  _cancelmanaalarm_click(anywheresoftware.b4a.BA _ba) throws Exception{
// Removes notification id 1, the one _settimealarm posts, and stops and unschedules the same
// alarm service as the gold cancel.
_noti.Cancel((int) (1));
anywheresoftware.b4a.keywords.Common.StopService(_ba,mostCurrent._alarmservice.getObject());
anywheresoftware.b4a.keywords.Common.CancelScheduledService(_ba,mostCurrent._alarmservice.getObject());
return "";
}
public static String  _globals(anywheresoftware.b4a.BA _ba) throws Exception{
return "";
}
/**
 * The other methods index the arrays and use _noti, which stay null until this runs.
 */
public static String  _process_globals() throws Exception{
_noti = new anywheresoftware.b4a.objects.NotificationWrapper();
_goldaantal = 0L;
// Builds a 6 by 2 int matrix row by row, because the outer array starts with null rows.
_gold = new int[(int) (6)][];
{
int length = _gold.length;
int columns = (int) (2);
for (int i = 0;i < length;i++) {
_gold[i] = new int[columns];
}
}
;
// Five slots per resource, one for each mine or mill, while the percentage arrays hold six.
_goldseconden = new long[(int) (5)];
_goldsecondenminimum = 0L;
_goldtargetminimum = 0L;
_manaseconden = new long[(int) (5)];
_manasecondenminimum = 0L;
_manatargetminimum = 0L;
_goldpercentage = new int[(int) (6)];
_manapercentage = new int[(int) (6)];
_gstore1 = 0L;
_gstore2 = 0L;
_gstore3 = 0L;
_gstore4 = 0L;
_gstore5 = 0L;
_mstore1 = 0L;
_mstore2 = 0L;
_mstore3 = 0L;
_mstore4 = 0L;
_mstore5 = 0L;
_spinnerindex1 = 0L;
_spinnerindex2 = 0L;
_spinnerindex3 = 0L;
_spinnerindex4 = 0L;
_spinnerindex5 = 0L;
_mspinnerindex1 = 0L;
_mspinnerindex2 = 0L;
_mspinnerindex3 = 0L;
_mspinnerindex4 = 0L;
_mspinnerindex5 = 0L;
_isalarm = false;
_iconstring = "";
_goldalarmset = false;
_manaalarmset = false;
_goldguardset = false;
_managuardset = false;
_manaflag = false;
_goldflag = false;
_alarmactive = false;
_mpvolume = 0f;
_mpsound = false;
return "";
}
/**
 * The parameter is the delay in milliseconds. Calling this replaces any earlier schedule of
 * the service and the ongoing notification id 1, so only one alarm is pending at a time.
 */
public static String  _settimealarm(anywheresoftware.b4a.BA _ba,long _millis) throws Exception{
// The alarm time is formatted to date and time strings and parsed back, so _when keeps only what
// those formats hold. It is used only in the notification text.
long _when = 0L;
_when = anywheresoftware.b4a.keywords.Common.DateTime.DateTimeParse(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()+_millis),anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()+_millis));
// The service is scheduled for now plus the delay, reading the clock again rather than reusing
// _when.
anywheresoftware.b4a.keywords.Common.StartServiceAt(_ba,mostCurrent._alarmservice.getObject(),anywheresoftware.b4a.keywords.Common.DateTime.getNow()+_millis,anywheresoftware.b4a.keywords.Common.True);
_noti.Initialize();
// The light and ongoing flags and the icon name from _iconstring are set before Notify.
_noti.setLight(anywheresoftware.b4a.keywords.Common.True);
_noti.setOnGoingEvent(anywheresoftware.b4a.keywords.Common.True);
_noti.setIcon(_iconstring);
// SetInfo gets the process-level BA when the passed one has one, and otherwise the passed BA
// itself.
_noti.SetInfo(_ba.processBA==null ? _ba : _ba.processBA,"Castle Clash Calculator","Alarm set at "+anywheresoftware.b4a.keywords.Common.DateTime.Date(_when)+" "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_when),(Object)(""));
_noti.Notify((int) (1));
return "";
}
}
