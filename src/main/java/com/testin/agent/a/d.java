/*
 * Reports uncaught exceptions before passing control on. The instance method a(int, String,
 * String) starts an e thread and spins until the flag e is set, so a crash report ends before
 * uncaughtException continues; b starts an f thread and returns at once. a(data) builds a JSON
 * array from the new record and any record returned by the store, posts it, and uses the reply's
 * "en" value to choose store.a(-1) or store.b(-1). Once e is set, a later uncaught exception kills
 * the process at once.
 */
package com.testin.agent.a;

import android.content.Context;
import android.text.TextUtils;

import com.testin.agent.TestinUncaughtExceptionHandler;
import com.testin.agent.c.n;

import org.json.JSONArray;
import org.json.JSONObject;

public class d implements Thread.UncaughtExceptionHandler {
   
       /**
        * Receives the crash whenever a_3 is null.
        */
       private Thread.UncaughtExceptionHandler previousHandler;
       
       /**
        * Lazily created single instance; later calls to a(Context) keep the first context and
        * ignore theirs.
        */
       private static d b;
       
       Context context;
       
       /**
        * When set, it is called after a two-second pause in place of the previous handler.
        */
       public static TestinUncaughtExceptionHandler a_3;
       
       /**
        * Set by a(data) or by the e thread when a report attempt ends; volatile so the spin loop
        * in a(int, String, String) sees a write made on that other thread.
        */
       volatile boolean e = false;
       
       /**
        * While true, b starts no thread.
        */
       boolean f = false;
       
       private d(Context cxt) {
              context = cxt;
              // Captured at construction, so the handler chained to is whichever default existed
              // when the instance was first built.
              previousHandler = Thread.getDefaultUncaughtExceptionHandler();
       }

       public static d a(Context cxt) {
              if (b == null) {
                     b = new d(cxt);
              }
              return b;
       }
       
       void a(com.testin.agent.b.a data){
              n payload = new n();
              com.testin.agent.b.c store = new com.testin.agent.b.c(context);
              n storePayload = store.b();
              // send now when a network is available and reporting is allowed on it
              if(com.testin.agent.e.c.a(context)
                     && (com.testin.agent.e.i.h() || !h.a.isReportOnlyWifi())) {
                     
                     // data.c() is parsed as an int: "10" gives a submit payload and "11" an
                     // exception payload, while any other number skips both calls on payload.
                     switch (Integer.valueOf(data.c())) {
                     case 10:
                            payload.a("submit");
                            payload.b(com.testin.agent.e.a.a(data));
                            break;
                     case 11:
                            payload.a("exception");
                            payload.b(com.testin.agent.e.a.b(data));
                            break;
                     }
                     // The new record goes first and the stored one, if any, second, so both
                     // travel in one request.
                     JSONArray array = new JSONArray();
                     array.put(payload.a());                     
                     if (storePayload != null) {
                            array.put(storePayload.a());
                     }
                     try {
                            com.testin.agent.e.i.a((Long) null);
                            int version = com.testin.agent.e.d.f(context);
                            String res = j.a(com.testin.agent.e.c.a("/cpi/crash"), array.toString(), "submore", version);
                            // An empty reply counts as a failure: the record goes to
                            // com.testin.agent.e.a.a and the store is not called.
                            if (TextUtils.isEmpty(res)) {
                                   com.testin.agent.e.a.a(context, data);
                                   return;
                            }
                            JSONObject result;
                            result = new JSONObject(res);
                            // An "en" of 0 leads to store.a(-1); any other value passes the record
                            // on as in the empty-reply case and calls store.b(-1).
                            switch (result.getInt("en")) {
                            case 0:
                                   if (storePayload != null) {
                                          store.a(-1);
                                   }
                                   break;
                           default:
                                   com.testin.agent.e.a.a(context, data);
                                   if (storePayload != null) {
                                          store.b(-1);
                                   }
                                   break;
                            }
                     }catch (Exception ex) {
                            // A JSON parse error or any other exception gets the same fallback and
                            // is also sent through the static a(Exception).
                            com.testin.agent.e.a.a(context, data);
                            a(ex);
                     }finally {
                            // Runs even after the early return above, so the waiting loop is
                            // released on every path through this try.
                            e = true;
                     }
              } else {
                     // When the send conditions fail, only the fallback call is made before the
                     // flag is set.
                     com.testin.agent.e.a.a(context, data);
                     e = true;
              }
              
       }
       
       /**
        * Sends an exception raised inside the agent under the "sdkcatch" label, behind the same
        * gate as a(data); its own failures are caught and dropped, so calls from catch blocks
        * never throw again.
        */
       public static void a(Exception e) {
              try {
                     if(com.testin.agent.e.i.h() || !h.a.isReportOnlyWifi()) {
                            JSONObject obj = new JSONObject();
                            obj.put("et", com.testin.agent.e.i.a(e));
                            String exError = obj.toString();
                            
                            if(com.testin.agent.e.c.a(h.b)) {
                                   j.a(com.testin.agent.e.c.a("/cpi/crash"), exError, "sdkcatch", 30000);
                            }
                     }                                          
              } catch (Exception ex) {
                     
              }
       }
       public void a(int type, String data, String info) {
              // Without a context no thread starts, the problem goes through a(Exception), and the
              // method returns without waiting.
              if(context == null){
                     a(new Exception("mContext is null"));
              } else {
                     com.testin.agent.e.i.a((Long)null);
                     new e(this, type, data, info).start();
                     // wait until the report thread has finished
                     while (!e) {
                            try {
                                   Thread.sleep(1L);
                            } catch (Exception ex) {
                                   a(ex);
                            }
                     }
              }
       }
       
       public void b(int type, String data, String info) {
              // Same start as a(int, String, String), but the caller does not wait for the f
              // thread to finish.
              if(context != null && !f) {
                     com.testin.agent.e.i.a((Long)null);
                     new f(this, type, data, info).start();
              }
       }
       
       @Override
       public void uncaughtException(Thread thread, Throwable ex) {
              
              // A report attempt has already ended, so the process is killed instead of reporting
              // again.
              if (e) {
                     android.os.Process.killProcess(android.os.Process.myPid());   
              } else {
                     // Blocks until the report thread sets e.
                     this.a(0, com.testin.agent.e.i.a(ex), "");
              }
              
              if(a_3 != null) {
                     try {
                            Thread.sleep(2000);
                     } catch (Exception sleepError) {
                            a(sleepError);
                     }
                     a_3.testinUncaughtException();
              } else if (previousHandler != null){
                     // Without a_3, the crash goes on to the handler captured at construction.
                     previousHandler.uncaughtException(thread,ex);
              }
       }

}
