/*
 * Runs an Android service that sounds and shows an alarm when a scheduled start arrives. The
 * nested receiver forwards broadcasts to the service. onCreate builds the shared processBA once
 * per process and raises the create event. Each start goes through handleStart, which raises
 * service_start with or without a wrapped intent. The service_start handler marks the alarm active
 * in procedures, may play an asset sound through the shared player, and shows a toast that a timer
 * repeats until destroy releases the player.
 */
package sytania.com.ccc;

import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

public class alarmservice extends android.app.Service {
	/**
	 * Wraps the received broadcast inside the service intent under the key that handleStart
	 * checks, so the service can still read the original intent.
	 */
	public static class alarmservice_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			android.content.Intent in = new android.content.Intent(context, alarmservice.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy. The static handlers reach the procedures and main
     * instances through it, so they need a live service.
     */
    static alarmservice mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
     public static Class<?> getObject() {
		return alarmservice.class;
	}
	 @Override
	public void onCreate() {
        mostCurrent = this;
   		// processBA is static, so the process-wide setup, including main's process globals and the
   		// event lookup table, runs only for the first service instance in a process.
   		if (processBA == null) {
			processBA = new BA(this, null, null, "sytania.com.ccc", "sytania.com.ccc.alarmservice");
			try {
				Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			processBA.loadHtSubs(this.getClass());
	        ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        processBA.setActivityPaused(false);
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "sytania.com.ccc.alarmservice", processBA, _service);
		} 
        BA.LogInfo("** Service (alarmservice) Create **");
        processBA.raiseEvent(null, "service_create");
        
    }
    @Override
 	public void onStart(android.content.Intent intent, int startId) { 	
 		handleStart(intent);
 	}  
   @Override
   public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	handleStart(intent);
       // Not sticky: if the system kills the service, it is not recreated just to replay a start.
       return android.app.Service.START_NOT_STICKY;
   }

    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (alarmservice) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// A start handler that declares parameters gets an IntentWrapper, which stays empty
    		// when the intent is null. Otherwise the event is raised with no arguments.
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
    			if (intent != null) {
    				// intents forwarded by the receiver carry the original intent as an extra
    				if (intent.hasExtra("b4a_internal_intent"))
    					iw.setObject((android.content.Intent) intent.getParcelableExtra("b4a_internal_intent"));
    				else
    					iw.setObject(intent);
    			}
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else
    			processBA.raiseEvent(null, "service_start");
    	}
    }
	
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
	 @Override
	 public void onDestroy() {
        BA.LogInfo("** Service (alarmservice) Destroy **");
    	// The destroy event runs while processBA.service still points here. Only after it are the
    	// references cleared and the activity marked paused.
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
	}
public Common __c = null;
/**
 * The player and timer are null until _process_globals creates them, and _playalarm and
 * _service_destroy depend on that.
 */
public static MediaPlayerWrapper _mp = null;
public static anywheresoftware.b4a.objects.Timer _timer_repeat = null;
public sytania.com.ccc.main _main = null;
public sytania.com.ccc.slidingpanels _slidingpanels = null;
public sytania.com.ccc.procedures _procedures = null;
public static String  _playalarm() throws Exception{
// a new start replaces the sound that may still play
_mp.Release();
_mp.Initialize();
_mp.Load(Common.File.getDirAssets(),"alarmCCC.mp3");
// volume setting 0..10 scaled to 0..1
_mp.SetVolume((float) (Common.Round2((mostCurrent._procedures._mpvolume /(double)10),(int) (1))),(float) (Common.Round2((mostCurrent._procedures._mpvolume /(double)10),(int) (1))));
_mp.Play();
return "";
}
public static String  _process_globals() throws Exception{
_mp = new MediaPlayerWrapper();
_timer_repeat = new anywheresoftware.b4a.objects.Timer();
return "";
}
public static String  _service_create() throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
_mp.Release();
Common.StopService(processBA,"");
Common.CancelScheduledService(processBA,"");
return "";
}
public static String  _service_start() throws Exception{
// The flag is set before the sound and the toast, so it is true even when playback is skipped
// because _mpsound is false.
mostCurrent._procedures._alarmactive = anywheresoftware.b4a.keywords.Common.True;
if (mostCurrent._procedures._mpsound==anywheresoftware.b4a.keywords.Common.True) { 
_playalarm();
 };
Common.ToastMessageShow(mostCurrent._main._apptitle+" Alarm!",anywheresoftware.b4a.keywords.Common.True);
// repeat the toast every 5 seconds
_timer_repeat.Initialize(processBA,"Timer_Repeat",(long) (5000));
_timer_repeat.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _timer_repeat_tick() throws Exception{
// Each tick shows the same long toast as the first one in _service_start.
Common.ToastMessageShow(mostCurrent._main._apptitle+" Alarm!",anywheresoftware.b4a.keywords.Common.True);
return "";
}
}
