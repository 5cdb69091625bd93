package com.testin.agent.a;

/**
 * Report thread started by d.a(int, String, String). It builds a record with code 10 and sends it
 * or keeps it.
 */
class e extends Thread {
       final d d_2;
       final int a_3;
       final String b;
       final String c;
       
       e(d handler, int type, String message, String extra) {
              this.d_2 = handler;
              this.a_3 = type;
              this.b = message;
              this.c = extra;
       }
       
       @Override
       public void run() {
              com.testin.agent.b.a data = com.testin.agent.e.a.a(d_2.d_2, a_3, 10, "", b, c);
              
              // Only results 0 and 1 set the handler's e flag. Any other value leaves d.a(int,
              // String, String) waiting.
              switch(com.testin.agent.e.d.b(d_2.d_2)) {
              case 0:
                     d_2.a(data);
                     break;
              case 1: 
                     try {
                            com.testin.agent.e.a.a(d_2.d_2, data);
                     } catch (Exception ex) {
                            d.a(ex);
                     }finally {
                            // Releases the waiting caller even if storing throws.
                            d_2.e = true;
                     }
                     break;
              }
              
              super.run();
       }
}
